/*
 * Robolectric tests that set up accounts, follows, friend requests, posts, replies and praise
 * through the server API, then open the messages, friends and person-list screens and check their
 * rows, taps and launched intents. Each test starts signed in as 小明, whose account is kept in
 * `me`, and most API calls aim at that account's id. Lists fill after the server answers, so the
 * tests wait with TestSupport.idleUntil until the expected row count appears before asserting
 * anything. The helpers id, start and shown are package-visible static methods.
 */
package com.nortatia.upup.main;

import static com.nortatia.upup.main.MainScreenTest.start;
import static com.nortatia.upup.main.MainScreenTest.text;
import static com.nortatia.upup.main.MainTabsTest.row;
import static com.nortatia.upup.main.MainTabsTest.rowText;
import static com.nortatia.upup.main.MainTabsTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.R;
import com.nortatia.upup.TestSupport;
import com.nortatia.upup.activity.DirectMessageActivity;
import com.nortatia.upup.activity.DynamicDetailedActivity;
import com.nortatia.upup.activity.MessageActivity;
import com.nortatia.upup.activity.MyFriendsActivity;
import com.nortatia.upup.activity.OtherPersonalPageActivity;
import com.nortatia.upup.activity.PersonListActivity;
import com.nortatia.upup.bean.UserInfo;
import com.nortatia.upup.view.SlidingTabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The messages screen and the friends lists. */
@RunWith(RobolectricTestRunner.class)
public class MessagesAndFriendsTest {
    /**
     * The account signed in before each test; the tests read its id as the target of follows,
     * requests and replies.
     */
    private UserInfo me;

    @Before
    public void signIn() {
        me = TestSupport.signIn("小明");
    }

    /**
     * The server id of an account, which is the value sent as "userid" and compared with the
     * "user_id" extra of launched pages.
     */
    static String id(UserInfo user) {
        return user.getUserMeta().getId();
    }

