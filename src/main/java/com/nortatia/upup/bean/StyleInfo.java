/*
 * Gathers one plan as parsed from JSON: its StyleMeta, progress, judged flag, subscribe mask,
 * score, cover URL, summary with its image URLs, task list, channel and tags. Setters exist for
 * the parts that can change after parsing: meta, mask, cover URL, summary, summary images, tasks
 * and channel. Progress, the judged flag, score and tag are read-only.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson bean for a plan with its details, read from style_info and style_info_list.
 */
public class StyleInfo implements Serializable {

    @SerializedName(value = "style_meta")
    private StyleMeta styleMeta;
    private String progress;
    @SerializedName(value = "has_judged")
    private boolean hasJudged;
    @SerializedName(value = "subscribe_mask")
    private int subscribeMask;
    private String score;
    @SerializedName(value = "image_url")
    private String imageUrl;
    private String summary;
    @SerializedName(value = "summary_images")
    private List<String> summaryImages;
    @SerializedName(value = "task_info")
    private List<TaskInfo> taskInfo;
    private Channel channel;
    private List<String> tag;

    public StyleMeta getStyleMeta() {
        return styleMeta;
    }

    public void setStyleMeta(StyleMeta styleMeta) {
        this.styleMeta = styleMeta;
    }

    public String getProgress() {
        return progress;
    }

    public boolean isHasJudged() {
        return hasJudged;
    }

    public int getSubscribeMask() {
        return subscribeMask;
    }

    public void setSubscribeMask(int subscribeMask) {
        this.subscribeMask = subscribeMask;
    }

    public String getScore() {
        return score;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public List<String> getSummaryImages() {
        return summaryImages;
    }

    public void setSummaryImages(List<String> summaryImages) {
        this.summaryImages = summaryImages;
    }

    public List<TaskInfo> getTaskInfo() {
        return taskInfo;
    }

    public void setTaskInfo(List<TaskInfo> taskInfo) {
        this.taskInfo = taskInfo;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    public List<String> getTag() {
        return tag;
    }
}
