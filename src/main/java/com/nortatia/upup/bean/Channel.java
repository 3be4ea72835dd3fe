package com.nortatia.upup.bean;

import java.io.Serializable;

/**
 * Gson bean for a channel, the category a group plan belongs to.
 */
public class Channel implements Serializable {

    private String id;
    private String name;
    private String summary;
    private String thumb;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSummary() {
        return summary;
    }

    public String getThumb() {
        return thumb;
    }
}
