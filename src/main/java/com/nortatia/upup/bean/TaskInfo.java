/*
 * Describes one scheduled task of a plan as parsed from JSON: a title, a TaskInfoMode, a list of
 * day numbers, an hour and minute, a tip, the attached stuff items and an effect time. Everything
 * except the id and effect time can be set after parsing.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.TaskInfoMode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Gson bean for a task of a plan: what to do, on which days and at what time.
 */
public class TaskInfo implements Serializable {

    private String id;
    private String title;
    private TaskInfoMode mode;
    /**
     * Day numbers as Integer objects; the list is null if the JSON has no day key.
     */
    private List<Integer> day;
    private int hour;
    private int minute;
    private String tip;
    /**
     * Declared as ArrayList, so Gson builds an ArrayList of StuffInfo here.
     */
    private ArrayList<StuffInfo> stuffs;
    @SerializedName(value = "effect_time")
    private int effectTime;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public TaskInfoMode getMode() {
        return mode;
    }

    public void setMode(TaskInfoMode mode) {
        this.mode = mode;
    }

    public List<Integer> getDay() {
        return day;
    }

    public void setDay(List<Integer> day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public ArrayList<StuffInfo> getStuffs() {
        return stuffs;
    }

    public void setStuffs(ArrayList<StuffInfo> stuffs) {
        this.stuffs = stuffs;
    }

    public int getEffectTime() {
        return effectTime;
    }
}
