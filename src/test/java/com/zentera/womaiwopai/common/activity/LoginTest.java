/*
 * Tests the login screen's flows under Robolectric against the test server: phone entry, password,
 * registration and password reset. setUp clears the user singleton's key and login id and builds a
 * fresh login activity. Every later step is a dialog fragment that show() attaches to that
 * activity under one tag, so dialog() finds whichever one is showing. Server steps are awaited
 * with TestServer.waitFor, and SMS codes are read from StubServer so the forms can be completed.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import stub.server.StubServer;

/**
 * Login, register and forgot password from their screens, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Kept so a test can take the activity through pause, stop and destroy.
     */
    private ActivityController<LoginActivity1> loginScreen;
    private LoginActivity1 login;

    @Before
    public void setUp() {
        // The user singleton survives between tests, so its key and login id are reset before
        // each.
        User.getInstance().setUk("");
        User.getInstance().setLoginId("");
        loginScreen = Robolectric.buildActivity(LoginActivity1.class).setup();
        login = loginScreen.get();
    }

    @Test
    public void phoneStepTakesElevenDigitNumbersAndAsksTheServer() throws Exception {
        EditText phone = (EditText) login.findViewById(R.id.login_input_edittext);
        Button next = (Button) login.findViewById(R.id.login_input_submitbtn);
        TextView error = (TextView) login.findViewById(R.id.login_input_error);

        // Ten digits keep next disabled.
        phone.setText("1380000000");
        assertFalse(next.isEnabled());
        // Eleven digits yet refused, with the error shown, so more than the length is checked.
        phone.setText("12345678901");
        assertFalse(next.isEnabled());
        assertEquals(View.VISIBLE, error.getVisibility());
        // Twelve digits are refused as well; only 13800000000 below enables next and hides the
        // error.
        phone.setText("138000000001");
        assertFalse(next.isEnabled());
        phone.setText("13800000000");
        assertTrue(next.isEnabled());
        assertEquals(View.INVISIBLE, error.getVisibility());

        // This number leads, through the server, to the password dialog.
        next.performClick();
        assertTrue(TestServer.waitFor(() -> dialog() instanceof LoginNextActivity));

        ((DialogFragment) dialog()).dismiss();
        // A different number brings the register dialog instead, so the server's answer picks the
        // next dialog.
        phone.setText("13712345678");
        next.performClick();
        assertTrue(TestServer.waitFor(() -> dialog() instanceof UserRegisterActivity));
    }

    @Test
    public void passwordStepRefusesAWrongPasswordAndLogsIn() throws Exception {
        LoginNextActivity next = LoginNextActivity.newInstance(false, "13800000000");
        show(next);
        EditText password = (EditText) next.getDialog().findViewById(R.id.login_pwd_edittext);
        Button submit = (Button) next.getDialog().findViewById(R.id.login_input_submitbtn);
        final TextView error = (TextView) next.getDialog().findViewById(R.id.login_input_error);

        password.setText("654321");
        submit.performClick();
        // A wrong password shows the error text from the server's reply and leaves the user signed
        // out.
        assertTrue(TestServer.waitFor(() -> "手机号或密码错误".equals(error.getText().toString())));
        assertFalse(User.getInstance().isLogin());

        password.setText("123456");
        submit.performClick();
        // A right password closes the whole login activity and marks the user signed in.
        assertTrue(TestServer.waitFor(() -> login.isFinishing()));
        assertTrue(User.getInstance().isLogin());
        // The key is also saved under login_user/uk in preferences.
        assertEquals(User.getInstance().getUk(),
                SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "uk"));

        // once closed, the screen is no longer told of the next login
        loginScreen.pause().stop().destroy();
        // Reads the notification hub's private observers map by reflection; each key maps to the
        // list of observers registered for it.
        Map<IssueKey, List<?>> observers = ReflectionHelpers.getField(DataChangeNotification.getInstance(), "observers");
        assertFalse(observers.get(IssueKey.CHANGE_PASSWORD_BACK).contains(login));
    }

    @Test
    public void registerSendsACodeCountsDownAndSignsIn() throws Exception {
        String phone = "13611112222";
        UserRegisterActivity register = UserRegisterActivity.newInstance(phone);
        show(register);
        final Button code = (Button) register.getDialog().findViewById(R.id.register_yanzheng_btn);
        EditText codeText = (EditText) register.getDialog().findViewById(R.id.register_verification_text);
        EditText password = (EditText) register.getDialog().findViewById(R.id.register_password);
        Button submit = (Button) register.getDialog().findViewById(R.id.register_btn);
        TextView message = (TextView) register.getDialog().findViewById(R.id.register_password_error);

        // Requesting a code disables the button and shows a countdown whose text ends in s.
        code.performClick();
        assertTrue(TestServer.waitFor(() -> !code.isEnabled()));
        assertEquals("验证码已发送", message.getText().toString());
        assertTrue(code.getText().toString().endsWith("s"));

        // The code the server generated for this phone.
        codeText.setText(StubServer.smsCode(phone));
        password.setText("12345");
        // A five-character password is refused at once, asserted without waiting, so this check
        // runs before any request is sent.
        submit.performClick();
        assertEquals(getString(R.string.password_number_error_tips), message.getText().toString());

        password.setText("abcdef");
        submit.performClick();
        // A valid password finishes registration, closing the login screen and signing the user
        // in.
        assertTrue(TestServer.waitFor(() -> login.isFinishing()));
        assertTrue(User.getInstance().isLogin());
    }

    @Test
    public void forgotPasswordSetsANewOne() throws Exception {
        String phone = "13700000000";
        // Built with its constructor, unlike the other dialogs, which come from newInstance.
        RetrievePasswordActivity retrieve = new RetrievePasswordActivity();
        show(retrieve);
        EditText phoneText = (EditText) retrieve.getDialog().findViewById(R.id.retrieve_password_phone);
        final Button code = (Button) retrieve.getDialog().findViewById(R.id.retrieve_password_yanzheng_btn);
        EditText codeText = (EditText) retrieve.getDialog().findViewById(R.id.retrieve_password_verification_text);
        EditText password = (EditText) retrieve.getDialog().findViewById(R.id.retrieve_password_password);
        Button submit = (Button) retrieve.getDialog().findViewById(R.id.retrieve_password_btn);

        // Ten digits keep the code button disabled.
        phoneText.setText("1370000000");
        assertFalse(code.isEnabled());
        phoneText.setText(phone);
        code.performClick();
        assertTrue(TestServer.waitFor(() -> !code.isEnabled()));

        codeText.setText(StubServer.smsCode(phone));
        password.setText("newpass1");
        submit.performClick();
        // The success toast comes after a server reply, so it is polled.
        assertTrue(TestServer.waitFor(() -> "密码修改成功".equals(ShadowToast.getTextOfLatestToast())));
        // 112233 is refused and newpass1 is accepted, so the change reached the server.
        assertFalse(TestServer.logIn(phone, "112233"));
        assertTrue(TestServer.logIn(phone, "newpass1"));
    }

    /**
     * Shows the dialog on the login activity's fragment manager under the tag loginDialog, then
     * idles the looper so its view exists before getDialog().findViewById is called.
     */
    private void show(DialogFragment dialog) {
        dialog.show(login.getFragmentManager(), "loginDialog");
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Whichever dialog fragment currently holds the shared tag, or null.
     */
    private Fragment dialog() {
        return login.getFragmentManager().findFragmentByTag("loginDialog");
    }

    private String getString(int id) {
        return login.getString(id);
    }

}
