/*
 * Shows the deposit amount and rules for one sale and lets the user pay by Alipay, WeChat,
 * bank-card entry or a saved card. onCreate requests the deposit info for the intent's "saleid".
 * onResponse fills the rules, the amount and one radio button per saved card. onCheckedChanged
 * turns the checked button into a payment category code, and onClick acts on that code. Completion
 * can arrive through proxy responses, the BAOZHENGJING_SUCCESS notification, a "weixin_succeed"
 * EventBus event or a RESULT_OK from the saved-card screen, and each of these closes the activity.
 */
package com.zentera.womaiwopai.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.vo.DeposiVo;
import com.zentera.womaiwopai.common.proxy.BidAreaProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.event.ObjectEvent;
import com.zentera.womaiwopai.pay.activity.AddBankCardActivity;
import com.zentera.womaiwopai.pay.activity.BankCardPayActivity;
import com.zentera.womaiwopai.pay.model.vo.RequestHadCardVo;
import com.zentera.womaiwopai.pay.proxy.AlipayProxy;
import com.zentera.womaiwopai.pay.proxy.WeixinProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;
import com.zentera.womaiwopai.utils.notify.OnDataChangeObserver;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import de.greenrobot.event.EventBus;

import java.util.List;

public class DepositActivity extends BaseActivity implements View.OnClickListener , RadioGroup.OnCheckedChangeListener, OnDataChangeObserver {
    private static final String BZJ = "1";
    private static final String BZJ_ORDER = "2";
    private String orderId;
    private String bidtype;
    private static final String NORMAL_ORDER = "1";
    private BidAreaProxy bidAreaProxy;
    private DeposiVo deposiVo;
    private WmwpHeadBar header_deposit_headbar;
    private TextView deposit_number, deposit_rule_one, deposit_rule_two, deposit_rule_three;
    private Button deposit_btn_submit;
    private RadioGroup rg;
    private RadioButton rb1, rb2, rb3;
    /**
     * Payment category code set by onCheckedChanged. It stays null until a button is checked, and
     * a null category matches no branch in onClick, so tapping submit then does nothing.
     */
    private String categoty;							//支付类型
    private static String ZHIFUBAO="1";		//支付宝类型为1
    private static String WEIXIN="2";			//微信支付
    private static String YINLIAN="3";		//银联支付
    /**
     * Category for saved cards. onCheckedChanged falls back to it for any checked id other than
     * the three fixed buttons.
     */
    private String KJZF="4";						  //快捷支付
    private WeixinProxy weixinProxy;     //微信支付Proxy;
    /**
     * Request code for the saved-card payment screen. onActivityResult compares against the same
     * value, 0x01.
     */
    private static final int FROM_DEPOSITY = 0x01;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
          // Subscribes to EventBus for onEventMainThread and to the payment-success notification
          // for onDataChanged. Both are removed in onDestroy, so these registrations must stay
          // paired with it.
          EventBus.getDefault().register(this);
        DataChangeNotification.getInstance().addObserver(IssueKey.BAOZHENGJING_SUCCESS, this);  // 支付成功通知
		setContentView(R.layout.activity_deposit_layout);
		WmwpHeadBar headbar= (WmwpHeadBar)findViewById(R.id.header_deposit_headbar);
		headbar.setDefaultBackEvent(this);
        rg = (RadioGroup) findViewById(R.id.rg);
        // The listener is set on the group itself, so the card buttons added later in onResponse
        // report through it as well.
        rg.setOnCheckedChangeListener(this);
        initcompontents();

