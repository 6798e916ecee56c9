/*
 * Drives the app end to end under Robolectric against the local server that AppHost starts, using
 * real taps, dialog buttons and timed runs of the main looper. Small helpers translate a tap into
 * the intent that was started or the screen that opened, and reduce intents to class names and
 * views to their background colour. Tests rely on the app's static and stored state, such as
 * Utility.userinfo, Util.newsTextSize and SharedPreferences files, and they check it directly.
 * Most waits poll AppHost.run in 250 ms steps up to 40 times, about 10 s, because the data comes
 * from the server asynchronously.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.com.ProgressFormatDialog;
import com.talrilia.spotdazong.com.ResourceManagerUtils;
import com.talrilia.spotdazong.data.resolver.impl.User;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.stubserver.MiscRoutes;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The home screen, the shared menus, the settings page and what it opens (night mode, font, feedback,
 * version notes), the update check and upgrade, the home-screen shortcut and the rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the app again from the launcher: the home screen. */
    private static MainActivity relaunch() throws Exception {
        // AppHost.until gives null when the home screen is not reached, so the assertion stops the
        // test there instead of failing later on a null home.
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        assertNotNull(home);
        return home;
    }

    /** Taps a view and returns the intent the app asked the system to start (the last one), or null. */
    private static Intent tapIntent(Activity screen, int id) throws Exception {
        // performClick runs the listener at once; the 100 ms run lets anything the listener posted
        // to the looper finish before the queue is read.
        screen.findViewById(id).performClick();
        AppHost.run(100);
        Intent last = null;
        Intent started;
        // The whole started-activity queue is drained, so intents left by earlier taps cannot be
        // mistaken for this tap's. If one tap starts two screens, only the second is returned.
        while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
            last = started;
        }
        return last;
    }

    /** The home screen's 设置 tile: the settings page. */
    private static AccountSetActivity settings(MainActivity home) throws Exception {
        // The cast throws ClassCastException if the tile opens anything other than the settings
        // page.
        return (AccountSetActivity) AppHost.tap(home, R.id.shezhi_main_Linear);
    }

    private static String started(Intent intent) {
        // Gives null both when nothing was started and when the intent is implicit, such as an
        // ACTION_VIEW link that has no component.
        return intent == null || intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    /** A tap (down and up in place) on a view. */
    private static void touch(View view) {
        // Both events share down time t, and the up comes 50 ms later at the same point (5, 5)
        // inside the view, so the view sees a tap, not a drag.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    private static int color(View view) {
        // Assumes the background is a ColorDrawable; any other drawable throws ClassCastException,
        // which the night-mode colour checks rely on to fail.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /** Presses a dialog button (its listener runs from the main looper, as on a device). */
    private static void press(AlertDialog dialog, int which) throws Exception {
        // getButton only returns a button once the dialog has been shown.
        dialog.getButton(which).performClick();
        AppHost.run(100);
    }

    private static View content(Activity screen) {
        // This is the frame whose background the night-mode checks compare.
        return screen.findViewById(android.R.id.content);
    }

    // ---------------------------------------------------------------- home grid and carousel

    @Test
    public void homeTilesOpenTheirScreensTheServersBannersRotateAndOpenTheirLinksAndBackAsksToExit() throws Exception {
        MainActivity home = AppHost.home();
        // LinkedHashMap keeps the insertion order, so the tiles are tapped in the order listed.
        Map<Integer, Class<?>> tiles = new LinkedHashMap<>();
        tiles.put(R.id.shishihangqing_Linear, StockRankingHomeActivity.class);
        tiles.put(R.id.jiaoyicelue_Linear, NewsCLHActivity.class);
        tiles.put(R.id.zhiboketang_Linear, ZBKTWebActivity.class);
        tiles.put(R.id.shoujijiaoyi_Linear, JYActivityWeb.class);
        tiles.put(R.id.monizhanghu_Linear, TradeHomeActivity.class);
        tiles.put(R.id.zixuan_main_Linear, GridActivity.class);
        tiles.put(R.id.zixun_main_Linear, NewsActivity.class);
        tiles.put(R.id.shouyipaihangbang_Linear, EarningsRankingWebActivity.class);
        tiles.put(R.id.shezhi_main_Linear, AccountSetActivity.class);
        for (Map.Entry<Integer, Class<?>> tile : tiles.entrySet()) {
            // Robolectric only records startActivity calls here, so the home screen stays in front
            // and every tile is tapped on the same instance.
            assertEquals(tile.getValue().getName(), started(tapIntent(home, tile.getKey())));
        }

        // the server's three pictures: one dot each; the first shows, and 6 s later the second
        LinearLayout dots = (LinearLayout) home.findViewById(R.id.SwitchdotsInnerLinear);
        // The pictures come from the server, so the loop waits up to 10 s for the three dot views
        // to appear.
        for (int i = 0; i < 40 && dots.getChildCount() < 3; i++) {
            AppHost.run(250);
        }
        assertEquals(3, dots.getChildCount());
        AppHost.run(500);
        // The focused dot is told apart by the drawable resource its background was created from,
        // not by how it looks.
        assertEquals(R.drawable.dot_focused_main, shadowOf(dot(dots, 0).getBackground()).getCreatedFromResId());
        ImageSwitcher switcher = (ImageSwitcher) home.findViewById(R.id.imageSwitch);
        assertTrue(((ImageView) switcher.getCurrentView()).getDrawable() instanceof BitmapDrawable);
        // 6200 ms passes the 6 s rotation with some margin, so exactly one switch has happened.
        AppHost.run(6200);
        assertEquals(R.drawable.dot_focused_main, shadowOf(dot(dots, 1).getBackground()).getCreatedFromResId());
        assertEquals(R.drawable.dot_normal_main, shadowOf(dot(dots, 0).getBackground()).getCreatedFromResId());

        // a tap opens the shown picture's link (stubs/server/data/app.txt banner.2) in the browser
        touch(switcher);
        // The queue is already empty after the tile taps, so the next started intent is the link.
        Intent link = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("http://m.portal.example/activity/2.html", link.getDataString());

        // back asks first; 确定 closes the home screen
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(home.getString(R.string.exitnotice), shadowOf(exit).getMessage().toString());
        assertFalse(home.isFinishing());
        press(exit, DialogInterface.BUTTON_POSITIVE);
        assertTrue(home.isFinishing());
    }

    private static View dot(LinearLayout dots, int i) {
        // Each dot is the first child of a wrapper in the dots row, and its background is the part
        // that changes.
        return ((ViewGroup) dots.getChildAt(i)).getChildAt(0);
    }

    // ---------------------------------------------------------------- bottom menu, more menu, top bar

    @Test
    public void bottomMenuAndMoreMenuOpenTheirScreensSearchOpensLocalSearchAndBackCloses() throws Exception {
        // The settings page is used as a host for the shared bottom menu and the more menu.
        AccountSetActivity set = settings(AppHost.home());
        assertEquals(StockRankingHomeActivity.class.getName(), started(tapIntent(set, R.id.btnpm)));
        assertEquals(ZBKTWebActivity.class.getName(), started(tapIntent(set, R.id.btnzj)));
        assertEquals(JYActivityWeb.class.getName(), started(tapIntent(set, R.id.btnyb)));
        assertEquals(GridActivity.class.getName(), started(tapIntent(set, R.id.btnzx)));

        Map<Integer, Class<?>> more = new LinkedHashMap<>();
        more.put(R.id.btnmnjy, TradeHomeActivity.class);
        more.put(R.id.btnzxun, NewsActivity.class);
        more.put(R.id.btncl, NewsCLHActivity.class);
        more.put(R.id.btnsy, EarningsRankingWebActivity.class);
        more.put(R.id.btnset, AccountSetActivity.class);
        LinearLayout submenu = (LinearLayout) set.findViewById(R.id.submenu);
        for (Map.Entry<Integer, Class<?>> item : more.entrySet()) {
            // The more menu is reopened before every item, because choosing an item closes the
            // popup, as the assertion after each tap checks.
            set.findViewById(R.id.btnmore).performClick();
            assertEquals(View.VISIBLE, submenu.getVisibility());
            assertEquals(item.getValue().getName(), started(tapIntent(set, item.getKey())));
            assertEquals("the popup closes", 0, submenu.getChildCount());
        }

        // Unlike tapIntent, AppHost.tap returns the screen that opened, so its own top bar can be
        // tapped.
        Activity live = AppHost.tap(set, R.id.btnzj); // 直播课堂 shows search and back
        assertEquals(LocalSearchActivity.class.getName(), started(tapIntent(live, R.id.search)));
        live.findViewById(R.id.back).performClick();
        assertTrue(live.isFinishing());
    }

    // ---------------------------------------------------------------- night mode

    @Test
    public void nightModeReskinsEveryOpenScreenAndSurvivesARestart() throws Exception {
        MainActivity home = AppHost.home();
        // The settings page is opened from the news screen's more menu, so the news screen stays
        // behind it and its colour can be checked too.
        Activity news = AppHost.tap(home, R.id.zixun_main_Linear);
        news.findViewById(R.id.btnmore).performClick();
        AccountSetActivity set = (AccountSetActivity) AppHost.tap(news, R.id.btnset);
        int night = set.getResources().getColor(R.color.color_yj_bg);
        int day = set.getResources().getColor(R.color.color_normal_bg);
        assertEquals(day, color(content(set)));
        assertEquals(day, color(content(news)));

        // The night switch is driven with a touch, not a click.
        touch(set.findViewById(R.id.splitbutton_nightmode));
        AppHost.run(200);
        // The mode is stored as the string "-1" under "daynightmode" in "day_night_file"; the null
        // default makes a missing entry fail.
        assertEquals("-1", app().getSharedPreferences("day_night_file", Context.MODE_PRIVATE).getString("daynightmode", null));
        assertEquals(night, color(content(set)));
        assertEquals("the screen behind switches too", night, color(content(news)));

        // A fresh settings page after relaunch can only be dark if the mode was read back from
        // storage.
        AccountSetActivity again = settings(relaunch());
        assertEquals(night, color(content(again)));
    }

    // ---------------------------------------------------------------- article font size

    @Test
    public void theChosenFontSizeIsShownUsedByArticlesAndStored() throws Exception {
        MainActivity home = AppHost.home();
        AccountSetActivity set = settings(home);
        NewsFontSettingActivity font = (NewsFontSettingActivity) AppHost.tap(set, R.id.fontChooseBtn);
        font.findViewById(R.id.bigBtn).performClick();
        // Red text marks the chosen size button.
        assertEquals(Color.RED, ((TextView) font.findViewById(R.id.bigBtn)).getCurrentTextColor());
        font.findViewById(R.id.back).performClick();
        assertTrue(font.isFinishing());
        // A separately built settings activity stands for the page shown again. Its own pause and
        // stop are used later to trigger the store.
        ActivityController<AccountSetActivity> shown = Robolectric.buildActivity(AccountSetActivity.class,
                new Intent(app(), AccountSetActivity.class)).setup(); // the settings page, shown again
        assertEquals("大", ((TextView) shown.get().findViewById(R.id.newsFontBtn)).getText().toString());

        // an article from 资讯 is set in the chosen size (大: 20sp)
        NewsActivity news = (NewsActivity) AppHost.tap(home, R.id.zixun_main_Linear);
        ListView list = (ListView) news.findViewById(R.id.newsListView);
        // Waits until the server's list has at least three rows before tapping row 1.
        for (int i = 0; i < 40 && list.getCount() < 3; i++) {
            AppHost.run(250);
        }
        // Only the position matters here; no row view or id is passed.
        list.performItemClick(null, 1, 0);
        AppHost.run(200);
        Activity article = AppHost.next();
        assertTrue(article instanceof NewsInfoContentActivity);
        // applyDimension converts 20 sp using the display metrics, so the expected pixel size
        // follows the test device's scale; the allowed difference is 0.01.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 20, article.getResources().getDisplayMetrics()),
                ((TextView) article.findViewById(R.id.reportContent)).getTextSize(), 0.01);

        // leaving the app (no process of it in the foreground) stores it; the next start reads it back
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of());
        shown.pause().stop();
        // The default -1 makes a missing entry fail rather than match.
        assertEquals(20, app().getSharedPreferences("newsFontSize", Context.MODE_PRIVATE).getInt("fontSize", -1));
        Util.newsTextSize = 17; // a new process starts with nothing in memory
        AccountSetActivity after = settings(relaunch());
        assertEquals("大", ((TextView) after.findViewById(R.id.newsFontBtn)).getText().toString());
    }

    // ---------------------------------------------------------------- settings page

    @Test
    public void settingsItemsOpenWhatTheyNameAndTheLoggedInNameShows() throws Exception {
        MainActivity home = AppHost.home();
        AccountSetActivity set = settings(home);
        Map<Integer, Class<?>> items = new LinkedHashMap<>();
        // Each entry is only checked for the intent it starts, so all of them are tapped on the
        // same settings page.
        items.put(R.id.account_bind, AccountMangeActivity.class);
        items.put(R.id.otherApp, OtherAppDownActivity.class);
        items.put(R.id.security, ProblemActivity.class);
        items.put(R.id.guide, NewbieGuideActivity.class);
        items.put(R.id.version, VersionExplainActivity.class);
        items.put(R.id.fontChooseBtn, NewsFontSettingActivity.class);
        items.put(R.id.widgetBtn, WidgetSettingActivity.class);
        for (Map.Entry<Integer, Class<?>> item : items.entrySet()) {
            assertEquals(item.getValue().getName(), started(tapIntent(set, item.getKey())));
        }
        // Here the screen is actually opened, so its title can be read.
        Activity notes = AppHost.tap(set, R.id.version);
        assertEquals("版本说明", ((TextView) notes.findViewById(R.id.toptext)).getText().toString());
        // the guide opened from settings: its last page's button only closes it
        NewbieGuideActivity guide = (NewbieGuideActivity) AppHost.tap(set, R.id.guide);
        ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
        // The last page is count − 1; setCurrentItem jumps there without swiping, and the 300 ms
        // run lets the page settle.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        AppHost.run(300);
        pager.findViewById(R.id.tybtn).performClick();
        assertTrue(guide.isFinishing());
        // Nothing is started after closing, so the guide opened from settings does not go on to
        // the home screen.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // 登录 with a user of the local server; the settings page then shows the name, and 退出登录 clears it
        assertEquals(View.VISIBLE, set.findViewById(R.id.noLoginLayout).getVisibility());
        LoginMobActivity login = (LoginMobActivity) AppHost.tap(set, R.id.loginTv);
        // Opening the login screen finishes the settings page, so a new settings page is opened
        // after login.
        assertTrue(set.isFinishing());
        ((EditText) login.findViewById(R.id.name)).setText("trader01");
        ((EditText) login.findViewById(R.id.password)).setText("pass1234");
        shadowOf(login).setCurrentFocus(login.findViewById(R.id.password)); // the field typed in last
        login.findViewById(R.id.btnlogin).performClick();
        // A successful login goes on to the account page instead of back to settings.
        assertTrue("login from settings goes on to the account page", AppHost.until(AccountMangeActivity.class) != null);
        set = settings(home);
        assertEquals(View.VISIBLE, set.findViewById(R.id.haveLoginLayout).getVisibility());
        assertEquals("trader01", ((TextView) set.findViewById(R.id.userName)).getText().toString());
        set.findViewById(R.id.logoutBtn).performClick();
        // Logging out asks for confirmation first; the positive button is the one that clears the
        // user.
        press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        // The logged-in user is held in the static Utility.userinfo, which logout sets to null.
        assertNull(Utility.userinfo);
        assertEquals(View.VISIBLE, set.findViewById(R.id.noLoginLayout).getVisibility());
    }

    @Test
    public void anInvalidLoginStateIsClearedWhenSettingsShow() throws Exception {
        MainActivity home = AppHost.home();
        // For each of these states a fresh User is put in Utility.userinfo, and opening settings
        // must clear it again before the next state.
        for (int state : new int[] {-1, 105, 107, 108, 109, 200}) {
            Utility.userinfo = new User();
            Utility.userinfo.setState(state);
            Utility.userinfo.setUsername("trader01");
            AccountSetActivity set = settings(home);
            assertNull("state " + state, Utility.userinfo);
            assertEquals(View.VISIBLE, set.findViewById(R.id.noLoginLayout).getVisibility());
            assertEquals(View.GONE, set.findViewById(R.id.haveLoginLayout).getVisibility());
        }
    }

    // ---------------------------------------------------------------- feedback

    private static ProblemActivity feedback() throws Exception {
        return (ProblemActivity) AppHost.tap(settings(AppHost.home()), R.id.security);
    }

    @Test
    public void feedbackTextAndEmailGoToTheServer() throws Exception {
        // Clears requests recorded by earlier tests, so the wait below cannot be satisfied by an
        // old post.
        MiscRoutes.clearRecorded();
        ProblemActivity problem = feedback();
        ((EditText) problem.findViewById(R.id.content)).setText("行情刷新太慢");
        ((EditText) problem.findViewById(R.id.email)).setText("user@example.com");
        problem.findViewById(R.id.commit).performClick();
        // Polls until the server has recorded a post, up to about 10 s.
        for (int i = 0; i < 40 && MiscRoutes.recorded("/feedback").isEmpty(); i++) {
            AppHost.run(250);
        }
        // The extra 500 ms lets the reply arrive and the confirmation dialog show.
        AppHost.run(500);
        // The first recorded post's form fields are read as a name-to-value map.
        Map<String, String> sent = MiscRoutes.recorded("/feedback").get(0);
        assertEquals("行情刷新太慢", sent.get("content"));
        assertEquals("user@example.com", sent.get("email"));
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("提交成功，谢谢！", shadowOf(done).getMessage().toString());
        // Confirming the success dialog closes the feedback screen.
        press(done, DialogInterface.BUTTON_POSITIVE);
        assertTrue(problem.isFinishing());
    }

    @Test
    public void emptyFeedbackIsNotSentAndTextIsCutAt500Characters() throws Exception {
        MiscRoutes.clearRecorded();
        ProblemActivity problem = feedback();
        EditText content = (EditText) problem.findViewById(R.id.content);
        // Text of only spaces counts as empty: it raises a toast and nothing is posted.
        content.setText("   ");
        problem.findViewById(R.id.commit).performClick();
        AppHost.run(1000);
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());
        assertTrue(MiscRoutes.recorded("/feedback").isEmpty());

        StringBuilder longText = new StringBuilder();
        // 600 characters, cycling through 'a' to 'z', so the first 500 are easy to compare.
        for (int i = 0; i < 600; i++) {
            longText.append((char) ('a' + i % 26));
        }
        content.setText(longText);
        // The field itself keeps only 500 characters, so the cut happens on entry, and the server
        // receives exactly the first 500.
        assertEquals(500, content.getText().length());
        problem.findViewById(R.id.commit).performClick();
        for (int i = 0; i < 40 && MiscRoutes.recorded("/feedback").isEmpty(); i++) {
            AppHost.run(250);
        }
        assertEquals(longText.substring(0, 500), MiscRoutes.recorded("/feedback").get(0).get("content"));
    }

    // ---------------------------------------------------------------- update check and upgrade

    /**
     * The server offers version 1.1 (the app is 1.0). The service caches the offer when it is bound, so the first
     * start (the guide) fetches it and the next start's check shows the dialog.
     */
    private static AlertDialog updateDialog() throws Exception {
        // First start: the guide shows, and the update service fetches the server's offer during
        // that run.
        AppHost.serve();
        AppHost.launch();
        assertNotNull(AppHost.until(NewbieGuideActivity.class));
        // getSoftUpdateData gives the string "null" (not a null reference) until the offer is
        // cached, so the loop waits for any other value.
        for (int i = 0; i < 40 && "null".equals(Utility.getSoftUpdateData(ResourceManagerUtils.getActivity())); i++) {
            AppHost.run(250);
        }
        // Second start: the check runs against the cached offer, and the dialog is polled for up
        // to 10 s.
        AppHost.launch();
        AlertDialog dialog = null;
        for (int i = 0; i < 40 && dialog == null; i++) {
            AppHost.run(250);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        // Returns null if no dialog appeared in time, which callers assert on.
        return dialog;
    }

    @Test
    public void aNewerServerVersionOffersTheUpgradeWhichDownloadsTheServersFileAndHandsItToTheInstaller() throws Exception {
        // The property sets the version the local server offers; the finally block clears it so
        // later tests get the default.
        System.setProperty("stubserver.version", "1.1");
        try {
            AlertDialog dialog = updateDialog();
            assertNotNull("the update dialog shows", dialog);
            assertTrue(shadowOf(dialog).getMessage().toString().startsWith("新版本"));
            press(dialog, DialogInterface.BUTTON_POSITIVE);
            // The progress dialog is the latest dialog shown after the positive button is pressed.
            ProgressFormatDialog progress = (ProgressFormatDialog) ShadowDialog.getLatestDialog();
            Intent install = null;
            for (int i = 0; i < 40 && install == null; i++) {
                AppHost.run(250);
                install = shadowOf(app()).getNextStartedActivity();
            }
            assertNotNull("the installer is asked", install);
            assertEquals(Intent.ACTION_VIEW, install.getAction());
            assertEquals("application/vnd.android.package-archive", install.getType());
            // the server's file (app.txt version.apk names the vendor's host; the setting brings it here)
            byte[] served = read(new URL(Network.serverBase + "/download/spotdazong.apk"));
            assertArrayEquals(served, Files.readAllBytes(new File(install.getData().getPath()).toPath()));
            // Max and progress both equal the file length, so the size was known up front and the
            // download ran to its end.
            assertEquals(served.length, progress.getMax());
            assertEquals(served.length, progress.getProgress());
        } finally {
            System.clearProperty("stubserver.version");
        }
    }

    private static byte[] read(URL url) throws Exception {
        // try-with-resources closes the stream; transferTo copies it to the end of the input.
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    @Test
    public void laterAsksAgainOnTheNextStartAndNeverAgainStoresTheSkippedVersion() throws Exception {
        System.setProperty("stubserver.version", "1.1");
        try {
            AlertDialog dialog = updateDialog();
            // The neutral button only postpones: nothing is stored, so the next start asks again.
            press(dialog, DialogInterface.BUTTON_NEUTRAL); // 稍后提示
            assertNotNull(AppHost.until(MainActivity.class));
            AppHost.launch();
            AppHost.run(1000);
            dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue("asked again", dialog.isShowing());
            press(dialog, DialogInterface.BUTTON_NEGATIVE); // 不再提示
            // The skipped version 1.1 is stored as the int 11; the default -1 makes a missing
            // entry fail.
            assertEquals(11, app().getSharedPreferences("talrilia_soft_newVersion", Context.MODE_PRIVATE).getInt("newVersion", -1));
            assertNotNull(AppHost.until(MainActivity.class));
            AppHost.launch();
            assertNotNull("not asked for 1.1 again", AppHost.until(MainActivity.class));
            // The latest dialog is still the same object, so this start showed no new one.
            assertEquals(dialog, ShadowAlertDialog.getLatestAlertDialog());
        } finally {
            System.clearProperty("stubserver.version");
        }
    }

    // ---------------------------------------------------------------- shortcut

    @Test
    public void theFirstRunAddsTheHomeScreenShortcutOnce() throws Exception {
        // Only the first run is checked here; the broadcast list holds everything sent since the
        // app started.
        AppHost.serve();
        AppHost.launch();
        List<Intent> sent = shadowOf(app()).getBroadcastIntents();
        // The order is checked: removing the shortcut is broadcast before adding it.
        assertEquals("com.android.launcher.action.UNINSTALL_SHORTCUT", sent.get(0).getAction());
        Intent add = sent.get(1);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", add.getAction());
        assertEquals(app().getString(R.string.app_name), add.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        // The shortcut opens Splash, the same entry the launcher uses.
        Intent target = add.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Splash.class.getName(), target.getComponent().getClassName());
        assertNotNull(AppHost.until(NewbieGuideActivity.class));
        // Records how many broadcasts were sent so far, so that only those from the second start
        // are checked for shortcut actions.
        int count = sent.size();
        AppHost.launch();
        for (Intent i : shadowOf(app()).getBroadcastIntents().subList(count, shadowOf(app()).getBroadcastIntents().size())) {
            assertFalse(i.getAction().startsWith("com.android.launcher.action."));
        }
    }

    // ---------------------------------------------------------------- rating prompt

    /** Opens the quotes screen (whose first opening in a run counts the run) and lets its rating timer run out. */
    private static AlertDialog ratingPrompt(MainActivity home) throws Exception {
        AppHost.tap(home, R.id.shishihangqing_Linear);
        AppHost.run(500);
        // The private static aaTimerTask is read by reflection; null means this run set no rating
        // timer.
        TimerTask timer = ReflectionHelpers.getStaticField(Utility.class, "aaTimerTask");
        if (timer == null) {
            return null;
        }
        // cancel only stops the schedule; run() can still be called directly, so the test controls
        // how many ticks happen.
        timer.cancel(); // its ticks are given here instead of once a second
        AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
        // 182 direct calls (0 through 181) stand for that many one-second ticks.
        for (int tick = 0; tick <= 181; tick++) {
            timer.run();
        }
        AppHost.run(300);
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        // Compared by identity with the dialog that was latest before the ticks; the same object
        // means no prompt was shown.
        return prompt == before ? null : prompt;
    }

    @Test
    public void theRatingPromptShowsOnTheThirdRunLaterPostponesAndWithoutAMarketTheRatingPageOpens() throws Exception {
        // The first and second runs must not prompt; only the third does.
        assertNull("first run", ratingPrompt(AppHost.home()));
        assertNull("second run", ratingPrompt(relaunch()));
        AlertDialog prompt = ratingPrompt(relaunch());
        assertNotNull("third run", prompt);
        assertEquals(app().getString(R.string.remarkinfo), shadowOf(prompt).getMessage().toString());
        // The positive button is the postponing choice here, so the next run asks again.
        press(prompt, DialogInterface.BUTTON_POSITIVE); // 以后再说
        prompt = ratingPrompt(relaunch());
        assertNotNull("asked again on the next run", prompt);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, so the market intent fails and the app falls back to its own
        // rating page.
        shadowOf(app()).checkActivities(true); // no market app
        press(prompt, DialogInterface.BUTTON_NEUTRAL); // 去评分
        assertEquals(UserRemarkActivity.class.getName(), started(shadowOf(app()).getNextStartedActivity()));
        // isShow is stored as false, so the prompt is off; the default true makes a missing entry
        // fail.
        assertFalse(app().getSharedPreferences("talrilia_remark_info", Context.MODE_PRIVATE).getBoolean("isShow", true));
    }

    // ---------------------------------------------------------------- placeholder screens

    @Test
    public void myLayoutAndUnionPayScreensOpen() throws Exception {
        // Serve and launch run first so both screens start after the app's normal start-up, as in
        // the app.
        AppHost.serve();
        AppHost.launch();
        for (Class<?> cls : List.of(MyLayoutActivity.class, UnionPayActivity.class)) {
            Activity screen = AppHost.start(new Intent(app(), cls));
            assertFalse(cls.getSimpleName(), screen.isFinishing());
            // The top bar's title view being found shows the layout was set.
            assertNotNull(cls.getSimpleName(), screen.findViewById(R.id.toptext));
        }
    }
}
