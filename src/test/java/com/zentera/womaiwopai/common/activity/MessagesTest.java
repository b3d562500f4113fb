/*
 * Exercises the messages tab, the group chat screen and the system notices under Robolectric
 * against the test server. Each test signs a user in through StubCalls, builds the screen, and
 * waits with TestServer.waitFor or settle for replies before reading rows. groups() fetches the
 * server's current group list, so assertions can compare what the screen shows with what the
 * server holds. Chat tests open group 1011 through openChat and use reflection on the chat
 * screen's private fields to call its delegate or read its adapter.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.activity.CustomOrder.ImageShowActivity;
import com.zentera.womaiwopai.common.adapter.ChatMessageAdapter;
import com.zentera.womaiwopai.common.fragment.NewNoticeFragment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The messages tab, the group chat and the system notices against the stand-in server and the
 * Gotye stand-in. User 1 has two groups: 墨香画廊 (1011, one unread, need 501 assigned) and
 * 平台客服 (1000).
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

    /**
     * Its shadow records the activities started by row and layout clicks.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theMessagesTabListsTheUsersGroupsWhoseRowsOpenTheirChats() throws Exception {
        // Signed in on the server before home is built, so the tab loads this user's groups.
        StubCalls.login("13800000000", "123456");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((ViewGroup) home.findViewById(R.id.home_tab_bar)).getChildAt(3).performClick();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        View page = ((NewNoticeFragment) pager.getAdapter().instantiateItem(pager, 3)).getView();
        final ListView list = (ListView) page.findViewById(R.id.listview);
        // Both the adapter count and the laid-out children must reach two, because the checks
        // below use getChildAt.
        assertTrue(TestServer.waitFor(() -> list.getCount() == 2 && list.getChildCount() == 2));
        View first = list.getChildAt(0);
        assertEquals("墨香画廊", text(first, R.id.message_item_name));
        // The row's content matches the first group's latest message as the server reports it.
        assertEquals(groups().getJSONObject(0).getString("content"), text(first, R.id.message_item_content));
        assertEquals("1", text(first, R.id.message_item_unread));
        // The unread badge is gone when nothing is unread.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.message_item_unread).getVisibility());
        // a read row slides left to show its delete button; an unread one has no menu
        swipeLeft(list, list.getChildAt(1));
        // A negative translation means the row's own view moved left.
        assertTrue(slid(list.getChildAt(1)) < 0);
        swipeLeft(list, first);
        // A delta of 0: the unread row must not move at all.
        assertEquals(0f, slid(first), 0f);

        // Opening the chat passes its title and group id, and marks the group read on the server,
        // so its cou drops to 0; polled because the call is asynchronous.
        list.performItemClick(first, 0, 0);
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(ChatListActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("墨香画廊", chat.getStringExtra("title"));
        assertEquals("1011", chat.getStringExtra("groupid"));
        assertTrue(TestServer.waitFor(() -> groups().getJSONObject(0).getInt("cou") == 0));

        page.findViewById(R.id.notice_page_layout).performClick();
        Intent notices = shadowOf(app).getNextStartedActivity();
        assertEquals(SystemNoticeActivity.class.getName(), notices.getComponent().getClassName());
        // Built with the intent the click produced, so it gets the same extras.
        SystemNoticeActivity system = Robolectric.buildActivity(SystemNoticeActivity.class, notices).setup().get();
        final ListView rows = (ListView) system.findViewById(R.id.system_notice_list);
        // Three notices on the server; at least one row must be laid out for getChildAt(0).
        assertTrue(TestServer.waitFor(() -> rows.getCount() == 3 && rows.getChildCount() > 0));
        assertEquals("系统维护通知", text(rows.getChildAt(0), R.id.system_notice_title));
    }

    @Test
    public void aSentTextOrPhotoShowsOnceInTheChatAndBecomesTheGroupsLatest() throws Exception {
        StubCalls.login("13800000000", "123456");
        ChatListActivity chat = openChat();
        final ListView list = (ListView) chat.findViewById(R.id.gotye_msg_listview);
        // The adapter is set only after the chat's history arrives.
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        // the pull header comes first, then the need assigned in the group, then the history
        View need = row(list, 1);
        assertEquals("四尺，挂客厅", text(need, R.id.need_content));
        need.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NeedListDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The need row opens its detail screen with the need id.
        assertEquals("501", detail.getStringExtra("needid"));
        // Row count before sending; each successful send must add exactly one row.
        final int rows = list.getAdapter().getCount();

        TextView input = (TextView) chat.findViewById(R.id.edit_text);
        input.setText("这幅还在吗");
        chat.findViewById(R.id.send_btn).performClick();
        // The sent text becomes a new last row at index rows, and the input box is cleared.
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == rows + 1));
        assertEquals("这幅还在吗", text(row(list, rows), R.id.tv_chatcontent));
        assertEquals("", input.getText().toString());
        // The server's latest content for the group becomes the sent text.
        assertTrue(TestServer.waitFor(() -> "这幅还在吗".equals(groups().getJSONObject(0).getString("content"))));

        // a photo from the camera is sent and shows once
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        chat.findViewById(R.id.ll_paizhao).performClick();
        // The camera intent is recorded rather than run; its EXTRA_OUTPUT URI names the file the
        // chat expects the photo in.
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // One byte is written so the output file exists before the result is delivered.
        Files.write(photo.toPath(), new byte[]{1});
        // Returns RESULT_OK for that request with no data, so the chat reads the photo from the
        // path it chose.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, null);
        assertTrue(TestServer.waitFor(() -> list.getAdapter().getCount() == rows + 2));
        // After settling, the count is still rows + 2, so the photo row was added only once.
        settle();
        assertEquals(rows + 2, list.getAdapter().getCount());
        // Adapter items are the chat library's message objects; the photo's media path is the file
        // written above.
        GotyeMessage sent = (GotyeMessage) list.getAdapter().getItem(rows + 1);
        assertEquals(photo.getPath(), sent.getMedia().getPath());
        // Tapping the picture opens the image screen with the photo's path.
        row(list, rows + 1).findViewById(R.id.iv_sendPicture).performClick();
        Intent shown = shadowOf(app).getNextStartedActivity();
        assertEquals(ImageShowActivity.class.getName(), shown.getComponent().getClassName());
        assertEquals(photo.getPath(), shown.getStringExtra("imgPath"));
        assertTrue(TestServer.waitFor(() -> "[图片]".equals(groups().getJSONObject(0).getString("content"))));
    }

    @Test
    public void anEmptyTextOrAFailedSendAddsNoRowAndAUserWithoutGroupsHasAnEmptyList() throws Exception {
        StubCalls.login("13800000000", "123456");
        ChatListActivity chat = openChat();
        final ListView list = (ListView) chat.findViewById(R.id.gotye_msg_listview);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        int rows = list.getAdapter().getCount();
        // Send is pressed with the input empty.
        chat.findViewById(R.id.send_btn).performClick();
        // The private delegate field is read by reflection so its send callback can be called
        // directly.
        Field delegate = ChatListActivity.class.getDeclaredField("delegate");
        delegate.setAccessible(true);
        GotyeMessage failed = GotyeMessage.createTextMessage(WomaiwopaiApp.getGotyeApi().getLoginUser(),
                new GotyeGroup(1011), "没发出去");
        ((GotyeDelegate) delegate.get(chat)).onSendMessage(805, failed);
        settle();
        assertEquals(rows, list.getAdapter().getCount());

        // A second user, for whom the server lists no groups.
        StubCalls.login("13900000000", "654321");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ViewPager pager = (ViewPager) home.findViewById(R.id.home_viewpager);
        final ListView groups = (ListView) ((NewNoticeFragment) pager.getAdapter().instantiateItem(pager, 3))
                .getView().findViewById(R.id.listview);
        // settle rather than waitFor, since an empty list gives nothing to poll for.
        settle();
        assertEquals(0, groups.getCount());
        // The server also reports no groups for this user, matching the empty list.
        assertEquals(0, groups().length());
    }

    @Test
    public void aChatWhoseNeedsOrSendersIconFailToLoadOpensWithItsHistoryAndSaysWhy() throws Exception {
        StubCalls.login("13800000000", "123456");
        // The first user leaves a message in the group so the later chat has this as history.
        ChatListActivity before = openChat();
        assertTrue(TestServer.waitFor(() -> ((ListView) before.findViewById(R.id.gotye_msg_listview)).getAdapter() != null));
        ((TextView) before.findViewById(R.id.edit_text)).setText("上次聊到这里");
        before.findViewById(R.id.send_btn).performClick();
        settle();
        // another user consults on the gallery's sale, so its chat is theirs too, and sees the first user's logo
        StubCalls.login("13600000000", "445566");
        StubCalls.post("/imapi/advice", "saleid", "1001");
        ChatListActivity other = openChat();
        // leftIcon is null until the adapter exists, so the sender logo URL is polled.
        assertTrue(TestServer.waitFor(() -> "http://api.example/img/u1.png".equals(leftIcon(other))));
        // the server ends the session; the app still holds its key
        StubCalls.post("/user/logout");
        // The third chat opens with the session ended on the server.
        ChatListActivity chat = openChat();
        final ListView list = (ListView) chat.findViewById(R.id.gotye_msg_listview);
        assertTrue(TestServer.waitFor(() -> list.getAdapter() != null));
        settle();
        // The failed loads end in a login toast, yet the history is still shown.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // The last history row is the first user's message.
        View last = row(list, list.getAdapter().getCount() - 1);
        assertEquals("上次聊到这里", text(last, R.id.tv_chatcontent));
        // The sender's head shows the app icon resource.
        assertEquals(R.mipmap.app_icon, shadowOf(((ImageView) last.findViewById(R.id.iv_userhead)).getDrawable()).getCreatedFromResId());
    }

    /**
     * Opens group 1011 with its title, using the same extras the messages tab passes.
     */
    private ChatListActivity openChat() {
        Intent intent = new Intent(app, ChatListActivity.class).putExtra("title", "墨香画廊").putExtra("groupid", "1011");
        return Robolectric.buildActivity(ChatListActivity.class, intent).setup().get();
    }

    /** The sender's logo that the chat's rows show (none before the chat has its adapter). */
    private static String leftIcon(ChatListActivity chat) throws Exception {
        // Both fields are private and read by reflection; a null adapter yields null so waitFor
        // can keep polling.
        Field adapter = ChatListActivity.class.getDeclaredField("adapter"), url = ChatMessageAdapter.class.getDeclaredField("left_url");
        adapter.setAccessible(true);
        url.setAccessible(true);
        return adapter.get(chat) == null ? null : (String) url.get(adapter.get(chat));
    }

    /**
     * Asks the server for the signed-in user's groups; value holds one object per group, with
     * fields such as content and cou.
     */
    private static JSONArray groups() throws Exception {
        return StubCalls.post("/imapi/list").getJSONArray("value");
    }

    /** Lets replies on their way arrive (about a second). */
    private static void settle() throws Exception {
        // Fifty rounds of idle and a 20 ms sleep; idle runs only tasks already due and does not
        // move the looper clock on.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Sends one gesture at the row's vertical middle, 20 ms apart: down 10 px from the right edge,
     * moves to 60 px in and to the middle, then up 10 px from the left. On a 480 px list, for
     * example, x goes 470, 420, 240, 10 at t, t+20, t+40, t+60.
     */
    private static void swipeLeft(ListView list, View row) {
        float y = row.getTop() + row.getHeight() / 2f;
        float[] xs = {list.getWidth() - 10, list.getWidth() - 60, list.getWidth() / 2f, 10};
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            // The first event is down, the last is up, and those between are moves.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, xs[i], y, 0));
        }
    }

    /** How far the row's own view has moved sideways over its menu. */
    private static float slid(View row) {
        // The parent of the name view is the row's sliding content; 0 means it stayed in place.
        return ((View) row.findViewById(R.id.message_item_name).getParent()).getTranslationX();
    }

    /**
     * Inflates a new view for the position instead of reading a laid-out child, so it also works
     * for rows off screen.
     */
    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    /**
     * The text of the view with the given id inside the row.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
