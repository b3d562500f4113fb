/*
 * Draws a vertical picker from a WheelAdapter and turns finger drags into changes of the selected
 * index. Touch moves feed doScroll. doScroll adds the pixel delta to scrollingOffset, converts
 * each whole row of offset into a step of currentItem, and either wraps (cyclic) or clamps at the
 * ends. On release, the leftover offset snaps to the nearer row. onDraw paints the rows around
 * currentItem shifted by the leftover offset. Change listeners fire only when the index actually
 * moves; scroll listeners bracket each drag.
 */
package com.zentera.uicomponent.conponent.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 滚轮选择控件：上下拖动切换选中项，松手后对齐到最近的一项。
 * 选中项画在正中，选中标签（如“年”）画在它右侧。
 */
public class WheelView extends View {

	// 文字大小和行高（dp）
	private static final int TEXT_SIZE = 18;
	/**
	 * Row height in dp; the constructor turns it into pixels in itemHeight, which both measuring
	 * and scrolling use.
	 */
	private static final int ITEM_HEIGHT = 40;
	/**
	 * Gap in dp between the selected value and its label, used both for the label position and in
	 * the measured width.
	 */
	private static final int LABEL_OFFSET = 8;

	private WheelAdapter adapter;
	private int currentItem;
	/**
	 * Rows shown at once; the measured height is itemHeight times this.
	 */
	private int visibleItems = 5;
	private boolean cyclic;
	private String label;

	private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();

	/**
	 * Screen density, used to turn the dp constants into pixels.
	 */
	private float density;
	private int itemHeight;
	private Paint itemPaint;
	private Paint valuePaint;
	private Paint linePaint;

