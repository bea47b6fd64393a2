/*
 * Asks the /role/num endpoint for a count by key and turns either outcome into one MidResult for
 * the caller's handler.
 */
package com.tellelix.api;

import com.tellelix.common.IMidApiHandler;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class PlayerNumManager {

    /**
     * The handler gets ret 0 with the number in msg, or ret -1 with the back end's reason.
     */
    public static void getPlayerNum(String keyName, int params, final IMidApiHandler<MidResult> handler) {
        Map<String, Object> body = new HashMap<>();
        body.put("key", keyName);
        body.put("params", params);
        new MidBaseRequest(MidHost.SERVER_HOST, "/role/num").send(body, MidResult.class, new IMidRequestHandler<MidResult>() {
            @Override
            public void OnSuccess(MidResult entity) {
                // The back end's result is passed on as received, so its ret and msg are whatever
                // the server sent.
                handler.onResult(entity);
            }

            @Override
            public void OnFail(Exception ex) {
                // Any failure that the request reports becomes ret -1 with the exception message,
                // and that message may be null.
                MidResult result = new MidResult();
                result.ret = -1;
                result.msg = ex.getMessage();
                handler.onResult(result);
            }
        });
    }
}
