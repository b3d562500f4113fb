package com.tencent.smtt.sdk;

/**
 * Stand-in for the Tencent X5 browser engine's web storage: only the quota answer a page's
 * application cache asks for.
 */
public class WebStorage {

    public interface QuotaUpdater {
        void updateQuota(long newQuota);
    }
}
