/*
 * Dialog fragment base that builds one non-cancelable loading dialog on demand and shows it only
 * while the host activity is not finishing. Dismissing it drops the dialog, so the next show
 * builds a new one.
 */
package com.zentera.womaiwopai.common.fragment;

import android.app.DialogFragment;

import com.zentera.uicomponent.conponent.dialog.LoadingProgressDialog;

/**
 * 所有fragment需要继承的类
 */

public class BaseDialogFragment extends DialogFragment {


    /**
     * 加载进度框
     */
    private LoadingProgressDialog mLoading;

    /**
     * The默认展示加载类.
     */
    public void showLoading() {
        showLoading("");
    }

    /**
     * 自定义提示语.
     *
     * @param showText 提示语
     */
    public void showLoading(String showText) {
        // The text is applied only when the dialog is built, so a second call before
        // dismissLoading reuses the old dialog and ignores the new text.
        if (mLoading == null) {
            mLoading = new LoadingProgressDialog.Builder(getActivity())
                    .setCancelable(false)
                    .setText(showText)
                    .create();
        }
        try {
            if (!getActivity().isFinishing()) {
                mLoading.show();
            }
        } catch (Exception e) {
            System.out.println(" mLoading.show() error");
        }
    }

    /**
     * 取消加载框的显示.
     */
    public void dismissLoading() {
        if (mLoading != null && mLoading.isShowing()) {
            mLoading.dismiss();
            mLoading = null;
        }
    }

}
