package com.zentera.womaiwopai.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mm.sdk.modelbase.BaseResp;
import com.zentera.womaiwopai.common.model.WeiXinDataManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The WeChat share callback: without the WeChat client it says so and waits; a share result from
 * the SDK is told to the user and closes it, a successful one keeping the sharer's open id.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class WXEntryActivityTest {

    @Test
    public void aShareResultIsToldAndClosesTheCallback() {
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        assertEquals("未安装微信客户端，请先安装微信客户端。", ShadowToast.getTextOfLatestToast());
        assertFalse(entry.isFinishing());

        entry.onResp(resp(BaseResp.ErrCode.ERR_USER_CANCEL, null));
        assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
        assertTrue(entry.isFinishing());

        entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        entry.onResp(resp(BaseResp.ErrCode.ERR_OK, "openid-1"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertEquals("openid-1", WeiXinDataManager.getInstance().getOpenId());
        assertTrue(entry.isFinishing());
    }

    private static BaseResp resp(int errCode, String openId) {
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        resp.errCode = errCode;
        resp.openId = openId;
        return resp;
    }
}
