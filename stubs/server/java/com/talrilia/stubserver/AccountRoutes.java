/*
 * Stands in for the app's account and watch-list servers (reg.vendor.example login and registration,
 * wiapi.vendor.example ftlist/ftdata/clearmystock): users from users.csv plus those registered while the
 * server runs, login sessions, and each user's server-side watch list (seeded from watchlists.csv).
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replies, as the app reads them:
 * login (LoginPackage, POST) - text read tag by tag (DataResolveInterfaceImpl.getLoginResult):
 * &lt;error&gt;1&lt;/error&gt;&lt;userid/&gt;&lt;username&gt;GBK-%-encoded&lt;/username&gt;&lt;cookie/&gt;&lt;loginStateCookie/&gt;&lt;snapCookie/&gt;
 * (state 1); a wrong name or password &lt;error&gt;-1&lt;/error&gt; without userid (state -1).
 * registration (RegisterPackage) - &lt;UserInfo&gt;&lt;state/&gt;&lt;userid/&gt;&lt;usertoken/&gt;&lt;msg&gt;UTF-8-%-encoded&lt;/msg&gt;&lt;/UserInfo&gt;
 * (RegisterContext): 200 registered, 101 no name, 104 no mobile, 105 name taken (Utility.REG_EXIST_USERNAME),
 * 108 mobile taken, 0 a request code that does not check out.
 * watch list (MyGoodsListPackage UTF-8, MyGoodsManage GBK, DELALL UTF-8) - {"message":[{"message","state"}],
 * "list":[{"fld_name","fld_code","fld_incode","fld_tradestation"}]} (MyGoods(Manage)DataContext): per entry
 * state 1 added, 3 already there, 6 deleted, 7 not there (all fine for the app); 2 not logged in, 5 list full,
 * 0 bad entry (the app shows their message).
 */
public final class AccountRoutes {

    /** The most entries a watch list holds (the app keeps at most 200 locally). */
    static final int MAX_WATCH = 200;

    static final class User {
        String id, name, password, mobile, email;
    }

    static final class Session {
        User user;
        String token, loginState, snap;
    }

    static final class Entry {
        String name, code, incode, market;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Map<String, User> users;                                  // by user name
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>(); // by token
    private static Map<String, List<Entry>> lists;                           // by user id
    private static final Map<String, String> SENT = new LinkedHashMap<>();      // user name -> password sent by SMS

    private AccountRoutes() {
    }

    public static void register() {
        StubServer.route("/wapreg/login.aspx", AccountRoutes::login);
        StubServer.route("/vendorclient/regformobile2013.aspx", AccountRoutes::registration);
        StubServer.route("/ft/ftlist.php", AccountRoutes::watchList);
        StubServer.route("/ft/ftdata.php", AccountRoutes::watchEdit);
        StubServer.route("/clearmystock.aspx", AccountRoutes::watchClear);
    }

    /** The password the registration "sent to the mobile" for a user registered while the server runs, else null. */
    public static synchronized String sentPassword(String username) {
        return SENT.get(username);
    }

    /** A copy of a user's server-side watch list as market + code keys, or null for an unknown user id. */
    public static synchronized List<String> watchList(String userid) {
        load();
        List<Entry> l = lists.get(userid);
        if (l == null) {
            return null;
        }
        List<String> keys = new ArrayList<>();
        for (Entry e : l) {
            keys.add(e.market + e.code);
        }
        return keys;
    }

    /** Whether a user id belongs to an account (from users.csv or registered). */
    static synchronized boolean known(String userid) {
        load();
        return lists.containsKey(userid);
    }

    private static synchronized void load() {
        if (users != null) {
            return;
        }
        users = new LinkedHashMap<>();
        lists = new LinkedHashMap<>();
        for (String[] f : DataFiles.rows("users.csv", 5)) {
            User u = new User();
            u.id = f[0]; u.name = f[1]; u.password = f[2]; u.mobile = f[3]; u.email = f[4];
            users.put(u.name, u);
            lists.put(u.id, new ArrayList<>());
        }
        for (String[] f : DataFiles.rows("watchlists.csv", 2)) {
            MarketData.Instrument i = MarketData.get().find(f[1]);
            List<Entry> l = lists.get(f[0]);
            if (i != null && l != null) {
                Entry e = new Entry();
                e.name = i.name; e.code = i.code; e.market = i.market;
                e.incode = i.market;            // the app's search screen stores the market as the inner code
                l.add(e);
            }
        }
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte x : b) {
            s.append(String.format("%02x", x & 0xff));
        }
        return s.toString();
    }

