package com.netease.nim.uikit.session;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.session.viewholder.MsgViewHolderBase;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.List;

/**
 * Stand-in for the NetEase NIM UIKit's P2P chat screen: titled with the account (extra
 * "account"), it lists the session's messages from the MsgService stand-in, oldest first. A
 * message whose attachment has a view holder registered with NimUIKit is drawn by that holder;
 * any other shows its text.
 */
public class P2PChatActivity extends Activity {

    public static final String EXTRA_ACCOUNT = "account";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String account = getIntent().getStringExtra(EXTRA_ACCOUNT);
        setTitle(account);
        final List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageList(account);
        final BaseMultiItemFetchLoadAdapter owner = new BaseMultiItemFetchLoadAdapter() {
        };
        ListView list = new ListView(this);
        list.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return messages.size();
            }

            @Override
            public Object getItem(int position) {
                return messages.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                IMMessage message = messages.get(position);
                MsgViewHolderBase holder = NimUIKit.createViewHolder(message, owner);
                if (holder != null) {
                    return holder.bind(parent, message);
                }
                TextView text = new TextView(parent.getContext());
                text.setPadding(24, 16, 24, 16);
                text.setText(message.getContent());
                return text;
            }
        });
        setContentView(list);
    }
}
