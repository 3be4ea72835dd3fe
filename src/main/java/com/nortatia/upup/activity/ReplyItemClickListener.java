/*
 * Prepares the comment box to answer a tapped reply in the dynamic's detail list. It focuses the
 * box, sets the hint to "reply" plus the replier's nickname, records the reply as the target and
 * opens the keyboard.
 */
package com.nortatia.upup.activity;

import android.view.View;
import android.widget.AdapterView;

import com.nortatia.upup.bean.Reply;
import com.nortatia.upup.util.KeyboardUtils;

class ReplyItemClickListener implements AdapterView.OnItemClickListener {

    final DynamicDetailedActivity activity;

    ReplyItemClickListener(DynamicDetailedActivity dynamicDetailedActivity) {
        this.activity = dynamicDetailedActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The box is made focusable in both modes before requestFocus, because Android gives no
        // focus to a view that is not focusable.
        activity.commentEdit.setFocusable(true);
        activity.commentEdit.setFocusableInTouchMode(true);
        activity.commentEdit.requestFocus();
        Reply reply = (Reply) adapterView.getItemAtPosition(i);
        activity.commentEdit.setHint("回复 " + reply.getUserMeta().getNickname());
        // replyId plus isReplyToDynamic false marks the next comment as a reply to this reply,
        // not to the dynamic.
        activity.replyId = reply.getId();
        activity.isReplyToDynamic = false;
        KeyboardUtils.showKeyboard(activity.commentEdit, activity);
    }
}
