/*
 * Robolectric tests that drive the watch list, its edit screen, the tab-host lists, the account
 * sync and both searches through the app's own screens against a local stub server. Each test
 * reaches the home screen through home(), taps through to the screen under test, and lets time
 * pass with AppHost.run so requests and refreshes finish. Expected values are read back from the
 * stub server with quote and byServer, so no price is written into a test. The tests share static
 * app state (Utility.userinfo, Utility.shareStockRecent, WidgetService.dataList,
 * GridEventImpl.requestType), and @After resets what a new process would start without. The
 * helpers lay lists out at a fixed size before reading rows, and drive lifecycle steps through the
 * activity's Instrumentation, fetched by reflection.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.StockBaseInfoTableUtil;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.SystemTabHostBasicActivity;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.LocalStockData;
import com.talrilia.spotdazong.data.entity.ChangeStockTool;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.widget.WidgetService;
import com.talrilia.stubserver.AccountRoutes;
import com.talrilia.stubserver.MarketRoutes;
import com.talrilia.stubserver.StubServer;
import com.talrilia.ui.component.SlidableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The watch list and the searches: the list with the server's quotes, its editing, the older tab-host
 * lists, the sync with the account, the local search over the code tables and the server search. The local server
 * answers as of a fixed trading time (Monday 2017-05-15 10:30), so its values hold still.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchListJobsTest {
    /**
     * Timestamp handed to the stub server through the "stubserver.now" system property, so every
     * quote it serves is computed for the same moment and stays the same from run to run.
     */
    private static final String NOW = "20170515103000";
    /**
     * Cached home screen; null makes home() launch the app again, which the sync test uses to
     * stand for a later start.
     */
    private MainActivity home;
    /** Names of the instruments these tests use, by the key the server lists them under. */
    private static final Map<String, String> NAMES = Map.of("shfe3CU1705", "沪铜", "czceSR705", "白糖",
            "dceM1705", "豆粕", "BOCEAG", "白银", "shfe2AU1706", "沪金");

    /**
     * Runs before each test: the property is set before the server starts serving, so every reply
     * in the test uses the same moment.
     */
    @Before
    public void fixTheServersClock() throws Exception {
        System.setProperty("stubserver.now", NOW);
        AppHost.serve();
    }

    @After
    public void freshProcessState() {
        // Cleared so the timestamp does not reach tests outside this class.
        System.clearProperty("stubserver.now");
        // a new process has no session, and the sort direction is reset by GridActivity.onDestroy, which the host
        // here does not run
        Utility.userinfo = null;
        // Set back to 1 so header clicks in the next test start from the same sort direction as in
        // this one.
        GridEventImpl.requestType = 1;
    }

    // ---------------------------------------------------------------- watch list

    @Test
    public void watchListShowsTheServersQuotesSortsByAHeaderAndOpensTheChartWithTheList() throws Exception {
        // Opens the list through the home tile and waits 1500 ms so the first quote load has
        // landed.
        GridActivity grid = watchList();
        // With nothing saved yet the list shows its empty placeholder, whose + opens the local
        // search.
        assertEquals(View.VISIBLE, grid.findViewById(R.id.noMyStockLayout).getVisibility());
        LocalSearchActivity search = search(grid, R.id.no_add);          // the empty list's +
        // Pinyin-initial queries whose first results are 白糖, 豆粕 and 沪铜; each add appends, so 沪铜 is
        // the newest.
        add(search, "BT", "DP", "HT");
        backTo(grid, search);
        // newest first, each row with the server's name, code, price and open
        assertEquals(List.of("沪铜", "豆粕", "白糖"), names(grid));
        // cells walks the row depth first over visible text views, so the first three texts are
        // name, code and price.
        List<String> cu = cells(rows(grid).getChildAt(0));
        // price() turns the server's integer column into two decimals, e.g. 4650 becomes "46.50",
        // which is how the row prints it.
        assertEquals(List.of("沪铜", "CU1705", price("shfe3CU1705", "price")), cu.subList(0, 3));
        assertTrue(cu.contains(price("shfe3CU1705", "open")));
        // Only the prefix is compared; the rest of the toast is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("自选行情更新成功 "));
        grid.mystockadapter.price.performClick();                        // 最新: largest first
        AppHost.run(300);
        // Expected order built from the server's own price column, largest first, so the test
        // holds whatever prices the server serves.
        List<String> byPrice = byServer("price", "shfe3CU1705", "czceSR705", "dceM1705");
        assertEquals(byPrice, names(grid));
        grid.mystockadapter.price.performClick();                        // again: smallest first
        AppHost.run(300);
        // The second click on the same header reverses the order, so the expected list is the
        // first one reversed.
        List<String> ascending = new ArrayList<>(byPrice);
        java.util.Collections.reverse(ascending);
        assertEquals(ascending, names(grid));
        AppHost.run(5500);                                               // the 5 s refresh keeps the order
        assertEquals(ascending, names(grid));
        ListView rows = rows(grid);
        // In ascending order row 0 is the cheapest instrument, which the server's values make 豆粕.
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        // The chart gets the inner code (market plus code), the plain code and the name from the
        // tapped row.
        assertEquals("dceM1705", chart.getInnerCode());
        assertEquals("M1705", chart.getStockCode());
        assertEquals("豆粕", chart.getStockName());
        assertEquals(3, ChangeStockTool.getInstance().myStockListSize()); // the list to switch through
    }

    // ---------------------------------------------------------------- edit the watch list

    @Test
    public void editingTheWatchListDragsDeletesOneAndDeletesAllAfterTheConfirm() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        add(search, "BT", "DP", "HT");
        backTo(grid, search);
        MyStockEditActivity edit = edit(grid);
        assertEquals(List.of("沪铜", "豆粕", "白糖"), editNames(edit));
        drag(edit, 0, 2);                                                // 沪铜 to the bottom
        assertEquals(List.of("豆粕", "白糖", "沪铜"), editNames(edit));
        // The comma-joined key string follows the edit list's order, so the drag is written to the
        // shared list, not only to the view.
        assertEquals("dceM1705,czceSR705,shfe3CU1705", Utility.getStockRecent(Utility.shareStockRecent));
        deleteRow(edit, 1);                                              // 白糖
        assertEquals(List.of("豆粕", "沪铜"), editNames(edit));
        assertEquals("dceM1705,shfe3CU1705", Utility.getStockRecent(Utility.shareStockRecent));
        // The widget's data list shrinks with the deletion.
        assertEquals(2, WidgetService.dataList.size());                  // the widget's copy follows
        edit.findViewById(R.id.done).performClick();                     // 全部删除
        // ShadowDialog returns the dialog shown last, here the delete-all confirmation.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确认删除全部自选股吗？", shadowOf(confirm).getMessage().toString());
        // Only the positive button clears the list; the three checks after it cover the edit
        // adapter, the shared list and the widget.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertEquals(0, edit.mystockeditlist.getAdapter().getCount());
        assertTrue(Utility.shareStockRecent.isEmpty());
        assertTrue(WidgetService.dataList.isEmpty());
        // + finishes the edit screen and opens the local search in its place.
        edit.findViewById(R.id.add).performClick();                      // + opens the search
        assertTrue(edit.isFinishing());
        assertNotNull(AppHost.until(LocalSearchActivity.class));
    }

    // ---------------------------------------------------------------- the tab-host watch lists

    @Test
    public void theTabHostListsMergeTheAccountsListIntoTheLocalOneAndShowIt() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        add(search, "DP");
        backTo(grid, search);
        login("李明", "abc#123");
        // The account's list is read straight from the stub server's routes, so the merge can be
        // checked key by key.
        List<String> account = AccountRoutes.watchList(Utility.userinfo.getUserid());
        // BOCECU is on the account but not on the local list, so it shows whether the merge
        // happened.
        assertTrue(account.contains("BOCECU"));
        // Both tab-host screens get the same checks; the second one starts after the first has
        // already merged.
        for (Class<? extends SystemTabHostBasicActivity> screen : List.of(MyStockTempActivity.class, MyStockActivity.class)) {
            // started as the app starts a screen with the account's list request (SystemBasicActivity.moveNextActivity)
            SystemTabHostBasicActivity tabs = (SystemTabHostBasicActivity) AppHost.start(
                    new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("initRequest", myGoodsRequest()));
            AppHost.run(3000);
            // Every key of the account must end up in the shared list after the 3000 ms wait.
            for (String key : account) {
                assertTrue(key, Utility.getStockRecent(Utility.shareStockRecent).contains(key));
            }
            assertTrue(Utility.getStockRecent(Utility.shareStockRecent).contains("dceM1705"));   // the local one stays
            // The list is laid out first; without it the ListView has no child rows to read.
            ListView list = laidOut((ListView) tabs.listViewHashMap.get("mystocklist"));
            // One adapter row for each entry of the shared list, account keys and local ones
            // alike.
            assertEquals(Utility.shareStockRecent.size(), list.getAdapter().getCount());
            List<String> shown = new ArrayList<>();
            // Only laid-out children are read, that is the rows that fit the 1600-pixel height.
            for (int i = 0; i < list.getChildCount(); i++) {
                shown.add(cells(list.getChildAt(i)).get(0));
            }
            // containsAll, since the merged order is not checked here: the account's 铜 and the
            // local 豆粕 both show.
            assertTrue(shown.toString(), shown.containsAll(List.of("铜", "豆粕")));
        }
    }

    // ---------------------------------------------------------------- sync with the account

    @Test
    public void signingInUploadsTheListALaterStartMergesTheAccountsAndDeletesReachTheServer() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        add(search, "BT");
        backTo(grid, search);
        // The login ticks auto-login, so the later start below can sign in with the saved login.
        login("trader01", "pass1234");
        String userid = Utility.userinfo.getUserid();
        List<String> account = AccountRoutes.watchList(userid);
        // The key added before signing in is on the account, so the login pushed the local list
        // up.
        assertTrue(account.contains("czceSR705"));                      // uploaded with the login
        // a later start: the session is gone, the saved login signs in on the account screen and merges the lists
        leave(grid);
        Utility.userinfo = null;                                         // a new process has no session
        home = null;
        // Settings, then the account binding entry, which opens the account screen and signs in
        // with the saved login.
        home().findViewById(R.id.shezhi_main_Linear).performClick();
        AppHost.until(AccountSetActivity.class).findViewById(R.id.account_bind).performClick();
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        AppHost.run(2000);
        // State 1 is the signed-in state that login() also asserts.
        assertEquals(1, Utility.userinfo.getState());
        for (String key : account) {
            assertTrue(key, Utility.getStockRecent(Utility.shareStockRecent).contains(key));
        }
        home().findViewById(R.id.zixuan_main_Linear).performClick();
        MyStockEditActivity edit = edit(AppHost.until(GridActivity.class));
        // The expected account list is copied before the deletion: the account's keys without 白糖's
        // key.
        List<String> others = AccountRoutes.watchList(userid);
        others.remove("czceSR705");
        // The row is found by name because the merged list's order is not fixed by this test.
        deleteRow(edit, editNames(edit).indexOf("白糖"));
        AppHost.run(1500);
        // Only the one deleted key leaves the account; the others stay.
        assertEquals(others, AccountRoutes.watchList(userid));          // that one only
        edit.findViewById(R.id.done).performClick();                     // 全部删除: the account's list follows
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(1500);
        // After the confirmed delete-all the account's list on the server is empty as well.
        assertTrue(AccountRoutes.watchList(userid).isEmpty());
    }

    // ---------------------------------------------------------------- local search

    @Test
    public void localSearchTypesWithEitherKeyboardKeepsAHistoryOpensTheChartAndAdds() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        // Tapping the search box shows the app's own keyboard, which starts on digits.
        search.findViewById(R.id.searchTextView).performClick();         // the app's keyboard, digits first
        assertEquals(View.VISIBLE, search.findViewById(R.id.keyboardId).getVisibility());
        // The digits 705 match the codes CU1705, M1705 and SR705 of the three instruments.
        key(search, "7");
        key(search, "0");
        key(search, "5");
        assertEquals(List.of("沪铜", "豆粕", "白糖"), results(search));
        // abc switches to the letter keys; 清空 then empties the box.
        key(search, "abc");                                               // letters
        key(search, "清空");
        key(search, "B");
        key(search, "T");
        assertEquals(List.of("白糖"), results(search));
        // setText stands for the system keyboard; the result list follows the new text as it does
        // for key taps.
        type(search, "白");                                               // the system keyboard
        assertEquals(List.of("白糖", "白银"), results(search));
        // 确定 opens the chart of the first result, 白糖, and records it in the search history.
        key(search, "确定");                                              // the first result's chart
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        assertEquals("czceSR705", chart.getInnerCode());
        assertEquals("白糖", chart.getStockName());
        // Finishing and reopening shows the history in place of results while the box is empty.
        search.finish();
        search = search(grid, R.id.no_add);                               // the history shows on an empty box
        assertEquals(List.of("白糖"), results(search));
        // HJ finds 沪金, which is then added from the first row.
        type(search, "HJ");
        assertEquals("添加成功", add(search, 0));
        ListView list = laidOut((ListView) search.findViewById(R.id.searchListView));
        // Once added, that row's add button is disabled.
        assertFalse(list.getChildAt(0).findViewById(R.id.search_btn).isEnabled());   // already on the list
        // The stored entry prints as market, code, market, name, the same shape as the saved
        // ZXG_STR entries.
        assertEquals("shfe2,AU1706,shfe2,沪金", Utility.shareStockRecent.lastElement().toString());
        list.performItemClick(list.getChildAt(0), 0, 0);                  // a tap opens the chart
        chart = started(StockRTImageActivity.class);
        assertEquals("shfe2AU1706", chart.getInnerCode());
        // Opening a chart from a result row also finishes the search.
        assertTrue(search.isFinishing());
    }

    @Test
    public void theAppsDeleteKeyTrimsTextTypedWithTheSystemKeyboard() throws Exception {
        LocalSearchActivity search = search(watchList(), R.id.no_add);
        type(search, "白糖");
        search.findViewById(R.id.searchTextView).performClick();
        key(search, "删除");
        assertEquals("白", ((EditText) search.findViewById(R.id.searchTextView)).getText().toString());
    }

    // ---------------------------------------------------------------- server search

    @Test
    public void serverSearchListsTheServersHits() throws Exception {
        // Searches the server for CU and waits 1500 ms for the reply.
        SearchActivity search = serverSearchForCU(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // every instrument whose code, name or initials hold CU, as the server counts them, on one page
        List<String> hits = new ArrayList<>();
        // Reads attribute 3 of each server record, the value compared with the names below.
        for (int i = 0; i < search.getSearchList().size(); i++) {
            hits.add(search.getSearchList().get(i).getAttributeByID(3));
        }
        assertEquals(List.of("铜", "沪铜", "沪铜连三"), hits);
        ListView list = laidOut((ListView) search.findViewById(R.id.searchListView));
        assertEquals(3, list.getAdapter().getCount());                   // no 更多数据 row under 20 hits
        // Row text has the form "name  ( code )", the same form results() cuts at "  (".
        assertEquals("沪铜  ( CU1705 )", ((TextView) list.getChildAt(1).findViewById(R.id.search_stockView)).getText());
        // Position 1 is the 沪铜 row, so its chart gets shfe3CU1705.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals("shfe3CU1705", started(StockRTImageActivity.class).getInnerCode());
    }

    @Test
    public void serverSearchAddsTheRowsOwnInstrument() throws Exception {
        // Started with the boolean extra "boo" set, then the add button of row 1, 沪铜, is tapped.
        SearchActivity search = serverSearchForCU(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .putExtra("boo", true));
        laidOut((ListView) search.findViewById(R.id.searchListView)).getChildAt(1).findViewById(R.id.search_btn)
                .performClick();
        // The add's outcome shows as a dialog message.
        assertEquals("添加成功", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        // The added instrument is appended at the end of the shared list.
        LocalStockData added = Utility.shareStockRecent.lastElement();
        assertEquals("shfe3CU1705", added.getMarketCode());
        assertEquals("沪铜", added.getName());
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void theFilterMatchesCodesInitialsAndNamesOfTheServersTables() throws Exception {
        GridActivity grid = watchList();
        // Stopping with the process in the background and resuming in the foreground makes the app
        // load its tables again, over 2000 ms.
        toTheBackgroundAndBack(grid);                                    // back in front, the app reloads its tables
        AppHost.run(2000);
        LocalSearchActivity search = search(grid, R.id.no_add);
        // Lower-case cu still matches CU codes, both futures and spot.
        type(search, "cu");                                               // a code, any case, futures and spot
        assertEquals(List.of("沪铜", "沪铜连三", "铜"), results(search));  // 沪铜连三 only the server's table lists
        type(search, "hs");                                               // pinyin initials
        assertEquals(List.of("沪深300"), results(search));
        type(search, "沪");                                               // a name
        assertEquals(List.of("沪铜", "沪金", "沪深300", "沪铜连三"), results(search));
        type(search, "1706");                                            // part of a code
        assertEquals(List.of("沪金", "沪深300"), results(search));
        // No match leaves the result list empty.
        type(search, "QQ");
        assertEquals(List.of(), results(search));
    }

    @Test
    public void aRowOfTheServersTableUpdateIsKeptWithTheStoredTableForTheNextStart() throws Exception {
        GridActivity grid = watchList();
        // One table row in the server's format: a title of column names, a name and pinyin pair,
        // and one data row with code CU1799, name 新铜 and initials XT.
        String update = "{\"title\":[[\"status\"],[\"secuex\"],[\"secuexid\"],[\"arr_name_py\"],[\"code\"],[\"id\"],"
                + "[\"type\"],[\"scale\"],[\"moneysign\"]],\"name_py\":[[\"name\"],[\"pinyin\"]],"
                + "\"data\":[[1,\"shfe3\",1,[\"新铜\",\"XT\"],\"CU1799\",999,1,100,\"CNY\"]]}";
        ByteArrayOutputStream gz = new ByteArrayOutputStream();
        // The stream is closed by try-with-resources before the bytes are read, so the gzip
        // trailer is written.
        try (GZIPOutputStream out = new GZIPOutputStream(gz)) {
            out.write(update.getBytes(StandardCharsets.UTF_8));
        }
        // The update route is replaced only for this reload; finally puts the server's routes back
        // even if the reload throws.
        StubServer.route("/download/shf/sub.txt.gz", r -> StubServer.Reply.bytes(gz.toByteArray(), "application/octet-stream"));
        try {
            toTheBackgroundAndBack(grid);                                // back in front, the app reloads its tables
            AppHost.run(2000);
        } finally {
            MarketRoutes.register();                                     // the server's own update, with no rows
        }
        // A fresh init reads the stored tables, as a new start would, instead of anything kept in
        // memory.
        new StockBaseInfoTableUtil().init();                             // the next start reads the stored tables
        LocalSearchActivity search = search(grid, R.id.no_add);
        type(search, "1799");
        assertEquals(List.of("新铜"), results(search));
        type(search, "沪铜");
        // The stored table keeps the full table's rows as well as the update's new one.
        assertEquals(List.of("沪铜", "沪铜连三"), results(search));       // with the rows the server's full table gave
    }

    @Test
    public void theListHoldsAtMost200() throws Exception {
        // a list saved full by an earlier run: 200 instruments
        StringBuilder saved = new StringBuilder();
        // 200 entries M1000 to M1199, each in the saved form market,code,market,name, joined by
        // ";" with no leading separator.
        for (int i = 0; i < 200; i++) {
            saved.append(saved.length() > 0 ? ";" : "").append("dce,M").append(1000 + i).append(",dce,豆粕");
        }
        // commit writes synchronously, so the value is stored before the app opens the list.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", 0).edit()
                .putString("ZXG_STR", saved.toString()).commit();
        // The quotes screen is used here because it loads the saved list and has its own search
        // button.
        home().findViewById(R.id.shishihangqing_Linear).performClick();   // 即时行情, then the top bar's search
        StockRankingHomeActivity quotes = AppHost.until(StockRankingHomeActivity.class);
        assertEquals(200, Utility.shareStockRecent.size());
        LocalSearchActivity search = search(quotes, R.id.search);
        type(search, "BT");
        // A 201st entry is refused, and the list keeps its 200.
        assertEquals("添加失败", add(search, 0));
        assertEquals(200, Utility.shareStockRecent.size());
    }

    @Test
    public void loadingTheListDropsEntriesWithoutCodeOrMarketAndRepeats() throws Exception {
        // Of six entries one lacks a code, one lacks a market, one has only two fields, and one
        // repeats 沪铜 in other case; only two survive.
        RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", 0).edit().putString("ZXG_STR",
                "shfe3,CU1705,shfe3,沪铜;dce,,dce,豆粕;czce,SR705,czce,白糖;,AG,,白银;SHFE3,cu1705,shfe3,沪铜;x,y").commit();
        watchList();
        // newest first; of the two 沪铜 the older one stays
        assertEquals("czceSR705,shfe3cu1705", Utility.getStockRecent(Utility.shareStockRecent));
    }

    @Test
    public void theOrderLeftByDragAndDeleteIsTheOneSavedAndShown() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        add(search, "BT", "DP", "HT", "HJ");
        backTo(grid, search);
        MyStockEditActivity edit = edit(grid);
        // Before: 沪金, 沪铜, 豆粕, 白糖; moving row 3 to the top gives 白糖, 沪金, 沪铜, 豆粕.
        drag(edit, 3, 0);                                                // 白糖 to the top
        // Row 1 to row 2 gives 白糖, 沪铜, 沪金, 豆粕; deleting row 3 then leaves 白糖, 沪铜, 沪金.
        drag(edit, 1, 2);                                                // 沪金 below 沪铜
        deleteRow(edit, 3);                                              // 豆粕
        assertEquals(List.of("白糖", "沪铜", "沪金"), editNames(edit));
        // The back key leaves the edit screen and the list screen shows again.
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));   // back to the list
        GridActivity again = AppHost.until(GridActivity.class);
        AppHost.run(1500);
        assertEquals(List.of("白糖", "沪铜", "沪金"), names(again));
        // Stopping the screen writes the list to ZXG_STR, whose entries are joined by ";".
        leave(again);                                                    // saved, newest first
        assertEquals("czce,SR705,czce,白糖;shfe3,CU1705,shfe3,沪铜;shfe2,AU1706,shfe2,沪金",
                RuntimeEnvironment.getApplication().getSharedPreferences("ZXG", 0).getString("ZXG_STR", ""));
    }

    @Test
    public void sortingCountsMissingValuesAsZeroAndTheNameHeaderRestoresTheSavedOrder() throws Exception {
        GridActivity grid = watchList();
        LocalSearchActivity search = search(grid, R.id.no_add);
        // The list is then 豆粕, 沪铜, 白银, newest first.
        add(search, "BY", "HT", "DP");                                    // spot 白银 has no open interest
        backTo(grid, search);
        // 白银 has no open interest, so it counts as 0 and falls below both futures.
        grid.mystockadapter.chicangliang.performClick();                 // 持仓量, largest first
        AppHost.run(300);
        // The two futures are compared by their own server values; 白银 is checked apart as the last
        // row.
        assertEquals(byServer("openinterest", "shfe3CU1705", "dceM1705"), names(grid).subList(0, 2));
        assertEquals("白银", names(grid).get(2));
        grid.mystockadapter.xianshou.performClick();                     // 现手: the last volume
        AppHost.run(300);
        assertEquals(byServer("lastvolume", "shfe3CU1705", "dceM1705", "BOCEAG"), names(grid));
        // The name header does not sort by name; it puts back the saved order.
        grid.mystockadapter.name.performClick();                         // 名称: the saved order again
        AppHost.run(1500);
        assertEquals(List.of("豆粕", "沪铜", "白银"), names(grid));
    }

    @Test
    public void serverSearchAsksForEnoughInputAndSaysWhenNothingMatches() throws Exception {
        home();
        SearchActivity search = (SearchActivity) AppHost.start(new Intent(RuntimeEnvironment.getApplication(),
                SearchActivity.class));
        // Opens the app's keyboard; 确定 with an empty box only shows a toast.
        search.findViewById(R.id.searchTextView).performClick();
        key(search, "确定");
        assertEquals("无搜索内容", ShadowToast.getTextOfLatestToast());
        // Two digits are too few: a code search needs four.
        key(search, "1");
        key(search, "7");
        key(search, "确定");
        assertEquals("请输入股票代码前四位", ShadowToast.getTextOfLatestToast());
        key(search, "清空");
        key(search, "abc");
        // One letter is too few: a name search needs two.
        key(search, "Q");
        key(search, "确定");
        assertEquals("请输入股票名称前两位", ShadowToast.getTextOfLatestToast());
        // With QQ the request goes out, finds nothing, and the hit list stays empty.
        key(search, "Q");
        key(search, "确定");
        AppHost.run(1500);
        assertEquals("无搜索结果", ShadowToast.getTextOfLatestToast());
        assertTrue(search.getSearchList().isEmpty());
    }

    // ---------------------------------------------------------------- helpers

    /** The home screen, the app started to it on first use (a first run passes the guide). */
    private MainActivity home() throws Exception {
        // The app is launched at most once per test while home stays set.
        if (home == null) {
            AppHost.launch();
            home = AppHost.until(MainActivity.class);
            // If the first launch did not reach the home screen, the launch is repeated once
            // before giving up.
            if (home == null) {
                AppHost.launch();
                home = AppHost.until(MainActivity.class);
            }
        }
        return home;
    }

    /** The home screen's 自选 tile. */
    private GridActivity watchList() throws Exception {
        // The 自选 tile opens the list; the 1500 ms wait lets the first quote load land before the
        // caller reads rows.
        home().findViewById(R.id.zixuan_main_Linear).performClick();
        GridActivity grid = AppHost.until(GridActivity.class);
        AppHost.run(1500);
        return grid;
    }

    /** The server search, started by its own intent as the host would (nothing in the app opens it), asked for CU. */
    private SearchActivity serverSearchForCU(Intent intent) throws Exception {
        // home() first, so the app has started before the search activity is started by itself.
        home();
        SearchActivity search = (SearchActivity) AppHost.start(intent);
        // Shows the app's keyboard, switches to letters, types C and U and confirms.
        search.findViewById(R.id.searchTextView).performClick();
        key(search, "abc");
        key(search, "C");
        key(search, "U");
        key(search, "确定");
        AppHost.run(1500);
        return search;
    }

    /**
     * Taps the given button of any screen and returns the local search it opens.
     */
    private static LocalSearchActivity search(Activity from, int button) throws Exception {
        from.findViewById(button).performClick();
        return AppHost.until(LocalSearchActivity.class);
    }

    /** Types each query and adds the first result, going on with 继续添加. */
    private static void add(LocalSearchActivity search, String... queries) throws Exception {
        // Each query replaces the box's text; row 0 is then added and must succeed.
        for (String query : queries) {
            type(search, query);
            assertEquals("添加成功", add(search, 0));
        }
    }

    /** Taps a result's add button; the message of the dialog, which is left with 继续添加. */
    private static String add(LocalSearchActivity search, int row) throws Exception {
        // The list is laid out so the row exists, then that row's add button is tapped.
        laidOut((ListView) search.findViewById(R.id.searchListView)).getChildAt(row).findViewById(R.id.search_btn)
                .performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The message is read before the positive button closes the dialog, so it can be returned.
        String message = shadowOf(dialog).getMessage().toString();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        return message;
    }

    /** The search dialog's 返回自选: the search closes and the watch list shows again. */
    private static void backTo(GridActivity grid, LocalSearchActivity search) throws Exception {
        // The box is emptied and the search finished, then the list screen is paused and resumed
        // so it loads the list again.
        type(search, "");
        search.finish();
        Instrumentation host = ReflectionHelpers.getField(grid, "mInstrumentation");
        host.callActivityOnPause(grid);
        host.callActivityOnResume(grid);
        AppHost.run(2000);
    }

    /** The user goes to the launcher and comes back to the screen. */
    private static void toTheBackgroundAndBack(Activity screen) {
        Context app = RuntimeEnvironment.getApplication();
        // Registers the app's own process with the shadow activity manager, at background
        // importance while the screen stops.
        ActivityManager.RunningAppProcessInfo process = new ActivityManager.RunningAppProcessInfo(app.getPackageName(), 0, null);
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
        leave(screen);
        // Switched to foreground before restart, start and resume, so any check made while
        // resuming sees the app in front.
        process.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        Instrumentation host = ReflectionHelpers.getField(screen, "mInstrumentation");
        host.callActivityOnRestart(screen);
        host.callActivityOnStart(screen);
        host.callActivityOnResume(screen);
    }

    /** The user leaves the screen (it stops). */
    private static void leave(Activity screen) {
        // Pause then stop, the order a real activity goes through when it leaves the screen.
        Instrumentation host = ReflectionHelpers.getField(screen, "mInstrumentation");
        host.callActivityOnPause(screen);
        host.callActivityOnStop(screen);
    }

    private static void type(LocalSearchActivity search, String text) {
        ((EditText) search.findViewById(R.id.searchTextView)).setText(text);
    }

    /** Taps a key of the app's keyboard. */
    private static void key(Activity screen, String text) {
        // Walks the keyboard as rows of keys; the first key whose text equals the given one is
        // tapped, and no match fails the test.
        ViewGroup keyboard = (ViewGroup) screen.findViewById(R.id.keyboardId);
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup line = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < line.getChildCount(); k++) {
                TextView key = (TextView) line.getChildAt(k);
                if (text.contentEquals(key.getText())) {
                    key.performClick();
                    return;
                }
            }
        }
        fail("no key " + text);
    }

    /** The names the search list shows. */
    private static List<String> results(LocalSearchActivity search) {
        // Names are the row text up to "  (", the part before the code.
        ListView list = laidOut((ListView) search.findViewById(R.id.searchListView));
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i).findViewById(R.id.search_stockView)).getText().toString();
            names.add(text.substring(0, text.indexOf("  (")));
        }
        return names;
    }

    private static MyStockEditActivity edit(GridActivity grid) throws Exception {
        // 编 辑 opens the edit screen; a guide shown on the first visit is dismissed by a tap.
        grid.findViewById(R.id.firstbtn).performClick();                  // 编 辑
        MyStockEditActivity edit = AppHost.until(MyStockEditActivity.class);
        View guide = edit.findViewById(R.id.guideFundLayout);
        if (guide.getVisibility() == View.VISIBLE) {                      // the first visit's guide
            guide.performClick();
        }
        return edit;
    }

    private static List<String> editNames(MyStockEditActivity edit) {
        ListView list = laidOut(edit.mystockeditlist);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.mystockname)).getText().toString());
        }
        return names;
    }

    /** Presses a row's drag handle, moves to another row and lets go. */
    private static void drag(MyStockEditActivity edit, int from, int to) {
        // x is the handle's centre in list coordinates, its parent's left plus its own left plus
        // half its width; y0 and y1 are the centres of both rows.
        ListView list = laidOut(edit.mystockeditlist);
        View handle = list.getChildAt(from).findViewById(R.id.icon);
        float x = ((View) handle.getParent()).getLeft() + handle.getLeft() + handle.getWidth() / 2f;
        float y0 = list.getChildAt(from).getTop() + list.getChildAt(from).getHeight() / 2f;
        float y1 = list.getChildAt(to).getTop() + list.getChildAt(to).getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // Down on the handle, one move straight to the target row, then up there, 100 ms apart.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, y1, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
    }

    /** Taps a row's delete mark, then its 删除 button. */
    private static void deleteRow(MyStockEditActivity edit, int row) {
        // Laid out again between the two taps, since the first tap changes the row and shows its
        // 删除 button.
        laidOut(edit.mystockeditlist).getChildAt(row).findViewById(R.id.btnmystockedit).performClick();
        laidOut(edit.mystockeditlist).getChildAt(row).findViewById(R.id.delbtn).performClick();
    }

    /** Settings → 登录 → the login screen, with the saved auto-login; ends on the account screen. */
    private void login(String name, String password) throws Exception {
        home().findViewById(R.id.shezhi_main_Linear).performClick();
        AppHost.until(AccountSetActivity.class).findViewById(R.id.loginTv).performClick();
        LoginMobActivity login = AppHost.until(LoginMobActivity.class);
        login.editname.setText(name);
        login.editpassword.setText(password);
        ((android.widget.CheckBox) login.findViewById(R.id.autologin)).setChecked(true);
        // The password field gets focus both on the view and in the shadow activity before the
        // login button is tapped.
        login.editpassword.requestFocus();
        shadowOf(login).setCurrentFocus(login.editpassword);
        login.findViewById(R.id.btnlogin).performClick();
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        AppHost.run(1500);
        assertEquals(1, Utility.userinfo.getState());
    }

    private static ActivityRequestContext myGoodsRequest() {
        // Builds the account's list request from the current session, so Utility.userinfo must
        // already be set.
        return SystemRequestCommand.getMyGoodsListRequestContext(R.string.COMMAND_GET_MYGOODS,
                Utility.userinfo.getUserid(), Utility.userinfo.getUsername(), Utility.userinfo.getUsertoken(),
                Utility.userinfo.getSnapCookie(), Utility.userinfo.getLoginStateCookie());
    }

    /** The rows of the watch list (the ListView inside its SlidableListView). */
    private static ListView rows(GridActivity grid) {
        // The rows live in the private mListView inside SlidableListView, read by reflection.
        SlidableListView list = (SlidableListView) grid.findViewById(R.id.mystocklist);
        return laidOut((ListView) ReflectionHelpers.getField(list, "mListView"));
    }

    private static List<String> names(GridActivity grid) {
        ListView rows = rows(grid);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(((TextView) rows.getChildAt(i).findViewById(R.id.futurename)).getText().toString());
        }
        return names;
    }

    private static ListView laidOut(ListView list) {
        // Exact 480 by 1600 measure and layout make the ListView create its child rows; before
        // this it has none.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    /** The texts a row shows, in order (visible text views only). */
    private static List<String> cells(View view) {
        List<String> cells = new ArrayList<>();
        collect(view, cells);
        return cells;
    }

    private static void collect(View view, List<String> cells) {
        // Views that are not visible, and all their children, are skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons are text views too, so they are left out to keep only the texts the row shows.
        if (view instanceof TextView && !(view instanceof android.widget.Button)) {
            cells.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    /** The request of the activity of the given class that the app asked to start last. */
    private static ActivityRequestContext started(Class<? extends Activity> cls) {
        // Takes a started intent off Robolectric's record, checks its class and returns the
        // request the app put in its initRequest extra.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (ActivityRequestContext) intent.getSerializableExtra("initRequest");
    }

    /** Names of the instruments ordered by a server column, largest first (a value the server leaves out as 0). */
    private static List<String> byServer(String column, String... keys) throws Exception {
        List<String> sorted = new ArrayList<>(List.of(keys));
        Map<String, Long> values = new java.util.HashMap<>();
        for (String key : keys) {
            values.put(key, quote(key, column));
        }
        // Largest first; the sort is stable, so equal values keep the order the keys were given
        // in.
        sorted.sort(Comparator.comparing(values::get, Comparator.reverseOrder()));
        List<String> names = new ArrayList<>();
        for (String key : sorted) {
            // Keys map back to names through NAMES, so every key passed must be in that map.
            names.add(NAMES.get(key));
        }
        return names;
    }

    private static long quote(String key, String column) throws Exception {
        // Keys starting with BOCE are spot instruments and are asked on the spot quote list; the
        // others on the futures list.
        String list = key.startsWith("BOCE") ? "/boce/quotelist" : "/shf/quotelist";
        String reply = AppHost.get(list + "?code=" + key + "&column=" + column);        // ({"Data":[["value"]]});
        // A reply such as ({"Data":[["4650"]]}); gives 4650; without a match the reply is left
        // unchanged, fails the digit check and counts as 0.
        String value = reply.replaceAll("(?s).*\\[\\[\"(-?[0-9]+)\".*", "$1");
        return value.matches("-?[0-9]+") ? Long.parseLong(value) : 0;
    }

    /** A price as the list shows it: two decimals. */
    private static String price(String key, String column) throws Exception {
        // The integer column is divided by 100: 4650 gives "46.50"; Locale.ROOT keeps the decimal
        // point a dot.
        return String.format(Locale.ROOT, "%.2f", quote(key, column) / 100.0);
    }

}
