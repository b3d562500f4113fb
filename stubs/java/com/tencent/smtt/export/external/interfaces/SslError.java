package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 browser engine's certificate error of a page load. The app's
 * client reads nothing from it.
 */
public class SslError {
}
