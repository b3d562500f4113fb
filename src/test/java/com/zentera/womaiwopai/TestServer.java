package com.zentera.womaiwopai;

import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * For tests that talk to the stand-in server: wait for its replies, and log in through LoginProxy.
 */
public final class TestServer {

    private TestServer() {
    }

    /** Runs the main looper, giving the server real time, until the condition holds (at most 10 s). */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Logs in as the app does (/user/init, then /user/login); answers whether the server took it. */
    public static boolean logIn(String phone, String password) throws Exception {
        User.getInstance().setUk("");
        final List<ProxyEntity> replies = new ArrayList<ProxyEntity>();
        LoginProxy proxy = new LoginProxy(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                replies.add((ProxyEntity) msg.obj);
            }
        }, RuntimeEnvironment.getApplication());
        proxy.loginInit();
        waitFor(() -> replies.size() == 1);
        proxy.requestLogin(phone, password);
        waitFor(() -> replies.size() == 2);
        return User.getInstance().isLogin();
    }
}
