/*
 * Shows one dynamic post with its replies and lets the user add a comment. onPostInit reads the
 * post id and the is_comment flag from the intent extras, puts an inflated header above the reply
 * list and calls loadDynamicDetail. That method fetches the post and its replies in one GET, which
 * DynamicDetailLoadCallback handles. sendReply posts the comment text and adds replyid only when
 * isReplyToDynamic is false. replyId and that flag are package-visible, so other classes in the
 * package can set them before the call. ReplyAdapter draws each Reply row through a reused view
 * holder.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.annotations.SerializedName;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.DynamicInfo;
import com.nortatia.upup.bean.Reply;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.data.EnumData;
import com.nortatia.upup.util.AppNavigator;
import com.nortatia.upup.util.KeyboardUtils;
import com.nortatia.upup.util.NetworkUtils;
import com.nortatia.upup.util.TimeFormatter;
import com.nortatia.upup.util.ToastUtils;

import java.util.List;

public class DynamicDetailedActivity extends BaseActivity {

    @ViewInject(R.id.imageview_icon)
    ImageView icon;
    @ViewInject(R.id.textview_dynamic_name)
    TextView nameText;
    @ViewInject(R.id.imageview_vip)
    ImageView vipIcon;
    @ViewInject(R.id.textview_content)
    TextView contentText;
    @ViewInject(R.id.textview_dynamic_time)
    TextView timeText;
    @ViewInject(R.id.item_imageview_dynamic_pic)
    ImageView dynamicPic;
    @ViewInject(R.id.llayout_praise)
    LinearLayout praiseLayout;
    @ViewInject(R.id.llayout_reply)
    LinearLayout replyLayout;
    @ViewInject(R.id.imageview_praise)
    ImageView praiseIcon;
    @ViewInject(R.id.textview_praise)
    TextView praiseText;
    @ViewInject(R.id.textview_reply)
    TextView replyText;
    @ViewInject(R.id.llayout_comment)
    private LinearLayout commentLayout;
    @ViewInject(R.id.textview_comment_submit)
    TextView commentSubmit;
    @ViewInject(R.id.edittext_comment)
    EditText commentEdit;
    @ViewInject(R.id.textview_no_comment)
    TextView noCommentText;

    String replyId;
    private String dynamicId;
    // When true the comment goes to the dynamic itself, otherwise to the reply in replyId
    boolean isReplyToDynamic = true;

    @Override
    public void initView() {
        setContentView(R.layout.activity_dynamic_detailed);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        // Caps the comment box at 140 characters, and the same number is formatted into the
        // title_count string that is passed along as the message.
        AppNavigator.limitInputLength(this, commentEdit, 140, getString(R.string.title_count, 140));

        // A header view sits at position 0 of this list, so positions reported to item clicks run
        // one ahead of adapter positions.
        commentList.setOnItemClickListener(new ReplyItemClickListener(this));
    }

    ReplyAdapter replyAdapter;

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();

        // Without extras, dynamicId stays null and the comment box is not focused.
        boolean needComment = false;
        if (extras != null) {
            dynamicId = extras.getString("dynamic_id");
            needComment = extras.getBoolean("is_comment", false);
        }

        replyAdapter = new ReplyAdapter();
        // The header is added before setAdapter, which older ListView versions require. Passing
        // false makes it unselectable, so taps on it are not reported as item clicks.
        commentList.addHeaderView(createHeaderView(), null, false);
        commentList.setAdapter(replyAdapter);

        if (needComment) {
            // Making the box focusable in touch mode lets requestFocus succeed, so a caller that
            // sets is_comment lands with the cursor in the comment box.
            commentEdit.setFocusable(true);
            commentEdit.setFocusableInTouchMode(true);
            commentEdit.requestFocus();
        }

        loadDynamicDetail();
    }

    private View createHeaderView() {
        View v = getLayoutInflater().inflate(R.layout.dynamic_detailed_list_top, null);
        // Runs injection against the header view, so fields whose ids live inside that layout get
        // bound, since lookups here only search v.
        ViewUtils.inject(this, v);
        return v;
    }

    @ViewInject(R.id.listview_comment)
    private ListView commentList;

    /**
     * Caches one row's child views so that a recycled row skips the findViewById lookups.
     */
    private static class ReplyViewHolder {

        private ImageView icon;
        private TextView nameText;
        private ImageView vipIcon;
        private TextView contentText;
        private TextView timeText;

    }

    /**
     * getView reuses the holder stored in the view's tag when a row is recycled, and getItemTitle
     * returns the reply id for a position.
     */
    class ReplyAdapter extends GenericListAdapter<Reply> {
        final DynamicDetailedActivity activity = DynamicDetailedActivity.this;

        private ReplyAdapter() {
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ReplyViewHolder holder;
            if (view == null) {
                holder = new ReplyViewHolder();
                view = getLayoutInflater().inflate(R.layout.dynamic_comments_list_item, null);
                holder.icon = (ImageView) view.findViewById(R.id.item_icon);
                holder.nameText = (TextView) view.findViewById(R.id.item_name);
                holder.vipIcon = (ImageView) view.findViewById(R.id.imageview_vip);
                holder.contentText = (TextView) view.findViewById(R.id.item_content);
                holder.timeText = (TextView) view.findViewById(R.id.item_time);
                view.setTag(holder);
            } else {
                holder = (ReplyViewHolder) view.getTag();
            }

            Reply reply = items.get(position);
            UserMeta userMeta = reply.getUserMeta();
            AppNavigator.loadAvatar(holder.icon, userMeta.getImageThumb());
            // A new listener is set on every bind, so a recycled row's avatar leads to the author
            // of the reply now shown, not the earlier one.
            holder.icon.setOnClickListener(new AuthorAvatarClickListener(this, userMeta));
            holder.nameText.setText(userMeta.getNickname());
            // Only the DA_REN title shows the VIP badge; every other title, null included, hides
            // it.
            holder.vipIcon.setVisibility(userMeta.getTitle() == EnumData.UserTitle.DA_REN ? View.VISIBLE : View.GONE);
            holder.contentText.setText(reply.getContent());
            holder.timeText.setText(TimeFormatter.formatPostTime(DynamicDetailedActivity.this, reply.getTimestamp()));
            return view;
        }

        @Override
        public String getItemTitle(int position) {
            return items.get(position).getId();
        }
    }

    /**
     * Gson target for the detail response: the dynamic_info and reply_list JSON keys map onto the
     * two fields.
     */
    class DynamicDetailResponse {

        @SerializedName("dynamic_info")
        DynamicInfo dynamicInfo;

        @SerializedName("reply_list")
        List<Reply> replyList;

        private DynamicDetailResponse() {
        }
    }

    /**
     * Sends dynamicid and a count of -1 as query parameters. String.valueOf turns a null dynamicId
     * into the text "null" rather than failing. The response is parsed as DynamicDetailResponse.
     */
    final void loadDynamicDetail() {
        String url = NetworkUtils.buildApiUrl("get_dynamic_info_with_reply");
        RequestParams requestParams = new RequestParams();
        requestParams.addQueryStringParameter("dynamicid", String.valueOf(dynamicId));
        requestParams.addQueryStringParameter("count", String.valueOf(-1));
        getHttpUtils().send(HttpRequest.HttpMethod.GET, url, requestParams, new DynamicDetailLoadCallback(this, DynamicDetailResponse.class, null));
    }

    /**
     * Empty text only shows a toast and returns, so the keyboard stays up and no waiting indicator
     * appears. Text made only of spaces is not empty to TextUtils.isEmpty and is sent. Otherwise
     * the keyboard is hidden and showWaiting runs before the POST, and CommentSubmitCallback
     * handles the result.
     */
    final void sendReply() {
        String content = commentEdit.getText().toString();
        if (TextUtils.isEmpty(content)) {
            ToastUtils.showShort(this, "请输入内容");
            return;
        }

        KeyboardUtils.hideKeyboard(commentEdit, this);
        showWaiting();
        String url = NetworkUtils.buildApiUrl("reply_dynamic");
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("dynamicid", dynamicId);
        if (!isReplyToDynamic) {
            requestParams.addBodyParameter("replyid", replyId);
        }
        requestParams.addBodyParameter("content", content);
        getHttpUtils().send(HttpRequest.HttpMethod.POST, url, requestParams, new CommentSubmitCallback(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the soft keyboard on every pause, after the superclass handling.
        KeyboardUtils.hideKeyboard(commentEdit, this);
    }
}
