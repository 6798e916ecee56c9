/*
 * Drives the strategy club's screens under Robolectric and checks what each one shows against the
 * local server's reply to the same query. Most tests start from club(), which opens the rankings
 * and waits for its rows. Some tests start a screen straight from its intent instead. Tests then
 * move between screens through AppHost.until, AppHost.next and AppHost.nextIntent. values() pulls
 * element texts out of the XML replies, so the expected texts follow the server's data files
 * rather than fixed names. Logins go through logIn and leave statics such as Utility.loginType
 * set, and freshProcessState logs out after each test.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.IInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.internal.telephony.ITelephony;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.spotdazong.imgzoom.ImageZoomState;
import com.unionpay.upomp.tbow.paymain;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.stubserver.StrategyRoutes;
import com.talrilia.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The strategy club (策略会) — rankings, strategy detail, the risk notice, submitting and paying an order, my
 * orders with their detail, positions, trades and monthly profits, the about page and free orders, against
 * the strategy club's stand-in in the local server (stubs/server StrategyRoutes, data strategies.csv,
 * strategy_orders.csv) with its users (users.csv). The billing stand-in answers unpaid.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyJobsTest {

    /**
     * Runs after every test, whether it passed or failed. The login state a test builds sits in
     * statics, and this keeps it from carrying into the next test.
     */
    @After
    public void freshProcessState() {
        // a new process starts with none of these
        AppHost.loggedOut();
    }

    /**
     * Used as the context for every intent built here and for reading the queue of activities the
     * app asked to start.
     */
    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * The strategy club, started by its own intent as the host would: nothing in the app opens it (the home tile and
     * the more menu's 策略 open the strategy news, NewsCLHActivity). It opens on the rankings.
     */
    private static ActivityController<CRankingActivtiy> club() throws Exception {
        AppHost.home();
        // setup() takes the activity through create, start and resume before returning, so its
        // first request to the server is already under way.
        ActivityController<CRankingActivtiy> club = Robolectric.buildActivity(CRankingActivtiy.class,
                new Intent(app(), CRankingActivtiy.class)).setup();
        ListView list = list(club.get());
        // The rankings arrive asynchronously. Waiting until the adapter is set and has at least
        // one row lets callers index rows at once.
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return club;
    }

    /**
     * Every list screen and tab checked here (rankings, my orders, order management, operations,
     * more rankings) is looked up by this same rankeMoreListView id.
     */
    private static ListView list(Activity screen) {
        return (ListView) screen.findViewById(R.id.rankeMoreListView);
    }

    /** Row i of a list as its adapter draws it. */
    private static View row(ListView list, int i) {
        // Passing null as convertView makes the adapter build a fresh row, so the row's texts come
        // only from item i and not from a recycled view.
        return list.getAdapter().getView(i, null, list);
    }

    /** The list inside a SlidableListView (a layout with a fixed header over a list). */
    private static ListView innerList(View view) {
        // Searches depth first and returns the first ListView in child order. It returns null when
        // the tree holds none.
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = innerList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void click(ListView list, int i) {
        // The position doubles as the item id, so the click listener receives the row view,
        // position and id the way a tap on that row would deliver them.
        list.performItemClick(row(list, i), i, i);
    }

    /**
     * A ClassCastException follows if the id names a view that is not a TextView. A
     * NullPointerException follows if the id is absent from the tree.
     */
    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Types a name and password and taps 登录 on the app's login screen. */
    private static void logIn(Activity login, String name, String password) throws Exception {
        ((EditText) login.findViewById(R.id.name)).setText(name);
        // The password field is kept in a local because it also receives focus before the button
        // is pressed.
        EditText pass = (EditText) login.findViewById(R.id.password);
        pass.setText(password);
        ((CheckBox) login.findViewById(R.id.autologin)).setChecked(false);
        // Focus is set on the view and recorded on the activity's shadow, so getCurrentFocus() on
        // the login screen returns the password field and not null.
        pass.requestFocus();
        shadowOf(login).setCurrentFocus(pass);
        login.findViewById(R.id.btnlogin).performClick();
        // A successful login finishes the login screen. The assertion turns a wait that ended
        // without that into a test failure.
        AppHost.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
    }

    /** Logs in on the app's login screen, opened as the screens that only need a login open it (loginType 99). */
    private static void loggedIn(String name, String password) throws Exception {
        // The static is set before AppHost.start because the login screen is created inside that
        // call and sees the value from its first lifecycle step.
        Utility.loginType = 99;
        logIn(AppHost.start(new Intent(app(), LoginMobActivity.class)), name, password);
    }

    /** The club's 我的订单 tab logged out: its 登录 button, the login, and back on the club with the tab loaded. */
    private static CRankingActivtiy myOrders(ActivityController<CRankingActivtiy> controller, String name, String password)
            throws Exception {
        CRankingActivtiy club = controller.get();
        // With no one logged in, the 我的订单 tab shows the noLogin panel instead of orders. The
        // assertion checks that precondition.
        club.findViewById(R.id.drLayout).performClick();
        assertEquals(View.VISIBLE, club.noLogin.getVisibility());
        club.findViewById(R.id.loginbt).performClick();
        // The club is paused and stopped while the login screen is in front, then restarted and
        // resumed once it finishes. This mirrors the lifecycle of a screen that was covered and
        // uncovered.
        controller.pause().stop();
        logIn(AppHost.until(LoginMobActivity.class), name, password);
        controller.restart().resume();
        // The tab's adapter is awaited after the resume. The hidden noLogin panel then confirms
        // the club noticed the login.
        AppHost.waitFor(() -> club.myOrderAdapter != null);
        assertEquals(View.GONE, club.noLogin.getVisibility());
        return club;
    }

    /** A ranked strategy's row tapped: its detail screen with the profits, ratings and chart loaded. */
    private static StrategyIntroductionActivity detail(CRankingActivtiy club, String name) throws Exception {
        ListView list = list(club);
        int i = 0;
        // The name must be one of the ranked rows, since the loop has no upper bound on i.
        while (!name.equals(((CLCSEntry) list.getAdapter().getItem(i)).getStrategy_name())) {
            i++;
        }
        click(list, i);
        return loaded(AppHost.until(StrategyIntroductionActivity.class));
    }

    private static StrategyIntroductionActivity loaded(StrategyIntroductionActivity detail) throws Exception {
        // The detail screen loads four things: ratings into evaluEntry, two static monthly-profit
        // lists, and the chart bitmap. All four must be present before any text is read.
        AppHost.waitFor(() -> detail.evaluEntry != null && StrategyIntroductionActivity.listproftlast != null
                && StrategyIntroductionActivity.listproft != null && StrategyIntroductionActivity.getBitmap() != null);
        // The extra 300 ms lets the screen apply the loaded data to its views before callers read
        // them.
        AppHost.run(300);
        return detail;
    }

    /** The paid strategy ordered from its detail screen by a logged-in user: the risk notice agreed, the order form. */
    private static SubmitOrderActivity orderForm(String name, String password) throws Exception {
        CRankingActivtiy club = club().get();
        // Logging in after the club exists but before the detail opens means the detail screen and
        // its order button act for a logged-in user.
        loggedIn(name, password);
        // 稳健贵金属一号 is the paid strategy every ordering test uses. Its order button leads to the
        // direct risk notice, RiskTipDirectActivtiy.
        detail(club, "稳健贵金属一号").findViewById(R.id.orderbt).performClick();
        RiskTipDirectActivtiy risk = AppHost.until(RiskTipDirectActivtiy.class);
        risk.findViewById(R.id.agreebt).performClick();
        return AppHost.until(SubmitOrderActivity.class);
    }

    /** 提交订单 tapped: the confirmation with the server's order number. */
    private static void submit(SubmitOrderActivity form) throws Exception {
        form.findViewById(R.id.submitBt).performClick();
        // Submitting swaps the form panel (scrollLayout) for the confirmation panel
        // (scrollLayout2) within the same activity. The second panel turning visible marks the
        // server's reply as applied.
        AppHost.waitFor(() -> form.findViewById(R.id.scrollLayout2).getVisibility() == View.VISIBLE);
        assertEquals("确认订单", text(form, R.id.titleName));
    }

    private static boolean checked(Activity screen, int id) {
        return ((CheckBox) screen.findViewById(id)).isChecked();
    }

    /** The newest order of a user, as the server lists it: its id, price and state. */
    private static String[] newestOrder(String userId) throws Exception {
        // count=1 on page 1 asks for one order, which the callers read as the newest. get(0)
        // throws IndexOutOfBoundsException when the user has no orders.
        String orders = AppHost.get("/wap/userOrders.ashx?uid=" + userId + "&page=1&count=1&loginid=" + userId);
        return new String[] {values(orders, "orderId").get(0), values(orders, "price").get(0), values(orders, "state").get(0)};
    }

    private static int orderCount(String userId) throws Exception {
        String orders = AppHost.get("/wap/userOrders.ashx?uid=" + userId + "&page=1&count=1&loginid=" + userId);
        // record_count is read as the user's total number of orders, independent of count=1.
        // Comparing it before and after an action shows whether an order was created.
        return Integer.parseInt(values(orders, "record_count").get(0));
    }

    /** Runs the app a while: whether it asked the system to start no screen. */
    private static boolean nothingStarted() throws Exception {
        // The 2000 ms of app time give a delayed start the chance to be queued.
        // getNextStartedActivity also removes the intent it returns from the queue.
        AppHost.run(2000);
        return shadowOf(app()).getNextStartedActivity() == null;
    }

    /** The texts of an element in a reply (XML escapes undone), in order. */
    private static List<String> values(String xml, String element) {
        List<String> out = new ArrayList<>();
        // Matches only elements with no attributes and no nested tags, because the captured text
        // stops at the first '<'. An absent element yields an empty list.
        Matcher m = Pattern.compile("<" + element + ">([^<]*)</" + element + ">").matcher(xml);
        while (m.find()) {
            // &amp; is undone last, so an escaped "&amp;lt;" becomes the literal "&lt;" and not
            // "<".
            out.add(m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&"));
        }
        return out;
    }

    // ---------------------------------------------------------------- the club: rankings, operations, orders

    @Test
    public void theClubRanksTheServersStrategiesAndAfterLoggingInListsMyOrdersOrdersAndOperations() throws Exception {
        // Builds the club once, then drives all its tabs in this one activity: rankings, my
        // orders, order management and operations.
        ActivityController<CRankingActivtiy> controller = club();
        CRankingActivtiy club = controller.get();
        ListView list = list(club);
        // The expected rows come from the same ranking query with loginid=0, matching the
        // logged-out club. Counts and texts therefore follow whatever the server's data holds.
        String ranking = AppHost.get("/ranking/androidrankinglist.ashx?type=1&loginid=0");
        List<String> names = values(ranking, "strategy_name");
        assertEquals(names.size(), list.getAdapter().getCount());
        for (int i = 0; i < names.size(); i++) {
            View row = row(list, i);
            assertEquals(names.get(i), text(row, R.id.freeName));
            assertEquals(values(ranking, "total_yield").get(i) + "%", text(row, R.id.total_yield));
            assertEquals(values(ranking, "winning").get(i) + "%", text(row, R.id.winning));
            // A free value of exactly "1" shows the free badge on the row. Any other value hides
            // it.
            assertEquals(values(ranking, "free").get(i).equals("1") ? View.VISIBLE : View.GONE,
                    row.findViewById(R.id.freebt).getVisibility());
        }

        // 我的订单 asks to log in first; the login screen comes back here and the tab loads
        myOrders(controller, "李明", "abc#123");
        // User 10002 is the id the queries here use for the 李明 login. The my-orders tab lists that
        // user's subscriptions.
        String subscriptions = AppHost.get("/user/usersubscribelist.ashx?uid=10002&page=1&size=20&source=0&loginid=10002");
        List<String> subscribed = values(subscriptions, "strategy_name");
        assertEquals(subscribed.size(), list.getAdapter().getCount());
        for (int i = 0; i < subscribed.size(); i++) {
            View row = row(list, i);
            assertEquals(subscribed.get(i), text(row, R.id.namevalue));
            assertEquals(values(subscriptions, "expiration_time").get(i), text(row, R.id.expiration_time));
        }

        // 订单管理: every order of the user, newest first
        club.findViewById(R.id.ddLayout).performClick();
        // The tabs swap adapters on the one ListView. Waiting on the tab's own adapter field is
        // needed because list.getAdapter() is already set by the previous tab.
        AppHost.waitFor(() -> club.orderManagerAdapter != null);
        String orders = AppHost.get("/wap/userOrders.ashx?uid=10002&page=1&count=20&loginid=10002");
        List<String> ids = values(orders, "orderId");
        assertEquals(ids.size(), list.getAdapter().getCount());
        for (int i = 0; i < ids.size(); i++) {
            View row = row(list, i);
            assertEquals(ids.get(i), text(row, R.id.orderIdValue));
            // The price cell is the server's price with 元 appended, so "1200" shows as "1200元".
            assertEquals(values(orders, "price").get(i) + "元", text(row, R.id.orderPriceValue));
        }

        // 策略操作: the trades of the strategies the user subscribes to
        club.findViewById(R.id.czLayout).performClick();
        // The operations tab lists the trades of the strategies this user subscribes to, so its
        // expected rows come from the deal history for uid 10002.
        AppHost.waitFor(() -> club.coperAdapter != null);
        String deals = AppHost.get("/deal/dealhistoryandreview.xml?type=0&uid=10002&page=1&count=20&loginid=10002");
        List<String> strategies = values(deals, "strategy_name");
        assertEquals(strategies.size(), list.getAdapter().getCount());
        View first = row(list, 0);
        assertEquals(strategies.get(0), text(first, R.id.stragname));
        // The row shows the description with each '&' and '#' turned into a space, so "a&b#c" is
        // expected as "a b c". values() has already turned &amp; into '&' before this replace.
        assertEquals(values(deals, "dealhistory_description").get(0).replace('&', ' ').replace('#', ' '),
                text(first, R.id.stragDescription));
    }

    // ---------------------------------------------------------------- strategy detail

    @Test
    public void aRankedStrategyShowsItsProfitsRatingsAndAProfitChartThatZooms() throws Exception {
        StrategyIntroductionActivity detail = detail(club().get(), "稳健贵金属一号");
        // The query asks for strategy id 1, which the test takes to be 稳健贵金属一号.
        String xml = AppHost.get("/strategy/strategydetail.xml?strategyid=1&loginid=0");
        assertEquals("稳健贵金属一号", text(detail, R.id.freeName));
        assertEquals(values(xml, "strategist_name").get(0), text(detail, R.id.strategist_name));
        assertEquals(values(xml, "total_yield").get(0) + "%", text(detail, R.id.total_yield));
        assertEquals(values(xml, "month_yield").get(0) + "%", text(detail, R.id.month_yield));
        assertEquals(values(xml, "deal_times").get(0) + "次", text(detail, R.id.deal_times));
        // The monthly price carries a 元/月 suffix, the total yield a % suffix, and the trade count
        // a 次 suffix.
        assertEquals(values(xml, "price").get(0) + "元/月", text(detail, R.id.singleprice));
        // the last three months' profits: their names over the table, this month first in it
        String last = AppHost.get("/strategy/strategyyieldinfo_top3.ashx?strategyid=1&loginid=0");
        assertEquals(values(last, "m1_name").get(0), text(detail, R.id.m1_name));
        assertEquals(values(last, "m2_name").get(0), text(detail, R.id.m2_name));
        assertEquals(values(last, "m3_name").get(0), text(detail, R.id.m3_name));
        ListView months = (ListView) detail.findViewById(R.id.monthsProfitList);
        // Row 0 of the months table is the one checked. Its oneValue cell must begin with
        // m3_month_yield.
        View row = months.getAdapter().getView(0, null, months);
        assertEquals(values(last, "year_name").get(0) + "收益", text(row, R.id.shoy));
        // Only the start of the cell is compared, so anything the cell appends after the value
        // goes unchecked.
        assertTrue(text(row, R.id.oneValue).startsWith(values(last, "m3_month_yield").get(0)));
        // the users' ratings
        String ratings = AppHost.get("/strategy/strategydetailEvaluate.ashx?strategyid=1&loginid=0");
        assertEquals(values(ratings, "good").get(0), text(detail, R.id.good));
        assertEquals(values(ratings, "bad").get(0), text(detail, R.id.bad));
        assertEquals(values(ratings, "gooddegree").get(0) + "%", text(detail, R.id.gooddegreeT));
        assertEquals(values(ratings, "subscribeCount").get(0), text(detail, R.id.subscribeCount));
        // the profit curve the server drew at this screen's width; a tap shows it full screen, two fingers zoom it
        Bitmap chart = ((BitmapDrawable) ((ImageView) detail.findViewById(R.id.lineImage)).getDrawable()).getBitmap();
        assertEquals(Utility.screenWidth, chart.getWidth());
        detail.findViewById(R.id.lineImage).performClick();
        PhotoDetailActivity photo = AppHost.until(PhotoDetailActivity.class);
        // The zoomable view has no id lookup here and is reached by position, as the first child
        // of the first child of ll_viewArea.
        View zoomView = ((ViewGroup) ((ViewGroup) photo.findViewById(R.id.ll_viewArea)).getChildAt(0)).getChildAt(0);
        // Gives the photo screen time to finish setting up before the gesture arrives.
        AppHost.run(200);
        pinch(zoomView, 50, 100);
        // The zoom level is held in the view's private field state, which is read by reflection.
        ImageZoomState zoom = ReflectionHelpers.getField(zoomView, "state");
        // The fingers start 50 px apart and end 100 px apart. The ratio 100 / 50 = 2 is the zoom
        // expected.
        assertEquals(2f, zoom.getmZoom(), 0.001f);
    }

    /** Two fingers put down `from` pixels apart and spread to `to` pixels. */
    private static void pinch(View view, float from, float to) {
        // Every event shares one timestamp. Only the pointer positions and the action change
        // between the five events.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_DOWN, 100));
        // The second finger goes down with pointer index 1 shifted into the action. With from = 50
        // it lands at x = 150, while the first finger stays at x = 100.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + from));
        // The move puts the second finger at 100 + to. With to = 100 that is x = 200, so the
        // spacing grows from 50 to 100.
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_MOVE, 100, 100 + to));
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 100, 100 + to));
        view.dispatchTouchEvent(touch(t, MotionEvent.ACTION_UP, 100));
    }

    /**
     * Builds one finger per x value. Its pointer id equals its index and every finger sits at y =
     * 100.
     */
    private static MotionEvent touch(long t, int action, float... xs) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xs.length];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xs.length];
        for (int i = 0; i < xs.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xs[i];
            coords[i].y = 100;
        }
        // The arguments after the coordinates are meta state 0, button state 0, precisions 1 and
        // 1, then device id, edge flags, source and flags, all 0.
        return MotionEvent.obtain(t, t, action, xs.length, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void theFreeStrategysTryButtonOpensItsWebPageWhoseLinksLogInOrConfirmAnOrder() throws Exception {
        CRankingActivtiy club = club().get();
        ListView list = list(club);
        // Picks the first ranked strategy whose free flag is "1". indexOf returns -1 when none is
        // free, and row(list, -1) would then fail.
        int free = values(AppHost.get("/ranking/androidrankinglist.ashx?type=1&loginid=0"), "free").indexOf("1");
        row(list, free).findViewById(R.id.freeOrder).performClick();
        StrategyintroductionWebActivity web = AppHost.until(StrategyintroductionWebActivity.class);
        WebView page = (WebView) web.findViewById(R.id.htmlView);
        String sid = ((CLCSEntry) list.getAdapter().getItem(free)).getStrategy_id();
        // The URL carries the strategy id, the device id and a t parameter. The t value is not
        // checked, hence startsWith.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl()
                .startsWith("http://api.strategy.example/sd.aspx?sid=" + sid + "&mc=" + Utility.DEVICEID + "&t="));
        WebViewClient links = shadowOf(page).getWebViewClient();
        // the page's 登录 link
        assertTrue(links.shouldOverrideUrlLoading(page, "http://api.strategy.example/sd.aspx?type=1&sid=" + sid));
        Intent login = AppHost.nextIntent();
        assertEquals(LoginMobActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(99, Utility.loginType);
        // the page's link once its server has placed an order: the app's confirmation of that order
        String orders = AppHost.get("/wap/userOrders.ashx?uid=10002&page=1&count=20&state=4&loginid=10002");
        String orderId = values(orders, "orderId").get(0), name = values(orders, "stratName").get(0);
        String price = values(orders, "price").get(0);
        // The name is sent GB2312-encoded. The confirmation shows the original name only if the
        // client decodes the link with the same charset.
        assertTrue(links.shouldOverrideUrlLoading(page, "http://api.strategy.example/so.aspx?type=2&orderid=" + orderId
                + "&stratName=" + URLEncoder.encode(name, "GB2312") + "&price=" + price + "&sid=" + values(orders, "stratId").get(0)));
        SubmitOrderActivity confirm = (SubmitOrderActivity) AppHost.next();
        assertEquals("确认订单", text(confirm, R.id.titleName));
        assertEquals(orderId, text(confirm, R.id.orderNo));
        assertEquals(name, text(confirm, R.id.goodnamevalue2));
        assertEquals(price + "元", text(confirm, R.id.totalPrice2));
    }

    @Test
    public void moreRankingsListTheStrategiesByEachMeasureAndOpenTheirWebPage() throws Exception {
        CRankingActivtiy club = club().get();
        int free = values(AppHost.get("/ranking/androidrankinglist.ashx?type=1&loginid=0"), "free").indexOf("1");
        // On the free row, freeOrderText opens the more-rankings screen, while freeOrder in the
        // previous test opens the web page.
        row(list(club), free).findViewById(R.id.freeOrderText).performClick();
        MarketMoreActivity more = AppHost.until(MarketMoreActivity.class);
        ListView list = list(more);
        // first by winning rate (type 3), then 总收益 (type 1)
        for (int[] tab : new int[][] {{0, 3}, {R.id.zsLayout, 1}}) {
            if (tab[0] != 0) {
                more.findViewById(tab[0]).performClick();
            }
            String ranking = AppHost.get("/ranking/rankinglist.xml?type=" + tab[1] + "&page=1&loginid=0");
            // Checking rankeType keeps the first pass's rows from satisfying the wait after the
            // tab switch.
            AppHost.waitFor(() -> more.rankeType == tab[1] && more.hotAdapter != null && more.hotAdapter.getCount() > 0);
            List<String> names = values(ranking, "strategy_name");
            assertEquals(names.size(), more.hotAdapter.getCount());
            for (int i = 0; i < names.size(); i++) {
                View row = more.hotAdapter.getView(i, null, list);
                assertEquals(names.get(i), text(row, R.id.freeName));
                assertEquals(values(ranking, "winning").get(i) + "%", text(row, R.id.winning));
            }
        }
        // paged: 查看更多 under the rows asks for the next page, which is empty here, so the rows stay and it goes
        int rows = more.hotAdapter.getCount();
        // Once a footer is added, list.getAdapter() also covers the footer. Its last position is
        // the footer holding 查看更多.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.btnMore).performClick();
        // The footer is removed when the next page comes back empty, and the rows already shown
        // stay as they were.
        AppHost.waitFor(() -> list.getFooterViewsCount() == 0);
        assertEquals(0, list.getFooterViewsCount());
        assertEquals(rows, more.hotAdapter.getCount());
        list.performItemClick(more.hotAdapter.getView(0, null, list), 0, 0);
        StrategyintroductionWebActivity web = AppHost.until(StrategyintroductionWebActivity.class);
        // otherTypeList holds the entries behind the rows, and the tapped row's strategy id
        // reaches the web page as the stragid extra.
        assertEquals(more.otherTypeList.get(0).getStrategy_id(), web.getIntent().getStringExtra("stragid"));
    }

    // ---------------------------------------------------------------- risk notice, free orders

    @Test
    public void theRiskNoticeAsksToLogInFirstAndThenSubscribesToTheFreeStrategy() throws Exception {
        // 有色趋势跟踪 is the free strategy. Its order button opens RiskTipActivtiy rather than the
        // direct notice.
        StrategyIntroductionActivity detail = detail(club().get(), "有色趋势跟踪");
        detail.findViewById(R.id.orderbt).performClick();
        RiskTipActivtiy risk = AppHost.until(RiskTipActivtiy.class);
        assertEquals("http://news.portal.example/risk_alert.html",
                shadowOf((WebView) risk.findViewById(R.id.webview)).getLastLoadedUrl());
        risk.findViewById(R.id.agreebt).performClick();
        // Agreeing with no one logged in sets loginType to 50 and opens the login screen instead
        // of subscribing.
        assertEquals(50, Utility.loginType);
        logIn(AppHost.until(LoginMobActivity.class), "trader01", "pass1234");
        // the login goes back to the strategy, which subscribes once the notice is agreed again
        StrategyIntroductionActivity again = loaded(AppHost.until(StrategyIntroductionActivity.class));
        assertEquals("有色趋势跟踪", text(again, R.id.freeName));
        again.findViewById(R.id.orderbt).performClick();
        RiskTipActivtiy agreed = AppHost.until(RiskTipActivtiy.class);
        agreed.findViewById(R.id.agreebt).performClick();
        assertTrue(agreed.isFinishing());
        // String.valueOf turns a missing toast into "null" so startsWith cannot throw. Waiting on
        // the prefix first lets the exact text, which includes the server's expiry date, be
        // compared next.
        AppHost.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("该策略订阅"));
        String subscriptions = AppHost.get("/user/usersubscribelist.ashx?uid=10001&page=1&size=20&source=0&loginid=10001");
        // User 10001 is the id the queries use for trader01. The new subscription must appear in
        // that user's list.
        int at = values(subscriptions, "strategy_name").indexOf("有色趋势跟踪");
        assertTrue(at >= 0);
        assertEquals("该策略订阅成功，有色趋势跟踪订阅至" + values(subscriptions, "expiration_time").get(at),
                ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aStrategyAlreadySubscribedToIsToldSoAndNotOrderedAgain() throws Exception {
        CRankingActivtiy club = club().get();
        loggedIn("李明", "abc#123");
        // 李明 already subscribes to 有色趋势跟踪, so the order count taken here must not change.
        int orders = orderCount("10002");
        detail(club, "有色趋势跟踪").findViewById(R.id.orderbt).performClick();
        RiskTipActivtiy risk = AppHost.until(RiskTipActivtiy.class);
        risk.findViewById(R.id.agreebt).performClick();
        assertEquals("该策略已经订阅过", ShadowToast.getTextOfLatestToast());
        assertTrue(risk.isFinishing());
        // Gives any late request time to reach the server before the count is read again.
        AppHost.run(1000);
        assertEquals(orders, orderCount("10002"));
    }

    @Test
    public void theOrderRiskNoticeOpenedByItsIntentClosesOnAgreeingOrDeclining() throws Exception {
        AppHost.home();
        // Agreeing sets Utility.isTCbackfromzhifu. The second pass, declining, must clear it
        // again, or its assertion fails on the value left by the first pass.
        for (int button : new int[] {R.id.agreebt, R.id.nobt}) {
            Activity notice = AppHost.start(new Intent(app(), TCRiskTipActivtiy.class));
            assertEquals("http://news.mobile.example/risk_alert.html",
                    shadowOf((WebView) notice.findViewById(R.id.webview)).getLastLoadedUrl());
            notice.findViewById(button).performClick();
            assertTrue(notice.isFinishing());
            assertEquals(button == R.id.agreebt, Utility.isTCbackfromzhifu);
        }
    }

    // ---------------------------------------------------------------- submit and confirm an order

    @Test
    public void aPaidStrategyIsOrderedForSixMonthsAndConfirmedWithTheServersOrderNumber() throws Exception {
        // trader01, logged in as user 10001, orders the paid strategy here.
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        String xml = AppHost.get("/strategy/strategydetail.xml?strategyid=1&loginid=10001");
        assertEquals("提交订单", text(form, R.id.titleName));
        assertEquals("稳健贵金属一号", text(form, R.id.goodnamevalue));
        assertEquals(values(xml, "price").get(0) + "元/月", text(form, R.id.singleprice));
        // twelve months by default, at the package price with its discount; six months at theirs
        assertTrue(checked(form, R.id.auto_two));
        assertEquals(values(xml, "price12").get(0) + "元", text(form, R.id.totalPrice));
        form.findViewById(R.id.auto_one).performClick();
        assertFalse(checked(form, R.id.auto_two));
        assertEquals(values(xml, "price6").get(0) + "元", text(form, R.id.totalPrice));
        // The six-month package carries no discount note, so price3rate is empty.
        assertEquals("", text(form, R.id.price3rate));
        submit(form);
        String[] order = newestOrder("10001");
        // The confirmation's order number must equal the newest order the server holds for user
        // 10001, which shows this submit created it.
        assertEquals(order[0], text(form, R.id.orderNo));
        assertEquals(values(xml, "price6").get(0), order[1]);
        assertEquals("4", order[2]);                                   // not paid yet
        assertEquals(order[1] + "元", text(form, R.id.totalPrice2));
        assertEquals("稳健贵金属一号", text(form, R.id.goodnamevalue2));
        assertEquals(View.GONE, form.findViewById(R.id.scrollLayout).getVisibility());
    }

    @Test
    public void theTwelveMonthPackageCarriesItsDiscountAndUncheckingItFallsBackToSixMonths() throws Exception {
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        String xml = AppHost.get("/strategy/strategydetail.xml?strategyid=1&loginid=10001");
        // rate12 is the package price over twelve months' price; the 折 shown is the first digit of ten times it
        String rate = values(xml, "rate12").get(0);
        // rate12 times ten is turned into a string and only its first character is kept. For
        // example "0.85" gives 8.5 and shows 8. "0.7" gives 7.000000000000001 and shows 7.
        assertEquals(" (享受" + String.valueOf(Double.parseDouble(rate) * 10).charAt(0) + "折优惠)", text(form, R.id.price3rate));
        form.findViewById(R.id.auto_one).performClick();
        form.findViewById(R.id.auto_two).performClick();
        assertEquals(values(xml, "price12").get(0) + "元", text(form, R.id.totalPrice));
        // After switching back to twelve months the note reads ...折 without 优惠, unlike the note
        // shown when the form first opens.
        assertEquals(" (享受" + String.valueOf(Double.parseDouble(rate) * 10).charAt(0) + "折)", text(form, R.id.price3rate));
        // Tapping the already checked twelve-month box switches to six months, so the form does
        // not end with neither package checked.
        form.findViewById(R.id.auto_two).performClick();                // the checked box tapped again
        assertTrue(checked(form, R.id.auto_one));
        assertFalse(checked(form, R.id.auto_two));
        assertEquals(values(xml, "price6").get(0) + "元", text(form, R.id.totalPrice));
        assertEquals("", text(form, R.id.price3rate));
    }

    @Test
    public void atTwoThousandYuanOrMoreOnlyCardPaymentIsOffered() throws Exception {
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        // The twelve-month total, without its 元 suffix, must be at least 2000 for the card-only
        // rule to apply.
        assertTrue(Double.parseDouble(text(form, R.id.totalPrice).replace("元", "")) >= 2000);    // twelve months
        submit(form);
        // At or above 2000, zhi_one (card) is preselected and zhifu_two is not.
        assertTrue(checked(form, R.id.zhi_one));                         // card
        assertFalse(checked(form, R.id.zhifu_two));
        // the other method anyway: the notice about the limit, then the payment page
        form.findViewById(R.id.zhifu_two).performClick();
        assertTrue(checked(form, R.id.zhifu_two));
        form.findViewById(R.id.submitBt2).performClick();
        // Choosing the other method anyway at this amount brings up a notice about its mobile
        // limit. Its positive button still opens ZhiFuActivity.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("由于支付宝的手机额度限制，超过2000元的订单，请您使用登陆支付宝账户方式支付。",
                shadowOf(notice).getMessage().toString());
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent pay = AppHost.nextIntent();
        assertEquals(ZhiFuActivity.class.getName(), pay.getComponent().getClassName());
        // below 2000 the other method is chosen for the user
        form.findViewById(R.id.btback).performClick();
        form.findViewById(R.id.auto_one).performClick();
        assertTrue(Double.parseDouble(text(form, R.id.totalPrice).replace("元", "")) < 2000);
        submit(form);
        // Below 2000, zhifu_two is preselected instead of the card.
        assertTrue(checked(form, R.id.zhifu_two));
        assertFalse(checked(form, R.id.zhi_one));
    }

    @Test
    public void withoutTheAgreementTickedTheOrderIsNotPaid() throws Exception {
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        form.findViewById(R.id.auto_one).performClick();
        submit(form);
        // TextViewvalue opens the user agreement page on the agreement server's URL.
        form.findViewById(R.id.TextViewvalue).performClick();
        XieYiActivity agreement = AppHost.until(XieYiActivity.class);
        assertEquals("http://agreement.example/pay/Agreement.aspx",
                shadowOf((WebView) agreement.findViewById(R.id.htmlView)).getLastLoadedUrl());
        // xieyi is the agreement box. While it is unticked, paying only raises a toast and starts
        // no screen.
        form.findViewById(R.id.xieyi).performClick();                    // untick
        form.findViewById(R.id.submitBt2).performClick();
        assertEquals("您还没有同意用户使用协议", ShadowToast.getTextOfLatestToast());
        assertTrue(nothingStarted());
        form.findViewById(R.id.xieyi).performClick();                    // tick again
        form.findViewById(R.id.submitBt2).performClick();
        assertEquals(ZhiFuActivity.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    // ---------------------------------------------------------------- pay

    @Test
    public void theConfirmedOrderGoesToPaymentWhichTheBillingStandInLeavesUnpaid() throws Exception {
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        form.findViewById(R.id.auto_one).performClick();
        submit(form);
        String orderId = text(form, R.id.orderNo);
        form.findViewById(R.id.submitBt2).performClick();
        Intent intent = AppHost.nextIntent();
        // The payment intent carries the order number, the strategy name as subject, the login
        // name as out_user, and the total without 元.
        assertEquals(orderId, intent.getStringExtra("ordernum"));
        assertEquals("稳健贵金属一号", intent.getStringExtra("subject"));
        assertEquals("trader01", intent.getStringExtra("out_user"));
        assertEquals(text(form, R.id.totalPrice2).replace("元", ""), intent.getStringExtra("total_fee"));
        // The payment screen is started straight from the captured intent.
        ZhiFuActivity pay = (ZhiFuActivity) AppHost.start(intent);
        AppHost.run(2000);
        // the billing stand-in declines the order number, so the payment page is not posted and the order stays unpaid
        assertNull(shadowOf((WebView) pay.findViewById(R.id.htmlView)).getWebViewClient());
        // Comparing with Boolean.FALSE as an object means a null from isPaid, an order unknown to
        // the server, also fails.
        assertEquals(Boolean.FALSE, StrategyRoutes.isPaid(orderId));
        assertFalse(ReflectionHelpers.<Boolean>getField(pay, "isShowProcessDialog")); // the loading dialog closes, with the error shown
        assertEquals("抱歉，网络连接错误！ ", ShadowToast.getTextOfLatestToast());
        // After the failed payment the order keeps state "4", the state the test treats as unpaid.
        assertEquals("4", newestOrder("10001")[2]);
        // 关闭 goes back to the club
        pay.findViewById(R.id.closebt).performClick();
        assertTrue(pay.isFinishing());
        // Closing the payment screen also starts the club.
        assertEquals(CRankingActivtiy.class.getName(), AppHost.nextIntent().getComponent().getClassName());
    }

    @Test
    public void thePaymentPluginAndThePaymentPageAreReachedOnlyWhenBillingTakesTheOrder() throws Exception {
        SubmitOrderActivity form = orderForm("trader01", "pass1234");
        submit(form);                                                    // twelve months: by card
        String orderId = text(form, R.id.orderNo);
        form.findViewById(R.id.submitBt2).performClick();
        // While billing declines, the card payment starts no screen.
        assertTrue("declined: the plugin is not started", nothingStarted());
        // This flips the billing route to accept orders for the remaining steps of this test.
        StrategyRoutes.setPaymentAccepted(true);
        form.findViewById(R.id.submitBt2).performClick();
        Intent plugin = AppHost.nextIntent();
        assertEquals(paymain.class.getName(), plugin.getComponent().getClassName());
        String xml = plugin.getStringExtra("xml");
        // The plugin's order id is the server's order number prefixed with 0001.
        assertTrue(xml, xml.contains("<merchantOrderId>0001" + orderId + "</merchantOrderId>"));
        // The amount is the total in fen. Math.round absorbs floating error: 19.99 * 100 is
        // 1998.9999999999998 in double and rounds to 1999.
        assertTrue(xml, xml.contains("<merchantOrderAmt>" + Math.round(Double.parseDouble(
                text(form, R.id.totalPrice2).replace("元", "")) * 100) + "</merchantOrderAmt>"));
        // the other method: the payment page is posted (its client set for it)
        form.findViewById(R.id.zhifu_two).performClick();
        form.findViewById(R.id.submitBt2).performClick();
        // Confirms the limit notice, since this order is over 2000 and the other method was
        // chosen.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        WebView page = (WebView) AppHost.start(AppHost.nextIntent()).findViewById(R.id.htmlView);
        AppHost.waitFor(() -> shadowOf(page).getWebViewClient() != null);
        assertNotNull(shadowOf(page).getWebViewClient());
        // Posting the payment page does not by itself mark the order paid on the server.
        assertEquals(Boolean.FALSE, StrategyRoutes.isPaid(orderId));
    }

    // ---------------------------------------------------------------- my orders: expired ones, renewing, paying

    @Test
    public void expiredOrdersAreMarkedAndAListedOneIsRenewedFromMyOrders() throws Exception {
        CRankingActivtiy club = myOrders(club(), "李明", "abc#123");
        ListView list = list(club);
        String subscriptions = AppHost.get("/user/usersubscribelist.ashx?uid=10002&page=1&size=20&source=0&loginid=10002");
        int renewable = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            // The test treats state "1" as ended and stratState "2" as a strategy still listed.
            boolean ended = values(subscriptions, "state").get(i).equals("1");
            boolean listed = values(subscriptions, "stratState").get(i).equals("2");
            // An active row reads 正常. An ended row whose strategy is still listed reads 已过期 and
            // offers 立即续费. An ended row whose strategy was delisted reads 已过期(策略已经下架) with no
            // button.
            assertEquals(!ended ? "正常" : listed ? "已过期" : "已过期(策略已经下架)", text(row, R.id.statusValue));
            assertEquals(ended && listed ? View.VISIBLE : View.GONE, row.findViewById(R.id.goonorder).getVisibility());
            if (ended && listed) {
                renewable = i;
            }
        }
        assertTrue(renewable >= 0);
        // 立即续费: the order form with the strategy's packages
        row(list, renewable).findViewById(R.id.goonorder).performClick();
        SubmitOrderActivity form = AppHost.until(SubmitOrderActivity.class);
        assertEquals(values(subscriptions, "strategy_name").get(renewable), text(form, R.id.goodnamevalue));
        // Renewing opens the order form on the twelve-month package, with the subscription's own
        // package prices.
        assertEquals(values(subscriptions, "price12").get(renewable) + "元", text(form, R.id.totalPrice));
        form.findViewById(R.id.auto_one).performClick();
        assertEquals(values(subscriptions, "price6").get(renewable) + "元", text(form, R.id.totalPrice));
    }

    @Test
    public void orderManagementMarksPaidAndUnpaidOrdersAndPaysAnUnpaidOne() throws Exception {
        CRankingActivtiy club = myOrders(club(), "李明", "abc#123");
        club.findViewById(R.id.ddLayout).performClick();
        ListView list = list(club);
        AppHost.waitFor(() -> club.orderManagerAdapter != null);
        String orders = AppHost.get("/wap/userOrders.ashx?uid=10002&page=1&count=20&loginid=10002");
        int unpaid = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = row(list, i);
            String state = values(orders, "state").get(i);
            boolean listed = values(orders, "stratState").get(i).equals("2");
            // Any state other than "4" reads 已支付. An unpaid row reads 未支付 when its strategy is
            // listed and 未付款(策略已经下架) when it is not. Only unpaid, listed rows show 立即支付.
            assertEquals(!state.equals("4") ? "已支付" : listed ? "未支付" : "未付款(策略已经下架)", text(row, R.id.statusValue));
            if (state.equals("4") && listed) {
                assertEquals(View.VISIBLE, row.findViewById(R.id.goonorder).getVisibility());
                unpaid = i;
            }
        }
        assertTrue(unpaid >= 0);
        // 立即支付: the confirmation of that order
        row(list, unpaid).findViewById(R.id.goonorder).performClick();
        SubmitOrderActivity confirm = AppHost.until(SubmitOrderActivity.class);
        assertEquals("确认订单", text(confirm, R.id.titleName));
        // Paying from the list opens the confirmation directly, with that order's number and price
        // and no form step.
        assertEquals(values(orders, "orderId").get(unpaid), text(confirm, R.id.orderNo));
        assertEquals(values(orders, "price").get(unpaid) + "元", text(confirm, R.id.totalPrice2));
    }

    // ---------------------------------------------------------------- order detail, positions, trades, months, about

    @Test
    public void aSubscribedStrategyOpensItsAccountPositionsAndTrades() throws Exception {
        CRankingActivtiy club = myOrders(club(), "李明", "abc#123");
        ListView list = list(club);
        String subscriptions = AppHost.get("/user/usersubscribelist.ashx?uid=10002&page=1&size=20&source=0&loginid=10002");
        // The first subscription with state "0" is taken as a running one. Its row opens the order
        // detail.
        int running = values(subscriptions, "state").indexOf("0");
        String sid = values(subscriptions, "strategy_id").get(running);
        click(list, running);
        CMyOrderDetailActivity detail = AppHost.until(CMyOrderDetailActivity.class);
        // listPosition is set once the positions have loaded. The extra 300 ms lets the views show
        // them.
        AppHost.waitFor(() -> detail.listPosition != null);
        AppHost.run(300);
        String xml = AppHost.get("/strategy/strategydetail.xml?uid=10002&strategyid=" + sid + "&loginid=10002");
        assertEquals(values(xml, "strategy_name").get(0), text(detail, R.id.freeName));
        assertEquals(values(xml, "total_yield").get(0) + "%", text(detail, R.id.total_yield));
        assertEquals(values(xml, "total_assets").get(0), text(detail, R.id.total_assets));
        assertEquals(values(xml, "avaliable_funds").get(0), text(detail, R.id.avaliable_funds));
        assertEquals(values(xml, "income").get(0), text(detail, R.id.income));
        assertEquals(values(xml, "positionNum").get(0) + "支", text(detail, R.id.positionNum));
        String positions = AppHost.get("/wap/userCcData.ashx?stratid=" + sid + "&loginid=10002");
        // The positions sit in a SlidableListView, so the ListView is found by searching its
        // children.
        ListView held = innerList(detail.findViewById(R.id.listposition));
        assertEquals(values(positions, "stockName").size(), held.getAdapter().getCount());
        View first = held.getAdapter().getView(0, null, held);
        assertEquals(values(positions, "stockName").get(0), text(first, R.id.stockName));
        assertEquals(values(positions, "costPrice").get(0), text(first, R.id.costPrice));
        // 交易记录
        detail.findViewById(R.id.jiaoyibt).performClick();
        JiaoYiActivity trades = AppHost.until(JiaoYiActivity.class);
        // The trades screen is ready once listtrans is set. Its title is the strategy's name.
        AppHost.waitFor(() -> trades.listtrans != null);
        AppHost.run(300);
        assertEquals(values(xml, "strategy_name").get(0), text(trades, R.id.topTitle));
        String deals = AppHost.get("/wap/dealDetail.ashx?stratid=" + sid + "&page=1&count=20&loginid=10002");
        ListView rows = (ListView) trades.findViewById(R.id.listTransaction);
        // One trade row is expected per historyId in the deal detail reply.
        assertEquals(values(deals, "historyId").size(), rows.getAdapter().getCount());
        View trade = rows.getAdapter().getView(0, null, rows);
        assertEquals(values(deals, "historytime").get(0), text(trade, R.id.historytime));
        assertEquals(values(deals, "salebuy").get(0), text(trade, R.id.salebuy));
        assertEquals(values(deals, "price").get(0), text(trade, R.id.price));
    }

    @Test
    public void aDetailWithoutALogoOrAnIncomeStillShowsItsAccountAndPositions() throws Exception {
        CRankingActivtiy club = myOrders(club(), "李明", "abc#123");
        String subscriptions = AppHost.get("/user/usersubscribelist.ashx?uid=10002&page=1&size=20&source=0&loginid=10002");
        int running = values(subscriptions, "state").indexOf("0");
        String sid = values(subscriptions, "strategy_id").get(running);
        // Both elements are removed entirely, tags included, so the reply has neither a logo URL
        // nor an income.
        String xml = AppHost.get("/strategy/strategydetail.xml?uid=10002&strategyid=" + sid + "&loginid=10002")
                .replaceAll("<strategistlogo_url>[^<]*</strategistlogo_url>|<income>[^<]*</income>", "");
        // For the rest of this test, the detail query answers with the edited XML, whatever its
        // parameters.
        StubServer.route("/strategy/strategydetail.xml", r -> StubServer.Reply.bytes(xml.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8"));
        try {
            click(list(club), running);
            CMyOrderDetailActivity detail = AppHost.until(CMyOrderDetailActivity.class);
            AppHost.waitFor(() -> detail.listPosition != null);
            assertEquals(values(xml, "total_assets").get(0), text(detail, R.id.total_assets));
            // Without an income element the income field is left blank, while the account figures
            // still show.
            assertEquals("", text(detail, R.id.income));
            assertNotNull(detail.listPosition);                              // the positions are asked for after the detail
        } finally {
            // Re-registering in finally puts StrategyRoutes' own routes back even when an
            // assertion above fails.
            StrategyRoutes.register();
        }
    }

    @Test
    public void theStrategysMoreRowShowsEveryMonthsProfit() throws Exception {
        StrategyIntroductionActivity detail = detail(club().get(), "稳健贵金属一号");
        ListView months = (ListView) detail.findViewById(R.id.monthsProfitList);
        // The last row of the months table holds the moredata button that opens every month's
        // profit.
        months.getAdapter().getView(months.getAdapter().getCount() - 1, null, months).findViewById(R.id.moredata).performClick();
        MonthDetailActivity all = AppHost.until(MonthDetailActivity.class);
        String years = AppHost.get("/strategy/strategyyield_Outperform.ashx?strategyid=1&loginid=0");
        ListView list = innerList(all.findViewById(R.id.listMonths));
        // One row is expected per year_name in the full-yield reply, each titled with the year and
        // 收益.
        assertEquals(values(years, "year_name").size(), list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(values(years, "year_name").get(0) + "收益", text(row, R.id.shoy));
    }

    @Test
    public void theAboutPageDialsTheHotlineTapped() throws Exception {
        AppHost.home();
        // the phone service turns a dial request into the dialler's intent, as the system's does
        Binder binder = new Binder();
        // The proxy implements ITelephony. dial starts an ACTION_DIAL intent for the number given,
        // asBinder returns the binder, and every other call returns null.
        IInterface phone = (IInterface) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {ITelephony.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("dial")) {
                        // FLAG_ACTIVITY_NEW_TASK is needed because the intent is started from the
                        // application context rather than an activity.
                        app().startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + args[0]))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    }
                    return method.getName().equals("asBinder") ? binder : null;
                });
        binder.attachInterface(phone, ITelephony.class.getName());
        // Registered under "phone", so a ServiceManager lookup of that name inside the app finds
        // the proxy.
        ShadowServiceManager.addBinderService("phone", ITelephony.class, phone);
        Activity about = AppHost.start(new Intent(app(), CAboutActivity.class));
        assertEquals("http://quote-api.example/resource/about.html",
                shadowOf((WebView) about.findViewById(R.id.htmlView)).getLastLoadedUrl());
        // Both hotline buttons are checked. Each must dial the number written on the button
        // itself, so the tel: URI is built from its text.
        for (int line : new int[] {R.id.btkefu, R.id.bthezu}) {
            about.findViewById(line).performClick();
            Intent dial = shadowOf(app()).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:" + text(about, line), dial.getDataString());
        }
    }
}
