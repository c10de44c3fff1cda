/*
 * Carries one action string plus an optional payload from posters to WindowManagerService over
 * EventBus; each constructor fills only its own payload field and leaves the rest at their
 * defaults: empty message, false and zero.
 */
package vn.fenvelix.magictouch.utils;

/**
 * An EventBus event: the action name and the payload posted with it, a message, a flag, or one or
 * two ints (value1 first, value2 second).
 */
public class ActionEvent {
    private String action;
    /**
     * The defaults let a receiver call any getter without null checks; getValue1 on an event built
     * with a message returns 0.
     */
    private String message = "";
    private boolean bool = false;
    private int value1 = 0;
    private int value2 = 0;

    public ActionEvent(String action) {
        this.action = action;
    }

    public ActionEvent(String action, String message) {
        this.action = action;
        this.message = message;
    }

    public ActionEvent(String action, boolean bool) {
        this.action = action;
        this.bool = bool;
    }

    public ActionEvent(String action, int value1) {
        this.action = action;
        this.value1 = value1;
    }

    public ActionEvent(String action, int value1, int value2) {
        this.action = action;
        this.value1 = value1;
        this.value2 = value2;
    }

    public String getAction() {
        return action;
    }

    public String getMessage() {
        return message;
    }

    public boolean getBool() {
        return bool;
    }

    public int getValue1() {
        return value1;
    }

    public int getValue2() {
        return value2;
    }
}
