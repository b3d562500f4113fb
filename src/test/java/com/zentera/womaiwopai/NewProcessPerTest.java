package com.zentera.womaiwopai;

import com.android.volley.RequestQueue;
import com.zentera.womaiwopai.http.AppHttpSingleton;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric plugin (META-INF/services): each test's application starts with what a new process starts with,
 * where the app keeps state for the JVM:
 * - a new Volley queue. Robolectric drops the main looper's pending messages when a test ends, so a reply that
 *   came too late for one test never finishes its request in the queue that AppHttpSingleton keeps; Volley then
 *   holds back every later request to the same URL behind it, and the next test that asks waits for ever. The
 *   old queue's requests are cancelled, so their late replies don't reach the last test's screens.
 * - no DataChangeNotification observers: the screens an earlier test left open would otherwise answer this
 *   test's notifications, on a looper that has been reset since.
 */
public class NewProcessPerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Object old = take(AppHttpSingleton.class, "instance");
            if (old != null) {
                Field queue = AppHttpSingleton.class.getDeclaredField("mRequestQueue");
                queue.setAccessible(true);
                RequestQueue requests = (RequestQueue) queue.get(old);
                requests.cancelAll(request -> true);
                requests.stop();
            }
            take(DataChangeNotification.class, "instance");
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Clears a class's static singleton field, so the next getInstance makes a new one; answers the old one. */
    private static Object take(Class<?> owner, String name) throws ReflectiveOperationException {
        Field instance = owner.getDeclaredField(name);
        instance.setAccessible(true);
        Object old = instance.get(null);
        instance.set(null, null);
        return old;
    }
}
