/*
 * Shows the signed-in user's profile summary and a menu of entries to other screens. After init it
 * copies the user info from the app object into the header views, then requests the friend-dynamic
 * count for that user, and MoreCountCallback handles the reply. onUserInfoChanged repeats the
 * header refresh. Row clicks open the matching activity, the rating row opens the app's market
 * page, and the options menu leads to settings.
 */
package com.nortatia.upup.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppLauncher;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;

public class MoreActivity extends DoubleBackExitActivity {

    @ViewInject(R.id.imageview_user_icon)
    private ImageView userIconView;

    @ViewInject(R.id.textview_user_name)
    private TextView userNameView;

    @ViewInject(R.id.textview_quality_value)
    private TextView qualityView;

    @ViewInject(R.id.imageview_sex)
    private ImageView sexIconView;

    @ViewInject(R.id.imageview_vip)
    private ImageView vipIconView;

    @ViewInject(R.id.textview_friend_dynamic)
    TextView friendDynamicView;

    private UserMeta userMeta;

    private UserInfo userInfo;

    @Override
    public void initView() {
        setContentView(R.layout.activity_more);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        // refreshUserInfo must run first because it sets userInfo, which loadFriendDynamicCount
        // dereferences to build its uid parameter.
        refreshUserInfo();
        loadFriendDynamicCount();
    }

    /**
     * Overrides the base hook to report that this screen does not require login.
     */
    protected boolean isLoginRequired() {
        return false;
    }

    public void viewclick(View v) {
        switch (v.getId()) {
            // 用户信息
            case R.id.rlayout_user:
                startActivity(new Intent(this, UserInfoActivity.class));
                break;
            // 我的好友
            case R.id.rlayout_my_friend: {
                Intent intent = new Intent(this, MyFriendsActivity.class);
                // MyFriendsActivity reads this user_id extra as the owner of the lists it shows.
                intent.putExtra("user_id", getLoginUserId());
                startActivity(intent);
                break;
            }
            case R.id.rlayout_friends_dynamic:
                startActivity(new Intent(this, DynamicListActivity.class));
                break;
            case R.id.rlayout_my_stuff:
                startActivity(new Intent(this, MyStuffActivity.class));
                break;
            // 问题或者建议
            case R.id.rlayout_questions_or_advices:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            // 去评分
            case R.id.rlayout_appraise:
                // The market is opened only when AppNavigator.isFastClick returns false, and it is
                // keyed by this app's package name.
                if (!AppNavigator.isFastClick()) {
                    AppLauncher.openMarket(this, "com.nortatia.upup");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_more, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Settings is handled here and reports the event as consumed, while any other item falls
        // through to the base handling.
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingActivity.class));
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loadFriendDynamicCount() {
        //获取我的好友动态提醒数量
        String url = NetworkUtils.buildApiUrl("get_dynamic_count_by_friend");
        com.lidroid.xutils.http.RequestParams params = new com.lidroid.xutils.http.RequestParams();
        // The uid query value is the id from the cached user's UserMeta, turned into a string.
        params.addQueryStringParameter("uid", String.valueOf(userInfo.getUserMeta().getId()));
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new MoreCountCallback(this));
    }

    @Override
    protected void onUserInfoChanged() {
        super.onUserInfoChanged();
        // After the base class reacts, the header views are rebuilt from the app's current user
        // info, but the friend count is not reloaded.
        refreshUserInfo();
    }

    private void refreshUserInfo() {
        // Both cached fields are replaced from the app object on every refresh, so other methods
        // see the latest user.
        userInfo = app.getUserInfo();
        userMeta = userInfo.getUserMeta();
        AppNavigator.loadAvatar(userIconView, userInfo.getUserMeta().getImageThumb());
        userNameView.setText(userInfo.getUserMeta().getNickname());
        qualityView.setText(getString(R.string.quality_value, userInfo.getRenpin()));
        // Each icon is selected when its condition holds, sex is MALE or title is DA_REN, and
        // unselected otherwise.
        sexIconView.setSelected(userMeta.getSex() == EnumData.Sex.MALE);
        vipIconView.setSelected(userMeta.getTitle() == EnumData.UserTitle.DA_REN);
    }
}
