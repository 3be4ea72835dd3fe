/*
 * Holds a user profile as parsed from JSON: user meta, phone, age, renpin, a message mask and
 * three linked-account fields.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson bean for the signed-in user, read from the JSON key user_info and kept by SessionStore.
 */
public class UserInfo implements Serializable {

    @SerializedName(value = "user_meta")
    private UserMeta userMeta;
    private String phone;
    private String age;
    private String renpin;
    /**
     * A String, not a number, as parsed from message_mask; setMessageMask replaces it whole.
     */
    @SerializedName(value = "message_mask")
    private String messageMask;
    /**
     * qq, weixin and weibo have setters but no getters, so their values leave the object only when
     * it is serialized, by Gson or by Java serialization.
     */
    private String qq;
    private String weixin;
    private String weibo;

    public UserMeta getUserMeta() {
        return userMeta;
    }

    public void setUserMeta(UserMeta userMeta) {
        this.userMeta = userMeta;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAge() {
        return age;
    }

    public String getRenpin() {
        return renpin;
    }

    public String getMessageMask() {
        return messageMask;
    }

    public void setMessageMask(String messageMask) {
        this.messageMask = messageMask;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }

    public void setWeibo(String weibo) {
        this.weibo = weibo;
    }
}
