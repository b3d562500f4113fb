package com.zentera.womaiwopai.flowservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Shows and hides the floating chat bubble (FloatWindowService): the first show starts the
 * service, which puts the bubble up; later shows and hides go to it as its broadcast
 * "com.liang.lib.ACTIVE_NUMBER" with msg isAlive (100) or isDead (101).
 */
public class ServiceIsWorking {
    private static final String FLOAT_WINDOW_SERVICE = "com.zentera.womaiwopai.flowservice.FloatWindowService";
    private static final String ACTIVE_NUMBER = "com.liang.lib.ACTIVE_NUMBER";
    private static final int IS_ALIVE = 100;
    private static final int IS_DEAD = 101;

    /** Whether the service of that class name is running. */
    public static boolean isWorked(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static void showFlowWindowService(Context context) {
        if (isWorked(context, FLOAT_WINDOW_SERVICE)) {
            sendState(context, IS_ALIVE);
        } else {
            context.startService(new Intent().setClassName(context, FLOAT_WINDOW_SERVICE));
        }
    }

    public static void hideFlowWindowService(Context context) {
        if (isWorked(context, FLOAT_WINDOW_SERVICE)) {
            sendState(context, IS_DEAD);
        }
    }

    private static void sendState(Context context, int msg) {
        Intent intent = new Intent(ACTIVE_NUMBER);
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }
}
