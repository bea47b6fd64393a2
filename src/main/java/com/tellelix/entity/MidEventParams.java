/*
 * Role event fields; EventApi sends the whole object as the /role/event request body.
 */
package com.tellelix.entity;

public class MidEventParams {
    public int type;

    public String serverName;

    public int serverId;

    public int roleLevel;

    public String roleName;

    public String roleId;

    public int roleVipLevel;
}
