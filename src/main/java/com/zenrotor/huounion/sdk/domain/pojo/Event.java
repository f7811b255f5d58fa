package com.zenrotor.huounion.sdk.domain.pojo;

/**
 * A tracked event, sent as event-name, event-context and event-status (MapUtil reads the
 * declared fields, so this class has no others).
 */
public class Event {
    private String name;
    private String context;
    /** "2" success, "1" failure. */
    private String status;

    public Event() {
    }

    public Event(String name, String context) {
        this.name = name;
        this.context = context;
    }

    public String getContext() {
        return context;
    }

    public void setContext(String context) {
        this.context = context;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
