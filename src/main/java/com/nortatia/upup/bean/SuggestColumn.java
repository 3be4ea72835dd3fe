/*
 * Gson-mapped entry in a list of suggestions, holding an id, a SuggestionColumnType, a StyleMeta
 * and a list of expert UserMeta.
 */
package com.nortatia.upup.bean;

import com.google.gson.annotations.SerializedName;
import com.nortatia.upup.data.EnumData.SuggestionColumnType;

import java.io.Serializable;
import java.util.List;

public class SuggestColumn implements Serializable {

    private String id; // 板块ID
    /**
     * Gson turns the JSON type value into the enum; a value that matches no constant becomes null.
     */
    private SuggestionColumnType type; // 板块类型
    @SerializedName("style_meta")
    private StyleMeta styleMeta;
    /**
     * Null when the JSON has no expert key.
     */
    private List<UserMeta> expert; // 达人榜

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public SuggestionColumnType getType() {
        return type;
    }

    public void setType(SuggestionColumnType type) {
        this.type = type;
    }

    public StyleMeta getStyleMeta() {
        return styleMeta;
    }

    public void setStyleMeta(StyleMeta styleMeta) {
        this.styleMeta = styleMeta;
    }

    public List<UserMeta> getExpert() {
        return expert;
    }

    public void setExpert(List<UserMeta> expert) {
        this.expert = expert;
    }

}
