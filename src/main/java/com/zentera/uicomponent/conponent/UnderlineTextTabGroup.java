/*
 * A horizontal tab strip with an animated underline. setTabLabbles builds one equally weighted
 * TextView per label, sizes the underline to one slot of the screen width and selects tab 0.
 * Clicks and setTabSelected share three pieces of state: the selected index, the last colored
 * TextView and the underline's last x position. Each selection therefore recolors the text and
 * slides the line from where it last stopped.
 */
package com.zentera.uicomponent.conponent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentera.uicomponent.R;

/**
 * <p>
 * Description:带下划线的Tab
 */
public class UnderlineTextTabGroup extends LinearLayout{

	private Context mContext;
	private LinearLayout mTabGroup ;
	private View mLine ;
	private OnTabChangeListener mListener ;
	private float dipScale = 0;
	private int offset = 0;// 偏移量
	private int screenWidth ;
	/**
	 * -1 means nothing is selected yet, so the first setTabSelected call always counts as a
	 * change.
	 */
	private int currentSelectIndex = -1 ; 
	private int lastPosition ;
	private int itemCount ;
	private boolean isFirstEnter = false ;
	private TextView lastSelectText ;
	private LayoutParams lp ;
	public UnderlineTextTabGroup(Context context) {
		super(context) ;
	}
	
	public UnderlineTextTabGroup(Context context , AttributeSet attr) {
		super(context,attr) ;
		mContext = context ;
		View view = View.inflate(mContext, R.layout.underline_text_tab_group, this) ;
		
		mTabGroup = (LinearLayout) view.findViewById(R.id.underline_text_tab_group_layout);
		mLine =  view.findViewById(R.id.underline_text_tab_group_line) ;
		
		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)mContext.getSystemService(Context.WINDOW_SERVICE);  
		wm.getDefaultDisplay().getMetrics(dm);  
		// Tab widths and line offsets are derived from the full display width minus the group's
		// margins, not from this view's measured width.
		screenWidth = wm.getDefaultDisplay().getWidth();  
		dipScale = dm.density ;
		 lp = (LayoutParams)mTabGroup.getLayoutParams() ;
		// The underline starts at the group's left margin, which becomes the origin of the first
		// animation.
		lastPosition = lp.leftMargin ;
		
	}
	
	public void setTabLabbles(String[] strings){
		itemCount = strings.length ;
		LayoutParams params = (LayoutParams) mLine.getLayoutParams() ;
		// Example: a 1080px screen with 30px margins on each side and 3 labels gives a 340px
		// underline. An empty array makes itemCount 0, and this division throws
		// ArithmeticException.
		params.width =  (screenWidth - lp.leftMargin - lp.rightMargin) / itemCount ;
		mLine.setLayoutParams(params) ;
		for(int i = 0 ; i<itemCount ; i++){
			TextView textView = new TextView(mContext) ;
			textView.setTextSize(24);
			if(i == 0){
				textView.setTextColor(mContext.getResources().getColor(R.color.purple));
			} else {
				textView.setTextColor(mContext.getResources().getColor(R.color.black_80));
			}
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,mContext.getResources().getDimension(R.dimen.font_h9));
			textView.setText(strings[i]) ;
			// The tag holds the tab index that the click listener reads back.
			textView.setTag(i);
			textView.setGravity(Gravity.CENTER);
			
		    Drawable nav_up=getResources().getDrawable(R.color.gray_light);
		    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
		    //使用代码设置该控件left, top, right, and bottom处的图标
		    textView.setCompoundDrawables(null, null, null, nav_up);
			LayoutParams layoutParams = new LayoutParams(
					LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT);
			layoutParams.weight = 1 ;
			textView.setOnClickListener(textClickListener) ;
			mTabGroup.addView(textView,layoutParams);
		}
		setTabSelected(0) ; 
	}

	
	/**
	 * Tab点击事件
	 */
	private OnClickListener textClickListener = new OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The listener is called before the selection is updated and without a null check, so
			// setOnTabChangeListener must be called before any tab can be clicked.
			int index = (Integer) v.getTag() ;
			mListener.onTabChange(index) ;
			setTabSelected(index) ;
		}
	};


	
	/**
	 * 点击Tab的时候重新设置颜色等
	 */
	public void setTabSelected(int index){
		// isFirstEnter becomes true on the first call, where -1 differs from the index, and is not
		// reset afterwards. From then on tab 0 is greyed on every selection, which undoes the
		// purple that setTabLabbles gave it while lastSelectText did not yet track it.
		if(currentSelectIndex != index){
			isFirstEnter = true ;
		} 
		
		currentSelectIndex = index ;
		
		if(lastSelectText != null){
			lastSelectText.setTextColor(mContext.getResources().getColor(R.color.black_80));
		}
		
		if(isFirstEnter){
			TextView textView = (TextView)mTabGroup.getChildAt(0) ;
			textView.setTextColor(mContext.getResources().getColor(R.color.black_80)) ;
		}
		
		// An index outside 0 to itemCount-1 yields null here and throws on setTextColor.
		TextView textView = (TextView)mTabGroup.getChildAt(index) ;
		textView.setTextColor(mContext.getResources().getColor(R.color.purple)) ;
		lastSelectText = textView ;
		updateLine(index);
	}
	
	private void updateLine(int index) {
        // The slot width is integer-divided before it is multiplied. Example: a 1080px screen with
        // 30px margins, 3 tabs and index 2 gives 30 + 1020/3*2 = 710.
        offset = lp.leftMargin + (screenWidth  - lp.leftMargin - lp.rightMargin) / itemCount * index ;
        int fromXDelta = lastPosition ;  
        int toXDelta = offset ;  
        TranslateAnimation animation = new TranslateAnimation(fromXDelta, toXDelta, 0, 0);  
        animation.setDuration(200);
        // Stored so the next selection slides from here; fillAfter keeps the line drawn at the end
        // position between animations.
        lastPosition = offset ;
        animation.setFillAfter(true); 
        mLine.startAnimation(animation);  
 }

	/**
	 * 提供设置设置选中Tab改变点击事件的接口
	 */
	public void setOnTabChangeListener(OnTabChangeListener listener){
		this.mListener = listener ;
	}
	
	/**
	 * 点击Tab改变点击事件
	 */
	public interface OnTabChangeListener{
		/**关于Tab选中的状态变化
		 */
		void onTabChange(int index) ;
	}

}
