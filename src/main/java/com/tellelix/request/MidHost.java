package com.tellelix.request;

/**
 * The back end's two hosts, each a sub domain of the back end's domain. ms.txt may replace the sub
 * domain through MsConfigSource.
 */
public enum MidHost {
    CENTER_HOST("center"),
    SERVER_HOST("sdk");

    private static final String DOMAIN = "gamesite.example";

    private String subDomain;

    MidHost(String subDomain) {
        this.subDomain = subDomain;
    }

    public void setSubDomain(String newSubDomain) {
        subDomain = newSubDomain;
    }

    public String getHost() {
        return subDomain + "." + DOMAIN;
    }
}
