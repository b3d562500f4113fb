/*
 * Declares an empty class in the proxy package, with no fields or methods.
 */
package com.zentera.womaiwopai.common.proxy;

public class RetrievePasswordProxy {
}
