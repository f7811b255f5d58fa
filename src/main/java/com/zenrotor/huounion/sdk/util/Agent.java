package com.zenrotor.huounion.sdk.util;

/**
 * Channel of the install, sent as agent-ch and agent-sub_ch (MapUtil reads the declared fields).
 */
public class Agent {
    /** Platform number of the channel. */
    public String ch;
    /** Sub-channel written into the APK's META-INF. */
    public String sub_ch;
}
