// Stand-in for the app's API server: its in-memory data, and the JSON shapes that the app's beans read.
package com.nortatia.upup.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

class Store {
    static final long DAY = 24 * 3600 * 1000L;
    /** Bits of a user's message mask: a set bit turns that kind of message off. */
    static final int MASK_CONCERN = 1, MASK_PRAISE = 2, MASK_REPLY = 4;

    private long nextId = 1;
    final Map<String, String> sessions = new HashMap<>(); // cookie value -> user id
    final Map<String, String> smsCodes = new HashMap<>(); // phone -> code
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Style> styles = new LinkedHashMap<>();
    final Map<String, Stuff> stuffs = new LinkedHashMap<>();
    final Map<String, Dynamic> dynamics = new LinkedHashMap<>();
    final Map<String, Judgement> judgements = new LinkedHashMap<>();
    final List<Message> messages = new ArrayList<>();
    final List<String[]> suggestions = new ArrayList<>();
    final Map<String, byte[]> images = new HashMap<>(); // path -> file
    final JsonArray channels = new Gson().fromJson(new InputStreamReader(
            Store.class.getResourceAsStream("channels.json"), StandardCharsets.UTF_8), JsonArray.class);

    String id() {
        return String.valueOf(nextId++);
    }

    static long now() {
        return System.currentTimeMillis();
    }

    static class User {
        String id, phone, password, nickname, sex = "male", age = "", image = "", pushId;
        String categories; // chosen at sign-up, comma-separated
        int messageMask;
        final Set<String> concerns = new HashSet<>(); // ids of the users this one follows
        final Map<String, Follow> follows = new LinkedHashMap<>(); // style id -> this user's follow
    }

    /** One user following one plan: when the user started it, and whether it went to the history. */
    static class Follow {
        long start = now();
        boolean ended;
        int mask;
    }

    static class Style {
        String id, authorId, name, imageUrl, summary, channelId;
        int period;
        boolean isPrivate, group, suggest;
        long created = now();
        List<String> summaryImages, tags;
        List<Task> tasks = new ArrayList<>();
    }

    static class Task {
        String id, title, mode, tip;
        int hour, minute, effectTime;
        List<Integer> day = new ArrayList<>();
        List<String> stuffIds = new ArrayList<>();
    }

    static class Stuff {
        String id, ownerId, type, name, url, image, entrance;
    }

    static class Dynamic {
        String id, authorId, styleId, content, mediaType, mediaUrl;
        long time = now();
        final Set<String> praisers = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static class Reply {
        String id, authorId, content;
        long time = now();
    }

    static class Judgement {
        String id, styleId, authorId, content;
        int score;
        long time = now();
        final Set<String> praisers = new HashSet<>();
    }

    static class Message {
        String id, to, from, type, content, dynamicId, judgementId;
        long time = now();
    }

