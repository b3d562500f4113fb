/*
 * Holds one Volley RequestQueue for the whole app. It is created on the first getInstance call
 * from that caller's application context; later calls return it and ignore their context argument.
 */
package com.zentera.womaiwopai.http;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's one Volley request queue, made on first use from the application context.
 */
public class AppHttpSingleton {
    private static AppHttpSingleton instance;
    private RequestQueue mRequestQueue;

    private AppHttpSingleton(Context context) {
        // Using the application context means the queue does not hold on to an activity that was
        // passed in.
        mRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized so that two threads making the first call at once cannot build two queues.
     */
    public static synchronized AppHttpSingleton getInstance(Context context) {
        if (instance == null) {
            instance = new AppHttpSingleton(context);
        }
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }
}
