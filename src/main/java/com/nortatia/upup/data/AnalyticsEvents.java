package com.nortatia.upup.data;

import android.content.Context;

import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;

/**
 * Analytics events: each goes to UMeng and TalkingData. The position events name the list and
 * the tapped row, counted from 1.
 */
public class AnalyticsEvents {

    public static void trackEvent(Context context, String event) {
        MobclickAgent.onEvent(context, event);
        TCAgent.onEvent(context, event);
    }

    public static String recommendPlanPositionEvent(int position) {
        return "发现_推荐列表_计划推荐位_" + (position + 1);
    }

    public static String talentPositionEvent(int position) {
        return "发现_推荐列表_达人推荐位_" + (position + 1);
    }

    public static String channelItemEvent(int position) {
        return "频道_频道列表_第" + (position + 1) + "个频道";
    }

    public static String channelPlanPositionEvent(int position) {
        return "频道_频道计划列表_第" + (position + 1) + "个计划";
    }

    public static String dynamicSquarePositionEvent(int position) {
        return "首页_动态列表_动态广场_第" + (position + 1) + "条";
    }
}
