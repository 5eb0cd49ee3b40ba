/*
 * Describes a battery connection state as a mutable object holding the connected flag, a
 * connection type code, percent, battery health and temperature text. Three constructors set none,
 * one or two of these, and the setters fill in the rest.
 */
package com.fendalin.bean;

/**
 * 电池连接的信息
 */
public final class WKBatteryConnectEvent {

    // 电池健康

    private int batteryHealth;

    // 电池温度

    private String batteryTem;

    // 连接类型

    private int conncectType;

    // 连接信息

    private boolean isConnected;

    // 电量

    private int percent;

    public final int getBatteryHealth() {
        return batteryHealth;
    }

    public final String getBatteryTem() {
        return batteryTem;
    }

    public final int getConncectType() {
        return conncectType;
    }

    public final int getPercent() {
        return percent;
    }

    public final boolean isConnected() {
        return isConnected;
    }

    public final void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public final void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public final void setConncectType(int conncectType) {
        this.conncectType = conncectType;
    }

    public final void setConnected(boolean isConnected) {
        this.isConnected = isConnected;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    /**
     * Only batteryTem is quoted; the ints and the boolean print bare.
     */
    public String toString() {
        return "WKBatteryConnectEvent{batteryHealth=" + batteryHealth + ", batteryTem='" + batteryTem + '\'' + ", " +
                "conncectType=" + conncectType + ", isConnected=" + isConnected + ", percent=" + percent + '}';
    }

    public WKBatteryConnectEvent() {
    }

    /**
     * Fields that are not passed keep their defaults, so new WKBatteryConnectEvent(true) gives
     * conncectType 0, percent 0, batteryHealth 0 and batteryTem null.
     */
    public WKBatteryConnectEvent(boolean isConnected) {
        super();
        this.isConnected = isConnected;
    }

    public WKBatteryConnectEvent(boolean isConnected, int conncectType) {
        super();
        this.isConnected = isConnected;
        this.conncectType = conncectType;
    }

}
