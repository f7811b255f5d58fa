/*
 * Serializable pair of role timestamps, creation and last level-up, with plain accessors and a
 * toString that prints both.
 */
package com.zenrotor.huounion.sdk.domain;

import java.io.Serializable;

/**
 * Holds a role's creation and level-up times as longs. ServerService.submitRoleEvent returns
 * com.zenrotor.huounion.sdk.user.HuoRoleTime, not this class.
 */
public class HuoRoleTime implements Serializable {
    /**
     * Both fields stay 0 until set; this class fixes no unit for them.
     */
    private long create_time;
    private long levelup_time;

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public long getLevelup_time() {
        return levelup_time;
    }

    public void setLevelup_time(long levelup_time) {
        this.levelup_time = levelup_time;
    }

    @Override
    public String toString() {
        return "HuoRoleTime{" +
                "create_time=" + create_time +
                ", levelup_time=" + levelup_time +
                '}';
    }
}
