/*
 * Gson-mapped data holder for a mail item: a UserMeta, text content, and media described by a
 * MediaType and a URL. Serializable, so it can be written with Java serialization, for example
 * into an Intent extra.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.MediaType;

import java.io.Serializable;

public class Mail implements Serializable {

    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    private String content;
    @SerializedName(value = "media_type")
    private MediaType mediaType;
    @SerializedName(value = "media_url")
    private String mediaUrl;

    /**
     * Leaves every field null until setters or Gson fill them.
     */
    public Mail() {

    }

    public Mail(UserMeta userMeta, String content, MediaType mediaType, String mediaUrl) {
        this.userMeta = userMeta;
        this.content = content;
        this.mediaType = mediaType;
        this.mediaUrl = mediaUrl;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public void setUserMeta(UserMeta userMeta) {
        this.userMeta = userMeta;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public MediaType getMediaType() {
        return mediaType;
    }

    public void setMediaType(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public void setMediaUrl(String mediaUrl) {
        this.mediaUrl = mediaUrl;
    }

}
