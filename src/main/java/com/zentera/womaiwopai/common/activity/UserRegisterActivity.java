/*
 * A bottom-anchored dialog fragment that completes registration for a phone number passed to
 * newInstance. The user requests an SMS code, enters the code and a password, then submits.
 * UserRegisterProxy sends each request, and the inner ProxyHandler routes replies to onResponse,
 * which branches on the action. After a successful register it logs into NIM with the account and
 * token from Preferences, resending the register request while the account is still empty. A
 * successful login updates AccountCache, sends change notifications, applies notification settings
 * and dismisses the dialog. A single error label shows every validation and server message.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.SysoutUtils;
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

public class UserRegisterActivity extends BaseDialogFragment implements View.OnClickListener{
	/**
	 * Argument key under which newInstance stores the phone number.
	 */
	public static final String PHONE_PAGE="phone_page";
	private String phoneString;
	/**
	 * Captured in onAttach and used for the proxy and for the fallback error text in onResponse.
	 */
	private Context context ;
	private UserRegisterProxy mProxy;
	private TextInputLayout yanzheng_inputlayout;
	private EditText mVerificationEdit;
	private CountDownButton verificationCodeBtn;
	private TextInputLayout register_password_layout;
	private EditText mPasswordEdit;
	private TextView register_password_error;
	private Button mRegisterBtn;
	/**
	 * Counts register attempts and starts at 1. wangyiLogin resends while it is below 4: 1→2, 2→3,
	 * 3→4, then the toast. That gives at most three resends. It is only ever incremented, so it
	 * carries over to later submissions.
	 */
	private int wangyiLoginCount=1;
	@Override
	public void onAttach(Activity activity) {
		// Stored before super.onAttach runs.
		context = activity;
		super.onAttach(activity);
	}

	public static UserRegisterActivity newInstance(String phone) {
		Bundle args = new Bundle();
		// Putting the phone in the arguments Bundle lets the fragment get it back when Android
		// recreates it.
		args.putString(PHONE_PAGE, phone);
		UserRegisterActivity fragment = new UserRegisterActivity();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assumes the fragment was built with newInstance; otherwise getArguments() has no Bundle
		// to read.
		phoneString = getArguments().getString(PHONE_PAGE);
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The content lives in the Dialog, so init looks every view up on the dialog rather than
		// on a fragment view.
		Dialog dialog = new Dialog(getActivity(), R.style.style_register_dialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.activity_user_register);
        dialog.setCanceledOnTouchOutside(true);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        // Bottom gravity with full width makes the dialog sit as a sheet along the bottom of the
        // screen.
        wlp.gravity = Gravity.BOTTOM;
        wlp.width =LinearLayout.LayoutParams.MATCH_PARENT;
        window.setAttributes(wlp);
        init(dialog);
		return dialog;
	}


	private void init(final Dialog view){
		setNavigationBar(view);
		// Giving the proxy this fragment's own ProxyHandler sends its replies to this class's
		// onResponse.
		mProxy=new UserRegisterProxy(new ProxyHandler() , context);
		yanzheng_inputlayout=(TextInputLayout) view.findViewById(R.id.retrieve_password_yanzheng_inputlayout);
		mVerificationEdit=(EditText) view.findViewById(R.id.register_verification_text);
		verificationCodeBtn=(CountDownButton) view.findViewById(R.id.register_yanzheng_btn);	
		register_password_layout=(TextInputLayout) view.findViewById(R.id.register_password_layout);
		mPasswordEdit=(EditText) view.findViewById(R.id.register_password);
		register_password_error=(TextView) view.findViewById(R.id.register_password_error);		
		mRegisterBtn=(Button) view.findViewById(R.id.register_btn);
		verificationCodeBtn.setOnClickListener(this);
		mRegisterBtn.setOnClickListener(this);
		mVerificationEdit.setHint(getResources().getString(R.string.verification_tips));
		mPasswordEdit.setHint(getResources().getString(R.string.register_password_text));
		// The watchers are attached last because checkEditIsNull reads both edit texts and the
		// register button, which must all be assigned by then.
		onTextChange();
	}

	private void setNavigationBar(Dialog view) {
		Toolbar headBar=(Toolbar) view.findViewById(R.id.register_headbar);
		headBar.setNavigationIcon(R.mipmap.back_icon);
		headBar.setNavigationOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
			}

		});
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.register_yanzheng_btn:
			// Requesting a code needs only a phone number; the keyboard is hidden before the
			// request goes out.
			if(formValidationSMSCode()){
				showLoading(getResources().getString(R.string.loading));
				InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				mProxy.requestRegisterVerificationCode(phoneString);
			}
			break;
		case R.id.register_btn:
			if(formValidation()){
				showLoading(getResources().getString(R.string.loading));
				// Sends the raw phone, password and code; the reply arrives as action
				// "req_register".
				mProxy.requestRegister(phoneString, mPasswordEdit.getText().toString(),mVerificationEdit.getText().toString());
			}
			break;
		}
		
	}
	private boolean formValidationSMSCode() {
		boolean validation=true;
		if (TextUtils.isEmpty(phoneString)) {
			validation=false;
			register_password_error.setVisibility(View.VISIBLE);
			register_password_error.setText(getString(R.string.phone_number_error_tips));
		} 
		return validation;
	}
	/**
	 * Checks run in order and only the first failure is shown. For example, a five-character
	 * password with an empty code reports the password error. Valid lengths are 6 to 20 inclusive.
	 */
	private boolean formValidation() {
		boolean validation=true;
		if (TextUtils.isEmpty(phoneString)) {
			validation=false;
			register_password_error.setVisibility(View.VISIBLE);
			register_password_error.setText(getString(R.string.phone_number_error_tips));
		} else if(mPasswordEdit.getText().toString().length() < 6 || mPasswordEdit.getText().toString().length() > 20){
			validation=false;
			register_password_error.setVisibility(View.VISIBLE);
			register_password_error.setText(getString(R.string.password_number_error_tips));
		} else if (TextUtils.isEmpty(mVerificationEdit.getText().toString())) {
			validation=false;
			register_password_error.setVisibility(View.VISIBLE);
			register_password_error.setText(getString(R.string.no_verification_code_tips));
		}
		return validation;
	}
	/**
	 * Each watcher switches between a floating label (text present) and an inline hint (empty),
	 * then re-evaluates the register button.
	 */
	public void onTextChange() {
		mVerificationEdit.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					yanzheng_inputlayout.setHintEnabled(true);
					yanzheng_inputlayout.setHint(getResources().getString(R.string.verification_tips));
					checkEditIsNull(true, Color.BLACK);
				} else {
					yanzheng_inputlayout.setHintEnabled(false);
					mVerificationEdit.setHint(getResources().getString(R.string.verification_tips));
					// Translucent black marks the disabled state, the same colour checkEditIsNull
					// uses.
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
					register_password_layout.setHintEnabled(true);
					register_password_layout.setHint(getResources().getString(R.string.register__password));
					checkEditIsNull(true, Color.BLACK);
				} else {
					register_password_layout.setHintEnabled(false);
					mPasswordEdit.setHint(getResources().getString(R.string.register_password_text));
					checkEditIsNull(false, Color.parseColor("#33000000"));
				}

			}
		});
	}
	/**
	 * The button is enabled only when both fields have text; only then do the caller's colour and
	 * flag apply. For example, password "secret1" with an empty code gives a grey, disabled button
	 * whichever watcher fired.
	 */
	private void checkEditIsNull(boolean bool, int textBackgroundColor) {
		if ((!TextUtils.isEmpty(mPasswordEdit.getText().toString())) && (!TextUtils.isEmpty(mVerificationEdit.getText().toString())) ) {
			mRegisterBtn.setBackgroundColor(textBackgroundColor);
			mRegisterBtn.setEnabled(bool);
			
		} else {
			mRegisterBtn.setBackgroundColor(Color.parseColor("#33000000"));
			mRegisterBtn.setEnabled(false);
		}
	}
	protected void onResponse(ProxyEntity entity) {
		// The loading indicator is dismissed and the error label hidden on every reply, so each
		// branch below starts from a clean state.
		dismissLoading();
		String action = entity.getAction();
		// Both actions are handled as if data were a String message.
		String msg = (String) entity.getData();
		register_password_error.setVisibility(View.GONE);
		if ("req_verification_code".equals(action)) {
			if (entity.getErrorCode() == 0) {
				// On success the countdown starts and the server's message is shown in the same
				// label used for errors.
				verificationCodeBtn.startCountDown();
				register_password_error.setText(msg);
				register_password_error.setVisibility(View.VISIBLE);
			} else {
				register_password_error.setVisibility(View.VISIBLE);
				verificationCodeBtn.cancelCountDown();
				// An empty server message falls back to the generic HTTP error text.
				if (msg != null && !TextUtils.isEmpty(msg)) {
					register_password_error.setText(msg);
				} else {
					register_password_error.setText(context.getResources().getString(R.string.http_error_tips));
				}
			}
		}else if("req_register".equals(action)){
			if (entity.getErrorCode() == 0) {
				// Account and token are read from Preferences, not from the response entity.
				wangyiLogin(Preferences.getUserAccount(), Preferences.getUserToken());
			} else {
				register_password_error.setVisibility(View.VISIBLE);
				register_password_error.setText(msg);
			}
		}
	}
	private void wangyiLogin(String account, String token){ 
		// An empty account means no chat credentials yet, so the register request is sent again
		// (see wangyiLoginCount) rather than logging in.
		if(TextUtils.isEmpty(account)){
			if(wangyiLoginCount < 4){
				wangyiLoginCount++;
				mProxy.requestRegister(phoneString, mPasswordEdit.getText().toString(),mVerificationEdit.getText().toString());
			} else {
				// getResources() needs the fragment attached, so the toast is skipped after the
				// dialog has gone.
				if(isAdded()){
				UtilsToast.showToast(getResources().getString(R.string.network_is_not_available));
				}
			}
		} else {
			
		// Login is asynchronous; the result arrives in one of the three callbacks below.
		NimUIKit.doLogin(new LoginInfo(account, token), new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                System.out.println("login success");
                // Only a successful NIM login reaches loginSuccess and dismiss(). Failures are
                // logged and shown in the error label, and the dialog stays open.
                initNotificationConfig();
            }

            @Override
            public void onFailed(int code) {
            	SysoutUtils.out("UserRegisterActivity网易云信登录失败-----------code--"+code);
            	showChatLoginError();
            }

            @Override
            public void onException(Throwable exception) {
            	SysoutUtils.out("UserRegisterActivity网易云信登录失败-----------exception--"+exception.getMessage());
            	showChatLoginError();
            }
        });
		}
    }

    private void showChatLoginError() {
        // Callbacks can arrive after the dialog is dismissed; isAdded() keeps them from touching
        // resources or views then.
        if (isAdded()) {
            register_password_error.setVisibility(View.VISIBLE);
            register_password_error.setText(getResources().getString(R.string.http_error_tips));
        }
    }
	/**
	 * Records the account, fires CHANGE_PASSWORD_BACK and CHAT_LOGIN_CALL_BACK for listeners
	 * elsewhere, then closes the dialog.
	 */
	private void loginSuccess(String account) {

        AccountCache.setAccount(account);
        // 发通知更新
		DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHANGE_PASSWORD_BACK);
		DataChangeNotification.getInstance().notifyDataChanged(IssueKey.CHAT_LOGIN_CALL_BACK);
        dismiss();
    }
	private void initNotificationConfig() {
        // 初始化消息提醒配置
		loginSuccess(Preferences.getUserAccount());
        NIMClient.toggleNotification(UserPreferences.getNotificationToggle());

        // 加载状态栏配置
        StatusBarNotificationConfig statusBarNotificationConfig = UserPreferences.getStatusConfig();
        // If no status-bar config is saved, the one from AccountCache is used and saved, so later
        // logins find it in UserPreferences.
        if (statusBarNotificationConfig == null) {
            statusBarNotificationConfig = AccountCache.getNotificationConfig();
            UserPreferences.setStatusConfig(statusBarNotificationConfig);
        }
        // 更新配置
        NIMClient.updateStatusBarNotificationConfig(statusBarNotificationConfig);
    }
	
	/**
	 * Built in init on the thread running onCreateDialog, so handleMessage and onResponse run on
	 * that thread's Looper.
	 */
	private class ProxyHandler extends Handler {
		public ProxyHandler() {
		}

		@Override
		public void handleMessage(Message msg) {
			// A null message, or an object that is not a ProxyEntity, is only logged and never
			// reaches onResponse.
			if (msg != null && msg.obj != null) {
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
