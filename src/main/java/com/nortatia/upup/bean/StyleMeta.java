/*
 * Gson-mapped description of a style, holding its author's UserMeta, follower count, period,
 * thumbnail, progress day and several boolean flags. The follower count and period are kept as
 * strings: the convenience constructor converts its int and long arguments with String.valueOf, so
 * a followCount of 12 becomes "12". Booleans default to false.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StyleMeta implements Serializable {

    private String id;
    private String name;
    /**
     * The JSON key author_meta is stored here, so getUserMeta returns the author.
     */
    @SerializedName(value = "author_meta")
    private UserMeta userMeta;
    @SerializedName(value = "follow_count")
    private String followCount;
    /**
     * The initializer runs through the no-arg constructor that Gson uses, so JSON without a period
     * key keeps "30"; the eight-argument constructor overwrites it.
     */
    private String period = "30"; // 适合时长
    @SerializedName(value = "image_thumb")
    private String imageThumb;
    @SerializedName(value = "is_suggested")
    private boolean isSuggested;
    @SerializedName(value = "is_followed")
    private boolean isFollowed;
    @SerializedName(value = "is_private")
    private boolean isPrivate; // 标记是否是私人计划
    @SerializedName(value = "is_group")
    private boolean isGroup; // 组队
    @SerializedName(value = "is_best")
    private boolean isBest; // 最优方案
    /**
     * Kept as a String, like followCount.
     */
    @SerializedName(value = "progress_day")
    private String progressDay;

    public StyleMeta() {

    }

    /**
     * Leaves isPrivate, isGroup and isBest false and progressDay null; a period of 30L gives "30",
     * the same as the field default.
     */
    public StyleMeta(String id, String name, UserMeta userMeta, int followCount, long period, String imageThumb, boolean isSuggested, boolean isFollowed) {
        this.id = id;
        this.name = name;
        this.userMeta = userMeta;
        this.followCount = String.valueOf(followCount);
        this.period = String.valueOf(period);
        this.imageThumb = imageThumb;
        this.isSuggested = isSuggested;
        this.isFollowed = isFollowed;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public void setUserMeta(UserMeta userMeta) {
        this.userMeta = userMeta;
    }

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getPeriod() {
        return period;
    }

    public void setPeriod(String period) {
        this.period = period;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public boolean isSuggested() {
        return isSuggested;
    }

    /**
     * The setters are named setIsX while the getters are isX; Gson uses the fields, so the JSON
     * keys remain is_suggested and the like.
     */
    public void setIsSuggested(boolean isSuggested) {
        this.isSuggested = isSuggested;
    }

    public boolean isFollowed() {
        return isFollowed;
    }

    public void setIsFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    public boolean isPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(boolean isPrivate) {
        this.isPrivate = isPrivate;
    }

    public boolean isGroup() {
        return isGroup;
    }

    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public boolean isBest() {
        return isBest;
    }

    public void setIsBest(boolean isBest) {
        this.isBest = isBest;
    }

    public String getProgressDay() {
        return progressDay;
    }

    public void setProgressDay(String progressDay) {
        this.progressDay = progressDay;
    }

}
