/*
 * Feeds a chat screen's ListView in two zones. Positions 0 through category hold need summaries
 * (IMneedVo); later positions hold GotyeMessage chat entries. getItemViewType and getView both
 * split on category, then choose a received or sent layout by comparing the sender with the
 * logged-in GotyeAPI user in getDirect. getView inflates a fresh row every call and passes it to
 * handleImageMessage, handleUserData or handleTextMessage according to the message type. Taps open
 * a need detail, a product web page or a full image. A missing image file is requested from the
 * API, and downloadDone puts the updated message back and redraws.
 */
package com.zentera.womaiwopai.common.adapter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeChatTargetType;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.ChatListActivity;
import com.zentera.womaiwopai.common.activity.CustomOrder.ImageShowActivity;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.common.activity.NeedListDetailActivity;
import com.zentera.womaiwopai.common.component.FlowLayout;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.IMneedVo;
import com.zentera.womaiwopai.common.model.vo.IMuserVo;
import com.zentera.womaiwopai.common.model.vo.PicVo;
import com.zentera.womaiwopai.common.model.vo.TagsVo;
import com.zentera.womaiwopai.utils.BitmapUtils;
import com.zentera.womaiwopai.utils.ImageCache;
import com.zentera.womaiwopai.utils.TimeUtil;
import com.zentera.womaiwopai.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Adapter
 */
public class ChatMessageAdapter extends BaseAdapter {
    /**
     * The logged-in user, read once in the constructor; getDirect compares every sender against
     * it.
     */
    private GotyeUser currentLoginName;
    /**
     * Mixed list: IMneedVo items for positions up to category, GotyeMessage items after that, so
     * getView casts by position.
     */
    private List messageList = new ArrayList();
    private LayoutInflater inflater;
    private GotyeAPI api;
    /**
     * Set by getView for each chat row before the handle methods run; it holds whichever message
     * was bound last.
     */
    private GotyeMessage message;
    /**
     * Direction codes returned by getDirect; only their equality with MESSAGE_DIRECT_RECEIVE or
     * MESSAGE_DIRECT_SEND is tested.
     */
    public static final int MESSAGE_DIRECT_SEND = 0;
    public static final int MESSAGE_DIRECT_RECEIVE = 1;
    /**
     * View-type codes for chat rows: received types are 0, 1 and 3, sent types are 4, 5 and 7.
     */
    public static final int TYPE_RECEIVE_TEXT = 0;
    public static final int TYPE_RECEIVE_IMAGE = 1;
    public static final int TYPE_RECEIVE_USER_DATA = 3;
    public static final int TYPE_SEND_TEXT = 4;
    public static final int TYPE_SEND_IMAGE = 5;
    public static final int TYPE_SEND_USER_DATA = 7;
    /**
     * Last position of the need zone: positions 0..category are need rows.
     */
    private int category;
    /**
     * Shared bitmap cache keyed by the media file path, filled by setImageMessage.
     */
    private ImageCache cache = ImageCache.getInstance();
    private ChatListActivity chatPage;
    private String right_url;
    /**
     * Avatar address for received messages; when null, received rows show the app icon instead.
     */
    private String left_url;
    /**
     * Holds the product-card JSON parsed most recently by handleUserData.
     */
    private JSONObject object;
    private IMuserVo vo = new IMuserVo();
    private List<IMneedVo> needlist = new ArrayList<IMneedVo>();


    /**
     * Keeps the caller's list by reference, so later appends through this adapter also appear in
     * that list. The login user is fetched here, so a user must already be logged in before the
     * adapter is built.
     */
    public ChatMessageAdapter(final ChatListActivity activity, List messageList, int category) {
        this.chatPage = activity;
        this.messageList = messageList;
        inflater = activity.getLayoutInflater();
        this.api = GotyeAPI.getInstance();
        this.category = category;
        currentLoginName = api.getLoginUser();
        Log.e("ChatMessageAdapter", "" + messageList.size());
    }

    /**
     * Appends at the end of the list and redraws; a new chat message lands after the need rows
     * because those occupy the lowest positions.
     */
    public void addMsgToBottom(Object obj) {
        this.messageList.add(obj);
        this.notifyDataSetChanged();
        Log.e("addMsgToBottom", "" + messageList.size());
    }

