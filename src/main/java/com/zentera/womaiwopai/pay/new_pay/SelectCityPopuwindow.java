/*
 * Shows a three-level province, city and district picker as a bottom popup with three tabs, an
 * underline and one shared RecyclerView. CityListProxy loads each level, and mHandler receives the
 * results. The handler swaps the adapter's data and sets currentType, so a tap in onItemClick
 * reads from whichever level arrived last. Choosing an item records it, puts its name on the
 * matching tab and requests the next level. Tab clicks reset the deeper tabs and reload. Submit
 * sends the three names and ids to OnSelectCityListener once no tab still shows its placeholder
 * text.
 */
package com.zentera.womaiwopai.pay.new_pay;

import android.app.Activity;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.obsadex.frame.utils.SysoutUtils;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.vo.BaseCityVo;
import com.zentera.womaiwopai.common.proxy.CityListProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.new_pay.adapter.SelectCityAdapter;
import com.zentera.womaiwopai.utils.SceenMannage;

import java.util.ArrayList;

public class SelectCityPopuwindow extends PopupWindow implements View.OnClickListener, SelectCityAdapter.OnItemClickListeners {
	private Activity activity;
	private View contentView;
	
	private ImageView select_popu_close;
	private TextView pay_select_pro, pay_select_city, pay_select_area, pay_select_submit;
	private ImageView pay_select_line;
	private RecyclerView pay_select_recyclerview;
	private SelectCityAdapter mAdapter;
	
	/**
	 * Each list is replaced by the proxy result for its level, so index positions refer to the
	 * latest response.
	 */
	private ArrayList<BaseCityVo> mProvinceArrayList = new ArrayList<BaseCityVo>();
	private ArrayList<BaseCityVo> mCityArrayList = new ArrayList<BaseCityVo>();
	private ArrayList<BaseCityVo> mDistrictArrayList = new ArrayList<BaseCityVo>();
	
	/**
	 * offset is the starting x shift that centres the underline image within one third of the
	 * screen width.
	 */
	private int offset = 0;// 动画图片偏移量
	private int current_index = 0;// 当前页卡编号
	/**
	 * lastX is where the last underline animation ended, and the next animation starts from it.
	 */
	private float lastX = 0; // 上次一滑动的距离

	private static final int TAB_COUNT = 3;
	private static final int TAB_0 = 0;
	private static final int TAB_1 = 1;
	private static final int TAB_2 = 2;
	private TextView[] select_text;
	
	/**
	 * currentType is set only in mHandler when a list arrives, not when the user taps, so it
	 * follows the level shown on screen.
	 */
	private int currentType; // 0为省份，1为城市，2为地区
	/**
	 * These are the entries picked most recently at each level. Submit reads their ids.
	 */
	private BaseCityVo mProvinceVo,mCityVo,mDistrictVo;
	
	private CityListProxy mProxy;
	
	private int lineWidth;
	
	
	/**
	 * This listener must be set before submit is tapped, because onClick calls it without a null
	 * check.
	 */
	private OnSelectCityListener onSelectCityListener;
	
	/**
	 * Gets the three picked names and their ids, with each id turned into a String by
	 * concatenation.
	 */
	public interface OnSelectCityListener {
		void getAddress(String provinceName,String cityName,String areaName,String proId,String cityId,String disId);
	}
	public SelectCityPopuwindow(Activity activity) {
		super(activity);
		this.activity = activity;

		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.popuwindow_select_city, null);

