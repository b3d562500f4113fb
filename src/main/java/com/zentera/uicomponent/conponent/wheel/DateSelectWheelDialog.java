/*
 * Shows a full-width dialog at the bottom of the screen holding three non-cyclic wheels for year,
 * month and day, built through the nested Builder. The Builder collects title, buttons, an
 * optional content view and an optional default date, then create() builds the wheels and the
 * inflated frame and returns the dialog. Wheel change listeners write the dialog's own year, month
 * and day fields and pull the day back within the month's length, and getDateString reads those
 * fields. create() or show() has to run before the Builder's dismiss(), since mDialog is only set
 * in create().
 */
package com.zentera.uicomponent.conponent.wheel;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Calendar;

import com.zentera.uicomponent.R;

/**
 * 选择生成日期
 * 
 */
public class DateSelectWheelDialog extends Dialog {

	// 默认年份
	private int year;
	// 默认月份
	private int month;
	// 默认天
	private int day;

	/**
	 * Wheel contents, filled once by initData from each constructor; the change listeners index
	 * straight into these arrays, so position n on a wheel is element n here.
	 */
	private Integer[] years;
	private Integer[] months;
	private Integer[] days;

	public DateSelectWheelDialog(Context context) {
		super(context);
		initData();
	}

	public DateSelectWheelDialog(Context context, int theme) {
		super(context, theme);
		initData();
	}

	private void initData() {
		years = createInTegerArray(1900, 2017);
		months = createInTegerArray(1, 13);
		days = createInTegerArray(1, 32);
	}

	/**
	 * Builds consecutive values from startV up to but not including toV, so the count is toV -
	 * startV: (1, 13) gives the months 1 through 12, and (1900, 2017) gives 117 years starting at
	 * 1900.
	 */
	private Integer[] createInTegerArray(int startV, int toV) {
		Integer[] r = new Integer[toV - startV];

		for (int i = 0; i < r.length; i++) {
			r[i] = new Integer(startV + i);
		}

		return r;
	}

	/**
	 * Zero-pads month and day to two digits and joins the parts with dashes, so month 3 becomes 03
	 * while day 12 stays 12, giving the form year-MM-dd. The values come from the last create() or
	 * wheel change.
	 */
	public String getDateString() {
		String month = "";
		if (this.month < 10) {
			month = "0" + this.month;
		} else {
			month = "" + this.month;
		}

		String day = "";
		if (this.day < 10) {
			day = "0" + this.day;
		} else {
			day = "" + this.day;
		}

		return year + "-" + month + "-" + day;
	}

	/**
	 * Holds options until create(). Its year, month and day are only defaults parsed by setDate,
	 * separate from the dialog fields the wheels update, and 0 means no default was given.
	 */
	public static class Builder {
		private Context context;
		private CharSequence title;
		private CharSequence message;
		private CharSequence positiveButtonText;
		private CharSequence negativeButtonText;
		private View contentView;
		private View titleView;
		private DateSelectWheelDialog mDialog;
		private DialogInterface.OnClickListener positiveButtonClickListener;
		private DialogInterface.OnClickListener negativeButtonClickListener;

		// 默认年份
		private int year;
		// 默认月份
		private int month;
		// 默认天
		private int day;

		public Builder(Context context) {
			this.context = context;
		}

		/**
		 * Keeps the chosen day valid for the chosen year and month. Calendar months are
		 * zero-based, hence month - 1, and clear() wipes the current time so only the set fields
		 * count. getActualMaximum then gives the month's length: day 31 with month 4 drops to 30
		 * and the day wheel moves to 30, and day 30 with month 2 in a leap year drops to 29.
		 */
		private void clampDay(WheelView wv_day) {
			Calendar c = Calendar.getInstance();
			c.clear();
			c.set(mDialog.year, mDialog.month - 1, 1);
			int max = c.getActualMaximum(Calendar.DAY_OF_MONTH);
			if (mDialog.day > max) {
				mDialog.day = max;
				wv_day.setSelectedContent(max + "");
			}
		}

		/**
		 * Expects year, month and day separated by dashes. Each part is parsed as an int, so 03
		 * and 3 both give 3. Null or empty input leaves the earlier defaults, while fewer than
		 * three parts or a non-numeric part throws.
		 */
		public void setDate(String date) {
			if (!TextUtils.isEmpty(date)) {
				String[] ds = date.split("-");
				year = Integer.parseInt(ds[0]);
				month = Integer.parseInt(ds[1]);
				day = Integer.parseInt(ds[2]);
			}
		}