    private static String enc(String s, Charset cs) {
        try {
            return URLEncoder.encode(s, cs.name());
        } catch (Exception e) {
            return s;
        }
    }

    // ---------------------------------------------------------------- login and registration

    /** POST login.aspx: username=&password= (both GBK %-encoded; a saved password comes %-escaped twice). */
    static Reply login(Request r) {
        synchronized (AccountRoutes.class) {
            load();
            String name = DataFiles.decode(r.param("username"), DataFiles.GBK);
            String raw = r.param("password");
            String once = DataFiles.decode(raw, DataFiles.GBK);
            User u = name == null ? null : users.get(name);
            if (u == null || raw == null
                    || !(u.password.equals(once) || u.password.equals(DataFiles.decode(once, DataFiles.GBK)))) {
                return Reply.text("<result><error>-1</error><msg>用户名或密码错误</msg></result>");
            }
            Session s = new Session();
            s.user = u;
            s.token = hex(16);
            s.loginState = hex(8);
            s.snap = hex(8);
            SESSIONS.put(s.token, s);
            return Reply.text("<result><error>1</error><userid>" + u.id + "</userid><username>" + enc(u.name, DataFiles.GBK)
                    + "</username><cookie>" + s.token + "</cookie><loginStateCookie>" + s.loginState
                    + "</loginStateCookie><snapCookie>" + s.snap + "</snapCookie></result>");
        }
    }

    private static Reply regReply(int state, String userid, String token, String msg) {
        return NewsRoutes.xml("<UserInfo>" + DataFiles.el("state", state) + DataFiles.el("userid", userid)
                + DataFiles.el("usertoken", token) + DataFiles.el("msg", enc(msg, StandardCharsets.UTF_8)) + "</UserInfo>");
    }

    /** GET regformobile2013.aspx?username=(GBK %)&email=&mobile=&client=&code=upper(md5(GB2312-%(name) + client + key)). */
    static Reply registration(Request r) {
        synchronized (AccountRoutes.class) {
            load();
            String name = DataFiles.decode(r.param("username", ""), DataFiles.GBK).trim();
            String mobile = DataFiles.decode(r.param("mobile", ""), StandardCharsets.UTF_8).trim();
            String email = DataFiles.decode(r.param("email", ""), StandardCharsets.UTF_8).trim();
            String client = r.param("client", "");
            String key = DataFiles.props("app.txt").get("reg.key." + client);
            if (name.isEmpty()) {
                return regReply(101, "", "", "用户名为空");
            }
            if (key == null || !DataFiles.md5(enc(name, Charset.forName("GB2312")) + client + key)
                    .equalsIgnoreCase(r.param("code", ""))) {
                return regReply(0, "", "", "参数错误");
            }
            if (mobile.isEmpty() || "null".equals(mobile)) {
                return regReply(104, "", "", "手机号为空");
            }
            if (users.containsKey(name)) {
                return regReply(105, "", "", "用户名已存在");
            }
            for (User o : users.values()) {
                if (o.mobile.equals(mobile)) {
                    return regReply(108, "", "", "手机号已存在");
                }
            }
            User u = new User();
            int max = 10000;
            for (User o : users.values()) {
                max = Math.max(max, Integer.parseInt(o.id));
            }
            u.id = String.valueOf(max + 1);
            u.name = name;
            u.mobile = mobile;
            u.email = "null".equals(email) ? "" : email;
            u.password = String.format("%06d", RANDOM.nextInt(1000000));
            users.put(name, u);
            lists.put(u.id, new ArrayList<>());
            SENT.put(name, u.password);
            return regReply(200, u.id, hex(16), "注册成功，密码已发送到手机" + mobile);
        }
    }

    // ---------------------------------------------------------------- watch list

    /** The logged-in user the cookies name (userToken of a session whose user id matches userid), or null. */
    private static User cookieUser(Request r) {
        Map<String, String> c = DataFiles.cookies(r);
        Session s = SESSIONS.get(c.getOrDefault("userToken", ""));
        return s != null && s.user.id.equals(c.get("userid")) ? s.user : null;
    }

    private static String listJson(String message, List<Entry> l) {
        StringBuilder b = new StringBuilder("{\"message\":[").append(message).append("],\"list\":[");
        for (int k = 0; l != null && k < l.size(); k++) {
            Entry e = l.get(k);
            b.append(k > 0 ? "," : "").append("{\"fld_name\":").append(DataFiles.js(e.name)).append(",\"fld_code\":")
                    .append(DataFiles.js(e.code)).append(",\"fld_incode\":").append(DataFiles.js(e.incode))
                    .append(",\"fld_tradestation\":").append(DataFiles.js(e.market)).append('}');
        }
        return b.append("]}").toString();
    }

