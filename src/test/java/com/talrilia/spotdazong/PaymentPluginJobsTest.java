/*
 * Runs the card-payment plugin's screens from a strategy order and checks what its gateway
 * answers, all inside Robolectric. plugin() takes the app from the home screen through login,
 * choosing the strategy, the risk notice and the order confirmation, and ends on the plugin's
 * PayOrderActivity. open() then follows every started intent until the wanted screen is asked for,
 * and builds it with a kept ActivityController; password() needs that controller to pause and
 * resume the screen around the plugin's keyboard. Codes the app would get by SMS or in a picture
 * are read back from GatewayRoutes by mobile number or session id. Login and order state sit in
 * statics of the plugin and of AppHost, so the @After method resets them for the next test.
 */
package com.talrilia.spotdazong;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.talrilia.spotdazong.activity.basic.Utility;
import com.talrilia.spotdazong.data.resolver.impl.CLCSEntry;
import com.talrilia.stubserver.GatewayRoutes;
import com.talrilia.stubserver.StrategyRoutes;
import com.unionpay.upomp.tbow.activity.BankCardActivity;
import com.unionpay.upomp.tbow.activity.BaseNetActivity;
import com.unionpay.upomp.tbow.activity.BaseTabActivity;
import com.unionpay.upomp.tbow.activity.CardActivity;
import com.unionpay.upomp.tbow.activity.CardInfoActivity;
import com.unionpay.upomp.tbow.activity.CardMainActivity;
import com.unionpay.upomp.tbow.activity.CardSelectActivity;
import com.unionpay.upomp.tbow.activity.ChangeUserInfoActivity;
import com.unionpay.upomp.tbow.activity.CheckBalanceResultActivity;
import com.unionpay.upomp.tbow.activity.GetPasswordActivity;
import com.unionpay.upomp.tbow.activity.LockScreenActivity;
import com.unionpay.upomp.tbow.activity.LoginActivity;
import com.unionpay.upomp.tbow.activity.NetVerifyCodeActivity;
import com.unionpay.upomp.tbow.activity.PasswordKeyboardActivity;
import com.unionpay.upomp.tbow.activity.PayActivity;
import com.unionpay.upomp.tbow.activity.PayOrderActivity;
import com.unionpay.upomp.tbow.activity.UserRegisterActivity;
import com.unionpay.upomp.tbow.network.upay.UPay_5_10_Image_Checkout_Code;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The card-payment plugin (com.unionpay.upomp.tbow) opened from a strategy order as the app opens it
 * (SubmitOrderActivity → paymain with the order XML), with its native library's stand-in (stubs/native) and its
 * gateway's stand-in (stubs/server GatewayRoutes, accounts and cards in gateway_*.csv). SMS codes and the codes in the
 * verify-code pictures are read from the gateway (GatewayRoutes.sentCode, pictureCode). The gateway declines every
 * payment.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentPluginJobsTest {

    /**
     * Every card, quick-pay and cash-card payment that reaches the gateway ends on this reason.
     */
    private static final String DECLINED = "交易被拒绝：本地支付网关不受理付款";       // gateway.txt decline.desc

    @After
    public void freshProcessState() {
        // a new process starts with none of these
        AppHost.loggedOut();
        // These are private statics of the plugin's base screens, so they are set by reflection. A
        // leftover logged-in user or merchant order would let the next test start with this test's
        // account or order.
        ReflectionHelpers.setStaticField(BaseTabActivity.class, "userLoggedIn", false);
        ReflectionHelpers.setStaticField(BaseTabActivity.class, "mUPay_User", null);
        ReflectionHelpers.setStaticField(BaseNetActivity.class, "mMerchantOrder", null);
        // The keyboard's flags and its character count are zeroed the same way, so the next entry
        // starts empty.
        PasswordKeyboardActivity.isChangePasswordOk = false;
        PasswordKeyboardActivity.isCardPW = false;
        PasswordKeyboardActivity.passwordCharLength = 0;
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The plugin's result screen, once it says that the payment failed, and why. */
    private static LockScreenActivity assertPaymentFailed(String why) throws Exception {
        // open() waits until the result screen is asked for. Its result and reason views carry the
        // outcome, here checked for failure and the given reason.
        LockScreenActivity result = open(LockScreenActivity.class).get();
        assertEquals("支付失败", text(result, R.id.textView_tbow_result_order_result));
        assertEquals(why, text(result, R.id.textView_tbow_result_pay_liushui));
        return result;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /**
     * Runs the app until it asks for a screen of the class and builds that screen to resumed, keeping its controller
     * (the screens are paused and resumed around the password keyboard); screens asked for on the way are started.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> cls) throws Exception {
        // Up to 80 rounds of 250 ms, about 20 s. Each round drains every started intent and keeps
        // the last one that names a component. If that is the wanted class, the screen is built
        // from it. Otherwise it is started and the loop goes on, so the screens in between run as
        // the app would run them.
        for (int i = 0; i < 80; i++) {
            AppHost.run(250);
            Intent intent = null;
            Intent started;
            while ((started = shadowOf(app()).getNextStartedActivity()) != null) {
                // Intents without a component are skipped, so an implicit intent never replaces a
                // screen intent found in the same round.
                intent = started.getComponent() != null ? started : intent;
            }
            if (intent != null && intent.getComponent().getClassName().equals(cls.getName())) {
                // setup() takes the screen through create, start and resume with the exact intent
                // the app sent, so its extras arrive.
                return Robolectric.buildActivity(cls, intent).setup();
            } else if (intent != null) {
                AppHost.start(intent);
            }
        }
        // The message names the screen that never came.
        throw new AssertionError(cls.getSimpleName() + " was not opened");
    }

    /**
     * A strategy ordered for twelve months by a user of the app (the club started by its own intent, as the strategy
     * tests do), paid by card from the confirmation: the plugin's order screen.
     */
    private static PayOrderActivity plugin() throws Exception {
        AppHost.home();
        // The club list is built from its own intent rather than reached by taps. Its adapter must
        // have rows before the strategy can be looked up.
        CRankingActivtiy club = Robolectric.buildActivity(CRankingActivtiy.class,
                new Intent(app(), CRankingActivtiy.class)).setup().get();
        ListView list = (ListView) club.findViewById(R.id.rankeMoreListView);
        AppHost.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        Utility.loginType = 99;
        Activity login = AppHost.start(new Intent(app(), LoginMobActivity.class));
        type(login, R.id.name, "trader01");
        EditText pass = (EditText) login.findViewById(R.id.password);
        pass.setText("pass1234");
        ((CheckBox) login.findViewById(R.id.autologin)).setChecked(false);
        pass.requestFocus();
        shadowOf(login).setCurrentFocus(pass);
        // The password field has focus both in the view and in the shadow activity before the
        // login is tapped. The helper then waits until the login screen finishes.
        login.findViewById(R.id.btnlogin).performClick();
        AppHost.waitFor(login::isFinishing);
        int i = 0;
        // This loop has no bound, so the named strategy must be in the list or getItem runs past
        // its end.
        while (!"稳健贵金属一号".equals(((CLCSEntry) list.getAdapter().getItem(i)).getStrategy_name())) {
            i++;
        }
        // The item click is given a freshly built row view, with the index used as both the
        // position and the id.
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        StrategyIntroductionActivity detail = AppHost.until(StrategyIntroductionActivity.class);
        // The order button is tapped only once the detail screen has its evaluation, both profit
        // lists and the chart bitmap, and after a further 300 ms run.
        AppHost.waitFor(() -> detail.evaluEntry != null && StrategyIntroductionActivity.listproftlast != null
                && StrategyIntroductionActivity.listproft != null && StrategyIntroductionActivity.getBitmap() != null);
        AppHost.run(300);
        detail.findViewById(R.id.orderbt).performClick();
        AppHost.until(RiskTipDirectActivtiy.class).findViewById(R.id.agreebt).performClick();
        SubmitOrderActivity form = AppHost.until(SubmitOrderActivity.class);
        form.findViewById(R.id.submitBt).performClick();
        // The first submit reveals the confirmation panel, and the second submit sends the order.
        AppHost.waitFor(() -> form.findViewById(R.id.scrollLayout2).getVisibility() == View.VISIBLE);
        StrategyRoutes.setPaymentAccepted(true);             // the club's billing hands the order to the card gateway
        form.findViewById(R.id.submitBt2).performClick();
        return open(PayOrderActivity.class).get();
    }

    /** The code in the verify-code picture a screen loaded last (the gateway's record of the plugin session's picture). */
    private static String pictureCode(NetVerifyCodeActivity screen) throws Exception {
        // This waits until the screen's picture request has ended. Everything after sessionId= in
        // the last picture URL is passed to the gateway, so the id must end the URL. For example,
        // ...?sessionId=abc returns the code recorded for abc.
        AppHost.waitFor(() -> !screen.isMessageRuning_NetVerifyCode);
        AppHost.run(300);
        String url = UPay_5_10_Image_Checkout_Code.verifyNum_Url;
        return GatewayRoutes.pictureCode(url.substring(url.indexOf("sessionId=") + "sessionId=".length()));
    }

    /** The SMS code the gateway sent to a mobile after a screen asked for it. */
    private static String sms(BaseNetActivity screen, String mobile) throws Exception {
        // isMessageRuning is false once the request is done. The extra 300 ms lets the reply be
        // handled before the sent code is read.
        AppHost.waitFor(() -> !screen.isMessageRuning);
        AppHost.run(300);
        return GatewayRoutes.sentCode(mobile);
    }

    private static Button key(PasswordKeyboardActivity keys, String kind, int i) {
        // Keys are looked up by resource name, btn_keyboard_<kind>_<i>. For example, letter key 0
        // is btn_keyboard_letter_0.
        return (Button) keys.findViewById(keys.getResources().getIdentifier("btn_keyboard_" + kind + "_" + i, "id",
                app().getPackageName()));
    }

    /** Taps the keys of the plugin's keyboard that show the characters (letters on the letter layout, in their case). */
    private static void tap(PasswordKeyboardActivity keys, String chars) {
        for (char c : chars.toCharArray()) {
            boolean digit = Character.isDigit(c);
            // The layout is switched before each character, so digits and letters can alternate in
            // one password.
            keys.findViewById(digit ? R.id.btn_keyboard_type_number : R.id.btn_keyboard_type_letter).performClick();
            // Key 0's case stands for the whole letter layout. The case key is pressed only when
            // it differs from the wanted character's case. For example, 'B' on a lower-case layout
            // toggles the case once.
            if (!digit && Character.isUpperCase(key(keys, "letter", 0).getText().charAt(0)) != Character.isUpperCase(c)) {
                keys.findViewById(R.id.btn_keyboard_case).performClick();
            }
            int k = 0;
            // The keys are scanned by index because their order can be shuffled. The scan has no
            // bound, so the character must be on the layout.
            while (key(keys, digit ? "number" : "letter", k).getText().charAt(0) != c) {
                k++;
            }
            key(keys, digit ? "number" : "letter", k).performClick();
        }
    }

    /**
     * A password typed on the plugin's keyboard opened by a screen's button: the screen paused, the entry so far
     * deleted, the keys, 确定, the screen resumed.
     */
    private static void password(ActivityController<?> screen, int button, String password) throws Exception {
        // The screen is paused first because the keyboard is a separate activity over it. resume()
        // afterwards gives the screen the lifecycle it would go through when the keyboard closes,
        // and then the button shows the masked entry.
        screen.pause();
        screen.get().findViewById(button).performClick();
        PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class).get();
        while (text(keys, R.id.et_keyboard_password).length() > 0) {                  // the entry so far
            keys.findViewById(R.id.btn_keyboard_number_delete).performClick();
        }
        tap(keys, password);
        keys.findViewById(R.id.btn_keyboard_ok).performClick();
        // A finishing keyboard after OK shows that the entry was accepted. If the keyboard stays
        // open, the test fails here.
        assertTrue(keys.isFinishing());
        screen.resume();
    }

    /** A button of the plugin's tab bar (outside the screen's own layout, where its findViewById looks). */
    private static View tab(Activity screen, int id) {
        return screen.getWindow().getDecorView().findViewById(id);
    }

    /** The plugin's login screen from the order screen's user tab. */
    private static ActivityController<LoginActivity> loginScreen(PayOrderActivity order) throws Exception {
        tab(order, R.id.tab2_user).performClick();
        return open(LoginActivity.class);
    }

    /** Logs in on the plugin's login screen (name, keyboard password, picture code). */
    private static void logIn(ActivityController<LoginActivity> screen, String name, String password) throws Exception {
        LoginActivity login = screen.get();
        type(login, R.id.edittext_loginname, name);
        // The password goes through the keyboard before the picture code is read, so the code
        // belongs to the picture shown when the login is tapped.
        password(screen, R.id.button__loginpw, password);
        type(login, R.id.edittext_verify_num, pictureCode(login));
        login.findViewById(R.id.button_login).performClick();
    }

    private static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built by getView with no convertView, so the whole adapter is read, not
            // only the laid-out rows. Trailing spaces in the texts are kept.
            rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_1)).getText().toString());
        }
        return rows;
    }

    private static int row(ListView list, String ending) {
        List<String> rows = rows(list);
        for (int i = 0; i < rows.size(); i++) {
            // Each row is trimmed, the default marker is removed, and it is trimmed again before
            // endsWith. So "中国工商银行借记卡2233  （默认）" matches "2233".
            if (rows.get(i).trim().replace("（默认）", "").trim().endsWith(ending)) {
                return i;
            }
        }
        // The error lists every row, so a missing card can be seen.
        throw new AssertionError(ending + " not in " + rows);
    }

    // ---------------------------------------------------------------- the order, and paying it

    @Test
    public void anOrderOpensThePluginWithItsSummary() throws Exception {
        PayOrderActivity order = plugin();
        String orderNo = text(order, R.id.text_tbow_main_Order_Number);
        // The order number is 0001 followed by the club's order id. substring(4) strips that
        // prefix to ask StrategyRoutes whether the order was paid, and it must still be false.
        assertTrue(orderNo, orderNo.startsWith("0001"));
        assertEquals(Boolean.FALSE, StrategyRoutes.isPaid(orderNo.substring(4)));
        assertEquals("策略会", text(order, R.id.text_tbow_main_Business_Name));
        // The amount has two decimals and the yuan suffix, and the trading time includes seconds.
        assertTrue(text(order, R.id.text_tbow_main_pay_money).matches("\\d+\\.\\d\\d元"));
        assertTrue(text(order, R.id.text_tbow_main_Trading_Time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("人民币", text(order, R.id.text_tbow_main_Trading_Currency));
    }

    @Test
    public void payingByCardEndsOnTheDeclinedResult() throws Exception {
        PayOrderActivity order = plugin();
        String orderNo = text(order, R.id.text_tbow_main_Order_Number);
        String amount = text(order, R.id.text_tbow_main_pay_money);
        order.findViewById(R.id.btn_tbow_order_next).performClick();
        ActivityController<PayActivity> screen = open(PayActivity.class);
        PayActivity pay = screen.get();
        assertEquals(amount, text(pay, R.id.text_tbow_it_pay_money));
        type(pay, R.id.editText_tbow_auth_bankCard_number, "6222020200112233");
        type(pay, R.id.editText_tbow_auth_bank_moblie, "13812345678");
        pay.findViewById(R.id.btn_tbow_auth_note_checkout).performClick();
        // The SMS code is read right after the request, from the gateway's record for that mobile.
        // The notice that follows masks all but the first three and last four digits.
        type(pay, R.id.editText_tbow_auth_note_checkout, sms(pay, "13812345678"));
        assertEquals("验证码已发送至138****5678", text(pay, R.id.text_tbow_NEW22));
        type(pay, R.id.editText_verify_code1, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_auth1_next).performClick();
        // The debit panel appears only after the gateway has checked the card, the SMS code and
        // the picture code.
        AppHost.waitFor(() -> pay.findViewById(R.id.layout_auth_select_chuxuka).getVisibility() == View.VISIBLE);
        // the gateway's bank for the card: a debit card asks for its PIN
        assertEquals("6222****2233", text(pay, R.id.text_tbow_NEW7));
        assertEquals("中国工商银行（借记卡）", text(pay, R.id.tbow_pay_NEW14));
        ((CheckBox) pay.findViewById(R.id.tbow_pay_NEW20)).setChecked(true);
        password(screen, R.id.btn_editText_tbow_auth_bankCard_password, "123456");
        // The PIN button shows one asterisk for each of the six digits.
        assertEquals("******", text(pay, R.id.btn_editText_tbow_auth_bankCard_password));
        // The second step loads its own picture, so a new code is read for it.
        type(pay, R.id.editText_verify_code2, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_auth_ok_cunchuka).performClick();
        LockScreenActivity result = assertPaymentFailed(DECLINED);
        assertEquals(orderNo, text(result, R.id.textView_tbow_result_order_ID));
        // The result repeats the order's number and amount, and the club's order is still unpaid
        // after the decline.
        assertEquals(amount, text(result, R.id.textView_tbow_result_order_pay_money));
        assertEquals(Boolean.FALSE, StrategyRoutes.isPaid(orderNo.substring(4)));
    }

    @Test
    public void quickPayWithAPluginAccountIsDeclined() throws Exception {
        PayOrderActivity order = plugin();
        order.findViewById(R.id.btn_tbow_order_next).performClick();
        ActivityController<PayActivity> screen = open(PayActivity.class);
        PayActivity pay = screen.get();
        // The quick tab pays from a plugin account instead of a card number.
        pay.findViewById(R.id.btn_tbow_quick).performClick();
        type(pay, R.id.editText_tbow_quick_useName, "zhangwei01");
        password(screen, R.id.btn_editText_tbow_quick_password, "abc12345");
        type(pay, R.id.editText_quick_verify_code1, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_quick1_next).performClick();
        AppHost.waitFor(() -> pay.findViewById(R.id.layout_tbow_quick2).getVisibility() == View.VISIBLE);
        // the account's default card first, with the mobile the bank holds for it
        assertEquals("中国工商银行借记卡2233(默认)", text(pay, R.id.textView_tbow_quick_payBankCard_number1));
        assertEquals("138*****678", text(pay, R.id.textView_tbow_quick_moblie_number));
        pay.findViewById(R.id.btn_tbow_quick_note_checkout).performClick();
        type(pay, R.id.editText_tbow_quick_note_checkout, sms(pay, "13812345678"));
        // No picture code is asked at this second step, only the SMS code for the mobile the bank
        // holds.
        pay.findViewById(R.id.btn_tbow_quick2_ok).performClick();
        assertPaymentFailed(DECLINED);
    }

    // ---------------------------------------------------------------- the plugin's accounts

    @Test
    public void loginRefusesAWrongPasswordAndAWrongPictureCode() throws Exception {
        ActivityController<LoginActivity> screen = loginScreen(plugin());
        LoginActivity login = screen.get();
        // The first attempt uses a wrong password with the right picture code.
        logIn(screen, "zhangwei01", "abc99999");
        ImageView picture = (ImageView) login.findViewById(R.id.login_verify_num_img);
        AppHost.waitFor(() -> picture.getDrawable() != null);
        assertNotNull(picture.getDrawable());                               // the gateway's verify-code picture
        AppHost.waitFor(() -> !login.isMessageRuning);
        AppHost.run(300);
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // the refused login loads a new picture; the right password with a wrong code
        String code = pictureCode(login);
        password(screen, R.id.button__loginpw, "abc12345");
        type(login, R.id.edittext_verify_num, String.format("%04d", (Integer.parseInt(code) + 1) % 10000));
        login.findViewById(R.id.button_login).performClick();
        AppHost.waitFor(() -> !login.isMessageRuning);
        AppHost.run(300);
        assertEquals("图形验证码错误", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the login screen open.
        assertTrue(!login.isFinishing());
    }

    @Test
    public void registeringMakesAnAccountThatLogsIn() throws Exception {
        ActivityController<LoginActivity> login = loginScreen(plugin());
        login.get().findViewById(R.id.button_register).performClick();
        ActivityController<UserRegisterActivity> screen = open(UserRegisterActivity.class);
        UserRegisterActivity form = screen.get();
        type(form, R.id.et_username, "zhangwei01");                          // taken: refused, then another
        password(screen, R.id.button_pw, "wf123456");
        password(screen, R.id.button_pw_confirm, "wf123456");
        type(form, R.id.et_phonenum, "13700001111");
        form.findViewById(R.id.button_get_shortmessage_verifynum).performClick();
        // The SMS code is read back for the number typed into the form.
        type(form, R.id.et_shortmessage_verify, sms(form, "13700001111"));
        type(form, R.id.et_mailadress, "wangfang@example.com");
        type(form, R.id.tv_welcome_text, "芳芳的支付");
        // the security questions come from the plugin's config
        form.findViewById(R.id.button_Security_text).performClick();
        // The question picker is an AlertDialog. Its first item is checked and then clicked, which
        // puts that question on the button.
        AlertDialog questions = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您母亲的姓名是？", questions.getListView().getAdapter().getItem(0).toString());
        shadowOf(questions).clickOnItem(0);
        assertEquals("您母亲的姓名是？", text(form, R.id.button_Security_text));
        type(form, R.id.et_Security_text_answer, "王秀兰");
        type(form, R.id.et_verify_num, pictureCode(form));
        ((CheckBox) form.findViewById(R.id.checkbox_user_agreement)).setChecked(true);
        form.findViewById(R.id.button_user_register).performClick();
        AppHost.waitFor(() -> !form.isMessageRuning);
        AppHost.run(300);
        // The taken name ends on an error dialog. Only the name is changed and the same form is
        // sent again, keeping the codes and answers already typed.
        assertEquals("错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        type(form, R.id.et_username, "wangfang88");
        form.findViewById(R.id.button_user_register).performClick();
        // Success returns to the login screen, where the new account logs in. Its account screen
        // then shows the masked phone and the welcome text with its label.
        ActivityController<LoginActivity> again = open(LoginActivity.class);
        assertEquals("成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        logIn(again, "wangfang88", "wf123456");
        ChangeUserInfoActivity account = open(ChangeUserInfoActivity.class).get();
        assertEquals("wangfang88", text(account, R.id.tv_real_username));
        assertEquals("137*****111", text(account, R.id.tv_real_phonenum));
        assertEquals("页面欢迎语：芳芳的支付", text(account, R.id.tv_welcome_text));
    }

    @Test
    public void aForgottenPasswordIsResetThroughTheSecurityQuestion() throws Exception {
        ActivityController<LoginActivity> login = loginScreen(plugin());
        login.get().findViewById(R.id.button_forgetpw).performClick();
        ActivityController<GetPasswordActivity> screen = open(GetPasswordActivity.class);
        GetPasswordActivity reset = screen.get();
        type(reset, R.id.et_username, "lina2024");
        type(reset, R.id.et_phonenum, "13987654321");
        reset.findViewById(R.id.btn_shortmessage_verify).performClick();
        type(reset, R.id.et_shortmessage_verify, sms(reset, "13987654321"));
        type(reset, R.id.et_verify_num, pictureCode(reset));
        reset.findViewById(R.id.btn_next).performClick();
        // The question and new-password step appears only after the gateway accepts the name,
        // phone and both codes.
        AppHost.waitFor(() -> reset.findViewById(R.id.layout_getpassword_question_newpassword).getVisibility() == View.VISIBLE);
        assertEquals("您的出生地是？", text(reset, R.id.tv_getpassword_question_text));
        type(reset, R.id.et_getpassword_question_answer, "杭州");
        password(screen, R.id.btn_newpassword, "ln888888");
        password(screen, R.id.btn_newpassword_again, "ln888888");
        reset.findViewById(R.id.btn_confirm).performClick();
        AppHost.waitFor(() -> !reset.isMessageRuning);
        AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("成功", shadowOf(done).getTitle().toString());
        // Confirming the success dialog returns to login, where the new password opens the
        // account.
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // back on the login, the new password opens the account
        logIn(open(LoginActivity.class), "lina2024", "ln888888");
        assertEquals("lina2024", text(open(ChangeUserInfoActivity.class).get(), R.id.tv_real_username));
    }

    @Test
    public void changingTheLoginPasswordNeedsTheCurrentOne() throws Exception {
        ActivityController<LoginActivity> login = loginScreen(plugin());
        logIn(login, "liuyang66", "ly123456");
        ActivityController<ChangeUserInfoActivity> screen = open(ChangeUserInfoActivity.class);
        ChangeUserInfoActivity account = screen.get();
        assertEquals("135*****222", text(account, R.id.tv_real_phonenum));
        assertEquals("liuyang@example.com", text(account, R.id.tv_real_mail));
        // The same account screen is used twice. The second change gives the old password as the
        // current one and must be refused.
        changePassword(screen, "ly123456", "ly654321");
        assertEquals("成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // the change was taken: the old password no longer counts as the current one
        changePassword(screen, "ly123456", "ly000000");
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
    }

    private static void changePassword(ActivityController<ChangeUserInfoActivity> screen, String current, String changed)
            throws Exception {
        ChangeUserInfoActivity account = screen.get();
        // Each of the three passwords goes through the keyboard with its own pause and resume. The
        // SMS goes to 13511112222, the mobile of the account these tests change.
        account.findViewById(R.id.btn_title_changepass).performClick();
        password(screen, R.id.btn_oldpass, current);
        password(screen, R.id.btn_newpass, changed);
        password(screen, R.id.btn_newpass_again, changed);
        account.findViewById(R.id.btn_getshortmessage_changepass).performClick();
        type(account, R.id.et_shortmessage_changepass, sms(account, "13511112222"));
        account.findViewById(R.id.btn_confirm_changepass).performClick();
        // The wait and the extra 300 ms let the reply's dialog or toast appear before the caller
        // checks it.
        AppHost.waitFor(() -> !account.isMessageRuning);
        AppHost.run(300);
    }

    @Test
    public void aCreditCardAsksForItsExpiryAndCvn2AndAWrongOneFailsThePayment() throws Exception {
        PayOrderActivity order = plugin();
        order.findViewById(R.id.btn_tbow_order_next).performClick();
        ActivityController<PayActivity> screen = open(PayActivity.class);
        PayActivity pay = screen.get();
        type(pay, R.id.editText_tbow_auth_bankCard_number, "6225880011223344");
        type(pay, R.id.editText_tbow_auth_bank_moblie, "13812345678");
        pay.findViewById(R.id.btn_tbow_auth_note_checkout).performClick();
        type(pay, R.id.editText_tbow_auth_note_checkout, sms(pay, "13812345678"));
        type(pay, R.id.editText_verify_code1, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_auth1_next).performClick();
        // A credit card shows the credit panel and hides the debit one.
        AppHost.waitFor(() -> pay.findViewById(R.id.layout_auth_select_xinyongka).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, pay.findViewById(R.id.layout_auth_select_chuxuka).getVisibility());
        assertEquals("招商银行（信用卡）", text(pay, R.id.tbow_pay_NEW14));
        ((CheckBox) pay.findViewById(R.id.tbow_pay_NEW20)).setChecked(true);
        pay.findViewById(R.id.btn_tbow_auth_xinyongka_youxiaoqi_month).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(11);                          // 12
        pay.findViewById(R.id.btn_tbow_auth_xinyongka_youxiaoqi_year).performClick();
        // Item 0 is the first year the picker offers.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        password(screen, R.id.btn_tbow_auth_xinyongka_CVN2, "999");
        type(pay, R.id.editText_verify_code3, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_auth_ok_xinyongka).performClick();
        // With CVN2 999 the failure reason is the expiry or CVN2 one, not the general decline.
        assertPaymentFailed("有效期或CVN2错误");
    }

    @Test
    public void aCashCardPaymentIsDeclined() throws Exception {
        PayOrderActivity order = plugin();
        order.findViewById(R.id.btn_tbow_order_next).performClick();
        ActivityController<PayActivity> screen = open(PayActivity.class);
        PayActivity pay = screen.get();
        pay.findViewById(R.id.btn_tbow_cashcard).performClick();
        pay.findViewById(R.id.btn_tbow_cashcard_card_type).performClick();
        // The issuer list comes from the gateway, so the request must end before the dialog is
        // read. It has exactly one issuer.
        AppHost.waitFor(() -> !pay.isMessageRuning);
        AppHost.run(300);
        AlertDialog issuers = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(1, issuers.getListView().getAdapter().getCount());
        shadowOf(issuers).clickOnItem(0);
        assertEquals("商通预付卡", text(pay, R.id.btn_tbow_cashcard_card_type));
        type(pay, R.id.ediText_tbow_cashcard_cardNumber, "4801000012345678");
        password(screen, R.id.btn_tbow_cashcard_card_password, "246810");
        type(pay, R.id.editText_cashcard_verify_code1, pictureCode(pay));
        pay.findViewById(R.id.btn_tbow_cashcard_ok).performClick();
        assertPaymentFailed(DECLINED);
    }

    // ---------------------------------------------------------------- bank cards

    @Test
    public void cardsAreListedBoundUnboundAndTheirBalanceAsked() throws Exception {
        PayOrderActivity order = plugin();
        tab(order, R.id.tab3_bakcard).performClick();          // logged out: the login first
        logIn(open(LoginActivity.class), "zhangwei01", "abc12345");
        CardMainActivity cards = open(CardMainActivity.class).get();
        ListView list = (ListView) cards.findViewById(R.id.listview_user_cardlist);
        AppHost.waitFor(() -> list.getAdapter() != null);
        // The row texts keep their trailing spaces and the default marker, so the comparison is
        // exact.
        assertEquals(List.of("中国工商银行借记卡2233  （默认）", "招商银行信用卡3344 "), rows(list));
        // bind a debit card of the account's mobile, not as default
        cards.findViewById(R.id.btn_addcard).performClick();
        ActivityController<CardInfoActivity> screen = open(CardInfoActivity.class);
        CardInfoActivity add = screen.get();
        // The card form fills in the account's masked mobile.
        assertEquals("138*****678", text(add, R.id.et_phone_num));
        type(add, R.id.et_card_num, "6217000010002000");
        password(screen, R.id.btn_card_pass, "654321");
        ((CheckBox) add.findViewById(R.id.cb_set_default)).setChecked(false);
        add.findViewById(R.id.btn_short_message).performClick();
        type(add, R.id.et_short_message, sms(add, "13812345678"));
        add.findViewById(R.id.btn_confirm).performClick();
        // A successful bind opens CardSelectActivity with its failure row gone and the card and
        // phone masked.
        CardSelectActivity bound = open(CardSelectActivity.class).get();
        assertEquals(View.GONE, bound.findViewById(R.id.rl_add_card_failure).getVisibility());
        assertEquals("6217****2000", text(bound, R.id.tv_real_card_num));
        assertEquals("138****5678", text(bound, R.id.tv_real_phone_num));
        bound.findViewById(R.id.btn_back_card_list).performClick();
        cards = open(CardMainActivity.class).get();
        ListView three = (ListView) cards.findViewById(R.id.listview_user_cardlist);
        AppHost.waitFor(() -> three.getAdapter() != null);
        // The new card comes third, after the two existing ones, without a default marker.
        assertEquals("中国建设银行借记卡2000 ", rows(three).get(2));
        // unbind it
        int i = row(three, "2000");
        // The card's row is found by its last four digits, not assumed to be at index 2.
        three.performItemClick(three.getAdapter().getView(i, null, three), i, i);
        BankCardActivity card = open(BankCardActivity.class).get();
        card.findViewById(R.id.btn_remove_card).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认要解除关联？\n[中国建设银行借记卡2000]", shadowOf(confirm).getMessage().toString());
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();                              // 确定
        // The wait needs a dialog newer than the confirmation and the request to be over. Only
        // then is the result dialog read.
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != confirm && !card.isMessageRuning);
        AppHost.run(300);
        AlertDialog removed = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("银行卡解除关联成功！", shadowOf(removed).getMessage().toString());
        removed.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        cards = open(CardMainActivity.class).get();
        ListView two = (ListView) cards.findViewById(R.id.listview_user_cardlist);
        AppHost.waitFor(() -> two.getAdapter() != null);
        // After the unbind the list is back to two cards.
        assertEquals(2, two.getAdapter().getCount());
        // the balance of the default debit card, with its PIN
        i = row(two, "2233");
        two.performItemClick(two.getAdapter().getView(i, null, two), i, i);
        open(BankCardActivity.class).get().findViewById(R.id.btn_check_balance).performClick();
        ActivityController<CardActivity> ask = open(CardActivity.class);
        // The balance screen shows the masked number of the chosen card.
        assertEquals("6222****2233", text(ask.get(), R.id.tv_real_card_num));
        password(ask, R.id.btn_card_pass, "123456");
        ask.get().findViewById(R.id.btn_check_balance).performClick();
        CheckBalanceResultActivity balance = open(CheckBalanceResultActivity.class).get();
        assertEquals(View.VISIBLE, balance.findViewById(R.id.rl_check_success).getVisibility());
        // The balance is given only with the card's right PIN, 123456.
        assertEquals("您的银行卡余额是5230.18元", text(balance, R.id.tv_user_balance));
    }

    @Test
    public void aWrongPinShowsWhyTheBalanceWasNotGiven() throws Exception {
        tab(plugin(), R.id.tab3_bakcard).performClick();
        logIn(open(LoginActivity.class), "zhangwei01", "abc12345");
        ListView list = (ListView) open(CardMainActivity.class).get().findViewById(R.id.listview_user_cardlist);
        AppHost.waitFor(() -> list.getAdapter() != null);
        int i = row(list, "2233");
        list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        open(BankCardActivity.class).get().findViewById(R.id.btn_check_balance).performClick();
        ActivityController<CardActivity> ask = open(CardActivity.class);
        password(ask, R.id.btn_card_pass, "000000");
        ask.get().findViewById(R.id.btn_check_balance).performClick();
        CheckBalanceResultActivity balance = open(CheckBalanceResultActivity.class).get();
        // A wrong PIN shows the failure block with the gateway's reason instead of a balance.
        assertEquals(View.VISIBLE, balance.findViewById(R.id.rl_check_failure).getVisibility());
        assertEquals("失败原因:银行卡密码错误", text(balance, R.id.tv_check_failure_reason));
    }

    // ---------------------------------------------------------------- the password keyboard

    @Test
    public void thePasswordKeyboardTypesMasksAndShuffles() throws Exception {
        ActivityController<LoginActivity> screen = loginScreen(plugin());
        // The screen is paused by hand here because the keyboard is checked step by step instead
        // of through password().
        screen.pause();
        screen.get().findViewById(R.id.button__loginpw).performClick();
        PasswordKeyboardActivity keys = open(PasswordKeyboardActivity.class).get();
        List<String> digits = new ArrayList<>();
        for (int k = 0; k < 10; k++) {
            digits.add(key(keys, "number", k).getText().toString());
        }
        // The ten digit keys, once sorted, must be 0 to 9 each exactly once, whatever order they
        // show.
        assertEquals(List.of("0", "1", "2", "3", "4", "5", "6", "7", "8", "9"), digits.stream().sorted().toList());
        // Four characters mask to four asterisks, and one delete removes the last.
        tap(keys, "a1B2");
        assertEquals("****", text(keys, R.id.et_keyboard_password));
        keys.findViewById(R.id.btn_keyboard_number_delete).performClick();
        assertEquals("***", text(keys, R.id.et_keyboard_password));
        // shuffling the letters gives them a new order (the same order once in 26! tries)
        keys.findViewById(R.id.btn_keyboard_type_letter).performClick();
        List<String> letters = new ArrayList<>();
        for (int k = 0; k < 26; k++) {
            letters.add(key(keys, "letter", k).getText().toString());
        }
        keys.findViewById(R.id.btn_keyboard_shuffle).performClick();
        List<String> shuffled = new ArrayList<>();
        for (int k = 0; k < 26; k++) {
            shuffled.add(key(keys, "letter", k).getText().toString());
        }
        assertNotEquals(letters, shuffled);
        // The sorted comparison shows that the shuffle only reorders the same 26 letters.
        assertEquals(letters.stream().sorted().toList(), shuffled.stream().sorted().toList());
        keys.findViewById(R.id.btn_keyboard_ok).performClick();
        screen.resume();
        // After OK and resume, the login's button shows three asterisks for the three characters
        // that were kept.
        assertEquals("***", text(screen.get(), R.id.button__loginpw));
    }
}