    /**
     * Appends and redraws exactly as addMsgToBottom does.
     */
    public void updateMessage(Object msg) {
        this.messageList.add(msg);
        this.notifyDataSetChanged();
        Log.e("updateMessage", "" + messageList.size());
    }

    @Override
    public int getCount() {
        Log.e("getCount", "" + messageList.size());
        return messageList.size();
    }

    /**
     * Returns null for a position outside the list instead of throwing; callers that cast the
     * result must pass a valid position.
     */
    @Override
    public Object getItem(int position) {
        Object item = null;
        if (position >= 0 && position < messageList.size()) {
            Log.e("getItem", "" + messageList.size());
            item = messageList.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning false makes ListView ask isEnabled for each row, which BaseAdapter answers with
     * true.
     */
    @Override
    public boolean areAllItemsEnabled() {

        return false;
    }

    @Override
    public int getItemViewType(int position) {
        //前面的条目为需求信息
        GotyeMessage message;
        // Need rows use their own position as the type. For example, with category 2, positions 0,
        // 1 and 2 give types 0, 1 and 2. Position 3 holding a received text message gives
        // TYPE_RECEIVE_TEXT, 0.
        if (category >= position) {
            return position;
        }
        message = (GotyeMessage) getItem(position);
        if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
            return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? TYPE_RECEIVE_TEXT : TYPE_SEND_TEXT;
        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
            return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? TYPE_RECEIVE_IMAGE : TYPE_SEND_IMAGE;
        } else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
            return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? TYPE_RECEIVE_USER_DATA : TYPE_SEND_USER_DATA;
        } else {
            return getDirect(message) == MESSAGE_DIRECT_RECEIVE ? TYPE_RECEIVE_TEXT : TYPE_SEND_TEXT;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Every value from getItemViewType must fall in 0..99. That covers the need rows; other
        // message types share the text view types, as they use the text layouts.
        return 100;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;


        // A need row is drawn only while the list has more than category items. Otherwise a low
        // position falls through to the chat branch and is cast to GotyeMessage.
        if (position <= category && messageList.size() > category) {
            //需求信息条目
            convertView = inflater.inflate(R.layout.need_list_item, null);
            ImageView need_icon = (ImageView) convertView.findViewById(R.id.need_icon);
            ImageView goods_url = (ImageView) convertView.findViewById(R.id.goodsurl);
            TextView need_price = (TextView) convertView.findViewById(R.id.need_price);
            TextView need_content = (TextView) convertView.findViewById(R.id.need_content);
            FlowLayout need_tags = (FlowLayout) convertView.findViewById(R.id.need_tags);
            TextView need_title = (TextView) convertView.findViewById(R.id.need_title);
            TextView need_date = (TextView) convertView.findViewById(R.id.need_date);
            final IMneedVo iMneedVo = (IMneedVo) getItem(position);
            need_content.setText(iMneedVo.getNeed().getContent());
            need_price.setText("期望价格¥:" + iMneedVo.getNeed().getExpprice());
            need_date.setText(iMneedVo.getNeed().getAddtime());
            // Only the first picture of the need is shown, and only when the need has at least one
            // picture.
            if (iMneedVo.getNeed().getPics().size() > 0) {
                ImageLoader.getInstance().displayImage(((PicVo) iMneedVo.getNeed().getPics().get(0)).getUrl(), need_icon);
            }
            int count = iMneedVo.getNeed().getTags().size();
            // Old tag views are cleared first, so each tag of this need becomes one TextView chip.
            // The container turns visible only when there is at least one tag.
            need_tags.removeAllViews();
            for (int j = 0; j < count; j++) {
                if (count > 0) {
                    need_tags.setVisibility(View.VISIBLE);
                }
                TextView tv = new TextView(chatPage);
                tv.setText(((TagsVo) iMneedVo.getNeed().getTags().get(j)).getName());
                tv.setTextSize(13);
                tv.setBackground(chatPage.getResources().getDrawable(R.drawable.flag_bg));
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 5, 5, 5);
                tv.setLayoutParams(lp);
                need_tags.addView(tv);

            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The need id is read when the row is clicked, then NeedListDetailActivity
                    // opens with it under the "needid" extra.
                    String needid = iMneedVo.getNeed().getNeedid();
                    Intent it = new Intent(chatPage, NeedListDetailActivity.class);
                    it.putExtra("needid", needid);
                    chatPage.startActivity(it);
                }
            });
        } else {
            //普通聊天消息条目

            message = (GotyeMessage) getItem(position);
            // A new holder is made for every row and never stored on the view; it only carries
            // widgets from the lookup below to the handle methods.
            holder = new ViewHolder();
            // 根据消息的方向和消息类型来决定创建何种view
            convertView = createViewByMessage(message, position);
            if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {
                //图片消息
                holder.iv = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                holder.tv = (TextView) convertView.findViewById(R.id.percentage);
                holder.pb = (ProgressBar) convertView.findViewById(R.id.progressBar);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
            } else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {
                //商品Card
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                // A product card reuses the picture row layout and shows its name, price and
                // button fields, which stay hidden in plain picture rows.
                holder.row_recv_pic = (RelativeLayout) convertView.findViewById(R.id.row_recv_pic);
                holder.iv = (ImageView) convertView.findViewById(R.id.iv_sendPicture);
                holder.shop_name = (TextView) convertView.findViewById(R.id.shop_name);
                holder.shop_price = (TextView) convertView.findViewById(R.id.shop_price);
                holder.shop_btn = (TextView) convertView.findViewById(R.id.shop_btn);

                holder.shop_name.setVisibility(View.VISIBLE);
                holder.shop_price.setVisibility(View.VISIBLE);
                holder.shop_btn.setVisibility(View.VISIBLE);
                // The message is copied to a final local so the listener reads this row's card,
                // not the shared message field, which changes as other rows bind.
                final GotyeMessage cardMessage = message;
                holder.row_recv_pic.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 取本条商品消息自己的链接
                        JSONObject cardData = (JSONObject) JSONObject.parse(cardMessage.getText());
                        // The product link sits under the "purl" key of the message text's JSON
                        // and is passed to GoodsWebViewActivity as "value".
                        String http_url = (String) cardData.get("purl");
                        Intent it = new Intent(chatPage,GoodsWebViewActivity.class);
                        it.putExtra("value",http_url);
                        chatPage.startActivity(it);
                    }
                });

            } else {
                //文本消息
                holder.pb = (ProgressBar) convertView.findViewById(R.id.pb_sending);
                holder.staus_iv = (ImageView) convertView.findViewById(R.id.msg_status);
                holder.head_iv = (ImageView) convertView.findViewById(R.id.iv_userhead);
                // 这里是文字内容
                holder.tv = (TextView) convertView.findViewById(R.id.tv_chatcontent);

            }

            //设置头像
            if (getDirect(message) == MESSAGE_DIRECT_RECEIVE) {
                if (left_url != null) {
                    ImageLoader.getInstance().displayImage(left_url, holder.head_iv);
                } else {
                    holder.head_iv.setImageResource(R.mipmap.app_icon);
                }

            } else {
                BitmapUtils.displayHeadImage(User.getInstance().getUserInfo().getAvatars(), holder.head_iv);
            }


            //设置时间
            TextView timestamp = (TextView) convertView.findViewById(R.id.timestamp);
            // The message date is taken as seconds and multiplied into milliseconds. The L suffix
            // makes the product long, so a value like 1,500,000,000 seconds does not overflow int.
            timestamp.setText(TimeUtil.dateToMessageTime(message.getDate() * 1000L));
            timestamp.setVisibility(View.VISIBLE);
            // This dispatch follows the same type split as the widget lookup above, so each
            // handler finds the holder fields it needs already filled.
            switch (message.getType()) {
                case GotyeMessageTypeImage:
                    handleImageMessage(message, holder, position, convertView);
                    break;
                case GotyeMessageTypeUserData:
                    handleUserData(message,holder,position);
                    break;
                default:
                    handleTextMessage(message, holder, position);
                    break;

            }
        }

        return convertView;

    }

    /**
     * 处理图片消息
     */
    private void handleImageMessage(GotyeMessage message, ViewHolder holder,
                                    int position, View convertView) {
        // The app icon is set first as a placeholder, then setImageMessage replaces it when a
        // bitmap is available.
        holder.iv.setImageResource(R.mipmap.app_icon);
        setImageMessage(holder.iv, message, holder);
        // Only sent messages show status: the progress bar is hidden in every case, and the status
        // icon is visible only when sending failed.
        if (getDirect(message) == MESSAGE_DIRECT_SEND) {
            switch (message.getStatus()) {
                case GotyeMessageStatusSendingFailed:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case GotyeMessageStatusSending:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case GotyeMessageStatusSent:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
            }
        } else {
            if (message.getSender().getType() == GotyeChatTargetType.GotyeChatTargetTypeCustomerService) {
                String name = String.valueOf(message.getSender().getId());
            } else {
                String name = message.getSender().getName();
            }

        }

    }

    /**
     * 处理文字消息
     */
    private void handleTextMessage(final GotyeMessage message, ViewHolder holder, int position) {
        // Extra data bytes are turned into a String with the platform default charset; when there
        // are none, extra stays null.
        String extra;
        if (message.getExtraData() == null)
            extra = null;
        else
            extra = new String(message.getExtraData());

        if (extra == null) {
            if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {
                holder.tv.setText(message.getText());
                holder.tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String prams = message.getText().substring(message.getText().lastIndexOf("】")+1);
                        if(prams.contains("http://")){
                            Intent it = new Intent(chatPage,GoodsWebViewActivity.class);
                            it.putExtra("value",prams);
                            chatPage.startActivity(it);
                        }
                    }
                });
            } else
                holder.tv.setText("自定义消息：" + new String(message.getUserData()));
        } else {
            // When extra data exists, it is appended on a second line after the text or custom
            // payload, and no click handler is attached.
            if (message.getType() == GotyeMessageType.GotyeMessageTypeText)
                holder.tv.setText(message.getText() + "\n" + "额外数据：" + extra);
            else
                holder.tv.setText("自定义消息：" + new String(message.getUserData()) + "\n" + "额外数据：" + extra);
        }

        // Same status rule as image rows: progress bar always hidden, status icon shown only for a
        // failed send.
        if (getDirect(message) == MESSAGE_DIRECT_SEND) {
            switch (message.getStatus()) {
                case GotyeMessageStatusSendingFailed:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.VISIBLE);
                    break;
                case GotyeMessageStatusSending:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                case GotyeMessageStatusSent:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
                    break;
                default:
                    holder.pb.setVisibility(View.GONE);
                    holder.staus_iv.setVisibility(View.GONE);
            }
        } else {
            if (message.getSender().getType() == GotyeChatTargetType.GotyeChatTargetTypeCustomerService) {
                String name = String.valueOf(message.getSender().getId());
            } else {
                String name = message.getSender().getName();
            }

        }


    }

    /**
     * The message text is a JSON card: "iurl" is the image address, "text" the product name and
     * "price" the price. The price is shown with a ¥ prefix.
     */
    private void handleUserData(GotyeMessage message, ViewHolder holder, int position) {
        String text = message.getText();//json数据
        object = (JSONObject) JSONObject.parse(text);
        String iurl = (String) object.get("iurl");
        ImageLoader.getInstance().displayImage(iurl, holder.iv);
        String name = (String) object.get("text");
        String price = String.valueOf(object.get("price"));
        holder.shop_name.setText(name);
        holder.shop_price.setText("¥"+price);
    }


    /**
     * 根据消息内容和消息类型获取消息messagebox
     *
     * @param message
     * @return
     */
    private View createViewByMessage(GotyeMessage message, int position) {

        // Image messages and product cards share the picture layouts; every other type gets the
        // text layouts, each picked by direction.
        switch (message.getType()) {
            case GotyeMessageTypeImage:
                return inflater
                        .inflate(
                                getDirect(message) == MESSAGE_DIRECT_RECEIVE ? R.layout.layout_row_received_picture
                                        : R.layout.layout_row_sent_picture, null);

            case GotyeMessageTypeUserData:
                return inflater.inflate(
                        getDirect(message) == MESSAGE_DIRECT_RECEIVE ? R.layout.layout_row_received_picture
                                : R.layout.layout_row_sent_picture, null);
            default:
                return inflater.inflate(
                        getDirect(message) == MESSAGE_DIRECT_RECEIVE ? R.layout.layout_row_received_message
                                : R.layout.layout_row_sent_message, null);
        }
    }

    /**
     * 展示、下载图片
     *
     * @param msgImageView
     * @param msg
     */
    private void setImageMessage(ImageView msgImageView,
                                 final GotyeMessage msg, final ViewHolder holder) {
        // Lookup order is the memory cache by media path first, then decoding the file at that
        // path. A successful decode is cached, so later rows with the same path skip the decode.
        Bitmap cacheBm = cache.get(msg.getMedia().getPath());
        if (cacheBm != null) {
            msgImageView.setImageBitmap(cacheBm);
            holder.pb.setVisibility(View.GONE);
        } else {
            if (msg.getMedia().getPath() != null) {
                Bitmap bm = BitmapUtils.getBitmap(msg.getMedia().getPath());
                if (bm != null) {
                    msgImageView.setImageBitmap(bm);
                    cache.put(msg.getMedia().getPath(), bm);
                }
                // The progress bar is hidden after a decode attempt even if no bitmap came back.
                // With no path, it is left as the layout set it.
                holder.pb.setVisibility(View.GONE);
            }
        }

        msgImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(chatPage, ImageShowActivity.class);
                // The full view uses getPathEx. If that path is empty or no file exists there, a
                // download is requested with a toast and no screen opens; the user taps again once
                // the file is on disk.
                String path = msg.getMedia().getPathEx();
                if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                    ToastUtil.show(chatPage, "正在下载...");
                    api.downloadMediaInMessage(msg);
                    return;
                }
                intent.putExtra("imgPath", path);
                chatPage.startActivity(intent);
            }
        });
    }

    /**
     * Customer-service senders are matched by numeric id; all other senders are matched by name
     * against the logged-in user. A match means the message is drawn as sent.
     */
    private int getDirect(GotyeMessage msg) {
        int direct;
        if (msg.getSender().getType() == GotyeChatTargetType.GotyeChatTargetTypeCustomerService) {
            direct = msg.getSender().getId() == currentLoginName.getId() ? MESSAGE_DIRECT_SEND
                    : MESSAGE_DIRECT_RECEIVE;
        } else {
            direct = msg.getSender().getName().equals(currentLoginName.getName()) ? MESSAGE_DIRECT_SEND
                    : MESSAGE_DIRECT_RECEIVE;
        }
        return direct;
    }

    public void downloadDone(GotyeMessage msg) {
        if (msg.getType() == GotyeMessageType.GotyeMessageTypeImage) {
        }
        // Lookup uses equals on the list items. The entry at the found index is replaced by the
        // given instance so the redraw reads the downloaded media paths.
        if (messageList.contains(msg)) {
            int index = messageList.indexOf(msg);
            messageList.remove(index);
            messageList.add(index, msg);
            this.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list with the given one by reference. That list should still put need
     * items before position category + 1, because getView and getItemViewType keep splitting on
     * category.
     */
    public void refreshData(List<GotyeMessage> messages) {
        messageList = messages;
        notifyDataSetChanged();
    }

    /**
     * Plain holder of row widgets. getView fills only the fields for the row's message type, so
     * each handler reads just those fields.
     */
    public static class ViewHolder {
        ImageView iv;
        TextView tv;
        ImageView staus_iv;
        ProgressBar pb;
        ImageView head_iv;
        LinearLayout ll_container;
        ImageView iv_read_status;
        TextView tv_ack;

        TextView tv_file_name;
        TextView tv_file_size;
        TextView tv_file_download_state;
        LinearLayout container_status_btn;
        TextView size;
        TextView extra_data;
        TextView timeLength;
        RelativeLayout shop_layout;
        TextView shop_name;
        TextView shop_price;
        TextView shop_btn;
        RelativeLayout row_recv_pic;
        ImageView playBtn;
    }

    public void getRightUrl(String url) {
        this.right_url = url;
    }

    /**
     * Sets the avatar address used for received-message rows on the next redraw.
     */
    public void getleftUrl(String url) {
        this.left_url = url;
    }

    /**
     * Replaces the stored need list with the given reference.
     */
    public void getNeedList(List<IMneedVo> need) {
        this.needlist = need;
    }

}
