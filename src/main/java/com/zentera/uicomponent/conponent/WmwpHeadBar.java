/*
 * A title bar built from an inflated layout holding a left button, a title, a right button and a
 * divider line. The constructor applies styled XML attributes for colors, texts, icons and
 * visibility, and public setters change them later. The left button starts with a default handler
 * that finishes the activity given to setDefaultBackEvent. setOnLeftBtnClick replaces that handler
 * with the caller's listener.
 */
package com.zentera.uicomponent.conponent;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentera.uicomponent.R;

public class WmwpHeadBar extends LinearLayout {

    private Context mContext;

    private IOnLeftButtonClickListener mLeftClickListener;
    /**
     * The activity finished by the default left-button handler; while it is null, the default
     * click does nothing.
     */
    private Activity mCurrentActivity;
    private IOnRightButtonClickListener mRightClickListener;
    public Button mLeftButton;
    private Button mRightButton;
    public TextView mTitleText;
    private FrameLayout mContainer;
    public  View line_head_bar;

    public WmwpHeadBar(Context context) {
        // Passing null attributes makes every attribute below fall back to its default value.
        this(context, null);
    }

    public WmwpHeadBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        View.inflate(mContext, R.layout.head_bar, this);
        line_head_bar=findViewById(R.id.line_head_bar);
        mLeftButton = (Button) findViewById(R.id.headbar_left_button);
        mRightButton = (Button) findViewById(R.id.headbar_right_button);
        mTitleText = (TextView) findViewById(R.id.headbar_title);
        mContainer = (FrameLayout) findViewById(R.id.head_bar_container);

        TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.WmwpHeadBar);

        // Defaults are the headbar_bg background and the nomal text color. The text color is
        // applied only to the title or buttons whose text attribute is present.
        int bgColor = typedArray.getColor(R.styleable.WmwpHeadBar_background_color, mContext.getResources().getColor(R.color.headbar_bg));
        mContainer.setBackgroundColor(bgColor);
        int textColor = typedArray.getColor(R.styleable.WmwpHeadBar_text_color, mContext.getResources().getColor(R.color.nomal));
        String titleStr = typedArray.getString(R.styleable.WmwpHeadBar_headbar_title);
        String leftStr = typedArray.getString(R.styleable.WmwpHeadBar_left_button_text);
        String rightStr = typedArray.getString(R.styleable.WmwpHeadBar_right_button_text);
        Drawable leftImg = typedArray.getDrawable(R.styleable.WmwpHeadBar_left_button_icon);
        Drawable rightImg = typedArray.getDrawable(R.styleable.WmwpHeadBar_right_button_icon);
        Boolean isLeftVisible = typedArray.getBoolean(R.styleable.WmwpHeadBar_left_button_visible, true);
        Boolean isLeftGONE = typedArray.getBoolean(R.styleable.WmwpHeadBar_left_button_visible, true);
        Boolean isSHowLine = typedArray.getBoolean(R.styleable.WmwpHeadBar_line_is_show, true);

        if (!TextUtils.isEmpty(titleStr)) {
            mTitleText.setText(titleStr);
            mTitleText.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(leftStr)) {
            mLeftButton.setText(leftStr);
            mLeftButton.setTextColor(textColor);
        }
        if (!TextUtils.isEmpty(rightStr)) {
            mRightButton.setText(rightStr);
            mRightButton.setTextColor(textColor);
        }

        // The divider line is shown unless line_is_show is set to false.
        if(isSHowLine){
            line_head_bar.setVisibility(VISIBLE);
        }else {
            line_head_bar.setVisibility(View.GONE);
        }

        if (isLeftVisible) {
            mLeftButton.setVisibility(VISIBLE);
        } else {
            mLeftButton.setVisibility(INVISIBLE);
        }
        if (!isLeftGONE){
            mLeftButton.setVisibility(GONE);
        }

        if (leftImg != null) {
            mLeftButton.setCompoundDrawablesWithIntrinsicBounds(leftImg, null, null, null);
        }
        if (rightImg != null) {
            mRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, rightImg, null);
        } else {
            // Without a right icon, the compound drawable padding is set to 0.
            mRightButton.setCompoundDrawablePadding(0);
        }

        // Field initializers have already run after super(), so onLeftBtnClick is non-null here.
        // It stays in place until setOnLeftBtnClick replaces it.
        mLeftButton.setOnClickListener(onLeftBtnClick);
        // Recycled only after every attribute has been read; the TypedArray must not be used after
        // this.
        typedArray.recycle();
    }

    public void setRightText(String text) {
        // Null or empty text is ignored, and the previous label stays.
        if (!TextUtils.isEmpty(text)) {
            mRightButton.setText(text);
        }
    }

    public void setRightIcon(Drawable icon) {
        // Places the icon on the right at its intrinsic size. Passing null removes it, and any
        // other compound drawables on the button are cleared as well.
        mRightButton.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
    }

    public void hideLeftRightButton() {
        // INVISIBLE keeps the buttons' layout space, unlike GONE.
        mLeftButton.setVisibility(INVISIBLE);
        mRightButton.setVisibility(INVISIBLE);
    }

    public void showLeftRightButton() {
        mLeftButton.setVisibility(VISIBLE);
        mRightButton.setVisibility(VISIBLE);
    }

    public void setThisBackgroundColor(int color) {
        mContainer.setBackgroundColor(color);
    }

    public interface IOnLeftButtonClickListener {
        public void onLeftButtonClick(View v);
    }


    public void setDefaultBackEvent(Activity defaultActivity){
        // Used only by the default left click handler, and only while no listener has been set
        // through setOnLeftBtnClick.
        this.mCurrentActivity = defaultActivity;
    }

    public interface IOnRightButtonClickListener {
        public void onRightButtonClick(View v);
    }

    public void setRightTextColor(int color){
        mRightButton.setTextColor(color);
    }

    public void setmLeftButtonVisible(int visibility){
        // Takes a View visibility constant: VISIBLE, INVISIBLE or GONE.
        mLeftButton.setVisibility(visibility);
    }

    public void setOnLeftBtnClick(IOnLeftButtonClickListener listener) {
        this.mLeftClickListener = listener;
        // Replaces the default back handler, so setDefaultBackEvent no longer has any effect. The
        // listener is called without a null check, so passing null makes a later click throw
        // NullPointerException.
        mLeftButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mLeftClickListener.onLeftButtonClick(v);
            }
        });

    }

    public void setOnRightBtnClick(IOnRightButtonClickListener listener) {
        this.mRightClickListener = listener;
        // The right button has no click handler until this is called. The same null rule applies
        // as for the left listener.
        mRightButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                mRightClickListener.onRightButtonClick(v);
            }
        });
    }


    private OnClickListener onLeftBtnClick = new OnClickListener() {

        @Override
        public void onClick(View v) {
            // Finishes the activity only when no custom left listener is set and
            // setDefaultBackEvent has supplied one; otherwise the click does nothing.
            if (mLeftClickListener == null) {
                if (mCurrentActivity != null) {
                    mCurrentActivity.finish();
                }
            }
        }
    };


    public void setTitle(String titleStr) {
        // Null or empty titles are ignored and the current title stays. Unlike the XML title, no
        // text color is applied here.
        if (!TextUtils.isEmpty(titleStr)) {
            mTitleText.setText(titleStr);
        }
    }
}
