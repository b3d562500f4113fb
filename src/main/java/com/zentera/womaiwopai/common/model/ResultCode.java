/*
 * Integer result codes: 0 for success, 10 for failure and 103 for a login error.
 */
package com.zentera.womaiwopai.common.model;

public class ResultCode {
    public static final int SUCCESS = 0;
    public static final int FAIL = 10;

    public static final int LOGIN_ERROR = 103;
}
