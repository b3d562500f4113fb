/*
 * Shows the checkout screen for one order and collects what is needed to pay for it. The order is
 * identified by bid, order and sale ids from the launching intent. A detail request fills the
 * goods, price lines, coupon, remark, address and customization rows. Later events from the shared
 * DataChangeNotification hub, such as a coupon pick, an address change or a payment result, either
 * patch the fields or request the details again. The pay button checks for an address, then opens
 * a card popup with a parameter map built from the current coupon, address, remark and
 * customization state.
 */
package com.zentera.womaiwopai.pay.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsCache;
import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.AddressManagerListActivity;
import com.zentera.womaiwopai.common.activity.BaseActivity;
import com.zentera.womaiwopai.common.activity.YouhuiquanSelectActivity;
import com.zentera.womaiwopai.common.component.LineItemRightRadioComponent;
import com.zentera.womaiwopai.common.component.LineShowItemComponent;
import com.zentera.womaiwopai.common.component.LineShowItemComponentBig;
import com.zentera.womaiwopai.common.component.TimerTextView;
import com.zentera.womaiwopai.common.model.YouhuiquanOrderModel;
import com.zentera.womaiwopai.common.model.vo.AddressListItemVo;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.model.vo.PayModel;
import com.zentera.womaiwopai.pay.new_pay.SelectCardPopuwindow;
import com.zentera.womaiwopai.pay.new_pay.SelectCityPopuwindow;
import com.zentera.womaiwopai.pay.proxy.BankCardProxy;
import com.zentera.womaiwopai.pay.proxy.PayProxy_1;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xutils.x;

/**
 * 支付页面
 * 通过bidid和orderid和saleid拉取精准信息
 */
public class PayActivity extends BaseActivity implements View.OnClickListener, OnDataChangeObserver {

    private WmwpHeadBar mHeadBar;
    private RelativeLayout address_list_rela;
    private TextView address_list_item_name;
    private TextView address_list_item_phone;
    private TextView address_list_item_address;
    private RelativeLayout pay_container;
    private RelativeLayout add_address;

    private ImageView order_goods_img;
    private TextView order_goods_title;
    private TextView order_goods_price;
    private TextView order_goods_number;

    private LinearLayout pay_linearlayout;
    private LineShowItemComponentBig pay_youhuiquan;
    private TextView order_wuliu;
    private TextView order_wuliu_price;

    private EditText pay_baizhu;
    private TextView pay_money;
    private TimerTextView pay_btn;

    //定制后多添加的控件
    private RelativeLayout pay_customized_layout;
    private TextView custom_type_text;
    private View pay_customized_include;
    private TextView customized_content_edit;
    private TextView customized_tikuan_edit;

    /**
     * Created in getRequest along with the pay proxy; both post results through the same callback
     * handler.
     */
    private BankCardProxy mBankCardProxy;

    /**
     * Labels for payment choices; this class does not use it to build any component.
     */
    private String[] payTypeArray = {"微信支付", "支付宝支付", "银联支付"};
    private ArrayList<LineItemRightRadioComponent> payTypeComponents = new ArrayList<LineItemRightRadioComponent>();
    private LineItemRightRadioComponent currentPayTypeComponent = null;

    private String currentPayTag;
    /**
     * Last full order detail from the server; price refreshes patch it in place rather than
     * replacing it, so it must be loaded before a price response arrives.
     */
    private PayModel mPayModel;
    private PayProxy_1 mPayProxy;

    /**
     * Set once the user comes back from the address manager; while true, updateView keeps the
     * cached coupon id and remark instead of overwriting them with server values.
     */
    private boolean isSelectAddress;
    private String bidid;
    private String orderid;
    private String saleid;

