/*
 * The platforms the social layer knows; each value keys both a handler and a config.
 */
package com.obsadex.frame.socailsdk.config;

/**
 * 第三方平台
 */
public enum PlatformIssue {
    WEIXIN
}
