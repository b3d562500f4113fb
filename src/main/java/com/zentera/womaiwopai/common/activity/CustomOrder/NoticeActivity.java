/*
 * Hosts a CanPaiFragment in the page_content container and passes it the int "type" extra, which
 * defaults to 0 when absent.
 */
package com.zentera.womaiwopai.common.activity.CustomOrder;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.fragment.CanPaiFragment;

/**
 * 公告详情
 */
public class NoticeActivity extends BaseActivity {
    private int mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notice_activity_layout);
        mType = getIntent().getIntExtra("type", 0);
        CanPaiFragment fragment = new CanPaiFragment();
        fragment.setmType(mType);
        FragmentTransaction fragTransaction = getSupportFragmentManager().beginTransaction();
        fragTransaction.replace(R.id.page_content,fragment);
        // commitAllowingStateLoss lets the commit go ahead even if state has already been saved.
        // The trade-off is that this transaction can be lost when the activity is restored.
        fragTransaction.commitAllowingStateLoss();

    }

}
