/*
 * Each step call posts the appId, udid and step number from the shared config to /game/step. The
 * reply is ignored and a failure is only logged, so callers learn nothing of the outcome.
 */
package com.tellelix.api;

import com.tellelix.config.ConfigLoader;
import com.tellelix.config.MidConfig;
import com.tellelix.entity.result.MidResult;
import com.tellelix.log.MidLog;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the game's progress steps to the back end.
 */
public final class StepReporter {

    public static void step(int step) {
        // The config is read at call time, so a step sent before the config is loaded carries
        // whatever appId and udid it holds then.
        MidConfig config = ConfigLoader.getInstance().getConfig();
        Map<String, Object> params = new HashMap<>();
        params.put("appId", config.appId);
        params.put("udid", config.udid);
        params.put("step", step);
        new MidBaseRequest(MidHost.SERVER_HOST, "/game/step").send(params, MidResult.class, new IMidRequestHandler<MidResult>() {
            @Override
            public void OnSuccess(MidResult entity) {
            }

            @Override
            public void OnFail(Exception ex) {
                MidLog.d("step report failed: " + ex.getMessage());
            }
        });
    }
}
