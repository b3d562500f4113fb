package com.tencent.smtt.export.external.interfaces;

/**
 * Stand-in for the Tencent X5 browser engine's answer handle for a certificate error. The app's
 * client neither proceeds nor cancels, so it has nothing to call; the load stays held.
 */
public class SslErrorHandler {
}