	// 拖动中偏离选中位置的像素，向下为正
	private int scrollingOffset;
	/**
	 * Last finger Y already consumed by doScroll; it can sit at a fractional position behind the
	 * real finger.
	 */
	private float lastTouchY;
	/**
	 * True from the first ACTION_MOVE until release, so the start and finish callbacks each fire
	 * once per drag and a plain tap fires neither.
	 */
	private boolean isScrolling;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		density = context.getResources().getDisplayMetrics().density;
		itemHeight = (int) (ITEM_HEIGHT * density);
		itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		itemPaint.setTextSize(TEXT_SIZE * density);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setColor(0xFF999999);
		// A copy of the item paint with the same size and centre alignment, only darker; it is
		// used for the selected row and the label.
		valuePaint = new Paint(itemPaint);
		valuePaint.setColor(0xFF333333);
		linePaint = new Paint();
		linePaint.setColor(0xFFDDDDDD);
		linePaint.setStrokeWidth(density);
	}

	public void setAdapter(WheelAdapter adapter) {
		this.adapter = adapter;
		// The measured width depends on the adapter's maximum length, so a new layout is requested
		// as well as a redraw.
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
	}

	public void setCyclic(boolean isCyclic) {
		this.cyclic = isCyclic;
		invalidate();
	}

	public void setSelectedLabel(String label) {
		this.label = label;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	/**
	 * 选中内容等于content的一项，没有这一项时不变
	 */
	public void setSelectedContent(String content) {
		// The adapter must already be set; the first item whose text equals content wins.
		for (int i = 0; i < adapter.getItemsCount(); i++) {
			if (adapter.getItem(i).equals(content)) {
				setCurrentItem(i);
				return;
			}
		}
	}

	private void setCurrentItem(int index) {
		// Setting the same index is a no-op, so listeners never get an old value equal to the new
		// one.
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	/**
	 * 把超过整行的拖动偏移换成选中项的移动；不循环时停在两头
	 */
	private void doScroll(int delta) {
		scrollingOffset += delta;
		// Java integer division truncates toward zero, e.g. with itemHeight 100 an offset of 250
		// gives count 2 and leaves 50, and -150 gives count -1 and leaves -50.
		int count = scrollingOffset / itemHeight;
		// Dragging down (positive offset) moves toward lower indexes, because earlier rows come
		// into the centre from above.
		int pos = currentItem - count;
		int itemsCount = adapter.getItemsCount();
		if (cyclic) {
			// Double modulo keeps the index in range for negatives, e.g. 5 items, pos -1: (-1 % 5
			// + 5) % 5 = 4.
			pos = ((pos % itemsCount) + itemsCount) % itemsCount;
			scrollingOffset -= count * itemHeight;
		} else if (pos < 0 || pos >= itemsCount) {
			// Past either end, the index is pinned to the first or last item and the whole offset
			// is dropped, so the wheel cannot be dragged beyond its ends.
			pos = Math.max(0, Math.min(itemsCount - 1, pos));
			scrollingOffset = 0;
		} else {
			scrollingOffset -= count * itemHeight;
		}
		setCurrentItem(pos);
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches are still consumed with no items, so the parent does not receive them either.
		if (adapter == null || adapter.getItemsCount() == 0) {
			return true;
		}
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchY = event.getY();
				if (getParent() != null) {
					// Stops a scrolling parent from taking over the gesture once it starts on the
					// wheel.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!isScrolling) {
					isScrolling = true;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingStarted(this);
					}
				}
				// 只扣掉用掉的整像素，小数部分留到下一次
				int delta = (int) (event.getY() - lastTouchY);
				lastTouchY += delta;
				doScroll(delta);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// 松手时偏过半行就到下一项，否则回到当前项
				if (Math.abs(scrollingOffset) > itemHeight / 2) {
					// Pushes the offset to a full row so doScroll steps one item, e.g. itemHeight
					// 100 and offset 60: doScroll(40) makes 100, count 1, currentItem - 1; offset
					// -70: doScroll(-30) makes -100, currentItem + 1.
					doScroll(scrollingOffset > 0 ? itemHeight - scrollingOffset : -itemHeight - scrollingOffset);
				}
				// Whether or not a step happened, the wheel rests exactly on the selected row.
				scrollingOffset = 0;
				invalidate();
				if (isScrolling) {
					isScrolling = false;
					for (OnWheelScrollListener listener : scrollingListeners) {
						listener.onScrollingFinished(this);
					}
				}
				break;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int length = adapter == null ? 0 : adapter.getMaximumLength();
		float labelWidth = label == null ? 0 : valuePaint.measureText(label) + LABEL_OFFSET * density;
		// Uses the width of "0" per character plus two spare characters; the label width is
		// counted twice so the value stays centred with equal room on both sides.
		int width = (int) (valuePaint.measureText("0") * (length + 2) + labelWidth * 2);
		int height = itemHeight * visibleItems;
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int centerY = getHeight() / 2;
		float centerX = getWidth() / 2f;
		// Two lines frame the centre row, one item height tall.
		canvas.drawLine(0, centerY - itemHeight / 2, getWidth(), centerY - itemHeight / 2, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2, getWidth(), centerY + itemHeight / 2, linePaint);
		if (adapter == null || adapter.getItemsCount() == 0) {
			return;
		}
		int itemsCount = adapter.getItemsCount();
		// 文字基线相对行中心的偏移
		float baseline = -(valuePaint.descent() + valuePaint.ascent()) / 2;
		// One extra row beyond each half is drawn, e.g. 5 visible gives rows -3 to 3, so a row
		// sliding in during a drag is already painted.
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half; i++) {
			int index = currentItem + i;
			if (cyclic) {
				index = ((index % itemsCount) + itemsCount) % itemsCount;
			} else if (index < 0 || index >= itemsCount) {
				// Non-cyclic wheels leave blank space above the first item and below the last.
				continue;
			}
			// Every row, including the selected one, moves with the drag offset; only i == 0 gets
			// the dark paint.
			float y = centerY + i * itemHeight + scrollingOffset + baseline;
			canvas.drawText(adapter.getItem(index), centerX, y, i == 0 ? valuePaint : itemPaint);
		}
		if (label != null) {
			String value = adapter.getItem(currentItem);
			// The label starts just right of the selected value's text, measured from the centre
			// by half its width.
			float x = centerX + valuePaint.measureText(value) / 2 + LABEL_OFFSET * density;
			// The shared paint is switched to left alignment only for the label and restored right
			// after, because the rows rely on centre alignment.
			valuePaint.setTextAlign(Paint.Align.LEFT);
			canvas.drawText(label, x, centerY + baseline, valuePaint);
			valuePaint.setTextAlign(Paint.Align.CENTER);
		}
	}
}
