/*
 * Gson data holder for one dynamic. The snake_case JSON keys map to fields through SerializedName.
 * Only the praise count and the praised flag can change after parsing, through their setters.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.MediaType;

import java.io.Serializable;

/**
 * Gson bean for a dynamic (a post on a plan), read from dynamic_info and dynamic_info_list.
 */
public class DynamicInfo implements Serializable {

    private String id;
    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    @SerializedName(value = "style_meta")
    private StyleMeta styleMeta;
    private String content;
    private long timestamp;
    /**
     * Maps to the MediaType enum. Gson leaves it null when the value matches no constant.
     */
    @SerializedName(value = "media_type")
    private MediaType mediaType;
    @SerializedName(value = "media_url")
    private String mediaUrl;
    /**
     * Kept as a String, while replyNum is an int.
     */
    @SerializedName(value = "praise_num")
    private String praiseNum;
    @SerializedName(value = "reply_num")
    private int replyNum;
    /**
     * The boolean field is named isPraised, so its getter is isPraised() and its setter is
     * setIsPraised.
     */
    @SerializedName(value = "is_praised")
    private boolean isPraised;

    public String getId() {
        return id;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public StyleMeta getStyleMeta() {
        return styleMeta;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    /**
     * Changes only this local object, with no request to the server.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }
}
