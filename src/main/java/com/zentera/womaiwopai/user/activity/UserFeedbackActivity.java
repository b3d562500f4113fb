/*
 * Collects feedback text of up to 200 characters plus an anonymity choice, and sends both through
 * UserFeedbackProxy when the commit button is pressed. A text watcher keeps the button enabled
 * only while there is text, cuts off anything past 200 characters and updates the length counter.
 * The reply arrives in onResponse. A success message is shown as a toast and the screen closes; an
 * error message is also shown as a toast.
 */
package com.zentera.womaiwopai.user.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.user.proxy.UserFeedbackProxy;

public class UserFeedbackActivity extends BaseNoflowActivity implements View.OnClickListener {
    private EditText mFeedbackEdit;
    private Button mCommitBtn;

    private UserFeedbackProxy mProxy;
    /**
     * Both the trimming in afterTextChanged and the toast refer to this limit; the counter text
     * writes 200 as a literal.
     */
    private static final int MAX_LENGTH = 200;
    private CheckBox feedback_check;
    private TextView feedback_txt_size;
    /**
     * Sent with each submission. It is recomputed from the checkbox on every click: 1 when
     * checked, 0 otherwise.
     */
    private int  anonymity = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        init();
    }

    private void init() {
        ((WmwpHeadBar) findViewById(R.id.feedback_headbar)).setDefaultBackEvent(this);
        mFeedbackEdit = (EditText) findViewById(R.id.feedback_edit);
        mCommitBtn = (Button) findViewById(R.id.feedback_commit_btn);
        feedback_check = (CheckBox) findViewById(R.id.feedback_check);


        feedback_txt_size = (TextView) findViewById(R.id.feedback_txt_size);

        mCommitBtn.setOnClickListener(this);
        // Stays disabled until the first non-empty text arrives in onTextChanged.
        mCommitBtn.setEnabled(false);
        mFeedbackEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                mCommitBtn.setEnabled(s.length() > 0);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting from the Editable fires the watcher again. Pasting 250 characters, for
                // example, removes characters 200 to 250 and shows the toast. The nested pass then
                // sees a length of exactly 200 and sets the counter to "200/200".
                if (!TextUtils.isEmpty(s) && s.length() > MAX_LENGTH) {
                    // 清除字符
                    s.delete(MAX_LENGTH,
                            s.length());
                    UtilsToast.showToast("最多能输入两百个字");
                } else {
                    // Shows the current length against the cap, for example "37/200".
                    feedback_txt_size.setText(s.length() + "/" + 200);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.feedback_commit_btn:
                if (mProxy == null) {
                    // The proxy is created on the first submission and reused for later ones.
                    mProxy = new UserFeedbackProxy(getProxyCallbackHandler(), this);
                }
                if(feedback_check.isChecked())
                    anonymity = 1;
                else
                    anonymity = 0;
                // Sends the text exactly as typed, together with the anonymity value just derived.
                mProxy.reqUploadFeedback(mFeedbackEdit.getText().toString(),anonymity);
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        String action = entity.getAction();
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                UtilsToast.showToast((String) entity.getData());
            } else {
                UtilsToast.showToast((String) entity.getData());
            }
        } else {
            // On success the server's data is displayed before the screen closes.
            if ("upload_feedback".equals(action)) {
                UtilsToast.showToast((String) entity
                        .getData());
                finish();
            }
        }
    }

}
