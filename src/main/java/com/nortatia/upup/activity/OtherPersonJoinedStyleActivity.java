/*
 * Lists the styles one user has joined by filling in the StyleListActivity hooks: the user id from
 * the user_id extra, a follower_id query parameter, the get_style_list_by_follower endpoint, and
 * an empty-list message whose placeholder is filled with a fixed word.
 */
package com.nortatia.upup.activity;

import android.os.Bundle;

import com.lidroid.xutils.http.RequestParams;
import com.nortatia.upup.R;

public class OtherPersonJoinedStyleActivity extends StyleListActivity {
	private String userId;

	@Override protected void initHeader() {
		Bundle args = getIntent().getExtras();
		if (args != null) {
			userId = args.getString("user_id");
		}
	}

	@Override protected RequestParams buildParams() {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("follower_id", userId);
		return params;
	}

	@Override protected String getListUrl() {
		return "get_style_list_by_follower";
	}

	@Override protected String getEmptyText() {
		return getString(R.string.who_has_no_joined_style, "对方");
	}
}
