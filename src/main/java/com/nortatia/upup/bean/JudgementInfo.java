/*
 * Gson data holder for one judgement. Its snake_case keys map through SerializedName. The praise
 * count and praised flag are the only values that can change after parsing.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for a judgement (a comment with a score) on a plan.
 */
public class JudgementInfo implements Serializable {

    private String id;
    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    /**
     * Gson leaves this at 0 when the reply has no score.
     */
    private int score;
    private String content;
    private long timestamp;
    /**
     * Kept as a String, as in DynamicInfo.
     */
    @SerializedName(value = "praise_num")
    private String praiseNum;
    @SerializedName(value = "is_praised")
    private boolean isPraised;

    public String getId() {
        return id;
    }

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public int getScore() {
        return score;
    }

    public String getContent() {
        return content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getPraiseNum() {
        return praiseNum;
    }

    /**
     * Changes only this local object.
     */
    public void setPraiseNum(String praiseNum) {
        this.praiseNum = praiseNum;
    }

    public boolean isPraised() {
        return isPraised;
    }

    public void setIsPraised(boolean isPraised) {
        this.isPraised = isPraised;
    }
}
