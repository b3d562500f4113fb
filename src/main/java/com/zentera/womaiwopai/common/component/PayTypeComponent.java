/*
 * A checkable row for choosing a pay type. The constructor inflates a text view and a radio button
 * into this LinearLayout, then fills the label and its left icon from XML attributes. The setters
 * update the label, icon and check state afterwards. Touches are intercepted at the layout level.
 * A field records the checked state, and only setChecked writes to it.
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

public class PayTypeComponent extends LinearLayout {
    private Context mContext;

    private TextView mTextView;
    private RadioButton mRadioButton;
    private String mText;
    private Drawable mLeftDrawable;
    private Boolean mChecked;

    private OnClickListener onClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            mRadioButton.setChecked(true);
        }
    };

    // Children never receive touches; the whole component handles them
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        super.onInterceptTouchEvent(ev);
        return true;
    }

    public PayTypeComponent(Context context) {
        this(context, null);
    }

    public PayTypeComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the children to this layout, so the
        // findViewById calls below work only after this line.
        View.inflate(mContext, R.layout.pay_type_component, this);
        mTextView = (TextView) this.findViewById(R.id.pay_type_text);
        mRadioButton = (RadioButton) this.findViewById(R.id.pay_type_radio);

        TypedArray attributes = mContext.obtainStyledAttributes(attrs, R.styleable.PayTypeComponent);

        // Indices 0 and 1 are positions in the styleable array. If the text attribute is absent or
        // empty, the text already in the inflated layout stays in place.
        mText = attributes.getString(0);
        mLeftDrawable = attributes.getDrawable(1);

        if (!TextUtils.isEmpty(mText)) {
            mTextView.setText(mText);
        }
        if (mLeftDrawable != null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, null, null, null);
        }

        // Recycling hands the array back for reuse, so it must come after both reads above.
        attributes.recycle();
    }

    public void setText(String text) {
        mText = text;
        mTextView.setText(mText);
    }

    public void setLeftDrawable(Drawable drawable) {
        mLeftDrawable = drawable;
        if (mLeftDrawable != null) {
            mTextView.setCompoundDrawablesWithIntrinsicBounds(mLeftDrawable, null, null, null);
        }

    }

    public void setChecked(Boolean bool) {
        mChecked = bool;
        mRadioButton.setChecked(bool);
    }

    /**
     * Returns null until setChecked is called. It is not updated when the radio button changes
     * state any other way.
     */
    public Boolean getChecked() {
        return mChecked;
    }
}
