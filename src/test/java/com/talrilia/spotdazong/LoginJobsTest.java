/*
 * Drives the login, registration, account and binding screens end to end under Robolectric against
 * the local stub server. Each test checks what a step leaves behind: the session in Utility's
 * static fields, the "user_info" shared preferences, and the toasts, dialogs and intents the
 * screens raise. Tests reach screens the way a user does, through home's settings rows, using
 * fromSettings and loginScreen. Forms are filled through logIn. Because the session lives in
 * static fields, freshProcessState clears them after every test. A later start is simulated by
 * nulling Utility.userinfo and calling relaunch, which leaves the kept preferences in place.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.SharedPreferencesManager;
import com.talrilia.spotdazong.activity.basic.SystemRequestCommand;
import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.DataResolveInterfaceImpl;
import com.talrilia.spotdazong.qqzone.QQZoneUtils;
import com.talrilia.spotdazong.util.Util;
import com.talrilia.stubserver.AccountRoutes;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Logging in, registering, the account page with its bindings, and logging out, with the users of the local
 * server (stubs/server/data/users.csv).
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    /**
     * Runs after every test. The session and the hand-offs between screens sit in static fields
     * that can outlive one test, so without this reset a login or a registered name from one test
     * would be visible to the next.
     */
    @After
    public void freshProcessState() {
        // a new process starts with none of these
        Utility.userinfo = null;
        Utility.loginType = 0;
        Utility.loginBlogStockCode = null;
        // The list is cleared rather than replaced, because tests compare its size and emptiness
        // and a shared reference to it must stay usable.
        Utility.shareStockRecent.clear();
        // RegistActivityWeb.username is reset to "" rather than null, which matches how a fresh
        // process is treated here.
        RegistActivityWeb.username = "";
        RegistActivity.userValue = null;
        Util.isRegist = false;
        LoginMobActivity.isLogining = false;
        QQZoneUtils.qqzone_name = "";
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The app started again from the launcher. */
    private static MainActivity relaunch() throws Exception {
        // Only the screens start again. The "user_info" preferences are not touched, so the
        // relaunched app sees whatever an earlier login kept.
        AppHost.launch();
        return AppHost.until(MainActivity.class);
    }

    /** Home's 设置, then the given row of the settings page; returns the screen it opens. */
    private static <T extends Activity> T fromSettings(MainActivity home, int row, Class<T> screen) throws Exception {
        // Each click is made on the screen that AppHost.until returned for the previous step. The
        // row id must therefore belong to the settings page, and screen must be the class that row
        // opens, or the final until gets a different screen.
        home.findViewById(R.id.shezhi_main_Linear).performClick();
        AppHost.until(AccountSetActivity.class).findViewById(row).performClick();
        return AppHost.until(screen);
    }

    private static LoginMobActivity loginScreen() throws Exception {
        // Always goes through a freshly fetched home screen, so it works whether or not a test has
        // already kept its own MainActivity.
        return fromSettings(AppHost.home(), R.id.loginTv, LoginMobActivity.class);
    }

    /** Types a name and password (the password field last, as a user does) and taps 登录. */
    private static void logIn(Activity screen, String name, String password, boolean auto) throws Exception {
        ((EditText) screen.findViewById(R.id.name)).setText(name);
        EditText pass = (EditText) screen.findViewById(R.id.password);
        pass.setText(password);
        ((CheckBox) screen.findViewById(R.id.autologin)).setChecked(auto);
        // Setting the shadow's current focus as well as requesting it leaves the password field as
        // the activity's focused view, which is the state after a user has just typed into it.
        pass.requestFocus();
        shadowOf(screen).setCurrentFocus(pass);
        screen.findViewById(R.id.btnlogin).performClick();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static SharedPreferences userInfo() {
        // This is the same preferences file that
        // SharedPreferencesManager.readSharedPreferences("user_info") reads in the first test.
        return app().getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    // ---------------------------------------------------------------- log in

    @Test
    public void loggingInFromSettingsKeepsTheLoginAndGoesOnToTheAccountPage() throws Exception {
        LoginMobActivity login = loginScreen();
        logIn(login, "trader01", "pass1234", true);
        assertNotNull("settings' 登录 goes on to the account page", AppHost.until(AccountMangeActivity.class));
        assertTrue(login.isFinishing());
        assertEquals(1, Utility.userinfo.getState());
        assertEquals("10001", Utility.userinfo.getUserid());
        assertEquals("trader01", Utility.userinfo.getUsername());
        SharedPreferences kept = userInfo();
        assertEquals("trader01", kept.getString("USERNAME", null));
        assertTrue(kept.getBoolean("AUTOLOGIN", false));
        // The kept id is a long, 10001, while the session holds it as the string "10001". Both
        // come from the stub server's entry for trader01.
        assertEquals(10001L, kept.getLong("USERID", 0));
        String password = kept.getString("PASSWORD", "");
        // This only proves the plain password is absent from what is stored. The round trip below
        // proves SharedPreferencesManager can turn the stored value back into "pass1234".
        assertFalse(password.isEmpty() || password.contains("pass1234"));    // kept encrypted
        SharedPreferencesManager read = new SharedPreferencesManager();
        read.readSharedPreferences("user_info");
        assertEquals("pass1234", read.getPassword());
    }

    @Test
    public void loginAsksForEachEmptyFieldToastsAWrongPasswordAndNeedsANetwork() throws Exception {
        LoginMobActivity login = loginScreen();
        // The name is checked before the password, so with both fields empty only the name prompt
        // is shown.
        logIn(login, "", "", false);
        assertEquals("请输入用户名", ShadowToast.getTextOfLatestToast());
        logIn(login, "trader01", "", false);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        logIn(login, "trader01", "pass12345", false);
        // The wrong password is refused by the stub server, and the reply comes back later than
        // the click. waitFor polls until the refusal toast appears. "pass12345" differs from
        // trader01's password by one trailing character.
        AppHost.waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertNull(Utility.userinfo);
        assertFalse(login.isFinishing());
        // A refused login keeps nothing, so the empty default comes back.
        assertEquals("", userInfo().getString("USERNAME", ""));
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the screen treats the device as offline, and its toast
        // appears at once with no wait. run(1000) then gives any stray request time to finish;
        // userinfo staying null shows that no login took effect.
        shadowOf(cm).setActiveNetworkInfo(null);
        logIn(login, "trader01", "pass1234", false);
        assertEquals("当前没有可用网络", ShadowToast.getTextOfLatestToast());
        AppHost.run(1000);
        assertNull(Utility.userinfo);
    }

    @Test
    public void aLoginGoesOnToTheScreenThatAskedForIt() throws Exception {
        // Home is started first so the app is running before the login screen is opened directly.
        AppHost.home();
        // loginType as the asking screens set it before they open the login screen: 1 the watch lists, 0 the board
        // (with or without an instrument), 50 the strategy risk notices
        Object[][] asks = {{1, null, GridActivity.class}, {0, null, MyStockTempActivity.class},
                {0, "M1705", BlogActivity.class}, {50, null, StrategyIntroductionActivity.class}};
        // Each row sets loginType and loginBlogStockCode as its asking screen would, starts the
        // login screen directly, and reads the next started intent. For example, {0, "M1705"} must
        // lead to BlogActivity, while {0, null} leads to MyStockTempActivity.
        for (Object[] ask : asks) {
            // Cleared on every pass so each login starts from no session.
            Utility.userinfo = null;
            Utility.loginType = (Integer) ask[0];
            Utility.loginBlogStockCode = (String) ask[1];
            Activity login = AppHost.start(new Intent(app(), LoginMobActivity.class));
            logIn(login, "trader01", "pass1234", false);
            Intent next = AppHost.nextIntent();
            assertNotNull(next);
            assertEquals(((Class<?>) ask[2]).getName(), next.getComponent().getClassName());
            assertTrue(login.isFinishing());
        }
        // Every pass logged in without auto-login. The default of true makes the check fail if
        // AUTOLOGIN was never written at all.
        assertFalse("no auto-login was asked for", userInfo().getBoolean("AUTOLOGIN", true));
    }

    @Test
    public void aPasswordWithAHashIsEscapedBeforeSendingAndAutoLoginFillsTheNextLoginScreen() throws Exception {
        // the form's password goes through passwordFormat ('#' to %23) and then GBK %-escaping, as is the name
        String body = new DataResolveInterfaceImpl().getRequestPackage(SystemRequestCommand.getLoginRequestContext(
                R.string.COMMAND_LOGIN, "李明", "abc#123")).getRequestData();
        // Worked trace: passwordFormat turns '#' into "%23", then %-escaping turns that '%' into
        // "%25", so "abc#123" is sent as "abc%2523123". The body is passed as the assertion
        // message so that a failure prints it.
        assertTrue(body, body.startsWith("username=%C0%EE%C3%F7&password=abc%2523123&"));
        LoginMobActivity login = loginScreen();
        logIn(login, "李明", "abc#123", true);
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        // The id 10002 is the stub server's id for this name, which shows that the escaped name
        // and password were accepted.
        assertEquals("10002", Utility.userinfo.getUserid());
        Utility.userinfo = null;                                             // a later start
        MainActivity home = relaunch();
        LoginMobActivity again = fromSettings(home, R.id.loginTv, LoginMobActivity.class);
        // Because auto-login was ticked, the next login screen is filled from the kept name and
        // the decrypted password.
        assertEquals("李明", again.editname.getText().toString());
        assertEquals("abc#123", again.editpassword.getText().toString());
        assertTrue(((CheckBox) again.findViewById(R.id.autologin)).isChecked());
        // Logging in without auto-login overwrites the kept login, so the third screen, opened
        // from the same home screen, starts empty and unticked.
        logIn(again, "trader01", "pass1234", false);                         // without auto-login
        assertNotNull(AppHost.until(AccountMangeActivity.class));
        Utility.userinfo = null;
        LoginMobActivity third = fromSettings(home, R.id.loginTv, LoginMobActivity.class);
        assertEquals("", third.editname.getText().toString());
        assertEquals("", third.editpassword.getText().toString());
        assertFalse(((CheckBox) third.findViewById(R.id.autologin)).isChecked());
    }

    // ---------------------------------------------------------------- register on the web page

    @Test
    public void registeringOnTheWebPageReturnsToLoginWithTheNewName() throws Exception {
        LoginMobActivity login = loginScreen();
        login.findViewById(R.id.btnregister).performClick();
        RegistActivityWeb reg = AppHost.until(RegistActivityWeb.class);
        WebView web = (WebView) reg.findViewById(R.id.webview);
        // The registration URL ends with Utility.PRODUCTID, so the page knows which client asked
        // for it.
        assertEquals("http://reg.portal.example/RegWap2012/regforclient.aspx?client=android&fromhost=HX_Mobile_"
                + Utility.PRODUCTID, shadowOf(web).getLastLoadedUrl());
        // the page calls javatojs.RegDialog(name) once it has registered the user
        assertSame(reg, shadowOf(web).getJavascriptInterface("javatojs"));
        // Methods without @JavascriptInterface cannot be called from page script on newer Android
        // versions, so the annotation is checked by reflection. The test then calls RegDialog
        // directly, as the page would.
        assertTrue(RegistActivityWeb.class.getMethod("RegDialog", String.class).isAnnotationPresent(JavascriptInterface.class));
        reg.RegDialog("newtrader");
        assertEquals("注册成功，用户名：newtrader", ShadowToast.getTextOfLatestToast());
        assertTrue(reg.isFinishing());
        LoginMobActivity back = AppHost.until(LoginMobActivity.class);
        assertEquals("newtrader", back.editname.getText().toString());
        // The new name is handed back through the static username field. The password field takes
        // focus so the user can type it next.
        assertTrue(back.editpassword.isFocused());
    }

    // ---------------------------------------------------------------- forgotten password, official pages, mail

    @Test
    public void forgottenPasswordTheOfficialPagesAndMailSupportOpenFromTheLoginScreen() throws Exception {
        LoginMobActivity login = loginScreen();
        // A LinkedHashMap keeps the click order, so each AppHost.next() is paired with the link
        // that was just clicked.
        Map<Integer, String> pages = new LinkedHashMap<>();
        pages.put(R.id.forPasswd, "http://reg.spotclient.example/regwap2012/getpasswordforclient.aspx");
        pages.put(R.id.hexunlogo, "http://t.spotclient.example/10000001/default.html");
        pages.put(R.id.sinalogo, "http://weibo.com/u/1000000001");
        pages.put(R.id.tencentlogo, "http://t.qq.com/exampleaccount");
        for (Map.Entry<Integer, String> page : pages.entrySet()) {
            login.findViewById(page.getKey()).performClick();
            Activity web = AppHost.next();
            assertTrue(web instanceof CommonWebviewActivity);
            // Only the forgotten-password link has its own title. The three other links share one
            // title.
            assertEquals(page.getKey() == R.id.forPasswd ? "找回密码" : "微博", web.getIntent().getStringExtra("title"));
            assertEquals(page.getValue(), shadowOf((WebView) web.findViewById(R.id.webview2)).getLastLoadedUrl());
        }
        login.findViewById(R.id.loginnotice3).performClick();
        // The mail link starts a chooser, and the send intent it offers is wrapped in
        // EXTRA_INTENT, so it is unwrapped below before its fields are checked.
        Intent chooser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[] {"service@vendor.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("示例现货客户端", mail.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    // ---------------------------------------------------------------- the older login and registration screens

    @Test
    public void theOlderScreensRegisterAUserWhoLogsInWithTheTextedPassword() throws Exception {
        AppHost.home();
        Utility.loginType = 3;                      // as the account page's bindWeibo(HEXUNWEIBO) opens it
        // The screen is built through Robolectric rather than AppHost so the test holds its
        // controller and can stop and restart it, as the system would while the registration
        // screen covers it.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class,
                new Intent(app(), LoginActivity.class)).setup();
        LoginActivity login = screen.get();
        login.findViewById(R.id.btnregister).performClick();
        RegistActivity reg = AppHost.until(RegistActivity.class);
        // Moves the login screen to the background while the registration screen is in front.
        screen.pause().stop();
        ((EditText) reg.findViewById(R.id.editname)).setText("olduser15");
        ((EditText) reg.findViewById(R.id.editcellphone)).setText("13900001515");
        EditText email = (EditText) reg.findViewById(R.id.editemail);
        email.setText("olduser15@example.com");
        // The email is the last field typed, so it holds the focus when 注册 is tapped.
        shadowOf(reg).setCurrentFocus(email);
        reg.findViewById(R.id.regist).performClick();
        // The registration reply arrives later than the click. The screen closes itself once the
        // stub server accepts the user.
        AppHost.waitFor(reg::isFinishing);
        assertTrue(reg.isFinishing());
        assertEquals("注册成功，已经将密码发送到指定手机", ShadowToast.getTextOfLatestToast());
        // A registration leaves state 200, against state 1 after a login.
        assertEquals(200, Utility.userinfo.getState());
        // The stub server records the password it texted. This is the only way the test learns the
        // password it must log in with.
        String texted = AccountRoutes.sentPassword("olduser15");
        assertNotNull(texted);
        // Restarting and resuming brings the login screen back, and it fills in the name that was
        // just registered.
        screen.restart().resume();                  // back on the login screen, with the new name
        assertEquals("olduser15", text(login, R.id.name));
        logIn(login, "olduser15", texted, true);
        AppHost.waitFor(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals(1, Utility.userinfo.getState());
        assertEquals("olduser15", Utility.userinfo.getUsername());
        assertEquals("olduser15", userInfo().getString("USERNAME", null));
        assertTrue(userInfo().getBoolean("AUTOLOGIN", false));
    }

    @Test
    public void registrationChecksItsFieldsAndShowsTheServersRefusal() throws Exception {
        AppHost.home();
        RegistActivity reg = (RegistActivity) AppHost.start(new Intent(app(), RegistActivity.class));
        // Each row is name, phone, email and the expected toast. Each row breaks one thing and
        // keeps the rest valid. The first three are refused on the screen; the last reaches the
        // stub server, which refuses a name that is already taken.
        String[][] tries = {{"1trader", "13900002020", "a@example.com", "用户名第一位不能是数字！"},
                {"trader20", "12900002020", "a@example.com", "请输入有效的手机号码！"},
                {"trader20", "13900002020", "a@example", "请输入有效邮箱！"},
                {"trader01", "13900002020", "a@example.com", "用户名已存在"}};   // state 105
        for (String[] t : tries) {
            ((EditText) reg.findViewById(R.id.editname)).setText(t[0]);
            ((EditText) reg.findViewById(R.id.editcellphone)).setText(t[1]);
            ((EditText) reg.findViewById(R.id.editemail)).setText(t[2]);
            shadowOf(reg).setCurrentFocus(reg.findViewById(R.id.editemail));
            reg.findViewById(R.id.regist).performClick();
            // The server's refusal arrives later, so the loop waits for the toast instead of
            // reading it at once.
            AppHost.waitFor(() -> t[3].equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(t[3], ShadowToast.getTextOfLatestToast());
        }
        assertFalse(reg.isFinishing());
        assertNull(Utility.userinfo);
        // Every try was refused, so no password was texted for trader20 and no session exists.
        assertNull(AccountRoutes.sentPassword("trader20"));
        // the marks beside the fields follow the typing
        assertEquals("", text(reg, R.id.namecheck));
        ((EditText) reg.findViewById(R.id.editname)).setText("ab");
        assertEquals("*", text(reg, R.id.namecheck));
        ((EditText) reg.findViewById(R.id.editcellphone)).setText("12900002020");
        assertEquals("输入规范号码", text(reg, R.id.editcellphonecheck));
        ((EditText) reg.findViewById(R.id.editemail)).setText("");
        assertEquals("*", text(reg, R.id.editemailcheck));
    }

    // ---------------------------------------------------------------- account page, bindings, logout

    @Test
    public void theAccountPageShowsTheNameSignsInWithTheKeptLoginAndLogsOutAfterTheConfirm() throws Exception {
        MainActivity home = AppHost.home();
        LoginMobActivity login = fromSettings(home, R.id.loginTv, LoginMobActivity.class);
        logIn(login, "trader01", "pass1234", true);
        AccountMangeActivity account = AppHost.until(AccountMangeActivity.class);
        // Gives the account page time to fill in the logged-in name before it is read.
        AppHost.run(300);
        assertEquals("trader01", text(account, R.id.login_info));
        assertEquals("注销", text(account, R.id.go));
        // a later start: no session in memory; the account page signs in with the kept login
        Utility.userinfo = null;
        Utility.shareStockRecent.clear();
        account = fromSettings(relaunch(), R.id.account_bind, AccountMangeActivity.class);
        AppHost.waitFor(() -> Utility.userinfo != null && !Utility.shareStockRecent.isEmpty());
        assertEquals(1, Utility.userinfo.getState());
        assertEquals("trader01", text(account, R.id.login_info));
        // The watch list loaded after signing in has as many entries as the stub server holds for
        // user 10001.
        assertEquals(AccountRoutes.watchList("10001").size(), Utility.shareStockRecent.size());  // the account's list
        account.findViewById(R.id.go).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销当前账号吗？", shadowOf(confirm).getMessage().toString());
        // Only the positive button logs out. Until it is tapped, nothing is cleared.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertNull(Utility.userinfo);
        assertTrue(Utility.shareStockRecent.isEmpty());
        // Logging out blanks the kept name and turns auto-login off, so a later start does not
        // sign in again.
        assertEquals("", userInfo().getString("USERNAME", null));
        assertFalse(userInfo().getBoolean("AUTOLOGIN", true));
        assertEquals("尚未登录", text(account, R.id.login_info));
        // While logged out, the same button opens the login screen instead of asking to log out.
        account.findViewById(R.id.go).performClick();                         // logged out: 登录 again
        assertTrue(AppHost.next() instanceof LoginMobActivity);
    }

    @Test
    public void eachBindButtonOpensTheBindScreenForItsAccountAndUnbindClearsIt() throws Exception {
        MainActivity home = AppHost.home();
        AccountMangeActivity account = fromSettings(home, R.id.account_bind, AccountMangeActivity.class);
        // Each pair is a bind button and the "type" extra it must send: 0, 1 and 3. Only the last
        // intent, the QQ 空间 one, is kept in bind for the steps that follow.
        int[][] buttons = {{R.id.sina_bind_btn, 0}, {R.id.qq_bind_btn, 1}, {R.id.qqzone_bind_btn, 3}};
        Intent bind = null;
        for (int[] button : buttons) {
            assertEquals("绑定", text(account, button[0]));
            AppHost.run(400);                                               // taps 300 ms apart count
            account.findViewById(button[0]).performClick();
            bind = AppHost.nextIntent();
            assertEquals(WeiboShareLoginActivity.class.getName(), bind.getComponent().getClassName());
            assertEquals(button[1], bind.getIntExtra("type", -1));
        }
        // QQ 空间: the authorization page redirects with the token, which the bind screen keeps
        WeiboShareLoginActivity qq = (WeiboShareLoginActivity) AppHost.start(bind);
        WebView web = (WebView) qq.findViewById(R.id.webview);
        assertEquals(QQZoneUtils.getLoginUrl(), shadowOf(web).getLastLoadedUrl());
        // Stands in for the authorization page's redirect, with the token and openid carried after
        // '#'. The bind screen takes them from this URL, keeps them, and closes.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "auth://tauth.qq.com/?#access_token=QZTOKEN15&expires_in=7776000&openid=OPENID15");
        assertTrue(qq.isFinishing());
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        // The account page is opened again so it shows the new binding, with the button reading
        // 注销.
        account = fromSettings(home, R.id.account_bind, AccountMangeActivity.class);
        assertEquals("注销", text(account, R.id.qqzone_bind_btn));
        AppHost.run(400);
        account.findViewById(R.id.qqzone_bind_btn).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定要注销QQ空间绑定吗？", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.run(100);
        assertEquals("绑定", text(account, R.id.qqzone_bind_btn));
        // Unbinding removes the kept QQ 空间 token and ends the mTencent session, so the button
        // reads 绑定 again.
        assertFalse(SharedPreferencesManager.isHaveToken(account, AccountMangeActivity.QQZONE));
        assertFalse(QQZoneUtils.mTencent.isSessionValid());
    }
}
