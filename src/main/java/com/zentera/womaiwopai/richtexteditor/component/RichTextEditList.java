/*
 * A ListView that animates a swap of two visible rows: changeItem records both rows' tops, hides
 * them, then slides each for 200 ms by the vertical gap to the other's top. The first animation to
 * end notifies the listener with the two indices, and isChanged keeps that to one call per swap.
 * The list data itself is not reordered here.
 */
package com.zentera.womaiwopai.richtexteditor.component;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.ListView;

public class RichTextEditList extends ListView {

	private View fromView;
	private View toView;
	private ImageView fromImageView;
	private ImageView toImageView;
    private Bitmap mDragBitmap;
	private float x1;
    private float x2;
    private float y1;
    private float y2;
    
    private int firstIndex;
    private int secondIndex;
    
    private OnChangeCompleteListener mListener;
    
    /**
     * Reset by every changeItem call and set by whichever animation ends first, so the listener
     * fires once even though two animations end.
     */
    private boolean isChanged = false;
	
	
	// 窗口管理类
	private WindowManager mWindowManager;
	private WindowManager.LayoutParams mWindowLayoutParams;
	
	public RichTextEditList(Context context) {
		super(context);
		 mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}

	public RichTextEditList(Context context, AttributeSet attrs) {
		super(context, attrs);
		 mWindowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
	}
	
	public RichTextEditList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public void setOnChangeCompleteListener(OnChangeCompleteListener listener){
		this.mListener = listener;
	}
	
	/**
	 * Indices are positions among currently attached children, as getChildAt takes them, not
	 * adapter positions; if either row is not attached, nothing animates and no listener call
	 * happens.
	 */
	public void changeItem(int firstIndex,int secondIndex){
		isChanged = false;
		this.firstIndex = firstIndex;
		this.secondIndex = secondIndex;
		this.fromView = this.getChildAt(firstIndex);
		this.toView = this.getChildAt(secondIndex);
			if(fromView == null || toView == null){
				return;
			}else {
				x1 = fromView.getLeft();
				x2 = toView.getLeft();
				y1 = fromView.getTop();
				y2 = toView.getTop();
				
				createBitmapImage(fromView, fromImageView);
				createBitmapImage(toView, toImageView);
				//切换item
				fromView.setVisibility(View.INVISIBLE);
				toView.setVisibility(View.INVISIBLE);
				// For example, tops 0 and 120 move the first row down 120 and the second row up
				// 120.
				moveAnimation(fromView, fromImageView, 0.0f, 0.0f, 0.0f, y2-y1);
				moveAnimation(toView, toImageView, 0.0f, 0.0f, 0.0f, y1-y2);
				
			}
	}
	
	private void moveAnimation(final View view,final ImageView imageView,float fromX,float toX,float fromY,float toY){
		TranslateAnimation animation = new TranslateAnimation(fromX, toX, fromY, toY);
		animation.setDuration(200);
		animation.setStartOffset(0);
		animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				view.setVisibility(View.VISIBLE);
				if (imageView != null) {
				}
				if(!isChanged){
					isChanged = true;
					// No null check, so a listener must be set before changeItem is called.
					mListener.onChangeComplete(firstIndex, secondIndex);
				}
			}
		});
		view.startAnimation(animation);
		animation.startNow();
	}
	
	/** 创建镜像的View */
    private void createBitmapImage(View v,ImageView mDragImageView) {
        v.setDrawingCacheEnabled(true);
        // 根据截图，创建一个镜像
        Bitmap bm = v.getDrawingCache();
        mDragImageView = new ImageView(getContext());
        mDragImageView.setImageBitmap(Bitmap.createBitmap(bm));

        // The cache is released only after the snapshot bitmap has been given to the new
        // ImageView.
        v.destroyDrawingCache();
    }
    
    public interface OnChangeCompleteListener{
    	public void onChangeComplete(int firstIndex,int secondIndex);
    }


}
