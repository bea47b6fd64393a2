package com.tellelix.api;

import com.tellelix.common.MidCache;
import com.tellelix.entity.result.MidRealNameResult;
import com.tellelix.sdk.entity.MidLoginInfo;
import com.tellelix.sdk.menu.DialogActionContext;
import com.tellelix.sdk.menu.MenuActions;

public final class RealNameManager {

    /**
     * Opens the ID-verification page through the menu's action, so a guest or a verified player
     * gets its toast instead.
     */
    public static void realName() {
        MenuActions.runAction(MenuActions.registerIdAuthAction(), new DialogActionContext(ApiManager.getContext()));
    }

    /**
     * Null before a login.
     */
    public static MidRealNameResult realNameInfo() {
        MidLoginInfo loginInfo = MidCache.getCache("mid_login_info", MidLoginInfo.class);
        if (loginInfo == null) {
            return null;
        }
        MidRealNameResult result = new MidRealNameResult();
        result.isRealName = loginInfo.hasIdAuth == 1;
        result.age = loginInfo.age;
        return result;
    }
}
