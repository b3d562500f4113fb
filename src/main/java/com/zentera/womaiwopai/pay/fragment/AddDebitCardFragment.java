/*
 * Collects a debit card's details for a payment with a new card and hands them to the host
 * Activity, which must implement IAddBankCardListener. onCreateView wires the views, reads
 * "bankArray", "orderId" and "bidtype" from the arguments, keeps only type-1 banks and selects the
 * first of them. Edits run formValidation, which gates the code button on four card fields and the
 * pay button on those four plus the code field. Each button builds a fresh RequestNewCardVo
 * without expiry or CVV and sends it to the host. A bank popup changes which bank later requests
 * carry.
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
import com.zentera.womaiwopai.pay.model.vo.BankCardItemVo;
import com.zentera.womaiwopai.pay.model.vo.RequestNewCardVo;
import com.zentera.womaiwopai.pay.new_pay.SelectBankPopuwindow;

import java.util.ArrayList;

/**
 *添加储蓄卡页面
 */
public class AddDebitCardFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Type-1 banks, in input order. Popup row positions index straight into this list.
     */
    private ArrayList<BankCardItemVo> bankCardItemVoArrayList = new ArrayList<>();
    private TextView mSpinner; //声明成全局的，因为银行列表弹窗的点击回调里要更新mSpinner的text
    private CountDownButton yanzhengBtn;
    private ClearEditText mCardNumberEdit,mNameEdit,mShenfenEdit;
    private ClearEditText mPhoneEdit;
    private Button mPayBtn;
    /**
     * Starts as the first type-1 bank and is replaced only by a popup row tap.
     */
    private BankCardItemVo currentBankCardItemVo;
    private String mOrderId;
    private String bidtype;
    private RequestNewCardVo requestVo;
    private EditText yanzhengText;
    /**
     * Set in onAttach from the host Activity. It receives both the code request and the pay
     * request.
     */
    private IAddBankCardListener mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try{
            // Hosts that do not implement IAddBankCardListener fail here with ClassCastException,
            // before any click can reach mListener.
            mListener = (IAddBankCardListener)context;
        } catch (ClassCastException e) {
            throw new ClassCastException(context.toString() + "must implement IAddBankCardListener");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_add_debit_card, container, false);
        mSpinner = (TextView)view.findViewById(R.id.add_debit_card_bank_list);
        yanzhengBtn = (CountDownButton)view.findViewById(R.id.add_debit_card_yanzheng_btn);
        yanzhengBtn.setOnClickListener(this);
        // Same view id as mPayBtn below, so both names refer to one button with this fragment as
        // its click listener.
        Button confirmLoginBtn = (Button) view.findViewById(R.id.add_debit_card_pay_btn);
        confirmLoginBtn.setOnClickListener(this);
        yanzhengText = (EditText)view.findViewById(R.id.add_debit_card_yanzheng_text);
        yanzhengText.addTextChangedListener(codeChangeListener);

        mCardNumberEdit = (ClearEditText)view.findViewById(R.id.add_debit_card_number);
        mCardNumberEdit.addTextChangedListener(textChangeListener);
        mNameEdit = (ClearEditText)view.findViewById(R.id.add_debit_card_name);
        mNameEdit.addTextChangedListener(textChangeListener);
        mShenfenEdit = (ClearEditText)view.findViewById(R.id.add_debit_card_shenfen);
        mShenfenEdit.addTextChangedListener(textChangeListener);
        mPhoneEdit = (ClearEditText)view.findViewById(R.id.add_debit_card_phone);
        mPhoneEdit.addTextChangedListener(textChangeListener);
        mPayBtn = (Button)view.findViewById(R.id.add_debit_card_pay_btn);
        mPayBtn.setOnClickListener(this);

        Bundle bundle = getArguments();
        // Needs arguments holding "bankArray". A null bundle or a null list throws a
        // NullPointerException.
        initBankListData((ArrayList<BankCardItemVo>)bundle.getSerializable("bankArray")) ;
        mOrderId = bundle.getString("orderId");
        bidtype = bundle.getString("bidtype");

        mSpinner.setOnClickListener(this);
        // Both buttons stay off until formValidation turns them on after an edit.
        yanzhengBtn.setEnabled(false);
        mPayBtn.setEnabled(false);

        return view;
    }


    //从传进来的数组中筛选出储蓄卡类型的银行
    private void initBankListData(ArrayList<BankCardItemVo> bankCardItemVos) {
        for (int i  = 0; i < bankCardItemVos.size(); i++) {
            BankCardItemVo cardItemVo = bankCardItemVos.get(i);
            // Keeps type 1 only. Example: types [2, 1, 1] keep the last two items, and the first
            // of those becomes current.
            if (cardItemVo.getType() == 1) {
                bankCardItemVoArrayList.add(cardItemVo);
            }
        }
        // Needs at least one type-1 item. Otherwise get(0) throws IndexOutOfBoundsException and
        // onCreateView fails.
        currentBankCardItemVo = bankCardItemVoArrayList.get(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_debit_card_bank_list:
                showPayeCardPoUp(v);
                break;
            case R.id.add_debit_card_yanzheng_btn:
                // The countdown starts before the host call. The button itself is handed to
                // sendVerificationCode.
                yanzhengBtn.startCountDown();
                requestVo = new RequestNewCardVo();
                requestVo.setCapcorg(currentBankCardItemVo.getAbbr());
                requestVo.setCardname(mNameEdit.getText().toString());
                requestVo.setCardno(mCardNumberEdit.getText().toString());
                requestVo.setCardphone(mPhoneEdit.getText().toString());
                // Card type 1 matches the type-1 filter. Unlike the credit form, no expiry or CVV
                // is set.
                requestVo.setCardtype(1);
                requestVo.setOrderid(mOrderId);
                requestVo.setCardidno(mShenfenEdit.getText().toString());
                requestVo.setType(bidtype);
                // "1" maps to paybusitype "2" and "2" to "1". Other bidtype values leave it unset.
                if (requestVo.getType().equals("1")) {
                    requestVo.setPaybusitype("2");
                }else if(requestVo.getType().equals("2")) {
                    requestVo.setPaybusitype("1");
                }
                mListener.sendVerificationCode(requestVo,yanzhengBtn);
                break;
            case R.id.add_debit_card_pay_btn:
                // Same fields as the code request, plus the check code typed into yanzhengText.
                requestVo = new RequestNewCardVo();
                requestVo.setCapcorg(currentBankCardItemVo.getAbbr());
                requestVo.setCardname(mNameEdit.getText().toString());
                requestVo.setCardno(mCardNumberEdit.getText().toString());
                requestVo.setCardphone(mPhoneEdit.getText().toString());
                requestVo.setCardtype(1);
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
     * Builds a new popup over the type-1 banks on each call and dims the window to alpha 0.4 until
     * the popup is dismissed.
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
                    // Undoes the dimming on any dismiss, including the one a row tap triggers.
                    WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                    params.alpha = 1f;
                    getActivity().getWindow().setAttributes(params);
                }
            });
            // Captured as final so the row listener can close this popup after a pick.
            final SelectBankPopuwindow finalMPopuwindow = mPopuwindow;
            mPopuwindow.bank_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The position indexes the same filtered list the popup shows. Example: the
                    // first row gives the first type-1 bank, whose name then becomes the label.
                    currentBankCardItemVo = bankCardItemVoArrayList.get(position);
                    mSpinner.setText(currentBankCardItemVo.getName());
                    finalMPopuwindow.dismiss();
                }
            });
        }
    }

    /**
     * Attached to the four card fields. The code field uses codeChangeListener instead.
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
            // Runs after each edit of the four card fields. yanzhengText has its own watcher.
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
     * One combined check: all four card fields must be non-empty, checked for emptiness only. If
     * so, it enables the code button, returns true and gates pay on the code field. Example: card
     * number, name and id filled but the phone empty gives false, and both buttons go off.
     */
    private boolean formValidation() {
        boolean isValidation = true;
        if (!TextUtils.isEmpty(mCardNumberEdit.getText().toString()) &&
                !TextUtils.isEmpty(mNameEdit.getText().toString()) &&
                !TextUtils.isEmpty(mShenfenEdit.getText().toString()) &&
                !TextUtils.isEmpty(mPhoneEdit.getText().toString())) {
            yanzhengBtn.setEnabled(true);
            // Pay is reset first, so an emptied code field turns it off on the next run.
            mPayBtn.setEnabled(false);
            if (!TextUtils.isEmpty(yanzhengText.getText().toString())) {
                mPayBtn.setEnabled(true);
            }
        } else {
            isValidation = false;
            yanzhengBtn.setEnabled(false);
            mPayBtn.setEnabled(false);
        }
        return isValidation;
    }
}
