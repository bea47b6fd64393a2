package com.tellelix.api;

import com.soldanex.sdk.common.Utils;
import com.tellelix.common.MidBaseChannelApi;
import com.tellelix.entity.MidPayParams;
import com.tellelix.entity.result.MidOrderResult;
import com.tellelix.entity.result.MidResult;
import com.tellelix.request.IMidRequestHandler;
import com.tellelix.request.MidHost;
import com.tellelix.request.impl.MidBaseRequest;

import java.util.HashMap;
import java.util.Map;

public final class PayManager {

    /**
     * Asks the back end for an order, with the channel's extra order fields, and hands it to the
     * channel api's onPay. A refused recharge or order reaches the pay handler as ret -1.
     */
    public static void pay(final MidPayParams params) {
        final MidBaseChannelApi api = ApiManager.getApi();
        if (!api.isRecharge(params)) {
            fail(api, "当前不能充值");
            return;
        }
        Map<String, Object> order = new HashMap<>(api.onOrder());
        order.put("payParams", Utils.classToJson(params));
        new MidBaseRequest(MidHost.SERVER_HOST, "/pay/order").send(order, MidOrderResult.class, new IMidRequestHandler<MidOrderResult>() {
            @Override
            public void OnSuccess(MidOrderResult entity) {
                entity.payParams = params;
                api.onPay(entity);
            }

            @Override
            public void OnFail(Exception ex) {
                fail(api, ex.getMessage());
            }
        });
    }

    private static void fail(MidBaseChannelApi api, String msg) {
        MidResult result = new MidResult();
        result.ret = -1;
        result.msg = msg;
        api.getPayApiHandler().onResult(result);
    }
}
