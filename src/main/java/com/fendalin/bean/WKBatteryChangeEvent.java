/*
 * Holds one snapshot of battery readings as a plain mutable object. Health, status and percent are
 * ints, while the percent text, temperature, voltage and technology are strings. Every field stays
 * 0 or null until its setter is called, and toString prints all of them.
 */
package com.fendalin.bean;

/**
 * 电池信息
 */
public final class WKBatteryChangeEvent {

    // 电池健康值

    private int batteryHealth;

    // 电池电量信息

    private String batteryPercent;

    // 电池温度

    private String batteryTem;

    // 电池电压

    private String batteryVoltage;

    /**
     * percent is an int set independently of the string batteryPercent, and nothing in this class
     * keeps the two consistent.
     */
    private int percent;

    // 状态
    private int status;

    // 技术

    private String technology;

    public final int getBatteryHealth() {
        return batteryHealth;
    }

    public final String getBatteryPercent() {
        return batteryPercent;
    }

    public final String getBatteryTem() {
        return batteryTem;
    }

    public final String getBatteryVoltage() {
        return batteryVoltage;
    }

    public final int getPercent() {
        return percent;
    }

    public final int getStatus() {
        return status;
    }

    public final String getTechnology() {
        return technology;
    }

    public final void setBatteryHealth(int batteryHealth) {
        this.batteryHealth = batteryHealth;
    }

    public final void setBatteryPercent(String batteryPercent) {
        this.batteryPercent = batteryPercent;
    }

    public final void setBatteryTem(String batteryTem) {
        this.batteryTem = batteryTem;
    }

    public final void setBatteryVoltage(String batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public final void setPercent(int percent) {
        this.percent = percent;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setTechnology(String technology) {
        this.technology = technology;
    }

    /**
     * String fields are wrapped in single quotes, so an unset temperature prints as
     * batteryTem='null', while the int fields print bare.
     */
    public String toString() {
        return "WKBatteryChangeEvent{batteryHealth=" + batteryHealth + ", batteryPercent='" + batteryPercent + "', " +
                "batteryTem='" + batteryTem + "', batteryVoltage='" + batteryVoltage + "', percent=" + percent + ", " +
                "status=" + status + ", technology='" + technology + "'}";
    }

}
