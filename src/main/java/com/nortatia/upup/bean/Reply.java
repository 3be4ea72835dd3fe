/*
 * Holds one reply as Gson fills it: its id, the replying user's meta from the user_meta key, the
 * text and a long timestamp. There are only getters, so every value comes from parsing.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for a reply to a dynamic, read from reply_list.
 */
public class Reply implements Serializable {

    private String id;
    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    private String content;
    private long timestamp;

    public String getId() {
        return id;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