    private String[] mAddressId;//精确到三级地址的id
    /**
     * Contact phone and street address of the chosen address; addMap sends these rather than
     * reading them back from the views.
     */
    private String contactPhone;
    private String addressgString;
    private String enterPage;//详细的来自哪个页面
    /**
     * Customization text and inscription passed in by the launching page; shown and sent only when
     * the customization type is 2.
     */
    private String customContent;
    private String customTikuan;
    /**
     * Read from the intent; a value of 1 blocks coupon changes in onClick.
     */
    private int tag;
    /**
     * Customization type: 0 hides the customization block, 1 is same-style, 2 is personalized with
     * content and inscription.
     */
    private int customtype;
    /**
     * Coupon currently applied; 0 means none. addMap then sends an empty coupon id.
     */
    private long couponid;
    /**
     * Upper bound on the remark length, enforced in afterTextChanged.
     */
    private static final int MAX_LENGTH = 64;


    /**
     * Observers and intent extras are read in initConfig before the first request, because
     * getRequest needs the order ids. The loading indicator started in initView is dismissed when
     * onResponse receives a reply.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        x.view().inject(this);
        setContentView(R.layout.activity_pay);
        flowServiceProject();
        initConfig();
        initView();
        isSelectAddress = false;
        getRequest("");
    }

    /**
     * Registers this activity for five notification keys, all handled in onDataChanged and removed
     * together in onDestroy. Then it copies the order ids and customization extras from the launch
     * intent; missing ints default to 0.
     */
    private void initConfig() {
        DataChangeNotification.getInstance().addObserver(IssueKey.ADDRESS_MANAGER_REFRESH, this);
        DataChangeNotification.getInstance().addObserver(IssueKey.ADD_ADDRESS_RESULT, this);
        DataChangeNotification.getInstance().addObserver(IssueKey.YOUHUIQUAN_ITEM_SELECTOR, this);
        DataChangeNotification.getInstance().addObserver(IssueKey.ORDER_PAY__SUCCESS, this);
        DataChangeNotification.getInstance().addObserver(IssueKey.PAY_ITEM_CLICK_RETURN, this);

        Intent intent = getIntent();
        if (intent != null) {
            bidid = getIntent().getStringExtra("bidid");
            orderid = getIntent().getStringExtra("orderid");
            saleid = getIntent().getStringExtra("saleid");
            customtype = getIntent().getIntExtra("customtype", 0);
            customContent = getIntent().getStringExtra("customContent");
            customTikuan = getIntent().getStringExtra("customTikuan");
            enterPage = getIntent().getStringExtra("enterPage");
            tag = getIntent().getIntExtra("tag", 0);
        }

    }

