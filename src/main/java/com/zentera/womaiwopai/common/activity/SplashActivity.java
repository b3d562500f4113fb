/*
 * Runs the launch screen: it checks connectivity, restores or starts the login, picks a content
 * channel, shows that channel's advert with a skip countdown, then opens HomeActivity. onCreate
 * starts the proxy requests, and their callbacks drive everything else: the channel list decides
 * whether a picker appears, each channel choice leads to getAdvertImage, and setAdvertImage either
 * leaves at once or starts the countdown. The chosen channel's id, name, list size and position
 * live in SharedPreferences, so later launches skip the picker. Successful proxy responses also
 * refresh cached province, city and district files when the server's address version is newer.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.util.Util;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsNet;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.chat.session.AccountCache;
import com.zentera.womaiwopai.common.adapter.ChannelListAdater;
import com.zentera.womaiwopai.common.fragment.RecentContactsFragment;
import com.zentera.womaiwopai.common.model.GuideAndAdvertisement;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.common.proxy.SplashProxy;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.mvp.iview.LoadProvinceCityDistrictIview;
import com.zentera.womaiwopai.mvp.model.ChannelModel;
import com.zentera.womaiwopai.mvp.persenter.LoadProvinceCityDistrictPersenter;
import com.zentera.womaiwopai.utils.TimeUtil;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends BaseNoflowActivity implements LoadProvinceCityDistrictIview {
    /**
     * Countdown seed for setTimer. The label first shows recLen - 1, and the page changes once it
     * has been decremented to 1.
     */
    private int recLen = 4;
    private ImageView splashImageView;
    private Timer timer;
    private TextView tv_timer;
    /**
     * Set when the advert image is tapped, so the next timer tick cancels the countdown instead of
     * navigating.
     */
    private boolean flag = false;
    private boolean isFirstEnter;
    RequestManager mRequestManager;
    private ChannelListAdater mAdapter;
    private LinearLayout channel_layout;
    private RecyclerView recyclerview;
    private LoginProxy mProxy;
    private SplashProxy mSplashProxy;
    private String channelID;
    /**
     * Set by a tap in the picker; it stops the 16 second auto-selection from overriding the user's
     * choice.
     */
    private boolean isClickCHannel = false;
    private String channelName;
    /**
     * Channel position and size are kept as strings because setSharedPreferencesManager stores all
     * four channel values as strings.
     */
    private String channelPosition;
    private String channelSize;
    private LoadProvinceCityDistrictPersenter mLoadPersenter;
    private RelativeLayout select_rela;
    private CountDownTimer countDownTimer;
    /**
     * Created on the main thread, so it posts to the UI looper. Any message swaps the splash image
     * for the channel picker; requestChannelList posts it with a 1500 ms delay.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            channel_layout.setVisibility(View.VISIBLE);
            splashImageView.setVisibility(View.GONE);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        UtilsNet.init(this);
        // Without a network only the exit dialog is shown. No views are bound and no requests are
        // made.
        if (!UtilsNet.isNetworkConnected()) {
            isNoNetWorkTips();
        } else {
            new FloatWindowService().getNimUserInfo();
            // Clears the stored flag keyed by RecentContactsFragment.enterRecentContactsFragment
            // on every launch.
            SharedPreferencesManager.setSharedPreferencesItemValue(RecentContactsFragment.enterRecentContactsFragment,
                    RecentContactsFragment.enterRecentContactsFragment, false);
            // Bound to the application context, so Glide requests here follow the app's lifecycle
            // rather than this activity's.
            mRequestManager = Glide.with(WomaiwopaiApp.getApp());
            splashImageView = (ImageView) findViewById(R.id.splash_image);
            splashImageView.setImageResource(R.mipmap.splash_bg);
            tv_timer = (TextView) findViewById(R.id.tv_timer);
            channel_layout = (LinearLayout) findViewById(R.id.channel_layout);
            select_rela = (RelativeLayout) findViewById(R.id.select_rela);
            tv_timer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    gotoNextPage();
                }
            });

            // A saved session counts only when both uk and rsakey are non-empty. Otherwise the
            // login handshake is requested.
            SharedPreferences sharedPreferences = SharedPreferencesManager.getSharedPreferencesItem("login_user");
            String uk = sharedPreferences.getString("uk", "");
            String nickname = sharedPreferences.getString("nickname", "");
            String username = sharedPreferences.getString("username", "");
            String rsakey = sharedPreferences.getString("rsakey", "");

            if (!TextUtils.isEmpty(uk) && !TextUtils.isEmpty(rsakey)) {
                User.getInstance().setUk(uk);
                User.getInstance().setNickname(nickname);
                User.getInstance().setUserName(username);
                User.getInstance().setRsakey(rsakey);
            } else {
                //登陆初始化
                mProxy = new LoginProxy(getProxyCallbackHandler(), this);
                mProxy.loginInit();
            }

            // Responses to these calls arrive in onResponse through the proxy callback handler.
            mSplashProxy = new SplashProxy(getProxyCallbackHandler(), this);
            mSplashProxy.appInitBoot();  //启动页
            mSplashProxy.appInit();

            // The views, including select_rela that the adapter takes, must be bound and the
            // adapter built before requestChannelList, because its callback fills mAdapter.
            initChannelListView();
            // Runs before the channel request, so an expired stored channel is cleared before the
            // callback reads it.
            JudgmentTime();
            requestChannelList();
        }
    }

    private void initChannelListView() {
        recyclerview = (RecyclerView) findViewById(R.id.splash_list);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new ChannelListAdater(mActivity, select_rela);
        recyclerview.setAdapter(mAdapter);
        mAdapter.setOnClickView(new ChannelListAdater.OnItemClickListenter() {
            @Override
            public void onItemClick(List<ChannelModel.ValueBean> mArrayListValue, int position, View v) {
                isClickCHannel = true;
                mSplashProxy.getSelectChannelList(mArrayListValue.get(position).getId());
                if (mArrayListValue.size() == 2) {
                    if (position == 0) {
                        channelID = mArrayListValue.get(0).getId();
                        channelName = mArrayListValue.get(1).getName();
                    } else if (position == 1) {
                        channelName = mArrayListValue.get(0).getName();
                        channelID = mArrayListValue.get(1).getId();
                    }
                    channelSize = "2";
                    channelPosition = position + "";
                } else {
                    channelID = mArrayListValue.get(position).getId();
                    channelName = mArrayListValue.get(position).getName();
                    channelSize = mArrayListValue.size() + "";
                    channelPosition = position + "";
                }
                setSharedPreferencesManager(channelID, channelName, channelSize + "", channelPosition + "");
                getAdvertImage(channelID);
            }
        });
    }

    private void requestChannelList() {
        mSplashProxy.getChannelList(new SplashProxy.RequstChannelListCallBack() {
            @Override
            public void requestUserCenterInfo(ChannelModel mModel) {
                if ("100".equals(mModel.getmCode())) {
                    channelID = SharedPreferencesManager.getSharedPreferencesItemValue("channel_id", "channel_id");
                    channelName = SharedPreferencesManager.getSharedPreferencesItemValue("channel_name", "channel_name");
                    channelPosition = SharedPreferencesManager.getSharedPreferencesItemValue("channel_position", "channel_position");
                    // Zero or one channel needs no picker. With none, the advert is requested with
                    // an empty id. With one, e.g. id "7", that channel is stored at position "0"
                    // with size "1".
                    if (mModel.getValue().size() == 0 || mModel.getValue().size() == 1) {
                        channel_layout.setVisibility(View.GONE);
                        if (mModel.getValue().size() == 0) {
                            getAdvertImage("");
                        } else if (mModel.getValue().size() == 1) {
                            channelID = mModel.getValue().get(0).getId();
                            channelName = mModel.getValue().get(0).getName();
                            channelSize = mModel.getValue().size() + "";
                            channelPosition = "0";
                            setSharedPreferencesManager(channelID, channelName, channelSize, channelPosition);
                            getAdvertImage(mModel.getValue().get(0).getId());
                        }
                    } else {
                        // A stored id still present in the new list is reused without showing the
                        // picker; only the size is refreshed, since the list may have grown or
                        // shrunk.
                        if (!TextUtils.isEmpty(channelID)) {
                            boolean isBreak = false;
                            for (int i = 0; i < mModel.getValue().size(); i++) {
                                if (mModel.getValue().get(i).getId().equals(channelID)) {
                                    isBreak = true;
                                    break;
                                } else {
                                    isBreak = false;
                                }
                            }
                            if (isBreak) {
                                channel_layout.setVisibility(View.GONE);
                                channelSize = mModel.getValue().size() + "";
                                SharedPreferencesManager.setSharedPreferencesItemValue("channel_size", "channel_size", channelSize + "");
                                getAdvertImage(channelID);
                            } else {
                                // A stored id that is no longer offered shows the picker after 1.5
                                // s, but starts no auto-select countdown, so the user must choose.
                                handler.sendEmptyMessageDelayed(0, 1500);
                                mAdapter.setmArrayListValue(mModel.getValue());
                                mAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // First choice ever: the picker appears after 1.5 s, and the first
                            // channel is chosen automatically if nothing is tapped within 16 s.
                            setCountDownTimer(mModel.getValue());
                            mAdapter.setmArrayListValue(mModel.getValue());
                            mAdapter.notifyDataSetChanged();
                            handler.sendEmptyMessageDelayed(0, 1500);
                        }
                    }
                } else {
                    // On any other code, channel "0" is used for the advert and stored, and the
                    // other channel values are blanked.
                    channel_layout.setVisibility(View.GONE);
                    getAdvertImage("0");
                    setSharedPreferencesManager("0", "", "", "");
                }
            }
        });
    }

    /**
     * The proxy reports whether to show an advert, its image address and its link; all three go to
     * setAdvertImage.
     */
    private void getAdvertImage(String channelID) {
        mSplashProxy.getAdvertImageMessage(channelID, new SplashProxy.RequstAdvertImageCallBack() {
            @Override
            public void requestAdvertImage(int isshow, String pic, String url) {
                setAdvertImage(isshow, pic, url);
            }
        });
    }

    private void setCountDownTimer(final List<ChannelModel.ValueBean> mArrayListValue) {
        // 16000 ms total with 1000 ms ticks. The ticks only log the remaining seconds, and only
        // onFinish acts.
        countDownTimer = new CountDownTimer(16000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                SysoutUtils.out("还剩" + millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                SysoutUtils.out("倒计时完毕了");
                if (!isClickCHannel) {
                    // The list was non-empty here, because this timer is only started when two or
                    // more channels came back.
                    mSplashProxy.getSelectChannelList(mArrayListValue.get(0).getId());
                    if (mArrayListValue.size() == 2) {
                        channelID = mArrayListValue.get(0).getId();
                        channelName = mArrayListValue.get(1).getName();
                        channelPosition = "0";
                        channelSize = "2";
                    } else {
                        channelID = mArrayListValue.get(0).getId();
                        channelName = mArrayListValue.get(0).getName();
                        channelSize = mArrayListValue.size() + "";
                        channelPosition = "0";
                    }
                    setSharedPreferencesManager(channelID, channelName, channelSize, channelPosition + "");
                    getAdvertImage(mArrayListValue.get(0).getId());
                }
            }
        }.start();
    }

    /**
     * Forgets the stored channel once the value returned by TimeUtil for install_time against now,
     * rounded, exceeds 360. With no install_time stored, nothing is cleared.
     */
    private void JudgmentTime() {
        String installTime = SharedPreferencesManager.getSharedPreferencesItemValue("install_time", "install_time");
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String currentTime = format.format(new Date());
        if (!TextUtils.isEmpty(installTime)) {
            // Both times use the "yyyy-MM-dd HH:mm" pattern, so the difference has minute
            // precision.
            int time = Math.round(Float.parseFloat(TimeUtil.getTimeDifferenceHour(installTime, currentTime)));
            SysoutUtils.out("time--------------------------" + time);
            if (time > 360) {
                setSharedPreferencesManager("", "", "", "");
            }
        }
    }

    /**
     * Writes the four channel values, each in its own preference file under a key of the same
     * name. requestChannelList, the countdown and JudgmentTime all read or reset the same entries.
     */
    private void setSharedPreferencesManager(String channelID, String channelName, String channelSize, String channelPosition) {
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_id", "channel_id", channelID);
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_name", "channel_name", channelName);
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_size", "channel_size", channelSize + "");
        SharedPreferencesManager.setSharedPreferencesItemValue("channel_position", "channel_position", channelPosition + "");
    }

    private void cacheInstallTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String time = format.format(new Date());
        SharedPreferencesManager.setSharedPreferencesItemValue("install_time", "install_time", time);
    }

    /**
     * Both the OK button and a Back key press dismiss the dialog, finish the activity and
     * terminate the process with System.exit(0), so the app closes rather than returning to an
     * empty screen.
     */
    private void isNoNetWorkTips() {
        final NomalDialog.Builder builder = new NomalDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.network_is_not_available));
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                builder.dismiss();
                finish();
                System.exit(0);
            }
        });

        builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode,
                                 KeyEvent event) {
                // Only ACTION_DOWN is acted on, so one press does not trigger twice. Returning
                // false leaves the event unconsumed.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    dialog.dismiss();
                    finish();
                    System.exit(0);
                }
                return false;
            }

        });
        builder.show();
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        String action = entity.getAction();
        // A non-zero error code from any proxy request shows the no-network dialog. The data
        // string is read but not used.
        if (entity.getErrorCode() != 0) {
            String data = (String) entity.getData();
            isNoNetWorkTips();
        } else {
            // Runs on every successful response, not only app init. The version check inside
            // prevents repeated downloads once the local version has caught up.
            initLoadProvinceCityDistrict();
            if ("req_app_init".equals(action)) {
                onIntent();
            }
        }

    }

    private void setAdvertImage(int isshow, String pic, final String url) {
        // An isshow of 0 skips the advert and goes straight to HomeActivity.
        if (isshow == 0) {
            gotoNextPage();
        } else {

            // The load is only started on the main thread. Off it, no image is requested, and the
            // page stays until the user taps the image.
            if (Util.isOnMainThread()) {
                // The bundled splash background is the placeholder. The memory cache is skipped,
                // and only the transformed result is cached on disk, so each launch decodes from
                // disk or the network.
                mRequestManager.load(pic)
                        .placeholder(R.mipmap.splash_bg)
                        .skipMemoryCache(true)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .into(new GlideDrawableImageViewTarget(splashImageView) {
                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                super.onLoadFailed(e, errorDrawable);
                                // A failed image load does not block startup; it moves on to
                                // HomeActivity.
                                gotoNextPage();
                            }

                            @Override
                            public void onLoadStarted(Drawable placeholder) {
                                super.onLoadStarted(placeholder);
                            }

                            @Override
                            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                                super.onResourceReady(resource, animation);
                                // The picker is hidden and the skip countdown starts only once the
                                // image is on screen, so the advert's full display time is
                                // counted.
                                channel_layout.setVisibility(View.GONE);

                                tv_timer.setVisibility(View.VISIBLE);
                                splashImageView.setVisibility(View.VISIBLE);
                                setTimer();
                            }
                        });
            }
        }
        // The listener is set in both branches. A non-empty link opens it in SplashWebViewActivity
        // with request code 100, otherwise HomeActivity opens. Either way flag stops the
        // countdown.
        splashImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(url)) {
                    Intent it = new Intent(SplashActivity.this, SplashWebViewActivity.class);
                    it.putExtra("value", url);
                    it.putExtra("enter", 1);
                    startActivityForResult(it, 100);
                } else {
                    gotoNextPage();
                }
                flag = true;
            }
        });
    }

    /**
     * Worked example with recLen 4: the label shows 3, then after 1 s recLen becomes 3 (label 3),
     * after 2 s it is 2, and after 3 s it is 1 and the page changes. The daemon Timer runs off the
     * UI thread, so each tick is posted with runOnUiThread.
     */
    private void setTimer() {
        tv_timer.setText(recLen - 1 + "S跳过");
        timer = new Timer(true);
        timer.schedule(new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {       // UI thread
                    @Override
                    public void run() {
                        if (flag) {
                            timer.cancel();
                        } else {
                            recLen--;
                            tv_timer.setText(recLen + "S跳过");
                            tv_timer.invalidate();
                            if (recLen == 1) {
                                timer.cancel();
                                gotoNextPage();
                                // Inside the Runnable, this cancel() refers to the enclosing
                                // TimerTask, which ends the task as well as the Timer.
                                cancel();
                            }
                        }
                    }
                });
            }
        }, 1000, 1000);       // timeTask
    }

    /**
     * Finishing removes the splash screen from the back stack, so Back on HomeActivity does not
     * return here.
     */
    private void gotoNextPage() {
        Intent intent = new Intent(SplashActivity.this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK return from the advert page, request 100, continues to HomeActivity;
        // other results leave the splash screen open.
        if (requestCode == 100 && resultCode == RESULT_OK) {
            Intent it = new Intent(this, HomeActivity.class);
            startActivity(it);
            finish();
        }
    }

    /**
     * On first launch, the local address version is seeded to 1. If the server's version is
     * higher, e.g. 3 > 1, the local value becomes 3 and all three lists are re-requested; next
     * time 3 is not greater than 3, so nothing is fetched. The version is saved before the
     * downloads succeed.
     */
    private void initLoadProvinceCityDistrict() {
        mLoadPersenter = new LoadProvinceCityDistrictPersenter(this);
        // isFirstEnter is kept in a field because onIntent reads it later.
        isFirstEnter = UtilsCache.getInstance().getBoolean("isFirstEnter", true);
        if (isFirstEnter) {
            UtilsCache.getInstance().putBoolean("isFirstEnter", false);
            UtilsCache.getInstance().putInt("addrversion", 1);
        }
        int addHttprversion = GuideAndAdvertisement.getInstance().getAddrversion();
        int addLocalrversion = UtilsCache.getInstance().getInt("addrversion", 1);
        if (addHttprversion > addLocalrversion) {
            UtilsCache.getInstance().putInt("addrversion", GuideAndAdvertisement.getInstance().getAddrversion());
            mLoadPersenter.postProvinceRequest();
            mLoadPersenter.postCityRequest();
            mLoadPersenter.postDistrictRequest();
        }
    }

    @Override
    public void onProvinceSuccess(String jsonProvinceMessage) {
        saveProvinceCityDistrictMessage("province.txt", jsonProvinceMessage);
    }

    @Override
    public void onCitySuccess(String jsonCityMessage) {
        saveProvinceCityDistrictMessage("city.txt", jsonCityMessage);
    }

    @Override
    public void onDistrictSuccess(String jsonDistrictMessage) {
        saveProvinceCityDistrictMessage("district.txt", jsonDistrictMessage);
    }

    /**
     * MODE_PRIVATE overwrites any earlier file of the same name. getBytes uses the platform
     * default charset. Errors are only printed, leaving a missing or partial file, and the stream
     * is closed in all cases once opened.
     */
    private void saveProvinceCityDistrictMessage(String fileName, String jsonMessage) {
        FileOutputStream outputStream = null;
        try {
            outputStream = openFileOutput(fileName, Context.MODE_PRIVATE);
            outputStream.write(jsonMessage.getBytes());
            outputStream.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void onIntent() {
        // Only acts when an account is cached. A launch carrying NIM notification messages is
        // forwarded to HomeActivity.
        if (!TextUtils.isEmpty(AccountCache.getAccount())) {
            Intent intent = getIntent();
            if (intent != null && intent.hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT")) {
                parseNotifyIntent(intent);
            } else if (!isFirstEnter && intent == null) {
                finish();
            }
        }
    }

    private void parseNotifyIntent(Intent intent) {
        ArrayList<IMMessage> messages = (ArrayList<IMMessage>) intent.getSerializableExtra
                ("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // Exactly one message is passed on to HomeActivity. An empty, missing or multi-message
        // extra opens HomeActivity without one.
        if (messages != null && !messages.isEmpty() && messages.size() <= 1) {
            showMainActivity(messages.get(0));
        } else {
            showMainActivity(null);
        }
    }

    private void showMainActivity(IMMessage imMessage) {
        Intent intent_notification = new Intent(this,HomeActivity.class);
        if (imMessage != null) {
            intent_notification.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", imMessage);
        }
        startActivity(intent_notification);
        finish();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only UtilsNet's read-phone-state request code is handled. When it is granted, UtilsNet
        // reads the carrier through the TelephonyManager.
        if (requestCode == UtilsNet.REQUEST_READ_PHONE_STATE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                UtilsNet.getOperators(telephonyManager);
            }
        }
    }
}
