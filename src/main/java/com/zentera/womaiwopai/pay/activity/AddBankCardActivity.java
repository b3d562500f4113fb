/*
 * Lets the user add a credit or debit card and pay an order with it, through two tab pages.
 * onCreate reads the order id, bidtype and isBaozhengjing extras, links the tab group to the pager
 * and requests the bank list. The pager and its fragments are built only when the "get_bank_list"
 * response arrives. The fragments call back through IAddBankCardListener to send the SMS code or
 * the first payment, and every proxy reply returns to onResponse, which dispatches on the action
 * string. A successful first payment either opens PaySuccessActivity or broadcasts
 * BAOZHENGJING_SUCCESS, and the screen then finishes.
 */
package com.zentera.womaiwopai.pay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.obsadex.frame.utils.UtilsToast;
import com.zentera.uicomponent.conponent.CountDownButton;
import com.zentera.uicomponent.conponent.UnderlineTextTabGroup;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.BaseNoflowActivity;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.pay.fragment.AddCreditCardFragment;
import com.zentera.womaiwopai.pay.fragment.AddDebitCardFragment;
import com.zentera.womaiwopai.pay.fragment.IAddBankCardListener;
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;
import com.zentera.womaiwopai.pay.model.vo.RequestNewCardVo;
import com.zentera.womaiwopai.pay.proxy.BankCardProxy;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加银行卡Activity
 *
 */
public class AddBankCardActivity extends BaseNoflowActivity implements View.OnClickListener , IAddBankCardListener {
    private WmwpHeadBar mHeadBar;
    private UnderlineTextTabGroup mUnderLineTextTabGroup;
    /**
     * Filled by initViewPager: index 0 is the credit-card page and index 1 the debit-card page, in
     * the same order as the tab indices.
     */
    private List<Fragment> mFragments = new ArrayList<>();
    private FragmentPagerAdapter mAdapter;
    private ViewPager mViewPager;
    private BankCardProxy mProxy;
    private String mOrderId;
    /**
     * Set by sendVerificationCode so that onResponse can stop the countdown of the button that
     * asked for the SMS if that request fails.
     */
    private CountDownButton mCurrentVerificationBtn;
    private RequestNewCardVo requestNewCardVo;
    /**
     * The value "1" makes a successful payment broadcast a notification instead of opening the
     * success screen.
     */
    private String isBaozhengjing;
    /**
     * Replaced by the bank list from the "get_bank_list" response, then handed to both fragments
     * in their argument bundles.
     */
    private ArrayList<BankCardItemVo> bankCardItemVoArrayList = new ArrayList<>();

