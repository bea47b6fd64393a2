package com.tellelix.common;

import com.tellelix.entity.result.MidResult;

/**
 * The game's callbacks, one for each result that the channel reports.
 */
public interface IMidHandler {
    void onInit(MidResult result);

    void onLogin(MidResult result);

    void onLogout(MidResult result);

    void onPay(MidResult result);

    void onExit(MidResult result);
}
