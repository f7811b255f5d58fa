/*
 * Plain data holder of device, network and location fields as public mutable strings, with no
 * logic.
 */
package com.zenrotor.huounion.sdk.util;

public class Device {
    public String os;
    public String brand;
    public String device_id;
    public String os_version;
    public String imsi;
    public String mac;
    public String net;
    public String screen;
    public String ip;
    public String userua;
    public String longitude;
    public String latitude;
    public String model;
}
