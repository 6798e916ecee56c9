/*
 * Starts every activity that the app's package info lists under Robolectric, each with the extras
 * its real openers supply. Failures are collected instead of stopping at the first one.
 * AppHost.serve and AppHost.launch run once before the loop, so each screen starts with whatever
 * static state the launch leaves behind. For each screen, extras builds the Bundle from the
 * class's simple name, and missingViews inspects the started activity, returning a reason string
 * or null. All reasons are joined into one assertion message, so a single run reports every broken
 * screen.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.talrilia.spotdazong.activity.basic.ActivityRequestContext;
import com.talrilia.spotdazong.activity.basic.SystemBasicActivity;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertTrue;

/**
 * Every activity the manifest declares (the payment plugin's aside) opens from its
 * own intent, after Splash has run as it does in the app, to onResume without an exception and with its layout's
 * views found.
 */
@RunWith(RobolectricTestRunner.class)
public class EveryScreenOpensTest {

    @Test
    public void everyScreenOpens() throws Exception {
        AppHost.serve();
        AppHost.launch();
        Context app = RuntimeEnvironment.getApplication();
        // GET_ACTIVITIES is what makes the returned PackageInfo carry the activities array;
        // without the flag that array is null.
        ActivityInfo[] declared = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
        List<String> failures = new ArrayList<>();
        for (ActivityInfo info : declared) {
            // Activities under this package prefix are the payment plugin's, which the class
            // comment sets aside.
            if (info.name.startsWith("com.unionpay.")) {
                continue;
            }
            if (info.name.endsWith(".wxapi.WXEntryActivity")) {
                continue; // the messenger's entry has no screen: it hands the messenger's request on and closes
            }
            try {
                // The simple name after the last dot is the key for extras; for example,
                // "com.talrilia.spotdazong.KLImageActivity" becomes "KLImageActivity". Two classes
                // in different packages with the same simple name would get the same extras.
                Activity screen = AppHost.start(new Intent().setClassName(app, info.name)
                        .putExtras(extras(info.name.substring(info.name.lastIndexOf('.') + 1))));
                String missing = missingViews(screen);
                if (missing != null) {
                    failures.add(info.name + ": " + missing);
                }
            } catch (Throwable e) {
                // The failure entry keeps only the throwable's toString, so the full trace goes to
                // the output to show where it was thrown.
                e.printStackTrace();
                failures.add(info.name + ": " + e);
            }
        }
        // The count leads the message and each failure follows on its own line; the assertion
        // fails only after every declared screen has been tried.
        assertTrue(failures.size() + " screens did not open:\n" + String.join("\n", failures), failures.isEmpty());
    }

    /** The shared menu and top bar buttons, which every SystemMenuBasicActivity inherits in its click list. */
    private static final List<String> SHARED = List.of("btnzx", "btnpm", "btnzj", "btnyb", "btnmore", "back", "search");

    /**
     * SystemBasicActivity.onCreate catches what its try block throws, and that block puts "activity" into
     * viewHashMapObj after all its other steps (but hiding "back" on a few screens): the key is there only if the
     * layout was set, every view its view-list strings name was found, the intent was read, the views were set up and
     * the click listeners were set. The click list is
     * checked too, as SetViewOnClickAndTouchListenerUtils stops quietly at the first name that is not a view. SHARED
     * names are left out of that check: screens without the menu or top bar (isshowpmd 3 and 4) leave them out of
     * their layout on purpose and set their own listeners, and a screen that shows them has them checked through
     * menucommon_layout/topbarcommon_layout already.
     */
    private static String missingViews(Activity screen) throws Exception {
        // A screen that called finish() during start-up fails even if it had set a layout, so this
        // check comes before the others.
        if (screen.isFinishing()) {
            return "closed itself";
        }
        // android.R.id.content is the frame that setContentView fills, so no children means no
        // layout was ever set.
        if (((ViewGroup) screen.findViewById(android.R.id.content)).getChildCount() == 0) {
            return "no content view";
        }
        // Activities outside SystemBasicActivity's hierarchy pass with only the two checks above.
        if (!(screen instanceof SystemBasicActivity)) {
            return null;
        }
        // The field is looked up on SystemBasicActivity itself rather than on screen.getClass(),
        // because getDeclaredField does not search superclasses and the field is declared there.
        Field field = SystemBasicActivity.class.getDeclaredField("viewHashMapObj");
        field.setAccessible(true);
        Map<?, ?> views = (Map<?, ?>) field.get(screen);
        // A null map is treated the same as a missing "activity" key: the try block in onCreate
        // did not reach its end.
        if (views == null || !views.containsKey("activity")) {
            return "onCreate stopped (see the stack trace above)";
        }
        // The click list is one comma-separated string; for example, "btnzx,back,kline" leaves
        // only "kline" to be checked here.
        String clicks = ((SystemBasicActivity) screen).SetViewOnClickListener();
        List<String> notViews = new ArrayList<>();
        // A null click list counts as empty, so the screen passes.
        for (String name : clicks == null ? Collections.<String>emptyList() : List.of(clicks.split(","))) {
            // Empty names come from leading or doubled commas and are skipped. A name missing from
            // the map gives null, which also fails the instanceof test and is reported.
            if (!name.isEmpty() && !SHARED.contains(name) && !(views.get(name) instanceof View)) {
                notViews.add(name);
            }
        }
        return notViews.isEmpty() ? null : "click list names no view " + notViews;
    }

