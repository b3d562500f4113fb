/*
 * Adapts an xUtils string callback to RequestCallback. A body is either parsed into the model
 * class named after the request class, or turned into a failure result. Errors produce a new model
 * instance with code "0" and the message, if there is one. Cancel and finish have no effect.
 */
package com.obsadex.frame.net.biz;

import android.text.TextUtils;

import com.obsadex.frame.net.RequestCallback;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsJSON;

import org.xutils.common.Callback;

public class XUtilsCall<R extends BaseResult> implements Callback.CommonCallback<String> {

    //接口回调
    private final RequestCallback<R> callback;
    //获取自定义JavaBean名称
    private Class clz;

    public XUtilsCall(RequestCallback<R> callback, Class clz) {
        this.clz = clz;
        this.callback = callback;

    }

    @Override
    public void onSuccess(String result) {
        // The body goes to the failure path when UtilsJSON.isValidate returns true; only the else
        // branch parses it.
        if (UtilsJSON.isValidate(result)) {
            R r = (R) newResultInstance(BaseClassLoader.getFieldModelParams(clz));
            SysoutUtils.out("json----error"+result);
            r.setmCode("0");
            r.setmMessage("error");
            callback.onRequestFailure(r);
        } else {
            // Parses the raw body into the model class found for clz and casts it to R.
            R r1 = (R) UtilsJSON.getJavaBean(result, BaseClassLoader.getFieldModelParams(clz));
            callback.onRequestSuccess(r1);
            System.out.println(result);
        }
    }

    @Override
    public void onError(Throwable ex, boolean isOnCallback) {
        SysoutUtils.out("接口异常" + ex.getMessage());
        // A null or empty error message is not copied into the result.
        R r = (R) newResultInstance(BaseClassLoader.getFieldModelParams(clz));
        // Code "0" marks a failure on both the bad-body path and the error path.
        r.setmCode("0");
        if (!TextUtils.isEmpty(ex.getMessage())) {
            r.setmMessage(ex.getMessage());
        }
        callback.onRequestFailure(r);
    }

    @Override
    public void onCancelled(Callback.CancelledException cex) {

    }

    @Override
    public void onFinished() {

    }

    /**
     * Needs an accessible no-arg constructor; if creation throws, the stack trace is printed and
     * null is returned.
     */
    protected R newResultInstance(Class<R> mResultClass) {
        R data = null;
        try {
            data = mResultClass.newInstance();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return data;
    }
}
