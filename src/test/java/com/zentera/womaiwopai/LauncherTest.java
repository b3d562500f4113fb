package com.zentera.womaiwopai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stub.server.StubServer;

/**
 * Starts the app from its launcher entry in the manifest and follows it to the home screen, printing
 * what each screen shows (the texts of its visible views) on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    private static final String ANDROID_ID = "6f2b8c41d09e7a35";
    private String lastShown = "";

    @Test
    public void launcherReachesHomeScreenWithItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // a phone has an ANDROID_ID, which the first start reports; a Robolectric device has none of its own
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, ANDROID_ID);
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> launchers = app.getPackageManager().queryIntentActivities(main, 0);
        assertEquals(1, launchers.size());
        main.setClassName(app, launchers.get(0).activityInfo.name);

        Activity screen = start(main);
        Intent next = null;
        // The splash waits for replies from the server and for its own timers: idle the main
        // looper, move the clock on and give the network threads real time, until it starts the
        // next screen.
        for (int i = 0; i < 600 && next == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            show(screen);
            next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() == null) {
                // not a screen of the app (e.g. the system's permission request)
                System.out.println("== (" + next.getAction() + ")");
                next = null;
            }
        }
        assertNotNull(screen.getClass().getSimpleName() + " started no other screen", next);
        assertNull("error dialog shown", visibleDialog());
        assertEquals("com.zentera.womaiwopai.common.activity.HomeActivity", next.getComponent().getClassName());
        assertTrue(screen.isFinishing());
        // the first start reported the device
        assertTrue("no first-start report", TestServer.waitFor(() -> StubServer.device(ANDROID_ID) != null));
        Map<String, String> device = StubServer.device(ANDROID_ID);
        assertEquals(Build.MODEL, device.get("model"));
        assertEquals(ANDROID_ID, device.get("inappid"));

        Activity home = start(next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        show(home);
        List<String> texts = visibleTexts(home.getWindow().getDecorView());
        for (String tab : app.getResources().getStringArray(R.array.home_tab_titles)) {
            assertTrue("home shows tab " + tab, texts.contains(tab));
        }
    }

    @SuppressWarnings("unchecked")
    private Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        Activity activity = controller.get();
        show(activity);
        return activity;
    }

    /** Prints the screen's visible texts (and those of a dialog over it) when they change. */
    private void show(Activity activity) {
        List<String> texts = visibleTexts(activity.getWindow().getDecorView());
        Dialog dialog = visibleDialog();
        if (dialog != null) {
            texts.add("[dialog] " + visibleTexts(dialog.getWindow().getDecorView()));
        }
        String shown = activity.getClass().getSimpleName() + ": " + texts;
        if (!shown.equals(lastShown)) {
            System.out.println("== " + shown);
            lastShown = shown;
        }
    }

    private static Dialog visibleDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    private static List<String> visibleTexts(View view) {
        List<String> texts = new ArrayList<String>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
