/*
 * Robolectric tests of the chart screens and the indicator arithmetic behind them. Most tests
 * start the app through AppHost, open the quotes list and tap a row. They then compare what the
 * chart holds, read by reflection from imageEntity or the view's fields, with what AppHost fetches
 * from the same server path. Touch helpers turn the view's rectangles into screen points by adding
 * the chart's absoluteY, and draw() records every string the view paints, so that labels can be
 * matched. The formula tests build a six-bar K-line straight into a TimeImageView, and static
 * indicator state and the clock property are reset around every test.
 */
package com.talrilia.spotdazong;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.apkdownload.ApkDownloadService;
import com.talrilia.spotdazong.data.entity.HisDataDecoder;
import com.talrilia.spotdazong.data.entity.IEntityData;
import com.talrilia.spotdazong.data.entity.StockImageElement;
import com.talrilia.spotdazong.data.entity.StockImageEntity;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.image.basic.TimeImageView;
import com.talrilia.stubserver.AccountRoutes;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The chart screens: the intraday chart, the K-line with its periods and indicators, the index chart, the watch-list
 * button, the companion futures app, the indicator settings and the index constituents; and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class ChartJobsTest {
    /**
     * Set by startHome and used by quotesFromHome and login, so those need startHome to have run
     * in the same test.
     */
    private static MainActivity home;

    /**
     * The local server's clock stands still during a test, at 14:30 today, so the app's answers and the test's agree
     * and every session has hours of minutes to draw and touch.
     */
    @Before
    public void stopTheServersClock() {
        // Today's date followed by 143000 gives a yyyyMMddHHmmss stamp for the server to treat as
        // now.
        System.setProperty("stubserver.now", new SimpleDateFormat("yyyyMMdd").format(new Date()) + "143000");
        // The indicator periods and the chosen header and footer indicators are static, so a test
        // that changes them would otherwise leak its choice into the next test.
        TargetManager.initTargetData();
        TargetManager.TARGET_HEADER_INDEX = 0;
        TargetManager.TARGET_FOOTER_INDEX = 0;
    }

    @After
    public void restartTheServersClock() {
        System.clearProperty("stubserver.now");
        Utility.userinfo = null; // the next test's app starts logged out
        TargetManager.initTargetData();
        TargetManager.TARGET_HEADER_INDEX = 0;
        TargetManager.TARGET_FOOTER_INDEX = 0;
    }

    @Test
    public void intradayChartFromAQuoteRowShowsTheQuoteAndTheMinuteSeries() throws Exception {
        StockRTImageActivity chart = chartFromQuotes(0); // 渤海现货's first row: BOCEAG 白银
        // Asks the same server for the fields the chart shows: price, change and change rate, in
        // that order.
        JSONArray quote = AppHost.quote("boce", "BOCEAG", "price,updown,updownrate");
        assertEquals("白银", text(chart, R.id.toptext));
        assertEquals("AG", text(chart, R.id.topstocktext));
        // Prices come in hundredths; price() writes, say, 405012 as 4050.12.
        assertEquals(price(quote.getLong(0)), text(chart, R.id.newPriceView));
        // signed() prefixes a plus unless the text already starts with a minus, matching how the
        // chart writes a change.
        assertEquals(signed(price(quote.getLong(1))), text(chart, R.id.riseView));
        assertEquals(signed(price(quote.getLong(2))) + "%", text(chart, R.id.markUpView));

        // the minute line, its volume and the average line the app works out: sum(close*vol)/sum(vol)
        JSONArray minutes = series("boce", "BOCEAG");
        TimeImageView view = (TimeImageView) chart.findViewById(R.id.timeImageView);
        // imageData is the series the view draws, which is not necessarily the same object as the
        // activity's.
        IEntityData drawn = ReflectionHelpers.getField(view, "imageData");
        assertEquals(minutes.length(), drawn.size());
        // Volume and turnover are summed as long values, so the check matches the app's
        // whole-number average.
        long vol = 0, turnover = 0;
        for (int i = 0; i < minutes.length(); i++) {
            JSONArray p = minutes.getJSONArray(i);
            vol += p.getLong(3);
            turnover += p.getLong(3) * p.getLong(1);
            assertEquals(p.getLong(1), drawn.elementAt(i).getClose());
            assertEquals(p.getLong(3), drawn.elementAt(i).getVol());
        }
        // Integer division, as the app does it: closes 1000 and 1010 with volumes 2 and 1 give
        // (2000 + 1010) / 3 = 1003.
        assertEquals(turnover / vol, drawn.elementAt(drawn.size() - 1).getAverage());
        List<String> texts = draw(view);
        assertTrue(texts.toString(), texts.contains(price(drawn.maxPrice())));

        // touching the chart shows that minute's time, price and average
        Rect area = ReflectionHelpers.getField(view, "imageRect");
        // absoluteY is the view's offset from the top of the screen; touch events are screen
        // points, so it is added to the view's y.
        int absoluteY = ReflectionHelpers.getField(chart, "absoluteY");
        // A tap a quarter of the way across the plot area, half way down.
        tap(chart, area.left + area.width() / 4, absoluteY + area.centerY());
        assertTrue(view.isDrawIndexLine());
        int index = view.getIndexPosi();
        // The index is the x offset scaled by the slots the series has room for: a 400-wide area
        // with 240 slots gives 100 * 240 / 400 = 60.
        assertEquals(area.width() / 4 * drawn.capability() / area.width(), index);
        texts = draw(view);
        String ts = minutes.getJSONArray(index).getString(0);
        // Characters 8-9 and 10-11 of the yyyyMMddHHmmss stamp are the hour and the minute, so a
        // 0930 stamp is labelled 09:30.
        assertTrue(texts.toString(), texts.contains(ts.substring(8, 10) + ":" + ts.substring(10, 12)));
        assertTrue(texts.toString(), texts.contains(price(drawn.elementAt(index).getClose())));
        assertTrue(texts.toString(), texts.contains(price(drawn.elementAt(index).getAverage())));

        // turning the phone gives the large chart
        int portraitWidth = area.width();
        // Changing the qualifiers does not call back into the running activity, so
        // onConfigurationChanged is called by hand.
        RuntimeEnvironment.setQualifiers("+land");
        chart.onConfigurationChanged(chart.getResources().getConfiguration());
        assertEquals(View.GONE, chart.findViewById(R.id.topLinearLayout).getVisibility());
        assertEquals(View.VISIBLE, chart.findViewById(R.id.topTable).getVisibility());
        Rect large = ReflectionHelpers.getField(view, "imageRect");
        assertTrue(large.width() + " > " + portraitWidth, large.width() > portraitWidth);
    }

    /** Drawn as a device draws (its controls are nine-patches that only real graphics read). */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void kLineDrawsEachPeriodsBarsAndEachIndicatorAndZoomsAndDrags() throws Exception {
        StockRTImageActivity chart = chartFromQuotes(0); // BOCEAG, a spot instrument
        TimeImageView view = (TimeImageView) chart.findViewById(R.id.timeImageView);
        chart.findViewById(R.id.btnzx).performClick(); // the bottom menu's K线: daily bars
        AppHost.run(1500);
        // Period type 5 is the daily bars.
        assertBars(chart, "boce", "BOCEAG", 5);
        // the sub-chart indicators (tap the indicator's name on the chart), then the main-chart ones (tap the name at
        // the top left); the chart places those names as it draws
        String[] sub = {"量 :", "DIFF :", "k:", "DI+:", "6:", "B6:"}; // VOL, MACD, KDJ, DMI, RSI, BIAS
        for (int p = 0; p < sub.length; p++) {
            // Drawn first so that the view has placed the indicator's name before the tap looks
            // for it.
            draw(view);
            // The tap goes to the centre of the rectangle where the name was drawn, and opens the
            // pop-up menu.
            tapRect(chart, view.getTargetRect());
            choose(chart, sub.length, p);
            assertTrue(sub[p], startsWith(draw(view), sub[p]));
        }
        String[] main = {"MA5:", "SAR:"};
        for (int p = 0; p < main.length; p++) {
            tapRect(chart, view.getPeriodRect());
            choose(chart, main.length, p);
            assertTrue(main[p], startsWith(draw(view), main[p]));
        }

        // zoom in shows fewer, wider bars; zoom out more; a drag to the right shows earlier bars
        int shown = ReflectionHelpers.getField(view, "kLineNum");
        tapRect(chart, view.getZoomInRect());
        int zoomedIn = ReflectionHelpers.getField(view, "kLineNum");
        assertTrue(zoomedIn + " < " + shown, zoomedIn < shown);
        draw(view);
        // Two zoom-out taps, because the first only takes back the zoom in.
        tapRect(chart, view.getZoomOutRect());
        tapRect(chart, view.getZoomOutRect());
        int zoomedOut = ReflectionHelpers.getField(view, "kLineNum");
        assertTrue(zoomedOut + " > " + shown, zoomedOut > shown);
        int offset = ReflectionHelpers.getField(view, "kLineIndexOffset");
        int width = ReflectionHelpers.getField(view, "kLineWidth");
        Rect area = ReflectionHelpers.getField(view, "imageRect");
        int absoluteY = ReflectionHelpers.getField(chart, "absoluteY");
        // A drag of ten bar widths to the right.
        drag(chart, area.left + 20, absoluteY + area.top + 20, 10 * width);
        int dragged = ReflectionHelpers.getField(view, "kLineIndexOffset");
        // A smaller offset means the window starts earlier in the series.
        assertTrue(dragged + " < " + offset, dragged < offset);

        chart.findViewById(R.id.topBtnWeekKL).performClick();
        AppHost.run(1500);
        // Week and month are type 6 and type 9.
        assertBars(chart, "boce", "BOCEAG", 6);
        chart.findViewById(R.id.topBtnMonthKL).performClick();
        AppHost.run(1500);
        assertBars(chart, "boce", "BOCEAG", 9);
        // 更多 lists the rest for spot: 1, 5, 15, 30, 60 minutes, season, year
        int[] types = {0, 1, 2, 3, 4, 12, 15};
        for (int p = 0; p < types.length; p++) {
            chart.findViewById(R.id.topBtnMore).performClick();
            choose(chart, types.length, p);
            // Each menu position opens the period type at the same index in types.
            assertBars(chart, "boce", "BOCEAG", types[p]);
        }
    }

    @Test
    public void watchListButtonOnTheChartAddsAndRemoves() throws Exception {
        StockRTImageActivity chart = chartFromQuotes(2); // BOCENI 镍
        View button = chart.findViewById(R.id.addStock);
        // The background's resource id tells which state the button is in: addstock before the
        // add, deletestock after.
        assertEquals(R.drawable.addstock, shadowOf(button.getBackground()).getCreatedFromResId());
        chart.findViewById(R.id.addStockLayout).performClick();
        assertEquals("已添加至自选期货", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.deletestock, shadowOf(button.getBackground()).getCreatedFromResId());
        // The instrument is in the in-memory watch list as well as on the button.
        assertTrue(Utility.isHaveStock("BOCENI", Utility.shareStockRecent));
        // as ZXG saves it: the instrument's id from the list row (103), code, market, name
        assertEquals("103,NI,BOCE,镍", Utility.getSaveStockRecent(Utility.shareStockRecent));
        chart.findViewById(R.id.addStockLayout).performClick();
        assertEquals("已从自选期货删除", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.addstock, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(Utility.isHaveStock("BOCENI", Utility.shareStockRecent));
    }

    @Test
    public void aFullWatchListTakesNoMoreAndOfflineTheButtonOnlySaysSo() throws Exception {
        StringBuilder saved = new StringBuilder(); // a list saved full by an earlier run: 200 instruments
        for (int i = 0; i < 200; i++) {
            // Each entry has four comma-separated fields, and entries are joined by semicolons.
            saved.append(saved.length() > 0 ? ";" : "").append("dce,M").append(1000 + i).append(",dce,豆粕");
        }
        // Written before the chart opens, so the app loads a list already at the limit.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", 0).edit()
                .putString("ZXG_STR", saved.toString()).commit();
        StockRTImageActivity chart = chartFromQuotes(2);
        chart.findViewById(R.id.addStockLayout).performClick();
        // At 200 entries the add is refused with a toast, and the list stays at 200.
        assertEquals("自选股已超过200只,请删除后再添加", ShadowToast.getTextOfLatestToast());
        assertEquals(200, Utility.shareStockRecent.size());
        assertFalse(Utility.isHaveStock("BOCENI", Utility.shareStockRecent));
        Utility.shareStockRecent.removeElementAt(0); // room again, but offline the button only says so
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null); // the network drops
        chart.findViewById(R.id.addStockLayout).performClick();
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Offline nothing is added: the list keeps 199 entries and the button keeps its add state.
        assertEquals(199, Utility.shareStockRecent.size());
        assertEquals(R.drawable.addstock,
                shadowOf(chart.findViewById(R.id.addStock).getBackground()).getCreatedFromResId());
    }

    @Test
    public void aLoggedInUsersServerListFollowsTheChartButton() throws Exception {
        startHome();
        // After login the chart's button also writes to the server's list for the account, which
        // AccountRoutes.watchList reads.
        login("trader01", "pass1234");
        assertFalse(AccountRoutes.watchList("10001").contains("BOCENI"));
        // The quotes are opened from the home screen startHome left, so the login state carries
        // over.
        StockRTImageActivity chart = chartFromRow(quotesFromHome(), 2);
        chart.findViewById(R.id.addStockLayout).performClick();
        // The wait lets the server call finish before the server's list is read.
        AppHost.run(1500);
        assertTrue(AccountRoutes.watchList("10001").contains("BOCENI"));
        chart.findViewById(R.id.addStockLayout).performClick();
        AppHost.run(1500);
        assertFalse(AccountRoutes.watchList("10001").contains("BOCENI"));
    }

    @Test
    public void indicatorChoiceAndPeriodsAreStoredAndTheChartsUseThem() throws Exception {
        StockRTImageActivity chart = chartFromQuotes(0); // BOCEAG
        // nothing in the app opens 技术指标选择: it starts from its own intent
        TargetActivity choice = (TargetActivity) AppHost.start(
                new Intent(RuntimeEnvironment.getApplication(), TargetActivity.class));
        // The footer list holds the indicators drawn below the bars; the header list holds those
        // drawn on them.
        ListView footer = (ListView) choice.findViewById(R.id.footerListView);
        // Row 1 of the footer list becomes TARGET_FOOTER_INDEX 1.
        footer.performItemClick(null, 1, 1); // MACD(移动平均线) below the bars
        assertEquals(1, TargetManager.TARGET_FOOTER_INDEX);
        // targetImg marks the chosen row only; the row chosen before is unmarked.
        assertEquals(View.VISIBLE, footer.getAdapter().getView(1, null, footer).findViewById(R.id.targetImg).getVisibility());
        assertEquals(View.GONE, footer.getAdapter().getView(0, null, footer).findViewById(R.id.targetImg).getVisibility());
        ListView header = (ListView) choice.findViewById(R.id.headerListView);
        header.performItemClick(null, 0, 0); // MA(均线) on them
        assertEquals(0, TargetManager.TARGET_HEADER_INDEX);
        choice.findViewById(R.id.targetSetBtn).performClick(); // 技术指标设置
        assertEquals("技术指标设置", text(choice, R.id.toptext));
        ListView settings = (ListView) choice.findViewById(R.id.targetSetListView);
        assertFalse(settings.getAdapter().isEnabled(0)); // the section titles 主图指标 and 副图指标
        settings.performItemClick(null, 1, 1);           // MA(均线)
        // The settings row starts TargetSetActivity by intent, and the test builds that screen
        // itself from the same intent.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<TargetSetActivity> set = Robolectric.buildActivity(TargetSetActivity.class, opened).setup();
        TargetSetActivity periods = set.get();
        assertEquals("MA(均线)", text(periods, R.id.toptext));
        assertFalse(periods.findViewById(R.id.targetDefaultBtn).isEnabled()); // the defaults 5, 10, 20 show
        EditText first = (EditText) periods.findViewById(R.id.targetEdit1);
        first.setText("300"); // over the most (240): the box keeps what it had
        assertEquals("5", first.getText().toString());
        SeekBar bar = (SeekBar) periods.findViewById(R.id.targetSeekBar1);
        bar.setProgress(9); // a drag writes the box, and typing after it still moves the bar
        assertEquals("10", first.getText().toString());
        first.setText("7");
        assertEquals(6, bar.getProgress()); // 7 less the least (1)
        ((EditText) periods.findViewById(R.id.targetEdit2)).setText("14");
        ((EditText) periods.findViewById(R.id.targetEdit3)).setText("28");
        // Once the values differ from the defaults, the defaults button is enabled.
        assertTrue(periods.findViewById(R.id.targetDefaultBtn).isEnabled());
        // The back key and pause are enough to store the periods in memory; writing them to
        // preferences waits for the stop.
        periods.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        set.pause(); // leaving the screen keeps the periods
        assertArrayEquals(new String[] {"7", "14", "28"}, TargetManager.target_value.get(TargetManager.TARGET_MA));
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(new ArrayList<>()); // the app goes to the background: the choice is saved
        // With no running processes recorded, the stop counts as the app going to the background,
        // so the choices are written to target_save.
        set.stop();
        // The periods are stored comma-joined under the indicator's number, and the footer choice
        // as an int under targetFooter.
        assertEquals("7,14,28", RuntimeEnvironment.getApplication().getSharedPreferences("target_save", 0)
                .getString(String.valueOf(TargetManager.TARGET_MA), ""));
        assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("target_save", 0)
                .getInt("targetFooter", -1));

        // the chart's K-line opens with MACD below and the 7, 14 and 28 day averages on the bars
        chart.findViewById(R.id.btnzx).performClick();
        AppHost.run(1500);
        // The K-line opened after the choice draws the MACD label, its DIFF line and the three
        // stored MA periods.
        List<String> texts = draw((View) chart.findViewById(R.id.timeImageView));
        assertTrue(texts.toString(), texts.contains("MACD"));
        assertTrue(texts.toString(), startsWith(texts, "DIFF :"));
        assertTrue(texts.toString(), startsWith(texts, "MA7:") && startsWith(texts, "MA14:") && startsWith(texts, "MA28:"));
    }

    @Test
    public void futuresAppButtonDownloadsTheAppOrOpensItOnceInstalled() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED); // the phone has its SD card
        StockRTImageActivity chart = futuresChart(R.id.shangqisuo, 0); // 沪铜: futures charts show 期货客户端
        chart.findViewById(R.id.goFuturesBtn).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // Without the futures package installed, the button asks before it downloads anything.
        assertEquals("您尚未安装期货客户端，是否现在下载？", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 是
        // The long wait lets ApkDownloadService fetch the whole file and start the install intent.
        AppHost.run(3000);
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        java.io.File apk = new java.io.File(install.getData().getPath());
        assertEquals("futures.apk", apk.getName());
        // The saved file is read as a zip; finding the package's marker entry shows that the whole
        // archive arrived.
        try (java.util.zip.ZipFile saved = new java.util.zip.ZipFile(apk)) { // the server's whole package
            assertEquals("com.talrilia.futures", new String(saved.getInputStream(saved.getEntry("assets/package.txt"))
                    .readAllBytes(), StandardCharsets.UTF_8));
        }
        // The download flag is cleared when the download ends, so a later tap could start another
        // download.
        assertFalse(ApkDownloadService.isDownloadingAPK);

        // installed, the button opens the app's start screen
        PackageInfo futures = new PackageInfo();
        futures.packageName = "com.talrilia.futures";
        futures.applicationInfo = new ApplicationInfo();
        futures.applicationInfo.packageName = futures.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(futures);
        chart.findViewById(R.id.goFuturesBtn).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Once installed, the button launches the package's Splash activity directly.
        assertEquals(new ComponentName("com.talrilia.futures", "com.talrilia.futures.Splash"), open.getComponent());
    }

    @Test
    public void futuresAppDownloadNeedsTheSdCardAndTheNetwork() throws Exception {
        StockRTImageActivity chart = futuresChart(R.id.shangqisuo, 0);
        // With no SD card the button says so before the network is checked, and no download
        // starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        chart.findViewById(R.id.goFuturesBtn).performClick();
        assertEquals("没有SD卡，无法下载", ShadowToast.getTextOfLatestToast());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        chart.findViewById(R.id.goFuturesBtn).performClick();
        // With the card back but no network, a different toast is shown, and the download flag
        // stays false.
        assertEquals("网络不稳定，请稍后再试", ShadowToast.getTextOfLatestToast());
        assertFalse(ApkDownloadService.isDownloadingAPK);
    }

    @Test
    public void kLineScreenDrawsItsPeriodsAndIndicatorsAndAsksForTheAdjustments() throws Exception {
        startHome();
        // The app opens this screen from the index chart's period buttons (and on a switch between kinds of
        // instrument): the same request, here for 沪铜 with its list row's mark, which asks for the adjustments too
        KLImageActivity kl = (KLImageActivity) AppHost.start(chartIntent(KLImageActivity.class,
                SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE, "shfe3CU1705",
                        "CU1705", "沪铜", "1")));
        AppHost.run(1500);
        // The screen opens on daily bars, type 5.
        assertBars(kl, "shf", "shfe3CU1705", 5);
        // the adjustments the server lists for it (none: one empty record) are kept under its code
        assertEquals(1, TargetManager.fqMap.get("shfe3CU1705").size());
        // The one empty record carries 1.0 in its second parameter, compared with a delta of 0, so
        // it must be exact.
        assertEquals(1.0, TargetManager.fqMap.get("shfe3CU1705").get(0).getParam2(), 0);
        TimeImageView view = (TimeImageView) kl.findViewById(R.id.timeImageView);
        // Each period button reloads the bars; 15 minutes is type 2, and the chart labels the
        // period it shows.
        kl.findViewById(R.id.m15BtnLayout).performClick();
        AppHost.run(1500);
        assertBars(kl, "shf", "shfe3CU1705", 2);
        assertTrue(draw(view).contains("15分钟"));
        kl.findViewById(R.id.monthBtnLayout).performClick();
        AppHost.run(1500);
        assertBars(kl, "shf", "shfe3CU1705", 9);
        kl.findViewById(R.id.targetBtnLayout).performClick(); // 指标: the indicator row replaces the periods
        // isShown is used because it also needs every parent to be visible, not just the layout
        // itself.
        assertTrue(kl.findViewById(R.id.targetLayout).isShown());
        assertFalse(kl.findViewById(R.id.periodLayout).isShown());
        kl.findViewById(R.id.kdjBtnLayout).performClick();
        // KDJ's first label is k:, and BOLL's is MB:.
        assertTrue(startsWith(draw(view), "k:"));
        kl.findViewById(R.id.bollBtnLayout).performClick();
        assertTrue(startsWith(draw(view), "MB:"));
        kl.findViewById(R.id.rtLayout).performClick(); // 分时 goes back to the intraday chart
        assertTrue(kl.isFinishing());
    }

    @Test
    public void indexChartOpensFromItsTickerRequestAndItsWatchListButtonAsksFirst() throws Exception {
        startHome();
        // the index ticker that opens this chart is hidden on every screen: the chart starts from the ticker's request
        ActivityRequestContext ticker = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS,
                "2318", "000001", "上证指数", "3");
        // The ticker's request is marked for refresh before the screen starts.
        ticker.setNeedRefresh(true);
        DPRTImageActivity index = (DPRTImageActivity) AppHost.start(chartIntent(DPRTImageActivity.class, ticker));
        AppHost.run(1000);
        assertEquals("上证指数", text(index, R.id.toptext));
        assertEquals("000001", text(index, R.id.topstocktext));
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network is kept so that it can be restored after the offline tap.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        index.findViewById(R.id.addStockLayout).performClick(); // offline: showMystockInfo
        assertEquals("网络连接失败，请检查网络设置", ShadowToast.getTextOfLatestToast());
        // Offline, nothing reaches the watch list.
        assertEquals(0, Utility.shareStockRecent.size());
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Online, the index chart asks with a dialog, unlike the spot chart, which adds at once.
        index.findViewById(R.id.addStockLayout).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("加入自选股", shadowOf(ask).getTitle().toString());
        assertEquals("上证指数  000001", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // 加入
        AppHost.run(300);
        // Saved in the same four-field form as other entries, here holding the ticker's code and
        // inner code.
        assertEquals("3,000001,2318,上证指数", Utility.getSaveStockRecent(Utility.shareStockRecent));
        assertEquals(R.drawable.deletestock,
                shadowOf(index.findViewById(R.id.addStock).getBackground()).getCreatedFromResId());
        // a period button opens the K-line screen for the index
        index.findViewById(R.id.weekBtnLayout).performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(KLImageActivity.class.getName(), opened.getComponent().getClassName());
        // The K-line screen reads its request from initRequest; the week button sets the week
        // command and keeps the index's inner code.
        ActivityRequestContext week = (ActivityRequestContext) opened.getSerializableExtra("initRequest");
        assertEquals(R.string.COMMAND_KL_WEEK, week.getRequestID());
        assertEquals("2318", week.getInnerCode());
    }

    @Test
    public void futuresChartsListEveryIndicatorWhereSpotChartsListFewer() throws Exception {
        StockRTImageActivity chart = futuresChart(R.id.shangqisuo, 0); // 上期所 > 上期所全部 > 沪铜
        // The quotes row gives the chart its inner code, which the server paths below use as the
        // key.
        assertEquals("shfe3CU1705", chart.getInnerCode());
        TimeImageView view = (TimeImageView) chart.findViewById(R.id.timeImageView);
        chart.findViewById(R.id.topBtnDayKL).performClick();
        AppHost.run(1500);
        assertBars(chart, "shf", "shfe3CU1705", 5);
        // futures: VOL, MACD, DMI, RSI, KDJ, W%R, BIAS, CCI, ROC below the bars, MA, SAR, BOLL on them
        String[] sub = {"K:", "B6:", "CCI:", "ROC:"};
        // p runs over the last four of the nine futures items, and sub[p - 5] is the first label
        // each of them draws.
        for (int p = 5; p < 9; p++) {
            draw(view);
            tapRect(chart, view.getTargetRect());
            choose(chart, 9, p);
            assertTrue(sub[p - 5], startsWith(draw(view), sub[p - 5]));
        }
        tapRect(chart, view.getPeriodRect());
        // Item 2 of the three main-chart items is BOLL, whose first label is MB:.
        choose(chart, 3, 2);
        assertTrue(startsWith(draw(view), "MB:"));
        // and 更多 holds only the minute periods (day, week and month have their own buttons)
        chart.findViewById(R.id.topBtnMore).performClick();
        // Position 4 of the five minute periods is 60 minutes, type 4.
        choose(chart, 5, 4);
        assertBars(chart, "shf", "shfe3CU1705", 4);
    }

    @Test
    public void goldFuturesChartsKeepTheNightSession() throws Exception {
        StockRTImageActivity chart = futuresChart(R.id.shangqisuo, 1); // 沪金, trading 21:00-02:30, 09:00-11:30, 13:30-15:00
        assertEquals("shfe2AU1706", chart.getInnerCode());
        IEntityData drawn = ReflectionHelpers.getField(chart, "imageEntity");
        JSONArray minutes = series("shf", "shfe2AU1706");
        // The gold contract uses the gold and silver series type, which includes the night
        // session.
        assertEquals(StockImageEntity.DATA_TYPE_GOLD_SILVER_RT, drawn.imageType());
        // 21:00-02:30 is 330 minutes and the day session adds 240, for 570 slots.
        assertEquals(570, drawn.capability());
        assertEquals(minutes.length(), drawn.size());
        assertEquals(minutes.getJSONArray(0).getString(0), drawn.elementAt(0).getTimestamp()); // the evening's first minute
        assertTrue(drawn.elementAt(0).getTimestamp().endsWith("210000"));
        assertEquals(minutes.getJSONArray(0).getLong(1), drawn.elementAt(0).getClose());
    }

    @Test
    public void indexFuturesPricesComeInThousandthsAndShowOneDecimal() throws Exception {
        StockRTImageActivity chart = futuresChart(R.id.zhongjinsuo, 0); // 中金所 > 沪深300
        assertEquals("CFFEXIF1706", chart.getInnerCode());
        assertEquals(View.GONE, chart.findViewById(R.id.addStock).getVisibility()); // CFFEX codes stay off the watch list
        TimeImageView view = (TimeImageView) chart.findViewById(R.id.timeImageView);
        JSONArray quote = AppHost.quote("cffex", "CFFEXIF1706", "price");
        // tenths(36320) splits the value into 3632 and 0, giving 3632.0.
        assertEquals(tenths(quote.getLong(0) / 100), text(chart, R.id.newPriceView)); // 3632000 -> 3632.0
        // the minute series keeps the server's scale; its labels show it through the price weight 1000, to one decimal
        IEntityData drawn = ReflectionHelpers.getField(chart, "imageEntity");
        JSONArray minutes = series("cffex", "CFFEXIF1706");
        assertEquals(minutes.getJSONArray(0).getLong(1), drawn.elementAt(0).getClose());
        // The minute series keeps the server's scale, so its labels show the highest price after
        // dividing it by 100.
        assertTrue(draw(view).contains(tenths(drawn.maxPrice() / 100)));
        // the K-line divides the server's prices by 100 and shows them to one decimal
        chart.findViewById(R.id.topBtnDayKL).performClick();
        AppHost.run(1500);
        IEntityData bars = ReflectionHelpers.getField(chart, "imageEntity");
        // The same query the app makes for daily bars; the answer's Data holds the rows.
        JSONArray server = AppHost.wrapped(AppHost.get("/cffex/kline?code=CFFEXIF1706&type=5&start=25000101000000&number=-240"))
                .getJSONArray("Data").getJSONArray(0);
        JSONArray last = server.getJSONArray(server.length() - 1);
        // In each server row, index 3 is the close and index 4 is the high; the K-line stores both
        // divided by 100.
        assertEquals(last.getLong(3) / 100, bars.elementAt(bars.size() - 1).getClose());
        assertEquals(last.getLong(4) / 100, bars.elementAt(bars.size() - 1).getHigh());
        // getPoint is the number of decimals shown, one for this contract.
        assertEquals(1, bars.getPoint());
        assertTrue(draw(view).contains(tenths(bars.maxPrice())));
    }

    @Test
    public void minuteSeriesArePaddedToTheirSessions() throws Exception {
        // futures day session 09:00-11:30, 13:30-15:00 (240 minutes); the open is 10.00
        StockImageEntity day = new StockImageEntity(StockImageEntity.DATA_TYPE_RT);
        // The open 10.00 becomes 1000 in hundredths, and it fills the slots before the first
        // trade.
        day.setAttributeByID(17, "10.00");
        // Each minute goes to its slot in the session: 09:02 to slot 2, 09:03 to slot 3, 09:06 to
        // slot 6, 11:29 to slot 149.
        day.addElement(minute("0902", 1010));
        day.addElement(minute("0903", 1020));
        day.addElement(minute("0906", 1030));
        day.addElement(minute("1129", 1040));
        day.addElement(minute("1330", 1050));
        day.addElement(minute("1330", 1060)); // the same minute again replaces it
        assertEquals(151, day.size());        // 13:30 is slot 150: no gap over the midday break
        assertEquals(1000, day.elementAt(0).getClose()); // 09:00 and 09:01 before the first trade hold the open
        assertEquals(0, day.elementAt(1).getVol());
        assertEquals(1010, day.elementAt(2).getClose());
        assertEquals(1020, day.elementAt(4).getClose()); // 09:04 and 09:05 carry 09:03 forward
        assertEquals(1020, day.elementAt(5).getClose());
        assertEquals(1030, day.elementAt(6).getClose());
        // Slots 7 to 148 have no trade and repeat the 09:06 close; 11:29 is the last morning slot,
        // 149.
        assertEquals(1030, day.elementAt(148).getClose());
        assertEquals(1040, day.elementAt(149).getClose());
        // The second 13:30 point replaced the first, so slot 150 holds 1060, not 1050.
        assertEquals(1060, day.elementAt(150).getClose());
        // the gold session runs over midnight: 21:00-24:00, 00:00-02:30, then the day (570 minutes)
        StockImageEntity gold = new StockImageEntity(StockImageEntity.DATA_TYPE_GOLD_SILVER_RT);
        // 21:00 is slot 0 and 23:59 slot 179; midnight follows as slot 180, and 02:29 is slot 180
        // + 149 = 329.
        gold.addElement(minute("2100", 28015));
        gold.addElement(minute("2359", 28020));
        gold.addElement(minute("0000", 28025));
        gold.addElement(minute("0229", 28030));
        gold.addElement(minute("0900", 28035));
        // 09:00 comes straight after the 330 night slots as slot 330, so the size is 331 of 570.
        assertEquals(331, gold.size());
        assertEquals(28020, gold.elementAt(179).getClose());
        assertEquals(28025, gold.elementAt(180).getClose());
        assertEquals(28030, gold.elementAt(329).getClose());
        assertEquals(28035, gold.elementAt(330).getClose());
        assertEquals(570, gold.capability());
    }

    // ------------------------------------------------------------------ the indicator formulas of TimeImageView
    //
    // Six daily bars (prices in hundredths, as the server sends them with price weight 100), worked through by hand:
    //   bar  open  high  low   close  preclose
    //    0   1000  1010   990  1000    990
    //    1   1000  1030  1000  1020   1000
    //    2   1020  1025   985  1010   1020
    //    3   1010  1045  1010  1040   1010
    //    4   1040  1050  1020  1030   1040
    //    5   1050  1070  1045  1060   1030   (opens with a gap above bar 4's close)
    // Windows longer than the bars so far use every bar so far, as the app's formulas do.

    @Test
    public void movingAveragesAndBollingerBands() throws Exception {
        // Set before kLine() so the view builds its bands with period 3.
        TargetManager.target_value.get(TargetManager.TARGET_BOLL)[0] = "3"; // BOLL(3, 2), as 技术指标设置 stores it
        TimeImageView view = kLine();
        // averageMap is keyed by period as text, and its values are whole hundredths.
        long[] ma5 = map(view, "averageMap").get("5");
        long[] ma10 = map(view, "averageMap").get("10");
        long[] ma20 = map(view, "averageMap").get("30"); // the third period (20) keeps the key "30"
        assertEquals(1032, ma5[5]);   // (1020+1010+1040+1030+1060)/5 = 5160/5
        assertEquals(1010, ma5[1]);   // (1000+1020)/2, the two bars so far
        assertEquals(1027, ma10[5]);  // 6160/6 = 1026.67
        // With only six bars, the 20-bar average also uses all six.
        assertEquals(1027, ma20[5]);
        // Main target 2 is BOLL and main target 1 is SAR; the bands are then read from bollMap.
        view.setDrawMainTarget(2);
        java.util.Map<String, long[]> boll = map(view, "bollMap");
        // MD = sqrt(((1040-1043)^2 + (1030-1043)^2 + (1060-1043)^2)/3) = sqrt(467/3) = 12.48 around MA3 = 3130/3 = 1043;
        // the middle line is MA(N-1) = (1030+1060)/2 = 1045; the bands lie 2*MD = 24.95 -> 25 either side
        assertEquals(1045, boll.get("midBoll")[5]);
        assertEquals(1070, boll.get("upBoll")[5]);
        assertEquals(1020, boll.get("lowBoll")[5]);
        // bar 1: MA3 over the two bars so far = 1010, MD = sqrt((10^2 + 10^2)/2) = 10; MA2 = 1010
        assertEquals(1030, boll.get("upBoll")[1]);
        assertEquals(990, boll.get("lowBoll")[1]);
    }

    @Test
    public void parabolicSar() throws Exception {
        TimeImageView view = kLine();
        view.setDrawMainTarget(1);
        // bar 0: close = open, so falling: SAR = high 1010 (EP 990, AF .02)
        // bar 1: 1010 + .02*(990-1010) = 1009.6; the high 1030 crosses it: rising, SAR = EP 990, EP = 10-bar high 1030
        // bar 2: 990 + .02*(1030-990) = 990.8; the low 985 crosses it: falling, SAR = EP 1030, EP = 10-bar low 985
        // bar 3: 1030 + .02*(985-1030) = 1029.1; the high 1045 crosses it: rising, SAR = 985, EP = 1045
        // bar 4: 985 + .02*(1045-985) = 986.2; new high 1050 (AF .04); bar 2's low 985 is lower: SAR = 985
        // bar 5: 985 + .04*(1050-985) = 987.6 -> 988; new high 1070 (AF .06)
        assertArrayEquals(new long[] {1010, 990, 1030, 985, 985, 988}, map(view, "sarMap").get("sar"));
    }

    @Test
    public void macd() throws Exception {
        TimeImageView view = kLine();
        // Each setDraw flag makes the view fill that indicator's map before it is read.
        view.setDrawMacdLine(true);
        java.util.Map<String, float[]> macd = ReflectionHelpers.getField(view, "macdMap");
        // EMA12 (a = 2/13) from 1000: 1003.08, 1004.14, 1009.66, 1012.79, 1020.05
        // EMA26 (a = 2/27) from 1000: 1001.48, 1002.11, 1004.92, 1006.78, 1010.72
        // DIFF = 9.33; DEA (a = 2/10, from DIFF[0] = 0): .32, .66, 1.48, 2.38, 3.77; MACD = 2*(DIFF-DEA) = 11.12
        assertEquals(9.332, macd.get("diff")[5], 0.01);
        assertEquals(3.773, macd.get("dea")[5], 0.01);
        assertEquals(11.118, macd.get("macd")[5], 0.01);
        assertEquals(1.595, macd.get("diff")[1], 0.01); // 1003.08 - 1001.48
    }

    @Test
    public void rsiKdjAndWilliams() throws Exception {
        TimeImageView view = kLine();
        // RSI, KDJ, W%R, BIAS, CCI, ROC and DMI are stored as ints in hundredths of a percent:
        // 82.04% is 8204.
        view.setDrawRSILine(true);
        // RSI6: moves against the previous close +10 +20 -10 +30 -10 +30, smoothed as U = up + 5/6 U', A = |move| + 5/6 A':
        // U5 = 64.50, A5 = 78.62, RSI = 82.04%; bars 0 and 1 only rose: 100%
        int[] rsi6 = intMap(view, "rsiMap").get("rsi6");
        assertEquals(8204, rsi6[5]);
        assertEquals(10000, rsi6[1]);
        assertEquals(7025, rsi6[2]); // U = 0 + 5/6*28.33 = 23.61, A = 10 + 23.61 = 33.61
        assertEquals(8178, intMap(view, "rsiMap").get("rsi24")[5]);
        // K and D start at 50, so bar 0's K is 2/3 * 50 + 1/3 * 50 = 50, stored as 5000.
        view.setDrawKDJLine(true);
        // KDJ(9,3,3): RSV5 = (1060-985)/(1070-985) = 88.24; K = 2/3*68.97 + 1/3*88.24 = 45.98 + 29.41 = 75.39;
        // D = 2/3*62.42 + 1/3*75.39 = 41.61 + 25.13 = 66.74; J = 3K - 2D = 92.69
        java.util.Map<String, int[]> kdj = intMap(view, "kdjMap");
        assertEquals(7539, kdj.get("k")[5]);
        assertEquals(6674, kdj.get("d")[5]);
        assertEquals(9269, kdj.get("j")[5]);
        assertEquals(5000, kdj.get("k")[0]); // RSV0 = (1000-990)/(1010-990)
        // W%R(14) over six bars uses every bar so far.
        view.setDrawWRLine(true);
        // W%R(14): (highest high - close)/(highest high - lowest low) = (1070-1060)/(1070-985) = 11.76%
        assertEquals(1176, intMap(view, "wrMap").get("wr")[5]);
        assertEquals(833, intMap(view, "wrMap").get("wr")[3]); // (1045-1040)/(1045-985)
    }

    @Test
    public void biasCciAndRateOfChange() throws Exception {
        TargetManager.target_value.get(TargetManager.TARGET_CCI)[0] = "3"; // CCI(3)
        TimeImageView view = kLine();
        // BIAS6 at bar 5 compares the close with the average of all six closes.
        view.setDrawBiasLine(true);
        // BIAS6 = (1060 - 6160/6)/(6160/6) = 33.33/1026.67 = 3.25%; at bar 3: (1040-1017.5)/1017.5 = 2.21%
        assertEquals(325, intMap(view, "biasMap").get("bias6")[5]);
        assertEquals(221, intMap(view, "biasMap").get("bias6")[3]);
        // CCI(3) as set above, over the typical prices of the last three bars.
        view.setDrawCCILine(true);
        // typical prices (h+l+c)/3 of bars 3..5: 1031.67, 1033.33, 1058.33; mean 1041.11;
        // mean deviation (9.44 + 7.78 + 17.22)/3 = 11.48; CCI = (1058.33-1041.11)/(.015*11.48) = 17.22/.1722 = 100.00
        assertEquals(10000, intMap(view, "cciMap").get("cci")[5]);
        // ROCMA(6) averages the ROC of bars 0 to 5, in percent: 0, 2, 1, 4, 3, 6.
        view.setDrawROCLine(true);
        // ROC(12) with fewer than 12 bars measures from bar 0: (1060-1000)/1000 = 6%; ROCMA(6) = (0+2+1+4+3+6)/6 = 2.67%
        assertEquals(600, intMap(view, "rocMap").get("roc")[5]);
        assertEquals(267, intMap(view, "rocMap").get("rocm")[5]);
    }

    @Test
    public void directionalMovement() throws Exception {
        TimeImageView view = kLine();
        // DI+ and DI- are stored in hundredths of a percent; the sums run over the bars so far.
        view.setDrawDMILine(true);
        // true range max(h-l, |h-previous close|, |l-previous close|): 20, 30, 40, 35, 30, 40 (bar 5: 1070-1030)
        // +DM (higher high, larger than the lower low): 0, 20, 0, 20, 5, 20; -DM: 0, 0, 15, 0, 0, 0
        // DMI(14) over the six bars: DI+ = 65/195 = 33.33%, DI- = 15/195 = 7.69%
        java.util.Map<String, int[]> dmi = intMap(view, "dmiMap");
        assertEquals(3333, dmi.get("pdi")[5]);
        assertEquals(769, dmi.get("mdi")[5]);
        assertEquals(2222, dmi.get("pdi")[2]); // 20/90
        assertEquals(1667, dmi.get("mdi")[2]); // 15/90
        // ADX before bar 13: the mean of the bars' |DI- - DI+|*100/(DI- + DI+) so far, (0+100+14+45+49+62)/6 = 45
        assertEquals(4500, dmi.get("adx")[5]);
    }

    // ------------------------------------------------------------------ helpers

    /** The six bars above, drawn as a daily K-line with the default indicator settings (but those a test sets). */
    private static TimeImageView kLine() {
        // Each row is open, high, low, close and previous close, in the order they are put below.
        long[][] rows = {
                {1000, 1010, 990, 1000, 990}, {1000, 1030, 1000, 1020, 1000}, {1020, 1025, 985, 1010, 1020},
                {1010, 1045, 1010, 1040, 1010}, {1040, 1050, 1020, 1030, 1040}, {1050, 1070, 1045, 1060, 1030}};
        StockImageEntity bars = new StockImageEntity(StockImageEntity.DATA_TYPE_KL, "100");
        for (int i = 0; i < rows.length; i++) {
            java.util.Hashtable<Integer, Object> bar = new java.util.Hashtable<>();
            // Adding 1000000 to a yyyyMMddHHmmss number moves the day by one, so the six bars fall
            // on consecutive days.
            bar.put(HisDataDecoder.TIMESTAMP, 20170101000000L + i * 1000000L);
            bar.put(HisDataDecoder.OPEN, rows[i][0]);
            bar.put(HisDataDecoder.HIGH, rows[i][1]);
            bar.put(HisDataDecoder.LOW, rows[i][2]);
            bar.put(HisDataDecoder.CLOSE, rows[i][3]);
            bar.put(HisDataDecoder.PRECLOSE, rows[i][4]);
            bar.put(HisDataDecoder.VOL, 100L);
            bars.addElement(new StockImageElement(bar));
        }
        TimeImageView view = new TimeImageView(RuntimeEnvironment.getApplication());
        // The same 480 by 300 rectangle is given for all four of the view's areas, so the numbers
        // do not depend on any layout.
        Rect area = new Rect(0, 0, 480, 300);
        view.setDrawRect(area, area, area, area);
        view.setDrawType(1);
        // Setting the data makes the view work out its indicator maps from these bars.
        view.setImageData(bars, false);
        return view;
    }

    private static java.util.Map<String, long[]> map(TimeImageView view, String field) {
        // The map type comes from the assignment, since ReflectionHelpers.getField is generic in
        // its return type.
        return ReflectionHelpers.getField(view, field);
    }

    private static java.util.Map<String, int[]> intMap(TimeImageView view, String field) {
        return ReflectionHelpers.getField(view, field);
    }

    /** Starts the app to its home screen. */
    private static void startHome() throws Exception {
        AppHost.serve();
        AppHost.launch();
        AppHost.until(NewbieGuideActivity.class); // a first run shows the guide; the next start goes home
        AppHost.launch();
        // home is kept for the helpers that navigate from it.
        home = AppHost.until(MainActivity.class);
    }

    /** Starts the app and opens 即时行情 from home. */
    private static StockRankingHomeActivity quotesHome() throws Exception {
        startHome();
        return quotesFromHome();
    }

    private static StockRankingHomeActivity quotesFromHome() throws Exception {
        home.findViewById(R.id.shishihangqing_Linear).performClick();
        StockRankingHomeActivity quotes = AppHost.until(StockRankingHomeActivity.class);
        // The wait lets the quote lists load before a row is tapped.
        AppHost.run(1500);
        return quotes;
    }

    /** Home's 设置 → 登录, the login screen's fields and button; ends on the account screen, logged in. */
    private static void login(String name, String password) throws Exception {
        home.findViewById(R.id.shezhi_main_Linear).performClick();
        AppHost.until(AccountSetActivity.class).findViewById(R.id.loginTv).performClick();
        LoginMobActivity login = AppHost.until(LoginMobActivity.class);
        login.editname.setText(name);
        login.editpassword.setText(password);
        // Focus is put on the password field, as it would be after typing, before the login button
        // is pressed.
        login.editpassword.requestFocus();
        shadowOf(login).setCurrentFocus(login.editpassword);
        login.findViewById(R.id.btnlogin).performClick();
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        AppHost.run(1000);
        // State 1 is what the test takes as logged in.
        assertEquals(1, Utility.userinfo.getState());
    }

    /** Taps a row of the quotes home's first list (the spot market). */
    private static StockRTImageActivity chartFromQuotes(int row) throws Exception {
        return chartFromRow(quotesHome(), row);
    }

    /** Taps an exchange's tab, its first group (all its contracts) and a row. */
    private static StockRTImageActivity futuresChart(int exchangeTab, int row) throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        quotes.findViewById(exchangeTab).performClick();
        AppHost.run(1500);
        ListView groups = (ListView) quotes.findViewById(R.id.homelist);
        // The group row's view is built by the adapter and passed as the clicked view.
        groups.performItemClick(groups.getAdapter().getView(0, null, groups), 0, 0);
        AppHost.run(1500);
        return chartFromRow(quotes, row);
    }

    private static StockRTImageActivity chartFromRow(StockRankingHomeActivity quotes, int row) throws Exception {
        // The row list is found inside the sublist container; the same number is passed as
        // position and id.
        AppHost.listIn(quotes.findViewById(R.id.sublist)).performItemClick(null, row, row);
        StockRTImageActivity chart = AppHost.until(StockRTImageActivity.class);
        // A long wait, so the chart's quote and minute series have arrived before the chart is
        // returned.
        AppHost.run(2500);
        return chart;
    }

    /** An intent for a chart screen with its request, as the app's openers put it. */
    private static Intent chartIntent(Class<?> screen, ActivityRequestContext request) {
        Bundle extras = new Bundle();
        // The request goes into a Bundle under initRequest, which the chart screens read.
        extras.putSerializable("initRequest", request);
        return new Intent(RuntimeEnvironment.getApplication(), screen).putExtras(extras);
    }

    /** The chart holds the server's bars of that period type (the latest 240, as the app asks). */
    private static void assertBars(android.app.Activity chart, String market, String key, int type) throws Exception {
        IEntityData bars = ReflectionHelpers.getField(chart, "imageEntity");
        // The entity's image type is the period type, so the check also proves the right period
        // was asked for.
        assertEquals(type, bars.imageType());
        JSONArray server = AppHost.wrapped(AppHost.get("/" + market + "/kline?code=" + key + "&type=" + type
                + "&start=25000101000000&number=-240")).getJSONArray("Data").getJSONArray(0);
        // The whole answer is compared by size, and its last row by timestamp and close.
        assertEquals(server.length(), bars.size());
        JSONArray last = server.getJSONArray(server.length() - 1);
        assertEquals(last.getString(0), bars.elementAt(bars.size() - 1).getTimestamp());
        assertEquals(last.getLong(3), bars.elementAt(bars.size() - 1).getClose());
    }

    /** Picks an item of the chart's pop-up menu, which lists the given number of items. */
    private static void choose(android.app.Activity chart, int items, int position) throws Exception {
        ListView menu = (ListView) chart.findViewById(R.id.contentListView);
        // The pop-up menu must be showing and hold exactly the expected number of items before one
        // is picked.
        assertTrue(chart.findViewById(R.id.popMenuLayout).isShown());
        assertEquals(items, menu.getAdapter().getCount());
        menu.performItemClick(null, position, position);
        AppHost.run(1500);
    }

    private static boolean startsWith(List<String> texts, String prefix) {
        for (String t : texts) {
            if (t.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** Taps the middle of a rectangle of the chart view (whose top lies absoluteY below the screen's). */
    private static void tapRect(android.app.Activity chart, Rect r) throws Exception {
        int absoluteY = ReflectionHelpers.getField(chart, "absoluteY");
        tap(chart, r.centerX(), absoluteY + r.centerY());
    }

    /** A finger drawn to the right across the screen. */
    private static void drag(android.app.Activity a, int x, int y, int dx) throws Exception {
        // Ten moves, 20 ms apart, each dx / 10 further along: a dx of 80 moves in steps of 8 and
        // ends on an up at x + 80.
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int k = 1; k <= 10; k++) {
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * k, MotionEvent.ACTION_MOVE, x + dx * k / 10, y, 0));
        }
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x + dx, y, 0));
        AppHost.run(300);
    }

    private static String text(android.app.Activity a, int id) {
        // Trimmed because the chart's texts may carry padding spaces.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

    /** A price in hundredths (weight 100) as the app shows it. */
    private static String price(long v) {
        // Sign, whole part and two-digit remainder: 405012 gives 4050.12, and -5 gives -0.05
        // because the absolute value is split.
        return String.format("%s%d.%02d", v < 0 ? "-" : "", Math.abs(v) / 100, Math.abs(v) % 100);
    }

    /** A price in tenths as the app shows it. */
    private static String tenths(long v) {
        return v / 10 + "." + Math.abs(v) % 10;
    }

    /** A point of a minute series of today at the given time. */
    private static StockImageElement minute(String hhmm, long close) {
        java.util.Hashtable<Integer, Object> p = new java.util.Hashtable<>();
        // Times from 21:00 fall on the evening day and earlier ones on the next day, so a night
        // session across midnight stays in time order.
        String day = hhmm.compareTo("2100") >= 0 ? "20170104" : "20170105";
        p.put(HisDataDecoder.TIMESTAMP, Long.parseLong(day + hhmm + "00"));
        p.put(HisDataDecoder.CLOSE, close);
        p.put(HisDataDecoder.VOL, 1L);
        return new StockImageElement(p);
    }

    private static String signed(String s) {
        return s.startsWith("-") ? s : "+" + s;
    }

    /** The texts the view draws, in either graphics mode. */
    private static List<String> draw(View view) {
        // Width and height are at least 1 because createBitmap rejects a zero size, which a view
        // that was never laid out has.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()),
                Bitmap.Config.ARGB_8888);
        List<String> texts = new ArrayList<>();
        // Only this drawText overload is recorded; texts drawn through other overloads are not
        // collected.
        view.draw(new Canvas(bitmap) {
            @Override
            public void drawText(String text, float x, float y, Paint paint) {
                texts.add(text.trim());
                super.drawText(text, x, y, paint);
            }
        });
        return texts;
    }

    /** A tap on the screen, as the finger gives it: down, up, and the wait that tells it from a double tap. */
    private static void tap(android.app.Activity a, int x, int y) throws Exception {
        long t = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point, so the chart takes it as a tap rather than a
        // drag.
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        AppHost.run(500);
    }

    /** The server's minute series for today's session: [time, close, amount, volume, lead, open interest]. */
    private static JSONArray series(String market, String key) throws Exception {
        // Today's date as the start, so the answer covers the session the server's clock stands
        // in.
        String day = new SimpleDateFormat("yyyyMMdd").format(new Date());
        return AppHost.wrapped(AppHost.get("/" + market + "/minute?code=" + key + "&start=" + day + "&number=1000"))
                .getJSONArray("Data").getJSONArray(0);
    }

}
