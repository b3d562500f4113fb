/*
 * Drives the guide screen under Robolectric and checks which activity its buttons start, read from
 * the application's shadow. The first test counts the pager's pages and presses the start button.
 * The second test jumps to the last page and waits for the interest grid to be filled from server
 * replies. It then selects a tag, submits it, and waits for the home screen to be started. Polling
 * goes through waitFor, which advances the main looper so those asynchronous replies are handled
 * before anything is read.
 */
package com.zentera.womaiwopai.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.GridView;

import com.zentera.womaiwopai.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The guide screen (declared, started by nothing in the tree): its pages lead to the home screen,
 * through the interest tags the stand-in offers.
 */
@RunWith(RobolectricTestRunner.class)
public class GuideImageTest {
    /**
     * Both tests use this; its shadow records the intents the guide screen starts, and each
     * getNextStartedActivity call removes and returns the oldest one.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void startButtonOpensHome() {
        GuideImageActivity guide = Robolectric.buildActivity(GuideImageActivity.class).setup().get();
        // Five pages, so index 4, used in the next test, is the last.
        assertEquals(5, ((ViewPager) guide.findViewById(R.id.guide_image_viewpager)).getAdapter().getCount());
        guide.findViewById(R.id.guide_image_start_button).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertTrue(guide.isFinishing());
    }

    @Test
    public void chosenTagsAreSentThenHomeOpens() throws Exception {
        GuideImageActivity guide = Robolectric.buildActivity(GuideImageActivity.class).setup().get();
        ViewPager pages = guide.findViewById(R.id.guide_image_viewpager);
        // Passing false skips the scroll animation, so the last page is current at once.
        pages.setCurrentItem(4, false);
        GridView tags = guide.findViewById(R.id.interest_gv);
        // The grid's adapter arrives only after a server reply, so the test polls for it instead
        // of reading it straight away.
        assertTrue(waitFor(() -> tags.getAdapter() != null && tags.getAdapter().getCount() > 0));

        // getView with a null convertView inflates a fresh row, so the text reflects the adapter's
        // current state for position 0.
        assertEquals("书画", ((CheckBox) tags.getAdapter().getView(0, null, tags)).getText().toString());

        // a chosen tag reads 不想看; the choice is sent and the stand-in's answer opens home
        tags.performItemClick(tags.getAdapter().getView(0, null, tags), 0, 0);
        assertEquals("不想看", ((CheckBox) tags.getAdapter().getView(0, null, tags)).getText().toString());
        guide.findViewById(R.id.interest_btn).performClick();
        // A one-element array lets the lambda keep the intent it polled, because a lambda can only
        // capture effectively final locals.
        Intent[] next = new Intent[1];
        assertTrue(waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(HomeActivity.class.getName(), next[0].getComponent().getClassName());
    }

    /**
     * Polls up to 300 times: each round moves the main looper clock on 50 ms, runs what is due,
     * and checks the condition, then sleeps 20 ms so background threads can post replies. At most
     * about 300 × 70 ms ≈ 21 s of real time; on timeout it returns false rather than throwing.
     */
    private static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
