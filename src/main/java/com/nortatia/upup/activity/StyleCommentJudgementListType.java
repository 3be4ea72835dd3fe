/*
 * Gson type token for List<JudgementInfo>, so a list callback can parse a JSON array into
 * judgements.
 */
package com.nortatia.upup.activity;

import com.google.gson.reflect.TypeToken;
import com.nortatia.upup.bean.JudgementInfo;

import java.util.List;

class StyleCommentJudgementListType extends TypeToken<List<JudgementInfo>> {

    final StyleCommentActivity activity;

    StyleCommentJudgementListType(StyleCommentActivity activity) {
        this.activity = activity;
    }
}
