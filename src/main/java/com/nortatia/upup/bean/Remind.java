/*
 * Gson-mapped record holding an id, a title, a tip, its StyleMeta, a list of StuffInfo, a check-in
 * flag, a timestamp and an effect time. Snake_case JSON keys are mapped to camelCase fields by
 * @SerializedName, and the other keys match the field names directly.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Remind implements Serializable {

    private String id;
    @SerializedName(value = "style_meta")
    private StyleMeta styleMeta;
    private String title;
    private String tip;
    /**
     * Null, not an empty list, when the JSON has no stuffs key.
     */
    private List<StuffInfo> stuffs;
    @SerializedName(value = "has_checkin")
    private boolean hasCheckin;
    /**
     * No unit conversion is done here; the value is kept as received.
     */
    private long timestamp;
    /** 提醒何时开始生效 */
    @SerializedName(value = "effect_time")
    private int effectTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public StyleMeta getStyleMeta() {
        return styleMeta;
    }

    public void setStyleMeta(StyleMeta styleMeta) {
        this.styleMeta = styleMeta;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public List<StuffInfo> getStuffs() {
        return stuffs;
    }

    public void setStuffs(List<StuffInfo> stuffs) {
        this.stuffs = stuffs;
    }

    public boolean isHasCheckin() {
        return hasCheckin;
    }

    public void setHasCheckin(boolean hasCheckin) {
        this.hasCheckin = hasCheckin;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public int getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(int effectTime) {
        this.effectTime = effectTime;
    }
}
