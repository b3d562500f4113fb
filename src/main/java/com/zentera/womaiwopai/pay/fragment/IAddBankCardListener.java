/*
 * Callbacks a host Activity implements for the add-card fragments: send a verification code, then
 * pay.
 */
package com.zentera.womaiwopai.pay.fragment;

import com.zentera.uicomponent.conponent.CountDownButton;
import com.zentera.womaiwopai.pay.model.vo.RequestNewCardVo;

/**
 * 添加银行卡界面的回调：发送短信验证码、支付
 */
public interface IAddBankCardListener {

     void sendVerificationCode(RequestNewCardVo vo, CountDownButton yanzhengBtn);
     void onPayClick(RequestNewCardVo vo);
}
