package com.zentera.womaiwopai.utils;

import android.os.AsyncTask;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.zentera.womaiwopai.common.activity.ChatListActivity;
import com.zentera.womaiwopai.common.proxy.IMProxy;

/**
 * Sends a picture into a group chat: the message is made off the main thread, then sent (the
 * chat shows it when the send is reported back, as for text), and the server is told the group
 * has a new message.
 */
public class SendImageMessageTask extends AsyncTask<String, Void, GotyeMessage> {
    private ChatListActivity activity;
    private GotyeGroup group;
    private IMProxy imProxy;
    private String groupid;

    public SendImageMessageTask(ChatListActivity activity, GotyeGroup group, IMProxy imProxy, String groupid) {
        this.activity = activity;
        this.group = group;
        this.imProxy = imProxy;
        this.groupid = groupid;
    }

    @Override
    protected GotyeMessage doInBackground(String... paths) {
        if (paths.length == 0 || paths[0] == null) {
            return null;
        }
        return GotyeMessage.createImageMessage(GotyeAPI.getInstance().getLoginUser(), group, paths[0]);
    }

    @Override
    protected void onPostExecute(GotyeMessage message) {
        if (message == null) {
            return;
        }
        GotyeAPI.getInstance().sendMessage(message);
        imProxy.SendMsgToServer(groupid, "[图片]");
    }
}
