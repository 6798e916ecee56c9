/*
 * Stands in for the app's news and information servers (wiapi, info.wiapi and mtrack under vendor.example):
 * news lists and articles, real-time headlines, the pushed news, research reports, notices and the F10
 * pages of funds and bonds, each answer computed from the request and the data files news.csv, notices.csv,
 * reports.csv and f10.txt.
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Reply formats, as the app's parsers read them (element names exact; the news, report and notice parsers
 * match them ignoring case):
 * news lists &lt;doc&gt;&lt;news&gt;id,title,time,src,abstract&lt;/news&gt;...&lt;/doc&gt; (NewsDataContextParseUtil; bond
 * notices use &lt;data&gt;); an article &lt;doc&gt;&lt;news&gt;id,url,media,title,content,date,picture&lt;/news&gt;&lt;/doc&gt;
 * (NewsContentDataContextParseUtil); a fund notice page the same fields straight under &lt;doc&gt; with
 * &lt;TotalPage&gt; (FundNoticeContentDataContextParseUtil); stock notices &lt;notice&gt;title,content,time in GBK
 * (NoticeContentDataContextParseUtil); report lists &lt;PageCount&gt; + &lt;data&gt; rows (ReportDataContextParseUtil);
 * F10 pages &lt;doc&gt;&lt;data&gt;...&lt;/data&gt;&lt;/doc&gt; (Fund*ParseUtil, BondDataContextParseUtil); real-time headlines
 * title$*time$*id rows joined by |* (NewsListPackage.requestSplit); the push {"aps":{nid,alert,time}} (PushService).
 */
public final class NewsRoutes {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    private static final String PAGE_BREAK = "<!--page-->";

    static final class Article {
        String id, pid, sort, code, src, title, summary, picture, content;
        boolean push;
        LocalDateTime when;
    }

    static final class Notice {
        String id, kind, code, src, title, content;
        LocalDateTime when;
    }

    static final class Report {
        String id, rt, symbol, code, name, title, institution, gradetype, gradechange, style, content;
        LocalDateTime when;
    }

    private NewsRoutes() {
    }

    public static void register() {
        StubServer.route("/news/getnlv2.php", NewsRoutes::newsList);
        StubServer.route("/news/getcont.php", NewsRoutes::article);
        StubServer.routePrefix("/mobile/", NewsRoutes::headlines);
        StubServer.route("/track/hstock.php", NewsRoutes::pushed);
        StubServer.route("/news/reportlist.php", NewsRoutes::reportList);
        StubServer.route("/news/getreport.php", NewsRoutes::report);
        StubServer.route("/search/stocknews.php", r -> newsByCode(r, "news"));
        StubServer.route("/search/fundnews.php", r -> newsByCode(r, "news"));
        StubServer.route("/search/stocknotice.php", r -> noticeList(r, "stock", "news"));
        StubServer.route("/search/fundnotice.php", r -> noticeList(r, "fund", "news"));
        StubServer.route("/search/bondnotice.php", r -> noticeList(r, "bond", "data"));
        StubServer.route("/search/stockreport.php", NewsRoutes::reportsByCode);
        StubServer.route("/search/getstocknotice.php", NewsRoutes::stockNotice);
        StubServer.route("/fund/notice.php", NewsRoutes::fundNotice);
        StubServer.route("/search/getbondnotice.php", NewsRoutes::bondNotice);
        String[][] f10 = {{"/fund/fundgs.php", "fundgs"}, {"/fund/fundmgr.php", "fundmgr"}, {"/fund/fundga.php", "fundga"},
            {"/fund/dividend.php", "dividend"}, {"/bond/bondinfo.php", "bondinfo"}, {"/bond/bondaf.php", "bondaf"},
            {"/bond/bondhb.php", "bondhb"}};
        for (String[] p : f10) {
            StubServer.route(p[0], r -> f10(r, p[1]));
        }
    }

    // ---------------------------------------------------------------- data (read per request: the files are small)

    /** Published articles (time passed), newest first. */
    static List<Article> articles() {
        LocalDateTime now = MarketData.now();
        List<Article> out = new ArrayList<>();
        for (String[] f : DataFiles.rows("news.csv", 11)) {
            Article a = new Article();
            a.id = f[0]; a.pid = f[1]; a.sort = f[2]; a.code = f[3]; a.when = DataFiles.when(f[4]); a.src = f[5];
            a.title = f[6]; a.summary = f[7]; a.picture = f[8].isEmpty() ? "" : f[8].replace(',', '|');
            a.push = "1".equals(f[9]); a.content = f[10];
            if (!a.when.isAfter(now)) {
                out.add(a);
            }
        }
        out.sort(Comparator.comparing((Article a) -> a.when).reversed());
        return out;
    }

