package com.jalbedor.login.ui.event;

/** Posted on greenrobot's EventBus when a login finishes. */
public class LoginEvent {
    /**
     * Final, so every subscriber reads the message exactly as it was posted.
     */
    private final String message;

    public LoginEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
