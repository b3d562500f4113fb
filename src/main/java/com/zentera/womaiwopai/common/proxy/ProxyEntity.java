package com.zentera.womaiwopai.common.proxy;

/**
 * One proxy result as the screens receive it: the action names the request, errorCode tells
 * success (0) from failure, data carries the bean, list or message, type tells variants apart.
 */
public class ProxyEntity {
    private String action;
    private int errorCode;
    private Object data;
    private int type;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
