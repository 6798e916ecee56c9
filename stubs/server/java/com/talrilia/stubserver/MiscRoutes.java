/*
 * Stands in for the app's service hosts (wiapi, 165, app.utrack, mtrack and trade.m under vendor.example,
 * and the picture hosts): the version check, the home carousel, feedback, push registration and statistics
 * (accepted and kept in memory for tests), the user key, the broker directory with its update time, the
 * futures-company phone list, the release's, the brokers' and the companion futures app's package files, and the pictures the app fetches (generated placeholder PNGs).
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Replies, as the app reads them: version "version$|code$|apk url$|notes" (CheckUpdate splits at "$|" and
 * compares the digits with Utility.VERSIONNAME); the carousel {"count":n,"data":[{"pictUrl","href"}]}
 * (DataResolveInterfaceImpl.getRollingPics); feedback "success" / "failed" (ProblemEventImpl); broker lists
 * &lt;doc&gt;&lt;updatetime/&gt;&lt;broker|trade|treaty&gt;...&lt;/doc&gt; (BrokerDataContextParseUtil), their update times
 * &lt;doc&gt;&lt;data&gt;&lt;type/&gt;&lt;updatetime/&gt;&lt;/data&gt;&lt;/doc&gt; (BrokerUpdateTimeDataContextParseUtil), the phone list
 * &lt;root&gt;&lt;updatetime/&gt;&lt;security name short&gt;&lt;dept name short tel/&gt;&lt;/security&gt;&lt;/root&gt; (SecurityPullHandler).
 */
public final class MiscRoutes {

    /** Requests recorded (feedback, push registrations, statistics): path -> decoded parameters, in order. */
    private static final Map<String, List<Map<String, String>>> RECORDED = new LinkedHashMap<>();

    private MiscRoutes() {
    }

    public static void register() {
        StubServer.route("/version", MiscRoutes::version);
        StubServer.route("/spotapp/Interface/TopImg.aspx", MiscRoutes::banners);
        StubServer.route("/feedback", MiscRoutes::feedback);
        for (String p : new String[] {"/mobile/log.aspx", "/mtrack/track", "/track/gstock.php", "/track/aspot.php", "/track/hcstock.php"}) {
            StubServer.route(p, MiscRoutes::statistics);
        }
        StubServer.route("/userkey", MiscRoutes::userKey);
        StubServer.route("/cpi/broker.php", r -> brokers(r, "broker"));
        StubServer.route("/cpi/platform.php", r -> brokers(r, "trade"));
        StubServer.route("/cpi/treaty.php", r -> brokers(r, "treaty"));
        StubServer.route("/cpi/ft/version.php", MiscRoutes::updateTimes);
        StubServer.route("/cpi/ft/futurestel.php", MiscRoutes::phones);
        for (String[] f : DataFiles.rows("brokers.csv", 12)) {
            if (f[6].contains("://")) {
                StubServer.route(f[6].replaceFirst("^[a-zA-Z]+://[^/]+", ""), r -> brokerApk(f));
            }
        }
        StubServer.routePrefix("/images/", MiscRoutes::picture);
        StubServer.routePrefix("/pic.vendor.example/", MiscRoutes::picture);
        StubServer.route("/img", MiscRoutes::picture);
        String apk = DataFiles.props("app.txt").getOrDefault("version.apk", "");
        if (!apk.isEmpty()) {
            StubServer.route(apk.replaceFirst("^[a-zA-Z]+://[^/]+", ""), MiscRoutes::apk);
        }
        StubServer.route("/download/futures.apk", MiscRoutes::futuresApk);
    }

    /** The requests recorded for a path (e.g. "/feedback", "/mtrack/track"), oldest first; decoded values. */
    public static synchronized List<Map<String, String>> recorded(String path) {
        List<Map<String, String>> l = RECORDED.get(path);
        return l == null ? new ArrayList<>() : new ArrayList<>(l);
    }

    /** Forgets what was recorded. */
    public static synchronized void clearRecorded() {
        RECORDED.clear();
    }

    private static synchronized void record(String path, Map<String, String> values) {
        RECORDED.computeIfAbsent(path, k -> new ArrayList<>()).add(values);
    }

    /** All parameters of a request, %-decoded as UTF-8. */
    private static Map<String, String> params(Request r) {
        Map<String, String> m = new LinkedHashMap<>();
        for (String part : (r.query() + "&" + new String(r.body(), StandardCharsets.UTF_8)).split("&")) {
            int e = part.indexOf('=');
            if (e > 0) {
                m.putIfAbsent(part.substring(0, e), DataFiles.decode(part.substring(e + 1), StandardCharsets.UTF_8));
            }
        }
        return m;
    }

    private static String self(Request r) {
        String host = r.header("Host");
        return "http://" + (host == null ? "127.0.0.1" : host);
    }

    // ---------------------------------------------------------------- version, carousel, feedback, statistics

