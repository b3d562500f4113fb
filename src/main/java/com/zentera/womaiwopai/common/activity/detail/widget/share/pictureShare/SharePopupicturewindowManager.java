/*
 * Shows the picture share popup over an activity and connects it to sharing. showSharePopUp builds
 * a new SharePopupPictureWindow only when none is showing. It registers a listener that dismisses
 * the window and hands the share type, the share title, detail and url from mData, and the image
 * path to WeiXinDataManager.shareWechat. It dims the activity window to alpha 0.4 before showing
 * at the bottom. A dismiss listener restores alpha 1.0 on every way the window can close.
 * popDisimiss closes it from outside.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.share.pictureShare;

import android.app.Activity;
import android.content.Context;
import android.text.ClipboardManager;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.common.activity.detail.widget.share.WeiXinDataManager;
import com.zentera.womaiwopai.mvp.model.GoodsDetailModel;

public class SharePopupicturewindowManager {

    private GoodsDetailModel.ValueBean mData;
    private Activity activity;
    // 分享PopUpwindow
    public SharePopupPictureWindow sharePopupWindow = null;


    public SharePopupicturewindowManager(Activity context) {
        this.activity = context;
    }

    /**
     * mData is final so the anonymous listener can capture it for the share fields.
     */
    public void showSharePopUp(View view,  final GoodsDetailModel.ValueBean mData, String mSaleid) {

        // 分享 菜单
        if (sharePopupWindow == null || !sharePopupWindow.isShowing()) {

            // showAtLocation(View parent, int gravity, int x, int y)
            // parent:必须是当前Activity中的任意View对象即可，无特殊要求。
            // Gravity：是由Gravity类定义的常量。确定窗体的方位
            // x:相对于parent的x轴的偏移量
            // y:相对于parent的y轴的偏移量
            sharePopupWindow = new SharePopupPictureWindow(activity, mData,mSaleid,-1,-2);
            sharePopupWindow.setOnShareClick(new SharePopupPictureWindow.OnShareClick() {

                @Override
                public void setOnShareItemClick(int shareType,String photoPath) {
                    // Dismissing first also runs the dismiss listener below, so the activity is
                    // undimmed before sharing starts.
                    if (sharePopupWindow.isShowing()) {
                        // 开始【分享】
                        sharePopupWindow.dismiss();
                    }
                    WeiXinDataManager weiXinDataManager = new WeiXinDataManager();
                    weiXinDataManager.shareWechat(activity,
                            shareType,
                            mData.getShare().getTitle(),
                            mData.getShare().getDetail(),
                            mData.getShare().getUrl(),
                            photoPath,
                            true);

                }


                @Override
                public void setOnShareCancle() {
                }
            });

            // Restoring alpha here rather than in each click branch covers cancel, save, share and
            // popDisimiss alike.
            sharePopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                    params.alpha = 1.0f;
                    activity.getWindow().setAttributes(params);
                }
            });
            // The activity is dimmed before showAtLocation, so the popup appears over a darkened
            // screen.
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.alpha = 0.4f;
            activity.getWindow().setAttributes(params);
            sharePopupWindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * 拷贝链接到剪切板
     */
    private void copyShareUrl() {
        ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText("");
        UtilsToast.showToast("已复制链接到剪切板");
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }

    /**
     * Does nothing if no window has been created yet or it is already closed.
     */
    public void popDisimiss() {
        if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
            sharePopupWindow.dismiss();
        }
    }

}
