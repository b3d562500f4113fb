package com.zentera.womaiwopai.common.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gotye.api.GotyeAPI;
import com.gotye.api.GotyeDelegate;
import com.gotye.api.GotyeGroup;
import com.gotye.api.GotyeMessage;
import com.gotye.api.GotyeMessageType;
import com.gotye.api.GotyeUser;
import com.zentera.uicomponent.conponent.WmwpHeadBar;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.adapter.ChatMessageAdapter;
import com.zentera.womaiwopai.common.component.RTPullListView;
import com.zentera.womaiwopai.common.model.SharedPreferencesManager;
import com.zentera.womaiwopai.common.model.User;
import com.zentera.womaiwopai.common.model.vo.IMneedVo;
import com.zentera.womaiwopai.common.model.vo.IMuserVo;
import com.zentera.womaiwopai.common.proxy.IMProxy;
import com.zentera.womaiwopai.common.proxy.ProxyEntity;
import com.zentera.womaiwopai.utils.PhotoImageUtils;
import com.zentera.womaiwopai.utils.SendImageMessageTask;
import com.zentera.womaiwopai.utils.URIUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs a group chat screen on the Gotye IM API, merging server-supplied items with the group's
 * message history in one list. onCreate reads the title and group id, logs into IM when the app
 * user is logged in, finds the views, loads stored messages and registers a delegate for send and
 * receive events. The list adapter is built only when the server answers the get_im_need request,
 * and incoming messages are shown only once it exists. Text, camera photos and gallery images are
 * sent to the group, and sent text is also reported to the server through IMProxy.
 */
