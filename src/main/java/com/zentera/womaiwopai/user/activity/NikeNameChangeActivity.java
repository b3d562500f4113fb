/*
 * Lets the user edit their nickname and send it to the server through UserInfoProxy. The field is
 * prefilled from the User singleton. A text watcher turns the save button on and off and raises a
 * flag when the text goes past 16 characters, and the click handler checks that flag before
 * sending anything. The proxy's reply arrives in onResponse. On success the edited text is
 * returned to the caller and the screen closes; on error the message from the server is shown.
 */
package com.zentera.womaiwopai.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.ClearEditText;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.user.proxy.UserInfoProxy;

public class NikeNameChangeActivity extends BaseNoflowActivity {

    private ClearEditText mNikenameEdit;
    private WmwpHeadBar mHeadbar;

    private Button nickSaveButton;
    private UserInfoProxy mProxy;
    /**
     * True while the field holds more than 16 characters. Only the text watcher sets it, and the
     * save handler will not send a request while it is true.
     */
    private boolean isCountSixting;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nikename_change);
        init();
    }

    private void init() {
        // Replies to requests made through this proxy come back via the base class handler into
        // onResponse below.
        mProxy = new UserInfoProxy(getProxyCallbackHandler(), this);

        mHeadbar = (WmwpHeadBar) findViewById(R.id.nikename_headbar);
        nickSaveButton = (Button) findViewById(R.id.nickSaveButton);
        // The listener is attached after setText, so the prefilled nickname does not fire it. The
        // button stays disabled until the user actually edits the field.
        nickSaveButton.setEnabled(false);
        nickSaveButton.setBackgroundColor(Color.parseColor("#BBBBBB"));
        mHeadbar.setDefaultBackEvent(this);

        nickSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCountSixting) {
                    UtilsToast.showToast("昵称不能超过16个字符");
                } else {
                    // mNikenameEdit is assigned further down, but init finishes inside onCreate
                    // before any click can arrive. The loading indicator shown here is dismissed
                    // in onResponse.
                    mProxy.reqUploadUserNikename(mNikenameEdit.getText().toString());
                    showLoading();
                }
            }
        });

        mNikenameEdit = (ClearEditText) findViewById(R.id.nikename_edit);
        mNikenameEdit.setText(User.getInstance().getUserInfo().getNickname());
        // Puts the cursor after the prefilled nickname.
        mNikenameEdit.setSelection(mNikenameEdit.length());
        mNikenameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()>0){
                    nickSaveButton.setBackgroundColor(Color.parseColor("#F8A120"));
                    nickSaveButton.setEnabled(true);
                }else{
                    nickSaveButton.setBackgroundColor(Color.parseColor("#BBBBBB"));
                    nickSaveButton.setEnabled(false);
                }
                // Counts chars, not bytes. At 17 characters the flag is set and the toast repeats
                // on every further change until the text is back to 16 or fewer.
                if(s.length()>16) {
                    isCountSixting = true;
                    UtilsToast.showToast("昵称不能超过16个字符");
                } else {
                    isCountSixting = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        // The indicator is dismissed first, so it closes whether the request succeeded or failed.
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
            if("upload_user_nikename".equals(action)) {
                Intent intent = new Intent();
                // The caller receives the field's current text under the "result" key, not a value
                // echoed by the server.
                intent.putExtra("result", mNikenameEdit.getText().toString());
                this.setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
