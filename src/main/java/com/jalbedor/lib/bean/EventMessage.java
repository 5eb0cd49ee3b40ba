package com.jalbedor.lib.bean;

/** A message posted on greenrobot's EventBus, such as "hide_ad". */
public class EventMessage {
    private final String message;

    public EventMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
