/*
 * Keeps the Context given at construction for a click callback that receives the clicked View.
 */
package com.zentera.womaiwopai.common.activity.detail.clickbinding;

import android.content.Context;
import android.view.View;

public class PromiseClickHandler {
	
	Context context;
	
	public PromiseClickHandler(Context context,String tag) {
		this.context=context;
	}
	
	public void onPromiseClick(View v){
	}
	
	
}
