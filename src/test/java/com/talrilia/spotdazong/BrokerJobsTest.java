/*
 * Robolectric tests that drive the broker directory, the my-brokers edit screen, the online and
 * web entrustment lists, the broker download page and the account book screens through their own
 * views. Before each test the app is launched through AppHost twice, past the first-run guide to
 * MainActivity; then each screen is started directly by open(). open() records each activity's
 * controller in the screens map, so leave() can take that same activity through onPause and
 * onStop, where the brokers get saved. Results are read back as strings built from the laid-out
 * rows by rows(), names() and cells(), from the static MyBrokerManager list and from
 * SharedPreferences through saved().
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.data.entity.MyBroker;
import com.talrilia.spotdazong.data.entity.MyBrokerManager;
import com.talrilia.spotdazong.image.basic.ImageUtil;
import com.talrilia.ui.component.LetterListView;
import com.talrilia.ui.component.SosUniversalListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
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
 * The broker directory and account opening and the account book. Nothing in the app opens these
 * screens any more (the trade home is a web page, the account book has no entry), so after the app has started
 * they are started by their own intents, with the extras TradeHomeEventImpl and AccountBookActivity put.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {

    /**
     * The running application, set again before each test; its preferences and started-activity
     * record are what the assertions read.
     */
    private Application app;

    @Before
    public void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The broker list is static and would otherwise carry over from an earlier test, shifting
        // the order, the default flags and the saved string that the tests compare.
        MyBrokerManager.clear(); // a new process starts with no "my brokers" in memory
        AppHost.serve();
        AppHost.launch();
        // AppHost.until returns null when the screen is never reached, so this fails the setup at
        // once instead of in a later test step.
        assertNotNull(AppHost.until(NewbieGuideActivity.class)); // the first run
        // A second launch, with the guide already shown, is needed to reach the home screen.
        AppHost.launch();
        assertNotNull(AppHost.until(MainActivity.class));
    }

    // ------------------------------------------------------------------ brokers

    @Test
    public void brokerDirectoryGroupsCompaniesByLetterAndADepartmentsPhoneDialsAndIsKept() throws Exception {
        // A null request leaves out the initRequest extra, so the directory opens with no
        // trade-type request.
        Activity brokers = open(SecurityActivity.class, null);
        SosUniversalListView list = (SosUniversalListView) brokers.findViewById(R.id.trade_broken_list);
        // raw/security, sorted by initials: csqh, slqh, ybqh
        assertEquals("C 测试期货|S 示例期货|Y 样本期货", rows(list));
        // Row 2 is 样本期货; its action button expands the department list inside the row, and the
        // short run lets the posted layout work finish.
        list.getChildAt(2).findViewById(R.id.tradeAction).performClick();
        AppHost.run(300);
        ViewGroup depts = (ViewGroup) list.getChildAt(2).findViewById(R.id.hexuntrade_dept_list);
        assertEquals(2, depts.getChildCount());
        assertEquals("样本期货总部", text(depts.getChildAt(0), R.id.dept_name));
        // The phone button does not dial straight away: it shows a confirm dialog naming the
        // department and its number.
        depts.getChildAt(0).findViewById(R.id.phonebt).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("将为您自动拨号至样本期货总部，电话号码：0571-00000003", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(300);
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once.
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:0571-00000003", dial.getDataString());
        // dialling a department makes it one of "my brokers", kept when the screen stops
        leave(brokers);
        // One broker per entry, fields separated by commas; the last field is the default flag, 1
        // here because this is the only broker kept.
        assertEquals("3,样本期货,样本期货总部,0571-00000003,1", saved());
    }

    @Test
    public void aDamagedSavedDirectoryGivesWayToTheBundledOne() throws Exception {
        // Malformed XML is committed under the key the directory reads, so the screen has to drop
        // it and show the bundled list.
        app.getSharedPreferences("trade_broker_save", 0).edit().putString("TradePhone", "<security></item>").commit();
        Activity brokers = open(SecurityActivity.class, null);
        assertEquals("C 测试期货|S 示例期货|Y 样本期货", rows((SosUniversalListView) brokers.findViewById(R.id.trade_broken_list)));
    }

    @Test
    public void letterBarJumpsToTheLettersGroupOrTheNextOne() throws Exception {
        Activity brokers = open(SecurityActivity.class, null);
        SosUniversalListView list = (SosUniversalListView) brokers.findViewById(R.id.trade_broken_list);
        LetterListView letters = (LetterListView) brokers.findViewById(R.id.trade_letter_list);
        touchLetter(letters, 'S');
        assertEquals(1, list.getSelectedItemPosition());
        // Worked case for the jump rule: a letter with no group selects the first group after it.
        touchLetter(letters, 'T'); // no company under T: the next group, Y
        assertEquals(2, list.getSelectedItemPosition());
        // A comes before every group, so the selection goes to the first group, C at position 0.
        touchLetter(letters, 'A');
        assertEquals(0, list.getSelectedItemPosition());
    }

    @Test
    public void searchKeyboardFiltersByInitialsDeletesClearsAndSaysWhenNothingMatches() throws Exception {
        Activity brokers = open(SecurityActivity.class, null);
        EditText box = (EditText) brokers.findViewById(R.id.searchTextView);
        ListView results = (ListView) brokers.findViewById(R.id.searchListView);
        View list = brokers.findViewById(R.id.trade_brokerlist_layout);
        // Tapping the box brings up the app's own letter keyboard rather than the system one.
        box.performClick();
        LinearLayout keyboard = (LinearLayout) brokers.findViewById(R.id.keyboardId);
        assertEquals(View.VISIBLE, keyboard.getVisibility());
        key(keyboard, "S");
        assertEquals("S", box.getText().toString());
        // While the box holds any text the grouped list is hidden and the result list takes its
        // place.
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(2, results.getAdapter().getCount()); // the initials of csqh and slqh hold an s
        key(keyboard, "L");
        assertEquals(1, results.getAdapter().getCount());
        assertEquals("示例期货", text(results.getAdapter().getView(0, null, results), R.id.title));
        // SLX matches no initials; the result list empties and a toast says so.
        key(keyboard, "X");
        assertEquals(0, results.getAdapter().getCount());
        assertEquals("无此券商信息", ShadowToast.getTextOfLatestToast());
        // 删除 removes only the last letter, so the SL matches come back.
        key(keyboard, "删除");
        assertEquals("SL", box.getText().toString());
        assertEquals(1, results.getAdapter().getCount());
        key(keyboard, "清空");
        assertEquals("", box.getText().toString());
        // An empty box brings the grouped list back.
        assertEquals(View.VISIBLE, list.getVisibility());
        key(keyboard, "隐藏");
        assertEquals(View.GONE, keyboard.getVisibility());
    }

    @Test
    public void myBrokersAreReorderedMadeDefaultRemovedAndKept() throws Exception {
        Activity brokers = open(SecurityActivity.class, null);
        SosUniversalListView list = (SosUniversalListView) brokers.findViewById(R.id.trade_broken_list);
        for (int row = 0; row < 3; row++) { // each company's first department, by its add button
            list.getChildAt(row).findViewById(R.id.tradeAction).performClick();
            AppHost.run(300);
            ViewGroup depts = (ViewGroup) list.getChildAt(row).findViewById(R.id.hexuntrade_dept_list);
            // The add button keeps the row's first department as one of my brokers without
            // dialling it.
            depts.getChildAt(0).findViewById(R.id.addStock).performClick();
            assertEquals("添加期货公司成功", ShadowToast.getTextOfLatestToast());
        }
        // Leaving the directory runs its onStop, so the three brokers are saved before the edit
        // screen reads them.
        leave(brokers);
        Activity mine = open(SecurityEditActivity.class, null);
        ListView rows = (ListView) mine.findViewById(R.id.myBrokerListView);
        // newest first; the first one added is the default
        assertEquals("样本期货|示例期货|测试期货", names(rows));
        // Dragging row 0 (样本期货) onto row 2 moves it to the end: 示例期货, 测试期货, 样本期货.
        drag(rows, 0, 2);
        assertEquals("示例期货|测试期货|样本期货", names(rows));
        // The flags follow the list order, so the default stays with 测试期货, the first one added,
        // now in the middle.
        assertEquals("0,1,0", defaults());
        // Choosing a radio moves the default: 样本期货 gets 1 and 测试期货 drops to 0, so exactly one
        // broker is marked.
        rows.getChildAt(2).findViewById(R.id.defaultRadio).performClick();
        assertEquals("0,0,1", defaults());
        // Edit mode shows each row's delete button; the run lets the change reach the rows.
        rows.getChildAt(0).findViewById(R.id.btnmystockedit).performClick();
        AppHost.run(300);
        assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.delbtn).getVisibility());
        // Deleting row 0 removes 示例期货, which was not the default, so the default stays with 样本期货.
        rows.getChildAt(0).findViewById(R.id.delbtn).performClick();
        AppHost.run(300);
        assertEquals("测试期货|样本期货", names(rows));
        leave(mine);
        // Two entries separated by a semicolon, in screen order, each ending with its default
        // flag: 0 for 测试期货, 1 for 样本期货.
        assertEquals("3,测试期货,测试期货大连营业部,0411-00000005,0;3,样本期货,样本期货总部,0571-00000003,1", saved());
        // read back as a new process would
        MyBrokerManager.clear();
        assertEquals(2, MyBrokerManager.readMyBrokerData(app).size());
        // The default call number comes from the default broker's department, 样本期货总部.
        assertEquals("0571-00000003", MyBrokerManager.getDefaultCallNumber());
    }

    @Test
    public void withNoBrokersTheEditScreenOffersTheDirectory() throws Exception {
        Activity mine = open(SecurityEditActivity.class, null);
        // @Before cleared the broker list, so the edit screen has nothing to show and hides its
        // list.
        assertEquals(View.GONE, mine.findViewById(R.id.myBrokerListView).getVisibility());
        // The empty-state view leads to the directory, started as the next screen.
        mine.findViewById(R.id.noBrokerView).performClick();
        assertTrue(AppHost.next() instanceof SecurityActivity);
    }

    @Test
    public void onlineEntrustmentOpensAnInstalledBrokerAppOrItsDownloadPageWhichDownloadsIt() throws Exception {
        // The request carries platform 2 and the title this screen shows.
        Activity trade = open(TradeActivity.class, entrust("2", "在线委托"));
        SosUniversalListView list = (SosUniversalListView) trade.findViewById(R.id.trade_broken_list);
        assertEquals("在线委托", text(trade.getWindow().getDecorView(), R.id.tradeTitle));
        // the brokers on the app platform (brokers.csv: type 2), grouped by their spelling
        assertEquals("H 华泰期货|Z 中信期货", rows(list));
        // Registering the package makes the app treat that broker's trade app as installed, so a
        // tap launches it instead of opening the download page.
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.htqh.trade";
        shadowOf(app.getPackageManager()).installPackage(installed);
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals("com.example.htqh.trade.MainActivity", launch.getComponent().getClassName());
        // Launching a broker's app also makes it one of my brokers, as first and default.
        assertEquals("1,501,华泰期货,com.example.htqh.trade,com.example.htqh.trade.MainActivity,1",
                MyBrokerManager.getMyBrokerList().get(0).toString());

        list.performItemClick(list.getChildAt(1), 1, 0); // 中信期货's app is not installed
        Activity down = AppHost.next();
        assertTrue(down instanceof TradeDownActivity);
        // The download page loads its text from the server, so it gets a longer run before it is
        // read.
        AppHost.run(2000);
        View page = down.getWindow().getDecorView();
        assertEquals("中信期货", text(page, R.id.brokerName));
        assertEquals("温馨提示：中信期货交易软件大小为10.2M，建议在WIFI环境下下载安装，首次登录请修改密码。", text(page, R.id.tradeDownStr));
        assertEquals("免责声明：交易有风险，入市需谨慎。", text(page, R.id.mzxyContent));
        ((CheckBox) down.findViewById(R.id.tradeCheckBtn)).setChecked(false);
        assertFalse(down.findViewById(R.id.downBrokerBtn).isEnabled());
        ((CheckBox) down.findViewById(R.id.tradeCheckBtn)).setChecked(true);
        // The download writes the package to a file, asks the system to install it with the
        // package-archive type and closes the page.
        down.findViewById(R.id.downBrokerBtn).performClick();
        AppHost.run(2000);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("zxqh.apk", apk.getName());
        // A file that exists but is empty would pass the name check, so its length is checked as
        // well.
        assertTrue(apk.length() > 0);
        assertTrue(down.isFinishing());
    }

    @Test
    public void webEntrustmentOpensTheBrokersPageAndTheSearchBoxFindsByNameOrSpelling() throws Exception {
        // Platform 0 lists the brokers that trade through a web page.
        Activity trade = open(TradeActivity.class, entrust("0", "网页委托"));
        SosUniversalListView list = (SosUniversalListView) trade.findViewById(R.id.trade_broken_list);
        assertEquals("H 华泰期货|Y 银河期货", rows(list));
        EditText search = (EditText) trade.findViewById(R.id.trade_search_ed);
        ListView found = (ListView) trade.findViewById(R.id.trade_search_list);
        // Two spelling letters are enough to match 银河期货, and the result list shows while the box
        // holds text.
        search.setText("yh");
        assertEquals(View.VISIBLE, found.getVisibility());
        assertEquals(1, found.getAdapter().getCount());
        // The Chinese name finds the same single broker.
        search.setText("银河");
        assertEquals(1, found.getAdapter().getCount());
        // A null view is enough here: the handler uses the position.
        found.performItemClick(null, 0, 0);
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://trade.example/yhqh/", web.getDataString());
        // Opening the page also keeps the broker, as the only and default one.
        assertEquals("2,银河期货,http://trade.example/yhqh/,1", MyBrokerManager.getMyBrokerList().get(0).toString());
        MyBrokerManager.saveMyBrokerData(app);                           // as the app saves at exit
        MyBrokerManager.clear();                                         // read back as a new process would
        MyBrokerManager.readMyBrokerData(app);
        assertEquals("银河期货", MyBrokerManager.getDefaultBrokerName());  // the first one added stays the default
        // Clearing the box brings back the grouped list.
        search.setText("");
        assertEquals(View.VISIBLE, trade.findViewById(R.id.trade_brokerlist_layout).getVisibility());
    }

    // ------------------------------------------------------------------ account book

    @Test
    public void accountBookListsPositionsOpensTheirDetailAndItsManagementAndCashScreens() throws Exception {
        // With no request the account book shows its bundled rows: a header at position 0 and
        // three positions.
        Activity book = open(AccountBookActivity.class, null);
        ListView positions = (ListView) book.findViewById(R.id.accountbookListView);
        assertEquals(4, positions.getAdapter().getCount());
        assertEquals("期货名称 多单浮动盈亏 空单浮动盈亏", cells(positions, 0, R.id.futuresname, R.id.duodanyingkui, R.id.kongdanyingkui));
        assertEquals("豆一1405 99999 123456", cells(positions, 1, R.id.futuresname, R.id.duodanyingkui, R.id.kongdanyingkui));
        assertEquals("白银1503 676767 9898780", cells(positions, 3, R.id.futuresname, R.id.duodanyingkui, R.id.kongdanyingkui));
        // Position 2 is the second position row, 黄金1409; the detail screen takes its name for the
        // title.
        positions.performItemClick(null, 2, 0);
        Activity detail = AppHost.next();
        assertTrue(detail instanceof AccountBookDetailActivity);
        assertEquals("黄金1409", text(detail.getWindow().getDecorView(), R.id.toptext));
        ListView deals = (ListView) detail.findViewById(R.id.accountbookListView);
        // Seven rows: the header and six deals, the last at position 6.
        assertEquals(7, deals.getAdapter().getCount());
        int[] cols = {R.id.xuhao, R.id.caozuotype, R.id.caozuo, R.id.shoushu, R.id.price, R.id.shouxufei};
        assertEquals("序号 类型 操作 手数 价格 手续费", cells(deals, 0, cols));
        assertEquals("1 空单 增仓 10 1500 30", cells(deals, 6, cols));

        book.findViewById(R.id.firstbtn).performClick(); // 管 理
        Activity manager = AppHost.next();
        assertTrue(manager instanceof AccountBookManagerActivity);
        View guide = manager.findViewById(R.id.guideFundLayout);
        if (guide.getVisibility() == View.VISIBLE) { // shown once, on the first visit
            guide.performClick();
        }
        assertEquals(View.VISIBLE, manager.findViewById(R.id.mainLayout).getVisibility());
        manager.findViewById(R.id.cash).performClick(); // 资金管理
        Activity cash = AppHost.next();
        assertTrue(cash instanceof CashManagerActivity);
        assertEquals("资金管理", text(cash.getWindow().getDecorView(), R.id.toptext));
        cash.findViewById(R.id.increasecashbtn).performClick(); // the handlers go no further than this
        cash.findViewById(R.id.reducecashbtn).performClick();
        assertFalse(cash.isFinishing());
    }

    @Test
    public void accountBookRowsShowSignedValuesColouredWithoutTheirSignAndTheHeaderRowOpensNothing() throws Exception {
        // The concrete type is needed to replace the rows through setAccountBookStrs.
        AccountBookActivity book = (AccountBookActivity) open(AccountBookActivity.class, null);
        ListView positions = (ListView) book.findViewById(R.id.accountbookListView);
        List<String[]> rows = new ArrayList<>();
        rows.add(new String[] {"铜1705", "+1200", "-350"});
        rows.add(new String[] {"铝1705", "0", "abc"});
        // The header row stays at position 0, so these two rows show at positions 1 and 2.
        book.setAccountBookStrs(rows);
        View up = positions.getAdapter().getView(1, null, positions);
        // The sign is dropped from the text and shown by the colour: +1200 shows 1200 in the rise
        // colour, -350 shows 350 in the fall colour.
        assertEquals("1200", text(up, R.id.duodanyingkui));
        assertEquals(ImageUtil.colorRise, ((TextView) up.findViewById(R.id.duodanyingkui)).getCurrentTextColor());
        assertEquals("350", text(up, R.id.kongdanyingkui));
        assertEquals(ImageUtil.colorFall, ((TextView) up.findViewById(R.id.kongdanyingkui)).getCurrentTextColor());
        View flat = positions.getAdapter().getView(2, null, positions);
        // Both 0 and a value that is not a number show as --.
        assertEquals("--", text(flat, R.id.duodanyingkui));
        assertEquals("--", text(flat, R.id.kongdanyingkui));
        positions.performItemClick(null, 0, 0);
        // The header row starts nothing, so no intent is recorded.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    // ------------------------------------------------------------------ helpers

    private final Map<Activity, ActivityController<? extends Activity>> screens = new HashMap<>();

    /**
     * setup() creates, starts and resumes the screen; the 1500 ms run lets its loading finish
     * before the caller reads views.
     */
    private Activity open(Class<? extends Activity> screen, ActivityRequestContext request) throws Exception {
        Intent intent = new Intent(app, screen);
        if (request != null) {
            // The screens read their request from this extra; without it they use their defaults.
            intent.putExtra("initRequest", request);
        }
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.put(controller.get(), controller);
        AppHost.run(1500);
        return controller.get();
    }

    /** Leaves a screen with the back key, through to its onStop. */
    private void leave(Activity screen) throws Exception {
        // The back key comes first so the screen's own back handling runs; the controller then
        // supplies the onPause and onStop that a key event alone does not.
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Only screens started by open() are in the map; for any other activity get returns null
        // and this throws.
        screens.get(screen).pause().stop();
        AppHost.run(300);
    }

    /** The request TradeHomeEventImpl's 在线委托 (platform 2) and 网页委托 (platform 0) buttons send. */
    private static ActivityRequestContext entrust(String platform, String name) {
        // The trade command, with the platform and the title the trade screen shows.
        ActivityRequestContext request = new ActivityRequestContext(R.string.COMMAND_TRADE_BROKER);
        request.setPlatformType(platform);
        request.setTradeTypeName(name);
        return request;
    }

    private String saved() {
        // Null when nothing has been saved yet.
        return app.getSharedPreferences("histroy_mybroker_save", 0).getString("histroy_myBroker", null);
    }

    /**
     * The default flag of each broker in list order, joined by commas, such as 0,1,0 for three
     * brokers with the middle one as default.
     */
    private static String defaults() {
        StringBuilder b = new StringBuilder();
        for (MyBroker broker : MyBrokerManager.getMyBrokerList()) {
            b.append(b.length() > 0 ? "," : "").append(broker.getIsDefault());
        }
        return b.toString();
    }

    /** Each shown row of a grouped broker list as "its group header (when it starts a group) and name". */
    private static String rows(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            View header = row.findViewById(R.id.hexuntrade_header);
            b.append(i > 0 ? "|" : "").append(header.getVisibility() == View.VISIBLE ? text(row, R.id.hexuntrade_header) + " " : "")
                    .append(text(row, R.id.hexuntrade_broken_name));
        }
        return b.toString();
    }

    private static String names(ListView list) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Reads each laid-out row's name view, joined with |, in screen order.
            b.append(i > 0 ? "|" : "").append(text(list.getChildAt(i), R.id.mystockname));
        }
        return b.toString();
    }

    /**
     * Builds a new row view from the adapter, so a row can be read even when it is not laid out;
     * cells are joined by single spaces, e.g. 豆一1405 99999 123456.
     */
    private static String cells(ListView list, int position, int... ids) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder b = new StringBuilder();
        for (int id : ids) {
            b.append(b.length() > 0 ? " " : "").append(text(row, id));
        }
        return b.toString();
    }

    private static String text(View in, int id) {
        // The view must be a TextView, or the cast throws.
        return ((TextView) in.findViewById(id)).getText().toString();
    }

    /** Taps the key of the search keyboard that carries the given text. */
    private static void key(LinearLayout keyboard, String label) throws Exception {
        // Looks through every row of the keyboard; every key in it has to be a Button, and the
        // first key whose text matches is clicked.
        for (int r = 0; r < keyboard.getChildCount(); r++) {
            ViewGroup row = (ViewGroup) keyboard.getChildAt(r);
            for (int k = 0; k < row.getChildCount(); k++) {
                Button key = (Button) row.getChildAt(k);
                if (key.getText().toString().equals(label)) {
                    key.performClick();
                    AppHost.run(300);
                    return;
                }
            }
        }
        // A missing label fails the test here instead of doing nothing.
        throw new AssertionError("no key " + label);
    }

    /** A finger put down on the letter bar at a letter, as its A-Z cells divide its height. */
    private static void touchLetter(LetterListView letters, char letter) throws Exception {
        // The bar is split into 26 equal cells and the touch lands in the middle of the letter's
        // cell: for S, index 18, y = height × 18.5 / 26.
        float y = letters.getHeight() * ((letter - 'A') + 0.5f) / 26;
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        letters.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
        AppHost.run(300);
    }

    /** Drags a row by its drag icon onto another row. */
    private static void drag(ListView list, int from, int to) throws Exception {
        // The drag starts on the row's drag icon, since the list picks up a row only from there.
        View icon = list.getChildAt(from).findViewById(R.id.icon);
        int[] at = new int[2];
        int[] origin = new int[2];
        icon.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        // Window positions are made relative to the list and the icon's centre is added, giving a
        // touch point in the list's own coordinates.
        float x = at[0] - origin[0] + icon.getWidth() / 2f;
        float y = at[1] - origin[1] + icon.getHeight() / 2f;
        View target = list.getChildAt(to);
        // getTop is already relative to the list, so the target's centre needs no offset.
        float y2 = target.getTop() + target.getHeight() / 2f;
        // Down, one move and up, 10 ms apart, drop the dragged row at the target's position.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x, y2, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y2, 0));
        AppHost.run(300);
    }
}
