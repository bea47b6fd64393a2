/*
 * Payment fields; PayManager passes the whole object through Utils.classToJson into the order's
 * payParams entry.
 */
package com.tellelix.entity;

public class MidPayParams {
    /**
     * 金额
     */
    public double price;

    public int roleVipLevel;

    public int roleLevel;

    public String roleName;

    public String userId;

    public String serverName;
}
