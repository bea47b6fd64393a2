/*
 * Plain holder of host URLs and play-time hours; loginTimeLimitFront and loginTimeLimitAfter start
 * at 20 and 21 unless overwritten.
 */
package com.tellelix.config.entity;

public class MidServerAppConfig {
    public String forum;

    public String forumHost;

    public String protocol;

    public String customerHost;

    public String customerApiHost;

    public String forumApiHost;

    public String forumShareHost;

    public String miniGamesUrl;

    public int loginTimeLimitFront = 20;

    public int loginTimeLimitAfter = 21;
}
