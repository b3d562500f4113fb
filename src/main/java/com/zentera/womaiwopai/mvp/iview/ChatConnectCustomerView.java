/*
 * Chat connection callbacks: ids on success, a message on failure, or a login prompt.
 */
package com.zentera.womaiwopai.mvp.iview;

public interface ChatConnectCustomerView {
    void successChatMessage(String defId,String defName);
    void errorChatMessage(String message);
    void showLogin();
}
