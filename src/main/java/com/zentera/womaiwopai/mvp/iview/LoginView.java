/*
 * Login callbacks: a code and message on success, error text otherwise.
 */
package com.zentera.womaiwopai.mvp.iview;

public interface LoginView {
    void LoginResultSuccess(int code, String msg);

    void LoginResultError(String error);
}
