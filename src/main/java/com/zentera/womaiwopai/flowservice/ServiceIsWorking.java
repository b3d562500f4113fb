package com.zentera.womaiwopai.flowservice;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * Shows and hides the floating chat bubble (FloatWindowService): the first show starts the
 * service, which puts the bubble up; later shows and hides go to it as broadcasts.
 */
public class ServiceIsWorking {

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
        if (isWorked(context, FloatWindowService.class.getName())) {
            sendState(context, FloatWindowService.isAlive);
        } else {
            context.startService(new Intent(context, FloatWindowService.class));
        }
    }

    public static void hideFlowWindowService(Context context) {
        if (isWorked(context, FloatWindowService.class.getName())) {
            sendState(context, FloatWindowService.isDead);
        }
    }

    private static void sendState(Context context, int msg) {
        Intent intent = new Intent(FloatWindowService.UPDATE_ACTION);
        intent.putExtra("msg", msg);
        context.sendBroadcast(intent);
    }
}
