/*
 * Prints log text to standard output, which Android routes to logcat.
 */
package com.obsadex.frame.utils;

/**
 * 日志输出
 */
public class SysoutUtils {

    public static void out(String msg) {
        System.out.println(msg);
    }
}
