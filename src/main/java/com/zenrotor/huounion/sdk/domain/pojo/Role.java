/*
 * Describes a game role as reported to the SDK: the event it accompanies, its server, identity,
 * level, VIP value, online time, scene, position, last action and combat power. Fields are plain
 * storage behind camelCase accessors over snake_case names. Nothing is checked, so numeric fields
 * read 0 and strings read null until set.
 */
package com.zenrotor.huounion.sdk.domain.pojo;

public class Role {

    /**
     * Only the listed event strings are documented, and the setter accepts any value without
     * checking it.
     */
    private String event;//mem_login  //角色登录 sdk_create_role  //创建角色 get_game_server   //选择游戏服务器 mem_lvup     //角色等级提升时调用
    private String server_id;  //选择游戏的区服ID
    /**
     * For other events the field simply holds whatever name the caller passes.
     */
    private String server_name;//游戏区服名称 mem_lvup:"区服ID|区服名称" 例"10001|华南一区1服"
    private String role_id;    //角色ID
    private String role_name;//角色名称
    private int role_level;//角色等级
    private int role_vip;
    /**
     * Stored and returned unchanged, because this class neither starts nor measures any clock.
     */
    private long onlineTime;
    private String scene;//场景
    private String axis;//坐标
    private String last_operation;//最后操作
    /**
     * Kept as a string rather than a number, so values of any size or format pass through
     * unchanged.
     */
    private String combat_num; // 角色战力

    public void setCombatNum(String combat_num) {
        this.combat_num = combat_num;
    }

    public String getCombatNum() {
        return combat_num;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getServerId() {
        return server_id;
    }

    public void setServerId(String serverId) {
        this.server_id = serverId;
    }

    public String getServerName() {
        return server_name;
    }

    public void setServerName(String serverName) {
        this.server_name = serverName;
    }

    public String getRoleId() {
        return role_id;
    }

    public void setRoleId(String roleId) {
        this.role_id = roleId;
    }

    public String getRoleName() {
        return role_name;
    }

    public void setRoleName(String roleName) {
        this.role_name = roleName;
    }

    public int getRoleLevel() {
        return role_level;
    }

    public void setRoleLevel(int roleLevel) {
        this.role_level = roleLevel;
    }

    public int getRoleVip() {
        return role_vip;
    }

    public void setRoleVip(int roleVip) {
        this.role_vip = roleVip;
    }

    public long getOnlineTime() {
        return onlineTime;
    }

    public void setOnlineTime(long onlineTime) {
        this.onlineTime = onlineTime;
    }

    public String getScene() {
        return scene;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public String getAxis() {
        return axis;
    }

    public void setAxis(String axis) {
        this.axis = axis;
    }

    public String getLastOperation() {
        return last_operation;
    }

    public void setLastOperation(String lastOperation) {
        this.last_operation = lastOperation;
    }
}