    private String bidtype;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank_card);
        isBaozhengjing = getIntent().getStringExtra("isBaozhengjing");
        // The "value" extra carries the order id, which is passed on to both fragments and to
        // PaySuccessActivity.
        mOrderId = getIntent().getStringExtra("value");
        bidtype = getIntent().getStringExtra("bidtype");
        mHeadBar = (WmwpHeadBar) findViewById(R.id.add_bank_card_headbar);
        mHeadBar.setDefaultBackEvent(this);
        mUnderLineTextTabGroup = (UnderlineTextTabGroup) findViewById(R.id.add_bank_card_tab_group);

        //交互　TAB
        String[] tabString = getResources().getStringArray(R.array.tab_bank_card_type_array);
        mUnderLineTextTabGroup.setTabLabbles(tabString);
        mUnderLineTextTabGroup.setOnTabChangeListener(new UnderlineTextTabGroup.OnTabChangeListener() {
            @Override
            public void onTabChange(int index) {
                // The pager is null until the bank list has arrived, so a tab tap before then does
                // nothing.
                if(mViewPager != null ) {
                    mViewPager.setCurrentItem(index);
                }
            }
        });
        // The loading indicator stays up until onResponse dismisses it, whichever reply comes
        // back.
        showLoading();
        mProxy = new BankCardProxy(getProxyCallbackHandler(),this);
        mProxy.requestBankList();
    }

    /**
     * Called from onResponse once the bank list is stored, so both fragments receive the loaded
     * list and not the empty initial one.
     */
    private void initViewPager() {

        AddCreditCardFragment creditCardFragment = new AddCreditCardFragment();
        Bundle bundle = new Bundle();
        // The "type" argument is 2 for the credit-card page and 1 for the debit-card page.
        bundle.putInt("type", 2);
        bundle.putString("orderId", mOrderId);
        bundle.putString("bidtype", bidtype);

        bundle.putSerializable("bankArray", bankCardItemVoArrayList);
        creditCardFragment.setArguments(bundle);
        mFragments.add(creditCardFragment);

        AddDebitCardFragment debitCardFragment = new AddDebitCardFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("type", 1);
        bundle1.putString("orderId", mOrderId);
        bundle1.putString("bidtype", bidtype);
        bundle1.putSerializable("bankArray", bankCardItemVoArrayList);
        debitCardFragment.setArguments(bundle1);
        mFragments.add(debitCardFragment);

        // The adapter serves the pages straight from mFragments, so its page count and order are
        // those of that list.
        mAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        };
        mViewPager = (ViewPager) findViewById(R.id.add_bank_viewPager);
        mViewPager.setAdapter(mAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Syncs the tab underline when the user swipes; the tab listener in onCreate
                // handles the other direction.
                mUnderLineTextTabGroup.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onResponse(ProxyEntity v) {
        super.onResponse(v);
        dismissLoading();
        String action= v.getAction();
        // Any nonzero error code takes this branch, and the reply data is then read as a message
        // string.
        if(v.getErrorCode() != 0 ){
            if ("req_new_card_first_sms".equals(action)) {
                // Cancels the countdown so the SMS button can be tapped again after a failed send.
                mCurrentVerificationBtn.cancelCountDown();
            }
            String msg = (String) v.getData();
            // A null or empty message falls back to the generic network-error text.
            if (msg != null && !TextUtils.isEmpty(msg))  {
                UtilsToast.showToast(msg);
            }
            else {
                UtilsToast.showToast(getResources().getString(R.string.http_error_tips));
            }

        }
        else if("get_bank_list".equals(action)) {
            // Unchecked cast: the proxy is expected to return an ArrayList of BankCardItemVo for
            // this action.
            bankCardItemVoArrayList = (ArrayList<BankCardItemVo>)v.getData();
            initViewPager();
            //默认选中第一个页面
            mUnderLineTextTabGroup.setTabSelected(0);
        }else if("req_new_card_first_sms".equals(action)){
            UtilsToast.showToast(getResources().getString(R.string.send_verification_success_tips));
        }else if("req_new_card_first_pay".equals(action)){
            // With isBaozhengjing "1" the caller listens for BAOZHENGJING_SUCCESS; in every other
            // case the order's success page opens.
            if(!"1".equals(isBaozhengjing)){
                Intent intent=new Intent(AddBankCardActivity.this, PaySuccessActivity.class);
                intent.putExtra("value",mOrderId);
                startActivity(intent);
            }else{
                DataChangeNotification.getInstance().notifyDataChanged(IssueKey.BAOZHENGJING_SUCCESS);
            }
            finish();
        }
    }

    @Override
    public void onPayClick(RequestNewCardVo requestNewCardVo) {
        // Stores the fragment's request, then starts the first payment with a new card and shows
        // loading until the reply.
        this.requestNewCardVo = requestNewCardVo;
        mProxy.requestNewCardFirstPay(this.requestNewCardVo);
        showLoading();
    }

    @Override
    public void sendVerificationCode(RequestNewCardVo requestNewCardVo , CountDownButton countDownButton) {
        // Keeps the fragment's countdown button so a failed SMS reply can cancel its countdown.
        mCurrentVerificationBtn = countDownButton;
        this.requestNewCardVo = requestNewCardVo;
        mProxy.requestNewCardFirstSms(this.requestNewCardVo);
        showLoading();
    }
}
