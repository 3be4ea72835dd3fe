/*
 * Robolectric tests of another user's personal page, signing users in with TestSupport and setting
 * up follows through TestSupport.post. open waits until the toolbar title shows the user's
 * nickname, and menuItems counts the options menu, which grows to one item once the user is
 * followed. The first test walks follow, unfollow, the friend request and the rows that open the
 * user's lists. The second checks the buttons for a mutual follow and for one's own page.
 */
package com.nortatia.upup.discover;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.MyStuffActivity;
import com.nortatia.upup.activity.OtherPersonCreatedStyleActivity;
import com.nortatia.upup.activity.OtherPersonJoinedStyleActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.bean.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OtherPersonalPageTest {

    /**
     * Returns only after the toolbar title equals the nickname, so the page's user info has
     * loaded.
     */
    private static OtherPersonalPageActivity open(UserInfo user) {
        OtherPersonalPageActivity page = Robolectric.buildActivity(OtherPersonalPageActivity.class,
                new Intent().putExtra("user_id", user.getUserMeta().getId())).setup().get();
        TestSupport.until(() -> user.getUserMeta().getNickname().equals(Api.text(page.findViewById(R.id.toolbar), R.id.toolbar_title)));
        return page;
    }

    /**
     * A page with no options menu counts as zero items.
     */
    private static int menuItems(OtherPersonalPageActivity page) {
        android.view.Menu menu = shadowOf(page).getOptionsMenu();
        return menu == null ? 0 : menu.size();
    }

    @Test
    public void followUnfollowAddAsFriendAndTheRows() {
        UserInfo other = TestSupport.newAccount("小王");
        TestSupport.signIn("访客");
        OtherPersonalPageActivity page = open(other);
        assertTrue(page.findViewById(R.id.imageview_sex).isSelected());
        assertEquals(View.GONE, page.findViewById(R.id.imageview_vip).getVisibility());
        // Before any follow, the button offers to follow and the menu is empty.
        assertEquals("关注他", Api.text(page.getWindow().getDecorView(), R.id.textview_care_him));
        assertEquals(0, menuItems(page));

        View care = page.findViewById(R.id.llayout_care_about_him);
        // Following shows the success toast, turns the button into a disabled followed label and
        // adds one menu item.
        care.performClick();
        TestSupport.until(() -> "关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", Api.text(care, R.id.textview_care_him));
        assertFalse(care.isClickable());
        assertEquals(1, menuItems(page));

        // The settings item shows the private morePopup. Its unfollow entry dismisses the popup
        // and returns the button and menu to their state before the follow.
        shadowOf(page).clickMenuItem(R.id.action_settings);
        PopupWindow more = ReflectionHelpers.getField(page, "morePopup");
        assertTrue(more.isShowing());
        more.getContentView().findViewById(R.id.textview_cancel_concern).performClick();
        TestSupport.until(() -> "取消关注成功！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(more.isShowing());
        assertEquals("关注他", Api.text(care, R.id.textview_care_him));
        assertTrue(care.isClickable());
        assertEquals(0, menuItems(page));

        // The add-friend button sends a request and confirms it with a toast.
        page.findViewById(R.id.llayout_add_friend).performClick();
        TestSupport.until(() -> "已成功发送请求！".equals(ShadowToast.getTextOfLatestToast()));

        // a row that names the user opens nothing while the user's info is missing
        OtherPersonalPageActivity unknown = Robolectric.buildActivity(OtherPersonalPageActivity.class,
                new Intent().putExtra("user_id", "0")).setup().get();
        // On a page whose user info never loads, a tap on the stuffs row starts nothing.
        unknown.findViewById(R.id.rlayout_stuffs).performClick();
        assertEquals(null, shadowOf(unknown).getNextStartedActivity());

        // (following and fans: MessagesAndFriendsTest)
        Class<?>[] screens = {OtherPersonJoinedStyleActivity.class, OtherPersonCreatedStyleActivity.class, MyStuffActivity.class};
        // rows and screens line up by index: each row opens its screen with the shown user's id.
        int[] rows = {R.id.rlayout_has_joined, R.id.rlayout_has_created, R.id.rlayout_stuffs};
        for (int i = 0; i < rows.length; i++) {
            page.findViewById(rows[i]).performClick();
            Intent next = shadowOf(page).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
            assertEquals(other.getUserMeta().getId(), next.getStringExtra("user_id"));
        }
    }

    @Test
    public void theButtonsFollowTheRelation() {
        UserInfo friend = TestSupport.signIn("好友");
        UserInfo me = TestSupport.signIn("我");
        // Each user follows the other, with sign-ins switched between posts, and the viewer is
        // signed in again last.
        TestSupport.post("do_concern_user", "userid", friend.getUserMeta().getId());
        TestSupport.signIn(friend);
        TestSupport.post("do_concern_user", "userid", me.getUserMeta().getId());
        TestSupport.signIn(me);

        OtherPersonalPageActivity page = open(friend);
        View root = page.getWindow().getDecorView();
        // Toward that friend the follow button shows followed and the add-friend button shows
        // applied, neither is clickable, and the menu has one item.
        assertEquals("已关注", Api.text(root, R.id.textview_care_him));
        assertFalse(page.findViewById(R.id.llayout_care_about_him).isClickable());
        assertEquals("已申请", Api.text(root, R.id.textview_add_friend));
        assertFalse(page.findViewById(R.id.llayout_add_friend).isClickable());
        assertEquals(1, menuItems(page));

        OtherPersonalPageActivity self = open(me);
        // On one's own page the action buttons are gone.
        assertEquals(View.GONE, self.findViewById(R.id.llayout_action).getVisibility());
    }
}
