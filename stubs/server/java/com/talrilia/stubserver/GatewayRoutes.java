/*
 * Stands in for the card-payment plugin's gateway (com.unionpay.upomp.tbow: MyUPayObject's host, one POST endpoint
 * and the verify-code pictures), which can't be had. It speaks the plugin's protocol with this stand-in's own keys
 * (gateway.txt holds the private halves of the keys in the plugin's config asset) and answers from
 * gateway_accounts.csv, gateway_cards.csv and gateway_banks.csv; merchant orders are the strategy club's
 * (StrategyRoutes). Every payment is declined.
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request body: Base64(certificate number) | RSA(session key, frontPubKey) | Base64(DESede(xml, session key)) |
 * Base64(MD5(xml)). Reply: "1|" Base64(DESede(reply xml, same key)) "|" Base64(MD5(reply xml)), the reply root
 * &lt;upomp application version pluginSerialNo&gt; (the plugin reads the serial number as attribute 2) with respCode
 * first. Passwords come RSA-encrypted with frontPubKey, card PINs as ISO-0 PIN blocks under upopPubKey. The
 * SessionID header names the session PluginInit opened (unknown: 3022, the plugin's "timed out"); a session holds
 * its picture code, its logged-in account and the account whose security question it was shown. SMS codes are kept
 * per mobile number.
 */
public final class GatewayRoutes {

    static final String PATH = "/qzjy/GateWay/deal.action";
    static final String PICTURE = "/qzjy/GateWay/validateCode.action";

    static final class Account {
        String name, password, mobile, email, welcome, question, answer;
    }

    static final class Card {
        String pan, bank, type, pin, date, cvn2, mobile, balance;
    }

    static final class Binding {
        String id;
        Account account;
        Card card;
        boolean isDefault;
    }

    static final class Session {
        String id, code = "";
        Account user, asked;
    }

    private static final SecureRandom RANDOM = new SecureRandom();
    private static Map<String, Account> accounts;                 // by login name
    private static Map<String, Card> cards;                       // by pan
    private static Map<String, String[]> banks;                   // by panBankId: name, types
    private static List<Binding> bindings;
    private static int lastBinding;
    private static final Map<String, Session> SESSIONS = new LinkedHashMap<>();
    private static final Map<String, String> SENT = new LinkedHashMap<>();    // mobile -> last SMS code

    private GatewayRoutes() {
    }

    public static void register() {
        StubServer.route(PATH, GatewayRoutes::deal);
        StubServer.route(PICTURE, GatewayRoutes::picture);
    }

    /** The last SMS code the gateway "sent" to a mobile number, or null. */
    public static synchronized String sentCode(String mobile) {
        return SENT.get(mobile);
    }

    /** The code drawn in a session's verify-code picture, or null for an unknown session. */
    public static synchronized String pictureCode(String sessionId) {
        Session s = SESSIONS.get(sessionId);
        return s == null ? null : s.code;
    }

    private static synchronized void load() {
        if (accounts != null) {
            return;
        }
        accounts = new LinkedHashMap<>();
        for (String[] f : DataFiles.rows("gateway_accounts.csv", 7)) {
            Account a = new Account();
            a.name = f[0]; a.password = f[1]; a.mobile = f[2]; a.email = f[3]; a.welcome = f[4]; a.question = f[5]; a.answer = f[6];
            accounts.put(a.name, a);
        }
        banks = new LinkedHashMap<>();
        for (String[] f : DataFiles.rows("gateway_banks.csv", 3)) {
            banks.put(f[0], new String[] {f[1], f[2]});
        }
        cards = new LinkedHashMap<>();
        bindings = new ArrayList<>();
        for (String[] f : DataFiles.rows("gateway_cards.csv", 10)) {
            Card c = new Card();
            c.pan = f[0]; c.bank = f[1]; c.type = f[2]; c.pin = f[3]; c.date = f[4]; c.cvn2 = f[5]; c.mobile = f[6]; c.balance = f[7];
            cards.put(c.pan, c);
            if (!f[8].isEmpty()) {
                bind(accounts.get(f[8]), c, "1".equals(f[9]));
            }
        }
    }

