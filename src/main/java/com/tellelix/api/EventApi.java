/*
 * The channel api's onEvent is called whether or not the back-end report succeeds, and a failed
 * report is only logged.
 */
package com.tellelix.api;

import com.tellelix.entity.MidEventParams;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;

/**
 * Role events: reported to the back end, then passed on to the channel api.
 */
public class EventApi {

    public void event(MidEventParams params) {
        if (params == null) {
            return;
        }
        // Nothing here waits on the reply, since the success callback takes no action.
        new MidBaseRequest(MidHost.SERVER_HOST, "/role/event").send(params, MidResult.class, new IMidRequestHandler<MidResult>() {
            @Override
            public void OnSuccess(MidResult entity) {
            }

            @Override
            public void OnFail(Exception ex) {
                MidLog.d("event report failed: " + ex.getMessage());
            }
        });
        ApiManager.getApi().onEvent(params);
    }
}
