/*
 * Presents login as a full-width dialog anchored to the bottom of the screen, where the user
 * enters a phone number. As the user types, the submit button is enabled only for an 11-character
 * number that matches the mobile-number pattern. Submitting shows loading and asks LoginPersenter
 * whether the number is registered; its callbacks then open the registration dialog or the
 * verification dialog, or show the error text. The fragment also observes CHANGE_PASSWORD_BACK
 * through DataChangeNotification, registering when the dialog is built and unregistering in
 * onDestroy, and it closes itself when that notice arrives.
 */
package com.zentera.womaiwopai.common.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.fragment.BaseDialogFragment;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.mvp.iview.LoginView;
import com.zentera.womaiwopai.mvp.persenter.LoginPersenter;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Des: 登录页面
 */
public class LoginActivity extends BaseDialogFragment implements View.OnClickListener,LoginView,OnDataChangeObserver {

    private TextInputLayout userNameLayout ;    //用户名输入布局
    private EditText userNameText ;             //用户名
    private Button loginBtn ;                   //登录按钮
    private TextView retrievePasswordText ;     //找回密码
    private LoginProxy mProxy;
    private TextView login_input_error;
    private TextView tipsText;
    /**
     * Read from the ARGS_PAGE argument and passed on to LoginNextActivity.
     */
    private boolean state;                      //判断登录页面来源状态

    private Context context;

    public static final String ARGS_PAGE = "args_page";
    public static final String ARGS_TAG = "args_tag";


    @Override
    public void onAttach(Activity activity) {
        this.context = activity;
        super.onAttach(activity);
    }

    /**
     * Only state goes into the arguments, under ARGS_PAGE, and onCreate reads it back.
     */
    public static LoginActivity newInstance(boolean state, boolean isLogin){
        Bundle args = new Bundle();
        args.putBoolean(ARGS_PAGE, state);
        LoginActivity fragment = new LoginActivity();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment must be created through newInstance; otherwise getArguments() returns null
        // here.
        state = getArguments().getBoolean(ARGS_PAGE);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Registered here and removed in onDestroy; while registered, a password-change notice
        // closes this dialog through onDataChanged.
        DataChangeNotification.getInstance().addObserver(IssueKey.CHANGE_PASSWORD_BACK,this);
        Dialog dialog = new Dialog(getActivity(), R.style.style_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_login);
        dialog.setCanceledOnTouchOutside(true);
        Window d = dialog.getWindow();
        WindowManager.LayoutParams wlp = d.getAttributes();
        // Bottom gravity with MATCH_PARENT width turns the dialog into a full-width sheet along
        // the bottom edge.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        d.setAttributes(wlp);

        initView(dialog);
        return dialog;
    }

    private void initView(Dialog dialog) {
        //初始化边栏
        setNavigationBar(dialog);
        loginBtn = (Button) dialog.findViewById(R.id.login_input_submitbtn);
        loginBtn.setOnClickListener(this);
        userNameLayout = (TextInputLayout) dialog.findViewById(R.id.login_input_inputlayout);
        userNameText = (EditText) dialog.findViewById(R.id.login_input_edittext);
        login_input_error = (TextView) dialog.findViewById(R.id.login_input_error);
        userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
        retrievePasswordText = (TextView) dialog.findViewById(R.id.login_input_findpwd);
        retrievePasswordText.setOnClickListener(this);
        // Attaches the validation watcher, so the button state changes only once the text changes.
        onTextChange();


    }