    /**
     * Binds every view, wires clicks for the coupon row, pay button and both address rows, and
     * hides the address card until updateView knows whether an address exists.
     */
    private void initView() {
        showLoading();
        mHeadBar = (WmwpHeadBar) findViewById(R.id.pay_headbar);
        address_list_rela = (RelativeLayout) findViewById(R.id.address_list_rela);
        address_list_item_name = (TextView) findViewById(R.id.address_list_item_name);
        address_list_item_phone = (TextView) findViewById(R.id.address_list_item_phone);
        address_list_item_address = (TextView) findViewById(R.id.address_list_item_address);
        pay_container = (RelativeLayout) findViewById(R.id.pay_container);
        add_address = (RelativeLayout) findViewById(R.id.add_address);
        order_goods_img = (ImageView) findViewById(R.id.order_goods_img);
        order_goods_title = (TextView) findViewById(R.id.order_goods_title);
        order_goods_price = (TextView) findViewById(R.id.order_goods_price);
        order_goods_number = (TextView) findViewById(R.id.order_goods_number);
        pay_linearlayout = (LinearLayout) findViewById(R.id.pay_linearlayout);
        pay_youhuiquan = (LineShowItemComponentBig) findViewById(R.id.pay_youhuiquan);
        order_wuliu = (TextView) findViewById(R.id.order_wuliu);
        order_wuliu_price = (TextView) findViewById(R.id.order_wuliu_price);
        pay_baizhu = (EditText) findViewById(R.id.pay_baizhu);
        pay_money = (TextView) findViewById(R.id.pay_money);
        pay_btn = (TimerTextView) findViewById(R.id.pay_btn);
        pay_customized_layout = (RelativeLayout) findViewById(R.id.pay_customized_layout);
        custom_type_text = (TextView) findViewById(R.id.custom_type);
        pay_customized_include = findViewById(R.id.pay_customized_include);
        customized_content_edit = (TextView) findViewById(R.id.customized_content_edit);
        customized_tikuan_edit = (TextView) findViewById(R.id.customized_tikuan_edit);
        mHeadBar.setDefaultBackEvent(this);
        pay_youhuiquan.setOnClickListener(this);
        pay_youhuiquan.setOnClickListener(this);
        pay_btn.setOnClickListener(this);
        add_address.setOnClickListener(this);
        address_list_rela.setOnClickListener(this);

        address_list_rela.setVisibility(View.GONE);
        pay_baizhu.addTextChangedListener(new TextWatcher() {

            // Switches the remark field between a larger dark style when it has text and a smaller
            // grey style when it is empty.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    pay_baizhu.setTextSize(16f);
                    pay_baizhu.setTextColor(Color.parseColor("#333333"));
                } else {
                    pay_baizhu.setTextSize(12f);
                    pay_baizhu.setTextColor(Color.parseColor("#999999"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            // Trims pasted or typed text beyond MAX_LENGTH. For example, 70 characters lose the
            // last 6 and a toast is shown. Editing the Editable here fires the watcher once more,
            // but the shortened text then passes the length check.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s)) {
                    if (s.length() > MAX_LENGTH) {
                        s.delete(MAX_LENGTH, s.length());
                        UtilsToast.showToast("超出指定长度");
                    }
                }
            }
        });

    }


    /**
     * Builds fresh proxies on each call and asks for the order detail. An empty coupon id asks
     * without a chosen coupon; onDataChanged passes the cached id after an address change.
     */
    private void getRequest(String couponid) {
        mBankCardProxy = new BankCardProxy(getProxyCallbackHandler(), this);
        mPayProxy = new PayProxy_1(getProxyCallbackHandler(), this);
        mPayProxy.requestOrderDetail(false, orderid, couponid, bidid, saleid);
    }

