/*
 * Full-screen first step of the phone login. The user types a phone number, and a text watcher
 * enables the submit button only while the field holds a valid 11-character number. Tapping submit
 * asks a LoginPersenter whether the number is registered. The presenter answers through the
 * LoginView callbacks, which open either the register dialog or the password dialog over this
 * screen. The activity also observes CHANGE_PASSWORD_BACK on the shared DataChangeNotification hub
 * and closes itself when that fires. It registers in onCreate and unregisters in onDestroy.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.mvp.iview.LoginView;
import com.zentera.womaiwopai.mvp.persenter.LoginPersenter;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginActivity1 extends BaseNoflowActivity implements View.OnClickListener,LoginView,OnDataChangeObserver {

    public static final String ARGS_TAG = "args_tag";
    /**
     * Intent key for a boolean read into state and passed unchanged to
     * LoginNextActivity.newInstance.
     */
    public static final String ARGS_PAGE = "args_page";

    private Context context;
    private TextInputLayout userNameLayout;
    private EditText userNameText;
    private TextView retrievePasswordText;
    private TextView login_input_error;
    private Button loginBtn;
    private TextView tipsText;

    /**
     * Comes from the ARGS_PAGE extra and is only forwarded to the password dialog, where it
     * decides whether SEARCH_LOGIN_CALL_BACK is broadcast.
     */
    private boolean state;
    private LoginProxy mProxy;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        Window window = getWindow();
        // Forces the window to fill the screen in both directions at full opacity, whatever size
        // the theme gives it.
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.alpha = 1.0f;
        window.setAttributes(layoutParams);

        // Defaults to false when the starting intent carries no ARGS_PAGE extra.
        state = getIntent().getBooleanExtra(ARGS_PAGE,false);

        // Registered before any view exists; onDataChanged only calls finish, so it does not
        // depend on the views.
        DataChangeNotification.getInstance().addObserver(IssueKey.CHANGE_PASSWORD_BACK, this);

        initView();
    }

    private void initView() {
        setNavigationBar();
        loginBtn = (Button) findViewById(R.id.login_input_submitbtn);
        loginBtn.setOnClickListener(this);
        userNameLayout = (TextInputLayout) findViewById(R.id.login_input_inputlayout);
        userNameText = (EditText) findViewById(R.id.login_input_edittext);
        login_input_error = (TextView) findViewById(R.id.login_input_error);
        userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
        retrievePasswordText= (TextView) findViewById(R.id.login_input_findpwd);
        retrievePasswordText.setOnClickListener(this);
        onTextChange();
    }

    private void setNavigationBar() {
        Toolbar headBar = (Toolbar) findViewById(R.id.login_headbar);
        headBar.setNavigationIcon(R.mipmap.headbar_close_icon);
        headBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // An enter animation of 0 means the screen being returned to appears without
                // animation, while this one leaves with float_from_top; the back key and the
                // notification handler use the same pair.
                overridePendingTransition(0, R.anim.float_from_top);
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Both this dialog and the ones opened from the presenter callbacks use the tag
        // "loginDialog" on the same fragment manager.
        if (v.getId() == R.id.login_input_findpwd) {//找回密码
            RetrievePasswordActivity retrieveDialog = new RetrievePasswordActivity();
            retrieveDialog.show(getFragmentManager(), "loginDialog");

        } else if (v.getId() == R.id.login_input_submitbtn) {
            // The loading indicator is only dismissed in LoginResultSuccess or LoginResultError,
            // so the presenter must reach one of them for every request.
            showLoading(getResources().getString(R.string.loading));
            // A new presenter is built on each tap, with this activity as its view.
            LoginPersenter mLoginView = new LoginPersenter(this);
            // The watcher re-evaluates on every edit, so after any edit the button is enabled only
            // while the text is 11 characters and passes checkPhoneRegular.
            mLoginView.checkPhoneIsRegisger(userNameText.getText().toString());
        }
    }

    public void onTextChange() {
        userNameText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rules: empty text disables the button and restores the hint. Exactly 11
                // characters are checked against the format. More than 11 always shows the error.
                // From 1 to 10 characters, the button is disabled and the error label keeps its
                // previous state.
                if (s.length() > 0) {
                    userNameLayout.setHintEnabled(true);
                    userNameLayout.setHint("手机号");
                    // For example, "13812345678" has 11 characters, matches 13[0-9] with "138" and
                    // then eight digits, so the button turns opaque black and the error label is
                    // hidden.
                    if (userNameText.getText().toString().length() == 11) {
                        if (checkPhoneRegular(userNameText.getText().toString())) {
                            setEnabled(true, 0xff000000);
                            login_input_error.setVisibility(View.INVISIBLE);
                        } else {
                            // "#33000000" is black at alpha 0x33, a translucent grey used as the
                            // disabled colour; 0xff000000 is opaque black for enabled.
                            setEnabled(false, Color.parseColor("#33000000"));
                            login_input_error.setVisibility(View.VISIBLE);
                            login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                            login_input_error.setError("");
                        }
                    } else if (userNameText.getText().toString().length() > 11) {
                        setEnabled(false, Color.parseColor("#33000000"));
                        login_input_error.setVisibility(View.VISIBLE);
                        login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                        login_input_error.setError("");
                    } else {
                        setEnabled(false, Color.parseColor("#33000000"));
                    }
                } else {
                    setEnabled(false, Color.parseColor("#33000000"));
                    login_input_error.setVisibility(View.INVISIBLE);
                    // Moves the hint from the floating TextInputLayout label back into the empty
                    // field itself.
                    userNameLayout.setHintEnabled(false);
                    userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
                }
            }
        });
    }

    /**
     * Enabling also hides the soft keyboard, so it goes away once a complete valid number has
     * been typed.
     */
    private void setEnabled(boolean bool, int color) {
        if (bool) {//关闭软键盘
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(userNameText.getWindowToken(), 0);
        }
        loginBtn.setEnabled(bool);
        loginBtn.setBackgroundColor(color);
    }

    /**
     * 检查手机号是否复合格式
     *
     * @param phoneString
     *            手机号码
     * @return 格式相匹配，返回true;否则false
     */
    private boolean checkPhoneRegular(String phoneString) {
        // An optional prefix of 0, 86 or 17951, then a three-digit mobile block, then exactly
        // eight digits. The watcher only calls this with 11-character text, and the block plus
        // eight digits is already 11, so prefixed numbers never pass there.
        String regex = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneString);

        return matcher.matches();
    }

    @Override
    public void LoginResultSuccess(int statePhone, String phoneString) {
        dismissLoading();
        // 0 opens the register dialog, 1 opens the password dialog with the number, and any other
        // value only clears the loading indicator.
        if (statePhone == 0) {        //去注册
            UserRegisterActivity regiseterdialog = UserRegisterActivity.newInstance(phoneString);
            regiseterdialog.show(getFragmentManager(), "loginDialog");
        } else if (statePhone == 1) {   //去登陆
            LoginNextActivity retrieveDialog = LoginNextActivity.newInstance(state,phoneString);
            retrieveDialog.show(getFragmentManager(), "loginDialog");
        }
    }

    @Override
    public void LoginResultError(String message) {
        dismissLoading();
        // The presenter's message replaces whatever the label showed, and the label is made
        // visible even if the watcher had hidden it.
        login_input_error.setVisibility(View.VISIBLE);
        login_input_error.setText(message);
        login_input_error.setError("");
    }

    @Override
    public void onDataChanged(IssueKey issue, Object data) {
        // LoginNextActivity broadcasts this key from loginSuccess, so a completed password login
        // also closes this screen.
        if (IssueKey.CHANGE_PASSWORD_BACK.equals(issue)) {
            finish();
            overridePendingTransition(0, R.anim.float_from_top);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the same exit animation as the close icon after the default back handling.
        finish();
        overridePendingTransition(0, R.anim.float_from_top);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with the addObserver in onCreate so the hub stops calling into a destroyed
        // activity.
        DataChangeNotification.getInstance().removeObserver(this);
    }
}
