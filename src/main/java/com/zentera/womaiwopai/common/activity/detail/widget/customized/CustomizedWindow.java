/*
 * Shows a bottom popup for ordering a customized item. The constructor inflates the layout, binds
 * views and click listeners, caps both text fields at 64 characters, starts a request for the
 * sale's customization info, and hooks keyboard changes. When the response arrives, setDataMessage
 * fills the image, price, coupon text and both mode panels, and picks the initial mode. The
 * paragraph and personality buttons then switch which panel is visible. Submit derives the mode
 * from that visibility and passes it with both text fields to the CallBack, so setCallBack must
 * have been called before the user can submit.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.customized;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.config.MyRequestParams;
import com.zentera.womaiwopai.mvp.model.CustomizedModel;
import com.zentera.womaiwopai.utils.ImageLoader;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * 定制popupwindow
 * 1：如果后台没有返回customType，默认显示段落定制。
 * 2：如果支持个性定制，显示个性定制标签，如果是选择个性化模式状态，直接显示出来。
 */

public class CustomizedWindow extends PopupWindow implements View.OnClickListener {

    /**
     * Layout that reports soft keyboard show and hide as state codes.
     */
    private KeyboardLayout mainView;
    private Activity activity;

    private View contentView;
    /**
     * 绑定布局
     */
    private ImageView customized_image;//图片
    private TextView customized_price;//金额
    private TextView customized_youhuiquan;//优惠券消息

    private LinearLayout customized_close;//关闭按钮

    private Button customized_paragraph_btn;
    private Button customized_personality_btn;
    private View popu_paragraph;
    private TextView customized_paragraph_circle;
    private TextView customized_paragraph_tips;

    private View popu_personality;

    private TextView customized_personality_circle;
    private TextView customized_personality_circle_tips;
    private EditText customized_content_edit;
    private EditText customized_tikuan_edit;

    private Button customized_submit;

    /**
     * Set only at submit: 1 when the paragraph panel is visible, otherwise 2.
     */
    private int customtype;//定制类型
    private String saleId;


    //最多只能输入64个字
    private static final int MAX_LENGTH = 64;

    //添加接口
    private CallBack mListener;

    public CustomizedWindow(Activity context, String mSaleId) {
        super(context);
        this.activity = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.popuwindow_customized, null);

        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // Replaced later in the constructor by a transparent ColorDrawable; the later call is the
        // one in effect.
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setFocusable(true);
        this.setOutsideTouchable(true);


        /**
         * @param mainView 软键盘变化监听
         */
        mainView = (KeyboardLayout) contentView.findViewById(R.id.keyboardLayout1);

        customized_image = (ImageView) contentView.findViewById(R.id.customized_image);
        customized_price = (TextView) contentView.findViewById(R.id.customized_price);
        customized_youhuiquan = (TextView) contentView.findViewById(R.id.customized_youhuiquan);

        customized_close = (LinearLayout) contentView.findViewById(R.id.customized_close);

        customized_paragraph_btn = (Button) contentView.findViewById(R.id.customized_paragraph_btn);
        customized_personality_btn = (Button) contentView.findViewById(R.id.customized_personality_btn);
        popu_paragraph = contentView.findViewById(R.id.popu_paragraph);
        customized_paragraph_circle = (TextView) contentView.findViewById(R.id.customized_paragraph_circle);
        customized_paragraph_tips = (TextView) contentView.findViewById(R.id.customized_paragraph_tips);

        popu_personality = contentView.findViewById(R.id.popu_personality);
        customized_personality_circle = (TextView) contentView.findViewById(R.id.customized_personality_circle);
        customized_personality_circle_tips = (TextView) contentView.findViewById(R.id.customized_personality_circle_tips);
        customized_content_edit = (EditText) contentView.findViewById(R.id.customized_content_edit);
        customized_tikuan_edit = (EditText) contentView.findViewById(R.id.customized_tikuan_edit);

