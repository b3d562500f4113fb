/*
 * A label/content row inflated from line_show_item_component_big, with an optional drawable to the
 * right of the content and a bottom divider. It reads the same LineShowItemComponent styleable by
 * index: label, content, drawable and show-line, with show-line defaulting to true. The setters
 * change colours, text and divider visibility.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentera.womaiwopai.R;

public class LineShowItemComponentBig extends LinearLayout {
    private TextView mLabel;
    private TextView mContent;
    private View mLine;
    private Context mContext;

    public LineShowItemComponentBig(Context context) {
        this(context, null);
    }

    public LineShowItemComponentBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        inflate(mContext, R.layout.line_show_item_component_big, this);
        
        mLabel   =  (TextView) findViewById(R.id.line_show_item_label);
        mContent = (TextView) findViewById(R.id.line_show_item_content);
        mLine    = findViewById(R.id.line_show_item_line);
        // This uses the LineShowItemComponent styleable, so XML for this view is declared with
        // that styleable's attributes, and indices 0 to 3 follow its order.
        TypedArray a = mContext.obtainStyledAttributes(attrs, R.styleable.LineShowItemComponent);
        String label = a.getString(0);
        String text = a.getString(1);
        Drawable drawable = a.getDrawable(2);
        boolean isShowLine = a.getBoolean(3,true);
        
        // Empty or missing values leave the layout's own text untouched.
        if (!TextUtils.isEmpty(label)) {
            mLabel.setText(label);
        }
        if (!TextUtils.isEmpty(text)) {
            mContent.setText(text);
        }
        if (drawable != null) {
            // The drawable goes only on the right side of the content text.
            mContent.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        }
        
        if(isShowLine == false)
        {
            mLine.setVisibility(View.GONE);
        }
        
        a.recycle();
    }

    /**
     * Colours the label and the content together; setContentColor leaves the label's colour as it
     * is.
     */
    public void setColor(int color){
        mContent.setTextColor(color);
        mLabel.setTextColor(color);
    }
    
    public void setContentColor(int color){
        mContent.setTextColor(color);
    }
    
    public void setContent(String content){
        mContent.setText(content);
    }
    
    public String getContent(){
        return mContent.getText().toString();
    }
    
    /**
     * Null or empty input is ignored, so the label can be replaced but never cleared.
     */
    public void setLable(String lable){
        if (!TextUtils.isEmpty(lable)) {
            mLabel.setText(lable);
        }
    }
    
    /**
     * GONE instead of INVISIBLE, so a hidden divider gives up its space.
     */
    public void isShowLine(boolean isShow){
        if(isShow)
        {
            mLine.setVisibility(View.VISIBLE);
        }else{
            mLine.setVisibility(View.GONE);
        }
    }
}
