/*
 * Presenter that loads the recommendations for a sale through the inherited Request get and passes
 * the model to GoodsDetailRecomendView on success or on failure. Unlike the detail request, it
 * shows no loading state and changes no layout. An item click routes the clicked bean's url to
 * ChooseGoodsTypePersenter.
 */
package com.zentera.womaiwopai.mvp.persenter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.view.View;

import com.obsadex.frame.net.Request;
import com.obsadex.frame.net.RequestCallback;
import com.obsadex.frame.utils.UtilsSystemAndroid;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.mvp.iview.GoodsDetailRecomendView;
import com.zentera.womaiwopai.mvp.model.GoodsDetailRecomendModel;
import com.zentera.womaiwopai.utils.AndroidUtils;

import java.util.HashMap;

public class GoodsDetailRecomendPersenter extends Request{

    private GoodsDetailRecomendView mIView;
    private Activity activity;
    private Context context;

    public GoodsDetailRecomendPersenter(Activity mActivity, GoodsDetailRecomendView mView) {
        activity=mActivity;
        mIView=mView;
    }


    public void postRequest( String saleid){

        HashMap<String, String> map=new HashMap<String, String>();
        map.put("saleid",saleid);
        // The same User-Agent string is sent both as a request parameter and as a header.
        map.put("User-Agent", String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID, "CustomerUserAgent:ShopArtAndroid AppInfo-",
                "auction-android", Build.VERSION.RELEASE,
                UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp())));

        setUserParams(map);

        HashMap<String, String> mapHeader=new HashMap<String, String>();
        mapHeader.put("uk",User.getInstance().getUk());
        mapHeader.put("deviceid", AndroidUtils.getDeviceId(WomaiwopaiApp.getApp()));

        mapHeader.put("User-Agent", String.format("(Linux; Android %s; %s Build/%s) %s(%s/%s/%s)",
                Build.VERSION.RELEASE, Build.MANUFACTURER, Build.ID, "CustomerUserAgent:ShopArtAndroid AppInfo-",
                "auction-android", Build.VERSION.RELEASE,
                UtilsSystemAndroid.getVersionName(WomaiwopaiApp.getApp())));
        setHeaderParams(mapHeader);
        get(new RequestCallback() {
            @Override
            public void onRequestSuccess(Object dataResult){

                // The whole model is passed on, not only its value. A result of any other type
                // throws ClassCastException.
                GoodsDetailRecomendModel mData=((GoodsDetailRecomendModel)dataResult);

                mIView.httpRecomendSuccess(mData);

            }
            @Override
            public void onRequestFailure(Object dataResult) {
                GoodsDetailRecomendModel mBean=(GoodsDetailRecomendModel) dataResult;


                mIView.httpRecomendError(mBean);


            }

        });
    }

    /**
     * object must be a GoodsDetailRecomendModel.ValueBean. Its url, with the activity, decides
     * where ChooseGoodsTypePersenter navigates.
     */
    public void onRecommendOnItemClickListener(View view, int position, Object object) {
        GoodsDetailRecomendModel.ValueBean mBean= (GoodsDetailRecomendModel.ValueBean)object;
        ChooseGoodsTypePersenter.intentGooodsType(mBean.getUrl(),activity);
    }
}
