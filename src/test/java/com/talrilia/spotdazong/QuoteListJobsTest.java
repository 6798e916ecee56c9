package com.talrilia.spotdazong;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.event.impl.GridEventImpl;
import com.talrilia.spotdazong.com.data.request.DataPackage;
import com.talrilia.spotdazong.data.resolver.DataResolveInterface;
import com.talrilia.spotdazong.data.resolver.factory.DataResolveInterfaceFactory;
import com.talrilia.spotdazong.network.Network;
import com.talrilia.ui.component.SlidableListItem;
import com.talrilia.ui.component.SlidableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Quote lists and rankings: the quotes home, index review, ranking tabs, world markets, recently viewed and
 * fund flow. The local server answers as of a fixed trading time (Monday 2017-05-15 10:30), so its values hold still.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteListJobsTest {
    private static final String NOW = "20170515103000";

    @Before
    public void fixTheServersClock() throws Exception {
        System.setProperty("stubserver.now", NOW);
        AppHost.serve();
    }

    @After
    public void freshProcessState() {
        System.clearProperty("stubserver.now");
        // the quotes home keeps its tab in a static that its onDestroy resets; the host here runs no onDestroy
        ReflectionHelpers.setStaticField(StockRankingHomeActivity.class, "tabIndex", -1);
    }

    // ---------------------------------------------------------------- market quotes home

    @Test
    public void quotesHomeListsAnExchangeGroupSortsByAHeaderAndOpensARowsChart() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        // the spot tab shows first: the server's spot block in its own order
        assertEquals(List.of("白银", "铜", "镍"), names(quotes));
        openGroup(quotes, R.id.shangqisuo, 0);                  // 上期所 → 上期所全部
        assertEquals("上期所全部", ((TextView) quotes.findViewById(R.id.toptext)).getText().toString());
        // sorted by price, largest first, each row with the server's price, change and open
        assertEquals(List.of("沪铜", "沪金"), names(quotes));
        List<String> cu = cells(rows(quotes).getChildAt(0));
        assertEquals(List.of("沪铜", "CU1705", price("shfe3CU1705", "price"), price("shfe3CU1705", "updown")),
                cu.subList(0, 4));
        assertEquals(String.valueOf(quote("shfe3CU1705", "volume")), cu.get(9));
        assertEquals(price("shfe3CU1705", "open"), cu.get(10));
        quotes.subAdapter.price.performClick();               // the sorted column (price) again: smallest first
        AppHost.run(1500);
        assertEquals(List.of("沪金", "沪铜"), names(quotes));
        quotes.subAdapter.price.performClick();
        AppHost.run(1500);
        assertEquals(List.of("沪铜", "沪金"), names(quotes));
        ListView rows = rows(quotes);
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        assertEquals("shfe2AU1706", chart.getInnerCode());
        assertEquals("AU1706", chart.getStockCode());
        assertEquals("沪金", chart.getStockName());
    }

    @Test
    public void aNewColumnSortsLargestFirstAndTappingItAgainSmallestFirst() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        openGroup(quotes, R.id.shangqisuo, 0);
        long auVolume = quote("shfe2AU1706", "volume"), cuVolume = quote("shfe3CU1705", "volume");
        List<String> largestFirst = auVolume > cuVolume ? List.of("沪金", "沪铜") : List.of("沪铜", "沪金");
        quotes.subAdapter.vol.performClick();                // 成交量: a new column starts with the largest
        AppHost.run(1500);
        assertEquals(largestFirst, names(quotes));
        assertEquals(R.drawable.arrow_rfall, background(quotes.subAdapter.arrowvol));
        quotes.subAdapter.vol.performClick();
        AppHost.run(1500);
        assertEquals(List.of(largestFirst.get(1), largestFirst.get(0)), names(quotes));
        assertEquals(R.drawable.arrow_grise, background(quotes.subAdapter.arrowvol));
        // on the spot tab, which the server lists in its own order, a header does not sort
        quotes.findViewById(R.id.bohaixianhuo).performClick();
        AppHost.run(1500);
        quotes.gridlistAdapter.vol.performClick();
        AppHost.run(1500);
        assertEquals(List.of("白银", "铜", "镍"), names(quotes));
    }

    @Test
    public void theArrowsStepThroughAnExchangesGroupsAndWrapAround() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        openGroup(quotes, R.id.shangqisuo, 0);
        TextView title = (TextView) quotes.findViewById(R.id.toptext);
        quotes.findViewById(R.id.stockRight).performClick();   // 上期所全部 → 铜
        AppHost.run(1500);
        assertEquals("铜", title.getText().toString());
        assertEquals(List.of("沪铜"), names(quotes));
        quotes.findViewById(R.id.stockLeft).performClick();
        AppHost.run(1500);
        quotes.findViewById(R.id.stockLeft).performClick();    // before the first group comes the last
        AppHost.run(1500);
        assertEquals("热轧卷板", title.getText().toString());
        // a group the server has no contracts for shows the retry view; tapping it asks again
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.errorLayout).getVisibility());
        quotes.findViewById(R.id.errorLayout).performClick();
        AppHost.run(1500);
        assertEquals(View.VISIBLE, quotes.findViewById(R.id.errorLayout).getVisibility());
        quotes.findViewById(R.id.stockRight).performClick();
        AppHost.run(1500);
        assertEquals("上期所全部", title.getText().toString());
        assertEquals(View.GONE, quotes.findViewById(R.id.errorLayout).getVisibility());
        assertEquals(List.of("沪铜", "沪金"), names(quotes));
    }

    @Test
    public void indexFuturesShowOneDecimalOfTheirPriceWeightAndChangesKeepTheirSign() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        openGroup(quotes, R.id.zhongjinsuo, 0);               // 中金所 → 沪深300股指: price weight 1000
        List<String> row = cells(rows(quotes).getChildAt(0));
        assertEquals("IF1706", row.get(1));
        assertEquals(String.format(Locale.ROOT, "%.1f", quote("CFFEXIF1706", "price") / 1000.0), row.get(2));
        long updown = quote("CFFEXIF1706", "updown");
        assertEquals(String.format(Locale.ROOT, "%.1f", updown / 1000.0), row.get(3));
        // the change in percent comes in hundredths
        assertEquals(String.format(Locale.ROOT, "%.2f", quote("CFFEXIF1706", "updownrate") / 100.0), row.get(4));
        // spot rows: price weight 100, two decimals
        quotes.findViewById(R.id.bohaixianhuo).performClick();
        AppHost.run(1500);
        assertEquals(price("BOCEAG", "price"), cells(rows(quotes).getChildAt(0)).get(2));
    }

    @Test
    public void goldTabsListTheServersMetalQuotes() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        quotes.findViewById(R.id.shhuangjin).performClick();   // 上海黄金
        AppHost.run(1500);
        String metal = AppHost.get("/hq/metal.php?pid=1");
        List<String> au = cells(rows(quotes).getChildAt(0));
        assertEquals("Au(T+D)", au.get(0));
        assertEquals(field(metal, "fld_new", 0), au.get(1));
        assertEquals("Ag(T+D)", names(quotes).get(1));
        quotes.findViewById(R.id.gjgjinshu).performClick();    // 国际贵金属: unit, name, buy and sell
        AppHost.run(1500);
        String world = AppHost.get("/hq/metal.php?pid=7");
        assertEquals(List.of("伦敦金", "美元/盎司", field(world, "fld_buy", 0), field(world, "fld_sell", 0)),
                cells(rows(quotes).getChildAt(0)).subList(0, 4));
        quotes.findViewById(R.id.zihuangjin).performClick();   // 纸黄金: the bank's price, bid and ask
        AppHost.run(1500);
        String paper = AppHost.get("/hq/metal.php?pid=2");
        assertEquals(List.of("人民币账户黄金", field(paper, "NewPrice", 0), field(paper, "BidPrice", 0),
                field(paper, "AskPrice", 0)), cells(rows(quotes).getChildAt(0)).subList(0, 4));
        // a gold row opens no chart
        rows(quotes).performItemClick(rows(quotes).getChildAt(0), 0, 0);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void theListFollowsTheServerWhileItShowsAndStopsAskingWhenItDoesNot() throws Exception {
        home().findViewById(R.id.shishihangqing_Linear).performClick();
        ActivityController<StockRankingHomeActivity> screen = Robolectric.buildActivity(StockRankingHomeActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StockRankingHomeActivity quotes = screen.get();
        AppHost.run(1500);
        openGroup(quotes, R.id.shangqisuo, 1);                // 铜
        String at1030 = price("shfe3CU1705", "price");
        assertEquals(at1030, cells(rows(quotes).getChildAt(0)).get(2));
        System.setProperty("stubserver.now", "20170515140000");
        String at1400 = price("shfe3CU1705", "price");
        assertNotEquals(at1030, at1400);
        AppHost.run(7000);                                    // the service asks again every 5 s
        assertEquals(at1400, cells(rows(quotes).getChildAt(0)).get(2));
        screen.pause();                                       // another screen in front: no more asking
        System.setProperty("stubserver.now", "20170515143000");
        String at1430 = price("shfe3CU1705", "price");
        assertNotEquals(at1400, at1430);
        AppHost.run(7000);
        assertEquals(at1400, cells(rows(quotes).getChildAt(0)).get(2));
        screen.resume();
        AppHost.run(7000);
        assertEquals(at1430, cells(rows(quotes).getChildAt(0)).get(2));
    }

    @Test
    public void draggingTheHeaderScrollsTheColumnsOfEveryRow() throws Exception {
        StockRankingHomeActivity quotes = quotesHome();
        openGroup(quotes, R.id.shangqisuo, 0);
        SlidableListView list = (SlidableListView) quotes.findViewById(R.id.sublist);
        long t = SystemClock.uptimeMillis();
        for (float[] e : new float[][] {{MotionEvent.ACTION_DOWN, 300}, {MotionEvent.ACTION_MOVE, 200},
                {MotionEvent.ACTION_MOVE, 100}, {MotionEvent.ACTION_UP, 100}}) {
            list.mHeaderItem.dispatchTouchEvent(MotionEvent.obtain(t, t += 50, (int) e[0], e[1], 20, 0));
        }
        AppHost.run(1000);                                    // a quick drag goes on a little, then stops at an end
        int columns = list.mHeaderItem.getScrollableView().getScrollX();
        assertTrue(columns >= 200);
        ListView rows = rows(quotes);
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals(columns, ((SlidableListItem) rows.getChildAt(i)).getScrollableView().getScrollX());
        }
        // back to the exchange's groups: a group opened from there starts again at the first column
        quotes.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppHost.run(300);
        ListView groups = (ListView) quotes.findViewById(R.id.homelist);
        groups.performItemClick(groups.getChildAt(1), 1, 1);
        AppHost.run(1500);
        assertEquals(0, list.mHeaderItem.getScrollableView().getScrollX());
        assertEquals(List.of("沪铜"), names(quotes));
    }

    @Test
    public void pagingAsksForTheRowsAroundTheVisibleOnesWithinTheLoadedCount() {
        StockRankingHomeActivity.initListViewItem();           // the first page: 30 rows
        assertEquals(0, StockRankingHomeActivity.setFirstRefreshItem(5));
        assertEquals(15, StockRankingHomeActivity.setFirstRefreshItem(25));
        assertEquals(25, StockRankingHomeActivity.setLastRefreshItem(15));   // ten more,
        assertEquals(29, StockRankingHomeActivity.setLastRefreshItem(29));   // up to the last loaded row
        StockRankingHomeActivity.totalItemCountNow = 60;
        StockRankingHomeActivity.firstItem = 25;
        StockRankingHomeActivity.ItemCount = 10;
        assertEquals(31, StockRankingHomeActivity.getRequestNumber());       // rows 15..45
        StockRankingHomeActivity.firstItem = 50;
        assertEquals(20, StockRankingHomeActivity.getRequestNumber());       // rows 40..59
        StockRankingHomeActivity.initListViewItem();
    }

    // ---------------------------------------------------------------- index review

    @Test
    public void indexReviewListsTheMainContractsAndARowOpensItsIndexChart() throws Exception {
        MarketActivity review = (MarketActivity) fromGrid(1);   // 大盘复盘
        AppHost.run(1500);
        ListView list = (ListView) review.findViewById(R.id.marketlist);
        // one row per contract the app names (Utility.DPFX_INNERCODES), in that order; the server knows two
        assertEquals(Utility.DPFX_INNERCODES.split(",").length, list.getCount());
        int cu = java.util.Arrays.asList(Utility.DPFX_INNERCODES.split(",")).indexOf("shfeCUL3");
        List<String> row = cells(list.getAdapter().getView(cu, null, list));
        assertEquals(List.of("沪铜连三", "CUL3", price("shfeCUL3", "price")), row.subList(0, 3));
        // a header tap asks again and marks the direction
        review.findViewById(R.id.price).performClick();
        AppHost.run(1500);
        assertEquals(View.VISIBLE, review.findViewById(R.id.arrowprice).getVisibility());
        assertEquals(R.drawable.arrow_grise, background(review.findViewById(R.id.arrowprice)));
        assertEquals(Utility.DPFX_INNERCODES.split(",").length, list.getCount());
        List<TextView> column = review.marketadapter.getTextList(0);      // the rows were bound again: each cell is listed once
        assertEquals(new HashSet<>(column).size(), column.size());
        list.performItemClick(null, cu, cu);
        ActivityRequestContext chart = started(DPRTImageActivity.class);   // these codes are the market's indices
        assertEquals("shfeCUL3", chart.getInnerCode());
        assertEquals("沪铜连三", chart.getStockName());
        assertEquals(R.string.COMMAND_LAYOUT_RT_ZS, chart.getRequestID());
    }

    // ---------------------------------------------------------------- ranking tab host

    @Test
    public void rankingTabsListTheirBlockSortByPriceAndOpenARowsChart() throws Exception {
        // nothing in the app opens it: started as its opener would, with the first tab's page (as onTabChange asks)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StockRankingActivity.class);
        ActivityRequestContext firstPage = SystemRequestCommand.getMultiSnapShotRequestContext(
                R.string.COMMAND_LAYOUT_ZDPH, 431, 14, 1, 0, 30);
        firstPage.setNeedRefresh(true);
        intent.putExtra("initRequest", firstPage);
        home();
        StockRankingActivity ranking = (StockRankingActivity) AppHost.start(intent);
        AppHost.run(1500);
        assertEquals(List.of("豆粕"), names(ranking.stockrankinglist_hsa));
        TabHost tabs = (TabHost) ranking.findViewById(R.id.tabhost);
        tabs.setCurrentTab(3);           // 中小, block 447 (what a tap on the tab does; the host draws no tab views)
        AppHost.run(1500);
        ListView list = ranking.stockrankinglist_zx;
        assertEquals(1, list.getCount());
        List<String> row = cells(list.getChildAt(0));
        assertEquals(List.of("豆粕", "M1705", price("dceM1705", "price")), row.subList(0, 3));
        ranking.findViewById(R.id.price).performClick();                  // sort by price, the other way
        AppHost.run(1500);
        assertEquals(R.drawable.arrow_grise, background(ranking.findViewById(R.id.arrowprice)));
        assertEquals(1, list.getCount());
        tabs.setCurrentTab(0);                                             // 沪深A: block 431
        AppHost.run(1500);
        list = ranking.stockrankinglist_hsa;
        assertEquals(List.of("豆粕"), names(list));
        list.performItemClick(list.getChildAt(0), 0, 0);
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        assertEquals("dceM1705", chart.getInnerCode());
        assertEquals("M1705", chart.getStockCode());
    }

    // ---------------------------------------------------------------- world markets

    @Test
    public void worldMarketsListTheMarketsAndOneOpensItsPage() throws Exception {
        WorldMarketActivity world = (WorldMarketActivity) fromGrid(4);    // 世界商品
        ListView markets = (ListView) world.findViewById(R.id.worldmarketlist);
        String[] names = RuntimeEnvironment.getApplication().getString(R.string.zhijiage_future_list).split(",");
        assertEquals(names.length, markets.getCount());
        assertEquals(names[1], cells(markets.getChildAt(1)).get(0));
        markets.performItemClick(markets.getChildAt(1), 1, 1);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WorldMarketContentActivity.class.getName(), intent.getComponent().getClassName());
        Activity page = AppHost.start(intent);
        WebView web = (WebView) page.findViewById(R.id.newscontentwebview);
        assertEquals(Utility.getWorldMarketUrl("4"), shadowOf(web).getLastLoadedUrl());   // row 1 is market 4
    }

    // ---------------------------------------------------------------- recently browsed

    @Test
    public void recentlyBrowsedListsTheGivenInstrumentsAndARowOpensItsChart() throws Exception {
        // the app records no viewed instruments (its grid cell asks with none): started with two instruments' keys
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewBrowseActivity.class);
        intent.putExtra("initRequest", SystemRequestCommand.getMultiSnapShotRequestContext(
                R.string.COMMAND_LAYOUT_ZJLL, "czceSR705,shfe3CU1705", 0, 1));
        home();
        NewBrowseActivity browse = (NewBrowseActivity) AppHost.start(intent);
        AppHost.run(1500);
        ListView rows = find((ViewGroup) browse.findViewById(R.id.marketlist), ListView.class);
        assertEquals(List.of("白糖", "SR705", price("czceSR705", "price")), cells(rows.getChildAt(0)).subList(0, 3));
        assertEquals(List.of("沪铜", "CU1705", price("shfe3CU1705", "price")), cells(rows.getChildAt(1)).subList(0, 3));
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        assertEquals("shfe3CU1705", chart.getInnerCode());
        assertEquals("沪铜", chart.getStockName());
    }

    // ---------------------------------------------------------------- fund flow

    @Test
    public void fundFlowRanksTheServersFlowsAndARowOpensItsChart() throws Exception {
        FundFlowActivity flow = (FundFlowActivity) fromGrid(5);            // 资金动向
        ListView menu = (ListView) flow.findViewById(R.id.fundflowlist);
        assertEquals(6, menu.getCount());
        menu.performItemClick(menu.getChildAt(0), 0, 0);                  // 资金净流入
        AppHost.run(1500);
        String xml = AppHost.get("/stock/vol.php?vt=1&rt=1&p=1&c=30");
        List<String> first = cells(rows(flow).getChildAt(0));
        assertEquals(List.of("1", tag(xml, "name", 0), tag(xml, "flow", 0), tag(xml, "rate", 0)), first.subList(0, 4));
        assertEquals(tag(xml, "name", 1), cells(rows(flow).getChildAt(1)).get(1));
        rows(flow).performItemClick(rows(flow).getChildAt(0), 0, 0);
        ActivityRequestContext chart = started(StockRTImageActivity.class);
        assertEquals(tag(xml, "symbol", 0), chart.getInnerCode());
        assertEquals(tag(xml, "name", 0), chart.getStockName());
    }

    @Test
    public void fundFlowDetailPageShowsTheTypesPage() throws Exception {
        // nothing in the app opens it: started with the request its code reads (getFundFlowRequestContext)
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundFlowContentActivity.class);
        intent.putExtra("initRequest", SystemRequestCommand.getFundFlowRequestContext(
                R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, "hyzj"));
        home();
        Activity page = AppHost.start(intent);
        WebView web = (WebView) page.findViewById(R.id.newscontentwebview);
        assertEquals(Utility.getFundFlowUrl("hyzj"), shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void fundFlowIndustryRankingListsTheServersBlocks() throws Exception {
        FundFlowActivity flow = (FundFlowActivity) fromGrid(5);
        flow.findViewById(R.id.bussinesBtn).performClick();              // 行业排序
        AppHost.run(300);
        ListView menu = (ListView) flow.findViewById(R.id.fundflowlist);
        assertEquals(4, menu.getCount());
        assertEquals("行业资金净流出", cells(menu.getChildAt(1)).get(0));
        menu.performItemClick(menu.getChildAt(1), 1, 1);                  // outflow: the smallest flow first
        AppHost.run(1500);
        String xml = AppHost.get("/stock/vol.php?vt=4&rt=2&p=1&c=30");
        assertEquals(List.of("1", tag(xml, "name", 0), tag(xml, "flow", 0)), cells(rows(flow).getChildAt(0)).subList(0, 3));
        assertEquals("行业资金净流出", ((TextView) flow.findViewById(R.id.toptext)).getText().toString());
    }

    // ---------------------------------------------------------------- world and exchange-rate lists

    @Test
    public void worldListsShowTheirPriceWeightsDecimalsAndTheNoValueMarkAsDashes() throws Exception {
        Activity host = fromGrid(4);
        // exchange rates: price weight 10000; the dollar index has no bid or ask, which the server marks 2147483648
        List<?> rates = fetch(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_WAIHUI, "", 0, 0));
        ForeignExchangeListAdapter forex = new ForeignExchangeListAdapter(host, rates, null);
        SlidableListView forexList = new SlidableListView(host);
        forexList.setAdapter(forex);
        forex.setSlidableListView(forexList);
        List<String> usdx = cells(forex.getView(0, null, forexList));
        assertEquals("美元指数", usdx.get(0));
        assertEquals("100.3010", usdx.get(2));
        assertEquals(2, java.util.Collections.frequency(usdx, "--"));            // bid and ask
        List<String> eur = cells(forex.getView(1, null, forexList));
        assertEquals("欧元美元", eur.get(0));
        assertEquals(0, java.util.Collections.frequency(eur, "--"));
        assertTrue(eur.contains("1.0711") && eur.contains("1.0713"));              // bid and ask
        // world indices: price weight 100, the change signed, the time of the last quote
        List<?> indices = fetch(SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_QUANQIUGUZHI, "", 0, 0));
        WorldMarketListAdapter world = new WorldMarketListAdapter(host, indices);
        SlidableListView worldList = new SlidableListView(host);
        worldList.setAdapter(world);
        world.setSlidableListView(worldList);
        List<String> bovespa = cells(world.getView(0, null, worldList));
        // the name cut to Utility.stockNameSubLength; price, change in percent, change, high, low, time
        assertEquals(List.of("巴西BO..", "64402.77", "0.30", "192.42", "64655.90", "63890.41", "17:05:00"), bovespa);
        List<String> rts = cells(world.getView(5, null, worldList));
        assertEquals("-7.33", rts.get(3));
    }

    // ---------------------------------------------------------------- helpers

    /** Starts the app from its launcher intent and runs it to the home screen. */
    private static MainActivity home() throws Exception {
        AppHost.launch();
        MainActivity home = AppHost.until(MainActivity.class);
        if (home == null) { // a first run shows the guide first
            AppHost.launch();
            home = AppHost.until(MainActivity.class);
        }
        return home;
    }

    /** Starts the app and taps the home screen's 即时行情 tile. */
    private static StockRankingHomeActivity quotesHome() throws Exception {
        home().findViewById(R.id.shishihangqing_Linear).performClick();
        StockRankingHomeActivity quotes = AppHost.until(StockRankingHomeActivity.class);
        AppHost.run(1500);
        return quotes;
    }

    /**
     * Opens the watch list from the home tile and calls its handler's onClickGrid for a cell, as a grid would: no view
     * in the app calls it (the first commit has no grid layout for it), so this is how its screens are reached.
     */
    private static Activity fromGrid(int cell) throws Exception {
        home().findViewById(R.id.zixuan_main_Linear).performClick();
        GridActivity grid = AppHost.until(GridActivity.class);
        java.util.HashMap<String, Object> param = new java.util.HashMap<>();
        param.put("activity", grid);
        param.put("position", String.valueOf(cell));
        ((GridEventImpl) grid.getEventHandlerInterface()).onClickGrid(null, param);
        Activity screen = AppHost.next();
        AppHost.run(1500);
        return screen;
    }

    /** Sends a request through the app's own request package, network and parser, and returns the rows. */
    private static List<?> fetch(ActivityRequestContext request) throws Exception {
        DataResolveInterface resolver = (DataResolveInterface) DataResolveInterfaceFactory.getConverterInterface();
        DataPackage pack = resolver.getRequestPackage(request);
        Network.processPackage(pack);
        return resolver.getData(pack);
    }

    /** The text of the n-th element of a name in an XML reply. */
    private static String tag(String xml, String name, int n) {
        String[] parts = xml.split("<" + name + ">");
        return parts[n + 1].substring(0, parts[n + 1].indexOf("</" + name + ">"));
    }

    /** Taps an exchange tab, then a contract group of its menu. */
    private static void openGroup(StockRankingHomeActivity quotes, int tab, int group) throws Exception {
        quotes.findViewById(tab).performClick();
        AppHost.run(300);
        ListView groups = (ListView) quotes.findViewById(R.id.homelist);
        groups.performItemClick(groups.getChildAt(group), group, group);
        AppHost.run(1500);
    }

    /** The drawable resource a view's background was made from. */
    private static int background(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The value of a field in the n-th object of a JSON array reply. */
    private static String field(String json, String name, int n) throws Exception {
        return new org.json.JSONArray(json).getJSONObject(n).getString(name);
    }

    /** The request of the activity of the given class that the app asked to start last. */
    private static ActivityRequestContext started(Class<? extends Activity> cls) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return (ActivityRequestContext) intent.getSerializableExtra("initRequest");
    }

    /** The rows of a column-scrolling list (the ListView inside a SlidableListView). */
    private static ListView rows(Activity screen) {
        return find((ViewGroup) screen.findViewById(R.id.sublist), ListView.class);
    }

    /** The first cell (the name) of each row shown. */
    private static List<String> names(Activity screen) {
        return names(rows(screen));
    }

    private static List<String> names(ListView rows) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            names.add(cells(rows.getChildAt(i)).get(0));
        }
        return names;
    }

    private static <T extends View> T find(ViewGroup group, Class<T> cls) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (cls.isInstance(child)) {
                return cls.cast(child);
            }
            if (child instanceof ViewGroup) {
                T found = find((ViewGroup) child, cls);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts a row shows, in order (visible text views only). */
    private static List<String> cells(View view) {
        List<String> cells = new ArrayList<>();
        collect(view, cells);
        return cells;
    }

    private static void collect(View view, List<String> cells) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            if (((TextView) view).getText().length() > 0) {
                cells.add(((TextView) view).getText().toString());
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), cells);
            }
        }
    }

    /** A column of one instrument as the local server quotes it (the integer it sends, price x price weight 100). */
    private static long quote(String key, String column) throws Exception {
        String reply = AppHost.get("/shf/quotelist?code=" + key + "&column=" + column);   // ({"Data":[["value"]]});
        return Long.parseLong(reply.replaceAll("(?s).*\\[\\[\"(-?[0-9]+)\".*", "$1"));
    }

    /** A price column as the lists show it: two decimals (a change keeps its sign). */
    private static String price(String key, String column) throws Exception {
        return String.format(Locale.ROOT, "%.2f", quote(key, column) / 100.0);
    }

}
