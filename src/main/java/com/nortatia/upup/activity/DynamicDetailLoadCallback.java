/*
 * Loads the detail screen of one dynamic. onStart shows the loading view, the parsed response is
 * bound by bindDetail, and a failure shows the message and hides loading. bindDetail fills the
 * reply list, the author header, the optional picture and the praise and reply counters. It then
 * wires one DetailActionClickListener to the praise, reply and submit views.
 */
package com.nortatia.upup.activity;

import android.text.TextUtils;
import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.util.ToastUtils;

class DynamicDetailLoadCallback extends ObjectApiCallback<DynamicDetailedActivity.DynamicDetailResponse> {

    final DynamicDetailedActivity activity;

    DynamicDetailLoadCallback(DynamicDetailedActivity activity, Class<DynamicDetailedActivity.DynamicDetailResponse> responseClass, String jsonKey) {
        super(responseClass, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(DynamicDetailedActivity.DynamicDetailResponse response) {
        bindDetail(response);
    }

    @Override
    public void onStart() {
        super.onStart();
        activity.showLoading();
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        ToastUtils.showShort(activity, msg);
        activity.hideLoading();
    }

    public void bindDetail(DynamicDetailedActivity.DynamicDetailResponse response) {
        activity.hideLoading();
        // replyList must not be null. When it is empty, only the no-comment text is shown and the
        // adapter keeps whatever items it held before.
        if (response.replyList.size() == 0) {
            activity.noCommentText.setVisibility(View.VISIBLE);
        } else {
            activity.noCommentText.setVisibility(View.GONE);
            activity.replyAdapter.setItems(response.replyList);
            activity.replyAdapter.notifyDataSetChanged();
        }

        //添加动态信息
        DynamicInfo info = response.dynamicInfo;
        // Without dynamicInfo, the header views keep their earlier contents and no click listeners
        // are attached.
        if (info != null) {
            UserMeta meta = info.getUserMeta();
            activity.nameText.setText(meta.getNickname());
            // The badge is visible only for the DA_REN title; any other title, including null,
            // hides it.
            activity.vipIcon.setVisibility(meta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);

            activity.contentText.setText(info.getContent());

            activity.timeText.setText(TimeFormatter.formatPostTime(activity, info.getTimestamp()));

            AppNavigator.loadAvatar(activity.icon, meta.getImageThumb());
            activity.icon.setOnClickListener(new DetailAvatarClickListener(this, meta));

            EnumData.MediaType mediaType = info.getMediaType();
            String mediaUrl = info.getMediaUrl();
            // The picture shows only for an image type with a URL; the constant-first equals also
            // handles a null media type.
            if (!EnumData.MediaType.IMAGE.equals(mediaType) || TextUtils.isEmpty(mediaUrl)) {
                activity.dynamicPic.setVisibility(View.GONE);
            } else {
                activity.dynamicPic.setVisibility(View.VISIBLE);
                activity.app.getBitmapUtils().display(activity.dynamicPic, mediaUrl);
                activity.dynamicPic.setOnClickListener(new MediaClickListener(this, info));
            }

            // A single listener serves all three views below; it tells them apart by view id and
            // reads this info when praising.
            DetailActionClickListener actionListener = new DetailActionClickListener(this, info);
            activity.praiseText.setText(String.valueOf(info.getPraiseNum()));
            activity.praiseIcon.setImageResource(info.isPraised() ? R.drawable.praise_std
                    : R.drawable.praise_normal);
            // Concatenating with an empty string turns the reply count into a String, so setText
            // never treats it as a resource id.
            activity.replyText.setText(info.getReplyNum() + "");

            activity.praiseLayout.setOnClickListener(actionListener);
            activity.replyLayout.setOnClickListener(actionListener);
            activity.commentSubmit.setOnClickListener(actionListener);
        }
    }

}
