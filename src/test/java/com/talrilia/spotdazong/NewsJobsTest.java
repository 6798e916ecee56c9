/*
 * Robolectric tests that start the app through AppHost and drive the news centre, trading
 * strategies, research reports, the news logo that opens the companion app, and pushed news
 * articles through their views. Each test first resets the app's static state with newProcess(),
 * then reaches the home screen with home() or starts the screen it needs. What a screen shows is
 * compared with the reply the local server gives when the same request is made directly through
 * AppHost.get and its elements are pulled out by values(). until() keeps running the app until a
 * condition holds, because lists and articles load in the background. Some tests move the server's
 * clock with the stubserver.now property, which is cleared after every test.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.pushHuaWei.MyPushReceiver;
import com.talrilia.spotdazong.pushHuaWei.NotificationUtil;
import com.talrilia.spotdazong.util.Util;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The news centre, the trading strategies, the research reports, opening an article in the companion news
 * app and the pushed news article.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest {

    /**
     * Looked up on each call so it always refers to the current test's application.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Each test starts the app in a new process: what earlier tests left in the app's memory (the screen size Splash
     * measures, the open quotes home, the pushed and the read ids) is not there.
     */
    private static void newProcess() {
        Utility.screenHeight = 0;
        Util.isMainActive = false;
        NewsPushContentActivity.pushNewsID = null;
        // The pushed-id collection is emptied in place, while the read ids are reset to null.
        NotificationUtil.pushNewsIDS.clear();
        Util.newsIds = null;
    }

    /** Starts the app from the launcher to the home screen (after the first run's guide). */
    private static MainActivity home() throws Exception {
        // The reset has to come before launching, or the new run would see the last test's screen
        // size and push ids.
        newProcess();
        AppHost.serve();
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        if (home == null) { // the first run shows the guide first
            AppHost.launch();
            home = AppHost.until(MainActivity.class);
        }
        assertNotNull(home);
        return home;
    }

    /** Taps a list row (positions count the refresh header as 0) and starts the screen the app asked for. */
    private static Activity tapRow(ListView list, int position) throws Exception {
        // The handler works from the position, so no row view is passed; header at 0, data rows
        // from 1.
        list.performItemClick(null, position, 0);
        AppHost.run(200);
        return AppHost.next();
    }

    /** Runs the app until the condition holds (at most 15 s). */
    private static void until(BooleanSupplier condition) throws Exception {
        // At most 60 runs of 250 ms; it stops as soon as the condition holds, and the last check
        // runs once more so a late change still passes.
        for (int i = 0; i < 60 && !condition.getAsBoolean(); i++) {
            AppHost.run(250);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The texts of an element in an XML reply. */
    private static List<String> values(String xml, String name) {
        List<String> out = new ArrayList<>();
        // The non-greedy match takes each element on its own and DOTALL lets its text span lines;
        // &amp; is decoded last so &amp;lt; comes out as &lt;, not <.
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        while (m.find()) {
            out.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return out;
    }

    /** The texts a view shows in the list's shown data rows (the refresh header and the "more" row left out). */
    private static List<String> shown(ListView list, int id) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View item = row.findViewById(R.id.itemLayout);
            // Rows without an itemLayout, or with it hidden, are skipped: those are the refresh
            // header and the "more" row.
            if (item != null && item.getVisibility() == View.VISIBLE) {
                out.add(((TextView) row.findViewById(id)).getText().toString());
            }
        }
        return out;
    }

    /** The first texts of a reply, as many as the list shows. */
    private static List<String> first(List<String> values, List<String> shown) {
        // Comparing two empty lists would always pass, so an empty list fails here; subList also
        // throws if the screen shows more rows than the reply has.
        assertFalse(shown.isEmpty());
        return values.subList(0, shown.size());
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.newsListView);
    }

    private static String news(String pid, int page) throws Exception {
        // Pages hold 15 items (pc=15) and pn counts pages from 1.
        return AppHost.get("/news/getnlv2.php?pid=" + pid + "&pn=" + page + "&pc=15&st=1");
    }

    /** A finger pulls the list down from its top and lets go. */
    private static void pull(ListView list) throws Exception {
        // Scrolling to the top puts the refresh header in reach of the pull.
        list.setSelection(0);
        AppHost.run(100);
        int height = list.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 5, 0));
        // The finger moves down in 10 px steps for three row heights; with rows 60 px high it ends
        // at y 185 and lets go at t + 240 ms.
        for (int y = 5; y <= 5 + 3 * height; y += 10) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 4 * height, MotionEvent.ACTION_UP, 50, 5 + 3 * height, 0));
    }

    /** The watch list's grid handler, called for a cell as its grid would (nothing in the tree shows that grid). */
    private static Activity fromGrid(MainActivity home, int cell) throws Exception {
        // Opens the watch list's grid screen; its handler needs the activity and the cell number
        // as a string.
        home.findViewById(R.id.zixuan_main_Linear).performClick();
        GridActivity grid = AppHost.until(GridActivity.class);
        HashMap<String, Object> param = new HashMap<>();
        param.put("activity", grid);
        param.put("position", String.valueOf(cell));
        ((GridEventImpl) grid.getEventHandlerInterface()).onClickGrid(null, param);
        return AppHost.next();
    }

    /** An article of the news centre's default list, opened by a tap on its first row. */
    private static NewsInfoContentActivity firstArticle(MainActivity home) throws Exception {
        NewsActivity news = (NewsActivity) AppHost.tap(home, R.id.zixun_main_Linear);
        until(() -> list(news).getCount() > 2);
        // Row 1 is the first article of the list.
        NewsInfoContentActivity article = (NewsInfoContentActivity) tapRow(list(news), 1);
        until(() -> text(article, R.id.contentTitle).length() > 0);
        return article;
    }

    @After
    public void clearTheServersClock() {
        // Tests that don't set the clock must see the server's own time.
        System.clearProperty("stubserver.now");
    }

    // ---------------------------------------------------------------- news centre

    @Test
    public void newsCentreListsEachTabsNewsPagesRefreshesAndOpensTheArticleAtTheStoredFontSize() throws Exception {
        // the server lists an article once its time has come: at noon the 证券头条 tab has a second page
        System.setProperty("stubserver.now", LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE) + "120000");
        // The size is stored before the app starts so the article screen reads 22 when it opens.
        app().getSharedPreferences("newsFontSize", Context.MODE_PRIVATE).edit().putInt("fontSize", 22).commit();
        MainActivity home = home();
        NewsActivity news = (NewsActivity) AppHost.tap(home, R.id.zixun_main_Linear);
        ListView list = list(news);
        until(() -> list.getCount() > 2);
        String xml = news("133438801", 1); // the default news type
        // Matching the head of the reply in order shows that the rows follow the reply's order,
        // not just its contents.
        assertEquals(first(values(xml, "title"), shown(list, R.id.newsTitle)), shown(list, R.id.newsTitle));
        assertEquals(first(values(xml, "time"), shown(list, R.id.newsTime)), shown(list, R.id.newsTime));
        assertEquals(first(values(xml, "abstract"), shown(list, R.id.summary)), shown(list, R.id.summary));

        // the 证券头条 tab: a full first page of its news type, and the "more" row
        news.findViewById(R.id.zqLayout).performClick();
        String page1 = news("100235808", 1);
        until(() -> shown(list, R.id.newsTitle).get(0).equals(values(page1, "title").get(0)));
        // The selected tab's label turns white.
        assertEquals(Color.WHITE, ((TextView) news.findViewById(R.id.zq)).getCurrentTextColor());
        assertEquals(first(values(page1, "title"), shown(list, R.id.newsTitle)), shown(list, R.id.newsTitle));
        assertEquals(15, values(page1, "title").size());
        // 17 rows: the refresh header, the 15 articles and the "more" row.
        assertEquals(1 + 15 + 1, list.getCount());

        // "more" adds the next page
        tapRow(list, 16);
        List<String> page2 = values(news("100235808", 2), "title");
        until(() -> list.getCount() == 1 + 15 + page2.size() + 1);
        // Scrolling to the first new row lays it out so shown() can see it.
        list.setSelection(16);
        AppHost.run(300);
        assertTrue(shown(list, R.id.newsTitle).contains(page2.get(0)));

        // pulling the list down loads the first page again
        pull(list);
        // A refresh keeps only the first page, so the count drops back to 17.
        until(() -> list.getCount() == 1 + 15 + 1);
        TextView updated = (TextView) list.findViewById(R.id.pull_to_refresh_updated_at);
        assertEquals(View.VISIBLE, updated.getVisibility());
        assertTrue(updated.getText().toString().startsWith("最后更新: "));

        // a tap opens the article: title, time, source and body, in the stored size; 下一条 the next article
        list.setSelection(1);
        AppHost.run(200);
        // Row 2 is the second article, reply id index 1.
        NewsInfoContentActivity article = (NewsInfoContentActivity) tapRow(list, 2);
        String second = AppHost.get("/news/getcont.php?id=" + values(page1, "id").get(1));
        until(() -> text(article, R.id.contentTitle).equals(values(second, "title").get(0)));
        assertEquals(values(second, "date").get(0), text(article, R.id.contentTime));
        assertEquals(values(second, "media").get(0), text(article, R.id.contentSource));
        assertEquals(values(second, "content").get(0), text(article, R.id.reportContent));
        // 22 sp converted to pixels with the screen's density, which is what getTextSize reports;
        // 0.01 allows for float rounding.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 22, article.getResources().getDisplayMetrics()),
                ((TextView) article.findViewById(R.id.reportContent)).getTextSize(), 0.01);
        // The next article is reply id index 2, from the same list.
        article.findViewById(R.id.nextPage).performClick();
        String third = AppHost.get("/news/getcont.php?id=" + values(page1, "id").get(2));
        until(() -> text(article, R.id.contentTitle).equals(values(third, "title").get(0)));
        assertEquals(values(third, "content").get(0), text(article, R.id.reportContent));
    }

    @Test
    public void newsListShowsTheRetryPanelWhenTheServerIsUnreachableAndATapOnItLoadsAgain() throws Exception {
        MainActivity home = home();
        // Nothing listens on port 1, so every request fails and the retry panel appears.
        Network.serverBase = "http://127.0.0.1:1"; // nothing listens there
        NewsActivity news = (NewsActivity) AppHost.tap(home, R.id.zixun_main_Linear);
        View error = news.findViewById(R.id.errorLayout);
        until(() -> error.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(news).getVisibility());

        // Serving again makes the app's requests reach the local server, so the retry can succeed.
        AppHost.serve();
        error.performClick();
        until(() -> list(news).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, error.getVisibility());
        assertEquals(values(news("133438801", 1), "title").get(0), shown(list(news), R.id.newsTitle).get(0));
    }

    @Test
    public void articlePagingStepsThroughTheListAndStopsAtItsEnds() throws Exception {
        MainActivity home = home();
        NewsActivity news = (NewsActivity) AppHost.tap(home, R.id.zixun_main_Linear);
        until(() -> list(news).getCount() > 2);
        List<String> titles = values(news("133438801", 1), "title");
        // The articles are at positions 1 to n, so position n is the last one.
        NewsInfoContentActivity article = (NewsInfoContentActivity) tapRow(list(news), titles.size()); // the last
        until(() -> text(article, R.id.contentTitle).equals(titles.get(titles.size() - 1)));
        assertFalse(article.findViewById(R.id.nextPage).isEnabled());
        assertTrue(article.findViewById(R.id.upPage).isEnabled());
        // Each tap on the up button goes back one article, from index n-2 down to 0, waiting for
        // each title.
        for (int i = titles.size() - 2; i >= 0; i--) {
            article.findViewById(R.id.upPage).performClick();
            String title = titles.get(i);
            until(() -> text(article, R.id.contentTitle).equals(title));
        }
        assertFalse(article.findViewById(R.id.upPage).isEnabled());
        assertTrue(article.findViewById(R.id.nextPage).isEnabled());
    }

    // ---------------------------------------------------------------- trading strategies

    @Test
    public void strategiesListUnderTheDayOfTheNewestAndATapOpensTheArticle() throws Exception {
        MainActivity home = home();
        NewsCLHActivity clh = (NewsCLHActivity) AppHost.tap(home, R.id.jiaoyicelue_Linear);
        ListView list = list(clh);
        until(() -> list.getVisibility() == View.VISIBLE);
        String xml = news("161998890", 1);
        assertEquals(first(values(xml, "title"), shown(list, R.id.newsTitle)), shown(list, R.id.newsTitle));
        assertEquals(first(values(xml, "time"), shown(list, R.id.newsTime)), shown(list, R.id.newsTime));
        // The first 10 characters of the newest time are its date in ISO form, which
        // LocalDate.parse reads.
        String day = values(xml, "time").get(0).substring(0, 10);
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday, so minus 1 indexes
        // 一二三四五六日; a Wednesday gives 3 - 1 = 2, 三, 星期三.
        String weekday = "星期" + "一二三四五六日".charAt(LocalDate.parse(day).getDayOfWeek().getValue() - 1);
        // The date and weekday are separated by three spaces.
        assertEquals(day + "   " + weekday, text(clh, R.id.TextView01));

        NewsInfoContentActivity article = (NewsInfoContentActivity) tapRow(list, 1);
        String first = AppHost.get("/news/getcont.php?id=" + values(xml, "id").get(0));
        until(() -> text(article, R.id.contentTitle).equals(values(first, "title").get(0)));
        assertEquals(values(first, "content").get(0), text(article, R.id.reportContent));
    }

    // ---------------------------------------------------------------- research reports

    @Test
    public void reportsListEachTypeWithGradesAndATapOpensTheReportWithItsInstitution() throws Exception {
        ReportActivity reports = (ReportActivity) fromGrid(home(), 3); // 行业研报
        ListView list = list(reports);
        until(() -> list.getVisibility() == View.VISIBLE);
        // The screen first shows the rt=1 list, 20 items per page.
        String stock = AppHost.get("/news/reportlist.php?rt=1&p=1&c=20");
        assertEquals(first(values(stock, "name"), shown(list, R.id.reportStockName)), shown(list, R.id.reportStockName));
        assertEquals(first(values(stock, "title"), shown(list, R.id.reportTitle)), shown(list, R.id.reportTitle));
        assertEquals(first(values(stock, "institution"), shown(list, R.id.reportInstitution)),
                shown(list, R.id.reportInstitution));
        assertEquals(first(values(stock, "gradetype"), shown(list, R.id.reportGradetype)), shown(list, R.id.reportGradetype));
        assertEquals(first(values(stock, "gradechange"), shown(list, R.id.reportGradechange)),
                shown(list, R.id.reportGradechange));
        assertEquals(first(values(stock, "gradetime"), shown(list, R.id.reportGradetime)), shown(list, R.id.reportGradetime));

        // 行业研报: the industry reports
        reports.findViewById(R.id.tradeReportLayout).performClick();
        String trade = AppHost.get("/news/reportlist.php?rt=2&p=1&c=20");
        // The whole reply has to match what is shown, so every item must be on screen.
        until(() -> shown(list, R.id.reportTitle).equals(values(trade, "title")));
        assertEquals(values(trade, "name"), shown(list, R.id.reportStockName));

        ReportContentActivity report = (ReportContentActivity) tapRow(list, 1);
        String body = AppHost.get("/news/getreport.php?id=" + values(trade, "id").get(0));
        until(() -> text(report, R.id.contentTitle).length() > 0);
        // The title joins the stock name and the report title with " : ".
        assertEquals(values(body, "name").get(0) + " : " + values(body, "title").get(0), text(report, R.id.contentTitle));
        assertEquals(values(body, "gradetime").get(0), text(report, R.id.contentTime));
        assertEquals(values(body, "institution").get(0), text(report, R.id.contentSource));
        assertEquals(values(body, "content").get(0), text(report, R.id.reportContent));
    }

    @Test
    public void reportGradesAreColouredMeetingsShowTheirInstitutionAndAnEmptyNextPageKeepsTheList() throws Exception {
        ReportActivity reports = (ReportActivity) fromGrid(home(), 3);
        ListView list = list(reports);
        until(() -> list.getVisibility() == View.VISIBLE);
        reports.findViewById(R.id.tradeReportLayout).performClick();
        String trade = AppHost.get("/news/reportlist.php?rt=2&p=1&c=20");
        until(() -> shown(list, R.id.reportTitle).equals(values(trade, "title")));
        // 看好 (a buy grade) red, 中性 plain; 维持 plain, 下调 green
        List<String> types = values(trade, "gradetype");
        List<String> changes = values(trade, "gradechange");
        for (int i = 0; i < types.size(); i++) {
            // Each row is found by its title, so the check doesn't depend on screen order.
            View row = rowOf(list, R.id.reportTitle, values(trade, "title").get(i));
            assertEquals("中性".equals(types.get(i)) ? 0xff383838 : 0xff982d26,
                    ((TextView) row.findViewById(R.id.reportGradetype)).getCurrentTextColor());
            assertEquals("下调".equals(changes.get(i)) ? 0xff1e6a0c : 0xff383838,
                    ((TextView) row.findViewById(R.id.reportGradechange)).getCurrentTextColor());
        }

        // "more" when the type has no next page: the list stays as it was
        int count = list.getCount();
        // The "more" row comes right after the items.
        tapRow(list, types.size() + 1);
        AppHost.run(2000);
        assertEquals(count, list.getCount());
        assertEquals(values(trade, "title"), shown(list, R.id.reportTitle));
        // With no next page the page number stays at 1.
        assertEquals(1, reports.getCurPage());

        // 机构会议: the institution in the name's place, no grades
        reports.findViewById(R.id.institutionMeetingLayout).performClick();
        String meetings = AppHost.get("/news/reportlist.php?rt=3&p=1&c=20");
        until(() -> shown(list, R.id.reportTitle).equals(values(meetings, "title")));
        assertEquals(values(meetings, "institution"), shown(list, R.id.reportStockName));
        // Meeting rows hide the whole grade layout.
        assertEquals(View.GONE, rowOf(list, R.id.reportTitle, values(meetings, "title").get(0)).findViewById(R.id.gradeLayout).getVisibility());
    }

    /** The shown row whose title view shows the title. */
    private static View rowOf(ListView list, int titleId, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView t = (TextView) list.getChildAt(i).findViewById(titleId);
            if (t != null && t.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(title);
    }

    // ---------------------------------------------------------------- companion news app

    private static void install(String version) {
        // The package name and version are what the app checks; applicationInfo is filled in as
        // well so the package is complete.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.talrilia.news";
        info.versionName = version;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = info.packageName;
        shadowOf(app().getPackageManager()).installPackage(info);
    }

    /** Taps the article's news logo (the first commit keeps it hidden; its click list still names it). */
    private static Intent tapLogo(Activity article) throws Exception {
        // Returns null when the tap started nothing.
        article.findViewById(R.id.newsLogoBtn).performClick();
        AppHost.run(100);
        return shadowOf(app()).getNextStartedActivity();
    }

    @Test
    public void newsLogoOpensTheInstalledCompanionApp() throws Exception {
        NewsInfoContentActivity article = firstArticle(home());
        // A 3.x version is opened at its News activity; the 2.6.6 test below gets its Splash
        // instead.
        install("3.0.1");
        Intent opened = tapLogo(article);
        assertEquals("com.talrilia.news", opened.getComponent().getPackageName());
        assertEquals("com.talrilia.news.activity.News", opened.getComponent().getClassName());
    }

    @Test
    public void newsLogoOpensAnOldCompanionAppsSplashAndWithoutItOffersTheDownloadOrSaysWhatIsMissing() throws Exception {
        NewsInfoContentActivity article = firstArticle(home());
        install("2.6.6");
        assertEquals("com.talrilia.news.Splash", tapLogo(article).getComponent().getClassName());

        // With the app gone and no external storage, nothing starts and a toast asks for an SD
        // card.
        shadowOf(app().getPackageManager()).removePackage("com.talrilia.news");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(null, tapLogo(article));
        assertEquals("您的手机没有SD卡,请先安装SD卡", ShadowToast.getTextOfLatestToast());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A null active network gives the network toast.
        shadowOf((android.net.ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        tapLogo(article);
        assertEquals(article.getString(R.string.networkInfo), ShadowToast.getTextOfLatestToast());

        AppHost.serve(); // the Wi-Fi back
        // With storage and network there, the tap starts nothing and a download offer dialog
        // appears.
        assertEquals(null, tapLogo(article));
        AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("下载提示", shadowOf(offer).getTitle().toString());
        assertEquals("您未安装和讯财经软件,是否下载?", shadowOf(offer).getMessage().toString());
    }

    // ---------------------------------------------------------------- pushed news article

    /** The news push the local server sends now, delivered to the app's push receiver. */
    private static String push() throws Exception {
        // the server's clock stands at noon yesterday: that day's pushes are all out whatever the hour here
        System.setProperty("stubserver.now", LocalDate.now().minusDays(1).format(DateTimeFormatter.BASIC_ISO_DATE) + "120000");
        // The push is sent as UTF-8 bytes, as the receiver gets it; the token string is not
        // checked here.
        String push = AppHost.get("/track/hstock.php");
        new MyPushReceiver().onPushMsg(app(), push.getBytes(StandardCharsets.UTF_8), "token");
        return push;
    }

    /** The intent of the app's news notification, as a tap on it sends it. */
    private static Intent notificationTap() {
        NotificationManager manager = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        // Exactly one notification must be shown.
        assertEquals(1, shown.size());
        // The intent saved in the notification's PendingIntent, started the way a tap would start
        // it.
        return shadowOf(shown.get(0).contentIntent).getSavedIntent();
    }

    @Test
    public void aPushedArticleOpensFromItsNotificationAndBackGoesToTheQuotesHome() throws Exception {
        home();
        String push = push();
        // AppHost.start starts the intent and returns the screen it opens.
        NewsPushContentActivity pushed = (NewsPushContentActivity) AppHost.start(notificationTap());
        String body = AppHost.get("/news/getcont.php?id=" + nid(push));
        until(() -> text(pushed, R.id.contentTitle).equals(values(body, "title").get(0)));
        assertEquals("新闻推送", text(pushed, R.id.newsContentTitle));
        assertEquals(values(body, "date").get(0), text(pushed, R.id.contentTime));
        assertEquals(values(body, "media").get(0), text(pushed, R.id.contentSource));
        assertEquals(values(body, "content").get(0), text(pushed, R.id.reportContent));

        // Back on the pushed article closes it and starts the quotes home.
        pushed.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(pushed.isFinishing());
        assertEquals(StockRankingHomeActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anAppStartedByAPushGoesThroughSplashToTheArticleOfTheStoredPushIds() throws Exception {
        newProcess();
        AppHost.serve();
        String push = push(); // the push arrives while no screen of the app runs
        NewsPushContentActivity.pushNewsID = null; // and that process ends: the id is in the app's stored list
        AppHost.start(notificationTap());
        NewsPushContentActivity pushed = AppHost.until(NewsPushContentActivity.class); // after Splash
        // newProcess set the height to 0, so a positive value shows Splash ran and measured the
        // screen.
        assertTrue(Utility.screenHeight > 0);
        String body = AppHost.get("/news/getcont.php?id=" + nid(push));
        until(() -> text(pushed, R.id.contentTitle).equals(values(body, "title").get(0)));
        assertEquals(values(body, "content").get(0), text(pushed, R.id.reportContent));
    }

    private static String nid(String push) {
        // Takes the quoted value after "nid" from a one-line reply, e.g. {"nid":"abc"} gives abc;
        // the greedy start picks the last nid, and text with no match comes back unchanged.
        return push.replaceAll(".*\"nid\":\"([^\"]+)\".*", "$1");
    }
}