    /** version?pid=: the release offered to that product (nothing for another product). */
    static Reply version(Request r) {
        Map<String, String> app = DataFiles.props("app.txt");
        if (!app.getOrDefault("version.pid", "").equals(r.param("pid", ""))) {
            return Reply.text("");
        }
        String v = System.getProperty("stubserver.version", app.getOrDefault("version", ""));
        String apk = app.getOrDefault("version.apk", "");
        return Reply.text(v + "$|" + app.getOrDefault("version.code", "") + "$|" + (apk.startsWith("/") ? self(r) + apk : apk)
                + "$|" + app.getOrDefault("version.notes", ""));
    }

    /** The release's package file (version.apk's path): a zip holding the offered version and its notes. */
    static Reply apk(Request r) throws Exception {
        Map<String, String> app = DataFiles.props("app.txt");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The zip holds no AndroidManifest.xml and no code, so Android's package installer cannot
        // install it, unlike a real release package; only the download and the version and notes
        // read from it can be checked.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            ZipEntry entry = new ZipEntry("assets/release.txt");
            entry.setTime(0); // the same bytes on every request, as a stored file
            zip.putNextEntry(entry);
            zip.write((System.getProperty("stubserver.version", app.getOrDefault("version", "")) + "\n"
                    + app.getOrDefault("version.notes", "")).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.bytes(out.toByteArray(), "application/vnd.android.package-archive");
    }

    /** The companion futures app's package (the chart screens' 期货客户端 button): a zip naming its package. */
    static Reply futuresApk(Request r) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // As with the release, this zip has no AndroidManifest.xml, so Android cannot install it;
        // it only names the package.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/package.txt"));
            zip.write("com.talrilia.futures".getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.bytes(out.toByteArray(), "application/vnd.android.package-archive");
    }

    /** TopImg.aspx: the carousel pictures (on this server) and their links. */
    static Reply banners(Request r) {
        List<String> items = new ArrayList<>();
        for (Map.Entry<String, String> e : DataFiles.props("app.txt").entrySet()) {
            if (e.getKey().startsWith("banner.")) {
                String[] f = e.getValue().split("\\|", 2);
                String pic = f[0].startsWith("/") ? self(r) + f[0] : f[0];
                items.add("{\"pictUrl\":" + DataFiles.js(pic) + ",\"href\":" + DataFiles.js(f.length > 1 ? f[1] : "") + "}");
            }
        }
        return Reply.text("{\"count\":" + items.size() + ",\"data\":[" + String.join(",", items) + "]}");
    }

    /**
     * POST feedback: content=&pid=&versionName=&device=&deviceId=&os=&email=<email>_<userid>&channel=. The app does not
     * encode the text, so it is what lies between "content=" and "&pid=". Empty text is refused.
     */
    static Reply feedback(Request r) {
        String body = new String(r.body(), StandardCharsets.UTF_8);
        int end = body.lastIndexOf("&pid=");
        String content = body.startsWith("content=") && end >= 8 ? body.substring(8, end) : "";
        if (content.trim().isEmpty() || "null".equals(content.trim())) {
            return Reply.text("failed");
        }
        Map<String, String> m = params(r);
        m.put("content", content);
        String email = m.getOrDefault("email", "");
        m.put("userid", email.substring(email.lastIndexOf('_') + 1));
        m.put("email", email.lastIndexOf('_') >= 0 ? email.substring(0, email.lastIndexOf('_')) : email);
        record(r.path(), m);
        return Reply.text("success");
    }

    /** Statistics and push registrations: recorded; the app reads only the HTTP status. */
    static Reply statistics(Request r) {
        record(r.path(), params(r));
        return Reply.text("1");
    }

    /** userkey?mos=&ua=&uid=&app= (recorded): a key derived from the device id and the product. */
    static Reply userKey(Request r) {
        record(r.path(), params(r));
        String uid = r.param("uid", "");
        if (uid.isEmpty() || "null".equals(uid)) {
            return Reply.text("");
        }
        return Reply.text(DataFiles.props("app.txt").getOrDefault("userkey.prefix", "")
                + DataFiles.md5(uid + r.param("app", "")).substring(0, 16).toUpperCase());
    }

    // ---------------------------------------------------------------- broker directory

    /**
     * broker.php?type= (the brokers on that platform: 2 app, 0 web), platform.php?type=&id= and treaty.php?id= (one
     * broker's download details); items named broker, trade and treaty as TradeEventImpl / TradeDownEventImpl read them.
     */
    static Reply brokers(Request r, String item) {
        String type = r.param("type"), id = r.param("id");
        String latest = "";
        StringBuilder items = new StringBuilder();
        for (String[] f : DataFiles.rows("brokers.csv", 12)) {
            boolean onType = type == null || Arrays.asList(f[1].trim().split("\\s+")).contains(type);
            if (onType && (id == null || id.equals(f[0]))) {
                latest = f[8].compareTo(latest) > 0 ? f[8] : latest;
                items.append('<').append(item).append('>').append(DataFiles.el("id", f[0])).append(DataFiles.el("brokername", f[2]))
                        .append(DataFiles.el("brokerspell", f[3])).append(DataFiles.el("package", f[4]))
                        .append(DataFiles.el("launch", f[5])).append(DataFiles.el("downloadlink", f[6]))
                        .append(DataFiles.el("apksize", f[7])).append(DataFiles.el("webtrade", f[9]))
                        .append(DataFiles.el("wxts", f[10])).append(DataFiles.el("waiver", f[11]))
                        .append("</").append(item).append('>');
            }
        }
        return NewsRoutes.xml("<doc>" + DataFiles.el("updatetime", latest) + items + "</doc>");
    }

    /** A broker's trading-app package (its downloadlink, on this server): a zip naming the app's package, launch activity and broker. */
    static Reply brokerApk(String[] f) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A broker's real trading app is an installable package; this zip has no
        // AndroidManifest.xml, so installing it fails on Android, and only its three lines
        // (package, launch activity, broker name) can be read.
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("assets/broker.txt"));
            zip.write((f[4] + "\n" + f[5] + "\n" + f[2]).getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return Reply.bytes(out.toByteArray(), "application/vnd.android.package-archive");
    }

