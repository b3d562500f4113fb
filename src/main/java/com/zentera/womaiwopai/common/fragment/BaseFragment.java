/*
 * Base for support-library fragments that gives subclasses a loading dialog, a GIF loading overlay
 * and a Handler through which proxies deliver results. A proxy result arrives as a Message whose
 * obj is a ProxyEntity, and it is passed to onResponse only while the fragment is still added and
 * not detached. mActivity is captured in onCreate, so the loading dialog needs onCreate to have
 * run first. startGifLoading and stopGifLoading use the views that initGifLoading looks up, so
 * initGifLoading must come first.
 */
package com.zentera.womaiwopai.common.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.felipecsl.gifimageview.library.GifImageView;
import com.zentera.uicomponent.conponent.dialog.LoadingProgressDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * 所有fragment需要继承的类
 */

public class BaseFragment extends Fragment {

    /**
     * 当前的Activity对象.
     */
    protected Activity mActivity;
    /**
     * 当前类名.
     */
    private final String mName = this.getClass().getSimpleName();

    /**
     * Created along with the fragment, so subclasses can hand it to proxies before any view
     * exists.
     */
    private final Handler mProxyCallbackHandler = new MyHandler(this);


    /**
     * 加载进度框
     */
    private LoadingProgressDialog mLoading;

    private GifImageView gifView;
    private RelativeLayout resLayout;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }


    /**
     * The初始化Name.
     *
     * @return 获取类名称
     */
    protected String getName() {
        return mName;
    }

    /**
     * 构造Proxy完成，将调用onResponse.
     *
     * @param entity the entity
     */
    protected void onResponse(ProxyEntity entity) {
    }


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
        // The text takes effect only when the dialog is first built; later calls reuse that dialog
        // until dismissLoading clears the field.
        if (mLoading == null) {
            mLoading = new LoadingProgressDialog.Builder(mActivity)
                    .setCancelable(false)
                    .setText(showText)
                    .create();
        }
        try {
            // isRemoving is true while the fragment is being taken off its activity, so no dialog
            // is shown then; a failing show is logged, not thrown.
            if(!isRemoving()) {
                mLoading.show();
            }
        }catch (Exception e){
            Log.d(mName, " mLoading.show() error");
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

    protected Handler getProxyCallbackHandler() {
        return mProxyCallbackHandler;
    }

    /**
     * Static and holding the fragment only through a WeakReference, so queued messages do not keep
     * a finished fragment reachable.
     */
    private static class MyHandler extends Handler {
        private final WeakReference<BaseFragment> mFragment;

        public MyHandler(BaseFragment fragment) {
            mFragment = new WeakReference<BaseFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // A message with a null obj is dropped silently; an obj of another type is logged
            // under the fragment tag, or under the handler class name once the fragment has been
            // collected.
            if (mFragment != null && msg != null && msg.obj != null) {
                if (msg.obj instanceof ProxyEntity) {
                    ProxyEntity entity = (ProxyEntity) msg.obj;
                    if (mFragment.get() != null && mFragment.get().isAdded() && !mFragment.get().isDetached()) {
                        mFragment.get().onResponse(entity);
                    }
                } else {
                    BaseFragment fragment = mFragment.get();
                    Log.e(fragment != null ? fragment.getTag() : MyHandler.class.getSimpleName(), "proxy callback object is not ProxyEntity");
                }
            }
        }
    }

    /**
     * resoutId names the GIF view, while the container is always found by the fixed
     * layout_loading_linear id.
     */
    public void initGifLoading(View mView, int resoutId) {
        resLayout = (RelativeLayout) mView.findViewById(R.id.layout_loading_linear);
        gifView = (GifImageView) mView.findViewById(resoutId);

        InputStream is = null;
        try {
            is = getActivity().getResources().openRawResource(R.raw.loading_gif);
            // Copies the raw GIF in 2048-byte chunks until read returns -1, then hands the whole
            // array to the view and starts the animation; the stream is closed in finally even
            // when reading fails.
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] b = new byte[2048];
            int len = 0;
            while ((len = is.read(b, 0, 2048)) != -1) {
                baos.write(b, 0, len);
            }
            baos.flush();
            byte[] bytes = baos.toByteArray();
            gifView.setBytes(bytes);
            startGifLoading();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void startGifLoading() {
        gifView.startAnimation();
        resLayout.setVisibility(View.VISIBLE);
        gifView.setVisibility(View.VISIBLE);
    }

    public void stopGifLoading() {
        gifView.stopAnimation();
        gifView.clear();
        resLayout.setVisibility(View.GONE);
        gifView.setVisibility(View.GONE);
    }
}