    /**
     * Routes every proxy reply by action name. Error code 10 shows the server's message, or a
     * generic network text when the message is empty. Other replies update the screen by action.
     */
    @Override
    protected void onResponse(ProxyEntity entity) {
        super.onResponse(entity);
        dismissLoading();
        String action = entity.getAction();
        if (entity.getErrorCode() == 10) {
            String msg = (String) entity.getData();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                UtilsToast.showToast(msg);
            } else {
                UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
            }
        } else {
            if ("req_had_card_sms".equals(action)) {

            }
            // A full detail load replaces the model and adopts the server's order id, so later
            // requests and addMap use the real id.
            if ("get_wait_pay_order_detail".equals(action)) {
                mPayModel = (PayModel) entity.getData();
                orderid = mPayModel.getOrderid();
                updateView(mPayModel);
            }
            // A price refresh copies each name, value and type into new beans. It swaps only the
            // price lines, payable amount and countdown into the existing model, so the address,
            // coupon and customization already shown are kept.
            if ("get_order_price".equals(action)) {
                PayModel mRefreshPricePayModel = (PayModel) entity.getData();//新的payModel;
                List<PayModel.PricevosBean> mPriceList = new ArrayList<PayModel.PricevosBean>();
                for (int i = 0; i < mRefreshPricePayModel.getPricevos().size(); i++) {
                    PayModel.PricevosBean mPriceMoldel = new PayModel.PricevosBean();
                    mPriceMoldel.setName(mRefreshPricePayModel.getPricevos().get(i).getName());
                    mPriceMoldel.setValue(mRefreshPricePayModel.getPricevos().get(i).getValue());
                    mPriceMoldel.setType(mRefreshPricePayModel.getPricevos().get(i).getType());
                    mPriceList.add(mPriceMoldel);
                }
                mPayModel.setPricevos(mPriceList);
                mPayModel.setPayable(mRefreshPricePayModel.getPayable());
                mPayModel.setCounttime(mRefreshPricePayModel.getCounttime());
                initGoodsDetail();
            }
            // On this reply the flow goes straight to the success page with the order id, and this
            // screen closes.
            if ("req_alipay".equals(action)) {
                //跳转到支付成功页面
                Intent resultIntent = new Intent(mActivity, PaySuccessActivity.class);
                resultIntent.putExtra("value", orderid);
                startActivity(resultIntent);
                this.finish();
            }

        }
    }

    /**
     * Fills every section from a full detail model, then redraws the price area through
     * initGoodsDetail. A non-zero coupon id marks a coupon as applied. Otherwise couponid resets
     * to 0 and the price container turns grey.
     */
    private void updateView(PayModel mPayModel) {
        if(mPayModel.getCouponvo()!=null&&0!=mPayModel.getCouponvo().getCouponid()){
            if (!isSelectAddress){
                UtilsCache.getInstance().putString("youhuiquan_id","" + mPayModel.getCouponvo().getCouponid());
            }
            couponid =mPayModel.getCouponvo().getCouponid();
            pay_linearlayout.setBackgroundColor(Color.WHITE);
            pay_youhuiquan.setContent(mPayModel.getCouponvo().getTitle());
            pay_youhuiquan.setContentColor(Color.parseColor("#333333"));
        }else{
            couponid = 0;
            pay_linearlayout.setBackgroundColor(Color.parseColor("#eeeeee"));
        }

        // After an address change, the remark cached in onClick before leaving is restored here in
        // place of the server's remark, so typed text survives the round trip.
        if(!isSelectAddress){
            UtilsCache.getInstance().putString("baizhu",mPayModel.getRemark());//未重新选择地址时缓存服务端返回的备注
        }
        String baizhuString=UtilsCache.getInstance().getString("baizhu");
        if (!"null".equals(baizhuString)&& !TextUtils.isEmpty(baizhuString)) {
            pay_baizhu.setText(baizhuString);
        }
        ImageLoader.load(getApplicationContext(), mPayModel.getPic(), order_goods_img);
        order_goods_title.setText(mPayModel.getGoodsname());
        order_goods_price.setText(mPayModel.getStrikeprice());
        // Shows the freight value from the price line whose name matches exactly, full-width colon
        // included. If no line matches, the freight text is left unchanged.
        for (int i = 0; i < mPayModel.getPricevos().size(); i++) {
            if("运费：".equals(mPayModel.getPricevos().get(i).getName())){
                order_wuliu_price.setText(mPayModel.getPricevos().get(i).getValue());
            }
        }

        if (mPayModel.getAddr() != null) {
            // Ids are stored as strings for addMap. The phone mask keeps the first 3 and the last
            // characters from index 7, so 12345678901 shows as 123****8901. The contact must have
            // at least 7 characters.
            mAddressId=new String[]{""+mPayModel.getAddr().getProvinceid(), "" + mPayModel.getAddr().getCityid(), "" + mPayModel.getAddr().getDistrictid()};
            address_list_rela.setVisibility(View.VISIBLE);
            add_address.setVisibility(View.GONE);
            contactPhone=mPayModel.getAddr().getContact();
            address_list_item_name.setText(mPayModel.getAddr().getRecipients());
            address_list_item_phone.setText(mPayModel.getAddr().getContact().substring(0, 3)
                    + "****" + mPayModel.getAddr().getContact().substring(7, mPayModel.getAddr().getContact().length()));
            address_list_item_address.setText(mPayModel.getAddr().getPcdaddress() + " " + mPayModel.getAddr().getAddress());

            addressgString=mPayModel.getAddr().getAddress();
        } else {
            // With no address, mAddressId is null, which makes the pay button ask for an address
            // first.
            mAddressId=null;
            address_list_rela.setVisibility(View.GONE);
            add_address.setVisibility(View.VISIBLE);
            address_list_item_name.setText("");
            address_list_item_phone.setText("");
            address_list_item_address.setText("");
        }

        //定制
        if (!TextUtils.isEmpty(enterPage)) {
            if (0 == customtype) {
                pay_customized_layout.setVisibility(View.GONE);
            } else if (1 == customtype) {
                custom_type_text.setText("同款订制");
                pay_customized_include.setVisibility(View.GONE);
            } else if (2 == customtype) {
                custom_type_text.setText("个性订制");
                pay_customized_include.setVisibility(View.VISIBLE);
                customized_content_edit.setText(customContent);
                customized_tikuan_edit.setText(customTikuan);
            }
        } else {
            if (0 == mPayModel.getCustomtype()) {
                pay_customized_layout.setVisibility(View.GONE);
            } else if (1 == mPayModel.getCustomtype()) {
                custom_type_text.setText("同款订制");
                pay_customized_include.setVisibility(View.GONE);
            } else if (2 == mPayModel.getCustomtype()) {
                custom_type_text.setText("个性订制");
                pay_customized_include.setVisibility(View.VISIBLE);
                customized_content_edit.setText(mPayModel.getCustomcontent());
                customized_tikuan_edit.setText(mPayModel.getCustominscribe());
            }
            customtype =mPayModel.getCustomtype();
        }


        initGoodsDetail();
    }

    /**
     * Shows the payable amount and, below the coupon row, the price lines. It runs after both a full
     * load and a price refresh.
     */
    private void initGoodsDetail() {
        // Every child after the first is removed before the lines are added again, so repeated
        // refreshes replace the price lines instead of stacking them. Only the fourth line of five
        // or more gets the red color; the setters after that block apply to every line alike.
        pay_money.setText(mPayModel.getPayable());
        int size = mPayModel.getPricevos().size();
        pay_linearlayout.removeViews(1, pay_linearlayout.getChildCount() - 1);
        for (int i = 0; i < size; i++) {
            LineShowItemComponent item = new LineShowItemComponent(this);
            if (size >= 5&&i==3) {//价格项不少于5条时第4项标红
               item.setColor(getResources().getColor(R.color.red));
                item.setLable(mPayModel.getPricevos().get(i).getName());
                item.setContent(mPayModel.getPricevos().get(i).getValue());
                item.isShowLine(false);
                item.setBackgroundColor(getResources().getColor(R.color.transparent));
            }
            item.setLable(mPayModel.getPricevos().get(i).getName());
            item.setContent(mPayModel.getPricevos().get(i).getValue());
            item.isShowLine(false);
            item.setBackgroundColor(getResources().getColor(R.color.transparent));
            pay_linearlayout.addView(item);
        }
    }


    /**
     * Dispatches taps. The address rows cache the coupon id and remark before opening the address
     * manager, because ADDRESS_MANAGER_REFRESH reads the coupon back and updateView restores the
     * remark.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_list_rela:
            case R.id.add_address:
                UtilsCache.getInstance().putString("youhuiquan_id",""+couponid);
                UtilsCache.getInstance().putString("baizhu",""+ pay_baizhu.getText().toString());
                Intent intent = new Intent(mActivity, AddressManagerListActivity.class);
                intent.putExtra("enterActivity", true);
                startActivity(intent);
                break;
            case R.id.pay_select_city:
                //选择城市
                showChangePricePoUp(v);
                break;
            case R.id.pay_youhuiquan:
                //选择优惠券
                if(tag==1||!"0".equals(orderid)){
                    UtilsToast.showToast("待支付订单无法修改优惠券");
                }else {
                    Intent intent1 = new Intent(PayActivity.this, YouhuiquanSelectActivity.class);
                    intent1.putExtra("couponid", String.valueOf(couponid));
                    intent1.putExtra("bidid", bidid);
                    intent1.putExtra("orderid", orderid);
                    intent1.putExtra("saleid", saleid);
                    startActivity(intent1);
                }
                break;
            // Payment needs an address array with a non-empty province id. Both checks end with
            // the same toast and no popup.
            case R.id.pay_btn:
                //发起支付
                if(null==mAddressId){
                    UtilsToast.showToast("请填写地址再支付");
                    return;
                }
                if(TextUtils.isEmpty(mAddressId[0])){
                    UtilsToast.showToast("请填写地址再支付");
                    return;
                }
                showPayeCardPoUp(v);
                break;

        }
    }

    /**
     * Handles hub events. Casts assume each key is posted with the matching payload type: a usable
     * coupon bean, an address item or an order id string.
     */
    @Override
    public void onDataChanged(IssueKey issue, Object o) {
        // A chosen coupon updates the row at once and asks for the order again with the new coupon
        // id; the first argument is true here, unlike in getRequest.
        if (issue.equals(IssueKey.YOUHUIQUAN_ITEM_SELECTOR)) {
            YouhuiquanOrderModel.ValueBean.UsableBean mBean = (YouhuiquanOrderModel.ValueBean.UsableBean) o;
            couponid=Long.valueOf(mBean.getCouponid());
            pay_youhuiquan.setContent(mBean.getShowname());
            pay_youhuiquan.setContentColor(Color.parseColor("#333333"));
            if (mPayProxy != null) {
                mPayProxy.requestOrderDetail(true, orderid, mBean.getCouponid(), bidid, saleid);
            }
        } else if (issue.equals(IssueKey.ORDER_PAY__SUCCESS)) {
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.ORDER_PASS);
            finish();
        } else if (issue.equals(IssueKey.ADD_ADDRESS_RESULT)) {
            AddressListItemVo vo = (AddressListItemVo) o;
            if (mPayModel != null) {
                if (mPayModel.getAddr() == null) {
                    PayModel.AddrBean mAddressBean = new PayModel.AddrBean();
                    mAddressBean.setAddrid(vo.getAddrid());
                    mAddressBean.setRecipients(vo.getRecipients());
                    mAddressBean.setContact(vo.getContact());
                    mAddressBean.setProvinceid(vo.getProvinceid());
                    mAddressBean.setCityid(vo.getCityid());
                    mAddressBean.setDistrictid(vo.getDistrictid());
                    mAddressBean.setAddress(vo.getAddress());
                    mAddressBean.setState(vo.getState());
                    mAddressBean.setSel(vo.getSel());
                    mPayModel.setAddr(mAddressBean);
                } else {
                    mPayModel.getAddr().setAddrid(vo.getAddrid());
                }
            }
            setAddress(vo);
        } else if (issue.equals(IssueKey.ADDRESS_MANAGER_REFRESH)) {
            isSelectAddress = true;
            couponid=Long.valueOf(UtilsCache.getInstance().getString("youhuiquan_id"));
            getRequest(String.valueOf(couponid));
        } else if (issue.equals(IssueKey.PAY_ITEM_CLICK_RETURN)) {
            orderid = (String) o;
            getRequest("");
        }
    }

    /**
     * Applies an address item to the card and to the fields addMap sends. It uses the item's full
     * address text, while updateView joins the region and street parts. The same seven-character
     * phone mask applies.
     */
    private void setAddress(AddressListItemVo vo) {

        address_list_rela.setVisibility(View.VISIBLE);
        add_address.setVisibility(View.GONE);
        mAddressId=new String[]{""+vo.getProvinceid(),""+vo.getCityid(),""+vo.getDistrictid()};
        contactPhone=vo.getContact();
        addressgString=vo.getAddress();

        address_list_item_name.setText(vo.getRecipients());
        //手机号中间四位打码
        address_list_item_phone.setText(vo.getContact().substring(0, 3)
                + "****" + vo.getContact().substring(7, vo.getContact().length()));
        address_list_item_address.setText(vo.getFulladdress());
    }

    /**
     * Dims the window to 40 percent while the city picker is open and restores it when the picker
     * is dismissed. A picked city replaces only the three region ids, not the shown address text.
     */
    private void showChangePricePoUp(View view) {
        SelectCityPopuwindow mSelectCityPopuwindow = null;
        if(mSelectCityPopuwindow==null || !mSelectCityPopuwindow.isShowing()){
            mSelectCityPopuwindow = new SelectCityPopuwindow(this);
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);

            mSelectCityPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);

            //监听是否消失
            mSelectCityPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
            mSelectCityPopuwindow.setOnSelectCityListener(new SelectCityPopuwindow.OnSelectCityListener() {
                @Override
                public void getAddress(String provinceName,String cityName,String districtName,String provinceid,String cityid,String districtid) {
                    mAddressId=new String[]{provinceid,cityid,districtid};
                    /**
                     * provinceName为省的名字，cityName为市的名字districtName为区的名字，其他的3个为id
                     */
                }
            });
        }
    }

    /**
     * Opens the card picker with the model's cards and a parameter map built now. Any later change
     * to coupon, address or remark needs the popup to be opened again. The same dimming and
     * restore applies.
     */
    private void showPayeCardPoUp(View view) {
        SelectCardPopuwindow mSelectCardPopuwindow = null;
        if (mSelectCardPopuwindow == null || !mSelectCardPopuwindow.isShowing()) {
            mSelectCardPopuwindow = new SelectCardPopuwindow(this,mPayModel.getCards(),addMap());
            WindowManager.LayoutParams params = getWindow().getAttributes();
            params.alpha = 0.4f;
            getWindow().setAttributes(params);
            mSelectCardPopuwindow.showAtLocation(view, Gravity.BOTTOM, 0, 0);
            //监听是否消失
            mSelectCardPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                // 在dismiss中恢复透明度
                public void onDismiss() {
                    WindowManager.LayoutParams params = getWindow().getAttributes();
                    params.alpha = 1f;
                    getWindow().setAttributes(params);
                }
            });
        }
    }

    /**
     * Collects the order, coupon, address, remark, amount and customization values. Coupon id is
     * empty when none is applied, and address id is "0" when the model has no address. It relies
     * on mAddressId being set, which the pay button checks first. Customization text is sent only
     * for type 2; other types send empty strings.
     */
    private Map<String,String> addMap() {

        Map<String,String> map=new HashMap<String, String>();

        map.put("bidid",bidid);
        map.put("orderid",orderid);
        if (couponid>0) {
            map.put("couponid",""+couponid);
        }else{
            map.put("couponid","");
        }
        if (mPayModel.getAddr() != null) {
            map.put("addrid",""+mPayModel.getAddr().getAddrid());
        } else {
           map.put("addrid","0");
        }
        map.put("recipients",address_list_item_name.getText().toString());
        map.put("contact",contactPhone);
        map.put("provinceid",mAddressId[0]);
        map.put("cityid",mAddressId[1]);
        map.put("districtid",mAddressId[2]);
        map.put("address",addressgString);
        map.put("remark",pay_baizhu.getText().toString());
        map.put("payable",mPayModel.getPayable());
        map.put("counttime",mPayModel.getCounttime());
        map.put("saleid",saleid);
        map.put("customtype",""+customtype);
        map.put("customContent",(2==customtype)?customized_content_edit.getText().toString():"");
        map.put("costomTikuan",(2==customtype)?customized_tikuan_edit.getText().toString():"");
        return map;
    }


    /**
     * Unregisters this activity from every key added in initConfig, so hub events no longer reach
     * it once it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataChangeNotification.getInstance().removeObserver(this);
    }
}
