/*
 * Shows a bottom-anchored, full-width dialog where the user enters a phone number, requests an SMS
 * verification code and sets a new password. Text watchers check input as it is typed and enable
 * the code and submit buttons, and clicks check it again before handing requests to a
 * UserRegisterProxy. Results come back as ProxyEntity messages through ProxyHandler into
 * onResponse, and errors appear in the three labels under the fields. A successful reset logs into
 * the NIM chat SDK with the account and token stored in Preferences, re-sending the reset while no
 * account is stored. Once that login succeeds, the account is cached, change notifications are
 * broadcast, notification settings are applied and the dialog is dismissed.
 */
package com.zentera.womaiwopai.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zentera.uicomponent.conponent.CountDownButton;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.UserPreferences;
import com.zentera.womaiwopai.chat.session.AccountCache;
import com.zentera.womaiwopai.common.fragment.BaseDialogFragment;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.UserRegisterProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 找回密码
 */
public class RetrievePasswordActivity extends BaseDialogFragment implements View.OnClickListener {
    private Context context;
    private EditText phoneEdit, mPasswordEdit, verificationEdit;
    private Button mCommitBtn;
    private CountDownButton verificationCodeBtn;
    private UserRegisterProxy mProxy;
    private TextView login_phone_error, login_yanzheng_error;
    private TextView login_password_error;
    private TextInputLayout retrieve_password_phone_layout, retrieve_password_password_layout, retrieve_password_yanzheng_inputlayout;
    /**
     * Counts chat-login attempts that found an empty stored account. It starts at 1 and only
     * grows, so the reset is re-sent at most three times (1→2, 2→3, 3→4) before the network error
     * toast ends the retries.
     */
    private int wangyiLoginCount = 1;

    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // Keeps the host activity for the proxy built in init and for resource lookups in
        // onResponse. The fragment lifecycle attaches before onCreateDialog, so init always sees
        // it set.
        this.context = context;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // 设置默认样式
        Dialog dialog = new Dialog(getActivity(), R.style.style_register_dialog);
        // The no-title feature must be requested before setContentView, which Android enforces by
        // throwing if the order is reversed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_retrieve_password);
        dialog.setCanceledOnTouchOutside(true);

