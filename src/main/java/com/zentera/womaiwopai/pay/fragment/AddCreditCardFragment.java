/*
 * Collects a credit card's details for a payment with a new card and hands them to the host
 * Activity, which must implement IAddBankCardListener. onCreateView wires the views, reads the
 * bank list, order id and bid type from the fragment arguments, keeps only type-2 banks and
 * selects the first of them. Every edit runs formValidation, which enables the code button once
 * the six card fields are filled, and the pay button once the code field is filled too. Each
 * button builds a fresh RequestNewCardVo from the current fields and passes it to
 * sendVerificationCode or onPayClick. The bank popup only changes which bank those requests carry.
 */
package com.zentera.womaiwopai.pay.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.ClearEditText;
import com.zentera.uicomponent.conponent.CountDownButton;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.fragment.BaseFragment;
import com.zentera.womaiwopai.pay.adapter.BankListAdapter;
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;
import com.zentera.womaiwopai.pay.model.vo.RequestNewCardVo;
import com.zentera.womaiwopai.pay.new_pay.SelectBankPopuwindow;

import java.util.ArrayList;

/**
 *添加信用卡页面
 */
public class AddCreditCardFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Banks kept by initBankListData. The popup is built from this list, and a tapped row's
     * position is used as an index straight into it.
     */
    private ArrayList<BankCardItemVo> bankCardItemVoArrayList = new ArrayList<>();
    private TextView mSpinner; //声明成全局的，因为银行列表弹窗的点击回调里要更新mSpinner的text
    private CountDownButton yanzhengBtn;
    private ClearEditText mCardNumberEdit,mNameEdit,mShenfenEdit;
    private ClearEditText mYouxiaoEdit,mBackCodeEdit,mPhoneEdit;
    private Button mPayBtn;
    private BankListAdapter mAdapter;
    /**
     * Bank whose abbreviation goes into each request. It starts as the first filtered bank and
     * changes only when a popup row is tapped.
     */
    private BankCardItemVo currentBankCardItemVo;
    /**
     * Taken from the "orderId" argument and copied into every request, as bidtype is from
     * "bidtype".
     */
    private String mOrderId;
    private String bidtype;
    /**
     * Replaced by a new object on each button press, so a request never carries values left over
     * from an earlier press.
     */
    private RequestNewCardVo requestVo;
    private EditText yanzhengText;
    /**
     * Host Activity, set in onAttach. Both buttons end in a call on it.
     */
    private IAddBankCardListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // The cast makes any host that is not an IAddBankCardListener fail here at attach
            // time, instead of later on a button click.
            mListener = (IAddBankCardListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement IAddBankCardListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_credit_card, container, false);
        mSpinner = (TextView)view.findViewById(R.id.add_credit_card_bank_list);
        yanzhengBtn = (CountDownButton)view.findViewById(R.id.add_credit_card_yanzheng_btn);
        yanzhengBtn.setOnClickListener(this);
        mCardNumberEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_number);
        mCardNumberEdit.addTextChangedListener(textChangeListener);
        mNameEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_name);
        mNameEdit.addTextChangedListener(textChangeListener);
        mShenfenEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_shenfen);
        mShenfenEdit.addTextChangedListener(textChangeListener);
        mYouxiaoEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_youxiao);
        mYouxiaoEdit.addTextChangedListener(textChangeListener);
        mBackCodeEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_back_code);
        mBackCodeEdit.addTextChangedListener(textChangeListener);
        mPhoneEdit = (ClearEditText)view.findViewById(R.id.add_credit_card_phone);
        mPhoneEdit.addTextChangedListener(textChangeListener);
        mPayBtn = (Button)view.findViewById(R.id.add_credit_card_pay_btn);
        mPayBtn.setOnClickListener(this);
        yanzhengText = (EditText)view.findViewById(R.id.add_credit_card_yanzheng_text);
        yanzhengText.addTextChangedListener(codeChangeListener);

        //从参数中取出银行列表，并且筛选出信用卡数组
        Bundle bundle = getArguments();
        // Precondition: the arguments must be set and hold "bankArray" as an ArrayList of
        // BankCardItemVo. A null bundle or a null list throws a NullPointerException here.
        initBankListData((ArrayList<BankCardItemVo>)bundle.getSerializable("bankArray")) ;
        mOrderId = bundle.getString("orderId");
        bidtype = bundle.getString("bidtype");

        mSpinner.setOnClickListener(this);
        // Both buttons start disabled. They change only through formValidation, which runs when a
        // card field or the code field is edited.
        yanzhengBtn.setEnabled(false);
        mPayBtn.setEnabled(false);

        return view;
    }

    //从传进来的数组中筛选出信用卡类型的银行
    private void initBankListData(ArrayList<BankCardItemVo> bankCardItemVos) {
        // Keeps input order, so popup rows follow the passed array. Example: types [1, 2, 1, 2]
        // keep the second and fourth items, and the second becomes current.
        for (int i  = 0; i < bankCardItemVos.size(); i++) {
            BankCardItemVo cardItemVo = bankCardItemVos.get(i);
            if (cardItemVo.getType() == 2) {
                bankCardItemVoArrayList.add(cardItemVo);
            }
        }
        // Needs at least one type-2 item. With none, get(0) throws IndexOutOfBoundsException and
        // no view is returned.
        currentBankCardItemVo = bankCardItemVoArrayList.get(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_credit_card_bank_list:
                showPayeCardPoUp(v);
                break;
            case R.id.add_credit_card_yanzheng_btn:
                // The countdown starts on the click, before the host is called. The same button is
                // passed to the host along with the request.
                yanzhengBtn.startCountDown();
                requestVo = new RequestNewCardVo();
                // The code request carries every card field but no check code.
                requestVo.setCapcorg(currentBankCardItemVo.getAbbr());
                requestVo.setCardcvv2(mBackCodeEdit.getText().toString());
                requestVo.setCardexp(mYouxiaoEdit.getText().toString());
                requestVo.setCardname(mNameEdit.getText().toString());
                requestVo.setCardno(mCardNumberEdit.getText().toString());
                requestVo.setCardphone(mPhoneEdit.getText().toString());
                // Card type 2 matches the type kept by initBankListData.
                requestVo.setCardtype(2);
                requestVo.setOrderid(mOrderId);
                requestVo.setCardidno(mShenfenEdit.getText().toString());
                requestVo.setType(bidtype);
                // bidtype maps to paybusitype the other way round: "1" gives "2" and "2" gives
                // "1". Any other value leaves paybusitype unset.
                if (requestVo.getType().equals("1")) {
                    requestVo.setPaybusitype("2");
                }else if(requestVo.getType().equals("2")) {
                    requestVo.setPaybusitype("1");
                }
                mListener.sendVerificationCode(requestVo,yanzhengBtn);
                break;
            case R.id.add_credit_card_pay_btn:
                // Same fields as the code request, plus the typed check code. No countdown runs
                // for this button.
                requestVo = new RequestNewCardVo();
                requestVo.setCapcorg(currentBankCardItemVo.getAbbr());
                requestVo.setCardcvv2(mBackCodeEdit.getText().toString());
                requestVo.setCardexp(mYouxiaoEdit.getText().toString());
                requestVo.setCardname(mNameEdit.getText().toString());
                requestVo.setCardno(mCardNumberEdit.getText().toString());
                requestVo.setCardphone(mPhoneEdit.getText().toString());
                requestVo.setCardtype(2);
                requestVo.setOrderid(mOrderId);
                requestVo.setCardidno(mShenfenEdit.getText().toString());
                requestVo.setChkcode(yanzhengText.getText().toString());
                requestVo.setType(bidtype);
                if (requestVo.getType().equals("1")) {
                    requestVo.setPaybusitype("2");
                }else if(requestVo.getType().equals("2")) {
                    requestVo.setPaybusitype("1");
                }
                mListener.onPayClick(requestVo);
                break;
        }
    }

    /**
     * Each call builds a new SelectBankPopuwindow over the filtered banks and shows it at the
     * bottom, anchored on the tapped view. While it is open, the Activity window is dimmed to
     * alpha 0.4.
     */
    private void showPayeCardPoUp(View v) {
        SelectBankPopuwindow mPopuwindow = null;
        if (mPopuwindow != null && mPopuwindow.isShowing()) {

        } else {
            mPopuwindow = new SelectBankPopuwindow(getActivity(),bankCardItemVoArrayList);
            WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
            params.alpha = 0.4f;
            getActivity().getWindow().setAttributes(params);
            mPopuwindow.showAtLocation(v, Gravity.BOTTOM, 0, 0);
            mPopuwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Restores full opacity however the popup closes, including the dismiss after
                    // a row tap.
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            // A final copy, so the anonymous row listener can dismiss this popup.
            final SelectBankPopuwindow finalMPopuwindow = mPopuwindow;
            mPopuwindow.bank_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Example: tapping the third row selects the third type-2 bank. The label then
                    // shows the bank that later requests will carry.
                    currentBankCardItemVo = bankCardItemVoArrayList.get(position);
                    mSpinner.setText(currentBankCardItemVo.getName());
                    finalMPopuwindow.dismiss();
                }
            });
        }
    }

    /**
     * Shared by the six card fields. Only afterTextChanged does any work.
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
            // Runs after each edit of the six card fields. yanzhengText has its own watcher.
            formValidation();
        }
    };

    private TextWatcher codeChangeListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The check sets the pay button; the code button keeps its state, so a running
            // countdown is not enabled again.
            boolean codeEnabled = yanzhengBtn.isEnabled();
            formValidation();
            yanzhengBtn.setEnabled(codeEnabled);
        }
    };

    /**
     * Checks the six fields in pairs, and only for emptiness, not format. The first empty pair
     * turns both buttons off and returns false. Example: everything filled but the phone reaches
     * the third branch, so both buttons go off and it returns false. Once the phone is typed, the
     * else branch enables the code button and returns true even if the code field is still empty.
     */
    private boolean formValidation() {
        boolean isValidation = true;
        if (TextUtils.isEmpty(mCardNumberEdit.getText().toString()) || TextUtils.isEmpty(mNameEdit.getText().toString())) {
            isValidation = false;
            yanzhengBtn.setEnabled(false);
            mPayBtn.setEnabled(false);
        } else if (TextUtils.isEmpty(mShenfenEdit.getText().toString()) || TextUtils.isEmpty(mYouxiaoEdit.getText().toString())) {
            isValidation = false;
            yanzhengBtn.setEnabled(false);
            mPayBtn.setEnabled(false);
        } else if (TextUtils.isEmpty(mBackCodeEdit.getText().toString()) || TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
            isValidation = false;
            yanzhengBtn.setEnabled(false);
            mPayBtn.setEnabled(false);
        } else {
            yanzhengBtn.setEnabled(true);
            // Pay is first turned off and then on only when a code is present, so clearing the
            // code field disables pay again.
            mPayBtn.setEnabled(false);
            if (!TextUtils.isEmpty(yanzhengText.getText().toString())) {
                mPayBtn.setEnabled(true);
            }
        }
        return isValidation;
    }
}
