package com.zentera.womaiwopai.flowservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.session.P2PChatActivity;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.zentera.womaiwopai.GotyeService;
import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.StartServiceReceiver;
import com.zentera.womaiwopai.TestServer;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.chat.Preferences;
import com.zentera.womaiwopai.chat.session.extension.CustomMessageAttachment;
import com.zentera.womaiwopai.common.activity.LoginActivity1;
import com.zentera.womaiwopai.common.activity.GoodsWebViewActivity;
import com.zentera.womaiwopai.config.foreground.PowerKeyBroadcastReceiver;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;

/**
 * The chat bubble (FloatWindowService) against the stand-in server and the NIM stand-in: it shows
 * the agent from /imease/suspend, hides on Home and shows again through ServiceIsWorking, and a
 * tap sends the current goods as a card into the agent's chat, whose card goes through the URL router to the goods page; the
 * receivers' jobs.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class ChatBubbleTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void logIn() throws Exception {
        assertTrue(TestServer.logIn("13800000000", "123456"));
    }

    @Test
    public void theBubbleShowsTheAgentHidesOnHomeAndShowsAgain() throws Exception {
        final FloatWindowService bubble = Robolectric.buildService(FloatWindowService.class).create().get();
        final TextView name = (TextView) bubble.mFloatLayout.findViewById(R.id.flow_chat_text);
        assertTrue(TestServer.waitFor(() -> "平台客服".equals(name.getText().toString())));

        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, FloatWindowService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
        new PowerKeyBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, bubble.mFloatLayout.getVisibility());

        ServiceIsWorking.showFlowWindowService(app);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, bubble.mFloatLayout.getVisibility());
    }

    @Test
    public void aTapSendsTheGoodsCardIntoTheAgentsChatAndTheCardOpensTheGoods() throws Exception {
        NimUIKit.doLogin(new LoginInfo("u1", "token-u1"), new RequestCallback<LoginInfo>() {
            public void onSuccess(LoginInfo param) {
            }

            public void onFailed(int code) {
            }

            public void onException(Throwable exception) {
            }
        });
        assertEquals(StatusCode.LOGINED, NIMClient.getStatus());
        Preferences.saveUserAccount("u1");
        FloatWindowService bubble = Robolectric.buildService(FloatWindowService.class).create().get();
        TestServer.waitFor(() -> ((TextView) bubble.mFloatLayout.findViewById(R.id.flow_chat_text)).length() > 0);
        app.sendBroadcast(new Intent(FloatWindowService.UPDATE_ACTION).putExtra("msg", FloatWindowService.isAlive)
                .putExtra("saleId", "1004").putExtra("saleImage", "http://api.example/img/1004.png")
                .putExtra("saleTitle", "山水小品").putExtra("salePrice", "¥1200")
                .putExtra("saleUrl", "http://auction.shop.example/item/1004.html"));
        shadowOf(Looper.getMainLooper()).idle();

        bubble.mFloatLayout.findViewById(R.id.float_actionbutton).performClick();
        CustomMessageAttachment card = (CustomMessageAttachment) NIMClient.getService(MsgService.class)
                .queryMessageList("service0").get(0).getAttachment();
        assertEquals("1004", card.getCustom_saleid());
        Intent chat = shadowOf(app).getNextStartedActivity();
        assertEquals(P2PChatActivity.class.getName(), chat.getComponent().getClassName());

        P2PChatActivity screen = Robolectric.buildActivity(P2PChatActivity.class, chat).setup().get();
        ListView rows = (ListView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        View row = rows.getAdapter().getView(0, null, rows);
        assertEquals("山水小品", ((TextView) row.findViewById(R.id.nim_message_item_custom_title)).getText().toString());
        row.findViewById(R.id.nim_message_item_custom_linear).performClick();
        final Intent[] opened = new Intent[1];
        assertTrue(TestServer.waitFor(() -> (opened[0] = shadowOf(app).getNextStartedActivity()) != null));
        assertEquals(GoodsWebViewActivity.class.getName(), opened[0].getComponent().getClassName());
        assertEquals("http://auction.shop.example/item/1004.html", opened[0].getStringExtra("value"));
    }

    @Test
    public void withoutAnImAccountTheBubbleOpensTheLogin() throws Exception {
        Preferences.saveUserAccount("");
        new FloatWindowService().startP2PMessageAnimActivity("1004", "", "山水小品", "¥1200",
                "http://auction.shop.example/item/1004.html", app);
        assertEquals(LoginActivity1.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anyBroadcastStartsTheImServiceWhichSignsTheUserIn() throws Exception {
        new StartServiceReceiver().onReceive(app, new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GotyeService.class.getName(), started.getComponent().getClassName());
        Robolectric.buildService(GotyeService.class, started).create().startCommand(0, 1);
        assertEquals("u1", WomaiwopaiApp.getGotyeApi().getLoginUser().getName());
    }
}
