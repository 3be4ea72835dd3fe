/*
 * Gson data holder for one notice. It can carry a nested DynamicInfo or JudgementInfo, and each
 * stays null when its key is absent from the reply. type is the only field with a setter.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.MessageType;

import java.io.Serializable;

/**
 * Gson bean for a notice to the user, read from message_list.
 */
public class Message implements Serializable {

    private String id;
    /**
     * Parsed into the MessageType enum. An unmatched value leaves it null.
     */
    private MessageType type;
    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    private String content;
    private String url;
    private long timestamp;
    /**
     * Null when the reply has no dynamic_info key.
     */
    @SerializedName(value = "dynamic_info")
    private DynamicInfo dynamicInfo;
    /**
     * Null when the reply has no judgement_info key.
     */
    @SerializedName(value = "judgement_info")
    private JudgementInfo judgementInfo;

    public String getId() {
        return id;
    }

    public MessageType getType() {
        return type;
    }

    public void setType(MessageType type) {
        this.type = type;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public DynamicInfo getDynamicInfo() {
        return dynamicInfo;
    }

    public JudgementInfo getJudgementInfo() {
        return judgementInfo;
    }
}
