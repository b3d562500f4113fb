/*
 * Shows the user's orders, one row per OrderListItemVo, with goods image, seller avatar and name,
 * price, deposit text, state, and service, pay and logistics buttons shown according to the item's
 * button flags. The pay button is a countdown TimerTextView whose click is handled by the adapter
 * itself. Each bind stores the order, bid and sale ids in the button's tag, and onClick reads them
 * back and hands them to OnMyOrderListListener. The service button first asks
 * ChooseGoodsTypePersenter for the goods type of the sale. It then opens a peer-to-peer chat
 * through FloatWindowService with the goods picture, name, price digits and, for most types, a
 * sale page URL.
 */
package com.zentera.womaiwopai.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentera.uicomponent.conponent.dialog.NomalDialog;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.common.activity.detail.utils.PermissionUtils;
import com.zentera.womaiwopai.common.component.CircleImageView;
import com.zentera.womaiwopai.common.component.TimerTextView;
import com.zentera.womaiwopai.common.model.vo.OrderListItemVo;
import com.zentera.womaiwopai.flowservice.FloatWindowService;
import com.zentera.womaiwopai.mvp.iview.ChooseGoodsTypeIview;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.xutils.x;

public class MyOrderListAdapter extends BaseAdapter implements View.OnClickListener {

    /**
     * Context for inflation and image loading; the Activity is kept separately for permission
     * requests.
     */
    private Context mContext;
    private ArrayList<OrderListItemVo> mArrayList;
    private OnMyOrderListListener mListener;
    private Activity activity;

    public MyOrderListAdapter(Context mContext,Activity activity,
                              ArrayList<OrderListItemVo> mArrayList,
                              OnMyOrderListListener mListener) {
        super();
        this.mContext = mContext;
        this.mArrayList = mArrayList;
        this.mListener = mListener;
        this.activity = activity;
    }

    public void setArrayList(ArrayList<OrderListItemVo> list) {
        this.mArrayList = list;
        notifyDataSetChanged();
    }

