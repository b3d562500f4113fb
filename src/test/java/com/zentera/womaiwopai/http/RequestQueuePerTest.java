package com.zentera.womaiwopai.http;

import com.android.volley.RequestQueue;

import java.lang.reflect.Field;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric plugin (META-INF/services): each test's application starts with a new Volley queue, as a new
 * process would. Robolectric drops the main looper's pending messages when a test ends, so a reply that came
 * too late for one test never finishes its request in the queue that AppHttpSingleton keeps for the JVM; Volley
 * then holds back every later request to the same URL behind it, and the next test that asks waits for ever.
 * The old queue's requests are cancelled, so their late replies don't reach the last test's screens.
 */
public class RequestQueuePerTest implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        try {
            Field instance = AppHttpSingleton.class.getDeclaredField("instance");
            Field queue = AppHttpSingleton.class.getDeclaredField("mRequestQueue");
            instance.setAccessible(true);
            queue.setAccessible(true);
            Object old = instance.get(null);
            if (old != null) {
                RequestQueue requests = (RequestQueue) queue.get(old);
                requests.cancelAll(request -> true);
                requests.stop();
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