        customized_submit = (Button) contentView.findViewById(R.id.customized_submit);
        /** 设置点击Listener*/
        customized_close.setOnClickListener(this);
        customized_paragraph_btn.setOnClickListener(this);
        customized_personality_btn.setOnClickListener(this);
        customized_submit.setOnClickListener(this);
        //处理限制文字输入限制
        ediTextCustomTextChange(customized_content_edit);
        ediTextCustomTextChange(customized_tikuan_edit);
        // 设置弹出窗体的宽高
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        ColorDrawable dw = new ColorDrawable(0x00000000);
        // 设置弹出窗体的透明背景
        this.setBackgroundDrawable(dw);
        // Overrides the earlier setOutsideTouchable(true); this final value is the one the popup
        // uses.
        this.setOutsideTouchable(false);
        this.setContentView(contentView);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.bottom_popup_animation);
        this.update();

        // The request is asynchronous, so the popup may be shown with layout defaults until the
        // response fills it in; the callback is not involved in loading.
        getCustomRequest(mSaleId);

        onKeyBoardListener();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.customized_close) {
            dismiss();
        } else if (id == R.id.customized_paragraph_btn) {
            selectParagraphCustom();
        } else if (id == R.id.customized_personality_btn) {
            selectPersonalityCustom();
        } else if (id == R.id.customized_submit) {
            //判断当前显示 哪个模式。
            if (popu_paragraph.getVisibility() == View.VISIBLE) {
                customtype = 1;
            } else {
                customtype = 2;
            }
            // Both texts are sent even in paragraph mode.
            mListener.setCall(customtype, customized_content_edit.getText().toString(), customized_tikuan_edit.getText().toString());

            dismiss();
        }
    }

    /**
     * 添加回调接口。
     *
     * @param listener
     */
    public void setCallBack(CallBack listener) {
        this.mListener = listener;
    }

    /**
     * @param mSaleId 获取定制信息
     */
    private void getCustomRequest(String mSaleId) {
        String uri = "http://auction.example/bid/custominfo";
        // Shared request parameters are built from the endpoint, then the sale id is added.
        RequestParams params = MyRequestParams.getPublicParams(uri);
        params.addBodyParameter("saleId", mSaleId);
        x.http().get(params, new Callback.CacheCallback<String>() {
            @Override
            public boolean onCache(String result) {
                return false;
            }

            @Override
            public void onSuccess(String result) {
                Gson gson = new Gson();
                // The JSON is parsed into CustomizedModel, and its value object feeds
                // setDataMessage.
                CustomizedModel mCustomizedModel = gson.fromJson(result, CustomizedModel.class);
                setDataMessage(mCustomizedModel.getValue());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Failures are only printed; the popup keeps whatever the layout shows.
                System.out.println("足迹接口调用异常, 错误信息" + ex.getMessage());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Runs once per response and overwrites all displayed fields, including any text already typed
     * in the edit fields.
     */
    private void setDataMessage(CustomizedModel.ValueBean mCustomizedValue) {
        //加载图片
        ImageLoader.load(mCustomizedValue.getPic(), customized_image);
        customized_price.setText("￥" + mCustomizedValue.getPrice());
        //1.判断支持哪个
        if (mCustomizedValue.getSupportpersonal() == 0) {//等于0，只支持段落
            customized_personality_btn.setVisibility(View.GONE);
        } else if (1 == mCustomizedValue.getSupportpersonal()) {//等于1 支持个性化和段落
            customized_personality_btn.setVisibility(View.VISIBLE);
        }

        /*3.优惠券信息*/
        //如果是空，就隐藏优惠券
        if (TextUtils.isEmpty(mCustomizedValue.getDiscountinfo())) {
            customized_youhuiquan.setVisibility(View.GONE);
        } else {
            customized_youhuiquan.setVisibility(View.VISIBLE);
            customized_youhuiquan.setText(mCustomizedValue.getDiscountinfo());
        }

        /*4.后台控制显示哪个 1 段落选中，2 个性化选中，默认 段落选中*/
        if (mCustomizedValue.getCustomtype() != 2) {
            selectParagraphCustom();
        } else {
            selectPersonalityCustom();
        }

        /*5.段落定制信息和价格*/
        customized_paragraph_circle.setText(mCustomizedValue.getSameperiod());
        customized_paragraph_tips.setText(mCustomizedValue.getSamedescribe());

        /*6.个性化定制信息*/
        customized_personality_circle.setText(mCustomizedValue.getPersonalperiod());
        customized_personality_circle_tips.setText(mCustomizedValue.getPersonaldescribe());
        // Setting text fires the length watchers, so server content over 64 characters is trimmed
        // and the toast is shown.
        customized_content_edit.setText(mCustomizedValue.getPersonalcontent());
        customized_tikuan_edit.setText(mCustomizedValue.getPersonalinscribe());
    }

    /**
     * 选中段落定制
     */
    private void selectParagraphCustom() {
        //段落选中
        customized_paragraph_btn.setTextColor(Color.WHITE);
        // This method and selectPersonalityCustom mirror each other. The visible panel they leave
        // behind is the state that submit reads.
        customized_paragraph_btn.setBackgroundResource(R.drawable.popuwindow__customized_press_selector);
        //个性化不选中
        customized_personality_btn.setTextColor(Color.parseColor("#333333"));
        customized_personality_btn.setBackgroundResource(R.drawable.popuwindow__customized_press_no_selector);
        popu_paragraph.setVisibility(View.VISIBLE);
        popu_personality.setVisibility(View.GONE);
    }

    /**
     * 个性化选中
     */
    public void selectPersonalityCustom() {
        //段落不选中
        customized_paragraph_btn.setTextColor(Color.parseColor("#333333"));
        customized_paragraph_btn.setBackgroundResource(R.drawable.popuwindow__customized_press_no_selector);
        //个性化选中
        customized_personality_btn.setTextColor(Color.WHITE);
        customized_personality_btn.setBackgroundResource(R.drawable.popuwindow__customized_press_selector);
        popu_paragraph.setVisibility(View.GONE);
        popu_personality.setVisibility(View.VISIBLE);
    }

    /**
     * 软键盘监听回调事件
     **/
    private void onKeyBoardListener() {
        // Hides the submit button while the keyboard is up, using INVISIBLE so it keeps its space,
        // and shows it again when the keyboard hides. Other state codes are ignored.
        mainView.setOnkbdStateListener(new KeyboardLayout.onKeyboaddsChangeListener() {
            @Override
            public void onKeyBoardStateChange(int state) {
                switch (state) {
                    case -2://软键盘隐藏
                        SysoutUtils.out("软键盘隐藏");
                        customized_submit.setVisibility(View.VISIBLE);
                        break;
                    case -3://软键盘弹起
                        SysoutUtils.out("软键盘弹起");
                        customized_submit.setVisibility(View.INVISIBLE);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 文本输入限制
     *
     * @param customized_edit
     */
    private void ediTextCustomTextChange(final EditText customized_edit) {
        customized_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Deleting inside afterTextChanged fires the watcher again, but the length is then
                // exactly 64, so it stops. E.g. pasting 70 characters removes indices 64 to 69 and
                // shows one toast.
                if (!TextUtils.isEmpty(s) && s.length() > MAX_LENGTH) {
                    s.delete(MAX_LENGTH, s.length());
                    UtilsToast.showToast("最多能输入" + MAX_LENGTH + "个字");

                }
            }
        });
    }

    /**
     * Receives 1 for paragraph or 2 for personality, plus the content and inscription texts.
     */
    public interface CallBack {
        /**
         * 添加回调接口。
         *
         * @param mCustomType
         */
        void setCall(int mCustomType, String personalcontent, String personalinscribe);
    }
}
