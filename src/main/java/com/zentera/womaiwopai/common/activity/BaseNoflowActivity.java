/*
 * Base for screens that must not show the floating window: it hides the window on resume and
 * records in preferences whether such a screen is currently in front.
 */
package com.zentera.womaiwopai.common.activity;

import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.flowservice.ServiceIsWorking;

/**
 * 不显示悬浮窗的界面的基类: 在前台时隐藏悬浮窗, 并把"enterNoFlowActivity"记为"1", 离开时记为"0".
 */
public class BaseNoflowActivity extends BaseActivity {

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after the base onResume, so the window is hidden here even if the base step has
        // just shown it.
        SharedPreferencesManager.setSharedPreferencesItemValue("enterNoFlowActivity", "1");
        ServiceIsWorking.hideFlowWindowService(getApplicationContext());
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Written on every pause, so the flag is "1" only while one of these screens is resumed.
        SharedPreferencesManager.setSharedPreferencesItemValue("enterNoFlowActivity", "0");
    }
}
