/*
 * Shows a list of direct messages built from mock data. Each row holds the sender's avatar,
 * nickname and message content, plus the constant text TIME. The list view is injected by xUtils,
 * and onPostInit then attaches an adapter. The options menu offers only a close action, which
 * finishes the screen.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nortatia.upup.MockData;
import com.nortatia.upup.R;
import com.nortatia.upup.adapter.GenericListAdapter;
import com.nortatia.upup.bean.Mail;
import com.nortatia.upup.bean.UserMeta;
import com.nortatia.upup.util.AppNavigator;

public class MessageActivity extends BaseActivity {

    /**
     * Assigned by xUtils view injection from the annotated id; there is no findViewById for it in
     * this class.
     */
    @com.lidroid.xutils.view.annotation.ViewInject(R.id.listview_direct_message)
    private ListView listView;
    private com.lidroid.xutils.BitmapUtils bitmapUtils;

    @Override
    public void initView() {
        setContentView(R.layout.activity_message);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void onPostInit(Bundle savedInstanceState) {
        bitmapUtils = app.getBitmapUtils();
        MailListAdapter adapter = new MailListAdapter();
        adapter.setItems(MockData.getMails());
        listView.setAdapter(adapter);
    }

    @Override
    protected boolean showTitle() {
        return false;
    }

    /**
     * Adapter over the Mail items held in GenericListAdapter's items list. It uses the view-holder
     * pattern, so recycled rows skip inflation and child lookups.
     */
    private class MailListAdapter extends GenericListAdapter<Mail> {
        @Override
        public String getItemTitle(int position) {
            // No per-item title is supplied; every position returns the empty string.
            return "";
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MessageViewHolder holder;
            // A null convertView means no recycled row is available. A new row is inflated, and
            // its child views are cached in a holder stored as the view tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.direct_message_list_item, null);
                holder = new MessageViewHolder();
                holder.icon = (ImageView) convertView.findViewById(R.id.item_icon);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_name);
                holder.contentView = (TextView) convertView.findViewById(R.id.item_content);
                holder.timeView = (TextView) convertView.findViewById(R.id.item_time);
                convertView.setTag(holder);
            } else {
                // Recycled rows reuse the holder set when they were first inflated, so every row
                // must come from this same layout.
                holder = (MessageViewHolder) convertView.getTag();
            }

            Mail mail = items.get(position);
            // Each Mail is expected to carry a non-null UserMeta, because its fields are read
            // below without a check.
            UserMeta userMeta = mail.getUserMeta();

            AppNavigator.loadAvatar(holder.icon, userMeta.getImageThumb());
            holder.nameView.setText(userMeta.getNickname());
            holder.contentView.setText(mail.getContent());
            holder.timeView.setText("TIME");

            return convertView;
        }
    }

    /**
     * Caches one row's child views, so getView looks them up only once per inflated row.
     */
    private static class MessageViewHolder {
        private ImageView icon;
        private TextView nameView;
        private TextView contentView;
        private TextView timeView;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_message, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the close item is handled here; any other item falls through to the superclass.
        if (item.getItemId() == R.id.action_close) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
}
