/*
 * setViewPager links the strip to a pager: it builds one clickable TextView per page inside a
 * horizontal LinearLayout and listens for the pager's page changes. Scroll callbacks record the
 * current page and offset, scroll the strip to keep the moving tab centred, restyle the tabs and
 * redraw. Selection callbacks record the selected page. updateTabStyles sets each tab's layout,
 * padding, text size, color and zoom from those fields, and onDraw paints the indicator, underline
 * and dividers from the same fields. Each style setter stores its value and then restyles or
 * redraws.
 */
package com.zentera.womaiwopai.common.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * ViewPager的标题条: 每页一个文字tab, 点击切换页面; 当前页下方画指示线, 底部画一条通线,
 * tab之间画分割线. 开启渐变时, 滑动中当前与下一个tab的文字在选中色与普通色之间渐变, 并按zoomMax放大.
 * 尺寸的setter取dp值(文字取sp).
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    /**
     * The scroll view's only child; it holds the tabs in page order, so a tab's index is its page
     * number.
     */
    private final LinearLayout tabsContainer;
    private final Paint rectPaint = new Paint();
    private final Paint dividerPaint = new Paint();
    private ViewPager pager;

    /**
     * Page and fraction from the last onPageScrolled call; together they place the sliding
     * indicator and, when fading is on, drive the text blend.
     */
    private int currentPosition = 0;
    private float currentPositionOffset = 0f;
    /**
     * Page from the last onPageSelected call, or the pager's current item at setViewPager; it
     * drives the text styling when fading is off.
     */
    private int selectedPosition = 0;

    private boolean shouldExpand = false;
    private int dividerColor = 0x1A000000;
    /**
     * Field initialisers run after the superclass constructor, so dp() can already reach the
     * resources here.
     */
    private int dividerPaddingTopBottom = dp(12);
    private int underlineHeight = dp(2);
    private int underlineColor = 0x1A000000;
    private int indicatorHeight = dp(8);
    private int indicatorColor = 0xFF666666;
    private int textSize = 12;
    private int selectedTextColor = 0xFF666666;
    private int textColor = 0xFF666666;
    private int tabBackground = 0;
    private boolean fadeEnabled = false;
    /**
     * Extra scale for a fully selected tab: 0.2 makes it 1.2 times normal size, and 0 leaves every
     * tab at normal size.
     */
    private float zoomMax = 0f;
    private int tabPaddingLeftRight = dp(24);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The tab row fills the strip's width when the tabs are narrower than it, which is what
        // lets shouldExpand share out the space.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; without this call the indicator, underline and
        // dividers would not be painted.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        rectPaint.setAntiAlias(true);
        rectPaint.setStyle(Paint.Style.FILL);
        dividerPaint.setAntiAlias(true);
        dividerPaint.setStrokeWidth(dp(1));
    }

    /**
     * Tabs are built from the adapter only once, here, so the pager must already have its adapter
     * before this call.
     */
    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Centres the point reached between this tab and the next. Example: tab left
                    // 300, width 200, offset 0.5, strip width 1000 gives 300 + 100 − 500 + 100 =
                    // 0.
                    scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - getWidth() / 2 + tab.getWidth() / 2, 0);
                }
                updateTabStyles();
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                updateTabStyles();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Starts both positions at the pager's current page so that the first styling and drawing
        // match it before any callback arrives.
        selectedPosition = currentPosition = pager.getCurrentItem();
        notifyDataSetChanged();
    }

    private void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click only changes the pager's page; the strip follows along through the
                    // page-change callbacks.
                    pager.setCurrentItem(position);
                }
            });
            tabsContainer.addView(tab);
        }
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            // Expanded tabs get width 0 and weight 1, so they share the row equally; otherwise
            // each tab wraps its text.
            tab.setLayoutParams(shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            tab.setPadding(tabPaddingLeftRight, 0, tabPaddingLeftRight, 0);
            if (tabBackground != 0) {
                tab.setBackgroundResource(tabBackground);
            }
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            // 选中程度: 当前页为1-offset, 下一页为offset, 其余为0
            float selected;
            if (fadeEnabled) {
                // Example: on page 2 at offset 0.3, tab 2 is 0.7 selected, tab 3 is 0.3 and the
                // rest are 0; with zoomMax 0.2 the two scale to 1.14 and 1.06.
                selected = i == currentPosition ? 1 - currentPositionOffset
                        : i == currentPosition + 1 ? currentPositionOffset : 0;
            } else {
                selected = i == selectedPosition ? 1 : 0;
            }
            tab.setTextColor(blend(textColor, selectedTextColor, selected));
            float scale = 1 + zoomMax * selected;
            tab.setScaleX(scale);
            tab.setScaleY(scale);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (isInEditMode() || count == 0) {
            return;
        }
        int height = getHeight();
        View current = tabsContainer.getChildAt(currentPosition);
        float left = current.getLeft();
        float right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Between pages, each edge of the indicator moves linearly from the current tab toward the
        // next; an offset of 0.25 puts each edge a quarter of the way there.
        if (currentPositionOffset > 0f && next != null) {
            left = currentPositionOffset * next.getLeft() + (1f - currentPositionOffset) * left;
            right = currentPositionOffset * next.getRight() + (1f - currentPositionOffset) * right;
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);
        rectPaint.setColor(underlineColor);
        // The underline runs under the whole tab row, not only the part currently visible.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);
        dividerPaint.setColor(dividerColor);
        // Draws a divider at the right edge of every tab except the last, inset by
        // dividerPaddingTopBottom from the top and the bottom.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), dividerPaddingTopBottom, tab.getRight(), height - dividerPaddingTopBottom, dividerPaint);
        }
    }

    /**
     * Blends each channel separately and truncates the result. Example: from 0xFF666666 toward
     * 0xFFFF0000 at 0.5, red becomes 102 + (255 − 102) × 0.5 = 178.5, stored as 178.
     */
    private static int blend(int from, int to, float ratio) {
        return Color.argb(
                (int) (Color.alpha(from) + (Color.alpha(to) - Color.alpha(from)) * ratio),
                (int) (Color.red(from) + (Color.red(to) - Color.red(from)) * ratio),
                (int) (Color.green(from) + (Color.green(to) - Color.green(from)) * ratio),
                (int) (Color.blue(from) + (Color.blue(to) - Color.blue(from)) * ratio));
    }

    private int dp(int value) {
        // Converts dp to pixels for this display and drops the fraction.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        updateTabStyles();
    }

    public void setDividerColor(int dividerColor) {
        this.dividerColor = dividerColor;
        invalidate();
    }

    public void setDividerPaddingTopBottom(int dividerPaddingTopBottom) {
        this.dividerPaddingTopBottom = dp(dividerPaddingTopBottom);
        invalidate();
    }

    public void setUnderlineHeight(int underlineHeight) {
        this.underlineHeight = dp(underlineHeight);
        invalidate();
    }

    public void setUnderlineColor(int underlineColor) {
        this.underlineColor = underlineColor;
        invalidate();
    }

    public void setIndicatorHeight(int indicatorHeight) {
        this.indicatorHeight = dp(indicatorHeight);
        invalidate();
    }

    public void setIndicatorColor(int indicatorColor) {
        this.indicatorColor = indicatorColor;
        invalidate();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updateTabStyles();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updateTabStyles();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updateTabStyles();
    }

    public void setTabBackground(int tabBackground) {
        this.tabBackground = tabBackground;
        updateTabStyles();
    }

    /**
     * Switches the text styling between following the scroll offset and following only the
     * selected page.
     */
    public void setFadeEnabled(boolean fadeEnabled) {
        this.fadeEnabled = fadeEnabled;
        updateTabStyles();
    }

    public void setZoomMax(float zoomMax) {
        this.zoomMax = zoomMax;
        updateTabStyles();
    }

    public void setTabPaddingLeftRight(int tabPaddingLeftRight) {
        this.tabPaddingLeftRight = dp(tabPaddingLeftRight);
        updateTabStyles();
    }
}
