package com.netease.nim.uikit;

import android.content.Context;
import android.content.Intent;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.P2PChatActivity;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the NetEase NIM UIKit entry point (the vendor's chat UI kit, which no registry
 * serves): holds the application context and the signed-in account, and signs in through the
 * NIM stand-in's AuthService; opens the P2P chat screen stand-in, whose rows with an attachment
 * are drawn by the view holder the app registered for that attachment's class.
 */
public class NimUIKit {

    private static Context context;
    private static String account;
    private static final Map<Class<?>, Class<? extends MsgViewHolderBase>> viewHolders =
            new HashMap<Class<?>, Class<? extends MsgViewHolderBase>>();

    /**
     * Called once by the application at start; getContext answers with it.
     */
    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static void doLogin(final LoginInfo loginInfo, final RequestCallback<LoginInfo> callback) {
        NIMClient.getService(AuthService.class).login(loginInfo).setCallback(new RequestCallback<LoginInfo>() {
            @Override
            public void onSuccess(LoginInfo param) {
                account = param.getAccount();
                callback.onSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                callback.onFailed(code);
            }

            @Override
            public void onException(Throwable exception) {
                callback.onException(exception);
            }
        });
    }

    public static void clearCache() {
        account = null;
    }

    public static void registerMsgItemViewHolder(Class<? extends MsgAttachment> attach,
                                                 Class<? extends MsgViewHolderBase> viewHolder) {
        viewHolders.put(attach, viewHolder);
    }

    public static void startP2PSession(Context context, String account) {
        Intent intent = new Intent(context, P2PChatActivity.class);
        intent.putExtra(P2PChatActivity.EXTRA_ACCOUNT, account);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The registered view holder for the message's attachment, or null if there is none.
     */
    public static MsgViewHolderBase createViewHolder(IMMessage message, BaseMultiItemFetchLoadAdapter adapter) {
        Class<? extends MsgViewHolderBase> holder = message.getAttachment() == null ? null
                : viewHolders.get(message.getAttachment().getClass());
        if (holder == null) {
            return null;
        }
        try {
            return holder.getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(adapter);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
