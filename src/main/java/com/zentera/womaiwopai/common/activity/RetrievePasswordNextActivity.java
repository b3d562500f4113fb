/*
 * Lets a user reset the password for the phone number given to newInstance, inside a full-width
 * dialog anchored to the bottom of the screen. The user can ask for a verification code, and the
 * code and new password are checked locally before the reset request is sent. Requests go through
 * a UserRegisterProxy, and its replies arrive on ProxyHandler, which passes them to onResponse.
 * After a successful reset, the fragment logs into the chat SDK with the account and token stored
 * in Preferences, applies notification settings, broadcasts change notices and dismisses itself.
 * Three text watchers keep the submit button greyed out until all fields are filled.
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

/**
 * 忘记密码界面
 */
public class RetrievePasswordNextActivity extends BaseDialogFragment implements View.OnClickListener {

    /**
     * Set in onAttach and used later by the proxy and by onResponse for its fallback error text,
     * so it must be set before onCreateDialog runs init.
     */
    private Context context;
    private TextInputLayout retrieve_password_yanzheng_inputlayout;
    private EditText verificationEdit;
    private TextInputLayout retrieve_password_password_layout;
    private EditText mPasswordEdit;
    private TextInputLayout retrieve_password_password_confim_layout;
    private EditText mPasswordConfimEdit;
    private Button mCommitBtn;
    private TextView login_yanzheng_error;
    private TextView login_password_error;
    private TextView login_password_confim_error;
    private CountDownButton verificationCodeBtn;
    /**
     * Created in init with a ProxyHandler, so replies are handled on the thread that ran init.
     */
    private UserRegisterProxy mProxy;
    /**
     * Read from the arguments in onCreate. Both the code request and the reset request send it,
     * and the code request is skipped when it is empty.
     */
    private String phoneString;
    public static final String PHONE = "phone";
    /**
     * Counts attempts to get a chat account after a reset. It starts at 1 and wangyiLogin resends
     * only while it is below 4, so at most three extra reset requests are sent.
     */
    private int wangyiLoginCount = 1;

    @Override
    public void onAttach(Activity activity) {
        context = activity;
        super.onAttach(activity);
    }

    /**
     * The phone number goes into the arguments bundle, which is the only place onCreate reads it
     * from.
     */
    public static RetrievePasswordNextActivity newInstance(String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(PHONE, phone);
        RetrievePasswordNextActivity mFragment = new RetrievePasswordNextActivity();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This requires the instance to come from newInstance, because a fragment built directly
        // has no arguments and this call would fail.
        phoneString = getArguments().getString(PHONE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.style_register_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_retrieve_password_next);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        // Runs after setContentView, because init looks up every view in the dialog's content.
        init(dialog);
        return dialog;
    }

    private void init(Dialog dialog) {
        // The Handler is built here, during onCreateDialog, so it binds to the UI thread's looper.
        mProxy = new UserRegisterProxy(new ProxyHandler(), context);
        //头部
        setNavigationBar(dialog);

        login_yanzheng_error = (TextView) dialog.findViewById(R.id.login_yanzheng_error);
        login_password_error = (TextView) dialog.findViewById(R.id.login_password_error);
        login_password_confim_error = (TextView) dialog.findViewById(R.id.login_password_confim_error);

        retrieve_password_yanzheng_inputlayout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_yanzheng_inputlayout);
        verificationEdit = (EditText) dialog.findViewById(R.id.retrieve_password_verification_text);

