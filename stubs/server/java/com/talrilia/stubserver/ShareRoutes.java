/*
 * Stands in for the microblog open API host (open.qqmicroblog.example/api) that the app's tencent.TAPI posts to:
 * a post with its text (t/add) or with its text and a picture address (t/add_pic_url), each recorded as sent.
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies as RequestAPI's callers read them: {"ret":0,"msg":"ok","errcode":0,"data":{"id":n}} (WeiboShareActivity
 * reads ret, msg and errcode).
 */
public final class ShareRoutes {

    /** Posts recorded: path -> decoded form fields, in order. */
    private static final Map<String, List<Map<String, String>>> RECORDED = new LinkedHashMap<>();

    private ShareRoutes() {
    }

    public static void register() {
        StubServer.route("/api/t/add", ShareRoutes::post);
        StubServer.route("/api/t/add_pic_url", ShareRoutes::post);
    }

    /** The posts recorded for a path ("/api/t/add", "/api/t/add_pic_url"), oldest first. */
    public static synchronized List<Map<String, String>> recorded(String path) {
        List<Map<String, String>> l = RECORDED.get(path);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** Forgets what was recorded. */
    public static synchronized void clearRecorded() {
        RECORDED.clear();
    }

    static synchronized Reply post(Request r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : new String(r.body(), StandardCharsets.UTF_8).split("&")) {
            int e = part.indexOf('=');
            if (e > 0) {
                m.putIfAbsent(part.substring(0, e), DataFiles.decode(part.substring(e + 1), StandardCharsets.UTF_8));
            }
        }
        RECORDED.computeIfAbsent(r.path(), k -> new ArrayList<>()).add(m);
        return Reply.text("{\"ret\":0,\"msg\":\"ok\",\"errcode\":0,\"data\":{\"id\":\"" + RECORDED.get(r.path()).size() + "\"}}");
    }
}
