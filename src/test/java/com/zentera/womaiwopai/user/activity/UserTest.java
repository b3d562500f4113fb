/*
 * Drives the settings, profile, nickname and feedback screens under Robolectric, with each test
 * starting from a fresh login made by logIn. Each test then checks what the screens show and what
 * the session keeps. Clicks go straight to views, but TestServer replies arrive later, so each
 * expected outcome is polled through TestServer.waitFor, and the test fails unless that returns
 * true. The tests share process-wide state that outlives a single test: the User singleton, the
 * login_user preferences, the AppUpdateManager singleton, and the latest toast, dialog or popup
 * recorded by Robolectric's shadows.
 */
package com.zentera.womaiwopai.user.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.model.AppUpdateManager;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Settings (logout, update check), profile (sex, nickname) and feedback, from their screens against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class UserTest {

    /**
     * Runs before every test, so each one starts signed in. Asserting the result stops a test at
     * once if the login is refused, rather than letting a later screen check fail for that reason.
     */
    @Before
    public void logIn() throws Exception {
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    @Test
    public void logoutAsksFirstThenEndsTheSession() throws Exception {
        final UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        settings.findViewById(R.id.user_setting_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Cancelling the confirmation must leave the session alone. Idling the main looper first
        // runs anything the click posted, so the login check below sees its effect.
        confirm.findViewById(R.id.dialog_nomal_negative_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(User.getInstance().isLogin());

        // The second click opens a fresh confirmation dialog, and getLatestDialog returns that
        // newer one rather than the cancelled one.
        settings.findViewById(R.id.user_setting_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nomal_positive_button).performClick();
        // The screen finishes only after the server answers the logout, so this is polled instead
        // of checked right after the click.
        assertTrue(TestServer.waitFor(() -> settings.isFinishing()));
        assertFalse(User.getInstance().isLogin());
        // The stored uk value must be gone as well as the in-memory login, or a restart could
        // bring the old session back.
        assertTrue(TextUtils.isEmpty(SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "uk")));
    }

    @Test
    public void aStaleLoginIsClearedWhenTheServerSaysNotLoggedIn() throws Exception {
        // The same unknown value is placed in both memory and preferences, so the next request is
        // answered as not logged in and the test can watch both copies being cleared.
        User.getInstance().setUk("stale");
        SharedPreferencesManager.setSharedPreferencesItemValue("login_user", "uk", "stale");
        UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.feedback_edit)).setText("好");
        feedback.findViewById(R.id.feedback_commit_btn).performClick();
        // Non-empty text enables the commit button, so this click reaches the server, whose
        // not-logged-in reply shows this toast.
        assertTrue(TestServer.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast())));
        assertFalse(User.getInstance().isLogin());
        assertTrue(TextUtils.isEmpty(SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "uk")));
        // Only the session is dropped; the feedback screen stays open with its text.
        assertFalse(feedback.isFinishing());
    }

    @Test
    public void feedbackIsSentOnlyWhenWrittenAndKeptToTwoHundredCharacters() throws Exception {
        final UserFeedbackActivity feedback = Robolectric.buildActivity(UserFeedbackActivity.class).setup().get();
        EditText text = (EditText) feedback.findViewById(R.id.feedback_edit);
        Button commit = (Button) feedback.findViewById(R.id.feedback_commit_btn);
        // The commit button starts disabled while the field is empty.
        assertFalse(commit.isEnabled());

        // 250 characters are typed against a cap of 200. The field keeps 200, and the counter
        // reads "200/200", not "250/200".
        StringBuilder longText = new StringBuilder();
        for (int i = 0; i < 250; i++) {
            longText.append('字');
        }
        text.setText(longText);
        assertEquals(200, text.length());
        assertEquals("200/200", ((TextView) feedback.findViewById(R.id.feedback_txt_size)).getText().toString());
        // Emptying the field must disable the button again, not just leave it as it was.
        text.setText("");
        assertFalse(commit.isEnabled());

        text.setText("拍品图片可以再大一些");
        commit.performClick();
        assertTrue(TestServer.waitFor(() -> feedback.isFinishing()));
        assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewNicknameShowsInTheProfileAndOnTheServer() throws Exception {
        ActivityController<UserInfoActivity> controller = Robolectric.buildActivity(UserInfoActivity.class).setup();
        final UserInfoActivity info = controller.get();
        final LineShowItemComponent nickname = (LineShowItemComponent) info.findViewById(R.id.user_info_nikename);
        // The profile is filled from the server after setup, so the nickname of the logged-in test
        // account is awaited before anything is clicked.
        assertTrue(TestServer.waitFor(() -> "测试用户".equals(nickname.getContent())));
        final LineShowItemComponent sex = (LineShowItemComponent) info.findViewById(R.id.user_info_sex);
        assertEquals("男", sex.getContent());
        sex.performClick();
        PopupWindow sexChoice = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // popu_second is the popup's second option; once the server accepts it, the row reads 女
        // and the popup is dismissed.
        sexChoice.getContentView().findViewById(R.id.popu_second).performClick();
        assertTrue(TestServer.waitFor(() -> "女".equals(sex.getContent())));
        assertFalse(sexChoice.isShowing());

        nickname.performClick();
        // Robolectric records the started activity but does not launch it, so the nickname screen
        // is built by hand from that intent.
        Intent change = shadowOf(info).getNextStartedActivity();
        assertEquals(NikeNameChangeActivity.class.getName(), change.getComponent().getClassName());
        final NikeNameChangeActivity nikename = Robolectric.buildActivity(NikeNameChangeActivity.class, change).setup().get();
        EditText edit = (EditText) nikename.findViewById(R.id.nikename_edit);
        Button save = (Button) nikename.findViewById(R.id.nickSaveButton);
        // Seventeen characters is one over the 16 limit, so saving only shows the warning toast,
        // and the screen stays open.
        edit.setText("一二三四五六七八九十一二三四五六七");
        save.performClick();
        assertEquals("昵称不能超过16个字符", ShadowToast.getTextOfLatestToast());
        assertFalse(nikename.isFinishing());

        edit.setText("拍场新人");
        save.performClick();
        assertTrue(TestServer.waitFor(() -> nikename.isFinishing()));
        assertEquals(Activity.RESULT_OK, shadowOf(nikename).getResultCode());
        // Robolectric does not hand the result back on its own, so receiveResult passes the result
        // intent to the profile screen, which updates its row from it.
        shadowOf(info).receiveResult(change, Activity.RESULT_OK, shadowOf(nikename).getResultIntent());
        assertEquals("拍场新人", nickname.getContent());

        // Blanking the cached nickname means a new profile screen can only show the new name by
        // fetching it, which proves the server stored it.
        User.getInstance().getUserInfo().setNickname("");
        UserInfoActivity again = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        final LineShowItemComponent shown = (LineShowItemComponent) again.findViewById(R.id.user_info_nikename);
        assertTrue(TestServer.waitFor(() -> "拍场新人".equals(shown.getContent())));
        // Destroys the first profile screen, which was kept open for the result handoff above.
        controller.destroy();
    }

    @Test
    public void updateCheckOffersTheNewVersionAndAForcedOneClosesOnCancel() throws Exception {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        // The update flags are set on the singleton directly, so no server check takes place.
        // Setting forced to 1 makes cancelling the dialog close the settings screen.
        AppUpdateManager.getInstance().setUpgrade(1);
        AppUpdateManager.getInstance().setUpgradeersion("9.9.9");
        AppUpdateManager.getInstance().setForced(1);
        settings.findViewById(R.id.user_setting_update).performClick();
        // The dialog title carries the version from setUpgradeersion with a V in front.
        assertEquals("检测到可更新版本（V9.9.9）",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nomal_title_text)).getText().toString());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_nomal_negative_button).performClick();
        // Closing happens right on the click, with no server reply, so no waitFor is needed.
        assertTrue(settings.isFinishing());
        // AppUpdateManager outlives this test, so the upgrade flag is cleared for tests that
        // follow.
        AppUpdateManager.getInstance().setUpgrade(0);
    }
}
