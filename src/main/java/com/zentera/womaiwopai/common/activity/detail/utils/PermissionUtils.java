/*
 * Checks and requests runtime permissions for storage, phone calls and the camera, and places
 * calls. The static storage and camera checks share one pattern for a missing permission. They
 * request it when Android would show a rationale or when isFirstRequest reports no earlier
 * request. Otherwise they send the user toward the app's system settings page, since a request
 * after a permanent denial shows no dialog. isFirstRequest keeps a per-permission flag in the
 * private SharedPreferences file permission_requested; this is what tells a first request apart
 * from a permanent denial, because the rationale check is false in both. Results arrive in the
 * activity's onRequestPermissionsResult with the codes defined here or 101.
 */
package com.zentera.womaiwopai.common.activity.detail.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.dialog.NomalDialog;

/**
 * 描述： 权限申请帮助类
 */
public class PermissionUtils {
    /**
     * Request codes passed to requestPermissions so the activity's onRequestPermissionsResult can
     * tell the call, camera and storage requests apart.
     */
    public static final int MY_PERMISSIONS_REQUEST_CALL_PHONE = 1;
    public static final int MY_PERMISSIONS_REQUEST_CAMERA =2;
    public static final int MY_PERMISSIONS_REQUEST_SD_PHONE =3;
    /**
     * 判断SD卡权限
     * @param activity
     * @return
     */

    public static boolean isSDcardPermission(Activity activity) {
        boolean b;
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            System.out.println("click: -------sdk>23---------------------没有获得权限");
            //用户曾拒绝授权且未勾选不再询问时返回true，首次申请前或勾选不再询问后返回false
            b = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // The || short-circuits: when the rationale flag is true, isFirstRequest is not
            // evaluated, so the first-request flag is only written when the rationale flag is
            // false.
            if (b || isFirstRequest(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //询问用户授权
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        MY_PERMISSIONS_REQUEST_SD_PHONE);
            } else {
                enterSettingSDCard(activity);
            }
            // Returns false even after a request has been launched. Any grant comes later through
            // the result callback, so the storage action has to be retried from there.
            b = false;
        } else {
            b = true;
        }
        return b;
    }
    /**
     * Shows a dialog whose positive button opens this app's details page in system settings, where
     * storage access can be switched on by hand.
     */
    private static void enterSettingSDCard(Activity activity) {
        // 创建提示对话框
        NomalDialog.Builder builder = new NomalDialog.Builder(activity);
        builder.setMessage("请在设置-应用-库店-权限中开启存储权限，以正常使用保存图片功能！");

        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // 打开应用详情设置界面
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.show(true);
    }
    /**
     * Returns true only the first time it is called for a given permission string, and stores the
     * flag at that moment, before the user has answered. Example: the first storage check on a
     * fresh install gets true and requests; each later call with the rationale flag false gets
     * false and goes to settings. Clearing app data resets the flags.
     */
    private static boolean isFirstRequest(Activity activity, String permission) {
        SharedPreferences sp = activity.getSharedPreferences("permission_requested", Activity.MODE_PRIVATE);
        boolean first = !sp.getBoolean(permission, false);
        if (first) {
            sp.edit().putBoolean(permission, true).apply();
        }
        return first;
    }
    //SD 卡读取权限申请
    public void setSDCardPermission(Activity activity ){
        // Does something only on API 23 and above, where runtime permissions exist. It returns
        // right after the first missing permission because the whole array is requested in one
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
            // Both instance request helpers use code 101, so their results cannot be told apart by
            // request code.
            int permsRequestCode = 101;
            for(String perm: perms){
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(perms, permsRequestCode);
                    return;
                }
            }
        }
    }
    //拨打电话 权限申请
    public void setCallPhonePermission(Activity activity ){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] perms = {"android.permission.CALL_PHONE"};
            int permsRequestCode = 101;
            for(String perm: perms){
                if (activity.checkSelfPermission(perm) != PackageManager.PERMISSION_GRANTED) {
                    activity.requestPermissions(perms, permsRequestCode);
                    return;
                }
            }
        }
    }
    //判断拨打电话权限
    public  void getCallPhonePermission(Activity activity , String phoneNum ){
        boolean b;
        //步骤1：判断是否已经赋予权限
        int permission = ActivityCompat.checkSelfPermission(activity, android.Manifest.permission.CALL_PHONE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            System.out.println("click: -------sdk>23---------------------没有获得权限");
            //用户曾拒绝授权且未勾选不再询问时返回true，首次申请前或勾选不再询问后返回false
            b = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CALL_PHONE);
            // There is no first-request check here. Whenever the rationale flag is false,
            // including before the user was ever asked, this shows a toast and opens the settings
            // page instead of requesting.
            if (b) {
                //询问用户授权
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CALL_PHONE},
                        MY_PERMISSIONS_REQUEST_CALL_PHONE);
            } else {
                UtilsToast.showToast("请在设置-应用-寺库艺术-权限中开启电话权限，以正常使用联系客服功能！");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package",
                        activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        } else {
            // The call is placed only when the permission is already granted. After a request,
            // CallPhone has to be called again with the number from the result callback.
            CallPhone(activity, phoneNum);
        }
    }
    //进入权限设置界面
    public static void enterSetting( Activity activity) {
        UtilsToast.showToast("请在设置-应用-寺库艺术-权限中开启电话权限，以正常使用联系客服功能！");
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package",activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);


    }

    //直接拨打电话
    public static  void CallPhone(Activity activity , String phoneNum ){
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        // ACTION_CALL dials at once without a confirmation screen and needs the CALL_PHONE grant;
        // without it, startActivity throws a SecurityException. A null phoneNum becomes the text
        // tel:null.
        intent.setData(Uri.parse("tel:" + phoneNum));
        activity.startActivity(intent);
    }
    //拍照权限申请
    public static void setPermissionCamara(Activity activity ){
        // The check uses the Application context while the request uses the activity. The camera
        // follows the same first-request and rationale rules as storage but returns nothing, so
        // the outcome is known only from the MY_PERMISSIONS_REQUEST_CAMERA result or a later
        // check.
        int permission = ActivityCompat.checkSelfPermission(activity.getApplication(), android.Manifest.permission.CAMERA);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            //用户曾拒绝授权且未勾选不再询问时返回true，首次申请前或勾选不再询问后返回false
            boolean b = ActivityCompat.shouldShowRequestPermissionRationale(activity, android.Manifest.permission.CAMERA);
            if (b || isFirstRequest(activity, android.Manifest.permission.CAMERA)) {
                //询问用户授权
                ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.CAMERA},
                        MY_PERMISSIONS_REQUEST_CAMERA);
                } else {
                UtilsToast.showToast("请在设置-应用-权限中开启相机权限，以正常使用拍照功能！");
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
            }
        }

}
