/*
 * Pairs start and finish records per event name and sends each finished event to the server.
 * startEvent stores an Event under its name, replacing any earlier one. finishEvent sets the
 * status, appends its context and posts the event, ignoring the reply.
 */
package com.zenrotor.huounion.sdk.tracking;

import com.zenrotor.huounion.sdk.domain.BaseServerCallback;
import com.zenrotor.huounion.sdk.domain.NetworkApi;
import com.zenrotor.huounion.sdk.domain.pojo.Event;
import com.zenrotor.huounion.sdk.domain.pojo.Result;
import com.zenrotor.huounion.sdk.util.stream.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class EventRecorder {
    private Map<String, Event> events = new HashMap<>();

    public static class InstanceHolder {
        private static EventRecorder instance = new EventRecorder();
    }

    public static EventRecorder getInstance() {
        return InstanceHolder.instance;
    }

    public static String initEvent = "init";
    public static String loginEvent = "login";
    public static String switchLoginEvent = "switchLogin";
    public static String logoutEvent = "logout";
    public static String submitRoleEvent = "submitRoleEvent";
    public static String payEvent = "pay";

    public void startEvent(String eventName, String startContext) {
        Event event = new Event(eventName, startContext);
        events.put(eventName, event);
    }

    public void finishEvent(String eventName, boolean success, String finishContext) {
        Event event = events.get(eventName);
        if(event == null) {
            // A finish with no matching start still sends, using an Event made with the
            // no-argument constructor.
            event = new Event();
        }
        // Status "2" means success, "1" failure.
        event.setStatus(success? "2" : "1");
        // Joins contexts with "|": start "a" then finish "b" gives "a|b", and with no start
        // context it is just "b". The event stays in the map, so a second finish appends again,
        // giving "a|b|c".
        event.setContext((StringUtils.isEmpty(event.getContext()) ? "" : event.getContext() + "|") + finishContext);

        NetworkApi.getInstance().event(event).enqueue(new BaseServerCallback<Object>() {
            @Override
            public void onSuccess(Object data, String message) {

            }

            @Override
            public void onError(Result<Object> result, String message) {

            }
        });
    }

}
