/*
 * Groups the enums that Gson reads and writes in the beans. Each constant's @SerializedName gives
 * its JSON string, which differs from the constant's Java name and from its toString.
 */
package com.nortatia.upup.data;

import com.google.gson.annotations.SerializedName;

/**
 * The enums of the beans. The server sends and the app writes their names in lower case.
 */
public class EnumData {

    /**
     * Gson turns a JSON string that matches none of these names into null rather than failing, so
     * callers must allow a null Sex, and likewise for the other enums.
     */
    public enum Sex {
        @SerializedName("male") MALE,
        @SerializedName("female") FEMALE
    }

    public enum Relation {
        @SerializedName("self") SELF,
        @SerializedName("friend") FRIEND,
        @SerializedName("concern") CONCERN,
        @SerializedName("fans") FANS,
        @SerializedName("nothing") NOTHING
    }

    public enum UserTitle {
        @SerializedName("da_ren") DA_REN
    }

    public enum MediaType {
        /**
         * NULL stands for the JSON string "null", not for JSON null. A missing or null field still
         * parses as a Java null.
         */
        @SerializedName("null") NULL,
        @SerializedName("image") IMAGE
    }

    public enum StuffType {
        @SerializedName("app") APP,
        @SerializedName("thing") THING,
        @SerializedName("text") TEXT,
        @SerializedName("video") VIDEO
    }

    public enum MessageType {
        @SerializedName("reply") REPLY,
        @SerializedName("apply_friend") APPLY_FRIEND,
        @SerializedName("applied_friend") APPLIED_FRIEND,
        @SerializedName("ignore_apply_friend") IGNORE_APPLY_FRIEND,
        @SerializedName("concern") CONCERN,
        @SerializedName("update") UPDATE,
        @SerializedName("praise_dynamic") PRAISE_DYNAMIC,
        @SerializedName("praise_judge") PRAISE_JUDGE,
        @SerializedName("audit") AUDIT,
        @SerializedName("web") WEB,
        @SerializedName("notice") NOTICE
    }

    public enum TaskInfoMode {
        @SerializedName("everyday") EVERYDAY,
        @SerializedName("nextdays") NEXTDAYS,
        @SerializedName("perweek") PERWEEK,
        @SerializedName("permonth") PERMONTH
    }

    public enum SuggestionColumnType {
        @SerializedName("style") STYLE,
        @SerializedName("expert") EXPERT
    }
}
