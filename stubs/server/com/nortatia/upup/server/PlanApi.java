// Stand-in for the app's API server: plans (styles) with tasks, members, progress and reminders, and judgements.
package com.nortatia.upup.server;

import static com.nortatia.upup.server.Store.map;

import com.nortatia.upup.http.ErrorCodes;
import com.nortatia.upup.server.ApiServer.Fail;
import com.nortatia.upup.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class PlanApi {
    static void register(ApiServer s) {
        Store db = s.db;
        s.on("create_style", r -> {
            Store.Style st = new Store.Style();
            st.id = db.id();
            st.authorId = r.user.id;
            st.group = r.flag("group");
            fill(db, st, r);
            db.styles.put(st.id, st);
            r.user.follows.put(st.id, new Store.Follow());
            return map("styleid", st.id);
        });
        s.on("update_style_info", r -> {
            Store.Style st = style(db, r);
            if (!st.authorId.equals(r.user.id)) throw new Fail(ErrorCodes.PERMISSION_DENIED, "只有创建者可以修改计划");
            fill(db, st, r);
            return map("styleid", st.id);
        });
        s.on("get_style_info", r -> map("style_info", db.styleInfo(style(db, r), r.user)));
        s.on("get_style_info_with_members_and_judgements", r -> {
            Store.Style st = style(db, r);
            List<Object> members = new ArrayList<>();
            for (Store.User u : db.users.values()) {
                if (Store.activeFollow(u, st) != null) members.add(db.userMeta(u, r.user));
            }
            List<Object> judgements = judgements(db, st, r.user);
            return map("style_info", db.styleInfo(st, r.user), "user_meta_list", members,
                    "judgement_info_list", judgements.subList(0, Math.min(3, judgements.size())));
        });

        s.on("get_my_style_list", r -> map("style_meta_list", metas(db, r.page(followed(db, r.user, false)), r.user),
                "history_count", followed(db, r.user, true).size()));
        s.on("get_my_history_style_list", r -> map("style_meta_list", metas(db, r.page(followed(db, r.user, true)), r.user)));
        s.on("get_style_list_by_channel", r -> list(db, r, visible(db, r.user, st -> r.need("channelid").equals(st.channelId))));
        s.on("get_style_list_by_author", r -> list(db, r, visible(db, r.user, st -> st.authorId.equals(r.p("author_id")))));
        s.on("get_style_list_by_follower", r -> {
            Store.User u = AccountApi.user(db, r.p("follower_id"));
            return list(db, r, visible(db, r.user, st -> Store.activeFollow(u, st) != null));
        });
        s.on("get_newest_style_list", r -> list(db, r, visible(db, r.user, st -> true)));
        s.on("get_hot_style_list", r -> {
            List<Store.Style> styles = visible(db, r.user, st -> true);
            styles.sort(Comparator.comparingInt(st -> -db.followers(st)));
            return list(db, r, styles);
        });
        s.on("get_recent_best_style_list", r -> list(db, r, recentBest(db, r.user)));
        s.on("get_recent_best_style_info_list", r -> {
            List<Object> infos = new ArrayList<>();
            for (Store.Style st : recentBest(db, r.user)) infos.add(db.styleInfo(st, r.user));
            return map("style_info_list", infos.subList(0, Math.min(5, infos.size())));
        });
        s.on("get_suggest_column_list", r -> {
            // An "expert" column of the users with the most fans, then each plan its author recommends.
            List<Store.User> experts = new ArrayList<>();
            for (Store.User u : db.users.values()) if (fans(db, u) > 0) experts.add(u);
            experts.sort(Comparator.comparingInt(u -> -fans(db, u)));
            List<Object> columns = new ArrayList<>(), expertMetas = new ArrayList<>();
            for (Store.User u : experts.subList(0, Math.min(8, experts.size()))) expertMetas.add(db.userMeta(u, r.user));
            if (!experts.isEmpty()) columns.add(map("id", "expert", "type", "expert", "expert", expertMetas));
            for (Store.Style st : visible(db, r.user, st -> st.suggest)) {
                columns.add(map("id", st.id, "type", "style", "style_meta", db.styleMeta(st, r.user)));
            }
            return map("suggest_column_list", r.page(columns));
        });

        s.on("do_follow_style", r -> {
            Store.Style st = style(db, r);
            Store.Follow f = Store.activeFollow(r.user, st);
            // Following again a plan that has run its period starts it over.
            if (f == null || Store.day(f) >= st.period) {
                r.user.follows.remove(st.id);
                r.user.follows.put(st.id, new Store.Follow());
            }
            return null;
        });
        s.on("del_follow_style", r -> {
            following(r.user, style(db, r)).ended = true;
            return null;
        });
        s.on("set_subscribe_mask_for_style", r -> {
            following(r.user, style(db, r)).mask = r.num("mask", 0);
            return null;
        });
        s.on("get_active_reminds_in_each_style", r -> {
            List<List<Map<String, Object>>> groups = new ArrayList<>();
            for (Map.Entry<String, Store.Follow> e : r.user.follows.entrySet()) {
                Store.Style st = db.styles.get(e.getKey());
                if (e.getValue().ended || Store.day(e.getValue()) > st.period) continue;
                List<Map<String, Object>> reminds = reminds(db, st, r.user, 0);
                if (!reminds.isEmpty()) groups.add(reminds);
            }
            groups.sort(Comparator.comparing(g -> (Long) g.get(0).get("timestamp")));
            return map("remind_list_list", groups);
        });
        s.on("get_remind_list_by_style", r -> {
            Store.Style st = style(db, r);
            int day = Store.day(following(r.user, st));
            List<Map<String, Object>> reminds = new ArrayList<>();
            for (int offset = 0; day + offset <= st.period; offset++) reminds.addAll(reminds(db, st, r.user, offset));
            return map("remind_list", r.page(reminds));
        });
        s.on("get_style_info_with_dynamic_count", r -> {
            Store.Style st = style(db, r);
            int count = 0;
            for (Store.Dynamic d : db.dynamics.values()) if (d.styleId.equals(st.id)) count++;
            return map("style_info", db.styleInfo(st, r.user), "dynamic_count", count);
        });

        s.on("post_judgement", r -> {
            Store.Judgement j = new Store.Judgement();
            j.styleId = style(db, r).id;
            j.score = r.num("score", 0);
            if (j.score < 0 || j.score > 10) throw new Fail(ErrorCodes.INVALID_PARAM, "评分必须在0~10之间");
            j.id = db.id();
            j.authorId = r.user.id;
            j.content = r.p("content");
            db.judgements.put(j.id, j);
            return map("judgement_info", db.judgement(j, r.user));
        });
        s.on("get_judgement_list_by_style", r -> map("judgement_info_list", r.page(judgements(db, style(db, r), r.user))));
        s.on("praise_judgement", r -> {
            Store.Judgement j = db.judgements.get(r.need("judgeid"));
            if (j == null) throw new Fail(ErrorCodes.FAIL, "评价不存在");
            if (!r.flag("praise")) j.praisers.remove(r.user.id);
            else if (j.praisers.add(r.user.id)) db.message(j.authorId, r.user, "praise_judge", Store.MASK_PRAISE, "", null, j.id);
            return null;
        });
    }

    /** The plan named by styleid, if the user may see it. */
    static Store.Style style(Store db, Request r) {
        Store.Style st = db.styles.get(r.need("styleid"));
        if (st == null) throw new Fail(ErrorCodes.FAIL, "计划不存在");
        if (st.isPrivate && !st.authorId.equals(r.user.id)) throw new Fail(ErrorCodes.PERMISSION_DENIED, "这是私人计划");
        return st;
    }

    private static Store.Follow following(Store.User u, Store.Style st) {
        Store.Follow f = Store.activeFollow(u, st);
        if (f == null) throw new Fail(ErrorCodes.FAIL, "没有跟随该计划");
        return f;
    }

    /** Reads the plan as create_style and update_style_info send it. */
    private static void fill(Store db, Store.Style st, Request r) {
        st.name = r.need("title");
        st.imageUrl = r.p("image_url");
        st.summary = r.p("summary");
        st.summaryImages = new ArrayList<>(r.indexed("summary_image-", "").values());
        st.period = r.num("period", 30);
        if (st.period < 1 || st.period > 365) throw new Fail(ErrorCodes.INVALID_PARAM, "周期必须在1~365之间");
        st.channelId = st.group ? r.p("channel") : null;
        st.tags = new ArrayList<>(r.indexed("tag-", "").values());
        st.isPrivate = r.flag("privacy");
        st.suggest = r.flag("suggest");
        st.tasks = new ArrayList<>();
        for (int i : r.indexed("task-", "-title").keySet()) {
            String k = "task-" + i + "-";
            Store.Task t = new Store.Task();
            t.id = r.p(k + "id") != null ? r.p(k + "id") : db.id();
            t.title = r.need(k + "title");
            t.mode = r.need(k + "mode");
            for (String day : r.indexed(k + "day-", "").values()) t.day.add(Integer.parseInt(day));
            t.hour = r.num(k + "hour", 0);
            t.minute = r.num(k + "minute", 0);
            t.tip = r.p(k + "tip");
            t.stuffIds.addAll(r.indexed(k + "stuffid-", "").values());
            t.effectTime = r.num(k + "effect_time", 0);
            st.tasks.add(t);
        }
    }

    /** A follower's reminders of a plan on the day offset days from today, the earliest first. */
    private static List<Map<String, Object>> reminds(Store db, Store.Style st, Store.User u, int offset) {
        List<Map<String, Object>> reminds = new ArrayList<>();
        for (Store.Task t : st.tasks) {
            Calendar at = Calendar.getInstance();
            at.add(Calendar.DAY_OF_MONTH, offset);
            if (!due(t, Store.day(u.follows.get(st.id)) + offset, at)) continue;
            at.set(Calendar.HOUR_OF_DAY, t.hour);
            at.set(Calendar.MINUTE, t.minute);
            at.set(Calendar.SECOND, 0);
            at.set(Calendar.MILLISECOND, 0);
            reminds.add(map("id", t.id, "style_meta", db.styleMeta(st, u), "title", t.title, "tip", t.tip,
                    "stuffs", db.stuffs(t.stuffIds), "has_checkin", false, "timestamp", at.getTimeInMillis(),
                    "effect_time", t.effectTime));
        }
        reminds.sort(Comparator.comparing(m -> (Long) m.get("timestamp")));
        return reminds;
    }

    /**
     * Whether a task reminds on a date, the given day of the plan (from 1): every day, on the week's
     * days (0 is Monday, as in the app's per_week), on the month's days, or on the plan's own days; from its effect_time day on.
     */
    static boolean due(Store.Task t, int planDay, Calendar date) {
        if (planDay < t.effectTime) return false;
        switch (t.mode) {
            case "perweek": return t.day.contains((date.get(Calendar.DAY_OF_WEEK) + 5) % 7);
            case "permonth": return t.day.contains(date.get(Calendar.DAY_OF_MONTH));
            case "nextdays": return t.day.contains(planDay);
            default: return true;
        }
    }

    /** The plans a user follows now (or, with ended, has left), the latest started first. */
    private static List<Store.Style> followed(Store db, Store.User u, boolean ended) {
        List<Map.Entry<String, Store.Follow>> follows = new ArrayList<>(u.follows.entrySet());
        follows.sort(Comparator.comparingLong(e -> -e.getValue().start));
        List<Store.Style> styles = new ArrayList<>();
        for (Map.Entry<String, Store.Follow> e : follows) if (e.getValue().ended == ended) styles.add(db.styles.get(e.getKey()));
        return styles;
    }

    /** The plans the viewer may see that match, newest first. */
    private static List<Store.Style> visible(Store db, Store.User viewer, Predicate<Store.Style> match) {
        List<Store.Style> styles = new ArrayList<>();
        for (Store.Style st : Store.newest(db.styles.values())) {
            if ((!st.isPrivate || st.authorId.equals(viewer.id)) && match.test(st)) styles.add(st);
        }
        return styles;
    }

    /** Plans of the last 30 days judged 8 or more, the best first. */
    private static List<Store.Style> recentBest(Store db, Store.User viewer) {
        List<Store.Style> styles = visible(db, viewer, st -> st.created > Store.now() - 30 * Store.DAY && db.score(st) >= 8);
        styles.sort(Comparator.comparingDouble(st -> -db.score(st)));
        return styles;
    }

    private static int fans(Store db, Store.User u) {
        int n = 0;
        for (Store.User other : db.users.values()) if (other.concerns.contains(u.id)) n++;
        return n;
    }

    private static List<Object> metas(Store db, List<Store.Style> styles, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Style st : styles) list.add(db.styleMeta(st, viewer));
        return list;
    }

    private static Map<String, Object> list(Store db, Request r, List<Store.Style> styles) {
        return map("style_meta_list", metas(db, r.page(styles), r.user));
    }

    private static List<Object> judgements(Store db, Store.Style st, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Judgement j : Store.newest(db.judgements.values())) if (j.styleId.equals(st.id)) list.add(db.judgement(j, viewer));
        return list;
    }
}
