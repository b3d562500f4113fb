/*
 * Keeps a floating avatar bubble on screen above other windows through WindowManager and opens a
 * one-to-one chat when the avatar is tapped. onCreate subscribes to chat-login notifications,
 * registers a receiver for UPDATE_ACTION, builds and attaches the bubble, then fetches the chat
 * contact's account, avatar and name from the server into SharedPreferences and the views.
 * Broadcasts carry an int "msg" code that shows, hides or stops the bubble and updates the unread
 * badge. They also carry product fields, which the click handler later reads. mHasShown records
 * whether mFloatLayout is attached, so the window manager never gets it added or removed twice.
 */
package com.zentera.womaiwopai.flowservice;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.CustomMessageConfig;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.session.SessionHelper;
import com.zentera.womaiwopai.chat.session.extension.CustomMessageAttachment;
import com.zentera.womaiwopai.common.component.CircleImageView;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.config.Config;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Implements OnDataChangeObserver so that each CHAT_LOGIN_CALL_BACK notification triggers
 * getNimUserInfo again.
 */
public class FloatWindowService extends Service implements OnDataChangeObserver {
    private final static String TAG = "FloatWindowService";
    /** 父视图容器 **/
    FrameLayout mFloatLayout;
    private CircleImageView mFloatView;
    private CircleImageView mFloatBG;
    private CircleImageView mFloatActionbuttonTips;
    private TextView mFlowChatText;
    private RelativeLayout mFloatParentRelaTips;
    private boolean isMove;
    WindowManager.LayoutParams wmParams;
    WindowManager mWindowManager;
    /**
     * SharedPreferences keys. getNimUserInfo writes all three, and startP2PMessageAnimActivity
     * reads the account id back as the chat target.
     */
    public static final String NIM_ACCID = "accid";
    public static final String NIM_ICON = "nimIcon";
    public static final String NIM_NICK = "nimNick";
    /**
     * Action MyReceiver listens for; senders put an int "msg" extra, an optional "unreadNum" and
     * the sale fields.
     */
    public static final String UPDATE_ACTION = "com.liang.lib.ACTIVE_NUMBER";

    private TextView mUnreadFake;

    public static int activeNumber = 1;
    /**
     * Codes compared with the "msg" extra in MyReceiver: isAlive shows the bubble and badge,
     * isDead hides the bubble, closeService stops the service, refreshServiceTips refreshes
     * visibility and badge.
     */
    public static int isAlive = 100;
    public static int isDead = 101;
    public static int closeService = -100;
    public static int refreshServiceTips = -110;
    /**
     * True while mFloatLayout is attached; show, hide and onDestroy check it before touching the
     * window manager.
     */
    private boolean mHasShown;

    /**
     * Product fields are overwritten by every broadcast, becoming null when an extra is absent,
     * and are read only when the avatar is tapped.
     */
    private String saleid;
    private String saleImage;
    private String saleTitle;
    private String salePrice;
    private String saleUrl;

    @Override
    public void onCreate() {
        super.onCreate();
        DataChangeNotification.getInstance().addObserver(IssueKey.CHAT_LOGIN_CALL_BACK, this);
        myReceiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(UPDATE_ACTION);
        registerReceiver(myReceiver, filter);

        // createFloatView must come before getNimUserInfo, because the request's success callback
        // writes into the views it looks up.
        createFloatView();
        getNimUserInfo();
    }