    User addUser(String phone, String md5Password, String nickname) {
        User u = new User();
        u.id = id();
        u.phone = phone;
        u.password = md5Password;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    String newSession(User u) {
        String sid = UUID.randomUUID().toString();
        sessions.put(sid, u.id);
        return sid;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    /** Leaves a message for a user, unless it is the sender or the user turned that kind off. */
    void message(String to, User from, String type, int maskBit, String content, String dynamicId, String judgementId) {
        User u = users.get(to);
        if (u == null || to.equals(from.id) || (u.messageMask & maskBit) != 0) return;
        Message m = new Message();
        m.id = id();
        m.to = to;
        m.from = from.id;
        m.type = type;
        m.content = content;
        m.dynamicId = dynamicId;
        m.judgementId = judgementId;
        messages.add(m);
    }

    /** Newest first: the stores keep things in the order they were made. */
    static <T> List<T> newest(Collection<T> items) {
        List<T> list = new ArrayList<>(items);
        Collections.reverse(list);
        return list;
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    String relation(User u, User viewer) {
        if (u == viewer) return "self";
        boolean concern = viewer.concerns.contains(u.id), fans = u.concerns.contains(viewer.id);
        return concern && fans ? "friend" : concern ? "concern" : fans ? "fans" : "nothing";
    }

    Map<String, Object> userMeta(User u, User viewer) {
        return map("id", u.id, "nickname", u.nickname, "sex", u.sex, "image_thumb", u.image,
                "relation", viewer == null ? null : relation(u, viewer));
    }

    Map<String, Object> userInfo(User u, User viewer) {
        int praised = 0;
        for (Dynamic d : dynamics.values()) if (d.authorId.equals(u.id)) praised += d.praisers.size();
        for (Judgement j : judgements.values()) if (j.authorId.equals(u.id)) praised += j.praisers.size();
        return map("user_meta", userMeta(u, viewer), "phone", u.phone, "age", u.age, "renpin", String.valueOf(praised),
                "message_mask", String.valueOf(u.messageMask));
    }

    /** The day of the plan the user is on, from 1; 0 when not following; past the period when done. */
    static int day(Follow f) {
        return f == null ? 0 : (int) ((now() - f.start) / DAY) + 1;
    }

    static Follow activeFollow(User u, Style s) {
        Follow f = u == null ? null : u.follows.get(s.id);
        return f == null || f.ended ? null : f;
    }

    int followers(Style s) {
        int n = 0;
        for (User u : users.values()) if (activeFollow(u, s) != null) n++;
        return n;
    }

    /** The average judgement score, 0 when nobody judged the plan. */
    float score(Style s) {
        int sum = 0, n = 0;
        for (Judgement j : judgements.values()) {
            if (j.styleId.equals(s.id)) {
                sum += j.score;
                n++;
            }
        }
        return n == 0 ? 0 : Math.round(sum * 10f / n) / 10f;
    }

    Map<String, Object> styleMeta(Style s, User viewer) {
        Follow f = viewer == null ? null : viewer.follows.get(s.id);
        return map("id", s.id, "name", s.name, "author_meta", userMeta(users.get(s.authorId), viewer),
                "follow_count", String.valueOf(followers(s)), "period", String.valueOf(s.period),
                "image_thumb", s.imageUrl, "is_suggested", s.suggest, "is_followed", activeFollow(viewer, s) != null,
                "is_private", s.isPrivate, "is_group", s.group, "is_best", score(s) >= 8,
                "progress_day", String.valueOf(Math.min(day(f), s.period)));
    }

    Map<String, Object> styleInfo(Style s, User viewer) {
        Follow f = viewer.follows.get(s.id);
        boolean judged = false;
        for (Judgement j : judgements.values()) judged |= j.styleId.equals(s.id) && j.authorId.equals(viewer.id);
        List<Object> tasks = new ArrayList<>();
        for (Task t : s.tasks) {
            tasks.add(map("id", t.id, "title", t.title, "mode", t.mode, "day", t.day, "hour", t.hour,
                    "minute", t.minute, "tip", t.tip, "stuffs", stuffs(t.stuffIds), "effect_time", t.effectTime));
        }
        JsonElement channel = null;
        for (JsonElement c : channels) {
            if (c.getAsJsonObject().get("id").getAsString().equals(s.channelId)) channel = c;
        }
        float score = score(s);
        return map("style_meta", styleMeta(s, viewer), "image_url", s.imageUrl, "summary", s.summary,
                "summary_images", s.summaryImages, "task_info", tasks, "channel", channel, "tag", s.tags,
                "progress", String.valueOf(Math.min(day(f), s.period) * 100 / s.period), "has_judged", judged,
                "subscribe_mask", f == null ? 0 : f.mask, "score", score == (int) score ? String.valueOf((int) score) : String.valueOf(score));
    }

    List<Object> stuffs(List<String> ids) {
        List<Object> list = new ArrayList<>();
        for (String id : ids) if (stuffs.containsKey(id)) list.add(stuff(stuffs.get(id)));
        return list;
    }

    static Map<String, Object> stuff(Stuff s) {
        return map("id", s.id, "name", s.name, "type", s.type, "url", s.url, "image", s.image,
                "image_thumb", s.image, "entrance", s.entrance);
    }

    Map<String, Object> dynamicInfo(Dynamic d, User viewer) {
        return map("id", d.id, "user_meta", userMeta(users.get(d.authorId), viewer),
                "style_meta", styleMeta(styles.get(d.styleId), viewer), "content", d.content, "timestamp", d.time,
                "media_type", d.mediaType, "media_url", d.mediaUrl, "praise_num", String.valueOf(d.praisers.size()),
                "reply_num", d.replies.size(), "is_praised", d.praisers.contains(viewer.id));
    }

    Map<String, Object> reply(Reply r, User viewer) {
        return map("id", r.id, "user_meta", userMeta(users.get(r.authorId), viewer), "content", r.content,
                "timestamp", r.time);
    }

    Map<String, Object> judgement(Judgement j, User viewer) {
        return map("id", j.id, "user_meta", userMeta(users.get(j.authorId), viewer), "score", j.score,
                "timestamp", j.time, "content", j.content, "praise_num", String.valueOf(j.praisers.size()),
                "is_praised", j.praisers.contains(viewer.id));
    }

    Map<String, Object> message(Message m, User viewer) {
        Dynamic d = dynamics.get(String.valueOf(m.dynamicId));
        Judgement j = judgements.get(String.valueOf(m.judgementId));
        return map("id", m.id, "type", m.type, "content", m.content, "timestamp", m.time,
                "user_meta", userMeta(users.get(m.from), viewer), "dynamic_info", d == null ? null : dynamicInfo(d, viewer),
                "judgement_info", j == null ? null : judgement(j, viewer));
    }
}