        //上下弹出,充满屏宽
        Window window = dialog.getWindow();
        // BOTTOM gravity with MATCH_PARENT width pins the dialog to the screen bottom across its
        // full width. The changed attributes only take effect once written back with
        // setAttributes.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Runs after setContentView because every findViewById in init searches this dialog's
        // content.
        init(dialog);
        return dialog;
    }

    private void init(Dialog dialog) {
        // The handler is created here, on the thread that builds the dialog, which is normally the
        // main thread. Proxy results are therefore delivered to onResponse on the UI thread.
        mProxy = new UserRegisterProxy(new ProxyHandler(), context);
        setNavigationBar(dialog);
        login_phone_error = (TextView) dialog.findViewById(R.id.login_phone_error);
        login_yanzheng_error = (TextView) dialog.findViewById(R.id.login_yanzheng_error);
        login_password_error = (TextView) dialog.findViewById(R.id.login_password_error);

        retrieve_password_phone_layout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_phone_layout);
        phoneEdit = (EditText) dialog.findViewById(R.id.retrieve_password_phone);

        retrieve_password_yanzheng_inputlayout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_yanzheng_inputlayout);
        verificationEdit = (EditText) dialog.findViewById(R.id.retrieve_password_verification_text);

        retrieve_password_password_layout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_password_layout);
        mPasswordEdit = (EditText) dialog.findViewById(R.id.retrieve_password_password);

        // These inline hints show while a field is empty. The watchers replace them with the
        // floating TextInputLayout hint once text is typed and restore them when the field is
        // cleared.
        phoneEdit.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
        verificationEdit.setHint(getResources().getString(R.string.verification_tips));
        mPasswordEdit.setHint(getResources().getString(R.string.login_3_3__new_password_hint));

        mCommitBtn = (Button) dialog.findViewById(R.id.retrieve_password_btn);

        verificationCodeBtn = (CountDownButton) dialog.findViewById(R.id.retrieve_password_yanzheng_btn);

        mCommitBtn.setOnClickListener(this);
        verificationCodeBtn.setOnClickListener(this);
        // Watchers are attached last, after every view they touch has been found.
        onTextChange();
    }

    private void setNavigationBar(Dialog view) {
        Toolbar headBar = (Toolbar) view.findViewById(R.id.login_headbar);
        headBar.setNavigationIcon(R.mipmap.back_icon);
        headBar.setNavigationOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.headbar_left_button:
                dismiss();
                break;
            case R.id.retrieve_password_yanzheng_btn:
                // The phone watcher enables this button only for an 11-digit number that passes
                // checkPhoneRegular, so this empty check is a second guard.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    login_phone_error.setVisibility(View.VISIBLE);
                    login_phone_error.setText(getResources().getString(R.string.http_no_phone_tips));
                } else {
                    showLoading(getResources().getString(R.string.loading));
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    login_phone_error.setVisibility(View.INVISIBLE);
                    // The loading indicator shown above is dismissed in onResponse, and the
                    // countdown starts there only when the request succeeds.
                    mProxy.requestVerificationCode(phoneEdit.getText().toString());
                }
                break;
            case R.id.retrieve_password_btn:
                // Checks run in order: phone, code, empty password, then password length. The
                // first failure shows its own label, hides the labels of the fields checked before
                // it, and stops without sending anything.
                if (TextUtils.isEmpty(phoneEdit.getText().toString())) {
                    login_phone_error.setVisibility(View.VISIBLE);
                    login_phone_error.setError("");
                    login_phone_error.setText(getResources().getString(R.string.http_no_phone_tips));
                } else if (TextUtils.isEmpty(verificationEdit.getText().toString())) {
                    login_phone_error.setVisibility(View.INVISIBLE);
                    login_yanzheng_error.setVisibility(View.VISIBLE);
                    login_yanzheng_error.setText("请输入验证码");
                } else if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
                    login_phone_error.setVisibility(View.INVISIBLE);
                    login_yanzheng_error.setVisibility(View.INVISIBLE);
                    login_password_error.setVisibility(View.VISIBLE);
                    login_password_error.setText("请输入密码");
                    login_password_error.setError("");
                } else if (mPasswordEdit.getText().toString().length() < 6 || mPasswordEdit.getText().toString().length() > 20) {
                    login_phone_error.setVisibility(View.INVISIBLE);
                    login_yanzheng_error.setVisibility(View.INVISIBLE);
                    login_password_error.setVisibility(View.VISIBLE);
                    login_password_error.setText("密码不能小于6位或不能大于20位");
                    login_password_error.setError("");
                } else {
                    // GONE rather than INVISIBLE frees the labels' space while the request runs.
                    login_phone_error.setVisibility(View.GONE);
                    login_yanzheng_error.setVisibility(View.GONE);
                    login_password_error.setVisibility(View.GONE);
                    showLoading(getResources().getString(R.string.loading));
                    mProxy.retrievePassword(phoneEdit.getText().toString(), mPasswordEdit.getText().toString(), verificationEdit.getText().toString());
                }
                break;
        }
    }


    /**
     * ProxyHandler calls this for each proxy result. A non-zero error code shows the message in
     * the password label for either action, and data is expected to be a String or null there. On
     * zero, the action string selects which step succeeded.
     */
    protected void onResponse(ProxyEntity entity) {
        dismissLoading();
        String action = entity.getAction();
        // Failures of both the code request and the reset land in the password label, even when
        // the message concerns the phone number or the code.
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            login_password_error.setVisibility(View.VISIBLE);
            if (msg != null && !TextUtils.isEmpty(msg)) {
                login_password_error.setText(msg);
            } else {
                login_password_error.setText(context.getResources().getString(R.string.http_error_tips));
            }
        } else {
            login_password_error.setVisibility(View.GONE);
            if ("req_verification_code".equals(action)) {
                if (entity.getErrorCode() == 100) {
                    login_password_error.setText(entity.getData() + "");
                } else {
                    // Because the countdown starts only after the server accepts the code request,
                    // a failed request never starts it.
                    verificationCodeBtn.startCountDown();
                }
            }
            if ("req_retrieve_password".equals(action)) {
                if (isAdded()) {
                    UtilsToast.showToast("密码修改成功");
                }
                // Uses the account and token already held in Preferences, not the typed phone
                // number. An empty account makes wangyiLogin re-send the reset.
                wangyiLogin(Preferences.getUserAccount(),
                        Preferences.getUserToken());
            }
        }
    }

    /**
     * Each watcher manages its own floating hint and error label. All three call checkEditIsNull,
     * so the submit button follows the combined state of the fields.
     */
    public void onTextChange() {
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_phone_layout.setHintEnabled(true);
                    retrieve_password_phone_layout.setHint("手机号");
                    // Only text of exactly 11 characters is tested against the pattern. Shorter
                    // text just keeps the code button disabled with no error, and longer text is
                    // flagged at once.
                    if (phoneEdit.getText().toString().length() == 11) {
                        if (checkPhoneRegular(phoneEdit.getText().toString())) {
                            login_phone_error.setVisibility(View.INVISIBLE);
                            verificationCodeBtn.setBackgroundColor(Color.BLACK);
                            verificationCodeBtn.setEnabled(true);
                        } else {
                            verificationCodeBtn.setEnabled(false);
                            login_phone_error.setVisibility(View.VISIBLE);
                            login_phone_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                            login_phone_error.setError("");
                        }
                    } else if (phoneEdit.getText().toString().length() > 11) {
                        verificationCodeBtn.setEnabled(false);
                        login_phone_error.setVisibility(View.VISIBLE);
                        login_phone_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                        login_phone_error.setError("");
                    } else {
                        verificationCodeBtn.setEnabled(false);
                    }
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    verificationCodeBtn.setEnabled(false);
                    login_phone_error.setVisibility(View.INVISIBLE);
                    retrieve_password_phone_layout.setHintEnabled(false);
                    phoneEdit.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
                    // "#33000000" is black at alpha 0x33, about 20% opacity, and serves as the
                    // disabled grey here and in checkEditIsNull.
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_yanzheng_inputlayout.setHintEnabled(true);
                    retrieve_password_yanzheng_inputlayout.setHint(getResources().getString(R.string.verification_tips));
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    login_yanzheng_error.setVisibility(View.INVISIBLE);
                    retrieve_password_yanzheng_inputlayout.setHintEnabled(false);
                    verificationEdit.setHint(getResources().getString(R.string.verification_tips));
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
        mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_password_layout.setHintEnabled(true);
                    retrieve_password_password_layout.setHint(getResources().getString(R.string.login_3_3__new_password));
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    login_password_error.setVisibility(View.INVISIBLE);
                    retrieve_password_password_layout.setHintEnabled(false);
                    mPasswordEdit.setHint(getResources().getString(R.string.login_3_3__new_password_hint));
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
    }

    /**
     * Applies the given state and colour only when all three fields have text; otherwise it greys
     * and disables the button. Callers pass false only when their own field is empty, which always
     * forces the first branch. So the submit button ends up enabled exactly when phone, code and
     * password are all non-empty.
     */
    private void checkEditIsNull(boolean enabled, int color) {
        if (TextUtils.isEmpty(phoneEdit.getText().toString()) || TextUtils.isEmpty(mPasswordEdit.getText().toString()) || TextUtils.isEmpty(verificationEdit.getText().toString())) {
            mCommitBtn.setBackgroundColor(Color.parseColor("#33000000"));
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setBackgroundColor(color);
            mCommitBtn.setEnabled(enabled);
        }
    }

    /**
     * 校验手机号码
     */
    private boolean checkPhoneRegular(String phoneString) {
        // The pattern allows an optional 0, 86 or 17951 prefix, then a three-digit block and eight
        // more digits. The watcher calls this only at length 11, which the block and digits
        // already fill, so no prefix can match there. For example, "15012345678" passes because
        // 150 fits 15[012356789] and 12345678 fills [0-9]{8}, while "12012345678" fails because 12
        // is in no group.
        Pattern pattern = Pattern
                .compile("^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$");
        Matcher matcher = pattern.matcher(phoneString);
        return matcher.matches();
    }

    /**
     * With an empty account, this re-sends the reset, and a successful response calls back here
     * again, so the loop is bounded only by wangyiLoginCount. With an account present, it logs
     * into NIM through NimUIKit using that account and token.
     */
    private void wangyiLogin(String account, String token) {
        if (TextUtils.isEmpty(account)) {
            if (wangyiLoginCount < 4) {
                wangyiLoginCount = wangyiLoginCount + 1;
                // The retry re-submits the current field contents without showing the loading
                // indicator again, although onResponse still calls dismissLoading.
                mProxy.retrievePassword(phoneEdit.getText().toString(), mPasswordEdit.getText().toString(), verificationEdit.getText().toString());
            } else {
                // isAdded guards getResources, which throws once the fragment is detached.
                if (isAdded()) {
                    UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
                }
            }
        } else {
            // Failure and exception are logged and shown in the error label. The dialog then stays
            // open, and no change notifications are sent.
            NimUIKit.doLogin(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {

                @Override
                public void onSuccess(LoginInfo param) {
                    // 初始化消息提醒
                    System.out.println("login success");
                    // The success path goes through initNotificationConfig, whose first step,
                    // loginSuccess, dismisses the dialog.
                    initNotificationConfig();
                }

                @Override
                public void onFailed(int code) {
                    System.out.println("RetrievePasswordActivity网易云信登录失败-----------code--" + code);
                    showChatLoginError();
                }

                @Override
                public void onException(Throwable exception) {
                    System.out.println("RetrievePasswordActivity网易云信登录失败-----------exception--" + exception.getMessage());
                    showChatLoginError();
                }
            });
        }
    }

    private void showChatLoginError() {
        // Login callbacks can arrive after the dialog has been dismissed. isAdded skips the label
        // update then, since getResources needs an attached fragment.
        if (isAdded()) {
            login_password_error.setVisibility(View.VISIBLE);
            login_password_error.setText(getResources().getString(R.string.http_error_tips));
        }
    }

    /**
     * Caches the account, tells listeners about both the password change and the chat login, then
     * closes the dialog.
     */
    private void loginSuccess(String account) {
        AccountCache.setAccount(account);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_PASSWORD_BACK);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        dismiss();
    }

    /**
     * The dialog is dismissed first, and the NIM notification toggle and status bar settings are
     * applied afterwards from UserPreferences.
     */
    private void initNotificationConfig() {
        loginSuccess(Preferences.getUserAccount());
        // 初始化消息提醒配置
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status bar config, the one from AccountCache is used and stored in
        // UserPreferences, so later calls find it there.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AccountCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }


    /**
     * Receives the ProxyEntity results that UserRegisterProxy posts. Null messages and other
     * object types are logged and dropped, so onResponse is never called with null.
     */
    private class ProxyHandler extends Handler {
        public ProxyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            if (null == msg || null == msg.obj) {
                System.out.println("proxy callback object is null");
                return;
            }
            if (msg.obj instanceof ProxyEntity) {
                ProxyEntity entity = (ProxyEntity) msg.obj;
                onResponse(entity);
            } else {
                System.out.println("proxy callback object is not ProxyEntity");
            }
        }
    }
}