    /**
     * Extras are read as key/value pairs, so ("user_id", x) puts one string extra; an odd count
     * makes extras[i + 1] throw. Calls to start inside this class resolve to this method, not the
     * statically imported one, because a method declared in the class hides the import. setup()
     * drives the activity through creation to resumed, so its views exist and its loading has
     * begun.
     */
    static <T extends Activity> T start(Class<T> screen, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Returns null for a hidden label rather than its text, so a test can tell a result label that
     * is not shown from one showing some text.
     */
    static String shown(View row, int id) {
        TextView view = row.findViewById(id);
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    @Test
    public void messagesShowEachKindAcceptOrIgnoreRequestsOpenTheSenderOrTheDynamic() throws Exception {
        // The fan follows both me and the bystander; the bystander's single follow message is read
        // back at the end of this test.
        UserInfo fan = TestSupport.newAccount("粉丝");
        Api.as(fan, "do_concern_user", "userid", id(me));
        UserInfo bystander = TestSupport.newAccount("旁人");
        Api.as(fan, "do_concern_user", "userid", id(bystander));
        // Two friend requests to me; the first sender's row is accepted and the second's ignored
        // below.
        UserInfo first = TestSupport.newAccount("申请一");
        Api.as(first, "apply_friend", "userid", id(me));
        Api.as(TestSupport.newAccount("申请二"), "apply_friend", "userid", id(me));
        // The dynamic is posted on a 跑步 plan, and its id is later matched against the "dynamic_id"
        // extra of the opened detail screen.
        String dynamic = Api.as(me, "post_dynamic", "styleid", Api.plan(me, "跑步"), "content", "跑完了")
                .getJSONObject("dynamic_info").getString("id");
        UserInfo friend = TestSupport.newAccount("朋友");
        Api.as(friend, "reply_dynamic", "dynamicid", dynamic, "content", "加油");
        Api.as(friend, "praise_dynamic", "dynamicid", dynamic, "praise", "true");

        DirectMessageActivity messages = start(DirectMessageActivity.class);
        ListView list = messages.findViewById(R.id.listview_direct_message);
        // Five messages: praise, reply, two requests and one follow. Rows run newest first, as the
        // asserted order shows: the praise at 0, the reply at 1, the second request at 2, the
        // first request at 3 and the follow at 4.
        TestSupport.idleUntil(() -> rows(list) == 5);
        assertEquals("朋友", rowText(list, 0, R.id.item_name));
        assertEquals("给你点了赞", rowText(list, 0, R.id.item_content));
        assertEquals("跑完了", rowText(list, 0, R.id.item_dynamic_content));
        assertEquals("回复了你：加油", rowText(list, 1, R.id.item_content));
        assertEquals("请求加你为好友！", rowText(list, 2, R.id.item_content));
        assertEquals("关注了你！", rowText(list, 4, R.id.item_content));

        // Accepting waits for the result label, since it appears only after the server has
        // answered; the agree and ignore buttons are then hidden.
        View accepted = row(list, 3);
        accepted.findViewById(R.id.button_agree).performClick();
        TestSupport.idleUntil(() -> "已同意".equals(shown(accepted, R.id.textview_result)));
        assertEquals(View.GONE, accepted.findViewById(R.id.llayout_apply_friend_button).getVisibility());
        // Ignoring is asserted right after the click with no wait, so its label is set at once.
        View ignored = row(list, 2);
        ignored.findViewById(R.id.button_ignore).performClick();
        assertEquals("已忽略", shown(ignored, R.id.textview_result));

        // Tapping the follower's icon opens that person's page with their id as "user_id".
        row(list, 4).findViewById(R.id.item_icon).performClick();
        Intent next = shadowOf(messages).getNextStartedActivity();
        assertEquals(OtherPersonalPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id(fan), next.getStringExtra("user_id"));
        // Tapping a reply row opens the dynamic that was replied to.
        row(list, 1).performClick();
        next = shadowOf(messages).getNextStartedActivity();
        assertEquals(DynamicDetailedActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(dynamic, next.getStringExtra("dynamic_id"));

        // A new follow and a fresh screen give six rows with the newcomer at 0. The earlier
        // results sit one place lower, at 4 and 3, so accepted and ignored states outlive the
        // screen. After settle the count is still 6, so finishing every load adds no duplicate
        // rows.
        Api.as(TestSupport.newAccount("新粉丝"), "do_concern_user", "userid", id(me));
        DirectMessageActivity again = start(DirectMessageActivity.class);
        ListView merged = again.findViewById(R.id.listview_direct_message);
        TestSupport.idleUntil(() -> rows(merged) == 6);
        assertEquals("新粉丝", rowText(merged, 0, R.id.item_name));
        assertEquals("已同意", shown(row(merged, 4), R.id.textview_result));
        assertEquals("已忽略", shown(row(merged, 3), R.id.textview_result));
        TestSupport.settle();
        assertEquals(6, rows(merged));

        // after another account's newer messages on this phone, mine show again with no empty note
        UserInfo other = TestSupport.signIn("小红");
        // Another account gets a newer message on the same device before switching back to me.
        Api.as(TestSupport.newAccount("小红的粉丝"), "do_concern_user", "userid", id(other));
        ListView others = start(DirectMessageActivity.class).findViewById(R.id.listview_direct_message);
        TestSupport.idleUntil(() -> rows(others) == 1);
        // Back as me, all six rows show and the empty-message note stays hidden, even though the
        // other account's message is newer.
        TestSupport.signIn(me);
        DirectMessageActivity mine = start(DirectMessageActivity.class);
        TestSupport.settle();
        assertEquals(6, rows(mine.findViewById(R.id.listview_direct_message)));
        assertEquals(View.GONE, mine.findViewById(R.id.textview_no_message).getVisibility());

        // an account whose messages are older than the others' on this phone still gets them
        TestSupport.signIn(bystander);
        // The bystander's only message is the fan's follow, made before all of the others, yet it
        // still arrives.
        ListView theirs = start(DirectMessageActivity.class).findViewById(R.id.listview_direct_message);
        TestSupport.idleUntil(() -> rows(theirs) == 1);
    }

    @Test
    public void aPraisedJudgementShowsItsTextOpensNothingAndLeavesNoStaleRow() throws Exception {
        // The judgement is posted on the same plan as the two dynamics below.
        String plan = Api.plan(me, "跑步");
        String judgement = Api.as(me, "post_judgement", "styleid", plan, "score", "9", "content", "好计划")
                .getJSONObject("judgement_info").getString("id");
        UserInfo friend = TestSupport.newAccount("朋友");
        // The first dynamic has an image type but an empty media_url. The second has a real image
        // path. The friend replies to each of them.
        Api.as(friend, "reply_dynamic", "content", "好", "dynamicid", Api.as(me, "post_dynamic", "styleid", plan,
                "content", "没有图", "media_type", "image", "media_url", "").getJSONObject("dynamic_info").getString("id"));
        Api.as(friend, "reply_dynamic", "content", "加油", "dynamicid", Api.as(me, "post_dynamic", "styleid", plan,
                "content", "跑完了", "media_type", "image", "media_url", "/images/1").getJSONObject("dynamic_info").getString("id"));
        Api.as(friend, "praise_judgement", "judgeid", judgement, "praise", "true");

        DirectMessageActivity messages = start(DirectMessageActivity.class);
        ListView list = messages.findViewById(R.id.listview_direct_message);
        // Three rows, with the judgement praise newest at 0 and the replies to the image dynamic
        // and then the empty-url dynamic at 1 and 2.
        TestSupport.idleUntil(() -> rows(list) == 3);
        // A praised judgement shows its text in the dynamic-content label, has no picture and
        // opens no screen when tapped.
        View row = row(list, 0);
        assertEquals("好计划", shown(row, R.id.item_dynamic_content));
        assertEquals(View.GONE, row.findViewById(R.id.item_dynamic_picture).getVisibility());
        row.performClick();
        assertEquals(null, shadowOf(messages).getNextStartedActivity());
        // The same row view is handed back to the adapter for positions 1 and 2. The picture
        // becomes visible for the image dynamic and hidden again for the empty url, so a recycled
        // row never keeps a picture from its last use.
        list.getAdapter().getView(1, row, list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_dynamic_picture).getVisibility());
        list.getAdapter().getView(2, row, list);
        assertEquals(View.GONE, row.findViewById(R.id.item_dynamic_picture).getVisibility());
    }

    @Test
    public void mockMailListOpensAndCloses() {
        // MessageActivity lists fixed entries rather than server data, so its first row can be
        // asserted without waiting.
        MessageActivity mail = start(MessageActivity.class);
        ListView list = mail.findViewById(R.id.listview_direct_message);
        assertEquals("Hello!", rowText(list, 0, R.id.item_content));
        shadowOf(mail).clickMenuItem(R.id.action_close);
        assertTrue(mail.isFinishing());
    }

    @Test
    public void friendsFollowedAndFansEachInATabThatNamesTheTitle() throws Exception {
        UserInfo friend = TestSupport.newAccount("朋友");
        UserInfo star = TestSupport.newAccount("明星");
        UserInfo fan = TestSupport.newAccount("粉丝");
        Api.as(friend, "do_concern_user", "userid", id(me));
        Api.as(me, "do_concern_user", "userid", id(friend));
        Api.as(me, "do_concern_user", "userid", id(star));
        Api.as(fan, "do_concern_user", "userid", id(me));

        MyFriendsActivity friends = start(MyFriendsActivity.class, "user_id", id(me));
        ViewPager pager = friends.findViewById(R.id.viewpager);
        ListView[] lists = new ListView[3];
        // Each page of the pager is taken to be its child at the same index, holding its own list:
        // friends, followed and fans.
        for (int i = 0; i < 3; i++) lists[i] = pager.getChildAt(i).findViewById(R.id.listview_friend);
        TestSupport.idleUntil(() -> rows(lists[0]) == 1 && rows(lists[1]) == 2 && rows(lists[2]) == 2);
        assertEquals("我的好友", text(friends, R.id.toolbar_title));
        assertEquals("朋友", rowText(lists[0], 0, R.id.item_name));
        assertEquals("明星", rowText(lists[1], 1, R.id.item_name));
        assertEquals("粉丝", rowText(lists[2], 1, R.id.item_name));

        ((SlidingTabLayout) friends.findViewById(R.id.sliding_tabs)).getTabView(2).performClick();
        assertEquals("我的粉丝", text(friends, R.id.toolbar_title));
        // Picking the fan's row in the fans list opens their page with their id.
        lists[2].performItemClick(row(lists[2], 1), 1, 0);
        Intent next = shadowOf(friends).getNextStartedActivity();
        assertEquals(OtherPersonalPageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(id(fan), next.getStringExtra("user_id"));
    }

    @Test
    public void anotherPersonsFansOpenFromTheirPage() throws Exception {
        UserInfo star = TestSupport.newAccount("明星");
        Api.as(me, "do_concern_user", "userid", id(star));
        OtherPersonalPageActivity page = start(OtherPersonalPageActivity.class, "user_id", id(star));
        TestSupport.idleUntil(() -> "明星".equals(text(page, R.id.toolbar_title)));
        page.findViewById(R.id.rlayout_fans).performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(PersonListActivity.class.getName(), next.getComponent().getClassName());

        // The person list is built from the very intent the page started, so it receives the same
        // extras the page put there.
        PersonListActivity fans = Robolectric.buildActivity(PersonListActivity.class, next).setup().get();
        ListView list = fans.findViewById(R.id.listview_friend);
        TestSupport.idleUntil(() -> rows(list) == 1);
        // The title and the empty note are built from the viewed person's name, not mine.
        assertEquals("明星的粉丝", text(fans, R.id.toolbar_title));
        assertEquals("小明", rowText(list, 0, R.id.item_name));

        // The star follows nobody, so the test waits for the empty-list note rather than for rows.
        page.findViewById(R.id.rlayout_attention).performClick();
        PersonListActivity followed = Robolectric.buildActivity(PersonListActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        TestSupport.idleUntil(() -> followed.findViewById(R.id.textview_no_friend).getVisibility() == View.VISIBLE);
        assertEquals("明星的关注", text(followed, R.id.toolbar_title));
        assertEquals("明星还没有关注任何人", text(followed, R.id.textview_no_friend));
    }
}
