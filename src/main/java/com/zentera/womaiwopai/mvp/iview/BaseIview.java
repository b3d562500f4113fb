/*
 * Generic view callback receiving one result object on success or error.
 */
package com.zentera.womaiwopai.mvp.iview;

public interface BaseIview<T> {
    void httpSuccess(T baseResult);

    void httpError(T baseResult);
}