    /** The extras each screen's code reads, as the screens that open it put them. */
    private static Bundle extras(String screen) {
        // A new Bundle is built for each screen, so one screen's extras never carry over to the
        // next.
        Bundle b = new Bundle();
        ActivityRequestContext request = null;
        // These are the default instrument arguments that most cases below share; cases that need
        // a different instrument pass literals instead.
        String inner = "shfe3CU1705", code = "CU1705", name = "沪铜", mark = "1";
        // Screens with no case here get no "initRequest", but they still get all the string extras
        // below.
        switch (screen) {
            case "DPRTImageActivity": case "WxDPRTImageActivity":
                request = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_ZS,
                        "2318", "000001", "上证指数", "3");
                break;
            case "StockRTImageActivity": case "WxStockRTImageActivity":
                request = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_RT_QUOTE,
                        inner, code, name, mark);
                break;
            case "KLImageActivity":
                request = SystemRequestCommand.getTimeContentRequestContext(R.string.COMMAND_LAYOUT_KLINE,
                        inner, code, name, mark);
                break;
            case "DetailActivity": case "PriceActivity": case "JYDetailActivityWeb":
                request = SystemRequestCommand.getDetailRequestContext(R.string.COMMAND_LAYOUT_PRICE,
                        inner, code, name, mark);
                break;
            case "SingleGoodsF10Activity": // a fund's F10 (marks 6 to 8)
                request = SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10,
                        "510050", "510050", "上证50ETF", "6");
                break;
            case "F10Activity": case "SingleGoodsNewsActivity": case "SingleGoodsChiCangActivity":
            case "StockChengFenActivity":
                // the index whose component stocks StockChengFenActivity lists, as the chart screens leave it
                Utility.loginBlogStockInnerCode = "2318";
                Utility.loginBlogStockCode = "000001";
                Utility.loginBlogStockName = "上证指数";
                // This overload takes a trailing argument, 1, that the fund case above does not
                // pass.
                request = SystemRequestCommand.getF10RequestContext(R.string.COMMAND_LAYOUT_F10,
                        inner, code, name, mark, 1);
                break;
            case "BlogActivity":
                request = SystemRequestCommand.getBlogRequestContext(R.string.COMMAND_BLOG, code, inner, name, mark);
                break;
            case "MarketActivity":
                request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZLHY,
                        Utility.DPFX_INNERCODES, 0, 1);
                break;
            case "NewBrowseActivity":
                request = SystemRequestCommand.getMultiSnapShotRequestContext(R.string.COMMAND_LAYOUT_ZJLL,
                        inner, 0, 1);
                break;
            case "NewsContentActivity":
                request = SystemRequestCommand.getNewsContentRequestContext(R.string.COMMAND_LAYOUT_NEWSCONTENT,
                        "news", "2017-03-01", "1", mark);
                break;
            case "NewsInfoContentActivity": case "MystockInfoContentActivity": case "SingleGoodsNewsContentActivity":
            case "ReportContentActivity":
                // Of these four screens, only ReportContentActivity starts with "Report", so only
                // it gets the report command.
                request = SystemRequestCommand.getNewsContentRequestContext(screen.startsWith("Report")
                        ? R.string.COMMAND_LAYOUT_REPORTCONTENT : R.string.COMMAND_STOCK_NEWSCONTENT, "1");
                // A one-id list with index 0 makes the current position point at its only entry.
                // The list is an ArrayList, which is modifiable and Serializable like the request
                // that carries it.
                request.setNewsIdList(new ArrayList<>(List.of("1")));
                request.setNewsIndex(0);
                break;
            case "FundFlowContentActivity":
                request = SystemRequestCommand.getFundFlowRequestContext(R.string.COMMAND_LAYOUT_FUNDFLOWCONTENT, "zjlx");
                break;
            case "WorldMarketContentActivity":
                request = SystemRequestCommand.getWorldMarketRequestContext(R.string.COMMAND_LAYOUT_WAIPAN, "1");
                break;
            case "TradeActivity":
                // The trade screens' requests are built with the constructor and their fields set
                // one by one, not through a SystemRequestCommand factory.
                request = new ActivityRequestContext(R.string.COMMAND_TRADE_BROKER);
                request.setPlatformType("2");
                request.setTradeTypeName("在线委托");
                break;
            case "TradeDownActivity":
                request = new ActivityRequestContext(R.string.COMMAND_TRADE_PKGINFO);
                request.setBrokerId("1");
                request.setBrokerName("券商");
                request.setTradeTypeName("在线委托");
                break;
            default:
                break;
        }
        if (request != null) {
            // putSerializable is accepted only because ActivityRequestContext implements
            // Serializable. The request travels under the key "initRequest".
            b.putSerializable("initRequest", request);
        }
        // the strategy, order, payment, web and share screens' string extras, under the keys their openers use
        for (String key : new String[] {"uid", "stragid", "strateid", "strategyId", "strageName", "ordernum"}) {
            b.putString(key, "1");
        }
        b.putString("price", "100");
        b.putString("goodsName", "策略");
        b.putString("goodName", "策略");
        b.putString("subject", "策略");
        b.putString("out_user", "user");
        b.putString("total_fee", "100");
        b.putString("title", "标题");
        b.putString("url", "http://127.0.0.1/");
        b.putString("content", "内容");
        // A nonzero id, because 0 is AppWidgetManager.INVALID_APPWIDGET_ID.
        b.putInt(AppWidgetManager.EXTRA_APPWIDGET_ID, 1);
        return b;
    }
}
