/*
 * Broadcast receiver that hides the floating-window service in response to system broadcasts. A
 * close-system-dialogs broadcast with reason "homekey" hides the service only if it is reported
 * running, while "recentapps" hides it in every case. Turning the screen off also hides it, and
 * screen-on and unlock are only logged. Which actions arrive depends on how the receiver is
 * registered.
 */
package com.zentera.womaiwopai.config.foreground;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.zentera.womaiwopai.flowservice.ServiceIsWorking;

public class PowerKeyBroadcastReceiver extends BroadcastReceiver {
    private String TAG = "TAG";
    final String SYSTEM_DIALOG_REASON_KEY;
    final String SYSTEM_DIALOG_REASON_RECENT_APPS;
    final String SYSTEM_DIALOG_REASON_HOME_KEY;

    public PowerKeyBroadcastReceiver() {
        SYSTEM_DIALOG_REASON_KEY = "reason";
        SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        //关闭系统窗口
        if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
            // The reason extra may be absent, so null is checked before comparing; any other
            // reason is ignored.
            String reason = intent.getStringExtra("reason");
            if (reason != null) {
                // 短按Home键
                if (reason.equals("homekey")) {
                    Log.e(TAG, "Home键被监听");
                    //判断浮动窗口服务是否已经启动
                    if (ServiceIsWorking.isWorked(context, "com.zentera.womaiwopai.flowservice.FloatWindowService")) {
                        Log.e("TAG", ": 服务已启动！");
                        ServiceIsWorking.hideFlowWindowService(context);
                    }
                }
                // 长按Home键 或者 activity切换键
                else if (reason.equals("recentapps")) {
                    Log.e(TAG, "多任务键被监听");
                    ServiceIsWorking.hideFlowWindowService(context);
                }

            }
        }
        // This is a separate if chain, so it is tested for every action, including
        // close-system-dialogs, which matches none of the three.
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            Log.e(TAG, "锁屏");
            ServiceIsWorking.hideFlowWindowService(context);
        } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
            Log.e(TAG, "屏幕变亮");
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            Log.e(TAG, "解锁");
        }
    }
}
