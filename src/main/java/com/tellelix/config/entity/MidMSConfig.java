/*
 * Plain data holder of app identifiers and switches, all public mutable fields.
 */
package com.tellelix.config.entity;

public class MidMSConfig {
    public String appId;

    public String midId;

    public String appKey;

    public String adsrc;

    public boolean openFloat;

    public String forum;
}
