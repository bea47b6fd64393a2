package com.tellelix.api;

import com.tellelix.common.IMidHandler;
import com.tellelix.common.MidCache;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;
import com.tellelix.sdk.entity.MidLoginInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public final class AccountManager {
    private static final String LOGIN_INFO = "mid_login_info";

    public static void login() {
        ApiManager.getApi().onLogin();
    }

    public static void logout() {
        MidCache.setCache(LOGIN_INFO, null);
        ApiManager.getApi().onLogout();
    }

    public static String getPlatformId() {
        MidLoginInfo loginInfo = MidCache.getCache(LOGIN_INFO, MidLoginInfo.class);
        return loginInfo == null ? null : loginInfo.platformId;
    }

    /**
     * A channel login with ret 0 carries the uid and session as JSON. The back end checks the
     * session and gives back the platform account, which is cached before the game hears of the
     * login. A failed channel login reaches the game unchanged.
     */
    public static void onChannelLogin(final MidResult result, final IMidHandler handler) {
        if (result.ret != 0) {
            handler.onLogin(result);
            return;
        }
        Map<String, Object> params = new HashMap<>();
        try {
            JSONObject json = new JSONObject(result.msg);
            params.put("uid", json.optString("uid"));
            params.put("session", json.optString("session"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        new MidBaseRequest(MidHost.SERVER_HOST, "/user/login").send(params, MidLoginInfo.class, new IMidRequestHandler<MidLoginInfo>() {
            @Override
            public void OnSuccess(MidLoginInfo entity) {
                MidCache.setCache(LOGIN_INFO, entity);
                handler.onLogin(result);
            }

            @Override
            public void OnFail(Exception ex) {
                MidResult refused = new MidResult();
                refused.ret = -1;
                refused.msg = ex.getMessage();
                handler.onLogin(refused);
            }
        });
    }
}
