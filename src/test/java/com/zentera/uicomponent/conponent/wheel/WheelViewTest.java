package com.zentera.uicomponent.conponent.wheel;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WheelViewTest {

    private int selected = -1;

    private WheelView wheel(boolean cyclic) {
        WheelView wheel = new WheelView(RuntimeEnvironment.getApplication());
        wheel.setVisibleItems(5);
        wheel.setCyclic(cyclic);
        wheel.setAdapter(new ArrayWheelAdapter<Integer>(new Integer[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12}));
        wheel.addChangingListener(new OnWheelChangedListener() {
            public void onChanged(WheelView w, int oldValue, int newValue) {
                selected = newValue;
            }
        });
        wheel.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
        return wheel;
    }

    /** Drags by rows (positive = finger up, towards later items) and lifts the finger. */
    private void drag(WheelView wheel, float rows) {
        float row = wheel.getHeight() / 5f;
        long t = SystemClock.uptimeMillis();
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 400, 0));
        for (int i = 1; i <= 10; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 10, 400 - row * rows * i / 10, 0));
        }
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 400 - row * rows, 0));
    }

    @Test
    public void dragSnapsToNearestItemAndStopsAtTheEndsUnlessCyclic() {
        WheelView wheel = wheel(false);
        wheel.setSelectedContent("3");
        assertEquals(2, selected);
        drag(wheel, 2.6f);
        assertEquals(5, selected);
        drag(wheel, -1.3f);
        assertEquals(4, selected);
        drag(wheel, 20);
        assertEquals(11, selected);

        WheelView cyclic = wheel(true);
        cyclic.setSelectedContent("12");
        drag(cyclic, 2);
        assertEquals(1, selected);
    }
}
