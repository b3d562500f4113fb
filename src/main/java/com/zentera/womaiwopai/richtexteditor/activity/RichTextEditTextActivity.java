/*
 * Edits one plain string: the text passed in the "value" extra is loaded into a text field with
 * the cursor at its end, and the header's right button returns the edited text under "result" with
 * RESULT_OK and closes the screen.
 */
package com.zentera.womaiwopai.richtexteditor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;

public class RichTextEditTextActivity extends BaseActivity {

    private WmwpHeadBar mHeadbar;
    private EditText mEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rich_text_edit_text_acitivity);
        init();
    }

    private void init() {
        String oldString = "";
        Bundle bundleObject = getIntent().getExtras();
        if(bundleObject != null){
            oldString = bundleObject.getString("value");
        }

        mHeadbar = (WmwpHeadBar) findViewById(R.id.rich_text_edit_text_headbar);
        mHeadbar.setDefaultBackEvent(this);
        mHeadbar.setOnRightBtnClick(new WmwpHeadBar.IOnRightButtonClickListener() {
            @Override
            public void onRightButtonClick(View v) {
                // Reuses the launching intent, so the original "value" extra is still present
                // beside "result".
                Intent intent = getIntent();
                intent.putExtra("result", mEditText.getText().toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        mEditText = (EditText) findViewById(R.id.rich_text_edit_text);
        mEditText.setText(oldString);
        // Places the cursor after the existing text so typing appends to it.
        mEditText.setSelection(mEditText.length());
    }
}
