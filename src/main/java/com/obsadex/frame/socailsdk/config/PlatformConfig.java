package com.obsadex.frame.socailsdk.config;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方平台配置, one entry per platform.
 */
public class PlatformConfig {

    private static final Map<PlatformIssue, Platform> configs = new HashMap<>();

    public static synchronized Platform getPlatformConfig(PlatformIssue issue) {
        Platform platform = configs.get(issue);
        if (platform == null) {
            platform = new Platform();
            configs.put(issue, platform);
        }
        return platform;
    }

    /**
     * 平台信息: the app id registered with the platform.
     */
    public static class Platform {
        public String appId;
    }
}