        retrieve_password_password_layout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_password_layout);
        mPasswordEdit = (EditText) dialog.findViewById(R.id.retrieve_password_password);

        retrieve_password_password_confim_layout = (TextInputLayout) dialog.findViewById(R.id.retrieve_password_password_confim_layout);
        mPasswordConfimEdit = (EditText) dialog.findViewById(R.id.retrieve_password_password_confim);

        verificationEdit.setHint(getResources().getString(R.string.verification_tips));
        mPasswordEdit.setHint(getResources().getString(R.string.login_3_3__new_password_hint));
        mPasswordConfimEdit.setHint(getResources().getString(R.string.login_3_3__new_password_confim_hint));

        mCommitBtn = (Button) dialog.findViewById(R.id.retrieve_password_btn);
        verificationCodeBtn = (CountDownButton) dialog.findViewById(R.id.retrieve_password_yanzheng_btn);

        mCommitBtn.setOnClickListener(this);
        verificationCodeBtn.setOnClickListener(this);
        // Registered last, because each watcher calls checkEditIsNull, which reads all three edits
        // and the submit button.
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
            // Nothing happens when phoneString is empty. Otherwise the keyboard is hidden, the
            // loading indicator is shown, and the countdown only starts when a successful reply
            // comes back in onResponse.
            case R.id.retrieve_password_yanzheng_btn:
                if (!TextUtils.isEmpty(phoneString)) {
                    showLoading(getResources().getString(R.string.loading));
                    //获得InputMethodManager
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    //显示/隐藏
                    imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mProxy.requestVerificationCode(phoneString);
                }
                break;
            case R.id.retrieve_password_btn:
                // Checks run in order: code present, password present, password length, confirmation
                // match. Only the first failing check is shown, and no request is sent.
                if (TextUtils.isEmpty(verificationEdit.getText().toString())) {
                    login_yanzheng_error.setVisibility(View.VISIBLE);
                    login_yanzheng_error.setText("请输入验证码");
                } else {
                    if (TextUtils.isEmpty(mPasswordEdit.getText().toString())) {
                        login_yanzheng_error.setVisibility(View.INVISIBLE);
                        login_password_error.setVisibility(View.VISIBLE);
                        login_password_error.setText("请输入密码");
                        login_password_error.setError("");
                    } else {
                        // The length range is inclusive: a 5-character password is rejected here,
                        // while 6 and 20 characters both pass on to the confirmation check.
                        if (mPasswordEdit.getText().toString().length() >= 6 && mPasswordEdit.getText().toString().length() <= 20) {
                            login_yanzheng_error.setVisibility(View.GONE);
                            login_password_error.setVisibility(View.GONE);
                            // The confirmation must match exactly, and it is only compared once
                            // the length check has passed.
                            if (!mPasswordEdit.getText().toString().equals(mPasswordConfimEdit.getText().toString())) {
                                login_password_confim_error.setVisibility(View.VISIBLE);
                                login_password_confim_error.setText("两次输入的密码不一致");
                            } else {
                                login_password_confim_error.setVisibility(View.GONE);
                                showLoading(getResources().getString(R.string.loading));

                                // Arguments go in the order phone, new password, code. The result
                                // comes back as action "req_retrieve_password".
                                mProxy.retrievePassword(phoneString, mPasswordEdit.getText().toString(), verificationEdit.getText().toString());
                            }
                        } else {
                            login_password_error.setVisibility(View.VISIBLE);
                            login_password_error.setText("密码不能小于6位或不能大于20位");
                            login_password_error.setError("");
                        }
                    }
                }
                break;
            case R.id.headbar_left_button:
                dismiss();
                break;
        }
    }

    /**
     * Handles replies for both request types. Any non-zero error code puts the server's message,
     * or the generic network text when that message is empty, into the password error line.
     */
    protected void onResponse(ProxyEntity entity) {
        // Dismissed first, so the loading indicator closes whatever the result.
        dismissLoading();
        String action = entity.getAction();
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            login_password_error.setVisibility(View.VISIBLE);
            if (null != msg && !TextUtils.isEmpty(msg)) {
                login_password_error.setText(msg);
            } else {
                login_password_error.setText(context.getResources().getString(R.string.http_error_tips));
            }
        } else {
            login_password_error.setVisibility(View.GONE);
            // A successful code request starts the countdown on the code button.
            if ("req_verification_code".equals(action)) {
                if (entity.getErrorCode() == 100) {
                    login_password_error.setText(entity.getData() + "");
                } else {
                    verificationCodeBtn.startCountDown();
                }
            }
            if ("req_retrieve_password".equals(action)) {
                // The toast is shown only while the fragment is still attached, since the reply
                // may arrive after the dialog was closed.
                if (RetrievePasswordNextActivity.this.isAdded()) {
                    UtilsToast.showToast("密码修改成功");
                }
                //拿到登录链接的返回值情况，继续进行网易云信登录
                wangyiLogin(Preferences.getUserAccount(), Preferences.getUserToken());

            }
        }
    }

    /**
     * Each watcher works the same way. Non-empty text turns on the floating label. Empty text
     * hides that field's error line, turns the floating label off and restores the inline hint.
     * Both paths then recheck the submit button.
     */
    public void onTextChange() {
        verificationEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_yanzheng_inputlayout.setHintEnabled(true);
                    retrieve_password_yanzheng_inputlayout.setHint(getResources().getString(R.string.verification_tips));
                    // Passes enabled and black, but the button only takes them when the other two
                    // fields are also non-empty.
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    login_yanzheng_error.setVisibility(View.INVISIBLE);
                    retrieve_password_yanzheng_inputlayout.setHintEnabled(false);
                    verificationEdit.setHint(getResources().getString(R.string.verification_tips));
                    // This field is empty here, so checkEditIsNull always takes its grey, disabled
                    // branch whatever arguments it is given.
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
        mPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_password_layout.setHintEnabled(true);
                    // The floating label uses the new_password string, while init sets the inline
                    // hint from new_password_hint.
                    retrieve_password_password_layout.setHint(getResources().getString(R.string.login_3_3__new_password));
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    login_password_error.setVisibility(View.INVISIBLE);
                    retrieve_password_password_layout.setHintEnabled(false);
                    mPasswordEdit.setHint(getResources().getString(R.string.login_3_3__new_password));
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
        mPasswordConfimEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int
                    count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    retrieve_password_password_confim_layout.setHintEnabled(true);
                    retrieve_password_password_confim_layout.setHint(getResources().getString(R.string.login_3_3__new_password_confim_hint));
                    checkEditIsNull(true, Color.BLACK);
                } else {
                    login_password_confim_error.setVisibility(View.INVISIBLE);
                    retrieve_password_password_confim_layout.setHintEnabled(false);
                    mPasswordConfimEdit.setHint(getResources().getString(R.string.login_3_3__new_password_confim_hint));
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                }
            }
        });
    }

    /**
     * 检测当前三个edit 是否都不为null
     */
    private void checkEditIsNull(boolean isTrue, int colorString) {
        // If any of the three edits is empty, the button is grey and disabled. Otherwise it takes
        // the given colour and enabled flag. For example, filled code and password with an empty
        // confirmation leaves it disabled even when it is called with true.
        if (TextUtils.isEmpty(mPasswordEdit.getText().toString())
                || TextUtils.isEmpty(mPasswordConfimEdit.getText().toString())
                || TextUtils.isEmpty(verificationEdit.getText().toString())) {
            mCommitBtn.setBackgroundColor(Color.parseColor("#33000000"));
            mCommitBtn.setEnabled(false);
        } else {
            mCommitBtn.setBackgroundColor(colorString);
            mCommitBtn.setEnabled(isTrue);
        }
    }

    /**
     * With an empty account, the reset request is sent again. Its reply returns through onResponse
     * and calls this method once more, so attempts 2, 3 and 4 resend, and a fourth empty account
     * shows the network toast instead. With an account, the chat SDK login runs. Failures there
     * are only printed and leave the dialog open.
     */
    private void wangyiLogin(String Account, String Token) {
        if (TextUtils.isEmpty(Account)) {
            if (wangyiLoginCount < 4) {
                wangyiLoginCount++;
                mProxy.retrievePassword(phoneString, mPasswordEdit.getText().toString(), verificationEdit.getText().toString());
            } else {
                if (RetrievePasswordNextActivity.this.isAdded()) {
                    UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
                }
            }
        } else {
            LoginInfo loginInfo = new LoginInfo(Account, Token);
            NimUIKit.doLogin(loginInfo, new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    System.out.println("login success");
                    //初始化消息提醒
                    initNotificationConfig();
                }

                @Override
                public void onFailed(int code) {
                    System.out.println("RetrievePasswordActivity" + "网易云信登录失败" + "-----------code--" + code);
                }

                @Override
                public void onException(Throwable exception) {
                    System.out.println("RetrievePasswordActivity" + "网易云信登录失败" + "-----------exception--" + exception.getMessage());
                }
            });
        }
    }

    /**
     * Observers are notified before the dismiss, so they hear of the password change and chat
     * login while the fragment is still showing.
     */
    private void loginSuccess(String account) {
        AccountCache.setAccount(account);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_PASSWORD_BACK);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        RetrievePasswordNextActivity.this.dismiss();
    }

    // 初始化消息提醒
    private void initNotificationConfig() {
        // loginSuccess dismisses the dialog first. The notification calls below use only static
        // SDK and preference state, not the fragment.
        loginSuccess(Preferences.getUserAccount());
        // 消息提醒
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 通知栏
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no stored status-bar config, the one from AccountCache is used and saved, so later
        // logins read the saved copy.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AccountCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置

        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }

    /**
     * 请求回调Handler
     */
    private class ProxyHandler extends Handler {
        public ProxyHandler() {
        }

        @Override
        public void handleMessage(Message msg) {
            // Null messages and objects that are not ProxyEntity are only printed and never reach
            // onResponse.
            if (null != msg && null != msg.obj) {
                if (msg.obj instanceof ProxyEntity) {
                    ProxyEntity entity = (ProxyEntity) msg.obj;
                    onResponse(entity);
                } else {
                    System.out.println("proxy callback object is not ProxyEntity");
                }
            } else {
                System.out.println("proxy callback object is null");
            }
        }
    }
}
