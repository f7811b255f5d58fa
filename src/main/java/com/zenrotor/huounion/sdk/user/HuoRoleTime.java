/*
 * Holds a game role's creation and level-up timestamps as returned by the role-event request, and
 * is Serializable.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

import java.io.Serializable;

@NotProguard
public class HuoRoleTime implements Serializable {

    /**
     * HuoUnionUser copies both values onto the role info. When the request fails it fills them
     * with the current time in epoch seconds instead.
     */
    private long create_time;  //游戏角色创建时间
    private long levelup_time;//游戏角色等级提升时间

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
