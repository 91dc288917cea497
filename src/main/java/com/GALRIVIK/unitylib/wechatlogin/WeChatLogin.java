package com.GALRIVIK.unitylib.wechatlogin;

import com.GALRIVIK.unitylib.GlobalApplication;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Asks the WeChat app for a login code. The app answers through onResp.
 */
public class WeChatLogin {
    private static final String APP_ID = "YOUR_WECHAT_APP_ID";
    private static WeChatLogin instance;
    private WeChatLoginListener listener;

    public interface WeChatLoginListener {
        void onSuccess(String code);

        void onError(BaseResp resp);

        void onUninstall();
    }

    public static synchronized WeChatLogin getInstance() {
        if (instance == null) {
            instance = new WeChatLogin();
        }
        return instance;
    }

    /**
     * Without the WeChat app the listener hears onUninstall at once.
     */
    public void WXLogin(WeChatLoginListener listener) {
        this.listener = listener;
        IWXAPI api = WXAPIFactory.createWXAPI(GlobalApplication.getInstance(), APP_ID, true);
        api.registerApp(APP_ID);
        if (!api.isWXAppInstalled()) {
            listener.onUninstall();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        api.sendReq(req);
    }

    /**
     * WeChat's answer to the login request: a code on success, otherwise the error for the listener.
     */
    public void onResp(BaseResp resp) {
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            listener.onSuccess(((SendAuth.Resp) resp).code);
        } else {
            listener.onError(resp);
        }
    }
}
