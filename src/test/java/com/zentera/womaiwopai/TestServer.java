package com.zentera.womaiwopai;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zentera.womaiwopai.common.model.CityDataManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * For tests that talk to the stand-in server: wait for its replies, log in through LoginProxy, wait for
 * the region data that address lists are read against, and open screens that are closed again after the test.
 */
public final class TestServer {

    private static final List<ActivityController<?>> OPENED = new ArrayList<ActivityController<?>>();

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

    /**
     * Waits for the region data (CityDataManager), which fills its lists on a thread of its own when it is first
     * asked for: an address list that arrives meanwhile is read against half-filled lists and fails. Its last
     * district (res/raw/district.json) found means all three lists are filled.
     */
    public static void loadRegions() throws Exception {
        CityDataManager regions = CityDataManager.getInstance(RuntimeEnvironment.getApplication());
        boolean loaded = waitFor(() -> {
            try {
                return !regions.getDistrictNameById(13).isEmpty();
            } catch (RuntimeException filling) {
                return false;
            }
        });
        if (!loaded) {
            throw new AssertionError("the region data did not load");
        }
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

    /** Sets up the screen and keeps it to be closed by closeScreens. */
    public static <T extends Activity> T open(ActivityController<T> screen) {
        OPENED.add(screen.setup());
        return screen.get();
    }

    /** Closes the screens opened since the last call, so they stop answering the app's notifications and polls. */
    public static void closeScreens() {
        for (ActivityController<?> screen : OPENED) {
            screen.pause().stop().destroy();
        }
        OPENED.clear();
    }
}