		/**
		 * Set the Dialog title from resource
		 * 
		 * @param title
		 * @return
		 */
		public Builder setTitle(int title) {
			this.title = context.getText(title);
			return this;
		}

		/**
		 * Set the Dialog title from String
		 * 
		 * @param title
		 * @return
		 */

		public Builder setTitle(CharSequence title) {
			this.title = title;
			return this;
		}

		/**
		 * Set the Dialog message from resource
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(int message) {
			this.message = context.getText(message);
			return this;
		}

		/**
		 * Set the Dialog message from String
		 * 
		 * @param message
		 * @return
		 */
		public Builder setMessage(CharSequence message) {
			this.message = message;
			return this;
		}

		public Builder setTitleView(View v) {
			this.titleView = v;
			return this;
		}

		/**
		 * Set a custom content view for the Dialog. If a message is set, the
		 * contentView is not added to the Dialog...
		 * 
		 * @param v
		 * @return
		 */
		public Builder setContentView(View v) {
			this.contentView = v;
			return this;
		}

		/**
		 * Set the positive button resource and it's listener
		 * 
		 * @param positiveButtonText
		 * @return
		 */
		public Builder setPositiveButton(int positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = context.getText(positiveButtonText);
			this.positiveButtonClickListener = listener;
			return this;
		}

		public Builder setPositiveButton(CharSequence positiveButtonText, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = positiveButtonText;
			this.positiveButtonClickListener = listener;
			return this;
		}

