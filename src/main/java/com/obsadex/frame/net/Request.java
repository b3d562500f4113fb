/*
 * Builds and sends HTTP requests through xUtils for a request subclass. The constructor resolves
 * the full URL and the public parameters by reflection, keyed on the runtime class. Callers may
 * then set user parameters and headers before calling get or upload. createParams merges all
 * parameter sources into one RequestParams, and XUtilsCall turns the response into a result object
 * for the callback.
 */
package com.obsadex.frame.net;

import com.obsadex.frame.ObsaDex;
import com.obsadex.frame.net.biz.BaseClassLoader;
import com.obsadex.frame.net.biz.BaseResult;
import com.obsadex.frame.net.biz.XUtilsCall;
import com.obsadex.frame.utils.SysoutUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class Request<R extends BaseResult> {

    //储存请求参数
    private HashMap<String, Object> mArguments = new HashMap<>();
    //公共参数
    private HashMap<String, String> mMap = new HashMap<>();
    //用户定义参数
    private HashMap<String, String> userMap = new HashMap<>();
    //用户定义Header参数
    private HashMap<String, String> headerMap = new HashMap<>();
    //请求接口地址
    private String url;

    /**
     * Uses this.getClass(), so the subclass's simple name picks the config class: a subclass named
     * LoginPersenter reads the path field of ApiConfig$LoginParams. If any lookup throws, the
     * error is only logged; url may then stay null and mMap keeps its empty default.
     */
    public Request() {
        System.out.println("init requrest");
        try {
            String API_URL = ObsaDex.getInstance().url;
            String path = BaseClassLoader.getAttr("path", this.getClass(), ObsaDex.getInstance().context);
            // Public parameters always come from ApiConfig$PublicParams, whatever the subclass is.
            mMap = BaseClassLoader.getPublicParams(this.getClass(), ObsaDex.getInstance().context);
            url = API_URL + path;
        } catch (IllegalAccessException e) {
            e.printStackTrace();
            SysoutUtils.out("error----" + e.getMessage());
        } catch (InstantiationException e) {
            e.printStackTrace();
            SysoutUtils.out("error----" + e.getMessage());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            SysoutUtils.out("error----" + e.getMessage());
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
            SysoutUtils.out("error----" + e.getMessage());
        }
    }

    /**
     * 用户添加参数
     *
     * @param params
     */
    public void setUserParams(HashMap<String, String> params) {
        // Replaces the map instead of merging into it; it must not be null, since createParams
        // iterates it.
        this.userMap = params;
    }

    /**
     * header参数
     *
     * @param params
     */
    public void setHeaderParams(HashMap<String, String> params) {
        // Also replaces rather than merges, and null is not allowed for the same reason.
        this.headerMap = params;
    }

    /**
     * 请求接口方法
     *
     * @param callback
     */
    public void get(RequestCallback<R> callback) {
        // Passing null for method params means no file parts are added to a GET.
        RequestParams req = createParams(null, this.url);
        SysoutUtils.out("url-----" + req.toString());
        org.xutils.x.http().get(req, new XUtilsCall<R>(callback, this.getClass()));
    }

    /**
     * 文件上传
     *
     * @param callback
     * @param file     文件路径
     */
    public void upload(RequestCallback<R> callback, String file) {
        HashMap<String, String> uploadMethodMap = new HashMap<>();
        // "file_key" becomes the form field name, and the path is resolved to a File in
        // createParams.
        uploadMethodMap.put("file_key", file);
        RequestParams req = createParams(uploadMethodMap, this.url);
        SysoutUtils.out("url-----" + req.toString());
        // Uploads go as POST so the file can travel as a body part.
        x.http().post(req, new XUtilsCall<R>(callback, this.getClass()));
    }

    /**
     * Adds public parameters first, then headers, then user parameters, then file body parts.
     */
    private RequestParams createParams(HashMap<String, String> methodParams, String url) {
        RequestParams req = new RequestParams(url);
        Iterator<String> keys = mMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            req.addParameter(key, mMap.get(key));
        }
        keys = headerMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            req.addHeader(key, headerMap.get(key));
        }
        keys = userMap.keySet().iterator();
        while (keys.hasNext()) {
            String key = keys.next();
            req.addParameter(key, userMap.get(key));
        }
        if (methodParams != null) {
            keys = methodParams.keySet().iterator();
            while (keys.hasNext()) {
                String key = keys.next();
                // key is the form field name, value is the file path
                File mFile = new File(methodParams.get(key));
                // A path that does not exist is logged and skipped, so the request is still sent,
                // without that file.
                if (mFile!=null && mFile.exists()){
                    req.addBodyParameter(key, mFile);
                }else {
                    SysoutUtils.out("file_error============文件路径异常");
                }
            }
        }

        return req;
    }
}