public class ChatListActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_PIC = 1;
	private static final int REQUEST_CAMERA = 2;
	private GotyeAPI api;
	/**
	 * Selects the message form in sendTextMessage. 0, the only value set here, addresses messages
	 * to gotyeGroup.
	 */
	private int chatType = 0;
	private GotyeUser currentLoginName;
	private PhotoImageUtils photoImageUtils;
	private String title = "";
	private String imid;
	private GotyeGroup gotyeGroup;
	private String groupid = "";
	/**
	 * Server items from get_im_need. They are placed ahead of the chat messages in MyList.
	 */
	private List<IMneedVo> listVos = new ArrayList<IMneedVo>();
	private IMuserVo iMuserVo = new IMuserVo();

	private IMProxy imProxy;


	private static final String mTag = "HelloGotye";

	private RTPullListView pullListView;
	private EditText textMessage;
	private ImageView pressToVoice;
	private RelativeLayout ll_photo_layout;
	private LinearLayout ll_xiangce, ll_paizhao;
    private RelativeLayout edit_and_send;
	private Button more_type;
	private TextView tv_bt;

	private List<GotyeMessage> messages;
	private GotyeUser currentLoginUser;
	private ChatMessageAdapter adapter;

	private String text;
	private int size;
	private File cameraFile;

	private String img_url;
	private List<Integer> position_list = new ArrayList<Integer>();
    /**
     * The adapter's data: IM need items first, then GotyeMessage entries. Both onResponse and the
     * pull-refresh build it in that order.
     */
    private  List  MyList =new ArrayList();
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gotye_activity_chat);
		// Order matters: bindData uses groupid from initParams and the views found in initview.
		initParams();
		initview();
		bindData();
	}

	private void initParams() {
		WomaiwopaiApp.getApp();
		api = WomaiwopaiApp.getGotyeApi();
		imProxy = new IMProxy(getProxyCallbackHandler(), this);
		photoImageUtils = new PhotoImageUtils(this);

         //接收参数,获取组号 标题
		Bundle b = getIntent().getExtras();
		title = b.getString("title");
		// The group id must be a decimal number, since bindData parses it with Long.parseLong and
		// a non-numeric value throws NumberFormatException.
		groupid = b.getString("groupid");
		// Its reply, handled in onResponse, is what builds the list adapter.
		imProxy.getIMneedIssagin(groupid);

		if (User.getInstance().isLogin()) {

			// The IM login uses the imid saved under login_user. currentLoginName below is read
			// from the API right after this call.
			imid = SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "imid");
			img_url = SharedPreferencesManager.getSharedPreferencesItemValue("login_user", "img_url");
			api.login(imid, null);
		}
		currentLoginName = api.getLoginUser();
	}

	private void bindData() {
		if (gotyeGroup == null) {
			gotyeGroup = new GotyeGroup(Long.parseLong(groupid));
		}
		messages = api.getMessageList(gotyeGroup, true);
		// A null history becomes an empty list so requestLeftIcon and onResponse can iterate it.
		if (messages == null) {
			messages = new ArrayList<GotyeMessage>();
		}
		currentLoginUser = api.getLoginUser();
		// Registered here and removed in onDestroy, so the delegate receives events only while
		// this screen exists.
		api.addListener(delegate);
		// 上拉加载更多消息
		pullListView
				.setonRefreshListener(new RTPullListView.OnRefreshListener() {
					@Override
					public void onRefresh() {
						// Reloads the history, keeping the old list if the API returns null. It
						// then rebuilds MyList with server items first and messages after.
						List<GotyeMessage> more = api.getMessageList(gotyeGroup, true);
						if (more != null) {
							messages = more;
						}
						if (adapter != null) {
							MyList.clear();
							MyList.addAll(listVos);
							MyList.addAll(messages);
							adapter.notifyDataSetChanged();
						}
						// Called whether or not the adapter exists, so the pull header always
						// resets.
						pullListView.onRefreshComplete();
					}
				});
		requestLeftIcon();

		// 文本输入框输入事件
		textMessage.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Typed text shows the send button and hides the picture button and picture panel.
				// Clearing the field brings the picture button back but leaves the panel hidden.
				if (s.length() > 0) {
					more_type.setVisibility(View.VISIBLE);
					pressToVoice.setVisibility(View.GONE);
					ll_photo_layout.setVisibility(View.GONE);
				} else {
					more_type.setVisibility(View.GONE);
					pressToVoice.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				text = s.toString();
				ll_photo_layout.setVisibility(View.GONE);
			}
		});
	}

	//获取第一个非当前登录用户的左侧头像

	private void requestLeftIcon() {

		// Requests at most one icon: the first message whose sender name differs from the
		// logged-in user's. With no messages, or only the user's own, nothing is requested.
		for (int i = 0; i < messages.size(); i++) {
			String params = messages.get(i).getSender().getName();

			if (!(params.equals(currentLoginName.getName()))) {
				imProxy.getLeftIcon(params);
				break;

			}
		}
	}

	private void initview() {

		//初始化导航栏
		WmwpHeadBar findgood_bar = (WmwpHeadBar) findViewById(R.id.findgood_bar);
		TextView headbar_title = (TextView) findViewById(R.id.headbar_title);
		headbar_title.setText(title);
		textMessage = (EditText) findViewById(R.id.edit_text);

		more_type = (Button) findViewById(R.id.send_btn);
		pressToVoice = (ImageView) findViewById(R.id.iv_show_pic);
		ll_xiangce = (LinearLayout) findViewById(R.id.ll_xiangce);
		ll_paizhao = (LinearLayout) findViewById(R.id.ll_paizhao);
		tv_bt = (TextView) findViewById(R.id.tv_bt);

		edit_and_send = (RelativeLayout) findViewById(R.id.edit_and_send);

		ll_photo_layout = (RelativeLayout) findViewById(R.id.ll_photo_layout);
		pullListView = (RTPullListView) findViewById(R.id.gotye_msg_listview);

		findgood_bar.setDefaultBackEvent(this);
		more_type.setOnClickListener(this);
		pressToVoice.setOnClickListener(this);
		ll_xiangce.setOnClickListener(this);
		ll_paizhao.setOnClickListener(this);
		tv_bt.setOnClickListener(this);

	}

	/**
	 * 发送完消息后回调该函数, 把消息显示到界面上
	 */
    private GotyeDelegate delegate = new GotyeDelegate() {

		@Override
		public void onSendMessage(int code, final GotyeMessage message) {
			// Code 0 means the send succeeded. The message is then passed to the adapter and the
			// list scrolls to its end.
			if (code == 0 && adapter != null) {
				adapter.updateMessage(message);
				pullListView.setSelection(adapter.getCount());
			}
		}

		@Override

		public void onReceiveMessage(GotyeMessage message) {
			Log.e("service" ,"执行ChatListActivity的消息接收回调");

			// Shows only messages whose receiver id equals this group's id, and only text, image
			// and user-data types. Media in them is then downloaded.
			if(adapter != null && message.getReceiver().getId()==gotyeGroup.getGroupID()){
			switch (message.getType()) {
			case GotyeMessageTypeText:
			case GotyeMessageTypeImage:
			case GotyeMessageTypeUserData:
				adapter.addMsgToBottom(message);
				pullListView.setSelection(adapter.getCount());
				api.downloadMediaInMessage(message);

				if (message.getType() == GotyeMessageType.GotyeMessageTypeText) {

				} else if (message.getType() == GotyeMessageType.GotyeMessageTypeImage) {

				} else if (message.getType() == GotyeMessageType.GotyeMessageTypeUserData) {

				}
				break;
			default:
				break;
			}
			}
		}
	};

	// parm 服务器数据
	@Override
	protected void onResponse(ProxyEntity entity) {
		super.onResponse(entity);



		String action = entity.getAction();
		if ("get_im_need".equals(action)) {

			// Messages go in first, then each server item is inserted at index i, so the items end
			// up ahead of the messages in their own order. Example: messages [m1, m2] and items
			// [v1, v2] give [v1, v2, m1, m2].
			MyList.addAll(messages);
			//获取的服务传递过来的数据
			if(entity.getData()!=null){
				listVos = (List) entity.getData();
			}

			if (listVos != null && listVos.size() > 0) {

				for (int i = 0; i < listVos.size(); i++) {

					MyList.add(i,listVos.get(i));

				}
			}

			//设置适配器

			if(adapter==null) {
				// The third argument is the index of the last server item, or -1 when there are
				// none. The adapter is created once and takes whatever logo iMuserVo holds at that
				// moment.
				adapter = new ChatMessageAdapter(this, MyList, listVos.size() - 1);
				adapter.getleftUrl(iMuserVo.getLogo());
				}
			pullListView.setAdapter(adapter);
			pullListView.setSelection(adapter.getCount());
			adapter.notifyDataSetChanged();

		}

		// If the adapter does not exist yet, it takes the icon URL when it is made.
		if (entity.getAction().equals("get_left_icon")) {
			// Kept in the field so an adapter created later by the get_im_need branch picks up
			// this logo.
			iMuserVo =(IMuserVo) entity.getData();
			String left_icon = iMuserVo.getLogo();

		   if(adapter!=null){
			   adapter.getleftUrl(left_icon);
		   }

		}

	}

	/**
	 * 发送文本消息
	 *
	 * @param text
	 */
	private void sendTextMessage(final String text) {
		if (!TextUtils.isEmpty(text)) {
			String extraStr = null;
			GotyeMessage toSend = null;
			// Type 0 addresses the group. Types 1, 2 and 3 build a message with only the sender,
			// and type 3 also attaches a fixed extra string.
			if (chatType == 0) {
				toSend = GotyeMessage.createTextMessage(currentLoginUser,
						gotyeGroup, text);

			} else if (chatType == 1) {
				toSend = GotyeMessage
						.createTextMessage(currentLoginUser, text);
			} else if (chatType == 2) {
				toSend = GotyeMessage
						.createTextMessage(currentLoginUser, text);
			} else if (chatType == 3) {
				toSend = GotyeMessage
						.createTextMessage(currentLoginUser, text);
				extraStr = "http://kefu-c.gotye.com.cn/product";
			}

			// The part after the first '#' becomes the extra data and overrides any earlier value.
			// Example: "hi#abc#d" splits into [hi, abc, d], so the extra is "abc". "hi#" splits to
			// one element and adds nothing.
			if (text.contains("#")) {
				String[] temp = text.split("#");
				if (temp.length > 1) {
					extraStr = temp[1];

				}

			} else if (text.contains("#")) {
				String[] temp = text.split("#");
				if (temp.length > 1) {
					extraStr = temp[1];
				}
			}
			
			if (extraStr != null) {
				toSend.putExtraData(extraStr.getBytes());
			}
			int code = api.sendMessage(toSend);
			// A return of 2 shows the message at once. Otherwise it is shown through the
			// delegate's onSendMessage when that reports code 0.
			if (code == 2) {
				adapter.updateMessage(toSend);
				pullListView.setSelection(adapter.getCount());
			}


			String text_ct = toSend.getText();

			// The text is also sent to the server with the group id, whatever code sendMessage
			// returned.
			imProxy.SendMsgToServer(groupid, text_ct);
		}
	}

	/**
	 * 刷新消息列表
	 */
	public void refreshToTail() {
		if (adapter != null) {
			// When the visible span is no larger than the item count the list stacks from the top,
			// otherwise from the bottom.
			if (pullListView.getLastVisiblePosition()
					- pullListView.getFirstVisiblePosition() <= pullListView
						.getCount()) {
				pullListView.setStackFromBottom(false);
			} else
				pullListView.setStackFromBottom(true);
			// Selects the last row now, again 300 ms later, and once more in a further posted run
			// after clearing focus. The list thus still ends at its last row if it has been laid
			// out again in between.
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					pullListView.setSelection(pullListView.getAdapter()
							.getCount() - 1);
					handler.post(new Runnable() {
						@Override
						public void run() {
							pullListView.clearFocus();
							pullListView.setSelection(pullListView.getAdapter()
									.getCount() - 1);
						}
					});
				}
			}, 300);
			pullListView.setSelection(adapter.getCount()
					+ pullListView.getHeaderViewsCount() - 1);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_paizhao: // 拍照
			selectPicFromCamera();
			break;


		case R.id.ll_xiangce: // 相册

			 takePic();
			break;

			//退回到原界面
		case R.id.tv_bt:
			ll_photo_layout.setVisibility(View.GONE);
			edit_and_send.setVisibility(View.VISIBLE);
			break;

		case R.id.send_btn:   //发送
			// Clearing the field afterwards fires the text watcher, which hides the send button
			// again.
			String str = textMessage.getText().toString();
			sendTextMessage(str);
			textMessage.setText("");
			break;

			//弹出图片选择框
		case R.id.iv_show_pic:
			ll_photo_layout.setVisibility(View.VISIBLE);
			edit_and_send.setVisibility(View.GONE);
			break;

		}
	}

	/**
	 * 拍照获取图片
	 */

	public void selectPicFromCamera() {
		// The photo is written to external storage, so without an SD card the camera is not
		// started.
		if (!PhotoImageUtils.isExitsSdcard()) {
			Toast.makeText(getApplicationContext(), "SD卡不存在，不能拍照", Toast.LENGTH_SHORT).show();
			return;
		}

		// The file is named after the current time in milliseconds and kept in cameraFile, which
		// onActivityResult reads when the camera returns.
		cameraFile = new File(PhotoImageUtils.getAppFIlePath()
				+ System.currentTimeMillis() + ".jpg");
		cameraFile.getParentFile().mkdirs();

		startActivityForResult(
				new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(
						MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile)),
				REQUEST_CAMERA);
	}

	/**
	 * 从相册获得图片
	 * 
	 */
	private void takePic() {
		// 激活相册
		Intent intent = new Intent(Intent.ACTION_PICK,
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		// setDataAndType replaces the data Uri given above and limits the picker to image/jpeg.
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/jpeg");
		startActivityForResult(intent, REQUEST_PIC);
	}

	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS.
		imm.hideSoftInputFromWindow(textMessage.getWindowToken(), 2);
	}

	private void sendPicture(String imagePath) {
		 // Each call starts a new task with the group, the proxy and the group id. The image path
		 // is its only argument.
		 SendImageMessageTask task = new SendImageMessageTask(this,gotyeGroup,imProxy,groupid);
		 task.execute(imagePath);
	}

	/**
	 * Dereferences adapter, so it must only be called once get_im_need has built it.
	 */
	public void callBackSendImageMessage(GotyeMessage msg){
		adapter.addMsgToBottom(msg);
		refreshToTail();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The gallery branch checks only that data and its Uri are present, not resultCode. The
		// Uri is converted to a file path before sending.
		if (requestCode == REQUEST_PIC) {
			// 相册
			if (data != null) {
				Uri selectedImage = data.getData();
				if (selectedImage != null) {

					String path = URIUtil.uriToPath(this, selectedImage);
					sendPicture(path);
					ll_photo_layout.setVisibility(View.GONE);
					edit_and_send.setVisibility(View.VISIBLE);
				}
			}
		} else if (requestCode == REQUEST_CAMERA) { // 照相
			// The camera branch needs RESULT_OK and sends the photo only if the file was actually
			// written.
			if (resultCode == RESULT_OK) {
				if (cameraFile != null && cameraFile.exists()) {
					sendPicture(cameraFile.getAbsolutePath());

				}
				ll_photo_layout.setVisibility(View.GONE);
				edit_and_send.setVisibility(View.VISIBLE);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// Unregisters the delegate added in bindData and deactivates the group session before the
		// activity is torn down.
		api.removeListener(delegate);
		api.deactiveSession(gotyeGroup);
		super.onDestroy();
	}

	private boolean isMyMessage(GotyeMessage message) {
		// True only when the sender's name equals the group's name and the receiver's name equals
		// the logged-in user's name.
		return message.getSender() != null
				&& gotyeGroup.getName().equals(message.getSender().getName())
				&& currentLoginUser.getName().equals(message.getReceiver().getName());
	}
}
