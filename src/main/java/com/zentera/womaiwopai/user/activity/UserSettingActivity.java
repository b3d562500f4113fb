/*
 * Settings screen whose rows open user info, address management and feedback, run an update check,
 * or log out. Logout asks for confirmation, then calls LoginProxy.requestLogout. The "req_logout"
 * reply in onResponse wipes the in-memory user, caches, stored preferences and chat session, posts
 * a tab-change event and finishes. The update check reads AppUpdateManager. When an upgrade is
 * offered, downLoadFile fetches the APK on a background thread behind a progress dialog, checks
 * that its package name and signatures match the running app, and only then launches the system
 * installer. Download or verification failures reach the UI as a toast through updateHandler. When
 * the update is forced, declining it closes this screen.
 */
package com.zentera.womaiwopai.user.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsToast;
import com.netease.nim.uikit.LoginSyncDataStatusObserver;
import com.netease.nim.uikit.NimUIKit;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.auth.AuthService;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.uicomponent.conponent.dialog.WmwpToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.session.AccountCache;
import com.zentera.womaiwopai.common.activity.AddressManagerListActivity;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.model.AppUpdateManager;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.utils.AndroidUtils;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class UserSettingActivity extends BaseActivity implements
        View.OnClickListener {

    private ProgressDialog mProgressDialog;

    private LoginProxy mLoginProxy;
    /**
     * Request code passed to the installer launch; onActivityResult uses it to pick out the
     * install result.
     */
    private final int INSTALL_ACTION = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_setting_activity);
        flowServiceProject();
        init();
    }

    private void init() {
        WmwpHeadBar headbar = (WmwpHeadBar) findViewById(R.id.user_setting_headbar);
        headbar.setDefaultBackEvent(this);

        ((LineShowItemComponent) findViewById(R.id.user_setting_feedback))
                .setOnClickListener(this);
        ((LineShowItemComponent) findViewById(R.id.user_setting_update))
                .setOnClickListener(this);
        LineShowItemComponent user_info_title = (LineShowItemComponent) findViewById(R.id.user_info_title);
        user_info_title.setOnClickListener(this);
        LineShowItemComponent address_manager_title = (LineShowItemComponent) findViewById(R.id.address_manager_title);
        address_manager_title.setOnClickListener(this);
        ((Button) findViewById(R.id.user_setting_logout))
                .setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_title:
                // 用户信息
                Intent infoIntent = new Intent(mActivity, UserInfoActivity.class);
                startActivity(infoIntent);
                break;
            case R.id.address_manager_title:
                // 地址管理
                Intent addressIntent = new Intent(mActivity, AddressManagerListActivity.class);
                addressIntent.putExtra("enterActivity",false);
                startActivity(addressIntent);
                break;
            case R.id.user_setting_update:
                // 版本更新
                showDialog();
                break;
            case R.id.user_setting_feedback:
                // 意见反馈
                Intent intent = new Intent(this, UserFeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.user_setting_logout:
                // 退出登录
                showDialogLogout(this);
                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        // A non-zero code means failure. The server's message is shown if one exists, otherwise
        // the generic HTTP error string.
        if (entity.getErrorCode() != 0) {
            String msg = (String) entity.getData();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                WmwpToast.makeText(this, msg, 0).show();
            } else {
                WmwpToast.makeText(this, getResources().getString(R.string.http_error_tips),
                        0).show();
            }
        } else {
            // The session is torn down only when the logout request succeeds; a failed request
            // leaves the user logged in.
            if ("req_logout".equals(action)) {
                // The user is reset before the event and notification below are sent, so their
                // handlers see a logged-out user.
                User.getInstance().setUk("");
                User.getInstance().setUserInfo(null);
                // 发送消息
                ObjectEvent result = new ObjectEvent();
                result.setEventType("main_tab_change");
                result.setData(0);
                EventBus.getDefault().post(result);
                DataChangeNotification.getInstance().notifyDataChanged(IssueKey.LOGIN_OUT);
                Preferences.clearSharedPreferencesItem();
                // 退出的时候，清除删缓存
                UtilsCache.getInstance().clear();
                // 清除SharedPreferences数据
                SharedPreferencesManager.clearSharedPreferencesItem("login_user");
                // Every stored item is cleared first, then intent_home_state is written back as
                // "false". In the reverse order the wipe would erase that value.
                SharedPreferencesManager.clearSharedPreferencesItem();
                SharedPreferencesManager.setSharedPreferencesItemValue("intent_home_state", "intent_home_state", "false");
                // 清除登录态
                removeLoginState();
                finish();
            }
        }
    }

    // 清除登录态
    private void removeLoginState() {
        // Clears the chat UI cache, the cached account, the login-sync observer state and the
        // saved chat token, and then logs out of the chat service.
        NimUIKit.clearCache();
        AccountCache.clear();
        LoginSyncDataStatusObserver.getInstance().reset();
        Preferences.saveUserToken("");
        NIMClient.getService(AuthService.class).logout();
    }

    /**
     * A field initializer runs while the activity is being constructed on the main thread, so this
     * Handler delivers to the UI thread. Every message it gets, whatever its content, shows the
     * failure toast; the download thread uses it for all failure paths.
     */
    Handler updateHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UtilsToast.showToast("升级失败");
        }
    };

    // 提示版本更新
    private void showDialog() {
        final NomalDialog.Builder builder = new NomalDialog.Builder(this);
        // An upgrade value of 1 opens the offer-to-download dialog. Any other value shows the
        // already-up-to-date message instead.
        if (AppUpdateManager.getInstance().getUpgrade() == 1) {
            builder.setTitle("检测到可更新版本（V" + AppUpdateManager.getInstance().getUpgradeersion() + "）");
            builder.setMessage(AppUpdateManager.getInstance().getDescriptionText());
            builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    // For a forced update, cancelling closes this screen as well as the dialog.
                    if (AppUpdateManager.getInstance().getForced() == 1) {
                        finish();
                    }
                    dialog.dismiss();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // 按返回键的时候调用
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        // For a forced update, backing out also closes this screen.
                        if (AppUpdateManager.getInstance().getForced() == 1) {
                            finish();
                        }
                        dialog.dismiss();
                    }
                    // Returning false leaves the key event unconsumed, so the dialog's default
                    // back handling still runs.
                    return false;
                }
            });
            // The dialog is dismissed after the download thread has been started; progress then
            // moves to a separate ProgressDialog.
            builder.setPositiveButton("下载", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    downLoadFile();
                    dialog.dismiss();
                }
            });
            builder.show();
        } else {
            builder.setMessage("您当前已是最新版本\n版本号 v" + AndroidUtils.getAppVersion(getApplicationContext()));
            builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                }
            });
            builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
                // 按返回键的时候调用
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK
                            && event.getAction() == KeyEvent.ACTION_DOWN) {
                        dialog.dismiss();
                    }
                    return false;
                }
            });
            builder.show();

            // The daemon timer dismisses once after 1 s and then stops. The daemon flag
            // keeps it from holding the process open.
            final Timer timer = new Timer(true);
            timer.schedule(new TimerTask() {
                public void run() {
                    builder.dismiss();
                    timer.cancel();
                }
            }, 1000);
        }
    }

    // 下载最新的apk文件
    private void downLoadFile() {
        // A fresh dialog for each download. It is also the one cancelled in the failure paths and
        // in onActivityResult.
        mProgressDialog = new ProgressDialog(this);
        // 设置进度条样式
        mProgressDialog
                .setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle("正在下载");
        mProgressDialog.setMessage("请稍后...");
        mProgressDialog.setProgress(0);

        mProgressDialog.show();
        // Not cancelable, so the user cannot close it while the background thread is still writing
        // the file.
        mProgressDialog.setCancelable(false);

        new Thread() {
            @Override
            public void run() {
                try {
                    URL url = new URL(AppUpdateManager.getInstance().getUrl());

                    HttpURLConnection conn = (HttpURLConnection) url
                            .openConnection();
                    conn.setConnectTimeout(50000);

                    // 获取到文件的大小
                    mProgressDialog
                            .setMax(conn.getContentLength() / 1000);
                    InputStream is = conn.getInputStream();
                    File file = new File(
                            Environment.getExternalStorageDirectory(),
                            "update.apk");
                    BufferedInputStream bis = new BufferedInputStream(is);
                    // The nested finally blocks close the output file first and then the input
                    // streams and connection, even if a read or write throws partway through.
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        try {
                            byte[] buffer = new byte[1024];
                            int len;
                            int total = 0;
                            while ((len = bis.read(buffer)) != -1) {
                                fos.write(buffer, 0, len);
                                total += len;
                                // 获取当前下载量
                                mProgressDialog.setProgress(total / 1000);
                            }
                        } finally {
                            fos.close();
                        }
                    } finally {
                        bis.close();
                        is.close();
                        conn.disconnect();
                    }
                    // Verification runs only after every stream is closed. A mismatching file is
                    // deleted rather than left on storage.
                    if (isSignedLikeThisApp(file)) {
                        installApk(file);
                    } else {
                        file.delete();
                        updateHandler.sendEmptyMessage(0);
                        mProgressDialog.cancel();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    updateHandler.sendEmptyMessage(0);
                    mProgressDialog.cancel();
                }
            }
        }.start();
    }

    // 校验下载的apk与当前应用的包名和签名一致
    private boolean isSignedLikeThisApp(File file) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(),
                    PackageManager.GET_SIGNATURES);
            // Rejects an archive that cannot be parsed, one that carries no signatures, or one
            // whose package name differs from this app's.
            if (archive == null || archive.signatures == null
                    || archive.signatures.length == 0
                    || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(),
                    PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the two signature arrays element by element in order, so they
            // match only when they hold the same signatures in the same sequence.
            return Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // Raised if this app's own package cannot be found; verification then fails.
            return false;
        }
    }

    // 安装apk
    protected void installApk(File file) {
        Intent intent = new Intent();
        // 执行动作
        intent.setAction(Intent.ACTION_VIEW);
        // 在新任务中启动
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");

        startActivityForResult(intent, INSTALL_ACTION);
        // 在开启的一个新的Activity里面杀死原有的程序，不应该指定包名，因为在Android当中，不同的应用程序运行在不同的进程里面，不同的进程之间的内存空间是相互独立的。
        android.os.Process.killProcess(android.os.Process.myPid()); // 获取当前程序的进程ID,杀死某一个进程
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case INSTALL_ACTION:
                // For an install result, the progress dialog is closed. RESULT_OK relaunches the
                // app through its launch intent; otherwise a forced update closes this screen.
                mProgressDialog.cancel();
                if (resultCode == RESULT_OK) {
                    Intent LaunchIntent = getPackageManager()
                            .getLaunchIntentForPackage("com.zentera.womaiwopai");
                    startActivity(LaunchIntent);
                }else if (AppUpdateManager.getInstance().getForced() == 1) {
                    finish();
                }
                break;
        }
    }

    private void showDialogLogout(Context c) {
        final NomalDialog.Builder builder = new NomalDialog.Builder(c);
        builder.setMessage("确认要退出登录吗？");
        builder.setNegativeButton("取消",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.setPositiveButton("确定",
                new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The proxy is created on the first confirmed logout and reused
                        // afterwards. Its reply arrives in onResponse as "req_logout".
                        if (mLoginProxy == null) {
                            mLoginProxy = new LoginProxy(
                                    getProxyCallbackHandler(),
                                    UserSettingActivity.this);
                        }
                        mLoginProxy.requestLogout();
                    }
                });
        builder.show();
    }

}