         rb1 = (RadioButton) findViewById(R.id.zhifubao);		//支付宝
         rb2 = (RadioButton) findViewById(R.id.weixin);			 //微信
         rb3 = (RadioButton) findViewById(R.id.yinlian);	    //银联
         bidAreaProxy = new BidAreaProxy(getProxyCallbackHandler(),this);
          String sailedId = getIntent().getStringExtra("saleid");
         bidtype = getIntent().getStringExtra("bidtype");
         // The request is tagged "DEPOSITY_PROXY", and onResponse matches that action string to
         // fill the screen.
         bidAreaProxy.getDepositInfo(sailedId,"DEPOSITY_PROXY");
	}
    private void initcompontents(){
        header_deposit_headbar    =(WmwpHeadBar)findViewById(R.id.header_deposit_headbar);
        deposit_number            =(TextView)findViewById(R.id.deposit_number);
        deposit_rule_one          =(TextView)findViewById(R.id.deposit_rule_one);
        deposit_rule_two          =(TextView)findViewById(R.id.deposit_rule_two);
        deposit_rule_three        =(TextView)findViewById(R.id.deposit_rule_three);
        deposit_btn_submit        =(Button)findViewById(R.id.deposit_btn_submit);
        deposit_btn_submit .setOnClickListener(this);
    }
	@Override
	protected void onResponse(ProxyEntity entity) {
		if("DEPOSITY_PROXY".equals(entity.getAction())){
			//保证金请求回来后的数据处理
			if (entity.getErrorCode() != 0) {
				UtilsToast.showToast(String.valueOf(entity.getData()));
				return;
			}
			deposiVo= (DeposiVo) entity.getData();
            orderId = deposiVo.getOrderid();
            // The intro list must hold at least three entries, one per rule line. Fewer would
            // throw an IndexOutOfBoundsException.
            List<String> arrayList = deposiVo.getIntro();
            deposit_rule_one.setText(arrayList.get(0));
            deposit_rule_two.setText(arrayList.get(1));
            deposit_rule_three.setText(arrayList.get(2));
            deposit_number.setText(deposiVo.getAmount());

            RadioButton radioButton;
            // j starts at 2 and is incremented before each insert, so the cards go in at group
            // positions 3, 4 and so on, after the first three children. Each card button's id is
            // its card index. For example, two cards give ids 0 and 1 at positions 3 and 4, and
            // checking id 1 makes onClick use getCards().get(1).
            int j = 2;
            for(int i=0;i<deposiVo.getCards().size();i++){
                j++;
                radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.radiobutton_style, null);
                radioButton.setText(deposiVo.getCards().get(i).getName()+deposiVo.getCards().get(i).getTailno());
                radioButton.setId(i);
                rg.addView(radioButton,j,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            }
		}else if("req_alipay".equals(entity.getAction()) && entity.getErrorCode() == 0){
            // A successful Alipay response tells listeners of BAOZHENGJING_REFRESH_STATE to
            // reload, then closes the screen.
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_REFRESH_STATE);
            finish();
        }else if("req_weixin_success".equals(entity.getAction())){
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_REFRESH_STATE);
            finish();
        }else if("req_weixin".equals(entity.getAction()) || "req_alipay".equals(entity.getAction())){
            UtilsToast.showToast(getResources().getString(R.string.pay_error));
        }
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.deposit_btn_submit:
		  //支付保证金操作
			if(ZHIFUBAO.equals(categoty))    //支付宝支付
			{
				AlipayProxy mAlipayProxy = new AlipayProxy(getProxyCallbackHandler(),this);
                // A bidtype of "1" maps to pay business type "2", and any other value maps to "1".
                // WeChat and saved-card payments use the same mapping.
                if(bidtype.equals("1"))
				    mAlipayProxy.depositAlipayPay(orderId,"2");
                else
                    mAlipayProxy.depositAlipayPay(orderId,"1");
			}else if (WEIXIN.equals(categoty))  //微信支付
			{
                IWXAPI mApi = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID", false);
                mApi.registerApp("YOUR_WEIXIN_APP_ID");
                boolean isWXAppInstalled = mApi.isWXAppInstalled();
                if (!isWXAppInstalled) {
                    UtilsToast.showToast("未安装微信客户端，请先安装微信客户端。");
                }

                // Writes "2" under the isBaozhengjing item before the request. The proxy is
                // created on first use and reused on later taps.
                SharedPreferencesManager.setSharedPreferencesItemValue("isBaozhengjing", "isBaozhengjing", "2");
                if (weixinProxy == null) {
                    weixinProxy = new WeixinProxy(getProxyCallbackHandler(), this);
                }
                if(bidtype.equals("1"))
                    weixinProxy.weixinDepositPay(orderId,"2");
                else
                    weixinProxy.weixinDepositPay(orderId,"1");
			}else if (YINLIAN.equals(categoty)) 
			{
                // Card-entry payment passes the order id as "value" and a fixed "1" for both
                // bidtype and isBaozhengjing. It does not use the activity's bidtype.
                Intent it = new Intent(this, AddBankCardActivity.class);
                it.putExtra("value",orderId);
                it.putExtra("bidtype","1");
                it.putExtra("isBaozhengjing","1");
                startActivity(it);
			}else if (KJZF.equals(categoty))     //快捷支付
			{
				// Only reached once a saved card button is checked. With no saved cards the tap does nothing.
				if(deposiVo != null && deposiVo.getCards().size() >0){
					RequestHadCardVo hasVo = new RequestHadCardVo();
                    hasVo.setOrderid(this.orderId);
                    // The checked card button's id is its index in the card list.
                    hasVo.setCardid(deposiVo.getCards().get(rg.getCheckedRadioButtonId()).getId());
                    hasVo.setMoney(deposiVo.getAmount());
                    if(bidtype.equals("1"))
                        hasVo.setPaybusitype("2");
                    else
                        hasVo.setPaybusitype("1");
                    Intent hasCardIntent = new Intent(this, BankCardPayActivity.class);
				    hasCardIntent.putExtra("value", hasVo);
                    hasCardIntent.putExtra("isBaozhengjing","1");
                    // The outcome comes back through onActivityResult with request code
                    // FROM_DEPOSITY.
                    startActivityForResult(hasCardIntent,FROM_DEPOSITY);
				}
			}
			
			break;

		default:
			break;
		}
		
	}
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		// The three fixed buttons map to codes 1 to 3. Any other id, which here is a saved-card
		// button, maps to code 4.
		if (checkedId==R.id.zhifubao) 		   //支付宝选项
		{
			categoty=ZHIFUBAO;
			Log.e("tag:", categoty);
		}else if(checkedId==R.id.weixin)       //微信选项
		{
			categoty=WEIXIN;
			Log.e("tag:", categoty);
		}else if(checkedId==R.id.yinlian)      //银联选项
		{
			categoty=YINLIAN;
			Log.e("tag:", categoty);
		}else
		{
			categoty=KJZF;
			Log.e("tag:", categoty);
		}
		
	}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 0x01 equals FROM_DEPOSITY, so only the saved-card screen's RESULT_OK is passed back to
        // this activity's caller before finishing.
        if (requestCode == 0x01 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
            Log.e("tag", "_______________________保证金页执行了______________________________");
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from both channels so that no callbacks reach the destroyed activity.
        DataChangeNotification.getInstance().removeObserver(this);
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
    public void onEventMainThread(ObjectEvent event) {
        // A "weixin_succeed" event closes the screen with RESULT_OK for the caller. Other event
        // types are ignored.
        if (event.getEventType().equals("weixin_succeed")) {
            setResult(RESULT_OK);
            finish();
        }
    }
    @Override
    public void onDataChanged(IssueKey issue, Object obj) {
        // A success relayed through BAOZHENGJING_SUCCESS is re-announced as
        // BAOZHENGJING_REFRESH_STATE before closing, the same way the proxy success paths do it.
        if (issue.equals(IssueKey.BAOZHENGJING_SUCCESS)) {
            DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_REFRESH_STATE);
            finish();
        }
    }

}
