/*
 * Plain holder for one role event the game reports to the SDK. It carries the event type as one of
 * the string codes ONLINE through DELETE, plus server, role and progress details. Fields start as
 * null or zero and change only through the setters, and nothing here checks the values given.
 */
package com.zenrotor.huounion.sdk.user;

import com.zenrotor.huounion.sdk.domain.NotProguard;

/**
 * 角色信息
 */
@NotProguard
public class HuoUnionUserInfo
{
    /**
     * 在线日志
     */
    public final static String ONLINE = "1";

    /**
     * 创建角色
     */
    public final static String CREATE = "2";

    /**
     * 角色升级
     */
    public final static String LEVELUP = "3";

    /**
     * 角色下线
     */
    public final static String OFFLINE = "4";

    /**
     * 游戏内其他事件
     */
    public final static String OTHER = "5";

    /**
     * 角色删除
     */
    public final static String DELETE = "6";


    /**
     * 事件类型，包含
     * ONLINE("1","在线日志"),
     * CREATE("2","角色创建"),
     * LEVELUP("3","角色升级"),
     * OFFLINE("4","角色下线"),
     * OTHER("5","其他"),
     * DELETE("6","删除角色");
     */
    private String event;

    /**
     * 区服Id
     */
    private String server_id;

    /**
     * 区服名称
     */
    private String server_name;
    /**
     * 角色Id
     */
    private String role_id;
    /**
     * 角色名称
     */
    private String role_name;

    /**
     * 角色等级
     */
    private int role_level;

    /**
     * vip等级
     */
    private int role_vip;

    /**
     * 在线时长
     */
    private long onlineTime;

    /**
     * 当前场景
     */
    private String scene;

    /**
     * 当前坐标点
     */
    private String axis;

    /**
     * 最后游戏操作
     */
    private String last_operation;

    /**
     * 角色创建时间
     */
    private long create_time;

    /**
     * 角色等级提升时间
     */
    private long levelup_time;

    /**
     * 角色战力值
     */
    private String combat_num;

    /**
     * Combat power is kept as a string, not a number, so any text the game supplies is stored as
     * given; the accessors use camel case while the field keeps its snake_case name.
     */
    public void setCombatNum(String combat_num) { this.combat_num = combat_num; }

    public String getCombatNum() { return combat_num; }

    /**
     * Returns the code last set, or null if setEvent was never called; setEvent accepts any
     * string, so values outside "1" to "6" are not rejected here.
     */
    public String getEvent()
    {
        return event;
    }

    public void setEvent(String event)
    {
        this.event = event;
    }

    /**
     * Server id and name are stored independently; setting one does not change the other.
     */
    public String getServerId()
    {
        return server_id;
    }

    public void setServerId(String server_id)
    {
        this.server_id = server_id;
    }

    public String getServerName()
    {
        return server_name;
    }

    public void setServerName(String server_name)
    {
        this.server_name = server_name;
    }

    public String getRoleId()
    {
        return role_id;
    }

    public void setRoleId(String role_id)
    {
        this.role_id = role_id;
    }

    public String getRoleName()
    {
        return role_name;
    }

    public void setRoleName(String role_name)
    {
        this.role_name = role_name;
    }

    /**
     * Level and VIP level are ints and read as 0 when the game never sets them.
     */
    public int getRoleLevel()
    {
        return role_level;
    }

    public void setRoleLevel(int role_level)
    {
        this.role_level = role_level;
    }

    public int getRoleVip()
    {
        return role_vip;
    }

    public void setRoleVip(int role_vip)
    {
        this.role_vip = role_vip;
    }

    /**
     * Online time keeps whatever long value the game passes; no unit conversion happens here.
     */
    public long getOnlineTime()
    {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime)
    {
        this.onlineTime = onlineTime;
    }

    public String getScene()
    {
        return scene;
    }

    public void setScene(String scene)
    {
        this.scene = scene;
    }

    public String getAxis()
    {
        return axis;
    }

    public void setAxis(String axis)
    {
        this.axis = axis;
    }

    public String getLastOperation()
    {
        return last_operation;
    }

    public void setLastOperation(String last_operation)
    {
        this.last_operation = last_operation;
    }

    /**
     * Creation and level-up times are longs that stay 0 until they are set.
     */
    public long getCreate_time()
    {
        return create_time;
    }

    public void setCreate_time(long create_time)
    {
        this.create_time = create_time;
    }

    public long getLevelup_time()
    {
        return levelup_time;
    }

    public void setLevelup_time(long levelup_time)
    {
        this.levelup_time = levelup_time;
    }
}