		contentView.setFocusable(true); 
		contentView.setFocusableInTouchMode(true); 
		this.setBackgroundDrawable(new BitmapDrawable());
		
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE); 
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setHeight(new SceenMannage(activity).changeHight(500));
		ColorDrawable dw = new ColorDrawable(0xffffffff);
		this.setBackgroundDrawable(dw);
		
		this.setContentView(contentView);
		
		// initView fills select_text, which moveBottomLine needs, so it must run first.
		// initImageView then sets the underline's starting offset.
		initView(contentView);
		initImageView();
		moveBottomLine(lastX, select_text[0].getX(), select_text[0]);
		this.setAnimationStyle(R.style.bottom_popup_animation);
		this.update(); 
		
		// Creates mProxy and requests provinces. Tab clicks and item taps use mProxy, which is set
		// only from this point.
		initProvinceArray();
	}

	
	private void initProvinceArray() {
		currentType = 0;
		mProxy = new CityListProxy(mHandler, activity);
		mProxy.requestProvinceList(activity);
	}
	
	private void initView(View view) {
		select_popu_close = (ImageView) view.findViewById(R.id.select_popu_close);
		pay_select_pro = (TextView) view.findViewById(R.id.pay_select_pro);
		pay_select_city = (TextView) view.findViewById(R.id.pay_select_city);
		pay_select_area = (TextView) view.findViewById(R.id.pay_select_area);
		pay_select_line = (ImageView) view.findViewById(R.id.pay_select_line);
		pay_select_submit = (TextView) view.findViewById(R.id.pay_select_submit);
		pay_select_recyclerview = (RecyclerView) view.findViewById(R.id.pay_select_recyclerview);
		pay_select_recyclerview.setLayoutManager(new LinearLayoutManager(activity));
		
		select_popu_close.setOnClickListener(this);
		pay_select_pro.setOnClickListener(this);
		pay_select_city.setOnClickListener(this);
		pay_select_area.setOnClickListener(this);
		pay_select_submit.setOnClickListener(this);
		// The adapter starts on the empty province list and gets real data when the first response
		// arrives.
		mAdapter = new SelectCityAdapter(mProvinceArrayList,activity);
		mAdapter.setOnItemClickListener(this);
		pay_select_recyclerview.setAdapter(mAdapter);
		
		// The tab indexes 0, 1 and 2 match currentType's province, city and district values.
		select_text = new TextView[] {pay_select_pro, pay_select_city, pay_select_area };
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.select_popu_close){
			this.dismiss();
		} else if (id == R.id.pay_select_submit){
			// Each tab keeps its placeholder text until something is picked, so any placeholder
			// still showing blocks submit.
			if("省份".equals(select_text[0].getText()) || "城市".equals(select_text[1].getText()) || "区县".equals(select_text[2].getText())){
				UtilsToast.showToast("请选择完省市区");
			}else {
				String provinceName = select_text[0].getText().toString();
				String cityName = select_text[1].getText().toString();
				String areaName = select_text[2].getText().toString();
				// The ids come from the stored entries, which stay consistent with the tab texts
				// because a reset always returns the deeper tabs to their placeholders.
				onSelectCityListener.getAddress(provinceName, cityName, areaName, mProvinceVo.getId() + "", mCityVo.getId()+"", mDistrictVo.getId()+"");
				this.dismiss();
			}
		}else if (id == R.id.pay_select_pro) {
			// The province tab resets the city and district tabs to their placeholders and reloads
			// provinces. Old picks stay stored, but submit stays blocked until new ones are made.
			moveBottomLine(lastX, 0, select_text[0]);
			select_text[1].setText("城市");
			select_text[2].setText("区县");
			mProxy.requestProvinceList(activity);
		} else if (id == R.id.pay_select_city) {
			// The city list is reloaded for the stored province only once a province name is
			// shown; otherwise the tab is disabled.
			if(!select_text[0].getText().equals("省份")){
				select_text[1].setEnabled(true);
				select_text[2].setText("区县");
				mProxy.requestCityList(activity, mProvinceVo.getId());
				moveBottomLine(lastX, select_text[1].getX(), select_text[1]);
			}else{
				select_text[1].setEnabled(false);
			}
		} else if (id == R.id.pay_select_area) {
			// The district tab only moves the underline. It requests nothing, so the adapter keeps
			// whatever list it last showed.
			if(!select_text[1].getText().equals("城市")){
				select_text[2].setEnabled(true);
				moveBottomLine(lastX, select_text[2].getX(), select_text[2]);
			}else{
				select_text[2].setEnabled(false);
			}
		}
	}
	
	/**
	 * 初始化动画
	 */
	private void initImageView() {
		lineWidth = BitmapFactory.decodeResource(activity.getResources(), R.drawable.break_line).getWidth();
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm); //得到屏幕宽度
		int screenW = dm.widthPixels; 
		// Worked example: with a 1080-pixel-wide screen and a 60-pixel line, the offset is (1080 /
		// 3 - 60) / 2 = 150.
		offset = ((screenW / TAB_COUNT) - lineWidth) / 2; // 计算偏移量
		Matrix matrix = new Matrix(); 
		matrix.postTranslate(offset, 0);//将偏移量设置到初始化图片上，由于适配各个分辨率，所以偏移量动态算出
		pay_select_line.setImageMatrix(matrix);
	}
	
	/**
	 * 底部横线平移动画
	 * 
	 * @param fromX 移动的起始位置
	 * @param toX 移动的终止位置
	 */
	private void moveBottomLine(float fromX, float toX,TextView mTextView) {
		// lastX is updated before the animation starts, so a quick second tab change starts from
		// the new target.
		lastX = toX;

		Animation animation = new TranslateAnimation(fromX, toX, 0, 0);
		// fillAfter keeps the line drawn at its end point, but its layout position does not move,
		// so the position is tracked in lastX.
		animation.setFillAfter(true);
		animation.setDuration(250);
		pay_select_line.startAnimation(animation);
		
		setFrameLayoutMargin(mTextView);
	}
	
	/**
	 * 让内容框横线的长度根据字体大小进行改变
	 * @param mTextView
	 */
	private void setFrameLayoutMargin(TextView mTextView){
		Paint mPaint = new Paint();
		// The text is measured with a fresh Paint at size 16. The result is scaled by changeWidth,
		// multiplied by 3 to give the line width, and the line height is fixed at 2.
		mPaint.setTextSize(16);
		int textViewLength = (int) mPaint.measureText(mTextView.getText().toString());
		SceenMannage sceenMannage = new SceenMannage(activity);
		System.out.println("textViewLength" + sceenMannage.changeMargin(textViewLength));
		//获取横线的布局参数  
        ViewGroup.LayoutParams lp=pay_select_line.getLayoutParams(); 
        //修改横线的宽度和高度  
        lp.width=sceenMannage.changeWidth(textViewLength) * 3;  
        lp.height=2;  
        //把更改后的参数重新设置到横线上  
        pay_select_line.setLayoutParams(lp);  
	}
	

	
	@Override
	public void onItemClick(View view, Object data, int position) {
		// 依次获取省市区
		if(currentType == 0){
			// 获取第一级省份
			mProvinceVo = mProvinceArrayList.get(position);
			// The level stays at provinces until the city response arrives, so a second tap before
			// then picks another province.
			mProxy.requestCityList(activity, mProvinceVo.getId());
			select_text[0].setText(mProvinceVo.getName());
		}else if(currentType == 1){
			// 获取第二级城市
			mCityVo = mCityArrayList.get(position);
			mProxy.requestDistrictList(activity, mCityVo.getId());
			select_text[1].setText(mCityVo.getName());
			// After a city is picked, the underline moves under the city tab that now shows its
			// name.
			moveBottomLine(lastX, select_text[1].getX(), select_text[1]);
		}else if(currentType == 2){
			// 选中第三级地区
			mDistrictVo = mDistrictArrayList.get(position);
			select_text[2].setText(mDistrictVo.getName());
			moveBottomLine(lastX, select_text[2].getX(), select_text[2]);
		}
	}

	/**
	 * @param onSelectCityListener the onSelectCityListener to set
	 */
	public void setOnSelectCityListener(OnSelectCityListener onSelectCityListener) {
		this.onSelectCityListener = onSelectCityListener;
	}

	/**
	 * For each level, the handler replaces the list, points the adapter at it, sets currentType,
	 * and passes the tab's current text to setSelectName.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null || msg.obj == null) {

			} else {
				if (msg.obj instanceof ProxyEntity) {
					ProxyEntity entity = (ProxyEntity) msg.obj;
					if ("req_province_list".equals(entity.getAction())) {
						mProvinceArrayList = (ArrayList<BaseCityVo>)entity.getData();
						mAdapter.setmArrayList(mProvinceArrayList);
						currentType = 0;
						mAdapter.setSelectName(select_text[0].getText().toString());
					}else if ("req_city_list".equals(entity.getAction())) {
						mCityArrayList = (ArrayList<BaseCityVo>)entity.getData();
						mAdapter.setmArrayList(mCityArrayList);
						currentType = 1;
						mAdapter.setSelectName(select_text[1].getText().toString());
					}else if ("req_district_list".equals(entity.getAction())) {
						mDistrictArrayList = (ArrayList<BaseCityVo>)entity.getData();
						mAdapter.setmArrayList(mDistrictArrayList);
						mAdapter.setSelectName(select_text[2].getText().toString());
						currentType = 2;
					}

					// This single refresh covers all three branches and also runs when the action
					// matches none of them.
					mAdapter.notifyDataSetChanged();
				} else {
					SysoutUtils.out("proxy callback object is not ProxyEntity");
				}
			}
		}
	};
}
