/*
 * Drives the home-screen quote widgets end to end under Robolectric, with the test acting as user,
 * launcher and system. `place` reads a provider's appwidget-provider metadata, creates the widget
 * and opens its configure screen. `system` then replays the service starts and stops the app
 * recorded, keeping one live controller per widget service class in `running`. `widget` reads the
 * placed widget's current view. The shared state lives in static fields and preferences (the
 * widget stock list and `Util.widgetRefreshTime`), and `shutDown` resets it after each test.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Instrumentation;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.talrilia.spotdazong.data.entity.WidgetStockManager;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.widget.AppBig4WidgetProvider;
import com.talrilia.spotdazong.widget.AppBigWidgetProvider;
import com.talrilia.spotdazong.widget.AppLarge4WidgetProvider;
import com.talrilia.spotdazong.widget.AppLargeWidgetProvider;
import com.talrilia.spotdazong.widget.AppSmallWidgetProvider;
import com.talrilia.spotdazong.widget.AppWidgetConfigure;
import com.talrilia.spotdazong.widget.Big4WidgetService;
import com.talrilia.spotdazong.widget.BigWidgetService;
import com.talrilia.spotdazong.widget.Large4WidgetService;
import com.talrilia.spotdazong.widget.WidgetService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Home-screen quote widgets, the widget refresh setting and their restarts. The test is the launcher and the
 * system: it places a widget as Android does (enable and update the provider, then the configure screen its
 * appwidget-provider xml names), runs the services the app starts and stops, and taps the placed widget's views.
 * The local server's clock is fixed (stubserver.now, a Wednesday at 14:30) so the quotes are those of that minute.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetJobsTest.Launcher.class)
public class WidgetJobsTest {

    /** Android's widget service hands a provider's update to each of its placed widgets (Robolectric's keeps the by-id form only). */
    @Implements(AppWidgetManager.class)
    public static class Launcher extends ShadowAppWidgetManager {
        /**
         * Looks up the provider's placed ids in the shadow's own registry and hands the views to
         * the by-id form. Without this, a provider-wide update from a widget service would never
         * reach `getViewFor`.
         */
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            updateAppWidget(getAppWidgetIds(provider), views);
        }
    }

    /**
     * XML namespace that `place` passes to `getAttributeResourceValue` and `getAttributeValue` to
     * read the android-prefixed attributes of the appwidget-provider element.
     */
    private static final String ANDROID = "http://schemas.android.com/apk/res/android";
    /** The app's services the system runs, by class. */
    private final Map<Class<?>, ServiceController<? extends Service>> running = new HashMap<>();
    /**
     * Id of the widget created by the latest `place` call. Each call overwrites it, so `widget()`,
     * the provider lookup and the configure result check always refer to the most recent widget
     * only.
     */
    private int placed;

    @Before
    public void fixTheServersClock() {
        // The stub server reads this property, so every test gets the same quote values. It is set
        // before each test and cleared in `shutDown`.
        System.setProperty("stubserver.now", "20240605143000");
    }

    @After
    public void shutDown() {
        // Destroys every service controller still tracked, so no widget service keeps scheduled
        // refresh work running into the next test.
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        // The stock list behind the widgets is static and would otherwise carry one test's watch
        // list into the next.
        WidgetStockManager.clear();
        Util.widgetRefreshTime = 15000; // the process-wide interval, back to its value at a start
        System.clearProperty("stubserver.now");
    }

    // ---------------------------------------------------------------- quote widgets

    @Test
    public void aPlacedWidgetShowsTheWatchListsQuotesPagesRefreshesAndOpensTheApp() throws Exception {
        // The app is put in the background before any widget exists, so the configure screen and
        // services start in the state a real placement from the launcher would have.
        leave(addToWatchList(AppHost.home(), "70"));
        // The configure screen opens with `placed` in its intent. The third setting item stores
        // 30000 ms, as the assertion on the preference below confirms.
        Activity configure = place(AppBigWidgetProvider.class);
        configure.findViewById(R.id.widgetSettingItem3).performClick(); // 30秒
        assertEquals(0xffff0000, ((TextView) configure.findViewById(R.id.widgetSettingItem3)).getCurrentTextColor());
        configure.findViewById(R.id.widgetSettingBack).performClick();  // 完成
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertEquals(placed, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        assertEquals(30000L, app().getSharedPreferences("widgetRefreshTime", 0).getLong("refreshTime", 0));
        // Starts the service that the configure screen's completion asked for. Nothing runs until
        // this replays the recorded start.
        system();
        AppHost.run(2500);
        // The widget's view is read again after every tap or update below, so each assertion sees
        // the latest `RemoteViews` the service pushed.
        View widget = widget();
        // five contracts on pages of four: the newest first; prices scaled by their price weight
        assertEquals("1/2", text(widget, R.id.widgetPageInfo));
        assertRow(widget, R.id.item1StockName, "沪深300", "3616.6", "+31.6", "+0.88%");
        assertEquals("沪金", text(widget, R.id.item4StockName));

        widget.findViewById(R.id.bigWidgetLeft).performClick();          // ◀ from the first page wraps to the last
        AppHost.run(300);
        assertEquals("2/2", text(widget(), R.id.widgetPageInfo));
        assertEquals("沪铜", text(widget(), R.id.item1StockName));
        // Page two holds only the fifth contract. The empty second slot has a blank name, and its
        // row is disabled so a tap opens nothing.
        assertEquals("", text(widget(), R.id.item2StockName));
        assertFalse(widget().findViewById(R.id.bigWidgetItem2).isEnabled());
        widget().findViewById(R.id.bigWidgetRight).performClick();       // ▶ past the last goes back to the first
        AppHost.run(300);
        assertEquals("1/2", text(widget(), R.id.widgetPageInfo));

        // The fourth row of page one is 沪金 (checked above), so the started intent must carry that
        // contract's name, code and inner code.
        widget().findViewById(R.id.bigWidgetItem4).performClick();       // a stock opens the app on it
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("stockWidget", open.getStringExtra("intentType"));
        assertEquals("沪金", open.getStringExtra("stockName"));
        assertEquals("AU1706", open.getStringExtra("stockCode"));
        assertEquals("2", open.getStringExtra("innerCode"));
        assertNotNull(open.getStringExtra("stockMark"));
        widget().findViewById(R.id.bigWidgetSearch).performClick();      // the search box opens the search
        open = shadowOf(app()).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("widgetSearch", open.getStringExtra("intentType"));

        // Keeps the current service instance so the identity check after the refresh can prove
        // that `system()` destroyed it and built a new one.
        Service before = running.get(BigWidgetService.class).get();
        widget().findViewById(R.id.bigWidgetRefresh).performClick();     // refresh restarts the service
        AppHost.run(500);
        system();
        assertTrue(running.get(BigWidgetService.class).get() != before);
        AppHost.run(2000);
        assertEquals("1/2", text(widget(), R.id.widgetPageInfo));
        assertRow(widget(), R.id.item1StockName, "沪深300", "3616.6", "+31.6", "+0.88%");
    }

    @Test
    public void everyWidgetSizeShowsTheWatchListInItsRows() throws Exception {
        leave(addToWatchList(AppHost.home(), "70"));
        // After each `placeAndConfirm`, `placed` points at the new widget, so the assertions that
        // follow read that size's layout.
        placeAndConfirm(AppSmallWidgetProvider.class);                  // 2x1: one contract
        assertEquals(View.VISIBLE, widget().findViewById(R.id.widgetLayout).getVisibility());
        assertRow(widget(), R.id.widgetStockName, "沪深300", "3616.6", "+31.6", "+0.88%");
        // The first contract's change is positive (+31.6), and the arrow is checked by the
        // drawable resource the widget set on it.
        assertEquals(R.drawable.widget_red,
                shadowOf(((ImageView) widget().findViewById(R.id.widgetArrowView)).getDrawable()).getCreatedFromResId());
        // With eight rows a page, all five contracts fit: the page reads "1/1", row five is the
        // last contract and row six stays empty.
        placeAndConfirm(AppBig4WidgetProvider.class);                   // 4x4: eight rows a page
        assertEquals("1/1", text(widget(), R.id.widgetPageInfo));
        assertEquals("沪铜", text(widget(), R.id.item5StockName));
        assertEquals("", text(widget(), R.id.item6StockName));
        placeAndConfirm(AppLargeWidgetProvider.class);                  // 5x2: four rows a page
        assertEquals("1/2", text(widget(), R.id.largeWidgetPageInfo));
        assertRow(widget(), R.id.item1StockNameLarge, "沪深300", "3616.6", "+31.6", "+0.88%");
        assertEquals("沪金", text(widget(), R.id.item4StockNameLarge));
        placeAndConfirm(AppLarge4WidgetProvider.class);                 // 5x4: eight rows a page
        assertEquals("1/1", text(widget(), R.id.largeWidgetPageInfo));
        assertEquals("沪铜", text(widget(), R.id.item5StockNameLarge));
        assertFalse(widget().findViewById(R.id.largeWidgetItem6).isEnabled());
    }

    @Test
    public void withAnEmptyWatchListTheWidgetAsksForOneAndItsTapOpensTheSearch() throws Exception {
        // No watch list was built, so the service has zero contracts to show.
        leave(AppHost.home());
        placeAndConfirm(AppBigWidgetProvider.class);
        assertEquals(View.VISIBLE, widget().findViewById(R.id.bigWidgetNull).getVisibility());
        assertEquals(View.GONE, widget().findViewById(R.id.bigWidgetMid).getVisibility());
        // With zero contracts there are no pages, so both sides of the page counter are 0.
        assertEquals("0/0", text(widget(), R.id.widgetPageInfo));
        widget().findViewById(R.id.bigWidgetNull).performClick();
        Intent open = shadowOf(app()).getNextStartedActivity();
        assertEquals(GridActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("widgetSearch", open.getStringExtra("intentType"));
    }

    @Test
    public void theConfigureScreenKeepsTheWidgetOnlyWithItsIdAndBackConfirmsTheDefault() throws Exception {
        leave(AppHost.home());
        // without a widget id the host is told to drop the widget
        Activity noId = AppHost.start(new Intent(app(), AppWidgetConfigure.class));
        assertTrue(noId.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(noId).getResultCode());
        // 不刷新 is stored as 0; Back leaves through 完成, so the widget is kept and its service started
        Activity configure = place(AppSmallWidgetProvider.class);
        configure.findViewById(R.id.widgetSettingItem1).performClick();
        // The default here is -1, so reading 0 proves the first item actually wrote 0 rather than
        // the key being absent.
        assertEquals(0L, app().getSharedPreferences("widgetRefreshTime", 0).getLong("refreshTime", -1));
        // A back key press should end the screen the same way as the 完成 button: `RESULT_OK` and
        // the widget's tag flag set.
        configure.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        assertTrue(app().getSharedPreferences("widgetTag", 0).getBoolean("widget_small", false));
        system();
        assertTrue(running.containsKey(WidgetService.class));
    }

    @Test
    public void refreshWithoutANetworkLeavesTheServiceAsItIs() throws Exception {
        leave(AppHost.home());
        placeAndConfirm(AppSmallWidgetProvider.class);
        // Clears the active network, so the app's connectivity check finds none when the refresh
        // button is tapped.
        shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        widget().findViewById(R.id.widgetRefresh).performClick();
        AppHost.run(500);
        // Neither a stop nor a start was recorded, so the running service and its shown quotes
        // stay untouched.
        assertNull(shadowOf(app()).getNextStoppedService());
        assertNull(shadowOf(app()).getNextStartedService());
    }

    // ---------------------------------------------------------------- the widget refresh setting

    @Test
    public void theSettingsRefreshIntervalIsStoredAndRestartsThePlacedWidgets() throws Exception {
        MainActivity home = AppHost.home();
        placeAndConfirm(AppBig4WidgetProvider.class);
        home.findViewById(R.id.shezhi_main_Linear).performClick();
        AccountSetActivity settings = (AccountSetActivity) AppHost.next();
        // Nothing has changed the process-wide interval yet, so the button shows the 15000 ms
        // value that `shutDown` restores between tests.
        assertEquals("15秒", text(settings.getWindow().getDecorView(), R.id.widgetTimeBtn));
        settings.findViewById(R.id.widgetBtn).performClick();
        Activity setting = AppHost.next();
        assertEquals(WidgetSettingActivity.class, setting.getClass());
        // The second item is the one marked as current when the page opens, matching the 15-second
        // interval.
        assertEquals(0xffff0000, ((TextView) setting.findViewById(R.id.widgetSettingItem2)).getCurrentTextColor());
        setting.findViewById(R.id.widgetSettingItem4).performClick();     // 60秒
        assertEquals(0xffff0000, ((TextView) setting.findViewById(R.id.widgetSettingItem4)).getCurrentTextColor());
        assertEquals(60000L, app().getSharedPreferences("widgetRefreshTime", 0).getLong("refreshTime", 0));
        // Choosing an interval stops and restarts the placed Big4 service; `system()` replays
        // that, so the controller must be a new instance.
        Service before = running.get(Big4WidgetService.class).get();
        system();
        assertTrue(running.get(Big4WidgetService.class).get() != before);
        // the settings page shows the stored interval when it comes back
        new Instrumentation().callActivityOnResume(settings);
        assertEquals("60秒", text(settings.getWindow().getDecorView(), R.id.widgetTimeBtn));
    }

    // ---------------------------------------------------------------- restarts

    @Test
    public void placedWidgetsStartAgainAfterARebootAndWhenTheAppLeavesTheForeground() throws Exception {
        leave(addToWatchList(AppHost.home(), "70"));
        placeAndConfirm(AppLarge4WidgetProvider.class);
        assertEquals("沪深300", text(widget(), R.id.item1StockNameLarge));
        // a reboot: the system ends the services, then tells the app the boot has completed
        for (ServiceController<? extends Service> service : running.values()) {
            service.destroy();
        }
        running.clear();
        // Only the boot broadcast should make the app start `Large4WidgetService` again;
        // `system()` replays that start.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.run(300);
        system();
        assertTrue(running.containsKey(Large4WidgetService.class));
        AppHost.run(2500);
        assertRow(widget(), R.id.item1StockNameLarge, "沪深300", "3616.6", "+31.6", "+0.88%");
        // the app opened again and left: its widgets restart on the rows they showed
        Service before = running.get(Large4WidgetService.class).get();
        // Opens the app again and waits for the home screen, so that leaving it exercises the
        // app's background path a second time.
        AppHost.launch();
        leave(AppHost.until(MainActivity.class));
        system();
        assertTrue(running.get(Large4WidgetService.class).get() != before);
        assertEquals("沪深300", text(widget(), R.id.item1StockNameLarge));
    }

    @Test
    public void onlyPlacedWidgetsStartAgainAndOnlyWhenTheAppIsLeft() throws Exception {
        MainActivity home = AppHost.home();
        // No widget is placed yet, so the boot broadcast must not start any widget service.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));   // nothing placed
        AppHost.run(300);
        system();
        assertTrue(running.isEmpty());
        placeAndConfirm(AppBigWidgetProvider.class);
        // Stops the home screen without `leave`, so the process importance is never set to cached.
        // The app still counts as in front and must stop nothing.
        new Instrumentation().callActivityOnStop(home);                  // another screen of the app comes up
        assertNull(shadowOf(app()).getNextStoppedService());
        // the launcher removes the widget: the provider hears it was the last one
        AppWidgetProvider provider = shadowOf(AppWidgetManager.getInstance(app())).getAppWidgetProviderFor(placed);
        // The system sends DELETED with the removed ids and then DISABLED when the last widget of
        // a provider goes away; they are delivered in that order.
        provider.onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {placed}));
        provider.onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        system();
        assertFalse(running.containsKey(BigWidgetService.class));
        // With nothing placed any more, a later boot must start no widget service.
        app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppHost.run(300);
        system();
        assertTrue(running.isEmpty());
    }

    // ---------------------------------------------------------------- the user, the launcher and the system

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** 自选 on the home screen, its empty list's add button, the search for the text, and each result's add button. */
    private static Activity addToWatchList(MainActivity home, String text) throws Exception {
        // Each `run` gives the screen just opened time to load before the next tap. The grid's
        // empty-list add button only exists while the watch list is empty.
        home.findViewById(R.id.zixuan_main_Linear).performClick();
        AppHost.run(500);
        Activity grid = AppHost.next();
        AppHost.run(1500);
        grid.findViewById(R.id.no_add).performClick();
        AppHost.run(500);
        Activity search = AppHost.next();
        AppHost.run(1500);
        ((EditText) search.findViewById(R.id.searchTextView)).setText(text);
        AppHost.run(300);
        ListView results = (ListView) search.findViewById(R.id.searchListView);
        // A `ListView` in Robolectric has no child rows until they are populated, so `getChildAt`
        // would find nothing without this.
        shadowOf(results).populateItems();
        // Every result row is added, not just the first, so one search text can fill the list with
        // several contracts.
        for (int i = 0; i < results.getChildCount(); i++) {
            results.getChildAt(i).findViewById(R.id.search_btn).performClick();
            AppHost.run(100);
        }
        // The search screen is still on top, so callers pass it to `leave`.
        return search;
    }

    /** The user goes to the launcher: the app's process is no longer in the foreground and its screen stops. */
    private static void leave(Activity screen) {
        // The process is reported with cached importance, below foreground, which is what a check
        // of the app's running processes would see after the user goes home.
        ActivityManager.RunningAppProcessInfo process =
                new ActivityManager.RunningAppProcessInfo(app().getPackageName(), 1, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        // Pause comes before stop, as in a real activity lifecycle. Calling stop alone would skip
        // `onPause` logic.
        new Instrumentation().callActivityOnPause(screen);
        new Instrumentation().callActivityOnStop(screen);
    }

    /**
     * The launcher places a widget of the provider: the widget service binds it (the provider's enable and update),
     * then the launcher opens the configure screen the provider's appwidget-provider xml names with the widget's id.
     */
    private Activity place(Class<? extends AppWidgetProvider> provider) throws Exception {
        // The provider's receiver metadata points to its appwidget-provider XML, which is read
        // here the way a launcher would read it.
        XmlResourceParser xml = app().getPackageManager()
                .getReceiverInfo(new ComponentName(app(), provider), PackageManager.GET_META_DATA)
                .loadXmlMetaData(app().getPackageManager(), AppWidgetManager.META_DATA_APPWIDGET_PROVIDER);
        // Skips the document start and any text up to the first start tag, the appwidget-provider
        // element, so the attribute reads below apply to it.
        while (xml.next() != XmlPullParser.START_TAG) {
        }
        // The widget is created with the XML's initial layout (0 if the attribute is missing), and
        // the shadow binds it, driving the provider's enable and update.
        placed = shadowOf(AppWidgetManager.getInstance(app()))
                .createWidget(provider, xml.getAttributeResourceValue(ANDROID, "initialLayout", 0));
        // The configure class comes from the XML's configure attribute rather than a fixed class,
        // so each provider opens the screen it declares.
        return AppHost.start(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClassName(app(), xml.getAttributeValue(ANDROID, "configure"))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, placed));
    }

    /** Places a widget with the configure screen's default interval and lets its service fetch the quotes. */
    private void placeAndConfirm(Class<? extends AppWidgetProvider> provider) throws Exception {
        // Taps 完成 without choosing an item, so whatever interval the configure screen already
        // holds is kept.
        place(provider).findViewById(R.id.widgetSettingBack).performClick();
        system();
        AppHost.run(2500);
    }

    /** The system: stops the widget services the app stopped, then starts (or hands the command to) those it started. */
    private void system() throws Exception {
        Intent intent;
        // Stops are replayed before starts, so a stop-then-start pair, as a refresh makes, ends
        // with a new instance. Services not in `running` give `null` and are skipped.
        while ((intent = shadowOf(app()).getNextStoppedService()) != null) {
            ServiceController<? extends Service> service = running.remove(Class.forName(intent.getComponent().getClassName()));
            if (service != null) {
                service.destroy();
            }
        }
        while ((intent = shadowOf(app()).getNextStartedService()) != null) {
            // Only started services whose class name contains the widget package are run; every
            // other started service is dropped.
            if (!intent.getComponent().getClassName().contains(".widget.")) {
                continue;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Service> cls = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
            // Android runs one instance per service class. A later start of a running service only
            // delivers another command, so the controller is built once and reused.
            if (!running.containsKey(cls)) {
                running.put(cls, Robolectric.buildService(cls, intent).create());
            }
            // Delivers the start command with flags 0 and start id 1, just as for every replayed
            // start.
            running.get(cls).startCommand(0, 1);
        }
    }

    /** The last placed widget as the launcher shows it. */
    private View widget() {
        // The shadow keeps one view per widget id and applies each update to it. The result
        // reflects the latest update for `placed`.
        return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(placed);
    }

    private static String text(View view, int id) {
        // `getText` returns a `CharSequence`, and `String.valueOf` turns it into a `String` so
        // `assertEquals` compares text, not span objects.
        return String.valueOf(((TextView) view.findViewById(id)).getText());
    }

    /** A quote row: its name, then the texts of the row's other views in order (price, change, change %). */
    private static void assertRow(View widget, int nameId, String... texts) {
        // Collects every text of the name view's parent row. For the first contract that is "沪深300
        // 3616.6 +31.6 +0.88% ", and `trim` removes the trailing space before the comparison.
        StringBuilder row = new StringBuilder();
        collect((View) widget.findViewById(nameId).getParent(), row);
        assertEquals(String.join(" ", texts), row.toString().trim());
    }

    private static void collect(View view, StringBuilder texts) {
        // Walks the tree depth first in child order, so texts appear in layout order. Views that
        // are neither groups nor text views, such as the arrow image, add nothing.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        } else if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append(' ');
        }
    }
}