    /**
     * The list must be non-null, since its size is read directly.
     */
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.my_order_list_item, parent, false);
            holder = new Holder();
            holder.titleText = (TextView) convertView.findViewById(R.id.my_order_list_item_title);
            holder.order_layout = (RelativeLayout) convertView.findViewById(R.id.order_layout);
            holder.moneyText = (TextView) convertView.findViewById(R.id.my_order_list_item_money);
            holder.image = (ImageView) convertView.findViewById(R.id.my_order_list_item_img);
            holder.stateText = (TextView) convertView.findViewById(R.id.my_order_list_item_state);
            holder.payBtn = (TimerTextView) convertView.findViewById(R.id.my_order_list_item_pay_btn);
            holder.deposit_state = (TextView) convertView.findViewById(R.id.my_order_list_deposit);
            holder.btn_kefu = (TextView) convertView.findViewById(R.id.btn_kefu);
            holder.btn_wuliu = (TextView) convertView.findViewById(R.id.btn_wuliu);

            holder.order_connect_title = (TextView) convertView.findViewById(R.id.order_connect_title);
            holder.order_connect_icon = (CircleImageView) convertView.findViewById(R.id.order_connect_icon);

            // The adapter is registered once per inflated row; per-row data reaches onClick
            // through the tag that is set again on every bind.
            holder.payBtn.setOnClickListener(this);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        final OrderListItemVo item = mArrayList.get(position);
        // Set on every bind so the closure captures the current item; a recycled row would
        // otherwise open a chat for the row's earlier order.
        holder.btn_kefu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //生成微聊中的图片和url
                new ChooseGoodsTypePersenter(new ChooseGoodsTypeIview() {

                    @Override
                    public void returnChooseGoodsType(int type, String saleid) {
                        String saleUrl = "";
                        // Types 4 and 5 get no sale URL, so the chat opens without a link; every
                        // other type gets a page URL built from the returned saleid.
                        if (type == 4 || type == 5) {
                            saleUrl = null;
                        } else {
                            saleUrl = "http://auction.shop.example/item/" + saleid + ".html";
                        }
                       // The sale id, picture and name come from the order item rather than from
                       // the presenter's reply; the price text is reduced to its digits by
                       // matcherNumber.
                       new FloatWindowService().startP2PMessageAnimActivity(
                                item.getSaleid(),
                                item.getGoodspic(),
                                item.getGoodsname(),
                                matcherNumber(item.getBiddesc()),
                                saleUrl,mContext);
                    }
                }).myOrderGoodsDetailType(item.getSaleid());
            }
        });

        holder.titleText.setText(item.getGoodsname());
        holder.moneyText.setText(item.getBiddesc());
        holder.deposit_state.setText(item.getDepositdesc());

        // A fresh map per bind replaces the one from the row's previous item, so the shared
        // onClick can tell which order was tapped.
        Map<String, String> map = new HashMap<String, String>();
        map.put("orderid", item.getOrderid());
        map.put("bidid", item.getBidid());
        map.put("saleid", item.getSaleid());
        holder.payBtn.setTag(map);

        ImageLoader.load(mContext,item.getAgentpic(),holder.order_connect_icon);
        holder.order_connect_title.setText(item.getAgentname());
        x.image().bind(holder.image, item.getGoodspic());
        holder.stateText.setVisibility(View.VISIBLE);
        holder.stateText.setText(item.getBidstate());
        // Closed, awaiting-receipt and refund states are shown in grey; every other state text,
        // including unknown ones, is shown in the accent yellow.
        if ("交易关闭".equals(item.getBidstate()) || "待收货".equals(
                item.getBidstate()) || "退款完成".equals(item.getBidstate()) || "已退款".equals(item.getBidstate())) {
            holder.stateText.setTextColor(Color.parseColor("#cccccc"));
        } else {
            holder.stateText.setTextColor(Color.parseColor("#f7BC1A"));
        }
        // Each button is visible only when its flag is exactly 1, and getBtn must be non-null;
        // both branches set visibility because rows are recycled.
        if (item.getBtn().getService() == 1) {
            holder.btn_kefu.setVisibility(View.VISIBLE);
        } else {
            holder.btn_kefu.setVisibility(View.GONE);
        }

        if (item.getBtn().getPay() == 1) {
            holder.payBtn.setVisibility(View.VISIBLE);
        } else {
            holder.payBtn.setVisibility(View.GONE);
        }

        if (item.getBtn().getLogistics() == 1) {
            holder.btn_wuliu.setVisibility(View.VISIBLE);
        } else {
            holder.btn_wuliu.setVisibility(View.GONE);
        }

        // counttime is the remaining time handed to TimeUtils; zero or below stops any countdown
        // still running on this reused button and shows the ended text.
        long ms = item.getCounttime();
        holder.payBtn.setFlag("2");
        if (ms == 0 || ms < 0) {
            holder.payBtn.setState(true);
            holder.payBtn.stopRun();
            holder.payBtn.setText("活动已结束");
        } else {
            // The formatted time is split on colons into numeric fields, so a string such as
            // "01:02:03" becomes {1, 2, 3}; each field must parse as a long or valueOf throws.
            String[] time = TimeUtils.formatTime(ms).split(":");
            long[] longtime = new long[time.length];
            for (int i = 0; i < longtime.length; i++) {
                longtime[i] = Long.valueOf(time[i]);
            }
            holder.payBtn.setTimes(longtime, ms);
            // A recycled row may already be counting, so the timer is started only if it is not
            // running; setTimes has already loaded the new values.
            if (!holder.payBtn.isRun()) {
                holder.payBtn.beginRun();
            }
        }
        return convertView;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.my_order_list_item_pay_btn:
                // The tag is the map set in getView, holding the three keys; their values are
                // whatever the item's getters returned, null included.
                Map<String, String> map = (Map<String, String>) v.getTag();

                mListener.setOnPayListener(map.get("orderid"), map.get("bidid"), map.get("saleid"));
                break;

            default:
                break;
        }
    }

    /**
     * Requests the call-phone permission as soon as the dialog is built; the dial button passes
     * the service number to PermissionUtils, and the cancel listener is empty.
     */
    private void showDialog(final Context context) {
        PermissionUtils mPermissionUtils = new PermissionUtils();
        mPermissionUtils.setCallPhonePermission(activity);
        NomalDialog.Builder builder = new NomalDialog.Builder(context);
        builder.setTitle("联系客服");
        builder.setMessage("400-00-00000");
        builder.setNegativeButton("取消", new
                DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                });

        builder.setPositiveButton("拨打", new
                DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        PermissionUtils mPermissionUtils = new PermissionUtils();
                        mPermissionUtils.getCallPhonePermission(activity,
                                "400-00-00000"
                        );
                    }
                });

        builder.show();
    }

    /**
     * Removes every non-digit, decimal points and separators included, so "¥1,200.00" becomes
     * "120000"; a null argument throws.
     */
    private String matcherNumber(String matcherString) {
        String regEx = "[^0-9]";
        Pattern pattern = Pattern.compile(regEx);
        return pattern.matcher(matcherString).replaceAll("").trim();
    }

    class Holder {
        public TextView titleText, moneyText, stateText, deposit_state, btn_kefu,
                btn_wuliu,order_connect_title;
        public ImageView image;
        public TimerTextView payBtn;
        public RelativeLayout order_layout;
        private CircleImageView order_connect_icon;

    }

    /**
     * Implemented by the owner of the list; the three ids come from the pay button's tag, passed
     * in the order orderid, bidid, saleid.
     */
    public interface OnMyOrderListListener {
        /**
         * 立即支付的回调函数
         */
        public void setOnPayListener(String orderId, String bidId, String saleId);
    }
}
