package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.util.AttributeSet;

import com.obsadex.frame.view.widget.circleview.CircularImageView;

/**
 * An ImageView whose picture shows as a circle (head pictures, the chat bubble): the frame's
 * CircularImageView under the app's name.
 */
public class CircleImageView extends CircularImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
