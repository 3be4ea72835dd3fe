// Stand-in for the app's API server: the stuff (apps, texts, videos, things) that plans use.
package com.nortatia.upup.server;

import static com.nortatia.upup.server.Store.map;

import com.nortatia.upup.http.ErrorCodes;
import com.nortatia.upup.server.ApiServer.Fail;
import com.nortatia.upup.server.ApiServer.Request;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class StuffApi {
    static void register(ApiServer s) {
        Store db = s.db;
        s.on("create_stuff", r -> {
            Store.Stuff stuff = new Store.Stuff();
            stuff.id = db.id();
            stuff.ownerId = r.user.id;
            stuff.type = r.need("type");
            fill(stuff, r);
            db.stuffs.put(stuff.id, stuff);
            return map("stuff_info", Store.stuff(stuff));
        });
        s.on("update_stuff_info", r -> {
            Store.Stuff stuff = db.stuffs.get(r.need("stuffid"));
            if (stuff == null) throw new Fail(ErrorCodes.FAIL, "东西不存在");
            if (!stuff.ownerId.equals(r.user.id)) throw new Fail(ErrorCodes.PERMISSION_DENIED, "不是你的东西");
            fill(stuff, r);
            return map("stuff_info", Store.stuff(stuff));
        });
        s.on("get_stuff_list_by_user", r -> {
            String owner = r.p("userid") == null ? r.user.id : r.p("userid");
            List<Store.Stuff> list = new ArrayList<>();
            for (Store.Stuff stuff : Store.newest(db.stuffs.values())) if (stuff.ownerId.equals(owner)) list.add(stuff);
            return list(r, list);
        });
        s.on("get_stuff_list_by_style", r -> {
            Set<Store.Stuff> used = new LinkedHashSet<>();
            for (Store.Task t : PlanApi.style(db, r).tasks) {
                for (String id : t.stuffIds) if (db.stuffs.containsKey(id)) used.add(db.stuffs.get(id));
            }
            return list(r, new ArrayList<>(used));
        });
    }

    /** Takes what the add screens send: name, url or image, or an app's name, icon and package. */
    private static void fill(Store.Stuff stuff, Request r) {
        if ("app".equals(stuff.type)) {
            stuff.name = r.need("android_name");
            stuff.image = r.p("android_image");
            stuff.entrance = r.need("android_pkg_name");
        } else {
            stuff.name = r.need("name");
            if (r.p("url") != null) stuff.url = r.p("url");
            if (r.p("image") != null) stuff.image = r.p("image");
        }
    }

    private static Map<String, Object> list(Request r, List<Store.Stuff> stuffs) {
        List<Object> list = new ArrayList<>();
        for (Store.Stuff stuff : r.page(stuffs)) list.add(Store.stuff(stuff));
        return map("stuff_info_list", list);
    }
}