    private static Binding bind(Account a, Card c, boolean isDefault) {
        Binding b = new Binding();
        b.id = String.valueOf(++lastBinding);
        b.account = a;
        b.card = c;
        bindings.add(b);
        if (isDefault) {
            setDefault(b);
        }
        return b;
    }

    private static void setDefault(Binding d) {
        for (Binding b : bindings) {
            if (b.account == d.account) {
                b.isDefault = b == d;
            }
        }
    }

    // ---------------------------------------------------------------- the endpoint

    static Reply deal(Request r) throws Exception {
        synchronized (GatewayRoutes.class) {
            load();
            String[] part = new String(r.body(), StandardCharsets.US_ASCII).trim().split("\\|");
            if (part.length != 4) {
                return error("9101", "报文格式错误");
            }
            Map<String, String> keys = DataFiles.props("gateway.txt");
            String sessKey = new String(rsa(part[1], keys.get("front.private")), StandardCharsets.US_ASCII);
            byte[] xmlBytes = des(Cipher.DECRYPT_MODE, sessKey, b64(part[2]));
            if (!Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(xmlBytes)).equals(part[3])) {
                return error("9102", "报文摘要不符");
            }
            String xml = new String(xmlBytes, StandardCharsets.UTF_8);
            String app = attr(xml, "application");
            String serial = attr(xml, "pluginSerialNo");
            Session s = SESSIONS.get(String.valueOf(r.header("SessionID")));
            String body;
            if ("PluginInit.Req".equals(app)) {
                String id = hex(16);
                s = new Session();
                s.id = id;
                SESSIONS.put(id, s);
                if (serial.isEmpty()) {
                    serial = "SN" + hex(8);
                }
                body = ok() + DataFiles.el("sessionID", id) + DataFiles.el("configVersion", field(xml, "configVersion"))
                        + DataFiles.el("merchantId", field(xml, "merchantId"));
            } else if (s == null) {
                body = fail("3022", "会话已超时");
            } else {
                body = answer(app, xml, s);
            }
            String reply = "<?xml version=\"1.0\" encoding=\"utf-8\"?><upomp application=\"" + app.replace(".Req", ".Rsp")
                    + "\" version=\"1.0.0\" pluginSerialNo=\"" + DataFiles.esc(serial) + "\">" + body + "</upomp>";
            byte[] out = reply.getBytes(StandardCharsets.UTF_8);
            return Reply.text("1|" + Base64.getEncoder().encodeToString(des(Cipher.ENCRYPT_MODE, sessKey, out)) + "|"
                    + Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(out)));
        }
    }

    /** GET validateCode.action?sessionId=: the session's code drawn in seven-segment digits. */
    static Reply picture(Request r) {
        synchronized (GatewayRoutes.class) {
            Session s = SESSIONS.get(r.param("sessionId", ""));
            if (s == null) {
                return Reply.status(404);
            }
            DataFiles.Canvas c = new DataFiles.Canvas(80, 30, 0xf0f0e0);
            int[] segments = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};   // bits a..g
            for (int i = 0; i < s.code.length(); i++) {
                int m = segments[s.code.charAt(i) - '0'], x = 8 + i * 18, rgb = 0x203080;
                int[][] lines = {{0, 0, 10, 0}, {10, 0, 10, 10}, {10, 10, 10, 20}, {0, 20, 10, 20}, {0, 10, 0, 20}, {0, 0, 0, 10}, {0, 10, 10, 10}};
                for (int k = 0; k < 7; k++) {
                    if ((m >> k & 1) != 0) {
                        c.line(x + lines[k][0], 5 + lines[k][1], x + lines[k][2], 5 + lines[k][3], rgb);
                    }
                }
            }
            return Reply.bytes(c.png(), "image/png");
        }
    }

    private static String answer(String app, String x, Session s) throws Exception {
        Account named = accounts.get(field(x, "loginName"));
        switch (app) {
            case "CheckOrder.Req": {
                String[] o = merchantOrder(x);
                if (o == null) {
                    return fail("6001", "订单不存在或签名错误");
                }
                return ok() + DataFiles.el("merchantName", o[0]) + DataFiles.el("merchantId", field(x, "merchantId"))
                        + DataFiles.el("merchantOrderId", field(x, "merchantOrderId"))
                        + DataFiles.el("merchantOrderTime", field(x, "merchantOrderTime")) + DataFiles.el("merchantOrderAmt", o[1])
                        + DataFiles.el("merchantOrderDesc", o[2]) + DataFiles.el("sign", field(x, "sign"));
            }
            case "GetVerifyCode.Req":
                s.code = String.format("%04d", RANDOM.nextInt(10000));
                return ok() + DataFiles.el("validateCodeUrl", PICTURE);
            case "GetMobileMac.Req": {
                String mobile = field(x, "mobileNumber");
                if (!mobile.matches("1\\d{10}")) {
                    return fail("1003", "手机号码格式错误");
                }
                SENT.put(mobile, String.format("%06d", RANDOM.nextInt(1000000)));
                String mac = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5")
                        .digest((mobile + s.id).getBytes(StandardCharsets.UTF_8)));
                return ok() + DataFiles.el("mobileNumber", mobile)
                        + DataFiles.el("secureInfo", "验证码已发送至" + mobile.substring(0, 3) + "****" + mobile.substring(7))
                        + DataFiles.el("mobileMac", mac);
            }
            case "GetBankInfo.Req": {
                if (!s.code.equals(field(x, "validateCode"))) {
                    return fail("1001", "图形验证码错误");
                }
                Card c = cards.get(field(x, "pan"));
                if (c == null) {
                    return fail("4001", "不支持的银行卡");
                }
                return ok() + DataFiles.el("pan", c.pan) + DataFiles.el("panType", c.type) + DataFiles.el("panBank", banks.get(c.bank)[0]);
            }
            case "GetBankList.Req": {
                StringBuilder b = new StringBuilder();
                for (Map.Entry<String, String[]> e : banks.entrySet()) {
                    if ((" " + e.getValue()[1] + " ").contains(" " + field(x, "panType") + " ")) {
                        b.append("<issuerItem>").append(DataFiles.el("panBankId", e.getKey())).append(DataFiles.el("panBank", e.getValue()[0]))
                                .append("</issuerItem>");
                    }
                }
                return ok() + "<list>" + b + "</list>";
            }
            case "CheckUserExist.Req":
                return ok() + DataFiles.el("loginName", field(x, "loginName")) + DataFiles.el("isExist", named == null ? "0" : "1");
            case "UserRegister.Req": {
                String mobile = field(x, "mobileNumber");
                if (!s.code.equals(field(x, "validateCode"))) {
                    return fail("1001", "图形验证码错误");
                }
                if (!field(x, "mobileMac").equals(SENT.get(mobile))) {
                    return fail("1002", "短信验证码错误");
                }
                if (named != null) {
                    return fail("2002", "用户名已存在");
                }
                Account a = new Account();
                a.name = field(x, "loginName"); a.password = password(x, "password"); a.mobile = mobile; a.email = field(x, "email");
                a.welcome = field(x, "welcome"); a.question = field(x, "secureQuestion"); a.answer = field(x, "secureAnswer");
                accounts.put(a.name, a);
                return ok() + DataFiles.el("loginName", a.name) + DataFiles.el("mobileNumber", a.mobile);
            }
            case "UserLogin.Req":
                if (!s.code.equals(field(x, "validateCode"))) {
                    return fail("1001", "图形验证码错误");
                }
                if (named == null || !named.password.equals(password(x, "password"))) {
                    return fail("2001", "用户名或密码错误");
                }
                s.user = named;
                return ok() + DataFiles.el("loginName", named.name) + DataFiles.el("mobileNumber", named.mobile)
                        + DataFiles.el("email", named.email) + DataFiles.el("welcome", named.welcome);
            case "GetSecureQuestion.Req":
                if (!s.code.equals(field(x, "validateCode"))) {
                    return fail("1001", "图形验证码错误");
                }
                if (!field(x, "mobileMac").equals(SENT.get(field(x, "mobileNumber")))) {
                    return fail("1002", "短信验证码错误");
                }
                if (named == null || !named.mobile.equals(field(x, "mobileNumber"))) {
                    return fail("2003", "用户名与手机号不符");
                }
                s.asked = named;
                return ok() + DataFiles.el("loginName", named.name) + DataFiles.el("mobileNumber", named.mobile)
                        + DataFiles.el("secureQuestion", named.question);
            case "UserResetPwd.Req":
                if (named == null || s.asked != named) {
                    return fail("2003", "请先验证用户名与手机号");
                }
                if (!named.answer.equals(field(x, "secureAnswer").trim())) {
                    return fail("2004", "安全问题答案错误");
                }
                named.password = password(x, "newPassword");
                s.asked = null;
                return ok() + DataFiles.el("loginName", named.name);
            default:
                return member(app, x, s, named);
        }
    }

    /** The requests of a logged-in account (quick pay included) and the payments. */
    private static String member(String app, String x, Session s, Account named) throws Exception {
        if ("CommonPay.Req".equals(app)) {
            return pay(x, s, named);
        }
        if (named == null || s.user != named) {
            return fail("2005", "请先登录");
        }
        String mobile = field(x, "mobileNumber");
        Binding bound = null;
        for (Binding b : bindings) {
            if (b.account == named && (b.id.equals(field(x, "bindId")) || b.card.pan.equals(field(x, "pan")))) {
                bound = b;
            }
        }
        switch (app) {
            case "GetPanBankBindList.Req": {
                StringBuilder list = new StringBuilder();
                for (Binding b : bindings) {
                    if (b.account == named) {
                        list.append("<panItem>").append(DataFiles.el("bindId", b.id)).append(DataFiles.el("panType", b.card.type))
                                .append(DataFiles.el("panBankId", b.card.bank)).append(DataFiles.el("panBank", banks.get(b.card.bank)[0]))
                                .append(DataFiles.el("pan", b.card.pan)).append(DataFiles.el("mobileNumber", b.card.mobile))
                                .append(DataFiles.el("isDefault", b.isDefault ? "1" : "0")).append("</panItem>");
                    }
                }
                return ok() + "<list>" + list + "</list>";
            }
            case "UserUpdatePwd.Req":
                if (!field(x, "mobileMac").equals(SENT.get(named.mobile)) || !named.mobile.equals(mobile)) {
                    return fail("1002", "短信验证码错误");
                }
                if (!named.password.equals(password(x, "password"))) {
                    return fail("2001", "原密码错误");
                }
                named.password = password(x, "newPassword");
                return ok();
            case "UpdateMobileNumber.Req":
                if (!field(x, "mobileMac").equals(SENT.get(field(x, "newMobileNumber")))) {
                    return fail("1002", "短信验证码错误");
                }
                if (!named.password.equals(password(x, "password"))) {
                    return fail("2001", "密码错误");
                }
                named.mobile = field(x, "newMobileNumber");
                return ok() + DataFiles.el("mobileNumber", named.mobile);
            case "PanBankBind.Req": {
                if (!field(x, "mobileMac").equals(SENT.get(mobile))) {
                    return fail("1002", "短信验证码错误");
                }
                Card c = cards.get(field(x, "pan"));
                String wrong = c == null || !c.type.equals(field(x, "panType")) ? "4001" : check(c, x, mobile);
                if (wrong != null) {
                    return fail(wrong, DESC.get(wrong));
                }
                if (bound != null) {
                    return fail("4005", "该卡已绑定");
                }
                bind(named, c, "1".equals(field(x, "isDefault")));
                return ok() + DataFiles.el("mobileNumber", c.mobile) + DataFiles.el("pan", c.pan);
            }
            case "DefaultPanSet.Req":
            case "PanDelete.Req":
                if (bound == null) {
                    return fail("4006", "绑定关系不存在");
                }
                if (app.startsWith("Default")) {
                    setDefault(bound);
                } else {
                    bindings.remove(bound);
                    for (Binding b : bindings) {
                        if (bound.isDefault && b.account == named) {
                            setDefault(b);
                            break;
                        }
                    }
                }
                return ok();
            case "BalanceEnquiry.Req": {
                String wrong = bound == null ? "4006" : check(bound.card, x, bound.card.mobile);
                if (wrong != null) {
                    return fail(wrong, DESC.get(wrong));
                }
                return ok() + DataFiles.el("balance", bound.card.balance) + DataFiles.el("currency", "156");
            }
            default:
                return fail("9103", "不支持的交易");
        }
    }

    /** CommonPay: payType 1 a card with SMS and picture code, 2 a bound card of a logged-in account, 3 a cash card. */
    private static String pay(String x, Session s, Account named) throws Exception {
        String type = field(x, "payType"), mobile = field(x, "mobileNumber");
        Card c = cards.get(field(x, "pan"));
        String wrong = null;
        if (!"2".equals(type) && !s.code.equals(field(x, "validateCode"))) {
            wrong = "1001";
        } else if ("2".equals(type) && (named == null || s.user != named || !named.password.equals(password(x, "password")))) {
            wrong = "2001";
        } else if (!"3".equals(type) && !field(x, "mobileMac").equals(SENT.get(mobile))) {
            wrong = "1002";
        } else if (c == null || "3".equals(type) != "02".equals(c.type)) {
            wrong = "4001";
        } else if ("2".equals(type)) {
            boolean bound = false;
            for (Binding b : bindings) {
                bound |= b.account == named && b.card == c;
            }
            wrong = bound ? (c.mobile.equals(mobile) ? null : "4004") : "4006";
        } else {
            wrong = check(c, x, "3".equals(type) ? c.mobile : mobile);
        }
        String[] o = merchantOrder(x);
        if (wrong == null && o == null) {
            wrong = "6001";
        }
        Map<String, String> g = DataFiles.props("gateway.txt");
        return (wrong != null ? fail(wrong, DESC.get(wrong)) : fail(g.get("decline.code"), g.get("decline.desc")))
                + DataFiles.el("payType", type) + DataFiles.el("merchantId", field(x, "merchantId"))
                + DataFiles.el("merchantOrderId", field(x, "merchantOrderId"))
                + DataFiles.el("merchantOrderTime", field(x, "merchantOrderTime"))
                + DataFiles.el("merchantOrderAmt", field(x, "merchantOrderAmt"));
    }

    private static final Map<String, String> DESC = Map.of("1001", "图形验证码错误", "1002", "短信验证码错误", "2001", "用户名或密码错误",
            "4001", "不支持的银行卡", "4002", "银行卡密码错误", "4003", "有效期或CVN2错误", "4004", "手机号与银行预留手机号不符",
            "4006", "绑定关系不存在", "6001", "订单不存在或签名错误");

    /** What is wrong with a card's details in a request (PIN, or expiry and CVN2; its mobile), or null. */
    private static String check(Card c, String x, String mobile) throws Exception {
        if (!c.mobile.isEmpty() && !c.mobile.equals(mobile)) {
            return "4004";
        }
        if ("01".equals(c.type)) {
            return c.date.equals(field(x, "panDate")) && c.cvn2.equals(field(x, "cvn2")) ? null : "4003";
        }
        return c.pin.equals(pin(x, c.pan)) ? null : "4002";
    }

    /**
     * The merchant order a request names, if its merchant signature (md5 of merchant id, order id, time and amount in
     * fen, as the club's billing stand-in signs the launch XML) checks out and the order is unpaid: merchant name,
     * amount in fen, the strategy's name. The app prefixes its order numbers with "0001".
     */
    private static String[] merchantOrder(String x) {
        String id = field(x, "merchantOrderId");
        if (!id.startsWith("0001") || StrategyRoutes.isPaid(id.substring(4)) != Boolean.FALSE) {
            return null;
        }
        synchronized (StrategyRoutes.class) {
            StrategyRoutes.Order o = StrategyRoutes.order(id.substring(4));
            Map<String, String> c = StrategyRoutes.config();
            String merchant = c.getOrDefault("merchant.id", ""), amount = String.valueOf(Math.round(o.price * 100));
            if (!merchant.equals(field(x, "merchantId"))
                    || !DataFiles.md5(merchant + id + field(x, "merchantOrderTime") + amount).equalsIgnoreCase(field(x, "sign"))) {
                return null;
            }
            StrategyRoutes.Strategy s = StrategyRoutes.strategy(o.strategy);
            return new String[] {c.getOrDefault("merchant.name", ""), amount, s == null ? "" : s.name};
        }
    }

    // ---------------------------------------------------------------- the protocol's pieces

    private static String ok() {
        return DataFiles.el("respCode", "0000") + DataFiles.el("respDesc", "");
    }

    private static String fail(String code, String desc) {
        return DataFiles.el("respCode", code) + DataFiles.el("respDesc", desc);
    }

    /** A reply the plugin cannot decrypt (no session key): code|code|Base64(description). */
    private static Reply error(String code, String desc) {
        return Reply.text("0|" + code + "|" + Base64.getEncoder().encodeToString(desc.getBytes(StandardCharsets.UTF_8)));
    }

    private static final Pattern ATTR = Pattern.compile("(\\w+)=\"([^\"]*)\"");

    private static String attr(String xml, String name) {
        int root = xml.indexOf("<upomp");
        Matcher m = ATTR.matcher(xml.substring(root, xml.indexOf('>', root)));
        while (m.find()) {
            if (m.group(1).equals(name)) {
                return m.group(2);
            }
        }
        return "";
    }

    /** The text of the first element of that name, unescaped ("" if absent). */
    static String field(String xml, String name) {
        Matcher m = Pattern.compile("<" + name + ">(.*?)</" + name + ">", Pattern.DOTALL).matcher(xml);
        return m.find() ? m.group(1).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&apos;", "'")
                .replace("&amp;", "&") : "";
    }

    private static byte[] b64(String s) {
        return Base64.getMimeDecoder().decode(s);
    }

    private static byte[] rsa(String data, String privateKey) throws Exception {
        PrivateKey key = KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(b64(privateKey)));
        Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        c.init(Cipher.DECRYPT_MODE, key);
        return c.doFinal(b64(data));
    }

    private static byte[] des(int mode, String key, byte[] data) throws Exception {
        Cipher c = Cipher.getInstance("DESede/ECB/PKCS5Padding");
        c.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.US_ASCII), "DESede"));
        return c.doFinal(data);
    }

    /** A password field: RSA with frontPubKey ("" when empty). */
    private static String password(String x, String name) throws Exception {
        String v = field(x, name);
        return v.isEmpty() ? "" : new String(rsa(v, DataFiles.props("gateway.txt").get("front.private")), StandardCharsets.UTF_8);
    }

    /** The PIN in a request's ISO-0 PIN block (RSA with upopPubKey), "" if none: the block XOR the pan's 12 digits. */
    private static String pin(String x, String pan) throws Exception {
        String v = field(x, "pin");
        if (v.isEmpty() || pan.length() < 11) {
            return "";
        }
        byte[] block = rsa(v, DataFiles.props("gateway.txt").get("upop.private"));
        String digits = ("00" + pan).substring(pan.length() + 2 - 13, pan.length() + 2 - 1);
        StringBuilder hex = new StringBuilder();
        for (int i = 0; i < 8; i++) {
            int p = i < 2 ? 0 : Integer.parseInt(digits.substring(2 * i - 4, 2 * i - 2), 16);
            hex.append(String.format("%02X", (block[i] ^ p) & 0xff));
        }
        int n = Integer.parseInt(hex.substring(0, 2), 16);
        return n > 14 ? "" : hex.substring(2, 2 + n);
    }

    private static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder s = new StringBuilder();
        for (byte v : b) {
            s.append(String.format("%02x", v & 0xff));
        }
        return s.toString();
    }
}
