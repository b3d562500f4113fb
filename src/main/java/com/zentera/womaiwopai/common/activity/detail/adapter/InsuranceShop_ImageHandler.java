/*
 * Turns the pages of a ScrollViewPagerApdater's viewPager on a timer, reaching the adapter through
 * a weak reference. Each message first cancels any pending update on the adapter's handler.
 * MSG_UPDATE_IMAGE advances one page and schedules the next update. MSG_BREAK_SILENT restarts the
 * cycle, MSG_PAGE_CHANGED records arg1 as the current page, and any other code leaves paging
 * stopped.
 */
package com.zentera.womaiwopai.common.activity.detail.adapter;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public class InsuranceShop_ImageHandler extends Handler {

    public static final int MSG_UPDATE_IMAGE = 1;
    public static final int MSG_KEEP_SILENT = 2;
    public static final int MSG_BREAK_SILENT = 3;
    public static final int MSG_PAGE_CHANGED = 4;

    /**
     * Time between automatic page turns, in milliseconds.
     */
    public static final long MSG_DELAY = 3000;

    /**
     * Advanced by one on each update and overwritten by MSG_PAGE_CHANGED, so paging continues from
     * the page last reported.
     */
    private int currentItem = 0;

    private WeakReference<ScrollViewPagerApdater> weakReference;

    public InsuranceShop_ImageHandler(WeakReference<ScrollViewPagerApdater> wk) {
        weakReference = wk;

    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        ScrollViewPagerApdater activity = weakReference.get();
        if (activity == null) {
            //Activity is null
            return;
        }

        if (activity.InsuranceShop_handler.hasMessages(InsuranceShop_ImageHandler.MSG_UPDATE_IMAGE)) {
            activity.InsuranceShop_handler.removeMessages(InsuranceShop_ImageHandler.MSG_UPDATE_IMAGE);
        }

        switch (msg.what) {
            case MSG_UPDATE_IMAGE:
                currentItem++;
                activity.viewPager.setCurrentItem(currentItem);

                activity.InsuranceShop_handler.sendEmptyMessageDelayed(InsuranceShop_ImageHandler.MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_BREAK_SILENT:
                activity.InsuranceShop_handler.sendEmptyMessageDelayed(InsuranceShop_ImageHandler.MSG_UPDATE_IMAGE, MSG_DELAY);
                break;
            case MSG_PAGE_CHANGED:
                currentItem = msg.arg1;
                break;
            default:
                break;
        }
    }
}
