/*
 * Holds the back end's order number together with that order's pay parameters.
 */
package com.tellelix.entity.result;

import com.tellelix.entity.MidPayParams;

public class MidOrderResult {
    /**
     * 后端订单号
     */
    public String orderId;

    public MidPayParams payParams;
}
