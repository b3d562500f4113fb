/*
 * Shares a web link to a WeChat chat or to Moments through the WeChat SDK. A local image path is
 * decoded at once, while a remote image is first loaded with xUtils and the share is sent from the
 * success callback. A load error only shows a failure toast and sends nothing. Before each send,
 * the share type and link are recorded in the model-layer singleton of the same name, and the
 * thumbnail is scaled to a square.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.config.OpenPlatformConfig;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 商品分享到微信好友/朋友圈：网页链接，配图可以是网络图片或本地生成的分享图片。
 */
public class WeiXinDataManager {

    /**
     * The thumbnail side in pixels; images that are not square are stretched to fit it.
     */
    private static final int THUMB_SIZE = 150;

    private static WeiXinDataManager instance;

    /**
     * Created on first call and reused after that.
     */
    public static WeiXinDataManager getInstance() {
        if (instance == null) {
            instance = new WeiXinDataManager();
        }
        return instance;
    }

    /**
     * @param type       0 微信好友 1 朋友圈
     * @param img        图片地址；localImage为true时是本地文件路径
     * @param localImage 图片是否本地文件
     */
    public void shareWechat(final Activity activity, final int type, final String title, final String detail,
                            final String url, String img, boolean localImage) {
        if (localImage) {
            // decodeFile returns null for a missing or undecodable file; the link is then shared
            // without a thumbnail.
            send(activity, type, title, detail, url, BitmapFactory.decodeFile(img));
            return;
        }
        x.image().loadDrawable(img, ImageOptions.DEFAULT, new Callback.CommonCallback<Drawable>() {
            @Override
            public void onSuccess(Drawable result) {
                // The cast requires the loaded drawable to be a BitmapDrawable.
                send(activity, type, title, detail, url, ((BitmapDrawable) result).getBitmap());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                UtilsToast.showToast("分享失败");
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void send(Activity activity, int type, String title, String detail, String url, Bitmap bitmap) {
        // An API object is created and registered with the share app id on every send.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, OpenPlatformConfig.WX_SHARE_APP_ID);
        api.registerApp(OpenPlatformConfig.WX_SHARE_APP_ID);
        // 分享回调(WXEntryActivity)按这里记下的类型和链接上报
        com.zentera.womaiwopai.common.model.WeiXinDataManager.getInstance().setShareType(type + 1);
        com.zentera.womaiwopai.common.model.WeiXinDataManager.getInstance().setShareUrl(url);

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = detail;
        if (bitmap != null) {
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The millisecond timestamp gives each request its own transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // Any type other than 0 is sent to Moments.
        req.scene = type == 0 ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
        api.sendReq(req);
    }
}
