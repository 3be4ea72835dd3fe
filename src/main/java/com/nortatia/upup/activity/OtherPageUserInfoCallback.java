/*
 * Binds another user's fetched profile to the personal page. The reply is parsed into a UserInfo,
 * stored on the activity, and used to fill the title, avatar, sex mark, badge and the follow and
 * add-friend buttons. On the viewer's own profile the action row is hidden. Otherwise the relation
 * sets three flags, and those flags drive the button states. Request failures are ignored.
 */
package com.nortatia.upup.activity;

import android.view.View;

import com.lidroid.xutils.exception.HttpException;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.http.ObjectApiCallback;
import com.nortatia.upup.util.AppNavigator;

class OtherPageUserInfoCallback extends ObjectApiCallback {
    final OtherPersonalPageActivity activity;

    /**
     * clazz and jsonKey go to ObjectApiCallback. onObject casts its result to UserInfo, so clazz
     * must produce UserInfo objects or the cast fails.
     */
    OtherPageUserInfoCallback(OtherPersonalPageActivity activity, Class clazz, String jsonKey) {
        super(clazz, jsonKey);
        this.activity = activity;
    }

    @Override
    public void onObject(Object o) {
        bindUserInfo((UserInfo) o);
    }

    @Override
    public void onFailure(HttpException e, String strMsg) {
        // do nothing
    }

    public void bindUserInfo(final UserInfo userInfo) {
        activity.userInfo = userInfo;
        activity.userMeta = activity.userInfo.getUserMeta();

        activity.setTitle(activity.userMeta.getNickname());
        AppNavigator.loadAvatar(activity.userIconView, activity.userInfo.getUserMeta().getImageThumb());
        // The selected state marks a male user; any other sex leaves it unselected.
        activity.sexView.setSelected(activity.userMeta.getSex() == EnumData.Sex.MALE);
        activity.vipView.setVisibility(activity.userMeta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
        EnumData.Relation relation = activity.userMeta.getRelation();

        if (relation == EnumData.Relation.SELF) {
            // 是自己，隐藏关注相关views
            activity.actionLayout.setVisibility(View.GONE);
        } else {
            // Worked case: FANS gives isFriend and isConcerned both true, so the care button is
            // clickable and add friend is offered. CONCERN gives isFriend false, isConcerned true
            // and showMoreMenu true. FRIEND gives isFriend and isConcerned both false, so both
            // buttons are locked.
            activity.isFriend = (relation == EnumData.Relation.FANS || relation == EnumData.Relation.NOTHING);
            activity.isConcerned = (activity.isFriend || relation == EnumData.Relation.CONCERN);
            activity.showMoreMenu = relation == EnumData.Relation.CONCERN || relation == EnumData.Relation.FRIEND;

            if (activity.isFriend) {
                activity.careText.setText(R.string.care_about_him);
                activity.careLayout.setClickable(true);
            } else {
                activity.concernIconView.setVisibility(View.GONE);
                activity.careText.setText(activity.getString(R.string.concern));
                activity.careLayout.setClickable(false);
            }

            if (activity.isConcerned) {
                activity.textAddFriend.setText(R.string.add_friend);
                activity.addFriendLayout.setClickable(true);
            } else {
                activity.addFriendIcon.setVisibility(View.GONE);
                activity.textAddFriend.setText(R.string.had_added_friend);
                activity.addFriendLayout.setClickable(false);
            }

            // The menu is rebuilt only when it should gain the extra items; a false flag never
            // triggers invalidation here.
            if (activity.showMoreMenu) {
                activity.invalidateOptionsMenu();
            }
        }
    }
}
