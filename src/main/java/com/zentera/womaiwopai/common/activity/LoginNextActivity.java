/*
 * Bottom-sheet dialog for the password step of the login. It is prefilled with the phone number
 * from its arguments and sends credentials through a LoginProxy. The proxy's results arrive on
 * ProxyHandler and are routed to onResponse by action name. After a "req_login" reply it logs into
 * the NIM chat SDK with an account and token read from Preferences. On success it applies
 * notification settings, dismisses itself and broadcasts login events to other screens through
 * DataChangeNotification. When no login id exists yet, submit first calls loginInit, and the
 * "req_login_init" reply then sends the login request.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.UserPreferences;
import com.zentera.womaiwopai.chat.session.AccountCache;
import com.zentera.womaiwopai.common.fragment.BaseDialogFragment;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LoginNextActivity extends BaseDialogFragment implements View.OnClickListener, OnDataChangeObserver {

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    public static final String ARGS_PAGE = "args_page";
    public static final String PHONE_PAGE = "phone_page";

    /**
     * Assigned in onAttach. Used for the proxy and for the generic error text in onResponse.
     */
    private Context context;
    private TextInputLayout userNameLayout, passWordLayout;
    private EditText userNameText, passWordText;
    private TextView retrievePasswordText;
    private TextView login_input_error;
    private Button loginBtn;

    /**
     * From newInstance. Only decides whether loginSuccess also broadcasts SEARCH_LOGIN_CALL_BACK.
     */
    private boolean state;
    private String phoneString;
    private LoginProxy mProxy;

    /**
     * Starts at 1 and rises by one per login request retried because Preferences held no chat
     * account. The request is retried at 1, 2 and 3, so there are at most three retries, and the
     * toast appears once the count reaches 4. It is never reset for this fragment instance.
     */
    private int wangyiLoginCount = 1;

    @Override
    public void onAttach(Activity activity) {
        // Stored before the superclass call so the context is available when onCreateDialog builds
        // the proxy.
        context = activity;
        super.onAttach(activity);
    }

    public static LoginNextActivity newInstance(boolean state, String phoneString) {
        Bundle args = new Bundle();
        args.putBoolean(ARGS_PAGE, state);
        args.putString(PHONE_PAGE, phoneString);

        LoginNextActivity fragment = new LoginNextActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // getArguments is only guaranteed to be set when the fragment was created through
        // newInstance.
        state = getArguments().getBoolean(ARGS_PAGE);
        phoneString = getArguments().getString(PHONE_PAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        //添加数据变化监听器
        DataChangeNotification.getInstance().addObserver(IssueKey.CHANGE_PASSWORD_BACK, this);

        Dialog dialog = new Dialog(getActivity(), R.style.style_register_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_login_next);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        // Anchors the dialog to the bottom of the screen at full width; touching outside it
        // cancels it.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);

        initView(dialog);

        return dialog;
    }

    private void initView(Dialog view) {
        setNavigationBar(view);
        loginBtn = (Button) view.findViewById(R.id.login_input_submitbtn);
        userNameLayout = (TextInputLayout) view.findViewById(R.id.login_user_inputlayout);
        userNameText = (EditText) view.findViewById(R.id.login_user_edittext);
        passWordLayout = (TextInputLayout) view.findViewById(R.id.login_pwd_inputlayout);
        passWordText = (EditText) view.findViewById(R.id.login_pwd_edittext);
        login_input_error = (TextView) view.findViewById(R.id.login_input_error);
        retrievePasswordText = (TextView) view.findViewById(R.id.login_input_findpwd);

        userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
        passWordText.setHint(getResources().getString(R.string.login_password_tips));
        // The text watchers are attached later by onTextChange, so this prefill does not run them.
        // The button and error label keep their layout state until the first edit.
        userNameText.setText(TextUtils.isEmpty(phoneString) ? "" : phoneString);

        loginBtn.setOnClickListener(this);
        retrievePasswordText.setOnClickListener(this);

        // ProxyHandler uses the no-argument Handler constructor, so it binds to the looper of the
        // thread running onCreateDialog and onResponse runs on that thread.
        mProxy = new LoginProxy(new ProxyHandler(),context);

        onTextChange();
    }

    private void setNavigationBar(Dialog view) {
        Toolbar headBar = (Toolbar) view.findViewById(R.id.login_headbar);
        headBar.setNavigationIcon(R.mipmap.headbar_close_icon);
        headBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this dialog; the phone-entry screen underneath stays open.
                dismiss();
            }
        });
    }

    @Override
    public void onDataChanged(IssueKey issue, Object data) {
        if (IssueKey.CHANGE_PASSWORD_BACK.equals(issue)) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_input_findpwd:
                RetrievePasswordActivity dialog = new RetrievePasswordActivity();
                dialog.show(getFragmentManager(), "loginDialog");
                break;
            case R.id.login_input_submitbtn:
                // Without a login id, the proxy is initialised first and the fields are not
                // checked here. The "req_login_init" reply sends the login with whatever the
                // fields hold at that moment, and no loading indicator is shown on this path.
                if(TextUtils.isEmpty(User.getInstance().getLoginId())){
                    mProxy.loginInit();
                }else{
                    String userText = userNameText.getText().toString();
                    String pwdText = passWordText.getText().toString();
                    if(TextUtils.isEmpty(userText)){
                        // Only the label text changes here; its visibility is left as the watchers
                        // last set it.
                        login_input_error.setText("请输入手机号");
                    }else if(TextUtils.isEmpty(pwdText)){
                        login_input_error.setText("请输入密码");
                    }else {
                        // onResponse dismisses this indicator for every reply, whatever its
                        // action.
                        showLoading(getResources().getString(R.string.loading));
                        mProxy.requestLogin(userNameText.getText().toString(), passWordText.getText().toString());
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles two actions. "req_login" updates the error label and, with error code 0, continues
     * to the chat login. "req_login_init" sends the login request. Replies with any other action
     * only clear the loading indicator.
     */
    protected void onResponse(ProxyEntity proxyEntity) {
        String action = proxyEntity.getAction();
        dismissLoading();
        if ("req_login".equals(action)) {
            login_input_error.setVisibility(View.INVISIBLE);
            if (proxyEntity.getErrorCode() == 0) {
                // With error code 0, the data string is shown in the label, or the generic network
                // message if it is null or empty, and the chat login then starts either way.
                String msg = (String) proxyEntity.getData();
                if (msg != null && !TextUtils.isEmpty(msg)) {
                    login_input_error.setVisibility(View.VISIBLE);
                    login_input_error.setText(msg);
                } else {
                    login_input_error.setVisibility(View.VISIBLE);
                    login_input_error.setText(context.getResources().getString(R.string.http_error_tips));
                }

                //登录网易云信
                wangyiLogin(Preferences.getUserAccount(),Preferences.getUserToken());

            } else {
                login_input_error.setVisibility(View.VISIBLE);
                // A non-zero error code expects the data to be a String; any other type would
                // throw ClassCastException at this cast.
                login_input_error.setText((String) proxyEntity.getData());
            }

        } else if("req_login_init".equals(action)){
            mProxy.requestLogin(userNameText.getText().toString(), passWordText.getText().toString());
        }
    }

    private void wangyiLogin(String account,String token){
        // An empty account re-sends the login request, whose reply comes back here through
        // onResponse. Together with wangyiLoginCount, this makes a bounded retry loop.
        if(TextUtils.isEmpty(account)){
            //避免接口重试人太多登录次数
            if(wangyiLoginCount < 4) {
                wangyiLoginCount++;
                mProxy.requestLogin(userNameText.getText().toString(), passWordText.getText().toString());
            }else{
                // isAdded guards getResources, which needs the fragment to be attached to an
                // activity.
                if(isAdded())
                    UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
            }
        }else {
            // Only onSuccess goes on to initNotificationConfig and loginSuccess. A failure or
            // exception is logged and shown in the error label, and the dialog stays open.
            NimUIKit.doLogin(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
                @Override
                public void onSuccess(LoginInfo param) {
                    System.out.println("login success");
                    // initNotificationConfig calls loginSuccess first, so the dialog is dismissed
                    // and the events are broadcast before the notification settings are applied.
                    initNotificationConfig();
                }

                @Override
                public void onFailed(int code) {
                    System.out.println("LoginNextActivity网易云信登录失败-----------code--" + code);
                    showChatLoginError();
                }

                @Override
                public void onException(Throwable exception) {
                    System.out.println("LoginNextActivity网易云信登录失败-----------exception--" +exception.getMessage());
                    showChatLoginError();
                }
            });
        }
    }

    private void showChatLoginError() {
        // The NIM callback can arrive after the dialog has been dismissed, so the label is only
        // touched while the fragment is attached.
        if (isAdded()) {
            login_input_error.setVisibility(View.VISIBLE);
            login_input_error.setText(getResources().getString(R.string.http_error_tips));
        }
    }

    private void loginSuccess(String account) {
        // Dismisses before broadcasting. CHANGE_PASSWORD_BACK then closes LoginActivity1, and this
        // fragment's own observer receives it as well if it is still registered.
        dismiss();

        new FloatWindowService().getNimUserInfo();
        // The account passed in is read from Preferences by initNotificationConfig.
        AccountCache.setAccount(account);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.WEBVIEW_LOGIN_SUCCESS);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_PASSWORD_BACK);
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        if (state) {
            // Sent only when the opener passed state as true.
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.SEARCH_LOGIN_CALL_BACK);
        }
    }

    /**
     * 配置消息提醒
     */
    private void initNotificationConfig() {
        loginSuccess(Preferences.getUserAccount());
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());
        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // With no saved status-bar config, the one from AccountCache is used and saved to
        // UserPreferences, so later logins find it there.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AccountCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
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
                if (s.length() > 0) {
                    // checkEditIsNull looks at both fields, so the button depends only on both
                    // being non-empty. The phone format result below affects only the error label.
                    checkEditIsNull(true, 0xff000000);
                    userNameLayout.setHintEnabled(true);
                    userNameLayout.setHint("手机号");
                    // The same length rules as the phone screen: exactly 11 characters is checked
                    // against the pattern, more than 11 always shows the error, and 1 to 10 leaves
                    // the label as it was.
                    if (userNameText.getText().toString().length() == 11) {
                        if (checkPhone(userNameText.getText().toString())) {
                            login_input_error.setVisibility(View.INVISIBLE);
                        } else {
                            login_input_error.setVisibility(View.VISIBLE);
                            login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                            login_input_error.setError("");
                        }
                    } else if (userNameText.getText().toString().length() > 11) {
                        login_input_error.setVisibility(View.VISIBLE);
                        login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                        login_input_error.setError("");
                    }
                } else {
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                    login_input_error.setVisibility(View.INVISIBLE);
                    userNameLayout.setHintEnabled(false);
                    userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
                }
            }
        });

        passWordText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    // Any non-empty password counts; no length or character rule is checked.
                    checkEditIsNull(true, 0xff000000);
                    passWordLayout.setHintEnabled(true);
                    passWordLayout.setHint("密码");
                } else {
                    checkEditIsNull(false, Color.parseColor("#33000000"));
                    login_input_error.setVisibility(View.INVISIBLE);
                    passWordLayout.setHintEnabled(false);
                    passWordText.setHint(getResources().getString(R.string.login_password_tips));
                }
            }
        });
    }

    /**
     * Either field empty gives a grey, disabled button whatever the arguments are. Otherwise the
     * given colour and flag apply. The callers pass true and black only for non-empty input, so
     * the net effect is "enabled when both fields hold text".
     */
    private void checkEditIsNull(boolean bool, int color) {
        if (TextUtils.isEmpty(userNameText.getText().toString()) || TextUtils.isEmpty(passWordText.getText().toString())) {
            loginBtn.setBackgroundColor(Color.parseColor("#33000000"));
            loginBtn.setEnabled(false);
        } else {
            loginBtn.setBackgroundColor(color);
            loginBtn.setEnabled(bool);
        }
    }

    /**
     * 检查手机号是否复合格式
     *
     * @param phoneString 手机号码
     * @return 格式相匹配，返回true;否则false
     */
    private boolean checkPhone(String phoneString) {
        // The same pattern as the phone-entry screen, compiled again on each call.
        String regex = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(phoneString);

        return matcher.matches();
    }

    private class ProxyHandler extends Handler {
        public ProxyHandler() {
            super();
        }

        @Override
        public void handleMessage(Message msg) {
            // Messages with a null object are dropped silently. Non-ProxyEntity objects are only
            // logged, so onResponse never sees them.
            if (msg != null && msg.obj != null) {
                if (msg.obj instanceof ProxyEntity) {
                    ProxyEntity entity = (ProxyEntity) msg.obj;
                    onResponse(entity);
                } else {
                    System.out.println("proxy callback object is not ProxyEntity");
                }
            }
        }
    }
}