    static List<Notice> notices(String kind) {
        LocalDateTime now = MarketData.now();
        List<Notice> out = new ArrayList<>();
        for (String[] f : DataFiles.rows("notices.csv", 7)) {
            Notice n = new Notice();
            n.id = f[0]; n.kind = f[1]; n.code = f[2]; n.when = DataFiles.when(f[3]); n.src = f[4]; n.title = f[5];
            n.content = f[6];
            if (!n.when.isAfter(now) && (kind == null || kind.equals(n.kind))) {
                out.add(n);
            }
        }
        out.sort(Comparator.comparing((Notice n) -> n.when).reversed());
        return out;
    }

    static List<Report> reports() {
        LocalDateTime now = MarketData.now();
        List<Report> out = new ArrayList<>();
        for (String[] f : DataFiles.rows("reports.csv", 12)) {
            Report p = new Report();
            p.id = f[0]; p.rt = f[1]; p.symbol = f[2]; p.code = f[3]; p.name = f[4]; p.when = DataFiles.when(f[5]);
            p.title = f[6]; p.institution = f[7]; p.gradetype = f[8]; p.gradechange = f[9]; p.style = f[10];
            p.content = f[11];
            if (!p.when.isAfter(now)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing((Report p) -> p.when).reversed());
        return out;
    }

    /** Whether an item's code is one of the requested codes (bare codes or market + code keys). */
    static boolean codeIn(String code, String requested) {
        if (requested == null || code == null || code.equals("-") || code.isEmpty()) {
            return false;
        }
        for (String c : requested.split(",")) {
            c = c.trim();
            if (!c.isEmpty() && (c.equalsIgnoreCase(code) || c.toUpperCase(Locale.ROOT).endsWith(code.toUpperCase(Locale.ROOT)))) {
                return true;
            }
        }
        return false;
    }

    static Reply xml(String body) {
        return xml(body, StandardCharsets.UTF_8);
    }

    static Reply xml(String body, Charset cs) {
        String head = "<?xml version=\"1.0\" encoding=\"" + cs.name() + "\"?>";
        return Reply.bytes((head + body).getBytes(cs), "text/xml; charset=" + cs.name());
    }

    // ---------------------------------------------------------------- news

    static String newsItem(Article a) {
        return "<news>" + DataFiles.el("id", a.id) + DataFiles.el("title", a.title) + DataFiles.el("time", TIME.format(a.when))
                + DataFiles.el("src", a.src) + DataFiles.el("abstract", a.summary) + "</news>";
    }

    /** getnlv2.php?pid=&pn=&pc=&st=: one page of a category, newest first. */
    static Reply newsList(Request r) {
        String pid = r.param("pid", "");
        List<Article> in = new ArrayList<>();
        for (Article a : articles()) {
            if (a.pid.equals(pid)) {
                in.add(a);
            }
        }
        StringBuilder b = new StringBuilder("<doc>");
        for (Article a : DataFiles.page(in, r.intParam("pn", 1), r.intParam("pc", 15))) {
            b.append(newsItem(a));
        }
        return xml(b.append("</doc>").toString());
    }

    /** stocknews.php / fundnews.php?code=&p=&c=: the articles about the requested codes. */
    static Reply newsByCode(Request r, String item) {
        List<Article> in = new ArrayList<>();
        for (Article a : articles()) {
            if (codeIn(a.code, r.param("code"))) {
                in.add(a);
            }
        }
        StringBuilder b = new StringBuilder("<doc>");
        for (Article a : DataFiles.page(in, r.intParam("p", 1), r.intParam("c", 20))) {
            b.append(newsItem(a));
        }
        return xml(b.append("</doc>").toString());
    }

    /** The article's page on the news site, as the app builds such links (Utility.getNewsContentUrl). */
    static String articleUrl(Article a) {
        return "http://info.portal.example/mobile/news/" + a.when.format(DateTimeFormatter.BASIC_ISO_DATE) + "/run_news_" + a.id + ".xhtml";
    }

    /** An article's or report's body as the app's text views show it: its paragraphs as lines, no markup. */
    static String text(String html) {
        return DataFiles.plain(html.replace("</p>", "\n"));
    }

    /** getcont.php?id=: one article (an empty doc for an unknown or unpublished id). */
    static Reply article(Request r) {
        String id = r.param("id", "");
        StringBuilder b = new StringBuilder("<doc>");
        for (Article a : articles()) {
            if (a.id.equals(id)) {
                b.append("<news>").append(DataFiles.el("id", a.id)).append(DataFiles.el("url", articleUrl(a)))
                        .append(DataFiles.el("media", a.src)).append(DataFiles.el("title", a.title))
                        .append(DataFiles.el("content", text(a.content))).append(DataFiles.el("date", TIME.format(a.when)))
                        .append(DataFiles.el("picture", a.picture)).append("</news>");
            }
        }
        return xml(b.append("</doc>").toString());
    }

    /** /mobile/{news|jiepan}/run_news_list.xhtml: the real-time headlines of that list, newest first. */
    static Reply headlines(Request r) {
        String[] p = r.path().split("/");
        if (p.length != 4 || !"run_news_list.xhtml".equals(p[3])) {
            return null;
        }
        StringBuilder b = new StringBuilder();
        for (Article a : articles()) {
            if (a.sort.equals(p[2])) {
                if (b.length() > 0) {
                    b.append("|*");
                }
                b.append(a.title).append("$*").append(TS.format(a.when)).append("$*").append(a.id);
            }
        }
        return Reply.text(b.toString());
    }

    /** hstock.php?mt=<client millis>: the newest push article published by then. */
    static Reply pushed(Request r) {
        LocalDateTime upTo = MarketData.now();
        String mt = r.param("mt");
        if (mt != null && mt.matches("\\d{1,15}")) {
            LocalDateTime client = LocalDateTime.ofInstant(Instant.ofEpochMilli(Long.parseLong(mt)), ZoneId.systemDefault());
            if (client.isBefore(upTo)) {
                upTo = client;
            }
        }
        for (Article a : articles()) {
            if (a.push && !a.when.isAfter(upTo)) {
                return Reply.text("{\"aps\":{\"nid\":" + DataFiles.js(a.id) + ",\"alert\":" + DataFiles.js(a.title)
                        + ",\"time\":" + DataFiles.js(TIME.format(a.when)) + "}}");
            }
        }
        return Reply.text("{}");
    }

    // ---------------------------------------------------------------- reports

    static String reportItem(Report p) {
        return "<data>" + DataFiles.el("id", p.id) + DataFiles.el("symbol", p.symbol) + DataFiles.el("code", p.code)
                + DataFiles.el("name", p.name) + DataFiles.el("title", p.title) + DataFiles.el("institution", p.institution)
                + DataFiles.el("gradetype", p.gradetype) + DataFiles.el("gradechange", p.gradechange)
                + DataFiles.el("gradetime", DATE.format(p.when)) + "</data>";
    }

    /** reportlist.php?rt=&p=&c=: one page of a report type, with the page count. */
    static Reply reportList(Request r) {
        String rt = r.param("rt", "");
        List<Report> in = new ArrayList<>();
        for (Report p : reports()) {
            if (p.rt.equals(rt)) {
                in.add(p);
            }
        }
        int c = Math.max(1, r.intParam("c", 20));
        StringBuilder b = new StringBuilder("<doc>").append(DataFiles.el("PageCount", (in.size() + c - 1) / c));
        for (Report p : DataFiles.page(in, r.intParam("p", 1), c)) {
            b.append(reportItem(p));
        }
        return xml(b.append("</doc>").toString());
    }

    /** stockreport.php?code=&p=&c=: the reports about the requested codes. */
    static Reply reportsByCode(Request r) {
        List<Report> in = new ArrayList<>();
        for (Report p : reports()) {
            if (codeIn(p.code, r.param("code"))) {
                in.add(p);
            }
        }
        int c = Math.max(1, r.intParam("c", 20));
        StringBuilder b = new StringBuilder("<doc>").append(DataFiles.el("PageCount", (in.size() + c - 1) / c));
        for (Report p : DataFiles.page(in, r.intParam("p", 1), c)) {
            b.append(reportItem(p));
        }
        return xml(b.append("</doc>").toString());
    }

    /** getreport.php?id=: one report (style comes before code: the parser stores both in the code field). */
    static Reply report(Request r) {
        String id = r.param("id", "");
        StringBuilder b = new StringBuilder("<doc>");
        for (Report p : reports()) {
            if (p.id.equals(id)) {
                b.append("<data>").append(DataFiles.el("id", p.id)).append(DataFiles.el("style", p.style))
                        .append(DataFiles.el("code", p.code)).append(DataFiles.el("name", p.name))
                        .append(DataFiles.el("title", p.title)).append(DataFiles.el("institution", p.institution))
                        .append(DataFiles.el("gradetype", p.gradetype)).append(DataFiles.el("gradechange", p.gradechange))
                        .append(DataFiles.el("content", text(p.content))).append(DataFiles.el("gradetime", DATE.format(p.when)))
                        .append("</data>");
            }
        }
        return xml(b.append("</doc>").toString());
    }

    // ---------------------------------------------------------------- notices

    /** stocknotice / fundnotice / bondnotice.php?code=&p=&c=: the notices of the requested codes. */
    static Reply noticeList(Request r, String kind, String item) {
        List<Notice> in = new ArrayList<>();
        for (Notice n : notices(kind)) {
            if (codeIn(n.code, r.param("code"))) {
                in.add(n);
            }
        }
        StringBuilder b = new StringBuilder("<doc>");
        for (Notice n : DataFiles.page(in, r.intParam("p", 1), r.intParam("c", 20))) {
            String text = DataFiles.plain(n.content.replace(PAGE_BREAK, ""));
            b.append('<').append(item).append('>').append(DataFiles.el("id", n.id)).append(DataFiles.el("title", n.title))
                    .append(DataFiles.el("time", TIME.format(n.when))).append(DataFiles.el("src", n.src))
                    .append(DataFiles.el("abstract", text.length() > 60 ? text.substring(0, 60) : text))
                    .append("</").append(item).append('>');
        }
        return xml(b.append("</doc>").toString());
    }

    static Notice notice(String kind, String id) {
        for (Notice n : notices(kind)) {
            if (n.id.equals(id)) {
                return n;
            }
        }
        return null;
    }

    /** getstocknotice.php?id=: a stock notice, in GBK. */
    static Reply stockNotice(Request r) {
        Notice n = notice("stock", r.param("id", ""));
        StringBuilder b = new StringBuilder("<doc>");
        if (n != null) {
            b.append("<notice>").append(DataFiles.el("title", n.title)).append(DataFiles.el("content", n.content))
                    .append(DataFiles.el("time", TIME.format(n.when))).append("</notice>");
        }
        return xml(b.append("</doc>").toString(), DataFiles.GBK);
    }

    /** fund/notice.php?id=&p=: page p of a fund notice and the page count. */
    static Reply fundNotice(Request r) {
        Notice n = notice("fund", r.param("id", ""));
        StringBuilder b = new StringBuilder("<doc>");
        if (n != null) {
            List<String> pages = Arrays.asList(n.content.split(PAGE_BREAK, -1));
            int p = Math.min(Math.max(r.intParam("p", 1), 1), pages.size());
            b.append(DataFiles.el("TotalPage", pages.size())).append(DataFiles.el("id", n.id)).append(DataFiles.el("url", ""))
                    .append(DataFiles.el("media", n.src)).append(DataFiles.el("title", n.title))
                    .append(DataFiles.el("content", pages.get(p - 1))).append(DataFiles.el("date", TIME.format(n.when)))
                    .append(DataFiles.el("picture", ""));
        }
        return xml(b.append("</doc>").toString());
    }

    /** getbondnotice.php?id=&s=: a bond notice, in GBK, its item named data. */
    static Reply bondNotice(Request r) {
        Notice n = notice("bond", r.param("id", ""));
        StringBuilder b = new StringBuilder("<doc>");
        if (n != null) {
            b.append("<data>").append(DataFiles.el("id", n.id)).append(DataFiles.el("url", ""))
                    .append(DataFiles.el("media", n.src)).append(DataFiles.el("title", n.title))
                    .append(DataFiles.el("content", n.content)).append(DataFiles.el("date", TIME.format(n.when)))
                    .append(DataFiles.el("picture", "")).append("</data>");
        }
        return xml(b.append("</doc>").toString(), DataFiles.GBK);
    }

    // ---------------------------------------------------------------- F10

    /** fund/*.php and bond/*.php?code=: the records of that kind for the code, one data item each. */
    static Reply f10(Request r, String kind) {
        String want = "[" + kind + " " + r.param("code", "") + "]";
        StringBuilder b = new StringBuilder("<doc>");
        boolean in = false;
        for (String line : DataFiles.lines("f10.txt")) {
            if (line.startsWith("[")) {
                if (in) {
                    b.append("</data>");
                }
                in = line.trim().equals(want);
                if (in) {
                    b.append("<data>");
                }
            } else if (in && line.indexOf('=') > 0) {
                int e = line.indexOf('=');
                String el = DataFiles.el(line.substring(0, e).trim(), line.substring(e + 1).trim());
                if (line.startsWith("reportdate=")) {
                    b.insert(b.lastIndexOf("<data>"), el); // BondDataContextParseUtil reads it ahead of the items it dates
                } else {
                    b.append(el);
                }
            }
        }
        if (in) {
            b.append("</data>");
        }
        return xml(b.append("</doc>").toString());
    }
}
