/*
 * Renders a custom product card message in the chat list. On each bind it sizes and styles the
 * bubble by message direction. It then fills the image, title and price from the message's
 * CustomMessageAttachment and wires the card to open a goods screen. The bubble background is set
 * here, and both background hooks return 0.
 */
package com.netease.nim.uikit.session.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.common.util.sys.ScreenUtil;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.chat.session.extension.CustomMessageAttachment;
import com.zentera.womaiwopai.mvp.persenter.ChooseGoodsTypePersenter;
import com.zentera.womaiwopai.utils.ImageLoader;
import com.zentera.womaiwopai.utils.SceenMannage;
import com.zentera.womaiwopai.utils.notify.DataChangeNotification;
import com.zentera.womaiwopai.utils.notify.IssueKey;

/**
 * 自定义卡片
 */
public class MsgViewHolderCustomMessage extends MsgViewHolderBase{
  public MsgViewHolderCustomMessage(BaseMultiItemFetchLoadAdapter adapter) {
    super(adapter);
  }

  @Override
  protected int getContentResId() {
    return R.layout.nim_message_item_custom_message;
  }

  @Override
  protected void inflateContentView() {
  }

  @Override
  protected void bindContentView() {
    // Resets the bubble's width, background and padding on every bind, because a recycled holder
    // may last have shown a message from the other direction.
    layoutDirection();
    ImageView bodyCustomImageView = (ImageView) findViewById(R.id.nim_message_item_custom_image);
    TextView bodyCustomPriceView = (TextView) findViewById(R.id.nim_message_item_custom_price);
    TextView bodyCustomTitleView = (TextView) findViewById(R.id.nim_message_item_custom_title);
    LinearLayout bodyCustomCheckView = (LinearLayout) findViewById(R.id.nim_message_item_custom_linear);

    // Any other attachment type throws ClassCastException here.
    final CustomMessageAttachment attachment = (CustomMessageAttachment) message.getAttachment();

    ImageLoader.load(attachment.getCustom_image(), bodyCustomImageView);
    bodyCustomTitleView.setText(attachment.getCuustom_title());
    bodyCustomPriceView.setText(attachment.getCustom_price());

    // A new listener is set on every bind and replaces the one from the previously bound message.
    // The final attachment is captured, so the click uses this message's data.
    bodyCustomCheckView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // A null or empty sale URL falls back to the detail screen keyed by sale id; otherwise the
        // URL selects the goods-type screen. Both calls use NimUIKit's context rather than the
        // holder's.
        if (TextUtils.isEmpty(attachment.getCustom_saleurl())) {
          ChooseGoodsTypePersenter.intentGoodsDetailActivity(attachment.getCustom_saleid(), NimUIKit.getContext());
        } else {
          ChooseGoodsTypePersenter.intentGooodsType(attachment.getCustom_saleurl(), NimUIKit.getContext());
        }
        //点击的时候需要刷新的地方
        DataChangeNotification.getInstance().notifyDataChanged(IssueKey.REFRESH_P2PMESSAGE);
      }
    });
  }


  /**
   * Received messages get the left bubble with 8dp padding on the left and 3dp elsewhere; sent
   * messages mirror this with 8dp on the right. The params are FrameLayout ones, so the body is
   * expected to sit in a FrameLayout.
   */
  private void layoutDirection() {
    LinearLayout bodyTextView = (LinearLayout) findViewById(R.id.nim_message_item_custom_body);

    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
            new SceenMannage(context).changeWidth(280),
            ViewGroup.LayoutParams.WRAP_CONTENT);
    if (isReceivedMessage()) {
      bodyTextView.setBackgroundResource(R.drawable.nim_message_item_left_selector);
      bodyTextView.setPadding(ScreenUtil.dip2px(8), ScreenUtil.dip2px(3), ScreenUtil.dip2px(3), ScreenUtil.dip2px(3));
    } else {
      bodyTextView.setBackgroundResource(R.drawable.nim_message_item_right_selector);
      bodyTextView.setPadding(ScreenUtil.dip2px(3), ScreenUtil.dip2px(3), ScreenUtil.dip2px(8), ScreenUtil.dip2px(3));
    }
    bodyTextView.setLayoutParams(layoutParams);
  }

  @Override
  protected int leftBackground() {
    // Returns 0 for both sides because this card's bubble drawable comes from layoutDirection
    // instead.
    return 0;
  }

  @Override
  protected int rightBackground() {
    return 0;
  }
}
