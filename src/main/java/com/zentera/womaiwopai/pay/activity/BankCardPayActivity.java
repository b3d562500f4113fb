/*
 * Pays an order with an already-bound bank card after SMS verification. The intent extra "value"
 * carries a RequestHadCardVo holding the amount and order id. init shows the amount, sends the SMS
 * request straight away and starts the countdown. The pay button is enabled only while the code
 * field has text; tapping it copies the code into the request and sends the payment. onResponse
 * toasts errors, confirms the SMS, and on a successful payment opens PaySuccessActivity or
 * broadcasts BAOZHENGJING_SUCCESS before finishing.
 */
package com.zentera.womaiwopai.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.CountDownButton;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.model.vo.RequestHadCardVo;
import com.zentera.womaiwopai.pay.proxy.BankCardProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

public class BankCardPayActivity extends BaseNoflowActivity implements View.OnClickListener {
    /**
     * The value "1" makes a successful payment broadcast BAOZHENGJING_SUCCESS instead of opening
     * the success screen.
     */
    private String isBaozhengjing;
    private WmwpHeadBar mHeadBar;
    private CountDownButton yanzhengBtn;
    private EditText yanzhengText;
    private Button payBtn;
    private RequestHadCardVo mHadCardVo;
    private BankCardProxy mProxy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_card_pay);

        init();
    }

    private void init() {
        Intent bundleObject = getIntent();
        if (bundleObject != null) {
            // The request object must be present, because init reads its money right after this.
            mHadCardVo = (RequestHadCardVo) bundleObject.getSerializableExtra("value");
            isBaozhengjing = bundleObject.getStringExtra("isBaozhengjing");
        }
        mHeadBar = (WmwpHeadBar) findViewById(R.id.bank_card_pay_headbar);
        mHeadBar.setDefaultBackEvent(this);
        yanzhengBtn = (CountDownButton) findViewById(R.id.bank_card_pay_yanzheng_btn);
        yanzhengBtn.setOnClickListener(this);
        yanzhengText = (EditText) findViewById(R.id.bank_card_pay_yanzheng_text);
        yanzhengText.addTextChangedListener(textChangeListener);
        payBtn = (Button) findViewById(R.id.bank_card_pay_btn);
        payBtn.setOnClickListener(this);
        // Starts disabled; textChangeListener enables it once the code field has any text.
        payBtn.setEnabled(false);

        //显示付款金额
        TextView priceText = (TextView) findViewById(R.id.bank_card_pay_money);
        // The amount is shown with the yuan suffix "元" appended.
        priceText.setText(mHadCardVo.getMoney() + "元");

        mProxy = new BankCardProxy(getProxyCallbackHandler(), this);
        //发送验证码
        mProxy.requestBankCardSms(mHadCardVo);
        yanzhengBtn.startCountDown();
    }

    /**
     * Keeps the pay button's enabled state equal to "the code field is not empty" after every
     * edit.
     */
    private TextWatcher textChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(yanzhengText.getText().toString())) {
                payBtn.setEnabled(false);
            } else {
                payBtn.setEnabled(true);
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bank_card_pay_yanzheng_btn:
                //发送验证码
                yanzhengBtn.startCountDown();
                mProxy.requestBankCardSms(mHadCardVo);
                break;
            case R.id.bank_card_pay_btn:
                //支付
                if (!yanzhengText.getText().toString().isEmpty()) {
                    // The entered code travels in the same request object used for the SMS, so the
                    // order id and amount stay the same.
                    mHadCardVo.setChkcode(yanzhengText.getText().toString());
                    mProxy.requestBankCardPay(mHadCardVo);
                    showLoading();
                } else {
                    UtilsToast.showToast("请填写验证码");
                }

                break;
        }
    }

    @Override
    protected void onResponse(ProxyEntity v) {
        super.onResponse(v);
        dismissLoading();
        String action = v.getAction();
        if (v.getErrorCode() != 0) {
            // On failure the reply data is a message; null or empty falls back to the generic
            // error text.
            String msg = (String) v.getData();
            if (msg != null && !TextUtils.isEmpty(msg)) {
                UtilsToast.showToast(msg);
            } else {
                UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
            }
        } else {
            // The action string is a single value, so at most one of these two branches runs for a
            // reply.
            if ("req_had_card_sms".equals(action)) {
                UtilsToast.showToast("短信已发送");
            }
            if ("req_had_card_pay".equals(action)) {
                String orderStatus = (String) v.getData();
                // Without the "1" flag the success page opens with the order id taken from the
                // request object.
                if(!"1".equals(isBaozhengjing)){
                    Intent intent=new Intent(BankCardPayActivity.this, PaySuccessActivity.class);
                    intent.putExtra("value",mHadCardVo.getOrderid());
                    startActivity(intent);
                }else{
                    DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_SUCCESS);
                }
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
