/*
 * Callback taking a verification count and a flag to change a pay button.
 */
package com.zentera.womaiwopai.pay.fragment;

/**
 * 改变支付按钮状态的回调
 */
public interface IPayListener {

    void changePayButton(int yanzhengCount, Boolean flag);

}
