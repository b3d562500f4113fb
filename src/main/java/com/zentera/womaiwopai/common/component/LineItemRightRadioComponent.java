/*
 * A settings row that inflates line_item_right_radio_component into itself: a text with an
 * optional left drawable, a radio button and a divider line. It is configured from XML attributes
 * in the constructor and can be changed later through setters. onInterceptTouchEvent returns true
 * on every event, so the child views never receive touches and the row handles them as a whole.
 * The checked state is always read back from the RadioButton itself.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zentera.womaiwopai.R;

public class LineItemRightRadioComponent extends LinearLayout {
	private TextView mTextView;
	private RadioButton mRadioButton;
	private View mLine;
	private Context mContext;
	private String mText;
	private Drawable mLeftDrawable;
	private Boolean mChecked;
	
	private OnClickListener onClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mRadioButton.setChecked(true);
		}
	};

	public LineItemRightRadioComponent(Context context) {
		this(context, null);
	}
	
	/**
	 * 初始化视图，属性值读取
	 * @param context
	 * @param attrs
	 */
	public LineItemRightRadioComponent(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		inflate(mContext, R.layout.line_item_right_radio_component, this);
		
		mTextView   =  (TextView) findViewById(R.id.pay_type_text);
		mRadioButton = (RadioButton)findViewById(R.id.pay_type_radio);		
        mLine        = findViewById(R.id.line_show_item_line);
        
		// Values are read by index 0, 1 and 2 (text, left drawable, show-line), so their order
		// must match the attribute order of this styleable. show-line defaults to true when it is
		// absent.
		TypedArray typedArray = mContext.obtainStyledAttributes(attrs, R.styleable.LineItemRightRadioComponent);
		mText         = typedArray.getString(0);
		mLeftDrawable = typedArray.getDrawable(1);
		boolean isShowLine = typedArray.getBoolean(2, true);	
		
		// Null or empty text leaves whatever text the layout already holds.
		if (!TextUtils.isEmpty(mText)) {
			mTextView.setText(mText);
		}		
		if (mLeftDrawable != null) {
			mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable,
					null, null, null);
		}		
		if (isShowLine == false) {
			mLine.setVisibility(View.GONE);
		}
		
		// Recycled only after all values are read; the TypedArray must not be used after this.
		typedArray.recycle();
	}
	
	//设置RadioButton旁边的文字
    public void setText(String str){
        mText = str;
        mTextView.setText(str);
    }
    
    //设置RadioButton左边的小图片
    public void setLeftDrawable(Drawable drawable){
        // A null drawable is ignored rather than cleared, so the previous left drawable stays
        // visible.
        mLeftDrawable = drawable;
        if (mLeftDrawable != null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable,
                    null, null, null);
        }
    }
    
    //设置RadioButton选中状态
    public void setChecked(Boolean boolen){
        // mChecked only records the value; getChecked reads the radio button, not this field.
        mChecked = boolen;
        mRadioButton.setChecked(boolen);
    }
    
    //获取RadioButton选中状态
    public Boolean getChecked(){
        return mRadioButton.isChecked();
    }
    
	/**
	 * The super call is kept, but returning true on every event sends all touches, including the
	 * first ACTION_DOWN, to this view instead of the radio button.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event){
		super.onInterceptTouchEvent(event);
		return true;
	}

}