    public void createFloatView() {
        wmParams = new WindowManager.LayoutParams();
        WindowManager mWindowManager = (WindowManager) getApplication().getSystemService("window");
        // The local variable shadows the field, so it is copied into the field for hide, show and
        // onDestroy.
        this.mWindowManager = mWindowManager;

        //设置window type
        // 不加这个权限：android.permission.SYSTEM_ALERT_WINDOW，报android.view.WindowManager$BadTokenException: Unable to add window -- token null is not for an application
        String packname = getPackageName();
        // Asks the package manager whether this app holds the overlay permission.
        boolean permission = (PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(
                "android.permission.SYSTEM_ALERT_WINDOW",packname));
        // Above API 24 the type is always TYPE_PHONE; on API 24 or lower without the permission it
        // falls back to TYPE_TOAST, e.g. SDK 23 with no grant gets TYPE_TOAST.
        if(Build.VERSION.SDK_INT >24){
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
        }else {
            if(permission){
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }else {
                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }

        //设置图片格式
        wmParams.format = PixelFormat.RGBA_8888;
        // Not focusable, so key input keeps going to the window underneath the bubble.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        //调整悬浮窗口至右边
        wmParams.gravity = Gravity.RIGHT;

        LayoutInflater inflater = LayoutInflater.from(getApplication());
        //获取浮动窗口视图所在布局
        mFloatLayout = (FrameLayout) inflater.inflate(R.layout.float_window_layout, null);
        // Measured unconstrained before attaching only to learn its natural height for the y
        // offset; the width read on the next line is discarded.
        mFloatLayout.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
        //浮动窗口高宽
        mFloatLayout.getMeasuredWidth();

        int height = mFloatLayout.getMeasuredHeight();
        //设置x、y初始值
        wmParams.x = 0;
        // y is screen height minus bubble height minus changeHight(430); e.g. a 1920 screen, a 150
        // layout and a scaled value of 300 give 1470.
        wmParams.y = SceenMannage.getScreenHeight(getApplicationContext()) -height  - new SceenMannage(getApplicationContext()).changeHight(430);

        //设置悬浮窗口长宽数据
        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        mWindowManager.addView(mFloatLayout, wmParams);

        // Set right after addView so that hide and onDestroy know the view is attached.
        mHasShown = true;
        //浮动窗口按钮
        mFloatParentRelaTips = (RelativeLayout) mFloatLayout.findViewById(R.id.float_parent_rela_tips);
        mFloatBG = (CircleImageView) mFloatLayout.findViewById(R.id.float_bg);
        mFloatView = (CircleImageView) mFloatLayout.findViewById(R.id.float_actionbutton);// 头像
        mFloatActionbuttonTips = (CircleImageView) mFloatLayout.findViewById(R.id.float_actionbutton_tips);
        mFlowChatText = (TextView) mFloatLayout.findViewById(R.id.flow_chat_text);
        mUnreadFake = (TextView)mFloatLayout.findViewById(R.id.unread_fake);
        // getNimUserInfo only sets this label's text; its visibility stays as set here.
        mFlowChatText.setVisibility(View.INVISIBLE);

        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED));

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sale fields are read at tap time, so the most recent broadcast decides which
                // product, if any, is sent.
                startP2PMessageAnimActivity(saleid,saleImage,saleTitle,salePrice,saleUrl,getApplicationContext());
            }
        });
    }

    @Override
    public void onDestroy() {
        Log.e(TAG,"onDestroy");
        super.onDestroy();
        // Skips removal when hide() already detached the view, since removing a view that is not
        // attached makes the window manager throw.
        if (mFloatLayout != null && mHasShown) {
            mWindowManager.removeView(mFloatLayout);
        }
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(myReceiver);
    }

    @Override
    public IBinder onBind(Intent intent) {

        // Started service only; binding is not supported.
        return null;
    }

    public void hide() {
        if (mHasShown) {
            // Removes synchronously; show re-adds with the same wmParams, so the bubble comes back
            // at its old position.
            mWindowManager.removeViewImmediate(mFloatLayout);
        }
        mHasShown = false;
    }

    public void show() {
        if (!mHasShown) {
            mWindowManager.addView(mFloatLayout, wmParams);
        }
        mHasShown = true;
    }


    public void refreshChatMessage(){
    }

    @Override
    public void onDataChanged(IssueKey issue, Object obj) {
        // Only CHAT_LOGIN_CALL_BACK is subscribed in onCreate; the check ignores any other key.
        if (issue.equals(IssueKey.CHAT_LOGIN_CALL_BACK)) {
            getNimUserInfo();

        }
    }


    /**
     * GETs the endpoint with the shared public parameters. The "value" field of the response is
     * itself a JSON string and is parsed a second time to reach accid, avatar and name.
     */
    public void getNimUserInfo() {
        String url = "http://api.example/imease/suspend";
        RequestParams params = MyRequestParams.getPublicParams(url);
        x.http().get(params, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String result) {
                System.out.println(result);
                try {
                    JSONObject object = new JSONObject(result);
                    JSONObject info = new JSONObject(object.getString("value"));

                    // When no user is logged in, the stored account id is left as it was.
                    if (User.getInstance().isLogin()) {
                        // A null field is stored as a single space rather than as an empty string,
                        // so the isEmpty checks below pass for it and a load of " " is attempted.
                        SharedPreferencesManager.setSharedPreferencesItemValue(NIM_ACCID, info.isNull(NIM_ACCID) ? " " : info.getString(NIM_ACCID));
                    }
                    String avatar = info.isNull("avatar") ? " " : info.getString("avatar");
                    String nickname = info.isNull("name") ? " " : info.getString("name");
                    SharedPreferencesManager.setSharedPreferencesItemValue(NIM_ICON, avatar);
                    SharedPreferencesManager.setSharedPreferencesItemValue(NIM_NICK, nickname);
                    if (!TextUtils.isEmpty(avatar)) {
                        // The bitmap target sets the avatar and only then reveals the background
                        // ring, so the ring stays hidden until an image arrives.
                        ImageLoader.load(getApplicationContext(), avatar, new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                                mFloatView.setImageBitmap(resource);
                                mFloatBG.setVisibility(View.VISIBLE);
                            }
                        });
                        ImageLoader.load(avatar, mFloatActionbuttonTips);
                    }
                    if (!TextUtils.isEmpty(nickname)) {
                        mFlowChatText.setText(nickname);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Network failures are only printed; cached preferences and views are left
                // untouched.
                System.out.println("onError" + ex.getMessage());
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }


    /**
     * Clears the avatar and nickname but leaves the stored account id.
     */
    public static void clearNimUserInfo(){
        SharedPreferencesManager.setSharedPreferencesItemValue(NIM_ICON,null);
        SharedPreferencesManager.setSharedPreferencesItemValue(NIM_NICK,null);
    }

    /**
     * Created and registered in onCreate, unregistered in onDestroy.
     */
    MyReceiver myReceiver;


    /**
     * Inner class so that it can write the service's sale fields and views directly.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // "1" means the current screen wants no bubble; it hides the bubble in the refresh and
            // alive cases.
            String  isEnterNoFlowActivity = SharedPreferencesManager.getSharedPreferencesItemValue("enterNoFlowActivity");
            // A missing extra gives -1, which matches no code: it falls into the last branch,
            // where only the sale fields change.
            int msg = intent.getIntExtra("msg", -1);
            saleid = intent.getStringExtra("saleId");
            saleImage = intent.getStringExtra("saleImage");
            saleTitle = intent.getStringExtra("saleTitle");
            salePrice = intent.getStringExtra("salePrice");
            saleUrl = intent.getStringExtra("saleUrl");
            Log.e("TAG", "发了一条广播--" + refreshServiceTips);
            // Defaults to 0, which hides the badge.
            int unreadNum = intent.getIntExtra("unreadNum",0);
            // Here the badge is updated only when the bubble is shown; in the isAlive branch it is
            // updated even when the bubble is hidden.
            if (refreshServiceTips == msg){
                if ("1".equals(isEnterNoFlowActivity)){
                    mFloatLayout.setVisibility(View.GONE);
                }else {
                    mFloatLayout.setVisibility(View.VISIBLE);
                    if (unreadNum == 0) {
                        mUnreadFake.setVisibility(View.GONE);
                    }else {
                        mUnreadFake.setVisibility(View.VISIBLE);
                        mUnreadFake.setText(unreadNum +"");
                    }
                }
            }else if (closeService == msg){
                // stopSelf leads to onDestroy, which detaches the bubble and unregisters this
                // receiver.
                FloatWindowService.this.stopSelf();
            }else {
                if (isAlive == msg) {
                    if (unreadNum == 0) {
                        mUnreadFake.setVisibility(View.GONE);
                    }else {
                        mUnreadFake.setVisibility(View.VISIBLE);
                        mUnreadFake.setText(unreadNum +"");
                    }
                    if ("1".equals(isEnterNoFlowActivity)){
                        mFloatLayout.setVisibility(View.GONE);
                    }else {
                        mFloatLayout.setVisibility(View.VISIBLE);
                    }
                }

                if (isDead == msg) {
                    // Only hides the view; it stays attached and mHasShown is unchanged, so
                    // isAlive can show it again.
                    mFloatLayout.setVisibility(View.GONE);
                }
            }
        }
    }


    /**
     * Without a stored user account it opens login instead of chat. With an account it opens a
     * session with the stored accid, which may be " " or null if the fetch failed.
     */
    public void startP2PMessageAnimActivity(String saleid,String imageUrl,String goodsName,String price,String saleurl, Context mContext) {
        String accid = SharedPreferencesManager.getSharedPreferencesItemValue(NIM_ACCID);
        String userid = Preferences.getUserAccount();
        if (TextUtils.isEmpty(userid)) {
            Config.intentLoginActivity(mContext, false);
        } else {

            IMMessage msg = null;
            CustomMessageAttachment customMessageAttachment = new CustomMessageAttachment();
            CustomMessageConfig config = new CustomMessageConfig();
            config.enableHistory = true;
            config.enableRoaming = true;//消息云端记录 默认true
            config.enablePush = true;//消息推送
            config.enableSelfSync = true;//同步至自己的其他端

            // Marks the product message as counting toward unread totals.
            config.enableUnreadCount = true;
            if (!TextUtils.isEmpty(saleid)){
                // 是商品
                customMessageAttachment.setCustom_saleid(saleid);
                customMessageAttachment.setCustom_image(imageUrl);
                customMessageAttachment.setCuustom_title(goodsName);
                customMessageAttachment.setCustom_price(price);
                customMessageAttachment.setCustom_saleurl(saleurl);
                // The message is built only when a product id is present; otherwise msg stays null
                // and a plain session is opened.
                msg = MessageBuilder.createCustomMessage(accid, SessionTypeEnum.P2P, "[商品]", customMessageAttachment, config);

            }
            SessionHelper.startP2PSession(mContext, accid, msg,true);
        }
    }
}
