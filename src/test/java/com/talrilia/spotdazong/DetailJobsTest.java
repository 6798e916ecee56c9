/*
 * Robolectric tests that open an instrument's detail screens and check what they show against the
 * local server's own replies. Each screen is reached by tapping through from the home screen
 * (chart, tap, next) or started directly with a request under "initRequest" (open). The looper
 * then runs for real seconds. Each check fetches the same data straight from the server (get,
 * ticks, headlines) and parses it with small helpers (values, wrapped) before comparing it with
 * the views or the web view's last URL or HTML. The server clock property is set before each test
 * and cleared after it, and AppHost.home serves, launches and reaches the home screen before any
 * screen is opened.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.network.Network;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * An instrument's detail screens: trade detail and price rows and the trading page from a chart's menu, the F10,
 * news, notice and holdings pages, the real-time headlines; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class DetailJobsTest {

    /** A fixed moment for the local server (a trading afternoon), so its ticks and headlines hold still. */
    @Before
    public void fixServerClock() {
        // Set before any request of the test, so the screen's fetch and the test's own later fetch
        // read the server at the same moment and can be compared exactly.
        System.setProperty("stubserver.now", "20170601143000");
    }

    @After
    public void freeServerClock() {
        // Cleared so the fixed time does not carry into another test class; a class that needs its
        // own time sets it again in its own setup.
        System.clearProperty("stubserver.now");
    }

    @Test
    public void tradeDetailAndPriceRowsFromTheChartsMenuShowTheServersTicks() throws Exception {
        StockRTImageActivity chart = chart(0); // 渤海现货's first row: BOCEAG 白银
        DetailActivity detail = tap(chart, R.id.btnzj, DetailActivity.class); // 明细
        // Runs the looper and 7 s of real time (140 steps of 50 ms), so the screen's requests
        // finish and their replies are bound before any view is read.
        AppHost.run(7000);
        JSONArray ticks = ticks("BOCEAG");
        // The reply's first row holds the columns in the order asked: index 0 is Price in
        // hundredths, index 1 is Volume, shown as sent.
        JSONArray quote = AppHost.wrapped(get("/boce/quotelist?code=BOCEAG&column=Price,Volume"))
                .getJSONArray("Data").getJSONArray(0).getJSONArray(0);
        assertEquals(price(quote.getLong(0)), text(detail, R.id.newPrice));
        // The detail list titles its price column "价格", while the price-rows screen below titles
        // it "最新价"; both list the same ticks.
        assertTicks((ListView) detail.findViewById(R.id.detailListView), ticks, "价格");

        PriceActivity prices = tap(detail, R.id.btnyb, PriceActivity.class); // 分价
        // Leaving the detail screen for the price rows finishes it, unlike the chart-to-detail
        // step, which only pauses the chart.
        assertTrue(detail.isFinishing());
        AppHost.run(7000);
        assertEquals(price(quote.getLong(0)), text(prices, R.id.newPrice));
        assertEquals(quote.getString(1), text(prices, R.id.vol));
        assertTicks((ListView) prices.findViewById(R.id.detailListView), ticks, "最新价");
    }

    @Test
    public void tradeButtonOfAChartOpensTheTradingPageUnderTheChartsMenu() throws Exception {
        StockRTImageActivity chart = chart(0);
        JYDetailActivityWeb trade = tap(chart, R.id.btnmore, JYDetailActivityWeb.class); // 交易
        // Only the start of the URL is checked, so any query the page adds after the login path
        // does not matter.
        assertTrue(url(trade, R.id.webview).startsWith("https://spot.example/spotapp/Login.aspx"));
        // The trading page keeps the chart's bottom menu (menuBtnLayout) and hides its own main
        // menu, with the menu labels unchanged.
        assertEquals(View.VISIBLE, trade.findViewById(R.id.menuBtnLayout).getVisibility());
        assertEquals(View.GONE, trade.findViewById(R.id.mainmenu).getVisibility());
        assertEquals("明细", text(trade, R.id.tv_btnzj));
        assertEquals("交易", text(trade, R.id.tv_btnmore));
        assertTrue(chart.isFinishing());
    }

    @Test
    public void f10NewsAndHoldingsPagesShowTheServersDataForTheInstrument() throws Exception {
        AppHost.home();
        // F10, as the chart's "more" menu would open it: its tabs load that instrument's pages
        F10Activity f10 = open(F10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "BOCEAG", "AG", "白银", "101", 0));
        // The trailing 0 in the request opens the news tab; the later test passes 1 and gets the
        // holdings page first.
        assertPage(url(f10, R.id.webview), "ftnews.php", "AG");
        LinearLayout tabs = (LinearLayout) f10.findViewById(R.id.singleGoodsF10TitleLayout);
        // Exactly two tabs, news and holdings, so the child at index 1 is the holdings tab.
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick(); // 持仓
        assertPage(url(f10, R.id.webview), "position.php", "AG");

        // The same request without the trailing tab index, as the single news and holdings screens
        // take it.
        ActivityRequestContext ag = SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "BOCEAG", "AG", "白银", "101");
        assertPage(url(open(SingleGoodsNewsActivity.class, ag), R.id.webview), "ftnews.php", "AG");
        assertPage(url(open(SingleGoodsChiCangActivity.class, ag), R.id.webview), "position.php", "AG");

        // a fund's F10: each tab is a table of the server's data for that fund
        SingleGoodsF10Activity fund = open(SingleGoodsF10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "150001", "150001", "瑞和稳健", "7"));
        // The fund's tables arrive by request and are written into the web view as HTML, so the
        // looper is run before the HTML is read.
        AppHost.run(3000);
        String gs = get("/fund/fundgs.php?code=150001");
        String page = html(fund);
        for (String field : new String[] {"name", "managername", "trustee", "manager", "investaim"}) {
            // Only the first value of each field in the server's XML is looked for, anywhere in
            // the page.
            assertTrue(field, page.contains(values(gs, field).get(0)));
        }
        ((LinearLayout) fund.findViewById(R.id.singleGoodsF10TitleLayout)).getChildAt(1).performClick(); // 基金经理
        AppHost.run(3000);
        page = html(fund);
        List<String> managers = values(get("/fund/fundmgr.php?code=150001"), "name");
        // The server lists two managers for this fund; each must appear in bold in the second
        // tab's page.
        assertEquals(2, managers.size());
        for (String name : managers) {
            assertTrue(name, page.contains("<b>" + name + "</b>"));
        }
    }

    @Test
    public void f10OpensOnThePageItsTypeNamesAndIndexFuturesUseTheirInnerCode() throws Exception {
        AppHost.home();
        F10Activity f10 = open(F10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "CFFEXIF1706", "IF1706", "沪深300", "5", 1));
        // For index futures the URL carries the inner code CFFEXIF1706, not the short code IF1706.
        assertPage(url(f10, R.id.webview), "position.php", "CFFEXIF1706");
        LinearLayout tabs = (LinearLayout) f10.findViewById(R.id.singleGoodsF10TitleLayout);
        // The selected tab's label is drawn in opaque white (ARGB 0xffffffff), which marks the
        // holdings tab as the open one.
        assertEquals(0xffffffff, ((TextView) ((ViewGroup) tabs.getChildAt(1)).getChildAt(0)).getCurrentTextColor());
        tabs.getChildAt(0).performClick();
        assertPage(url(f10, R.id.webview), "ftnews.php", "CFFEXIF1706");
    }

    @Test
    public void closedFundAndBondF10TablesFollowTheirKindAndAnUnknownCodeShowsNoTable() throws Exception {
        AppHost.home();
        // a closed fund (mark 6) has the longer profile with its issue price
        SingleGoodsF10Activity closed = open(SingleGoodsF10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "184688", "184688", "基金开元", "6"));
        AppHost.run(3000);
        String gs = get("/fund/fundgs.php?code=184688");
        // A closed fund's profile has an issue-price row; its value cell has a white background
        // and holds the server's first issueprice.
        assertTrue(html(closed).contains("发行价(元)</td><td style=\"background:#ffffff\">" + values(gs, "issueprice").get(0)));

        // a bond (mark 8): its use of funds, then the funds that hold it under the report date
        SingleGoodsF10Activity bond = open(SingleGoodsF10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "019537", "019537", "16国债09", "8"));
        AppHost.run(3000);
        LinearLayout tabs = (LinearLayout) bond.findViewById(R.id.singleGoodsF10TitleLayout);
        // A bond has three tabs; index 1 is the use of funds and index 2 the funds that hold it.
        assertEquals(3, tabs.getChildCount());
        tabs.getChildAt(1).performClick(); // 资金用途
        AppHost.run(3000);
        String af = get("/bond/bondaf.php?code=019537");
        // The page shows the content with each hyphen turned into a space, so the server's text is
        // changed the same way before the match.
        assertTrue(html(bond).contains(values(af, "content").get(0).replace("-", " ")));
        tabs.getChildAt(2).performClick(); // 基金持仓
        AppHost.run(3000);
        String hb = get("/bond/bondhb.php?code=019537");
        String page = html(bond);
        assertTrue(page.contains("数据日期:" + values(hb, "reportdate").get(0)));
        for (String name : values(hb, "fundname")) {
            // Each fund name must appear as a cell's whole text, between a closing '>' and an
            // opening '<'.
            assertTrue(name, page.contains(">" + name + "<"));
        }

        SingleGoodsF10Activity none = open(SingleGoodsF10Activity.class, SystemRequestCommand.getF10RequestContext(
                R.string.COMMAND_LAYOUT_F10, "150999", "150999", "无此基金", "7"));
        AppHost.run(3000);
        // For a code the server has no fund for, the web view is hidden and the plain text view is
        // shown instead.
        assertEquals(View.GONE, none.findViewById(R.id.singleGoodsF10WebView).getVisibility());
        assertEquals(View.VISIBLE, none.findViewById(R.id.goodsF10Text).getVisibility());
    }

    @Test
    public void noticeArticlesLoadTheirNextPageOnMoreAndTheNextNoticeOnNextPage() throws Exception {
        AppHost.home();
        // a fund notice the server splits into pages: 更多 adds the next page until the last
        ActivityRequestContext notice = SystemRequestCommand.getNewsContentRequestContext(
                R.string.COMMAND_FUND_NOTICECONTENT, "2003");
        notice.setNewsIdList(new ArrayList<>(List.of("2003", "2004")));
        notice.setNewsIndex(0);
        SingleGoodsNewsContentActivity article = open(SingleGoodsNewsContentActivity.class, notice);
        AppHost.run(3000);
        String first = get("/fund/notice.php?id=2003&p=1");
        // TotalPage in the first page's reply gives the number of pages the notice is split into;
        // the test needs at least two.
        int pages = Integer.parseInt(values(first, "TotalPage").get(0));
        assertTrue(pages > 1);
        assertEquals(values(first, "title").get(0), text(article, R.id.contentTitle));
        String content = values(first, "content").get(0);
        assertEquals(content, text(article, R.id.reportContent));
        // Each tap of 更多 appends page p to the shown text. With 3 pages there are two taps, the
        // text ends as page 1 + page 2 + page 3, and the button is then gone.
        for (int p = 2; p <= pages; p++) {
            assertEquals(View.VISIBLE, article.findViewById(R.id.moreContent).getVisibility());
            article.findViewById(R.id.moreContent).performClick();
            AppHost.run(3000);
            content += values(get("/fund/notice.php?id=2003&p=" + p), "content").get(0);
            assertEquals(content, text(article, R.id.reportContent));
        }
        assertEquals(View.GONE, article.findViewById(R.id.moreContent).getVisibility());

        // an instrument's notice: the next-page button opens the next notice of the list
        ActivityRequestContext stock = SystemRequestCommand.getNewsContentRequestContext(
                R.string.COMMAND_MYSTOCK_NOTICECONTENT, "2001");
        stock.setNewsIdList(new ArrayList<>(List.of("2001", "2002")));
        stock.setNewsIndex(0);
        MystockInfoContentActivity info = open(MystockInfoContentActivity.class, stock);
        AppHost.run(3000);
        // The stock notice replies are GBK-encoded, so they are decoded with that charset; a UTF-8
        // read would garble the titles.
        assertEquals(values(get("/search/getstocknotice.php?id=2001", "GBK"), "title").get(0), text(info, R.id.contentTitle));
        info.findViewById(R.id.nextPage).performClick();
        AppHost.run(3000);
        String next = get("/search/getstocknotice.php?id=2002", "GBK");
        assertEquals(values(next, "title").get(0), text(info, R.id.contentTitle));
        assertEquals(values(next, "time").get(0), text(info, R.id.contentTime));
        // Index 1 is the last id of the two-id list, so after moving to it the next-page button is
        // disabled.
        assertFalse(info.findViewById(R.id.nextPage).isEnabled());
    }

    @Test
    public void realTimeHeadlinesListTheServersNewsAndATapOpensTheArticle() throws Exception {
        AppHost.home();
        RealTimeNewsActivity news = open(RealTimeNewsActivity.class,
                SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_NEWS, "news", "101"));
        AppHost.run(3000);
        // Each headline row is title, time and id, in that order, as headlines splits them.
        String[][] heads = headlines("news");
        ListView list = (ListView) news.findViewById(R.id.bottomlistView);
        assertHeadlines(list, heads);
        // Taps the second row (position 1), whose time and id form the article URL checked below.
        list.performItemClick(null, 1, 1);
        NewsContentActivity article = AppHost.until(NewsContentActivity.class);
        assertNotNull(article);
        assertEquals("新闻", text(article, R.id.toptext));
        // The article URL is built from the row's time (index 1) and id (index 2) under the list's
        // sort, here "news".
        assertEquals("http://info.portal.example/mobile/news/" + heads[1][1] + "/run_news_" + heads[1][2] + ".xhtml?v=1",
                url(article, R.id.newscontentwebview));
    }

    @Test
    public void commentaryTabListsTheMarketCommentaryAndItsArticlesAreTitled解盘() throws Exception {
        AppHost.home();
        RealTimeNewsActivity news = open(RealTimeNewsActivity.class,
                SystemRequestCommand.getNewsRequestContext(R.string.COMMAND_NEWS, "news", "101"));
        AppHost.run(3000);
        // The jpBtn button switches the same list to the "jiepan" commentary feed, and newsBtn
        // below switches it back to "news".
        news.findViewById(R.id.jpBtn).performClick();
        AppHost.run(3000);
        String[][] heads = headlines("jiepan");
        assertHeadlines((ListView) news.findViewById(R.id.bottomlistView), heads);
        ((ListView) news.findViewById(R.id.bottomlistView)).performItemClick(null, 0, 0);
        NewsContentActivity article = AppHost.until(NewsContentActivity.class);
        assertEquals("解盘", text(article, R.id.toptext));
        assertTrue(url(article, R.id.newscontentwebview).contains("/jiepan/" + heads[0][1] + "/run_news_" + heads[0][2]));
        news.findViewById(R.id.newsBtn).performClick();
        AppHost.run(3000);
        assertHeadlines((ListView) news.findViewById(R.id.bottomlistView), headlines("news"));
    }

    // ------------------------------------------------------------------ helpers

    /** Opens 即时行情 from home and taps a row of its first list (the spot market). */
    private static StockRTImageActivity chart(int row) throws Exception {
        StockRankingHomeActivity quotes = tap(AppHost.home(), R.id.shishihangqing_Linear, StockRankingHomeActivity.class);
        AppHost.run(1500);
        // The quotes list is a ListView nested inside the sublist view, so listIn searches for it;
        // row and id are both the row index.
        AppHost.listIn(quotes.findViewById(R.id.sublist)).performItemClick(null, row, row);
        StockRTImageActivity chart = next(quotes, StockRTImageActivity.class);
        AppHost.run(2500);
        return chart;
    }

    /** Taps a button; the screen it leaves pauses, as Android does, and the screen it opens starts. */
    private static <T extends Activity> T tap(Activity from, int button, Class<T> next) throws Exception {
        from.findViewById(button).performClick();
        return next(from, next);
    }

    private static <T extends Activity> T next(Activity from, Class<T> next) throws Exception {
        ((Instrumentation) ReflectionHelpers.getField(from, "mInstrumentation")).callActivityOnPause(from);
        // until polls up to 60 times at 250 ms each (about 15 s), starting each screen the app
        // asks for; the assertion names the class that never came up.
        T opened = AppHost.until(next);
        assertNotNull(next.getSimpleName(), opened);
        return opened;
    }

    /** Starts a screen by its own intent with the request its code reads. */
    private static <T extends Activity> T open(Class<T> screen, ActivityRequestContext request) throws Exception {
        Bundle b = new Bundle();
        // The screens read their request as a Serializable under "initRequest", so it goes in the
        // intent's extras bundle.
        b.putSerializable("initRequest", request);
        return screen.cast(AppHost.start(new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(b)));
    }

    /** The list shows the ticks newest first under its title row: time, price, volume and side. */
    private static void assertTicks(ListView list, JSONArray ticks, String priceTitle) throws Exception {
        // Row 0 is the title row, so the adapter holds one more row than there are ticks.
        assertEquals(ticks.length() + 1, list.getAdapter().getCount());
        assertEquals(priceTitle, cell(list, 0, R.id.detailPrice));
        for (int i = 1; i <= ticks.length(); i++) {
            // The server lists ticks oldest first and the screen newest first, so row i shows tick
            // length - i; with 20 ticks, row 1 shows tick 19.
            JSONArray t = ticks.getJSONArray(ticks.length() - i);
            String ts = t.getString(0);
            // The tick time is yyyyMMddHHmmss, so characters 8 to 14 give the clock:
            // "20170601143000" shows as "14:30:00".
            assertEquals(ts.substring(8, 10) + ":" + ts.substring(10, 12) + ":" + ts.substring(12, 14),
                    cell(list, i, R.id.detailTime));
            assertEquals(price(t.getLong(1)), cell(list, i, R.id.detailPrice));
            // Index 3 is the volume; index 2 (amount) is not shown in these rows.
            assertEquals(t.getString(3), cell(list, i, R.id.detailVol));
            // Side 1 shows as 卖出 and any other value as 买入.
            assertEquals(t.getInt(4) == 1 ? "卖出" : "买入", cell(list, i, R.id.buysell));
        }
    }

    private static void assertHeadlines(ListView list, String[][] heads) {
        // An empty headline list would pass the count check, so at least one headline is required.
        assertTrue(heads.length > 0);
        assertEquals(heads.length, list.getAdapter().getCount());
        for (int i = 0; i < heads.length; i++) {
            assertEquals(heads[i][0], cell(list, i, R.id.vlist_titleView));
        }
    }

    private static void assertPage(String url, String page, String code) {
        assertNotNull(url);
        // The day value between "?day=" and "&code=" is not checked; only the fixed start and end
        // of the URL are.
        assertTrue(url, url.startsWith(Utility.WebpageAddress + page + "?day="));
        assertTrue(url, url.endsWith("&code=" + code + "&client=android"));
    }

    private static String cell(ListView list, int row, int id) {
        // getView with no recycled view builds the row for any position, including rows not on
        // screen.
        View v = list.getAdapter().getView(row, null, list);
        return ((TextView) v.findViewById(id)).getText().toString().trim();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    private static String url(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    private static String html(SingleGoodsF10Activity a) {
        // The F10 tables are loaded as HTML data with a base URL, not from a URL, so the shadow's
        // last data is read.
        return shadowOf((WebView) a.findViewById(R.id.singleGoodsF10WebView)).getLastLoadDataWithBaseURL().data;
    }

    /** A price in hundredths (weight 100) as the app shows it. */
    private static String price(long v) {
        // The sign is taken apart and put in front once: 412345 gives "4123.45", -5 gives "-0.05".
        return String.format("%s%d.%02d", v < 0 ? "-" : "", Math.abs(v) / 100, Math.abs(v) % 100);
    }

    /** The server's latest ticks: [time, price, amount, volume, side, ...]. */
    private static JSONArray ticks(String key) throws Exception {
        // The reply wraps the data as callback({...}); Data[0] is the array of tick rows.
        return AppHost.wrapped(get("/boce/deal?code=" + key + "&start=25000101000000&number=-20"))
                .getJSONArray("Data").getJSONArray(0);
    }

    /** The server's real-time headlines of a list: title, time, id. */
    private static String[][] headlines(String sort) throws Exception {
        String body = get("/mobile/" + sort + "/run_news_list.xhtml");
        // Splitting an empty string gives one empty row, so an empty body is turned into zero rows
        // instead.
        String[] rows = body.isEmpty() ? new String[0] : body.split("\\|\\*");
        String[][] out = new String[rows.length][];
        for (int i = 0; i < rows.length; i++) {
            // Fields within a row are separated by "$*"; both separators are escaped because '|',
            // '*' and '$' are regex symbols.
            out[i] = rows[i].split("\\$\\*");
        }
        return out;
    }

    /** The text of every element of that name in an XML reply. */
    private static List<String> values(String xml, String element) {
        List<String> out = new ArrayList<>();
        // The match is non-greedy, so each element is taken alone, and DOTALL lets a value span
        // lines; the element name is used in the regex as given.
        Matcher m = Pattern.compile("<" + element + ">(.*?)</" + element + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            // &amp; is replaced last, so "&amp;lt;" becomes "&lt;" and not "<".
            out.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return out;
    }

    private static String get(String path) throws Exception {
        // UTF-8 by default; only the stock notice replies are read as GBK.
        return get(path, "UTF-8");
    }

    private static String get(String path, String charset) throws Exception {
        try (InputStream in = new URL(Network.serverBase + path).openStream()) {
            return new String(in.readAllBytes(), charset);
        }
    }
}
