/*
 * Plain holder of device and package facts, all public strings with no checks.
 */
package com.tellelix.config.entity;

public class MidAndroidInfo {
    public String device;

    public String resolution;

    public String packageName;

    public String manufacturer;

    public String model;

    public String osVersion;
}
