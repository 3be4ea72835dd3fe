/*
 * Gson-mapped summary of a user: id, nickname, sex, thumbnail, relation and title, typed with the
 * EnumData enums. Mail, StyleMeta and SuggestColumn embed it.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.Relation;
import com.nortatia.upup.data.EnumData.Sex;
import com.nortatia.upup.data.EnumData.UserTitle;

import java.io.Serializable;

public class UserMeta implements Serializable {

    private String id;
    private String nickname;
    /**
     * MALE after the no-arg constructor, which includes Gson when the sex key is absent; the
     * five-argument constructor stores whatever is passed, even null.
     */
    private Sex sex = Sex.MALE;
    @SerializedName(value = "image_thumb")
    private String imageThumb;
    private Relation relation;
    private UserTitle title;

    public UserMeta() {

    }

    /**
     * Does not set title, which stays null.
     */
    public UserMeta(String id, String nickname, Sex sex, String imageThumb, Relation relation) {
        this.id = id;
        this.nickname = nickname;
        this.sex = sex;
        this.imageThumb = imageThumb;
        this.relation = relation;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Sex getSex() {
        return sex;
    }

    public void setSex(Sex sex) {
        this.sex = sex;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public void setImageThumb(String imageThumb) {
        this.imageThumb = imageThumb;
    }

    public Relation getRelation() {
        return relation;
    }

    public void setRelation(Relation relation) {
        this.relation = relation;
    }

    public UserTitle getTitle() {
        return title;
    }

    public void setTitle(UserTitle title) {
        this.title = title;
    }

}