    /** cpi/ft/version.php: the latest update time of each list (0 web brokers, 2 app brokers, 3 phone list). */
    static Reply updateTimes(Request r) {
        String[] latest = {"", "", ""};
        for (String[] f : DataFiles.rows("brokers.csv", 12)) {
            for (String t : f[1].trim().split("\\s+")) {
                int k = "0".equals(t) ? 0 : "2".equals(t) ? 1 : -1;
                if (k >= 0 && f[8].compareTo(latest[k]) > 0) {
                    latest[k] = f[8];
                }
            }
        }
        for (String[] f : DataFiles.rows("phones.csv", 6)) {
            latest[2] = f[5].compareTo(latest[2]) > 0 ? f[5] : latest[2];
        }
        String[] types = {"0", "2", "3"};
        StringBuilder b = new StringBuilder("<doc>");
        for (int k = 0; k < 3; k++) {
            b.append("<data>").append(DataFiles.el("type", types[k])).append(DataFiles.el("updatetime", latest[k])).append("</data>");
        }
        return NewsRoutes.xml(b.append("</doc>").toString());
    }

    /** cpi/ft/futurestel.php: the companies and their departments' phone numbers, as attributes. */
    static Reply phones(Request r) {
        Map<String, StringBuilder> companies = new LinkedHashMap<>();
        String latest = "";
        for (String[] f : DataFiles.rows("phones.csv", 6)) {
            companies.computeIfAbsent(f[0] + "|" + f[1], k -> new StringBuilder())
                    .append("<dept name=\"").append(DataFiles.esc(f[2])).append("\" short=\"").append(DataFiles.esc(f[3]))
                    .append("\" tel=\"").append(DataFiles.esc(f[4])).append("\"/>");
            latest = f[5].compareTo(latest) > 0 ? f[5] : latest;
        }
        StringBuilder b = new StringBuilder("<root>").append(DataFiles.el("updatetime", latest));
        for (Map.Entry<String, StringBuilder> e : companies.entrySet()) {
            String[] k = e.getKey().split("\\|", 2);
            b.append("<security name=\"").append(DataFiles.esc(k[0])).append("\" short=\"").append(DataFiles.esc(k[1])).append("\">")
                    .append(e.getValue()).append("</security>");
        }
        return NewsRoutes.xml(b.append("</root>").toString());
    }

    // ---------------------------------------------------------------- pictures

    private static final Pattern SIZE = Pattern.compile(".*_(\\d+)x(\\d+)\\.\\w+$");

    /**
     * Any picture the app fetches from this server (carousel, news pictures, strategist logos, the payment plugin's
     * verify code /img, getimage.php): a PNG of the size the name (_WxH) or width/height ask for, its colours
     * derived from the path, with stripes so it is not blank.
     */
    static Reply picture(Request r) {
        int w = r.intParam("width", 320), h = r.intParam("height", 160);
        if ("/img".equals(r.path())) {
            w = 80;
            h = 30;
        }
        Matcher m = SIZE.matcher(r.path());
        if (m.matches()) {
            w = Integer.parseInt(m.group(1));
            h = Integer.parseInt(m.group(2));
        }
        String seed = DataFiles.md5(r.path() + r.param("sessionId", ""));
        int bg = Integer.parseInt(seed.substring(0, 6), 16) | 0x808080;
        int fg = Integer.parseInt(seed.substring(6, 12), 16) & 0x7f7f7f;
        DataFiles.Canvas c = new DataFiles.Canvas(w, h, bg);
        for (int k = 0; k < 6; k++) {
            int x = Integer.parseInt(seed.substring(12 + k * 3, 15 + k * 3), 16) % Math.max(1, c.w);
            c.rect(x, 0, Math.min(c.w, x + Math.max(2, c.w / 20)), c.h, fg);
        }
        return Reply.bytes(c.png(), "image/png");
    }
}