		/**
		 * Set the negative button resource and it's listener
		 * 
		 * @param negativeButtonText
		 * @return
		 */
		public Builder setNegativeButton(int negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = context.getText(negativeButtonText);
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder setNegativeButton(CharSequence negativeButtonText, DialogInterface.OnClickListener listener) {
			this.negativeButtonText = negativeButtonText;
			this.negativeButtonClickListener = listener;
			return this;
		}

		public Builder show() {
			// create() runs first so mDialog exists for later dismiss() calls; each show() builds
			// a fresh dialog.
			create().show();
			return this;
		}

		public Builder dismiss() {
			mDialog.dismiss();
			return this;
		}

		/**
		 * Builds a new dialog on each call: three wheels in a horizontal row, their listeners,
		 * default positions, then the inflated frame whose buttons and title come from the
		 * Builder. A title string takes precedence over titleView. The wheel row fills the content
		 * container only when no contentView is given. A contentView is used only when no message
		 * is set, and with both set the container keeps what the inflated layout holds.
		 */
		public DateSelectWheelDialog create() {
			mDialog = new DateSelectWheelDialog(context, R.style.nomal_dialog);

			LinearLayout boxContainer = new LinearLayout(context);//可滑动的日期内容体
			boxContainer.setOrientation(LinearLayout.HORIZONTAL);
			mDialog.setCanceledOnTouchOutside(false);

			// 初始化年份的WheelView
			final WheelView wv_year = new WheelView(context);
			wv_year.setSelectedLabel("年");
			wv_year.setVisibleItems(5);
			wv_year.setCyclic(false);
			wv_year.setAdapter(new ArrayWheelAdapter<Integer>(mDialog.years));
			
			
			// 初始化月份的WheelView
			final WheelView wv_month = new WheelView(context);
			wv_month.setSelectedLabel("月");
			wv_month.setVisibleItems(5);
			wv_month.setCyclic(false);
			wv_month.setAdapter(new ArrayWheelAdapter<Integer>(mDialog.months));
			// All three columns get weight 1.0 with match-parent width, which splits the row into
			// equal thirds.
			LinearLayout.LayoutParams params_month = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params_month.gravity = Gravity.LEFT;
			LinearLayout.LayoutParams params_day = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params_day.gravity = Gravity.RIGHT;
			// 初始化天的WheelView
			final WheelView wv_day = new WheelView(context);
			wv_day.setSelectedLabel("日");
			wv_day.setVisibleItems(5);
			wv_day.setCyclic(false);
			wv_day.setAdapter(new ArrayWheelAdapter<Integer>(mDialog.days));
			LinearLayout.LayoutParams params_date = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
			params_date.gravity = Gravity.LEFT;
			
			// 将WheelView加入容器中
			boxContainer.addView(wv_year,params_month);
			boxContainer.addView(wv_month,params_day);
			boxContainer.addView(wv_day,params_date);

			// 设置WheelView选中项变化监听器
			wv_year.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// Each listener maps the new wheel position back to its value, then clamps the
					// day, because changing the year or month can shorten the month below the
					// chosen day.
					mDialog.year = mDialog.years[newValue];
					clampDay(wv_day);
				}
			});
			wv_month.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mDialog.month = mDialog.months[newValue];
					clampDay(wv_day);
				}
			});
			wv_day.addChangingListener(new OnWheelChangedListener() {
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					mDialog.day = mDialog.days[newValue];
					clampDay(wv_day);
				}
			});

			// 设置WheelView滚动监听器
			wv_year.addScrollingListener(new OnWheelScrollListener() {
				public void onScrollingStarted(WheelView wheel) {
				}

				public void onScrollingFinished(WheelView wheel) {
				}

			});

			// 滚动到默认日期
			if (year != 0) {
				// A default of 0 counts as unset; the else branches then store the first array
				// entry (1900 for year, 1 for month and day) without moving the wheel.
				wv_year.setSelectedContent(year + "");
				mDialog.year = year;
			} else {
				mDialog.year = mDialog.years[0];
			}
			if (month != 0) {
				wv_month.setSelectedContent(month + "");
				mDialog.month = month;
			} else {
				mDialog.month = mDialog.months[0];
			}
			if (day != 0) {
				wv_day.setSelectedContent(day + "");
				mDialog.day = day;
			} else {
				mDialog.day = mDialog.days[0];
			}

			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View layout = inflater.inflate(R.layout.dialog_nomal_layout, null);

			mDialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

			wm.getDefaultDisplay();
			Window dialogWindow = mDialog.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Bottom-left gravity with match-parent width and wrap-content height anchors the
			// dialog as a full-width panel along the bottom edge.
			dialogWindow.setGravity(Gravity.LEFT | Gravity.BOTTOM);
			lp.width = WindowManager.LayoutParams.MATCH_PARENT;
			lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
			dialogWindow.setAttributes(lp);

			// set the positive button action
			if (positiveButtonText != null) {
				((TextView) layout.findViewById(R.id.dialog_nomal_positive_button)).setText(positiveButtonText);
				// A button whose text is set but which has no listener stays visible yet gets no
				// click handler here. With a listener, the dialog is dismissed before the callback
				// runs, and the callback receives the dialog and BUTTON_POSITIVE.
				if (positiveButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.dialog_nomal_positive_button)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
							positiveButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_POSITIVE);
						}
					});
				}
			} else {
				// if no confirm button just set the visibility to GONE
				layout.findViewById(R.id.dialog_nomal_positive_button).setVisibility(View.GONE);
			}
			// set the negative button action
			if (negativeButtonText != null) {
				((TextView) layout.findViewById(R.id.dialog_nomal_negative_button)).setText(negativeButtonText);
				// Same rule as the positive button, reporting BUTTON_NEGATIVE.
				if (negativeButtonClickListener != null) {
					((TextView) layout.findViewById(R.id.dialog_nomal_negative_button)).setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
							negativeButtonClickListener.onClick(mDialog, DialogInterface.BUTTON_NEGATIVE);
						}
					});
				}
			} else {
				// if no cancel button just set the visibility to GONE
				layout.findViewById(R.id.dialog_nomal_negative_button).setVisibility(View.GONE);
			}
			// set the dialog title
			if (title != null) {
				((TextView) layout.findViewById(R.id.dialog_nomal_title_text)).setText(title);
				((TextView) layout.findViewById(R.id.dialog_nomal_title_text)).setVisibility(View.VISIBLE);

			} else if (titleView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_title_container)).addView(titleView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
			// set the dialog content when no message is set
			if (message == null && contentView != null) {
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container)).addView(contentView, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			} else if (contentView == null) {
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container)).removeAllViews();
				((LinearLayout) layout.findViewById(R.id.dialog_nomal_content_container)).addView(boxContainer, new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}

			// The dialog shows this inflated layout; the wheels built above appear in the content
			// container unless the caller supplies a contentView.
			mDialog.setContentView(layout);
			// The returned dialog is also kept in mDialog, which the button handlers and dismiss()
			// use.
			return mDialog;
		}
	}
}
