/*
 * Runs a first-launch guide in which a ViewPager shows four full-screen images followed by an
 * interest page whose grid lists tags fetched from the server. onCreate requests the tags and
 * builds the pages, and onResponse fills the grid. The tag-submit and invitation-check responses
 * open HomeActivity, and errors open a VIP dialog. Tag selections live in the static map of
 * NewAdapter: the grid click handler writes it and the confirm button reads it to collect tag ids.
 * With no tags loaded, the skip button and reaching the last image both go straight to
 * HomeActivity, and a row of dots tracks the image pages.
 */
package com.zentera.womaiwopai.common.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.model.GuideAndAdvertisement;
import com.zentera.womaiwopai.common.model.vo.GuideInterestVo;
import com.zentera.womaiwopai.common.proxy.GuideImageProxy;
import com.zentera.womaiwopai.common.proxy.GuideTagProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GuideImageActivity extends BaseActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{
    private ViewPager mViewPager;
    /**
     * Pages in order: one RelativeLayout per image, then the interest page, so its size is
     * imgIdArray.length + 1.
     */
    private ArrayList<View> mImageViews;
    /**
     * One dot per image page; the interest page gets none.
     */
    private ImageView[] tips;//引导小圆点
    private int[] imgIdArray;
    private Button startBtn;
    private Button enterAppBtn;
    private EditText invitationCodeEdit;
    private LinearLayout pointGroup;
    private GuideImageProxy mProxy;
    private GuideTagProxy tagProxy;
    /**
     * Starts empty, so the skip paths lead to HomeActivity until the req_interest_tag response
     * replaces this list.
     */
    private List<GuideInterestVo> tag_list = new ArrayList<GuideInterestVo>();
    private GridView interest_gv;
    private View view;
    /**
     * Tag ids gathered by the confirm button and sent with the submit request.
     */
    private List<String> id_list;
    private NewAdapter madapter;
    private Button interest_btn;
    private TextView interest_jump;
    private AlertDialog myDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide_image);
        flowServiceProject();
        tagProxy = new GuideTagProxy(getProxyCallbackHandler(),this);
        // The tag response calls interest_gv.setAdapter, and interest_gv is created by init, which
        // runs below.
        tagProxy.reqInterestTag();
        showLoading();
        // Four images; init appends the interest page after the last one, making five pages.
        imgIdArray = new int[]{ R.mipmap.guide01, R.mipmap.guide03, R.mipmap.guide04, R.mipmap.guide05};
        init();
    }

    /**
     * 初始化控件
     */
    private void init() {
        id_list = new ArrayList<String>();
        mViewPager = (ViewPager) findViewById(R.id.guide_image_viewpager);
        pointGroup = (LinearLayout) findViewById(R.id.guide_image_point_group);
        startBtn = (Button) findViewById(R.id.guide_image_start_button);
        mImageViews = new ArrayList<View>();
        for(int i =0;i<imgIdArray.length;i++){
            final RelativeLayout layout = new RelativeLayout(this);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView imageView = new ImageView(this);
            final ImageView im_btn = new ImageView(this);
            layout.addView(imageView);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Pins the skip button to the top-right corner, 20 px in from the right and top edges.
            lp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
            lp2.rightMargin = 20;
            lp2.topMargin = 20;
            im_btn.setLayoutParams(lp2);
            layout.addView(im_btn,lp2);
            mImageViews.add(layout);
            imageView.setBackgroundResource(imgIdArray[i]);
            im_btn.setImageResource(R.mipmap.jump_guide);
            im_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no tags loaded the skip button goes straight home. Otherwise it jumps
                    // without animation to index 4, which is the interest page that follows the
                    // four images.
                    if(tag_list.size()<=0) {
                        Intent intent = new Intent(GuideImageActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }else {
                        mViewPager.setCurrentItem(4, false);
                    }
                }
            });

            // The interest page is built and appended only after the last image, so it is always
            // the final page.
            if(i == imgIdArray.length-1){
                view = LayoutInflater.from(this).inflate(R.layout.guide_interest, null);
                interest_btn = (Button) view.findViewById(R.id.interest_btn);
                interest_jump = (TextView) view.findViewById(R.id.interest_jump);
                interest_gv = (GridView)view.findViewById(R.id.interest_gv);
                // A transparent selector, so the grid draws no highlight behind a tapped cell.
                interest_gv.setSelector(new ColorDrawable(0));
                interest_jump.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuideImageActivity.this,HomeActivity.class);
                        startActivity(intent);
                        finish();
                    }
                });
                interest_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Keys are grid positions, and they index tag_list because NewAdapter
                        // fills the map from 0 to tag_list.size()-1. For example, the map
                        // {0:false, 1:true, 2:true} adds the ids of tags 1 and 2.
                        Iterator iterator = NewAdapter.getIsSelected().keySet().iterator();
                        while(iterator.hasNext()){
                            Integer key = (Integer) iterator.next();
                            Boolean value = NewAdapter.getIsSelected().get(key);
                            if(value){
                                id_list.add(tag_list.get(key).getId());
                            }
                        }
                        // The submit_choosed_tag response for this request opens HomeActivity.
                        tagProxy.subMitChoosedTag("2",id_list);
                        showLoading();
                }
                });
                interest_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Toggling the row's own CheckBox and writing its state into the map keeps
                        // the map as the record of selection, since getView rebuilds every row
                        // from it.
                        CheckBox tag_item = (CheckBox)view.findViewById(R.id.tag_item);
                        tag_item.toggle();
                        NewAdapter.getIsSelected().put(position, tag_item.isChecked());//将CheckBox的选中状况记录下来
                        // The button style follows the item just tapped. Checking one turns the
                        // button orange and hides the dot row; unchecking one restores the default
                        // background.
                        if (NewAdapter.getIsSelected().get(position)) {
                            interest_btn.setBackground(getResources().getDrawable(R.drawable.custom_orange_bg));
                            pointGroup.setVisibility(View.GONE);
                        }else{
                            interest_btn.setBackground(getResources().getDrawable(R.drawable.interest_btn_bg));
                        }
                        // Redraws the rows so the toggled CheckBox switches between the tag name
                        // and its fixed checked label.
                        madapter.notifyDataSetChanged();
                    }
                });
                mImageViews.add(view);
            }
        }

        // The start button gets its click listener only when the invite flag is not 1.
        if(GuideAndAdvertisement.getInstance().getInvite() !=1){
            startBtn.setOnClickListener(this);
        }
        mViewPager.setAdapter(new MyAdapter());
        mViewPager.setCurrentItem(0);
        mViewPager.addOnPageChangeListener(this);
        // Must run after the pages are built, because the dot count comes from mImageViews.size().
        initPoint();
        mProxy = new GuideImageProxy(getProxyCallbackHandler(),this);
    }


    /**
     * Grid adapter for the interest tags; each row is a CheckBox whose checked state is read from
     * the static isSelected map.
     */
    static class NewAdapter extends BaseAdapter{
        private LayoutInflater inflater=null;
        private List<GuideInterestVo> tag_list = new ArrayList<GuideInterestVo>();
        private CheckBox tag_item;
        private Context context;
        /**
         * Static, so every instance and the activity's handlers share one map; each constructor
         * replaces it with a fresh one.
         */
        private static HashMap<Integer,Boolean> isSelected;

        public NewAdapter(Context ctx,List<GuideInterestVo> list){
            context=ctx;
            tag_list=list;
            inflater = LayoutInflater.from(context);
            isSelected = new HashMap<Integer,Boolean>();
            initData();
        }

        public static HashMap<Integer, Boolean> getIsSelected() {
            return isSelected;
        }

        public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
            NewAdapter.isSelected = isSelected;
        }

        /**
         * Marks every position unselected, so getView's lookup for positions below tag_list.size()
         * always finds a value.
         */
        private void initData() {
            for (int i= 0; i < tag_list.size(); i++) {
                getIsSelected().put(i, false);
            }
        }

        @Override
        public int getCount() {
            return tag_list.size();
        }

        @Override
        public Object getItem(int position) {
            return tag_list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, and the tag_item
            // field keeps only the latest CheckBox.
            View view = inflater.inflate(R.layout.tag_interset_item, null);
            tag_item = (CheckBox)view.findViewById(R.id.tag_item);
            tag_item.setChecked(getIsSelected().get(position));
            // Checked rows show a fixed label in place of the tag name. For example, after
            // position 2 is tapped its row shows that label while the others keep their names.
            if(tag_item.isChecked()){
                tag_item.setText("不想看");
            }else{
                tag_item.setText(tag_list.get(position).getName());
            }
            return view;
        }
    }

    /*
     *
     * 初使化小圆点
     */
    private void initPoint(){
        // One dot fewer than pages: five pages give four dots, one per image, and the first dot
        // starts selected.
        tips = new ImageView[mImageViews.size()-1];
        for(int i=0; i<tips.length; i++){
            ImageView imageView = new ImageView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            imageView.setLayoutParams(layoutParams);
            tips[i] = imageView;
            if(i == 0){
                tips[i].setBackgroundResource(R.mipmap.lunbo_point_selected);
            }else{
                tips[i].setBackgroundResource(R.mipmap.lunbo_point_nomal);
            }
            LinearLayout.LayoutParams layoutParam = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            layoutParam.leftMargin = 5;
            layoutParam.rightMargin = 5;
            pointGroup.addView(imageView,layoutParam);
        }
    }

    /*
     * 设置小圆点的选中状态
     */
    private void setImageBackground(int selectItems){
        // Selecting the interest page at index 4 matches no dot, so all four dots are drawn
        // unselected.
        for(int i=0; i<tips.length; i++){
            if(i == selectItems){
                tips[i].setBackgroundResource(R.mipmap.lunbo_point_selected);
            }else{
                tips[i].setBackgroundResource(R.mipmap.lunbo_point_nomal);
            }
        }
    }
    /**
     * 监听viewpager切换事件
     * @param position 当前页
     * @param positionOffset 偏移比例
     * @param positionOffsetPixels 偏移像素
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // This fires while resting on or dragging away from the last image. With no tags loaded,
        // reaching that page opens HomeActivity once.
        if (position == imgIdArray.length-1) {     //最后一屏
            if(tag_list.size()<=0 && !isFinishing()){
                Intent intent = new Intent(this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        setImageBackground(position);
        // On the interest page the dot row is hidden unless the invite flag is 1. Any other page
        // shows it again, which also undoes a hide made by a grid tap.
        if (position == mImageViews.size()-1){
            if (GuideAndAdvertisement.getInstance().getInvite() != 1) {
                pointGroup.setVisibility(View.GONE);
            } else {
                pointGroup.setVisibility(View.VISIBLE);
            }
        }else {
            pointGroup.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    public class MyAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return mImageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns each page view as its own key, so the view and key are
            // compared by identity.
            return view==o;
        }
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager)container).removeView(mImageViews.get(position % mImageViews.size()));
        }

        /**
         * getCount equals the list size, so position % size leaves position unchanged; the view is
         * added at index 0 of the pager and returned as the key.
         */
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager)container).addView(mImageViews.get(position % mImageViews.size()), 0);
            return mImageViews.get(position % mImageViews.size());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.guide_image_start_button:
                Intent intent = new Intent(this,HomeActivity.class);
                startActivity(intent);
                finish();
                break;

            case R.id.guide_invitation_code_button:
                mProxy.reqCheckInvitationCode(invitationCodeEdit.getText().toString());
                break;
        }

    }

    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        String action = entity.getAction();
        // Any non-zero error code shows the VIP dialog, whatever the action.
        if (entity.getErrorCode() !=0){
            String s = (String) entity.getData();
            showPopDialog();
        }else{

            if ("check_invitation_code".equals(action)){
                // The check result is an int state: 1 opens HomeActivity, and any other value
                // shows the dialog.
                int state = (int) entity.getData();
                if (state ==1){
                    Intent intent = new Intent(this,HomeActivity.class);
                    startActivity(intent);
                    finish();
                }else {
                    showPopDialog();
                }
            }
            if(entity.getAction().equals("req_interest_tag")){
                // Replaces the list used by the skip buttons and the confirm button, and the new
                // adapter resets the shared selection map so every tag is unselected.
                tag_list=(List<GuideInterestVo>)entity.getData();
                madapter = new NewAdapter(this,tag_list);
                interest_gv.setAdapter(madapter);
            }
            if(entity.getAction().equals("submit_choosed_tag")){
                Intent intent = new Intent(this,HomeActivity.class);
                startActivity(intent);
                finish();
            }
        }

    }

    //请求错误弹框
    private void showPopDialog() {
        // Builds the dialog text from three appended parts so that only the number in the middle
        // can be tapped.
        SpannableStringBuilder style = new SpannableStringBuilder();
//设置文字
        style.append("您的手机号暂未获得VIP用户资格，请直接拨打VIP专享电话");
//设置部分文字点击事件
        int start = style.length();
        // start and end are the text lengths before and after this append. The number is 13
        // characters, so the span covers the range [start, start+13).
        style.append("100-0000-0000");
        int end = style.length();

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent intent = new Intent();
                // ACTION_CALL dials directly and needs the CALL_PHONE permission, so without it
                // the permission is asked for instead.
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "10000000000"));
                if (ActivityCompat.checkSelfPermission(GuideImageActivity.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    startActivity(intent);
                } else {
                    new PermissionUtils().setCallPhonePermission(GuideImageActivity.this);
                }
            }
        };
        /**
         * setSpan方法主要是对SpannableString设置CharacterStyle及其子类,
         *      Spanned.SPAN_EXCLUSIVE_EXCLUSIVE  - 前后位置的字符都不应该包括的Spans中      ~  flag
         *      Spanned.SPAN_EXCLUSIVE_INCLUSIVE  - 前面字符不包括,后面字符包括的Spans中      ~ flag
         *      Spanned.SPAN_INCLUSIVE_EXCLUSIVE  - 前面字符包括,后面字符不包括的Spans中     ~ flag
         */
        style.setSpan(clickableSpan, start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appended after the span is set; SPAN_EXCLUSIVE_EXCLUSIVE keeps this trailing text
        // outside the clickable range.
        style.append("获得邀请码，24小时随时为您服务");
        TextView textView=new TextView(this);
//设置链接颜色为红色
        textView.setLinkTextColor(Color.RED);
//设置该属性，点击事件才能生效
        textView.setMovementMethod(LinkMovementMethod.getInstance());

        textView.setText(style);
        NomalDialog.Builder builder = new NomalDialog.Builder(this);
        builder.setContentView(textView);
        builder.setPositiveButton("拨打", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + "10000000000"));
                startActivity(intent);
                dialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }
}
