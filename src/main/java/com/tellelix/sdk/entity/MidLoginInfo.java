package com.tellelix.sdk.entity;

/**
 * The player's platform account, as the back end gives it back after a login. Cached under
 * "mid_login_info".
 */
public class MidLoginInfo {
    public String platformId;

    public String userName;

    public String password;

    public String phone;

    public String email;

    /**
     * 1 for a verified player
     */
    public int hasIdAuth;

    public int age;
}