    private static String msg(String text, int state) {
        return "{\"message\":" + DataFiles.js(text) + ",\"state\":" + state + "}";
    }

    /** GET ftlist.php, identity in the cookies: the user's list. */
    static Reply watchList(Request r) {
        synchronized (AccountRoutes.class) {
            load();
            User u = cookieUser(r);
            if (u == null) {
                return Reply.text(listJson(msg("请先登录", 2), null));
            }
            return Reply.text(listJson(msg("", 1), lists.get(u.id)));
        }
    }

    /** GET ftdata.php?data=[{fld_name(UTF-8 %),fld_code,fld_type,fld_tradestation,fld_incode,edit 1 add|2 delete},...]: GBK reply. */
    static Reply watchEdit(Request r) {
        synchronized (AccountRoutes.class) {
            load();
            User u = cookieUser(r);
            if (u == null) {
                return Reply.text(listJson(msg("请先登录", 2), null), DataFiles.GBK);
            }
            List<Entry> l = lists.get(u.id);
            String data = r.query().startsWith("data=") ? r.query().substring(5) : "";
            List<Map<String, String>> items = objects(data.indexOf('"') < 0 ? DataFiles.decode(data, StandardCharsets.UTF_8) : data);
            StringBuilder m = new StringBuilder();
            if (items.isEmpty()) {
                m.append(msg("没有要同步的自选股", 0));
            }
            for (Map<String, String> it : items) {
                String code = it.getOrDefault("fld_code", "");
                String market = it.getOrDefault("fld_tradestation", "");
                String name = DataFiles.decode(it.getOrDefault("fld_name", ""), StandardCharsets.UTF_8);
                int at = -1;
                for (int k = 0; k < l.size(); k++) {
                    if (l.get(k).code.equalsIgnoreCase(code) && l.get(k).market.equalsIgnoreCase(market)) {
                        at = k;
                    }
                }
                m.append(m.length() > 0 ? "," : "");
                if (code.isEmpty() || market.isEmpty()) {
                    m.append(msg("自选股信息不完整", 0));
                } else if ("1".equals(it.get("edit"))) {
                    if (at >= 0) {
                        m.append(msg(name + "已在自选股中", 3));
                    } else if (l.size() >= MAX_WATCH) {
                        m.append(msg("自选股已满" + MAX_WATCH + "只", 5));
                    } else {
                        Entry e = new Entry();
                        e.name = name; e.code = code; e.market = market; e.incode = it.getOrDefault("fld_incode", market);
                        l.add(e);
                        m.append(msg(name + "已添加", 1));
                    }
                } else if ("2".equals(it.get("edit"))) {
                    if (at >= 0) {
                        l.remove(at);
                        m.append(msg(name + "已删除", 6));
                    } else {
                        m.append(msg(name + "不在自选股中", 7));
                    }
                } else {
                    m.append(msg("操作类型错误", 0));
                }
            }
            return Reply.text(listJson(m.toString(), l), DataFiles.GBK);
        }
    }

    /** POST clearmystock.aspx (a FeedbackPackage body, no cookies): email=<email>_<userid> names the user. */
    static Reply watchClear(Request r) {
        synchronized (AccountRoutes.class) {
            load();
            String email = DataFiles.decode(r.param("email", ""), StandardCharsets.UTF_8);
            String id = email.substring(email.lastIndexOf('_') + 1);
            List<Entry> l = lists.get(id);
            if (l == null) {
                return Reply.text(listJson(msg("请先登录", 2), null));
            }
            l.clear();
            return Reply.text(listJson(msg("自选股已清空", 1), l));
        }
    }

    /** A JSON array of flat objects with string values, as MyGoodsManage writes it (no escapes inside values). */
    static List<Map<String, String>> objects(String json) {
        List<Map<String, String>> out = new ArrayList<>();
        Map<String, String> cur = null;
        String key = null;
        int i = 0;
        while (i < json.length()) {
            char c = json.charAt(i);
            if (c == '{') {
                cur = new LinkedHashMap<>();
                key = null;
            } else if (c == '}' && cur != null) {
                out.add(cur);
                cur = null;
            } else if (c == '"' && cur != null) {
                int end = json.indexOf('"', i + 1);
                if (end < 0) {
                    break;
                }
                String s = json.substring(i + 1, end);
                if (key == null) {
                    key = s;
                } else {
                    cur.put(key, s);
                    key = null;
                }
                i = end;
            }
            i++;
        }
        return out;
    }
}
