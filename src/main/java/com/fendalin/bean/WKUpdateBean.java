/*
 * Holds one record as plain mutable fields, each with a getter and a setter. These are the
 * identifying fields id, name, channelName and appSource, a configKey with its configValue and
 * lastValues text, the int codes type, status and deleted, and createTime and updateTime kept as
 * strings. No constructor is declared, so a new instance starts with nulls and zeros until it is
 * filled.
 */
package com.fendalin.bean;

public final class WKUpdateBean {
    private String appSource;

    private String channelName;

    /**
     * configKey and configValue are separate strings; nothing in this class looks up or parses a
     * value by its key.
     */
    private String configKey;

    private String configValue;

    /**
     * Both timestamps stay as raw strings, so a caller that orders or compares them has to parse
     * them first.
     */
    private String createTime;

    /**
     * deleted, status and type are bare ints with no constants or checks in this class, so any
     * value is accepted and 0 is the unset default.
     */
    private int deleted;

    private int id;

    private String lastValues;

    private String name;

    private String remark;

    private int status;

    private int type;

    private String updateTime;

    public final String getAppSource() {
        return this.appSource;
    }

    public final String getChannelName() {
        return this.channelName;
    }

    public final String getConfigKey() {
        return this.configKey;
    }

    public final String getConfigValue() {
        return this.configValue;
    }

    public final String getCreateTime() {
        return this.createTime;
    }

    public final int getDeleted() {
        return this.deleted;
    }

    public final int getId() {
        return this.id;
    }

    public final String getLastValues() {
        return this.lastValues;
    }

    public final String getName() {
        return this.name;
    }

    public final String getRemark() {
        return this.remark;
    }

    public final int getStatus() {
        return this.status;
    }

    public final int getType() {
        return this.type;
    }

    public final String getUpdateTime() {
        return this.updateTime;
    }

    public final void setAppSource(String appSource) {
        this.appSource = appSource;
    }

    public final void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public final void setConfigKey(String configKey) {
        this.configKey = configKey;
    }

    public final void setConfigValue(String configValue) {
        this.configValue = configValue;
    }

    public final void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public final void setDeleted(int deleted) {
        this.deleted = deleted;
    }

    public final void setId(int id) {
        this.id = id;
    }

    public final void setLastValues(String lastValues) {
        this.lastValues = lastValues;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public final void setRemark(String remark) {
        this.remark = remark;
    }

    public final void setStatus(int status) {
        this.status = status;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
