package com.zentera.uicomponent.conponent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CountDownButtonTest {

    @Test
    public void locksForSixtySecondsOrUntilCancelled() {
        CountDownButton button = new CountDownButton(RuntimeEnvironment.getApplication());
        button.setText("获取验证码");

        button.startCountDown();
        // between two ticks: a frame that a screen left by an earlier test draws can move the shared clock on a little,
        // so a check at a whole second may come just before its tick
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(29500));
        assertFalse(button.isEnabled());
        assertEquals("31s", button.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());

        button.startCountDown();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        button.cancelCountDown();
        assertTrue(button.isEnabled());
        assertEquals("获取验证码", button.getText().toString());
    }
}
