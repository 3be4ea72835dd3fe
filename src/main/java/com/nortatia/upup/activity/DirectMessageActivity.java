/*
 * Shows the user's notification messages, each row drawn according to its type, with cached data
 * first and a server refresh after. onPostInit takes the shared BitmapUtils, loads the message tab
 * and hides the category radio group, so the mail tab is reached only if something calls
 * selectTab(TAB_MAIL). Messages come from a cache keyed by the login user id, then from a GET
 * whose reply MessageListCallback handles. Mail comes either from MockData or from a request
 * handled by MailListCallback. Both adapters inflate the same row layout and share one view holder
 * class.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.MockData;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.JudgementInfo;
import com.nortatia.upup.bean.Mail;
import com.nortatia.upup.bean.Message;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.PrefsUtils;
import com.nortatia.upup.util.SerializableStore;
import com.nortatia.upup.util.TimeFormatter;

import java.util.LinkedList;

public class DirectMessageActivity extends BaseActivity {
    /**
     * Tab ids passed to selectTab; any other value falls back to the message tab.
     */
    static final int TAB_MESSAGE = 0;
    static final int TAB_MAIL = 1;

    @ViewInject(R.id.group_message_category)
    private RadioGroup categoryGroup;
    @ViewInject(R.id.listview_direct_message)
    ListView messageList;
    @ViewInject(R.id.textview_no_message)
    TextView emptyText;

    /**
     * Adapters are created lazily and kept, so switching tabs reuses them along with the items
     * they already hold.
     */
    MessageAdapter messageAdapter;
    MailAdapter mailAdapter;
    /**
     * Last list read from the cache; left unchanged when the cached object is not a LinkedList.
     */
    LinkedList<Message> messages;
    /**
     * Set on each loadMessages call to "<userId>_get_message_list".
     */
    String cacheKey;

    private BitmapUtils bitmapUtils;

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        categoryGroup.setOnCheckedChangeListener(new DirectMessageTabCheckListener(this));
    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        bitmapUtils = app.getBitmapUtils();

        selectTab(TAB_MESSAGE);
        categoryGroup.setVisibility(View.GONE);
    }

    /**
     * Each call reloads the chosen tab, so selecting the same tab again sends another request.
     */
    void selectTab(int tabId) {
        switch (tabId) {
            case TAB_MAIL:
                loadMails();
                break;
            case TAB_MESSAGE:
            default:
                loadMessages();
                break;
        }
    }

    private void loadMessages() {
        // For example user 42 reads "42_get_message_list", keeping each account's messages apart.
        cacheKey = getLoginUserId() + "_get_message_list";
        loadCachedMessages(cacheKey);

        String url = NetworkUtils.buildApiUrl("get_message_list");
        RequestParams params = new RequestParams();

        // The saved fetch time, when present, is sent as begin_time; an empty or absent value
        // leaves the parameter out.
        String timestamp = PrefsUtils.getGettingMessageTime(this);
        if (!TextUtils.isEmpty(timestamp)) {
            params.addQueryStringParameter("begin_time", timestamp);
        }
        // start_index is sent as 1 and count as -1 on every call.
        params.addQueryStringParameter("start_index", String.valueOf(1));
        params.addQueryStringParameter("count", String.valueOf(-1));
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new MessageListCallback(this, new MessageListTypeToken(this), "message_list"));
    }

    /**
     * Shows cached messages at once, before the request returns; a ClassCastException, a null
     * cache or an empty cache leaves the adapter's current items in place.
     */
    private void loadCachedMessages(String cacheKey) {
        try {
            messages = (LinkedList<Message>) SerializableStore.loadObject(cacheKey);
        } catch (ClassCastException e) {
        }
        if (messageAdapter == null) {
            messageAdapter = new MessageAdapter();
        }
        if (messages != null && messages.size() > 0) {
            messageAdapter.setItems(messages);
        }
        // The message adapter is attached every time, replacing the mail adapter if that tab was
        // showing.
        messageList.setAdapter(messageAdapter);
    }

    private void loadMails() {
        // With MockData.useMockData set, mail rows come straight from MockData and no request is
        // made.
        if (MockData.useMockData) {
            if (mailAdapter == null)  {
                mailAdapter = new MailAdapter();
            }
            mailAdapter.setItems(MockData.getMails());
            messageList.setAdapter(mailAdapter);
        } else {
            String url = NetworkUtils.buildApiUrl("");
            RequestParams params = new RequestParams();
            // MailListCallback is given the same "message_list" name that the message request
            // uses.
            getHttpUtils().send(HttpRequest.HttpMethod.GET, url, params, new MailListCallback(this, new MailListTypeToken(this), "message_list"));
        }
    }

    /**
     * Returns true without inflating a menu resource, so this screen adds no items of its own.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    /**
     * action_close ends the screen; every other item goes to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = true;
        int id = item.getItemId();

        if (id == R.id.action_close) {
            finish();
        } else {
            retVal = super.onOptionsItemSelected(item);
        }

        return retVal;
    }

    /**
     * Fills only the avatar, name, content and time of the shared holder; the message-only views
     * in the row are not touched.
     */
    class MailAdapter extends GenericListAdapter<Mail> {
        final DirectMessageActivity activity = DirectMessageActivity.this;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.direct_message_list_item, null);
                holder = new MessageViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                holder.contentText = (TextView) convertView.findViewById(R.id.item_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_time);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            // Each mail must carry user meta, whose thumbnail and nickname fill the row.
            Mail mail = items.get(position);
            UserMeta userMeta = mail.getUserMeta();

            AppNavigator.loadAvatar(holder.avatarView, userMeta.getImageThumb());
            // Tapping the avatar hands that mail's sender to MailUserClickListener.
            holder.avatarView.setOnClickListener(new MailUserClickListener(this, userMeta));

            holder.nameText.setText(userMeta.getNickname());
            holder.contentText.setText(mail.getContent());
            holder.timeText.setText("TIME");

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            return "";
        }
    }

    /**
     * Shared by both adapters; each fills the fields it uses when a row is first inflated, and
     * recycled rows read the holder back from the view tag.
     */
    static class MessageViewHolder {
        private ImageView avatarView;
        private TextView nameText;
        private TextView contentText;
        private TextView timeText;
        private ImageView vipView;
        private TextView upgradeText;
        private TextView originalText;
        TextView resultText;
        LinearLayout applyFriendButtons;
        private LinearLayout applyFriendLayout;
        private Button agreeButton;
        private Button ignoreButton;
        private LinearLayout dynamicLayout;
        private TextView dynamicContentText;
        private ImageView dynamicPictureView;

        private MessageViewHolder() {
        }
    }

    /**
     * Draws one message row by first resetting every optional part and then turning on only the
     * parts its type needs.
     */
    class MessageAdapter extends GenericListAdapter<Message> {
        final DirectMessageActivity activity = DirectMessageActivity.this;
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder = null;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.direct_message_list_item, null);
                holder = new MessageViewHolder();
                holder.avatarView = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameText = (TextView) convertView.findViewById(R.id.item_name);
                holder.vipView = (ImageView) convertView.findViewById(R.id.imageview_vip);
                holder.contentText = (TextView) convertView.findViewById(R.id.item_content);
                holder.timeText = (TextView) convertView.findViewById(R.id.item_time);
                holder.upgradeText = (TextView) convertView.findViewById(R.id.textview_upgrade);
                holder.originalText = (TextView) convertView.findViewById(R.id.textview_original);
                holder.resultText = (TextView) convertView.findViewById(R.id.textview_result);
                holder.applyFriendButtons = (LinearLayout) convertView.findViewById(R.id.llayout_apply_friend_button);
                holder.applyFriendLayout = (LinearLayout) convertView.findViewById(R.id.llayout_apply_friend);
                holder.agreeButton = (Button) convertView.findViewById(R.id.button_agree);
                holder.ignoreButton = (Button) convertView.findViewById(R.id.button_ignore);
                holder.dynamicLayout = (LinearLayout) convertView.findViewById(R.id.llayout_dynamic);
                holder.dynamicContentText = (TextView) convertView.findViewById(R.id.item_dynamic_content);
                holder.dynamicPictureView = (ImageView) convertView.findViewById(R.id.item_dynamic_picture);

                convertView.setTag(holder);
            } else {
                holder = (MessageViewHolder) convertView.getTag();
            }

            Message message = items.get(position);
            UserMeta userMeta = message.getUserMeta();

            AppNavigator.loadAvatar(holder.avatarView, userMeta.getImageThumb());
            holder.avatarView.setOnClickListener(new MessageUserClickListener(this, userMeta));
            holder.nameText.setText(userMeta.getNickname());
            // The VIP badge shows only for users whose title is DA_REN.
            holder.vipView.setVisibility((userMeta.getTitle() == EnumData.UserTitle.DA_REN) ? View.VISIBLE : View.GONE);

            // 以下是默认设置
            holder.upgradeText.setVisibility(View.GONE);
            // Recycled rows keep the visibility set for their previous message, so everything is
            // reset here; a row last used for APPLY_FRIEND would otherwise keep its agree and
            // ignore buttons when reused for a CONCERN message.
            holder.applyFriendLayout.setVisibility(View.GONE);
            holder.applyFriendButtons.setVisibility(View.GONE);
            holder.resultText.setVisibility(View.GONE);
            holder.contentText.setVisibility(View.GONE);
            holder.dynamicLayout.setVisibility(View.GONE);
            holder.dynamicPictureView.setVisibility(View.GONE);
            // The grey colour is restored because WEB rows switch the content text to blue.
            holder.contentText.setTextColor(getResources().getColor(R.color.gray2));
            // The time is set for every type from the message timestamp through TimeFormatter.
            holder.timeText.setText(TimeFormatter.formatPostTime(DirectMessageActivity.this, message.getTimestamp()));

            // REPLY and PRAISE_DYNAMIC read getDynamicInfo without a null check, so those messages
            // must carry dynamic info; the picture appears only for an IMAGE media type with a
            // non-empty URL.
            if (message.getType() == EnumData.MessageType.REPLY) {
                holder.contentText.setText("回复了你：" + message.getContent());
                holder.contentText.setVisibility(View.VISIBLE);
                holder.dynamicLayout.setVisibility(View.VISIBLE);
                DynamicInfo dynamicInfo = message.getDynamicInfo();
                holder.dynamicContentText.setText(dynamicInfo.getContent());
                if (dynamicInfo.getMediaType() == EnumData.MediaType.IMAGE && !TextUtils.isEmpty(dynamicInfo.getMediaUrl())) {
                    holder.dynamicPictureView.setVisibility(View.VISIBLE);
                    app.getBitmapUtils().display(holder.dynamicPictureView, dynamicInfo.getMediaUrl());
                }
            } else if (message.getType() == EnumData.MessageType.APPLY_FRIEND) {
                holder.applyFriendLayout.setVisibility(View.VISIBLE);
                holder.contentText.setVisibility(View.VISIBLE);
                holder.applyFriendButtons.setVisibility(View.VISIBLE);
                holder.contentText.setText("请求加你为好友！");
                // The agree and ignore listeners receive the holder and the message so they can
                // update this row.
                holder.agreeButton.setOnClickListener(new ConcernUserClickListener(this, userMeta, holder, message));
                holder.ignoreButton.setOnClickListener(new ApplyIgnoreClickListener(this, holder, message));
            } else if (message.getType() == EnumData.MessageType.CONCERN) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText("关注了你！");
            } else if (message.getType() == EnumData.MessageType.UPDATE) {
            } else if (message.getType() == EnumData.MessageType.PRAISE_DYNAMIC) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText("给你点了赞");
                holder.dynamicLayout.setVisibility(View.VISIBLE);
                DynamicInfo dynamicInfo = message.getDynamicInfo();
                holder.dynamicContentText.setText(dynamicInfo.getContent());
                if (dynamicInfo.getMediaType() == EnumData.MediaType.IMAGE && !TextUtils.isEmpty(dynamicInfo.getMediaUrl())) {
                    holder.dynamicPictureView.setVisibility(View.VISIBLE);
                    app.getBitmapUtils().display(holder.dynamicPictureView, dynamicInfo.getMediaUrl());
                }
            } else if (message.getType() == EnumData.MessageType.PRAISE_JUDGE) {
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setText("给你点了赞");
                // PRAISE_JUDGE needs judgement info and shows its text in the dynamic area, always
                // without a picture.
                JudgementInfo judgementInfo = message.getJudgementInfo();
                holder.dynamicLayout.setVisibility(View.VISIBLE);
                holder.dynamicContentText.setText(judgementInfo.getContent());
                holder.dynamicPictureView.setVisibility(View.GONE);
            } else if (message.getType() == EnumData.MessageType.APPLIED_FRIEND) {
                // APPLIED_FRIEND and IGNORE_APPLY_FRIEND show the request text with a fixed result
                // label and no buttons, so a request already handled cannot be answered again from
                // the list.
                holder.resultText.setVisibility(View.VISIBLE);
                holder.applyFriendLayout.setVisibility(View.VISIBLE);
                holder.resultText.setText("已同意");
                holder.contentText.setText("请求加你为好友！");
                holder.contentText.setVisibility(View.VISIBLE);
            } else if (message.getType() == EnumData.MessageType.IGNORE_APPLY_FRIEND) {
                holder.resultText.setVisibility(View.VISIBLE);
                holder.applyFriendLayout.setVisibility(View.VISIBLE);
                holder.resultText.setText("已忽略");
                holder.contentText.setText("请求加你为好友！");
                holder.contentText.setVisibility(View.VISIBLE);
            } else if (message.getType() == EnumData.MessageType.AUDIT) {
                holder.contentText.setText(message.getContent());
                holder.contentText.setVisibility(View.VISIBLE);
            } else if (message.getType() == EnumData.MessageType.WEB) {
                // WEB rows show the message URL, not its content, in blue.
                holder.contentText.setText(message.getUrl());
                holder.contentText.setVisibility(View.VISIBLE);
                holder.contentText.setTextColor(getResources().getColor(R.color.blue1));
            } else if (message.getType() == EnumData.MessageType.NOTICE) {
                // NOTICE, like AUDIT, shows the message content as grey text.
                holder.contentText.setText(message.getContent());
                holder.contentText.setVisibility(View.VISIBLE);
            }

            // rows about a dynamic open it on click; recycled rows drop a stale listener
            if (message.getDynamicInfo() != null) {
                convertView.setOnClickListener(new DynamicLinkClickListener(this, message));
            } else {
                convertView.setOnClickListener(null);
            }

            return convertView;
        }

        @Override
        public String getItemTitle(int position) {
            // Returns the message id.
            return items.get(position).getId();
        }
    }
}
