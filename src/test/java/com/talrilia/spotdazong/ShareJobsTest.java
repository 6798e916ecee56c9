/*
 * Drives the app end to end under Robolectric through its sharing flows: the K-line discussion
 * board and its page bridge, a chart sent to a messenger friend or to moments, the messenger's
 * get-content request answered with a chart, and news shared to bound microblog accounts and QQ
 * zone. Each test opens screens through AppHost, moves between them with its next, until and run
 * calls, and then checks what the SDK classes WXAPIFactory, WeiboAPI and Tencent record in their
 * static lists and what ShareRoutes records for the local server's routes. Those recorders, the
 * login fields and the share switches are all static, so the @After method resets them and each
 * test starts from the same state.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Instrumentation;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.entity.TargetManager;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.spotdazong.wx.WxStockRTImageActivity;
import com.talrilia.spotdazong.wx.WxUtil;
import com.talrilia.spotdazong.wxapi.WXEntryActivity;
import com.talrilia.stubserver.ShareRoutes;
import com.tencent.mm.sdk.openapi.ConstantsAPI;
import com.tencent.mm.sdk.openapi.GetMessageFromWX;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXAppExtendObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.tencent.tauth.Tencent;
import com.weibo.sdk.android.api.WeiboAPI;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The discussion board and the shares: the board from the K-line's share panel with its page bridge, the
 * chart sent to a messenger friend or moments, the messenger's "get content" request answered with a chart, and news
 * shared to the bound microblogs and QQ zone. The messenger, microblog and QQ SDKs are the stand-ins in stubs/sdk;
 * the microblog the app's own tencent classes post to is the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareJobsTest {

    /** The K-line's indicator settings, as the quotes screen loads them. */
    @Before
    public void indicatorSettings() {
        // Loads the indicator data before every test. The header and footer indices are static and
        // set back to 0, so a K-line does not open on an indicator an earlier test picked.
        TargetManager.initTargetData();
        TargetManager.TARGET_HEADER_INDEX = 0;
        TargetManager.TARGET_FOOTER_INDEX = 0;
    }

    /**
     * Resets every static the tests change. Without it, a login, a messenger marked as installed
     * or a recorded request from one test would change what the next test sees.
     */
    @After
    public void freshProcessState() {
        // Removes the fixed quote minute that only the get-content test sets.
        System.clearProperty("stubserver.now");
        // a new process has none of these; the stand-ins answer as a device without the messenger again
        Utility.userinfo = null;
        Utility.loginType = 0;
        Utility.loginBlogStockCode = null;
        // Drops the launch extras a partner app handed over, so a later launch does not reopen the
        // last K-line.
        Util.setIntentParams(null);
        WxUtil.wxbundle = null;
        WxUtil.isBackWeiXinBoo = false;
        // Turning the installed flag and the supported API level back off puts the messenger
        // checks on their not-installed branch. The no-messenger test depends on this, because it
        // never calls messenger().
        WXAPIFactory.wxAppInstalled = false;
        WXAPIFactory.wxAppSupportAPI = 0;
        // Tests assert exact counts of sent requests, such as 2 and 1, so all four recorders start
        // empty.
        WXAPIFactory.sentRequests.clear();
        WXAPIFactory.sentResponses.clear();
        WeiboAPI.sentRequests.clear();
        Tencent.sentRequests.clear();
        ShareRoutes.clearRecorded();
        // All four share switches start on; the switch test turns two of them off.
        Util.isOpenSinaWeiBo = true;
        Util.isOpenQQWeiBo = true;
        Util.isOpenQQZone = true;
        Util.isOpenTalriliaWeiBo = true;
        // Clears the bound account names shown on the share screen.
        WeiboShareLoginActivity.sina_name = null;
        WeiboShareLoginActivity.tencent_name = "";
        QQZoneUtils.qqzone_name = "";
    }

    // ---------------------------------------------------------------- discussion board

    @Test
    public void boardFromTheKLineSharePanelAsksForLoginAndComesBackWithTheUsersToken() throws Exception {
        // Opens 沪铜's K-line, whose share panel holds the board entry.
        KLImageActivity kl = kLine();
        kl.findViewById(R.id.btnmore).performClick();                     // 分享 on a K-line
        assertTrue(kl.isShowShareLayout());
        kl.findViewById(R.id.hxShare).performClick();
        // The board is the screen the 和讯 share tap started, and choosing a target also closes the
        // panel.
        BlogActivity board = (BlogActivity) AppHost.next();
        assertFalse(kl.isShowShareLayout());
        assertEquals("沪铜 微博", text(board, R.id.toptext));
        // Before any login the board URL carries an empty token.
        assertEquals(Utility.getBolgUrl("CU1705", "20", ""), url(board));
        // The page asks for a login through the bridge, as it does when a guest tries to post.
        js(board, "LoginDialog");                                          // the page: posting needs a login
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("请先登录和讯微博", shadowOf(ask).getMessage().toString());
        // Confirming the dialog closes the board and opens the mobile login screen; loginType is
        // still 0 at that point.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertTrue(board.isFinishing());
        LoginMobActivity login = AppHost.until(LoginMobActivity.class);
        assertEquals(0, Utility.loginType);
        logIn(login, "李明", "abc#123");
        // After the login the app reopens the board for the same instrument, and the URL now
        // carries the new user token.
        board = AppHost.until(BlogActivity.class);                         // back on the same board
        String token = Utility.userinfo.getUsertoken();
        assertFalse(token.isEmpty());
        assertEquals("沪铜 微博", text(board, R.id.toptext));
        assertEquals(Utility.getBolgUrl("CU1705", "20", token), url(board));
        // the page reports a post: 返回微博主页 shows the board's list again, its tab selected
        board.findViewById(R.id.pubblogbtn).performClick();
        // The posting page's URL carries the token as well.
        assertEquals(Utility.getPubBolgUrl("CU1705", token), url(board));
        js(board, "pubSuccess");
        AlertDialog posted = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("微博发布成功！", shadowOf(posted).getMessage().toString());
        posted.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Gives the dialog's click time to reload the list page and restyle the tab buttons.
        AppHost.run(200);
        assertEquals(Utility.getBolgUrl("CU1705", "20", token), url(board));
        // The list tab's background was created from rtbtnselected, which marks it as the selected
        // tab.
        assertEquals(R.drawable.rtbtnselected,
                shadowOf(board.findViewById(R.id.blogbtn).getBackground()).getCreatedFromResId());
    }

    @Test
    public void boardTabsLoadTheirPagesAndPostingFailuresSayWhyOrOpenTheNameCheck() throws Exception {
        KLImageActivity kl = kLine();
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.hxShare).performClick();
        BlogActivity board = (BlogActivity) AppHost.next();
        // With no login, both tab URLs are built with an empty token.
        board.findViewById(R.id.pubblogbtn).performClick();                // 发表: the posting page, no token
        assertEquals(Utility.getPubBolgUrl("CU1705", ""), url(board));
        board.findViewById(R.id.blogbtn).performClick();
        assertEquals(Utility.getBolgUrl("CU1705", "20", ""), url(board));
        String[] why = {"您不能连续发表内容相同的文章。", "非常抱歉，您的帐户目前为被封存用户，不能发表微博！",
                "非常抱歉，您输入的文字中含有不符合网站要求的非法词语，我们不得不禁止这些信息的提交！",
                "非常抱歉，您目前身份为未激活用户，请先激活您的和讯帐号再来发微博！",
                "非常抱歉，您目前身份为未激活用户，请先激活您的和讯微博再来发微博！",
                "非常抱歉，您的帐户目前为被封存用户，不能发表微博！"};
        // Each failure state indexes its message in order. For example, pubFail(2) must show the
        // illegal-words message. States 1 and 5 both expect the frozen-account text.
        for (int state = 0; state < why.length; state++) {
            js(board, "pubFail", state);
            assertEquals(why[state], shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        }
        // A state with no message of its own, such as 9, falls through to the generic retry text.
        js(board, "pubFail", 9);
        assertEquals("未知错误，请稍候再发布！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // State 6 does not just explain; its dialog's positive button is labelled 实名认证, and
        // clicking it opens a WebActivity.
        js(board, "pubFail", 6);                                           // a name check is needed: 实名认证
        AlertDialog check = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("实名认证", check.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        check.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertTrue(AppHost.next() instanceof WebActivity);
    }

    // ---------------------------------------------------------------- chart to the messenger

    @Test
    public void chartSharePanelSendsTheChartToAMessengerFriendAndToMoments() throws Exception {
        // The messenger is installed at a version and API level that both the friend share and the
        // moments share accept.
        messenger("5.0", 0x21020001);
        KLImageActivity kl = kLine();
        assertEquals("", WXAPIFactory.registeredAppId);                    // the chart screen registered the app
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.wxShare).performClick();                      // 微信好友
        assertFalse(kl.isShowShareLayout());
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.pyqShare).performClick();                     // 朋友圈
        // Each tap sends one request, so index 0 is the friend share and index 1 is moments.
        assertEquals(2, WXAPIFactory.sentRequests.size());
        // a K-line carries no quote (its header shows --), so the text has none either
        String noQuote = "最新价 : --\n涨跌额 : --\n涨跌幅 : --";
        assertEquals("--", text(kl, R.id.newPriceView));
        SendMessageToWX.Req friend = WXAPIFactory.sentRequests.get(0);
        assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
        assertEquals("沪铜 CU1705", friend.message.title);
        assertEquals(noQuote, friend.message.description);
        // The friend share carries an app-data object whose extInfo joins name, code, inner code
        // and mark with commas: 沪铜,CU1705,shfe3CU1705,1.
        assertEquals("沪铜,CU1705,shfe3CU1705,1", ((WXAppExtendObject) friend.message.mediaObject).extInfo);
        assertChartPicture(friend.message.thumbData);
        SendMessageToWX.Req moments = WXAPIFactory.sentRequests.get(1);
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
        assertEquals("沪铜 CU1705", moments.message.title);
        assertEquals(noQuote, moments.message.description);
        // Moments gets a web page instead, with the inner code as the code query parameter.
        assertEquals("http://m.stockshare.example/stock.php?code=shfe3CU1705",
                ((WXWebpageObject) moments.message.mediaObject).webpageUrl);
        assertChartPicture(moments.message.thumbData);
        // The transaction prefixes tell the two kinds apart: appData for the app-data object and
        // web for the web page.
        assertTrue(friend.transaction.startsWith("appData"));
        assertTrue(moments.transaction.startsWith("web"));
    }

    @Test
    public void withoutTheMessengerNothingIsSentAndAnOldOneIsWarnedOfButStillSent() throws Exception {
        // This test never calls messenger(), so after the reset the device has no messenger, and
        // each tap gives a toast instead of a request.
        KLImageActivity kl = kLine();
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.wxShare).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.pyqShare).performClick();
        assertEquals("您还没有安装微信", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sentRequests.isEmpty());
        messenger("3.9", 0x21020000);                                      // too old for both
        // Resets the toasts so each check reads the message from its own tap.
        ShadowToast.reset();
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.wxShare).performClick();
        assertEquals("您的微信版本太低,无法分享", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        kl.findViewById(R.id.btnmore).performClick();
        kl.findViewById(R.id.pyqShare).performClick();
        assertEquals("您的微信版本太低,无法分享", ShadowToast.getTextOfLatestToast());
        // After the old-version warning both requests are still sent, so the list holds exactly 2.
        assertEquals(2, WXAPIFactory.sentRequests.size());
    }

    // ---------------------------------------------------------------- the messenger's "get content"

    @Test
    public void messengersGetContentRequestIsAnsweredWithTheChosenInstrumentsChartAndQuote() throws Exception {
        System.setProperty("stubserver.now", "20240605143000"); // the app's quote and the test's are of one minute
        // The app is already at its home screen when the messenger's request arrives.
        AppHost.home();
        WxStockRTImageActivity chart = wxChart(getContent("tx-0915"), "HT");
        // Asks the server for the quote fields in this order: price, updown, updownrate,
        // priceweight. Index 3 is the price weight.
        JSONArray quote = AppHost.quote("shf", "shfe3CU1705", "price,updown,updownrate,priceweight");
        // The weight is a power of ten, and its log10 is the decimal count. For example, a weight
        // of 100 gives 2, so a raw price of 62350 becomes 623.50.
        int decimals = (int) Math.log10(quote.getLong(3));
        String price = BigDecimal.valueOf(quote.getLong(0), decimals).toPlainString();
        String rise = BigDecimal.valueOf(quote.getLong(1), decimals).toPlainString();
        assertEquals("沪铜", text(chart, R.id.toptext));
        assertEquals(price, text(chart, R.id.newPriceView));
        // imageEntity is set once the minute series has been drawn.
        assertNotNull(ReflectionHelpers.getField(chart, "imageEntity"));   // the minute series drawn
        chart.findViewById(R.id.wxfxBtn).performClick();                   // 发送
        // 发送 answers the request with a response rather than sending a new request, so
        // sentRequests stays empty.
        assertEquals(1, WXAPIFactory.sentResponses.size());
        GetMessageFromWX.Resp answer = WXAPIFactory.sentResponses.get(0);
        // The response carries the request's transaction back unchanged.
        assertEquals("tx-0915", answer.transaction);
        assertEquals("沪铜 CU1705", answer.message.title);
        String markup = text(chart, R.id.markUpView);
        assertTrue(markup, markup.endsWith("%"));
        // Only a positive rise gets a "+" in front; zero shows as is, and a negative value keeps
        // BigDecimal's minus sign. For example, a raw 120 with 2 decimals gives "+1.20".
        assertEquals("最新价 : " + price + "\n涨跌额 : " + (quote.getLong(1) > 0 ? "+" : "") + rise
                + "\n涨跌幅 : " + markup, answer.message.description);
        // Unlike the K-line share, this extInfo ends with the market prefix shfe3 rather than the
        // mark.
        assertEquals("沪铜,CU1705,shfe3CU1705,shfe3", ((WXAppExtendObject) answer.message.mediaObject).extInfo);
        assertChartPicture(answer.message.thumbData);
        // Sending closes the chart and sets the flag that sends the user back to the messenger.
        assertTrue(chart.isFinishing());
        assertTrue(WxUtil.isBackWeiXinBoo);
    }

    @Test
    public void cancellingTheMessengersRequestSendsNothingAndOtherMessengerIntentsOpenNothing() throws Exception {
        AppHost.home();
        // The query BY picks 白银, a spot instrument, as the first result.
        WxStockRTImageActivity chart = wxChart(getContent("tx-1"), "BY");  // a spot instrument
        assertEquals("白银", text(chart, R.id.toptext));
        chart.findViewById(R.id.cancelBtn).performClick();                 // 取消: back to the messenger
        assertTrue(chart.isFinishing());
        assertTrue(WxUtil.isBackWeiXinBoo);
        // Cancelling returns to the messenger without sending any response.
        assertTrue(WXAPIFactory.sentResponses.isEmpty());
        // the search's back button from the messenger's request also goes back to the messenger
        LocalSearchActivity search = search(getContent("tx-2"));
        search.findViewById(R.id.mybackBtn).performClick();
        assertTrue(search.isFinishing());
        assertTrue(WXAPIFactory.sentResponses.isEmpty());
        // an intent that is no "get content" request opens nothing
        AppHost.run(300);
        while (shadowOf(app()).getNextStartedActivity() != null) {
            // what the app asked before
        }
        // The command type here is not the get-content command, so the entry screen should start
        // nothing.
        AppHost.start(new Intent(app(), WXEntryActivity.class).putExtra(ConstantsAPI.KEY_COMMAND_TYPE, 4));
        AppHost.run(300);
        assertNull(shadowOf(app()).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- news to the microblogs and QQ zone

    @Test
    public void newsGoesToEveryBoundAccountWithItsTextAndPictureAndAMissingBindingOpensItsLogin() throws Exception {
        AppHost.home();
        // Writes the two bindings before the share screen reads them.
        bindSinaAndTencent();
        WeiboShareActivity share = shareScreen();
        // The text starts as title, link and the account mention, and the picture is shown because
        // its file exists.
        assertEquals("铜价走高http://news.example/1.html @示例账号", share.shareweibo_edit.getText().toString());
        assertEquals(View.VISIBLE, share.findViewById(R.id.shareweibo_image).getVisibility());
        // QQ zone has no stored token, so its button still offers 绑定.
        assertEquals("绑定", text(share, R.id.qqzoneblind));
        share.findViewById(R.id.qqzoneblind).performClick();               // QQ 空间 is not bound: its login
        WeiboShareLoginActivity login = (WeiboShareLoginActivity) AppHost.next();
        // The zone login is opened with type 3.
        assertEquals(3, login.getIntent().getIntExtra("type", -1));
        WebView web = (WebView) login.findViewById(R.id.webview);
        // The auth redirect carries access_token, expires_in and openid in its fragment. The
        // login's page client reads them and finishes the login screen.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "auth://tauth.qq.com/?#access_token=QZTOKEN55&expires_in=7776000&openid=OPENID55");
        assertTrue(login.isFinishing());
        // Pausing and resuming the share screen makes it read the bindings again. With all three
        // bound, every bind button is hidden.
        back(share);
        for (int bind : new int[] {R.id.sinablind, R.id.qqblind, R.id.qqzoneblind}) {
            assertEquals(View.GONE, share.findViewById(bind).getVisibility());
        }
        share.findViewById(R.id.share).performClick();
        // Gives the three shares time to answer; the screen finishes only after that.
        AppHost.run(1500);
        String text = "铜价走高http://news.example/1.html @示例账号";
        // With the picture shown, the upload call gets the local file path as pic and the stored
        // token.
        WeiboAPI.Request sina = sent("statuses/upload");
        assertEquals(text, sina.params.get("status"));
        assertEquals(picture().getPath(), sina.params.get("pic"));
        assertEquals("SINATOKEN55", sina.accessToken);
        // The Tencent microblog post goes to the local server with the picture's URL, and its @
        // mention uses a different account name.
        List<Map<String, String>> tencent = ShareRoutes.recorded("/api/t/add_pic_url");
        assertEquals(1, tencent.size());
        assertEquals("铜价走高http://news.example/1.html @exampleacct", tencent.get(0).get("content"));
        assertEquals("http://pic.example/1.png", tencent.get(0).get("pic_url"));
        assertEquals("QQWTOKEN55", tencent.get(0).get("access_token"));
        // The zone share is built from the intent extras. The summary is the content with its <p>
        // tags removed, and images is the picture URL.
        Tencent.Request zone = zoneShare();
        assertEquals("铜价走高", zone.params.getString("title"));
        assertEquals("http://news.example/1.html", zone.params.getString("url"));
        assertEquals(text, zone.params.getString("comment"));
        assertEquals("沪铜主力合约上涨", zone.params.getString("summary"));
        assertEquals("http://pic.example/1.png", zone.params.getString("images"));
        assertTrue(share.isFinishing());                                   // every answer is in
    }

    @Test
    public void theSwitchesChooseTheTargetsAndAShareNeedsTextAndATarget() throws Exception {
        MainActivity home = AppHost.home();
        WeiboShareActivity share = shareScreen();
        // With nothing bound, the share is refused with the bind-and-enable toast.
        share.findViewById(R.id.share).performClick();                     // nothing bound
        assertEquals("请先绑定并开启要分享的微博", ShadowToast.getTextOfLatestToast());
        bindSinaAndTencent();
        home.findViewById(R.id.shezhi_main_Linear).performClick();         // the account page reads the bindings
        AppHost.until(AccountSetActivity.class).findViewById(R.id.account_bind).performClick();
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        back(share);
        // The switches are tapped with touch events through tap() rather than performClick, and
        // each tap flips a static open flag.
        tap(share.findViewById(R.id.split_sina));                          // 新浪 off
        tap(share.findViewById(R.id.split_qq));                            // 腾讯 off
        assertFalse(Util.isOpenSinaWeiBo);
        assertFalse(Util.isOpenQQWeiBo);
        ShadowToast.reset();
        share.findViewById(R.id.share).performClick();                     // bound, but every switch off
        assertEquals("请先绑定并开启要分享的微博", ShadowToast.getTextOfLatestToast());
        // The text is checked before the targets: with every switch off and the text empty, the
        // empty-content toast wins.
        share.shareweibo_edit.setText("");
        share.findViewById(R.id.share).performClick();
        assertEquals("分享内容不能为空", ShadowToast.getTextOfLatestToast());
        share.shareweibo_edit.setText("沪铜涨了");
        tap(share.findViewById(R.id.split_sina));                          // 新浪 on again
        // Tapping the picture hides it, so the share below is text only and uses statuses/update.
        share.findViewById(R.id.shareweibo_image).performClick();          // the picture left out
        assertEquals(View.GONE, share.findViewById(R.id.shareweibo_image).getVisibility());
        share.findViewById(R.id.addtext).performClick();                   // without following the account
        WeiboAPI.sentRequests.clear();                                     // (the refused shares above followed it)
        share.findViewById(R.id.share).performClick();
        AppHost.run(1500);
        WeiboAPI.Request sina = sent("statuses/update");                   // text only
        assertEquals("沪铜涨了", sina.params.get("status"));
        // Neither an upload nor a follow request went out.
        assertTrue(WeiboAPI.sentRequests.stream().noneMatch(r -> r.path.equals("statuses/upload")
                || r.path.startsWith("friendships")));
        assertTrue(ShareRoutes.recorded("/api/t/add").isEmpty());          // 腾讯 stayed off
        assertTrue(ShareRoutes.recorded("/api/t/add_pic_url").isEmpty());
        assertEquals("新浪微博分享失败", ShadowToast.getTextOfLatestToast()); // the stand-in has no network
        assertTrue(share.isFinishing());
    }

    // ---------------------------------------------------------------- helpers

    private static Application app() {
        // The application Robolectric created for this test.
        return RuntimeEnvironment.getApplication();
    }

    /**
     * A partner news app starts the app for 沪铜's K-line (mark 1, which has the share panel); the app opens it when
     * the watch list (自选) opens.
     */
    private static KLImageActivity kLine() throws Exception {
        // Starts the local server and the app. The first run shows the newbie guide.
        AppHost.serve();
        AppHost.launch();
        assertNotNull(AppHost.until(NewbieGuideActivity.class));
        // Relaunches the app as the partner news app does, with the instrument's inner code, code,
        // name and mark as extras.
        AppHost.start(app().getPackageManager().getLaunchIntentForPackage(app().getPackageName())
                .putExtra("intentType", "newsClient").putExtra("innerCode", "shfe3CU1705")
                .putExtra("stockCode", "CU1705").putExtra("stockName", "沪铜").putExtra("stockMark", "1"));
        // Opening the watch list makes the app act on those extras and open the K-line. The run
        // lets the chart load.
        AppHost.until(MainActivity.class).findViewById(R.id.zixuan_main_Linear).performClick();
        KLImageActivity kl = AppHost.until(KLImageActivity.class);
        AppHost.run(1500);
        return kl;
    }

    /** The device has the messenger of that version, supporting that API level. */
    private static void messenger(String version, int api) {
        // WXAPIFactory reads these two flags for the installed and API-level checks.
        WXAPIFactory.wxAppInstalled = true;
        WXAPIFactory.wxAppSupportAPI = api;
        PackageInfo mm = new PackageInfo();
        mm.packageName = "com.tencent.mm";
        mm.versionName = version;
        // The installed package gives the app's version check a versionName to read.
        shadowOf(app().getPackageManager()).installPackage(mm);
    }

    /** The intent the messenger starts the app with when it asks for content. */
    private static Intent getContent(String transaction) {
        // The get-content command type together with the transaction that the response must echo.
        return new Intent(app(), WXEntryActivity.class)
                .putExtra(ConstantsAPI.KEY_COMMAND_TYPE, ConstantsAPI.COMMAND_GETMESSAGE_FROM_WX)
                .putExtra(GetMessageFromWX.Req.KEY_TRANSACTION, transaction);
    }

    /** The messenger's request: the app opens its search, with no add buttons. */
    private static LocalSearchActivity search(Intent request) throws Exception {
        AppHost.start(request);
        LocalSearchActivity search = AppHost.until(LocalSearchActivity.class);
        // Add buttons are hidden when the search serves a messenger request.
        assertTrue(search.isHideAddBtn());
        return search;
    }

    /** Searches for the query and taps the first result: the chart to send. */
    private static WxStockRTImageActivity wxChart(Intent request, String query) throws Exception {
        LocalSearchActivity search = search(request);
        ((EditText) search.findViewById(R.id.searchTextView)).setText(query);
        ((ListView) search.findViewById(R.id.searchListView)).performItemClick(null, 0, 0);
        WxStockRTImageActivity chart = (WxStockRTImageActivity) AppHost.next();
        // Gives the quote and the minute series time to load before the chart is checked.
        AppHost.run(2500);
        return chart;
    }

    /** Sina and Tencent microblog accounts bound before, as their bind screen keeps them. */
    private static void bindSinaAndTencent() {
        // The expiry is now plus 86,400,000 ms, one day ahead, so the binding is still current
        // during the test.
        SharedPreferencesManager.writeWeiboShare(app(), WeiboShareActivity.SINAWEIBO, "SINATOKEN55", 55L,
                System.currentTimeMillis() + 86400000L);
        // The Tencent binding is stored as a query string of token, expiry, openid and openkey.
        SharedPreferencesManager.writeWeiboShare(app(), WeiboShareActivity.QQWEIBO,
                "access_token=QQWTOKEN55&expires_in=8035200&openid=OPENIDW55&openkey=KEYW55");
    }

    /** The news picture the news screen keeps on the card. */
    private static File picture() {
        // Lives in external storage, so shareScreen marks that storage as mounted before writing
        // it.
        return new File(Environment.getExternalStorageDirectory(), "news55.png");
    }

    /** The share screen for a news item with its picture, as a news screen hands it over. */
    private static WeiboShareActivity shareScreen() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File pic = picture();
        pic.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(pic)) {
            // Writes a real 160 x 120 PNG so the app finds and can decode the picture file.
            Bitmap.createBitmap(160, 120, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The content has <p> tags, which the zone summary leaves out.
        WeiboShareActivity share = (WeiboShareActivity) AppHost.start(new Intent(app(), WeiboShareActivity.class)
                .putExtra("title", "铜价走高").putExtra("url", "http://news.example/1.html")
                .putExtra("picpath", pic.getPath()).putExtra("picurl", "http://pic.example/1.png")
                .putExtra("content", "<p>沪铜主力合约上涨</p>"));
        AppHost.run(1100);                                                 // the share button waits a second
        return share;
    }

    /** The user comes back to the screen. */
    private static void back(Activity screen) throws Exception {
        // Activity's private Instrumentation runs the pause and resume, so onResume runs as it
        // would after returning from another screen.
        Instrumentation host = ReflectionHelpers.getField(screen, "mInstrumentation");
        host.callActivityOnPause(screen);
        host.callActivityOnResume(screen);
        AppHost.run(200);
    }

    /** A tap on a switch. */
    private static void tap(View view) {
        // A down and an up at point (5, 5), 50 ms apart, make one tap inside the view.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /**
     * Returns the first request with exactly this path. It iterates over a copy, so requests still
     * being added by share threads do not change the list under the loop.
     */
    private static WeiboAPI.Request sent(String path) {
        for (WeiboAPI.Request r : new ArrayList<>(WeiboAPI.sentRequests)) {
            if (r.path.equals(path)) {
                return r;
            }
        }
        // The message lists everything that was sent, to show what went out instead.
        throw new AssertionError("no " + path + " in " + WeiboAPI.sentRequests);
    }

    /**
     * Finds the QQ zone share by its graph path, copying the list for the same reason as sent().
     */
    private static Tencent.Request zoneShare() {
        for (Tencent.Request r : new ArrayList<>(Tencent.sentRequests)) {
            if (r.graphPath.equals("share/add_share")) {
                return r;
            }
        }
        throw new AssertionError("no QQ zone share");
    }

    /**
     * Calls the board's page bridge as the page does, on the web view's own bridge thread; the page reaches only what
     * the bridge exposes.
     */
    private static void js(BlogActivity board, String name, Object... args) throws Exception {
        // Takes the object the board registered under the name javatojs.
        WebView web = (WebView) board.findViewById(R.id.blogwebview);
        Object bridge = shadowOf(web).getJavascriptInterface("javatojs");
        for (Method m : bridge.getClass().getMethods()) {
            // Matches the first method with this name and argument count. It must carry
            // @JavascriptInterface, because the page can call nothing else.
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                assertNotNull(name + " is not exposed to the page", m.getAnnotation(JavascriptInterface.class));
                Throwable[] failed = new Throwable[1];
                // Runs the call on its own thread and joins it, as the web view calls bridge
                // methods off the main thread. Any work the method posts to the main thread waits
                // until the looper is idled.
                Thread page = new Thread(() -> {
                    try {
                        m.invoke(bridge, args);
                    } catch (Throwable t) {
                        // Method.invoke wraps the method's own exception in an
                        // InvocationTargetException, which is kept here as the cause.
                        failed[0] = t;
                    }
                });
                page.start();
                page.join();
                if (failed[0] != null) {
                    throw new AssertionError(name + " failed on the bridge thread", failed[0]);
                }
                // Runs what the bridge posted, such as its dialogs, so the caller can check them
                // at once.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    private static void logIn(Activity screen, String name, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        EditText pass = (EditText) screen.findViewById(R.id.password);
        pass.setText(password);
        // Gives the password field focus, both on the view and in the shadow, before the login
        // button is clicked.
        pass.requestFocus();
        shadowOf(screen).setCurrentFocus(pass);
        screen.findViewById(R.id.btnlogin).performClick();
    }

    /** The picture sent: the chart area, scaled to the 150 x 150 thumbnail. */
    private static void assertChartPicture(byte[] png) {
        assertNotNull(png);
        // Decodes the bytes; the picture must come out exactly 150 x 150.
        Bitmap thumb = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(150, thumb.getWidth());
        assertEquals(150, thumb.getHeight());
    }

    private static String url(BlogActivity board) {
        // The last URL the board's web view loaded, whichever tab loaded it.
        return shadowOf((WebView) board.findViewById(R.id.blogwebview)).getLastLoadedUrl();
    }

    private static String text(Activity a, int id) {
        // Trimmed so padding in the layout's text does not change the comparison.
        return ((TextView) a.findViewById(id)).getText().toString().trim();
    }

}
