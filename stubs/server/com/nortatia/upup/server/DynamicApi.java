// Stand-in for the app's API server: dynamics (posts on a plan) with praise and replies.
package com.nortatia.upup.server;

import static com.nortatia.upup.server.Store.map;

import com.nortatia.upup.http.ErrorCodes;
import com.nortatia.upup.server.ApiServer.Fail;
import com.nortatia.upup.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

class DynamicApi {
    static void register(ApiServer s) {
        Store db = s.db;
        s.on("post_dynamic", r -> {
            Store.Dynamic d = new Store.Dynamic();
            d.styleId = PlanApi.style(db, r).id;
            d.content = r.need("content");
            d.id = db.id();
            d.authorId = r.user.id;
            d.mediaType = r.p("media_type");
            d.mediaUrl = r.p("media_url");
            db.dynamics.put(d.id, d);
            return map("dynamic_info", db.dynamicInfo(d, r.user));
        });
        s.on("get_all_dynamic_list", r -> list(db, r, d -> true));
        s.on("get_my_dynamic_list", r -> list(db, r, d -> d.authorId.equals(r.user.id)));
        s.on("get_dynamic_list_by_style", r -> list(db, r, d -> d.styleId.equals(r.p("styleid"))));
        s.on("get_dynamic_info_with_reply", r -> {
            Store.Dynamic d = dynamic(db, r);
            List<Object> replies = new ArrayList<>();
            for (Store.Reply reply : r.page(d.replies)) replies.add(db.reply(reply, r.user));
            return map("dynamic_info", db.dynamicInfo(d, r.user), "reply_list", replies);
        });
        s.on("reply_dynamic", r -> {
            Store.Dynamic d = dynamic(db, r);
            Store.Reply reply = new Store.Reply();
            reply.content = r.need("content");
            // A reply to a reply tells its author too.
            for (Store.Reply other : d.replies) {
                if (other.id.equals(r.p("replyid")) && !other.authorId.equals(d.authorId)) {
                    db.message(other.authorId, r.user, "reply", Store.MASK_REPLY, reply.content, d.id, null);
                }
            }
            reply.id = db.id();
            reply.authorId = r.user.id;
            d.replies.add(reply);
            db.message(d.authorId, r.user, "reply", Store.MASK_REPLY, reply.content, d.id, null);
            return null;
        });
        s.on("praise_dynamic", r -> {
            Store.Dynamic d = dynamic(db, r);
            if (!r.flag("praise")) d.praisers.remove(r.user.id);
            else if (d.praisers.add(r.user.id)) db.message(d.authorId, r.user, "praise_dynamic", Store.MASK_PRAISE, "", d.id, null);
            return null;
        });
        s.on("get_dynamic_count_by_style", r -> {
            long last = Long.parseLong(r.need("last_id"));
            return map("count", matching(db, d -> d.styleId.equals(r.p("styleid")) && Long.parseLong(d.id) > last).size());
        });
        s.on("get_dynamic_count_by_friend", r -> {
            Store.User u = AccountApi.user(db, r.p("uid"));
            return map("count", matching(db, d -> "friend".equals(db.relation(db.users.get(d.authorId), u))).size());
        });
    }

    private static Store.Dynamic dynamic(Store db, Request r) {
        Store.Dynamic d = db.dynamics.get(r.need("dynamicid"));
        if (d == null) throw new Fail(ErrorCodes.FAIL, "动态不存在");
        return d;
    }

    private static List<Store.Dynamic> matching(Store db, Predicate<Store.Dynamic> match) {
        List<Store.Dynamic> list = new ArrayList<>();
        for (Store.Dynamic d : Store.newest(db.dynamics.values())) if (match.test(d)) list.add(d);
        return list;
    }

    private static Map<String, Object> list(Store db, Request r, Predicate<Store.Dynamic> match) {
        List<Object> list = new ArrayList<>();
        for (Store.Dynamic d : r.page(matching(db, match))) list.add(db.dynamicInfo(d, r.user));
        return map("dynamic_info_list", list);
    }
}
