/*
 * Builds alphabetically sorted string maps of request parameters describing the device, the game
 * build and the distribution channel, one for general requests and one for events. A single
 * instance, created on the first getInstance call through the holder class, captures Game, Agent
 * and Device snapshots once in its constructor, so later changes in network type, IP or location
 * are not picked up. Each map call adds a fresh millisecond timestamp and the app id, then merges
 * the snapshots. getAppId, getClientId and getClientKey read HuoUnionSDK metadata and keep the
 * first non-empty value they find.
 */
package com.zenrotor.huounion.sdk.util;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.zenrotor.huounion.sdk.HuoUnionSDK;
import com.zenrotor.huounion.sdk.app.AppContextHelper;
import com.zenrotor.huounion.sdk.domain.pojo.Event;

import java.util.Map;
import java.util.TreeMap;

/**
 * Description: 手机信息
 */
public class PhoneInfoMap {
    /**
     * Field initializers run before the constructor body, so context is already set when getGame,
     * getAgent and getDevice use it.
     */
    private Context context = AppContextHelper.getContext();
    private Device unionDevice;
    private Game unionGame;
    private Agent unionAgent;
    private String appId;
    private String clientId;
    private String clientKey;


    /**
     * The JVM creates the instance only when the holder class is first accessed, and class
     * initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static PhoneInfoMap instance = new PhoneInfoMap();
    }

    public static PhoneInfoMap getInstance() {
        return SingletonHolder.instance;
    }

    private PhoneInfoMap() {
        // getGame calls getClientId, so the clientId cache is filled as a side effect of
        // construction.
        unionGame = getGame();
        unionAgent = getAgent();
        unionDevice = getDevice();
    }

    private Device getDevice() {
        Device device = new Device();

        device.device_id = PhoneUtil.getDeviceId();
        device.mac = PhoneUtil.getLocalMac(context);
        device.ip = PhoneUtil.getHostIP();
        device.brand = PhoneUtil.getDeviceManufacturer();
        device.model = PhoneUtil.getDeviceModel();
        device.os = PhoneUtil.getOS();
        device.os_version = PhoneUtil.getOSVersion();
        device.screen = PhoneUtil.getResolution();
        device.net = PhoneUtil.getNetworkType();
        device.imsi = PhoneUtil.getIMSI();
        // Without a location, longitude and latitude stay unset on the Device.
        Location location = LocationUtil.getLocation(context);
        if (null != location) {
            // String concatenation gives the double's decimal form, e.g. 30.5 becomes "30.5".
            device.longitude = location.getLongitude() + "";
            device.latitude = location.getLatitude() + "";
        }
        device.userua = PhoneUtil.getUserUa(context);

        return device;
    }

    private Agent getAgent() {
        Agent agent = new Agent();

        agent.ch = HuoUnionSDK.getInstance().getCurrentPlatform() + "";
        agent.sub_ch = ChannelNewUtil.getChannel(context);

        return agent;
    }

    private Game getGame() {
        Game game = new Game();

        game.pkg_name = context.getPackageName();
        game.app_ver = PhoneUtil.getGameVersion();
        // h_ver carries the client id read from metadata, not a version number.
        game.h_ver = getClientId();
        game.sdk_ver = PhoneUtil.getSDKVersion();
        game.ch_ver = PhoneUtil.getInnerChannelVersion();

        return game;
    }


    /**
     * 手机基本信息
     */
    public Map<String, String> getPhoneInfo() {
        // TreeMap keeps keys sorted, so the logged string comes out in key order; each later
        // putAll overwrites earlier entries with the same key, letting device entries win over
        // agent and game ones.
        Map<String, String> map = new TreeMap<>();
        map.put("ts", System.currentTimeMillis() + "");
        map.put("h_app_id", getAppId());
        map.put("token", HuoUnionSDK.getInstance().getToken());
        map.putAll(MapUtil.format(unionGame));
        map.putAll(MapUtil.format(unionAgent));
        map.putAll(MapUtil.format(unionDevice));

        // Log a copy without the session token
        Map<String, String> logMap = new TreeMap<>(map);
        // The token is removed only from the logged copy; the returned map still contains it.
        logMap.remove("token");
        LogUtils.d("StringMap:", logMap.toString());
        return map;
    }


    /**
     * 事件信息
     */
    public Map<String, String> getEventInfo(Event event) {
        Map<String, String> map = new TreeMap<>();
        map.put("ts", System.currentTimeMillis() + "");
        map.put("h_app_id", getAppId());
        map.putAll(MapUtil.format(unionGame));
        map.putAll(MapUtil.format(unionAgent));
        map.putAll(MapUtil.format(unionDevice));
        // Event entries are merged last, so they override any snapshot key with the same name;
        // this map carries no token.
        map.putAll(MapUtil.format(event));

        LogUtils.d("StringMap:", map.toString());
        return map;
    }


    public String getAppId() {

        try {
            // The lower-case key is preferred, and the mixed-case key is used only if appId is
            // still empty afterwards.
            Object appidLow = HuoUnionSDK.getInstance().getMetaData().get("huounion_APPID");
            Object appidUp = HuoUnionSDK.getInstance().getMetaData().get("HuoUnion_APPID");
            // Once appId holds a non-empty value it is kept; metadata is still read on every call
            // but no longer applied.
            if (TextUtils.isEmpty(appId) && appidLow != null) {
                appId = appidLow.toString();
            }

            if (TextUtils.isEmpty(appId) && appidUp != null) {
                appId = appidUp.toString();
            }

        } catch (Exception e) {
            // Any exception is printed and swallowed, and the cached value, possibly null, is
            // returned.
            e.printStackTrace();
        }

        return appId;
    }

    public String getClientId() {
        try {
            Object clientIdLow = HuoUnionSDK.getInstance().getMetaData().get("huounion_CLIENTID");
            Object clientIdUp = HuoUnionSDK.getInstance().getMetaData().get("HuoUnion_CLIENTID");
            // Same lookup order and caching as getAppId, applied to the client id.
            if (TextUtils.isEmpty(clientId) && clientIdLow != null) {
                clientId = clientIdLow.toString();
            }

            if (TextUtils.isEmpty(clientId) && clientIdUp != null) {
                clientId = clientIdUp.toString();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientId;
    }

    public String getClientKey() {
        try {
            if (TextUtils.isEmpty(clientKey)) {
                // Also cached once non-empty, with the lower-case key tried before the mixed-case
                // one.
                clientKey = HuoUnionSDK.getInstance().getMetaData().getString("huounion_CLIENTKEY");
            }

            if (TextUtils.isEmpty(clientKey)) {
                clientKey = HuoUnionSDK.getInstance().getMetaData().getString("HuoUnion_CLIENTKEY");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return clientKey;
    }
}
