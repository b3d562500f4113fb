/*
 * A user-centre screen in a fragment. It inflates its layout once and sends taps on the order,
 * address, service and logout rows through one click handler, which opens the matching activity or
 * dialog. Logging out goes through a LoginProxy that is created when first needed. onResponse
 * handles the req_logout action: on success it clears the in-memory user, posts a tab-change event
 * on the EventBus and wipes the stored login preferences. A failed reply only shows a toast.
 */
package com.zentera.womaiwopai.common.fragment;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.dialog.WmwpToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.AddressManagerListActivity;
import com.zentera.womaiwopai.common.activity.MyOrderActivity;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.proxy.LoginProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;

import de.greenrobot.event.EventBus;

public class UserFragment extends BaseFragment implements View.OnClickListener {
    private boolean isInitView = false;
    private View mView;
    private LoginProxy mLoginProxy;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back after the super call, so initView runs only when the fragment
        // becomes visible, not when it is hidden.
        if (getUserVisibleHint()) {
            initView();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept and returned on later calls, so the click listeners are
        // attached only once per fragment instance.
        if (mView == null) {
            mView = inflater.inflate(R.layout.fragment_user, container, false);
            ((LineShowItemComponent) mView.findViewById(R.id.user_no_pay)).setOnClickListener(this);
            ((LineShowItemComponent) mView.findViewById(R.id.user_underway)).setOnClickListener(this);
            ((LineShowItemComponent) mView.findViewById(R.id.user_afterSale)).setOnClickListener(this);
            ((LineShowItemComponent) mView.findViewById(R.id.user_address)).setOnClickListener(this);
            ((LineShowItemComponent) mView.findViewById(R.id.user_kefu)).setOnClickListener(this);
            ((TextView) mView.findViewById(R.id.user_logout)).setOnClickListener(this);
        }

        return mView;
    }

    public UserFragment() {


    }

    private void initView() {
        if (isInitView)
            return;
    }

    @Override
    public void onClick(View view) {
        // The three order rows open the same activity. They differ only in the int passed as the
        // value extra: 0, 1 or 2.
        switch (view.getId()) {
            case R.id.user_no_pay:
                //待付款
                startMyOrder(0);
                break;
            case R.id.user_underway:
                //进行中
                startMyOrder(1);
                break;
            case R.id.user_afterSale:
                //售后问题
                startMyOrder(2);
                break;
            case R.id.user_address:
                //收货地址
                Intent addressIntent = new Intent(mActivity, AddressManagerListActivity.class);
                startActivity(addressIntent);
                break;
            case R.id.user_kefu:
                //客服电话
                showDialog(mActivity);
                break;
            case R.id.user_logout:
                //退出
                showDialogLogout(mActivity);
                break;

        }
    }

    private void showDialog(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("联系客服");
        builder.setMessage("010-55550100");
        // This button's handler is empty. The dialog closes by itself when any of its buttons is
        // tapped.
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        builder.setNeutralButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                // ACTION_CALL dials at once without the dialer's confirmation and needs the
                // CALL_PHONE permission, so without it the permission is asked for instead.
                intent.setAction(Intent.ACTION_CALL);
                Uri data = Uri.parse("tel:" + "010-55550100");
                intent.setData(data);
                if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    // The intent is dropped here, so when the permission is missing, this tap only
                    // triggers the request and places no call. The user has to tap again.
                    new PermissionUtils().setCallPhonePermission(mActivity);
                }
            }
        });
        builder.show();
    }

    private void showDialogLogout(Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("确认退出？");
        builder.setPositiveButton("取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                });
        builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Created on the first logout with this fragment's callback handler, then reused
                // for later ones.
                if (mLoginProxy == null) {
                    mLoginProxy = new LoginProxy(getProxyCallbackHandler(), mActivity);
                }
                mLoginProxy.requestLogout();
            }
        });
        builder.show();
    }

    private void startMyOrder(int value) {
        Intent intent = new Intent(mActivity, MyOrderActivity.class);
        // The order section is passed under the key value, using the numbers from the onClick
        // cases.
        intent.putExtra("value", value);
        startActivity(intent);
    }

    //业务逻辑消息回调
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        String action = entity.getAction();
        // Any nonzero error code ends here with a toast, so none of the logout state below is
        // touched. On error the data is cast to String. A null or empty message falls back to the
        // generic http_error_tips string.
        if (entity.getErrorCode() != 0) {
            String error = (String) entity.getData();
            if (error != null && !TextUtils.isEmpty(error)) {
                WmwpToast.makeText(mActivity, error, 0).show();
            } else {
                WmwpToast.makeText(mActivity, getResources().getString(R.string.http_error_tips), 0).show();
            }
            return;
        }
        if ("req_logout".equals(action)) {
            // Clears the token and login flag on the shared User first. The event is posted only
            // after that.
            User.getInstance().setUk("");
            User.getInstance().setIsLogin(false);

            //切换首页标签
            ObjectEvent event = new ObjectEvent();
            // Posts main_tab_change with data 1, so whichever subscriber handles that type can
            // switch the main tab.
            event.setEventType("main_tab_change");
            event.setData(1);
            EventBus.getDefault().post(event);

            SharedPreferences prefs = mActivity.getSharedPreferences("login_user", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removes every entry in the login_user preferences. Unlike apply, commit writes
            // synchronously and returns whether it succeeded.
            editor.clear();
            editor.commit();
        }
    }
}
