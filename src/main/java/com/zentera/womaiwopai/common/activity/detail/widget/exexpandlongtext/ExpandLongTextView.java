/*
 * Collapses long text to a fixed number of lines ending in an expand marker, and toggles between
 * that and the full text on click. Line counts come from StaticLayouts built at the available
 * width. setMaxLines must be called with a positive value before setCloseText, otherwise the text
 * is shown uncollapsed. initWidth should be supplied when the view has not been laid out, since
 * getWidth() is 0 then.
 */
package com.zentera.womaiwopai.common.activity.detail.widget.exexpandlongtext;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 长文本：超过最大行数时收起并在末尾显示“展开”，点击展开全文，再点击收起。
 */
public class ExpandLongTextView extends TextView {

    private static final String TEXT_EXPAND = "...展开";
    private static final String TEXT_CLOSE = " 收起";

    private String originText;
    private int initWidth;
    private int mMaxLines;
    private boolean isExpanded;

    public ExpandLongTextView(Context context) {
        super(context);
    }

    public ExpandLongTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 文字可用宽度（像素，已减去左右padding），用来计算换行
     */
    public void initWidth(int width) {
        initWidth = width;
    }

    @Override
    public void setMaxLines(int maxLines) {
        // The limit is kept separately because the expanded state raises the real limit to
        // Integer.MAX_VALUE.
        mMaxLines = maxLines;
        super.setMaxLines(maxLines);
    }

    /**
     * 设置文字，超过最大行数时以收起状态显示
     */
    public void setCloseText(String text) {
        originText = text == null ? "" : text;
        isExpanded = false;
        // Text that fits, or a non-positive limit, is shown as is with the toggle listener
        // removed.
        if (mMaxLines <= 0 || createLayout(originText).getLineCount() <= mMaxLines) {
            setOnClickListener(null);
            setText(originText);
            return;
        }
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isExpanded) {
                    showClose();
                } else {
                    showExpand();
                }
            }
        });
        showClose();
    }

    private void showClose() {
        isExpanded = false;
        super.setMaxLines(mMaxLines);
        // 从后往前去掉文字，直到加上“展开”后不超过最大行数
        String show = originText;
        // getLineEnd(mMaxLines - 1) is the character offset just past the last allowed line. For
        // example, with a limit of 2 and three lines of text, the first two lines are kept, then
        // characters are dropped one at a time until the text plus "...展开" fits in 2 lines.
        int end = createLayout(originText).getLineEnd(mMaxLines - 1);
        show = originText.substring(0, end);
        // Each pass builds a new StaticLayout, so the cost grows with the number of characters
        // trimmed.
        while (show.length() > 0 && createLayout(show + TEXT_EXPAND).getLineCount() > mMaxLines) {
            show = show.substring(0, show.length() - 1);
        }
        setText(show + TEXT_EXPAND);
    }

    private void showExpand() {
        isExpanded = true;
        super.setMaxLines(Integer.MAX_VALUE);
        setText(originText + TEXT_CLOSE);
    }

    private Layout createLayout(String text) {
        // Math.max keeps the layout width at least 1 when neither initWidth nor a laid-out width
        // is available.
        int width = initWidth > 0 ? initWidth : getWidth() - getPaddingLeft() - getPaddingRight();
        return new StaticLayout(text, getPaint(), Math.max(width, 1), Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), false);
    }
}
