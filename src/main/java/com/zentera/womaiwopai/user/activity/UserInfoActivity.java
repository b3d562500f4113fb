/*
 * Shows the avatar, nickname, sex and birthday held by User and lets each be changed. It paints
 * the cached values first, then shows loading and asks UserInfoProxy for fresh details. Sex,
 * birthday and avatar changes also go through the proxy, and every reply arrives in onResponse,
 * which hides loading and either shows the error or repaints from User. A nickname change returns
 * from another screen and is written straight into its row.
 */
package com.zentera.womaiwopai.user.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.uicomponent.conponent.pickpic.activity.MultiplePickPicActivity;
import com.zentera.uicomponent.conponent.pickpic.bean.ImageVo;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.component.CircleDisplayer;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.UserInfoVo;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.user.UserChangePopupWindow;
import com.zentera.womaiwopai.user.proxy.UserInfoProxy;
import com.zentera.womaiwopai.user.typeVo.SexType;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * 个人信息：头像、昵称、性别、生日
 */
public class UserInfoActivity extends BaseNoflowActivity implements View.OnClickListener {

    /**
     * These request codes let onActivityResult tell the nickname screen's result apart from the
     * picture picker's.
     */
    private static final int REQUEST_NIKENAME = 1;
    private static final int REQUEST_HEAD_PIC = 2;

    private ImageView mHeadImage;
    private LineShowItemComponent mNikenameItem;
    private LineShowItemComponent mSexItem;
    private LineShowItemComponent mBirthdayItem;
    private UserChangePopupWindow mSexPopupWindow;
    private UserInfoProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        init();
    }

    private void init() {
        ((WmwpHeadBar) findViewById(R.id.user_info_headbar)).setDefaultBackEvent(this);
        mHeadImage = (ImageView) findViewById(R.id.user_info_head_img);
        mNikenameItem = (LineShowItemComponent) findViewById(R.id.user_info_nikename);
        mSexItem = (LineShowItemComponent) findViewById(R.id.user_info_sex);
        mBirthdayItem = (LineShowItemComponent) findViewById(R.id.user_info_birthday);

        findViewById(R.id.user_info_head_layout).setOnClickListener(this);
        mNikenameItem.setOnClickListener(this);
        mSexItem.setOnClickListener(this);
        mBirthdayItem.setOnClickListener(this);

        mProxy = new UserInfoProxy(getProxyCallbackHandler(), this);
        // Painting the cached info first gives the screen content while the request runs.
        // showLoading comes before reqUserDetail so the dismissLoading in onResponse pairs with
        // it.
        showUserInfo();
        showLoading();
        mProxy.reqUserDetail();
    }

    private void showUserInfo() {
        UserInfoVo userInfo = User.getInstance().getUserInfo();
        // Without cached info nothing is painted, and the rows keep their layout defaults.
        if (userInfo == null) {
            return;
        }
        mNikenameItem.setContent(userInfo.getNickname());
        // Any sex value that matches neither MALE nor FEMALE shows the not-set text.
        if (userInfo.getSex() == SexType.MALE.getValue()) {
            mSexItem.setContent(getString(R.string.user_info_sex_man));
        } else if (userInfo.getSex() == SexType.FEMALE.getValue()) {
            mSexItem.setContent(getString(R.string.user_info_sex_woman));
        } else {
            mSexItem.setContent(getString(R.string.user_info_not_set));
        }
        mBirthdayItem.setContent(TextUtils.isEmpty(userInfo.getBirthday()) ? getString(R.string.user_info_not_set) : userInfo.getBirthday());
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .displayer(new CircleDisplayer())
                .build();
        // The avatar is drawn as a circle and cached in memory and on disk, so reopening the
        // screen can reuse the image.
        ImageLoader.getInstance().displayImage(userInfo.getAvatars(), mHeadImage, options);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.user_info_head_layout:
                Intent picIntent = new Intent(this, MultiplePickPicActivity.class);
                // The picker is limited to one image, and onActivityResult uploads only the first
                // entry anyway.
                picIntent.putExtra("maxNum", 1);
                startActivityForResult(picIntent, REQUEST_HEAD_PIC);
                break;
            case R.id.user_info_nikename:
                startActivityForResult(new Intent(this, NikeNameChangeActivity.class), REQUEST_NIKENAME);
                break;
            case R.id.user_info_sex:
                showSexPopupWindow();
                break;
            case R.id.user_info_birthday:
                showBirthdayDialog();
                break;
        }
    }

    private void showSexPopupWindow() {
        // The popup is built once and then reused, so its listener is attached only when it is
        // created.
        if (mSexPopupWindow == null) {
            mSexPopupWindow = new UserChangePopupWindow(this, getString(R.string.user_info_sex_label),
                    getString(R.string.user_info_sex_man), getString(R.string.user_info_sex_woman));
            mSexPopupWindow.setOnClick(new UserChangePopupWindow.OnShareClick() {
                @Override
                public void onCLick(int clickId) {
                    mSexPopupWindow.dismiss();
                    showLoading();
                    // clickId 1 sends MALE, and every other id sends FEMALE.
                    mProxy.reqUploadUserSex(clickId == 1 ? SexType.MALE : SexType.FEMALE);
                }
            });
        }
        mSexPopupWindow.showAtLocation((View) findViewById(R.id.user_info_root), Gravity.BOTTOM, 0, 0);
    }

    private void showBirthdayDialog() {
        // The picker opens on today's date each time, not on the stored birthday.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                showLoading();
                // DatePicker months start at 0, hence month + 1. The padding gives four-digit
                // years and two-digit parts, so month 2 and day 5 become 03 and 05.
                mProxy.reqUploadUserBirthday(String.format("%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled screen, or one that returned no data, changes nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_NIKENAME) {
            // The new nickname arrives in the result extra and is shown directly. This screen
            // sends no request for it.
            mNikenameItem.setContent(data.getStringExtra("result"));
        } else if (requestCode == REQUEST_HEAD_PIC) {
            // The picker's result extra is cast to a list of ImageVo. Only the first image is
            // uploaded, as a File built from its local path.
            ArrayList<ImageVo> selectArrayList = (ArrayList<ImageVo>) data.getSerializableExtra("result");
            if (selectArrayList != null && selectArrayList.size() > 0) {
                showLoading();
                mProxy.reqUploadUserHeadPic(new File(selectArrayList.get(0).getLocalUri()));
            }
        }
    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        // Any non-zero error code is a failure whose data must be the message String, or the cast
        // fails. A zero code repaints from User.
        if (entity.getErrorCode() != 0) {
            UtilsToast.showToast((String) entity.getData());
        } else {
            showUserInfo();
        }
    }
}