    /**
     * 设置边栏
     *
     * @param dialog 登录主页面
     */
    private void setNavigationBar(Dialog dialog) {
        Toolbar headBar = (Toolbar) dialog.findViewById(R.id.login_headbar);
        headBar.setNavigationIcon(R.mipmap.headbar_close_icon);
        headBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismissAllowingStateLoss still works after the host has saved its state, where
                // plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.login_input_findpwd) {
            RetrievePasswordActivity retrieveDialog = new RetrievePasswordActivity();
            // Opens password retrieval as another dialog without dismissing this one.
            retrieveDialog.show(getFragmentManager(),"loginDialog");


        } else if(v.getId() == R.id.login_input_submitbtn) {
            showLoading(getResources().getString(R.string.loading));
            // Loading stays up until LoginResultSuccess or LoginResultError dismisses it.
            new LoginPersenter(this).checkPhoneIsRegisger(userNameText.getText().toString());
        }

    }



    /**
     * 监听输入长度  进行验证
     */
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
                // Lengths 1 to 10 disable the button without showing the error text.
                if (s.length() > 0) {
                    userNameLayout.setHintEnabled(true);
                    userNameLayout.setHint("手机号");
                    // Exactly 11 characters. For example, 13812345678 passes the pattern and
                    // enables the button, while 12345678901 fails it and shows the error.
                    if (userNameText.getText().toString().length() == 11){
                        if (checkPhoneRegular(userNameText.getText().toString())){
                            setEnabled(true,Color.BLACK);
                            login_input_error.setVisibility(View.INVISIBLE);
                        }else {
                            // #33000000 is black at alpha 0x33, about 20% opacity, used as the
                            // disabled color.
                            setEnabled(false,Color.parseColor("#33000000"));
                            login_input_error.setVisibility(View.VISIBLE);
                            login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                            login_input_error.setError("");
                        }
                    }else if(userNameText.getText().toString().length() > 11){
                        setEnabled(false,Color.parseColor("#33000000"));
                        login_input_error.setVisibility(View.VISIBLE);
                        login_input_error.setText(getResources().getString(R.string.login_3_3__error_tips));
                        login_input_error.setError("");
                    }else {
                        setEnabled(false,Color.parseColor("#33000000"));
                    }

                } else {
                    // Empty text disables the button, hides the error and restores the plain hint.
                    setEnabled(false,Color.parseColor("#33000000"));
                    login_input_error.setVisibility(View.INVISIBLE);
                    userNameLayout.setHintEnabled(false);
                    userNameText.setHint(getResources().getString(R.string.login_3_3__name_hint_tips));
                }
            }
        });
    }

    /**
     * 设置按钮是否可用
     * @param flag
     */
    private void setEnabled(boolean flag,int color) {
        // Enabling also flips the soft keyboard between shown and hidden.
        if (flag){
            InputMethodManager imm= (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // 切换软键盘的开启与关闭状态
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }

        loginBtn.setEnabled(flag);
        loginBtn.setBackgroundColor(color);
    }


    /**
     * 验证手机格式
     */
    private boolean checkPhoneRegular(String phoneString) {
        // Optional prefix 0, 86 or 17951, then one of the listed three-digit mobile prefixes and
        // eight digits. Under the 11-character check a prefix cannot fit, so only bare 11-digit
        // numbers pass.
        String regix = "^(0|86|17951)?(13[0-9]|15[012356789]|17[678]|18[0-9]|14[57])[0-9]{8}$";
        Pattern pattern = Pattern.compile(regix);
        Matcher matcher = pattern.matcher(phoneString);
        return matcher.matches();
    }

    /**
     * 手机号验证通过回调
     */
    @Override
    public void LoginResultSuccess(int statePhone, String phoneString) {
        dismissLoading();
        // 0 opens registration and 1 opens the verification step with state; any other value only
        // clears the loading.
        if (statePhone == 0){
            //跳转注册页面
            UserRegisterActivity regiseterdialog = UserRegisterActivity.newInstance(phoneString);
            regiseterdialog.show(getFragmentManager(), "loginDialog");
        }else if (statePhone == 1){
            //跳转验证码页面
            LoginNextActivity retrieveDialog = LoginNextActivity.newInstance(state,phoneString);
            retrieveDialog.show(getFragmentManager(), "loginDialog");
        }
    }

    /**
     * 手机号验证异常
     */
    @Override
    public void LoginResultError(String message) {
        dismissLoading();
        login_input_error.setVisibility(View.VISIBLE);
        login_input_error.setText(message);
        login_input_error.setError("");
    }

    //接收到改变密码成功的消息  关闭登录
    @Override
    public void onDataChanged(IssueKey issue, Object object) {
        // Only CHANGE_PASSWORD_BACK closes the dialog; other keys are ignored.
        if (IssueKey.CHANGE_PASSWORD_BACK.equals(issue)){
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the observer added in onCreateDialog, so the notifier no longer calls back
        // into this fragment.
        DataChangeNotification.getInstance().removeObserver(this);
    }
}
