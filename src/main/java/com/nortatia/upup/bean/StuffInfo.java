/*
 * Carries one stuff item as parsed from JSON, with getters for its id, name, type, URL, full and
 * thumbnail image and entrance. The one setter attaches a drawable that is loaded later for
 * display.
 */
package com.nortatia.upup.bean;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.StuffType;

import java.io.Serializable;

/**
 * Gson bean for a stuff (app, thing, text or video). The drawable is shown only and never serialized.
 */
public class StuffInfo implements Serializable {

    private String id;
    private String name;
    private StuffType type;
    private String url;
    private String image;
    @SerializedName(value = "image_thumb")
    private String imageThumb;
    private String entrance;
    /**
     * Transient, so both Gson and Java serialization skip it; a Drawable is not Serializable.
     * After parsing or deserializing, this field is null until setImageDrawable runs.
     */
    private transient Drawable imageDrawable;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public StuffType getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getImageThumb() {
        return imageThumb;
    }

    public String getEntrance() {
        return entrance;
    }

    public Drawable getImageDrawable() {
        return imageDrawable;
    }

    public void setImageDrawable(Drawable imageDrawable) {
        this.imageDrawable = imageDrawable;
    }
}
