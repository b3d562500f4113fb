/*
 * Sends a POST body in multipart/form-data form, built in memory. getBody writes one text part per
 * params entry, then one part holding the file's bytes read in 4096-byte chunks, then the closing
 * boundary. getBodyContentType names the same fixed boundary, so the two must stay in step. The
 * same params map is also passed to NormalPostRequest's constructor.
 */
package com.zentera.womaiwopai.http;

import com.android.volley.AuthFailureError;
import com.android.volley.Response;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONObject;

/**
 * A NormalPostRequest sent as multipart/form-data: the form fields plus one file part.
 */
public class MultipartRequest extends NormalPostRequest {
    /**
     * Parts are split on this text, so it must not appear inside any field value or file content.
     */
    private static final String BOUNDARY = "----WomaiwopaiFormBoundary";
    private String mFilePartName;
    private File mFile;
    private Map<String, String> mParams;

    public MultipartRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
                            String filePartName, File file, Map<String, String> params) {
        super(url, listener, errorListener, params);
        mFilePartName = filePartName;
        mFile = file;
        mParams = params;
    }

    @Override
    public String getBodyContentType() {
        return "multipart/form-data; boundary=" + BOUNDARY;
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            for (Map.Entry<String, String> entry : mParams.entrySet()) {
                // Each field becomes, for key "a" and value "1", "--" + BOUNDARY +
                // "\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n", encoded as UTF-8.
                bos.write(("--" + BOUNDARY + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n\r\n"
                        + entry.getValue() + "\r\n").getBytes("UTF-8"));
            }
            // The filename sent is the file's name without its path, and the part type is always
            // application/octet-stream.
            bos.write(("--" + BOUNDARY + "\r\n"
                    + "Content-Disposition: form-data; name=\"" + mFilePartName + "\"; filename=\"" + mFile.getName() + "\"\r\n"
                    + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
            // The whole file is copied into the byte buffer, so the body's memory grows with the
            // file size.
            FileInputStream in = new FileInputStream(mFile);
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                bos.write(buffer, 0, len);
            }
            in.close();
            // The leading CRLF ends the file bytes, and the trailing "--" after the boundary marks
            // the end of the body.
            bos.write(("\r\n--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            // An IOException while reading is turned into AuthFailureError, the one checked
            // exception getBody may throw, so Volley reports the request as failed.
            throw new AuthFailureError(e.getMessage(), e);
        }
        return bos.toByteArray();
    }
}
