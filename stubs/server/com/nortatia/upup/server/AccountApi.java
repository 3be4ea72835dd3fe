// Stand-in for the app's API server: accounts, users, relations, messages, channels, suggestions, images.
package com.nortatia.upup.server;

import static com.nortatia.upup.server.Store.map;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.nortatia.upup.http.ErrorCodes;
import com.nortatia.upup.server.ApiServer.Fail;
import com.nortatia.upup.server.ApiServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Random;

class AccountApi {
    private static final Random RANDOM = new Random();

    static void register(ApiServer s) {
        Store db = s.db;
        s.open("get_phone_verify_code", r -> {
            String phone = r.need("phone");
            if (!phone.matches("1\\d{10}")) throw new Fail(ErrorCodes.INVALID_PHONE, "手机号码错误");
            Store.User owner = db.userByPhone(phone);
            if (owner != null && owner != r.user) throw new Fail(ErrorCodes.USED_PHONE, "该手机号已被注册");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            db.smsCodes.put(phone, code);
            System.out.println("[api server] SMS code for " + phone + " (" + r.p("usage") + "): " + code);
            return null;
        });
        s.open("verify_phone_verify_code", r -> {
            checkCode(db, r);
            return null;
        });
        s.open("register", r -> {
            checkCode(db, r);
            if (db.userByPhone(r.p("phone")) != null) throw new Fail(ErrorCodes.USED_PHONE, "该手机号已被注册");
            Store.User u = db.addUser(r.p("phone"), r.need("password"), r.need("nickname"));
            u.sex = r.need("sex");
            if (r.p("age") != null) u.age = r.p("age");
            u.categories = r.p("categories");
            db.smsCodes.remove(u.phone);
            r.signIn(u, db);
            return map("user_info", db.userInfo(u, u));
        });
        s.open("get_category_list", r -> {
            List<String> names = new ArrayList<>();
            for (JsonElement c : db.channels) names.add(c.getAsJsonObject().get("name").getAsString());
            return map("category_list", names);
        });
        s.open("login", r -> {
            Store.User u = db.userByPhone(r.need("phone"));
            if (u == null) throw new Fail(ErrorCodes.USER_NOT_EXIST, "用户不存在");
            if (!u.password.equals(r.need("password"))) throw new Fail(ErrorCodes.PASSWORD_FAIL, "密码错误");
            r.signIn(u, db);
            return map("user_info", db.userInfo(u, u));
        });
        s.open("logout", r -> {
            db.sessions.remove(r.sid);
            return null;
        });
        s.on("update_password", r -> {
            if (!r.user.password.equals(r.p("oldpassword"))) throw new Fail(ErrorCodes.PASSWORD_FAIL, "原密码错误");
            r.user.password = r.need("newpassword");
            return null;
        });
        s.on("bind_phone_number", r -> {
            checkCode(db, r);
            if (!r.user.password.equals(r.p("password"))) throw new Fail(ErrorCodes.PASSWORD_FAIL, "密码错误");
            Store.User owner = db.userByPhone(r.p("phone"));
            if (owner != null && owner != r.user) throw new Fail(ErrorCodes.USED_PHONE, "该手机号已被使用");
            r.user.phone = r.p("phone");
            db.smsCodes.remove(r.user.phone);
            return map("user_info", db.userInfo(r.user, r.user));
        });
        s.on("update_user_info", r -> {
            Store.User u = r.user;
            if (r.p("nickname") != null) u.nickname = r.p("nickname");
            if (r.p("sex") != null) u.sex = r.p("sex");
            if (r.p("age") != null) u.age = r.p("age");
            if (r.p("image") != null) u.image = r.p("image");
            return map("user_info", db.userInfo(u, u));
        });
        s.on("get_user_info_by_user", r -> map("user_info", db.userInfo(user(db, r.p("userid")), r.user)));
        s.on("set_message_mask", r -> {
            r.user.messageMask = r.num("mask", 0);
            return null;
        });
        s.on("post_suggestion", r -> {
            db.suggestions.add(new String[] {r.user.id, r.need("content"), r.p("contact")});
            return null;
        });

        s.on("do_concern_user", r -> {
            Store.User u = concern(db, r);
            db.message(u.id, r.user, "concern", Store.MASK_CONCERN, "", null, null);
            // Following someone who asked to be friends accepts the request.
            for (Store.Message m : db.messages) {
                if (m.to.equals(r.user.id) && m.from.equals(u.id) && m.type.equals("apply_friend")) m.type = "applied_friend";
            }
            return null;
        });
        s.on("del_concern_user", r -> {
            r.user.concerns.remove(user(db, r.p("userid")).id);
            return null;
        });
        s.on("apply_friend", r -> {
            Store.User u = concern(db, r);
            db.message(u.id, r.user, "apply_friend", 0, "", null, null);
            return null;
        });

        s.on("get_user_list_by_relation", r -> {
            Store.User u = user(db, r.p("userid"));
            String relation = r.need("relation");
            List<Store.User> related = new ArrayList<>();
            for (Store.User other : db.users.values()) {
                boolean concern = u.concerns.contains(other.id), fans = other.concerns.contains(u.id);
                if (relation.equals("concern") ? concern : relation.equals("fans") ? fans : concern && fans) related.add(other);
            }
            List<Object> list = new ArrayList<>();
            for (Store.User other : r.page(related)) list.add(db.userMeta(other, r.user));
            return map("user_meta_list", list);
        });
        s.on("get_message_list", r -> {
            long begin = Long.parseLong(r.p("begin_time") == null ? "0" : r.p("begin_time"));
            List<Object> list = new ArrayList<>();
            for (Store.Message m : r.page(messagesFor(db, r.user, begin))) list.add(db.message(m, r.user));
            return map("message_list", list);
        });
        s.on("get_message_count", r -> {
            long begin = Long.parseLong(r.p("begin_time") == null ? "0" : r.p("begin_time"));
            return map("count", messagesFor(db, r.user, begin + 1).size());
        });
        s.on("get_channel_list", r -> map("channel_list", db.channels));

        s.open("get_image_sign", r -> {
            String key = "/images/" + r.need("pic_type") + "/" + db.id() + "." + (r.p("suffix") == null ? "png" : r.p("suffix"));
            JsonObject policy = new JsonObject();
            policy.addProperty("bucket", "upup");
            policy.addProperty("save-key", key);
            policy.addProperty("expiration", Store.now() / 1000 + 1800);
            String p = Base64.getEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            return map("policy", p, "signature", ApiServer.sign(p), "post_url", s.base + "upload", "bucket", "upup",
                    "image_url", s.base + key.substring(1));
        });
    }

    static Store.User user(Store db, String id) {
        Store.User u = db.users.get(String.valueOf(id));
        if (u == null) throw new Fail(ErrorCodes.USER_NOT_EXIST, "用户不存在");
        return u;
    }

    private static void checkCode(Store db, Request r) {
        if (!r.need("code").equals(db.smsCodes.get(r.need("phone")))) throw new Fail(ErrorCodes.VERIFY_FAIL, "验证码错误");
    }

    private static Store.User concern(Store db, Request r) {
        Store.User u = user(db, r.p("userid"));
        if (u == r.user) throw new Fail(ErrorCodes.INVALID_PARAM, "不能关注自己");
        r.user.concerns.add(u.id);
        return u;
    }

    /** The user's messages from begin (ms) on, newest first. */
    private static List<Store.Message> messagesFor(Store db, Store.User u, long begin) {
        List<Store.Message> list = new ArrayList<>();
        for (Store.Message m : Store.newest(db.messages)) {
            if (m.to.equals(u.id) && m.time >= begin) list.add(m);
        }
        return list;
    }
}
