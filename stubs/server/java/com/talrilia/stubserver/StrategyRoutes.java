/*
 * Stands in for the strategy club's servers (api.a.vendor.example and wap.a.vendor.example) and for its billing
 * service: rankings, strategy details, profit curves, positions, trades, monthly profits, ratings, the
 * "already subscribed" check, orders, free orders and a user's orders. Each strategy's account is computed
 * from its trades (strategy_deals.csv) at the instruments' prices in the market data set, so its assets and
 * yields follow the quotes the app shows. The billing stand-in answers unpaid / declined unless a test calls
 * setPaymentAccepted(true).
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.MarketData.Instrument;
import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Replies, as the app's parsers read them (element names exact, case-sensitive): lists carry is_success,
 * has_record, status_code (0 fine, 2 not allowed: no login / no subscription) and record_count both at the
 * top (CLCSXml, CoperationXML, MyOrderXML, TransactionXML, OrderManagerXML copy them into every record) and
 * inside each &lt;result&gt; record (CoperationDataContext, CoperDetailXML, StrategyDetailXML read them there).
 * Records: &lt;result&gt; (freeandtoprankinglist, strategydetail), &lt;rankinglist&gt; (androidrankinglist,
 * rankinglist; the app strips all whitespace before parsing, so these carry none), &lt;dealhistory&gt;,
 * &lt;usersubscribe&gt;, &lt;Item&gt; (positions, trades, orders), &lt;putorder&gt; (orderid, status 1 ok / 0 refused,
 * error = the message), &lt;strategymonthyield&gt;, &lt;strategydetail&gt; (ratings), &lt;Data&gt;&lt;LineUrl&gt;. Yields are
 * percent numbers with two decimals; userIsDostrategy answers 1 subscribed, 0 not, 2 bad request code.
 * Order states (userOrders): 0 paid and running, 1 paid and ended, 4 not paid; subscriptions
 * (usersubscribelist): 0 running, 1 ended; stratState 2 listed, 1 taken off.
 */
public final class StrategyRoutes {

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter MINUTE = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    static final class Strategy {
        String id, name, strategist, logo, registered, description, ranking, evaluate;
        boolean free;
        int state, created, good, avg, bad;
        double price, price3, price6, price12, initial;
        final List<Deal> deals = new ArrayList<>();
    }

    static final class Deal {
        String id, time;
        int day, lots;
        boolean buy;
        Instrument ins;
        double price;                 // yuan, set when the account is computed
        LocalDateTime at;
    }

    static final class Order {
        String id, user, strategy;
        LocalDateTime time;
        int months;
        double price;
        boolean paid;

        LocalDateTime expires() {
            return time.plusMonths(months);
        }
    }

    static final class Holding {
        Instrument ins;
        int lots;
        double cost, price;
        LocalDate since;
    }

    /** A strategy's account at now. */
    static final class Book {
        Strategy s;
        double cash, positions, assets, benchStart, benchNow;
        int wins, sells;
        final Map<Instrument, Holding> holdings = new LinkedHashMap<>();
        final List<Deal> done = new ArrayList<>();
        final List<LocalDate> dates = new ArrayList<>();    // from the start day to today
        final List<Double> nav = new ArrayList<>();
        final List<Double> bench = new ArrayList<>();
    }

    private static volatile boolean paymentAccepted;
    private static List<Strategy> strategies;
    private static final List<Order> ORDERS = new ArrayList<>();
    private static long lastOrder;

    private StrategyRoutes() {
    }

    /** The billing stand-in's answer: false (the default) = unpaid / declined; only a test sets it true. */
    public static void setPaymentAccepted(boolean accepted) {
        paymentAccepted = accepted;
    }

    /** Whether an order is paid (null for an unknown order number). */
    public static synchronized Boolean isPaid(String orderId) {
        load();
        Order o = order(orderId);
        return o == null ? null : o.paid;
    }

    public static void register() {
        StubServer.route("/ranking/freeandtoprankinglist.xml", StrategyRoutes::freeAndTop);
        StubServer.route("/ranking/androidrankinglist.ashx", r -> ranking(r, false));
        StubServer.route("/ranking/rankinglist.xml", r -> ranking(r, true));
        StubServer.route("/deal/dealhistoryandreview.xml", StrategyRoutes::dealHistory);
        StubServer.route("/strategy/strategydetail.xml", StrategyRoutes::detail);
        StubServer.route("/wap/userCcData.ashx", StrategyRoutes::positions);
        StubServer.route("/wap/dealDetail.ashx", StrategyRoutes::trades);
        StubServer.route("/wap/ImageForPrifitByUserId.ashx", StrategyRoutes::lineUrl);
        StubServer.routePrefix("/clh/line/", StrategyRoutes::lineImage);
        StubServer.route("/strategy/strategyyield_Outperform.ashx", StrategyRoutes::yearYields);
        StubServer.route("/strategy/strategyyieldinfo_top3.ashx", StrategyRoutes::lastMonths);
        StubServer.route("/strategy/strategydetailEvaluate.ashx", StrategyRoutes::evaluation);
        StubServer.route("/wap/userIsDostrategy.ashx", StrategyRoutes::isSubscribed);
        StubServer.route("/wap/putorder.ashx", StrategyRoutes::putOrder);
        StubServer.route("/wap/putFreeorder.ashx", StrategyRoutes::putFreeOrder);
        StubServer.route("/user/usersubscribelist.ashx", StrategyRoutes::subscriptions);
        StubServer.route("/wap/userOrders.ashx", StrategyRoutes::orders);
        StubServer.route("/app_pay_info.jsp", StrategyRoutes::payConfirm);
        StubServer.route("/unipay/SubmitOrder", StrategyRoutes::cardPay);
        StubServer.route("/servlet/Trade", StrategyRoutes::webPay);
    }

    // ---------------------------------------------------------------- data

    private static synchronized void load() {
        if (strategies != null) {
            return;
        }
        List<Strategy> list = new ArrayList<>();
        for (String[] f : DataFiles.rows("strategies.csv", 19)) {
            Strategy s = new Strategy();
            s.id = f[0]; s.name = f[1]; s.strategist = f[2]; s.logo = f[3]; s.free = "1".equals(f[4]);
            s.state = Integer.parseInt(f[5]); s.price = num(f[6]); s.price3 = num(f[7]); s.price6 = num(f[8]);
            s.price12 = num(f[9]); s.created = Integer.parseInt(f[10]); s.initial = num(f[11]); s.registered = f[12];
            s.good = Integer.parseInt(f[13]); s.avg = Integer.parseInt(f[14]); s.bad = Integer.parseInt(f[15]);
            s.description = f[16]; s.ranking = f[17]; s.evaluate = f[18];
            list.add(s);
        }
        int n = 0;
        for (String[] f : DataFiles.rows("strategy_deals.csv", 6)) {
            Strategy s = find(list, f[0]);
            Instrument i = MarketData.get().find(f[3]);
            if (s == null || i == null) {
                throw new IllegalStateException("strategy_deals.csv: unknown strategy or instrument in " + String.join("|", f));
            }
            Deal d = new Deal();
            d.id = String.valueOf(700000 + ++n);
            d.day = Integer.parseInt(f[1]); d.time = f[2]; d.ins = i; d.buy = "B".equals(f[4]); d.lots = Integer.parseInt(f[5]);
            s.deals.add(d);
        }
        for (Strategy s : list) {
            s.deals.sort(Comparator.comparingInt((Deal d) -> d.day).thenComparing(d -> d.time));
        }
        LocalDate today = MarketData.now().toLocalDate();
        for (String[] f : DataFiles.rows("strategy_orders.csv", 7)) {
            Order o = new Order();
            o.id = f[0]; o.user = f[1]; o.strategy = f[2]; o.time = today.plusDays(Integer.parseInt(f[3])).atTime(10, 0);
            o.months = Integer.parseInt(f[4]); o.price = num(f[5]); o.paid = "1".equals(f[6]);
            ORDERS.add(o);
            lastOrder = Math.max(lastOrder, Long.parseLong(o.id));
        }
        strategies = list;
    }

    private static double num(String s) {
        return s == null || s.trim().isEmpty() ? 0 : Double.parseDouble(s.trim());
    }

    private static Strategy find(List<Strategy> list, String id) {
        for (Strategy s : list) {
            if (s.id.equals(id)) {
                return s;
            }
        }
        return null;
    }

    static Strategy strategy(String id) {
        return find(strategies, id);
    }

    static Order order(String id) {
        for (Order o : ORDERS) {
            if (o.id.equals(id)) {
                return o;
            }
        }
        return null;
    }

    static Map<String, String> config() {
        return DataFiles.props("strategy.txt");
    }

    /** Whether a request code is md5(text + salt) for one of the salts (any case). */
    static boolean signed(String code, String text) {
        for (String salt : config().getOrDefault("salts", "").split("\\s+")) {
            if (!salt.isEmpty() && DataFiles.md5(text + salt).equalsIgnoreCase(code == null ? "" : code.trim())) {
                return true;
            }
        }
        return false;
    }

    /** The latest expiry among a user's paid orders of a strategy, or null. */
    static LocalDateTime subscribedUntil(String user, String strategy) {
        LocalDateTime until = null;
        for (Order o : ORDERS) {
            if (o.paid && o.user.equals(user) && o.strategy.equals(strategy) && (until == null || o.expires().isAfter(until))) {
                until = o.expires();
            }
        }
        return until;
    }

    static boolean subscribed(String user, String strategy) {
        LocalDateTime until = subscribedUntil(user, strategy);
        return until != null && until.isAfter(MarketData.now());
    }

    // ---------------------------------------------------------------- the account

    /** Yuan price of an instrument on trading day d (d < 0: that day's close, else the latest price). */
    private static double price(Instrument i, int d, Map<Instrument, Double> live) {
        if (d >= 0) {
            return live.computeIfAbsent(i, x -> (double) MarketData.get().day(x).price) / i.weight;
        }
        long close = i.history.get(0).close;
        for (int k = 0; k < i.history.size() && i.historyDays.get(k) <= d; k++) {
            close = i.history.get(k).close;
        }
        return (double) close / i.weight;
    }

    static Book book(Strategy s) {
        MarketData data = MarketData.get();
        Instrument benchmark = data.find(config().getOrDefault("benchmark", ""));
        LocalDateTime now = MarketData.now();
        LocalDate today = MarketData.tradingDay(benchmark != null ? benchmark : s.deals.get(0).ins, now);
        Map<Instrument, Double> live = new HashMap<>();
        Book b = new Book();
        b.s = s;
        b.cash = s.initial;
        int k = 0;
        for (int d = s.created; d <= 0; d++) {
            LocalDate date = MarketData.historyDate(today, d);
            while (k < s.deals.size() && s.deals.get(k).day <= d) {
                Deal x = s.deals.get(k++);
                x.at = date.atTime(LocalTime.parse(x.time));
                if (x.day < s.created || x.at.isAfter(now)) {
                    continue;
                }
                x.price = price(x.ins, d, live);
                double value = x.price * x.lots * x.ins.lot;
                Holding h = b.holdings.get(x.ins);
                if (x.buy) {
                    if (h == null) {
                        h = new Holding();
                        h.ins = x.ins;
                        h.since = date;
                        b.holdings.put(x.ins, h);
                    }
                    h.cost = (h.cost * h.lots + x.price * x.lots) / (h.lots + x.lots);
                    h.lots += x.lots;
                    b.cash -= value;
                } else if (h != null) {
                    int n = Math.min(x.lots, h.lots);
                    b.sells++;
                    b.wins += x.price > h.cost ? 1 : 0;
                    h.lots -= n;
                    b.cash += x.price * n * x.ins.lot;
                    if (h.lots == 0) {
                        b.holdings.remove(x.ins);
                    }
                }
                b.done.add(x);
            }
            double v = b.cash;
            for (Holding h : b.holdings.values()) {
                h.price = price(h.ins, d, live);
                v += h.price * h.lots * h.ins.lot;
            }
            b.dates.add(date);
            b.nav.add(v);
            b.bench.add(benchmark == null ? 1 : price(benchmark, d, live));
        }
        b.assets = b.nav.get(b.nav.size() - 1);
        b.positions = b.assets - b.cash;
        b.benchStart = b.bench.get(0);
        b.benchNow = b.bench.get(b.bench.size() - 1);
        return b;
    }

    static String pct(double v) {
        return String.format(Locale.ROOT, "%.2f", v * 100);
    }

    static String money(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static double totalYield(Book b) {
        return b.assets / b.s.initial - 1;
    }

    /** Since the last day of the previous month (or the start). */
    static double monthYield(Book b) {
        double base = b.s.initial;
        YearMonth now = YearMonth.from(b.dates.get(b.dates.size() - 1));
        for (int k = 0; k < b.dates.size(); k++) {
            if (YearMonth.from(b.dates.get(k)).isBefore(now)) {
                base = b.nav.get(k);
            }
        }
        return b.assets / base - 1;
    }

    /** Over the last five trading days (or since the start). */
    static double weekYield(Book b) {
        int k = b.nav.size() - 6;
        return b.assets / (k < 0 ? b.s.initial : b.nav.get(k)) - 1;
    }

    static double winning(Book b) {
        return b.sells == 0 ? 0 : (double) b.wins / b.sells;
    }

    static long duration(Book b) {
        return ChronoUnit.DAYS.between(b.dates.get(0), MarketData.now().toLocalDate());
    }

    /** Month-end values: {year, month, yield, benchmark yield}, oldest first. */
    static List<double[]> months(Book b) {
        List<double[]> out = new ArrayList<>();
        double base = b.s.initial, benchBase = b.benchStart;
        for (int k = 0; k < b.dates.size(); k++) {
            boolean last = k == b.dates.size() - 1 || !YearMonth.from(b.dates.get(k + 1)).equals(YearMonth.from(b.dates.get(k)));
            if (last) {
                LocalDate d = b.dates.get(k);
                out.add(new double[] {d.getYear(), d.getMonthValue(), b.nav.get(k) / base - 1, b.bench.get(k) / benchBase - 1});
                base = b.nav.get(k);
                benchBase = b.bench.get(k);
            }
        }
        return out;
    }

    private static String rate(double pack, double price, int months) {
        return price <= 0 ? "" : String.format(Locale.ROOT, "%.2f", pack / (price * months));
    }

    private static String less(double pack, double price, int months) {
        return price <= 0 ? "" : money(price * months - pack);
    }

    /** The fields every strategy list carries (no whitespace inside: the ranking parser strips it). */
    static String summary(Book b) {
        Strategy s = b.s;
        return DataFiles.el("strategy_id", s.id) + DataFiles.el("strategy_name", s.name) + DataFiles.el("strategist_name", s.strategist)
                + DataFiles.el("create_time", DATE.format(b.dates.get(0))) + DataFiles.el("ranking_description", s.ranking)
                + DataFiles.el("strategy_description", s.description) + DataFiles.el("total_assets", money(b.assets))
                + DataFiles.el("total_yield", pct(totalYield(b))) + DataFiles.el("month_yield", pct(monthYield(b)))
                + DataFiles.el("week_yield", pct(weekYield(b))) + DataFiles.el("winning", pct(winning(b)))
                + DataFiles.el("duration", duration(b)) + DataFiles.el("deal_times", b.done.size())
                + DataFiles.el("price", money(s.price)) + DataFiles.el("strategistlogo_url", s.logo)
                + DataFiles.el("free", s.free ? 1 : 0) + DataFiles.el("price3", money(s.price3))
                + DataFiles.el("less3", less(s.price3, s.price, 3)) + DataFiles.el("rate3", rate(s.price3, s.price, 3))
                + DataFiles.el("price6", money(s.price6)) + DataFiles.el("price12", money(s.price12))
                + DataFiles.el("less12", less(s.price12, s.price, 12)) + DataFiles.el("rate12", rate(s.price12, s.price, 12));
    }

    static String status(int code, int count) {
        return DataFiles.el("is_success", 1) + DataFiles.el("has_record", count > 0 ? 1 : 0) + DataFiles.el("status_code", code)
                + DataFiles.el("record_count", count);
    }

    static Reply xml(String body) {
        return Reply.bytes(body.getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    /** A list reply: the status, then the records. */
    static Reply list(int code, int count, List<String> records) {
        StringBuilder b = new StringBuilder("<result>").append(status(code, count));
        for (String r : records) {
            b.append(r);
        }
        return xml(b.append("</result>").toString());
    }

    /** Listed strategies with their accounts. */
    static List<Book> listed() {
        List<Book> out = new ArrayList<>();
        for (Strategy s : strategies) {
            if (s.state == 2) {
                out.add(book(s));
            }
        }
        return out;
    }

    /** Whether uid is the logged-in user the request names (loginid) and a known account. */
    static boolean self(Request r, String uid) {
        return uid != null && !uid.isEmpty() && uid.equals(r.param("loginid")) && AccountRoutes.known(uid);
    }

    // ---------------------------------------------------------------- rankings

    /** freeandtoprankinglist.xml?type=&loginid=&v=2: free strategies first, then the rest by total yield. */
    static Reply freeAndTop(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            List<Book> books = listed();
            books.sort(Comparator.comparing((Book b) -> !b.s.free).thenComparing(b -> -totalYield(b)));
            StringBuilder x = new StringBuilder("<results>");
            for (Book b : books) {
                x.append("<result>").append(status(0, books.size())).append(summary(b)).append("</result>");
            }
            return xml(x.append("</results>").toString());
        }
    }

    /** androidrankinglist.ashx?type= (all) and rankinglist.xml?type=&page= (paged): listed strategies by the type's key. */
    static Reply ranking(Request r, boolean paged) {
        synchronized (StrategyRoutes.class) {
            load();
            List<Book> books = listed();
            int type = r.intParam("type", 1);
            books.sort(Comparator.comparingDouble((Book b) -> type == 2 ? monthYield(b) : type == 3 ? winning(b)
                    : type == 4 ? weekYield(b) : totalYield(b)).reversed());
            List<Book> page = paged ? DataFiles.page(books, r.intParam("page", 1),
                    Integer.parseInt(config().getOrDefault("page.size", "10"))) : books;
            List<String> rec = new ArrayList<>();
            for (Book b : page) {
                rec.add("<rankinglist>" + summary(b) + "</rankinglist>");
            }
            return list(0, books.size(), rec);
        }
    }

    /** dealhistoryandreview.xml?type=&uid=&page=&count=: the trades of the strategies uid subscribes to, newest first. */
    static Reply dealHistory(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("uid", "");
            if (!self(r, uid)) {
                return list(2, 0, new ArrayList<>());
            }
            String type = r.param("type", "0");
            List<Deal> all = new ArrayList<>();
            Map<Deal, Strategy> of = new HashMap<>();
            for (Strategy s : strategies) {
                if (subscribed(uid, s.id) && ("0".equals(type) || s.id.equals(type))) {
                    for (Deal d : book(s).done) {
                        all.add(d);
                        of.put(d, s);
                    }
                }
            }
            all.sort(Comparator.comparing((Deal d) -> d.at).reversed());
            List<String> rec = new ArrayList<>();
            for (Deal d : DataFiles.page(all, r.intParam("page", 1), r.intParam("count", 20))) {
                String text = MINUTE.format(d.at) + "&" + (d.buy ? "买入" : "卖出") + "&" + d.lots + "手#" + d.ins.name + "("
                        + d.ins.code + ")#成交价" + money(d.price);
                rec.add("<dealhistory>" + DataFiles.el("strategy_id", of.get(d).id) + DataFiles.el("strategy_name", of.get(d).name)
                        + DataFiles.el("stock_code", d.ins.code) + DataFiles.el("stock_name", d.ins.name)
                        + DataFiles.el("innerCode", d.ins.key) + DataFiles.el("dealhistory_description", text) + "</dealhistory>");
            }
            return list(0, all.size(), rec);
        }
    }

    // ---------------------------------------------------------------- one strategy

    /** strategydetail.xml?[uid=&]strategyid=&loginid=: the strategy and its account. */
    static Reply detail(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("strategyid", ""));
            StringBuilder x = new StringBuilder("<results>");
            if (s != null) {
                Book b = book(s);
                LocalDateTime last = b.done.isEmpty() ? null : b.done.get(b.done.size() - 1).at;
                double bench = b.benchNow / b.benchStart - 1;
                boolean canOrder = s.state == 2 && !subscribed(r.param("loginid", ""), s.id);
                x.append("<result>").append(status(0, 1)).append(summary(b))
                        .append(DataFiles.el("registered_code", s.registered)).append(DataFiles.el("initial_cost", money(s.initial)))
                        .append(DataFiles.el("avaliable_funds", money(b.cash))).append(DataFiles.el("frozen_capital", money(0)))
                        .append(DataFiles.el("positions_value", money(b.positions)))
                        .append(DataFiles.el("income", money(b.assets - s.initial)))
                        .append(DataFiles.el("strategy_evaluate", s.evaluate)).append(DataFiles.el("can_order", canOrder ? 1 : 0))
                        .append(DataFiles.el("positionNum", b.holdings.size()))
                        .append(DataFiles.el("positionRatio", pct(b.assets == 0 ? 0 : b.positions / b.assets)))
                        .append(DataFiles.el("periodmarketIndexRatio", pct(bench)))
                        .append(DataFiles.el("winMarkIndexRatio", pct(totalYield(b) - bench)))
                        .append(DataFiles.el("last_deal_time", last == null ? "" : MINUTE.format(last))).append("</result>");
            }
            return xml(x.append("</results>").toString());
        }
    }

    /** userCcData.ashx?stratid=&loginid=: the positions, for a subscriber. */
    static Reply positions(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("stratid", ""));
            if (s == null || !subscribed(r.param("loginid", ""), s.id)) {
                return list(2, 0, new ArrayList<>());
            }
            List<String> rec = new ArrayList<>();
            for (Holding h : book(s).holdings.values()) {
                rec.add("<Item>" + DataFiles.el("stockCode", h.ins.code) + DataFiles.el("stockName", h.ins.name)
                        + DataFiles.el("stockActionCount", h.lots) + DataFiles.el("saleCount", h.lots)
                        + DataFiles.el("price", money(h.price)) + DataFiles.el("costPrice", money(h.cost))
                        + DataFiles.el("profitRatio", pct(h.price / h.cost - 1)) + DataFiles.el("cofirmTime", DATE.format(h.since))
                        + DataFiles.el("innerCode", h.ins.key) + "</Item>");
            }
            return list(0, rec.size(), rec);
        }
    }

    /** dealDetail.ashx?stratid=&page=&count=&loginid=: the trades, newest first, for a subscriber. */
    static Reply trades(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("stratid", ""));
            if (s == null || !subscribed(r.param("loginid", ""), s.id)) {
                return list(2, 0, new ArrayList<>());
            }
            List<Deal> all = new ArrayList<>(book(s).done);
            all.sort(Comparator.comparing((Deal d) -> d.at).reversed());
            List<String> rec = new ArrayList<>();
            for (Deal d : DataFiles.page(all, r.intParam("page", 1), r.intParam("count", 20))) {
                rec.add("<Item>" + DataFiles.el("historyId", d.id) + DataFiles.el("stockcode", d.ins.code)
                        + DataFiles.el("stockname", d.ins.name) + DataFiles.el("innerCode", d.ins.key)
                        + DataFiles.el("salebuy", d.buy ? "买入" : "卖出") + DataFiles.el("saleCount", d.lots)
                        + DataFiles.el("price", money(d.price)) + DataFiles.el("historytime", TIME.format(d.at)) + "</Item>");
            }
            return list(0, all.size(), rec);
        }
    }

    /** ImageForPrifitByUserId.ashx?stratid=&width=&height=: where the profit curve picture is. */
    static Reply lineUrl(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("stratid", ""));
            if (s == null) {
                return xml("<Data></Data>");
            }
            int w = Math.max(60, Math.min(r.intParam("width", 480), 1024));
            int h = Math.max(40, Math.min(r.intParam("height", 800) / 3, 1024));
            return xml("<Data>" + DataFiles.el("LineUrl", "http://pic.vendor.example/clh/line/" + s.id + "_" + w + "x" + h + ".png") + "</Data>");
        }
    }

    /** /clh/line/<id>_<w>x<h>.png (on pic.vendor.example): the profit curve (red) against the benchmark (grey). */
    static Reply lineImage(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            java.util.regex.Matcher m = java.util.regex.Pattern.compile(".*/(\\w+)_(\\d+)x(\\d+)\\.png").matcher(r.path());
            Strategy s = m.matches() ? strategy(m.group(1)) : null;
            if (s == null) {
                return null;
            }
            Book b = book(s);
            DataFiles.Canvas c = new DataFiles.Canvas(Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)), 0xffffff);
            List<Double> ys = new ArrayList<>();
            List<Double> bs = new ArrayList<>();
            double lo = 0, hi = 0;
            for (int k = 0; k < b.nav.size(); k++) {
                ys.add(b.nav.get(k) / s.initial - 1);
                bs.add(b.bench.get(k) / b.benchStart - 1);
                lo = Math.min(lo, Math.min(ys.get(k), bs.get(k)));
                hi = Math.max(hi, Math.max(ys.get(k), bs.get(k)));
            }
            double span = hi - lo == 0 ? 1 : hi - lo;
            int zero = (int) Math.round((c.h - 1) * (hi / span));
            c.line(0, zero, c.w - 1, zero, 0xcccccc);
            int n = ys.size();
            for (int k = 1; k < n; k++) {
                int x0 = (k - 1) * (c.w - 1) / Math.max(1, n - 1), x1 = k * (c.w - 1) / Math.max(1, n - 1);
                c.line(x0, (int) Math.round((c.h - 1) * (hi - bs.get(k - 1)) / span), x1,
                        (int) Math.round((c.h - 1) * (hi - bs.get(k)) / span), 0x999999);
                c.line(x0, (int) Math.round((c.h - 1) * (hi - ys.get(k - 1)) / span), x1,
                        (int) Math.round((c.h - 1) * (hi - ys.get(k)) / span), 0xd81e06);
            }
            return Reply.bytes(c.png(), "image/png");
        }
    }

    /** strategyyield_Outperform.ashx?strategyid=: each year's monthly yields and outperformance, newest year first. */
    static Reply yearYields(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("strategyid", ""));
            StringBuilder x = new StringBuilder("<result>");
            if (s != null) {
                Map<Integer, String[][]> years = new LinkedHashMap<>();
                for (double[] m : months(book(s))) {
                    String[][] y = years.computeIfAbsent((int) m[0], k -> new String[2][12]);
                    y[0][(int) m[1] - 1] = pct(m[2]);
                    y[1][(int) m[1] - 1] = pct(m[2] - m[3]);
                }
                List<Integer> keys = new ArrayList<>(years.keySet());
                keys.sort(Comparator.reverseOrder());
                for (int year : keys) {
                    String[][] y = years.get(year);
                    x.append("<strategymonthyield>").append(DataFiles.el("year_name", year));
                    for (int k = 0; k < 12; k++) {
                        x.append(DataFiles.el("m" + (k + 1) + "_month_yield", y[0][k]));
                    }
                    for (int k = 0; k < 12; k++) {
                        x.append(DataFiles.el("m" + (k + 1) + "_month_outperform", y[1][k]));
                    }
                    x.append("</strategymonthyield>");
                }
            }
            return xml(x.append("</result>").toString());
        }
    }

    /** strategyyieldinfo_top3.ashx?strategyid=: the last three months (m3 = this month). */
    static Reply lastMonths(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("strategyid", ""));
            StringBuilder x = new StringBuilder("<result>");
            if (s != null) {
                List<double[]> ms = months(book(s));
                List<double[]> last = ms.subList(Math.max(0, ms.size() - 3), ms.size());
                x.append("<strategymonthyield>").append(DataFiles.el("year_name", (int) ms.get(ms.size() - 1)[0]));
                for (int k = 0; k < last.size(); k++) {
                    double[] m = last.get(k);
                    x.append(DataFiles.el("m" + (k + 1) + "_name", (int) m[0] + "年" + (int) m[1] + "月"))
                            .append(DataFiles.el("m" + (k + 1) + "_month_yield", pct(m[2])))
                            .append(DataFiles.el("m" + (k + 1) + "_month_outperform", pct(m[2] - m[3])));
                }
                x.append("</strategymonthyield>");
            }
            return xml(x.append("</result>").toString());
        }
    }

    /** strategydetailEvaluate.ashx?strategyid=: the ratings, their shares and the number of subscribers. */
    static Reply evaluation(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Strategy s = strategy(r.param("strategyid", ""));
            StringBuilder x = new StringBuilder("<result>");
            if (s != null) {
                int total = Math.max(1, s.good + s.avg + s.bad);
                int good = Math.round(s.good * 100f / total), avg = Math.round(s.avg * 100f / total);
                Set<String> users = new LinkedHashSet<>();
                for (Order o : ORDERS) {
                    if (o.paid && o.strategy.equals(s.id)) {
                        users.add(o.user);
                    }
                }
                x.append("<strategydetail>").append(DataFiles.el("good", s.good)).append(DataFiles.el("avg", s.avg))
                        .append(DataFiles.el("bad", s.bad)).append(DataFiles.el("gooddegree", good))
                        .append(DataFiles.el("avgdegree", avg)).append(DataFiles.el("baddegree", s.good + s.avg + s.bad == 0 ? 0 : 100 - good - avg))
                        .append(DataFiles.el("subscribeCount", users.size())).append("</strategydetail>");
            }
            return xml(x.append("</result>").toString());
        }
    }

    // ---------------------------------------------------------------- subscribing and orders

    /** userIsDostrategy.ashx?uid=&sid=&code=upper(md5("HX" + uid + "CL" + sid + salt)): 1 subscribed, 0 not, 2 bad code. */
    static Reply isSubscribed(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("uid", ""), sid = r.param("sid", "");
            if (!signed(r.param("code"), "HX" + uid + "CL" + sid) || strategy(sid) == null) {
                return Reply.text("2");
            }
            return Reply.text(subscribed(uid, sid) ? "1" : "0");
        }
    }

    static Reply putReply(String orderId, boolean ok, String message) {
        return xml("<result><putorder>" + DataFiles.el("orderid", orderId) + DataFiles.el("status", ok ? 1 : 0)
                + DataFiles.el("error", message) + "</putorder></result>");
    }

    static Order newOrder(String user, Strategy s, int months, double price, boolean paid) {
        Order o = new Order();
        o.id = String.valueOf(++lastOrder);
        o.user = user;
        o.strategy = s.id;
        o.time = MarketData.now();
        o.months = months;
        o.price = price;
        o.paid = paid;
        ORDERS.add(o);
        return o;
    }

    /** putorder.ashx?userid=&stratid=&price=&tel=&truename=&username=&ptype=<months>&rcode=&code=upper(md5(userid + "HX" + stratid + salt)). */
    static Reply putOrder(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("userid", "").trim(), sid = r.param("stratid", "");
            Strategy s = strategy(sid);
            int months = r.intParam("ptype", 0);
            if (!signed(r.param("code"), uid + "HX" + sid)) {
                return putReply("", false, "验证码错误");
            }
            if (!AccountRoutes.known(uid)) {
                return putReply("", false, "请先登录");
            }
            if (s == null || s.state != 2) {
                return putReply("", false, "该策略已下架");
            }
            if (s.free) {
                return putReply("", false, "免费策略请直接订阅");
            }
            double expected = months == 3 ? s.price3 : months == 6 ? s.price6 : months == 12 ? s.price12 : s.price * months;
            double asked;
            try {
                asked = Double.parseDouble(r.param("price", "").replace("元", ""));
            } catch (NumberFormatException e) {
                asked = -1;
            }
            if (months <= 0 || expected <= 0 || Math.abs(asked - expected) > 0.005) {
                return putReply("", false, "订单金额不符");
            }
            return putReply(newOrder(uid, s, months, expected, false).id, true, "订单已生成，请支付");
        }
    }

    /** putFreeorder.ashx?userid=&mobile=&truename=&username=&rcode=&code=upper(md5(userid + salt)): subscribe to the free strategy. */
    static Reply putFreeOrder(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("userid", "").trim();
            if (!signed(r.param("code"), uid)) {
                return putReply("", false, "失败，验证码错误");
            }
            if (!AccountRoutes.known(uid)) {
                return putReply("", false, "失败，请先登录");
            }
            for (Strategy s : strategies) {
                if (s.free && s.state == 2) {
                    if (subscribed(uid, s.id)) {
                        return putReply("", false, "失败，您已订阅" + s.name);
                    }
                    Order o = newOrder(uid, s, Integer.parseInt(config().getOrDefault("free.months", "1")), 0, true);
                    return putReply(o.id, true, "成功，" + s.name + "订阅至" + DATE.format(o.expires()));
                }
            }
            return putReply("", false, "失败，暂无免费策略");
        }
    }

    /** usersubscribelist.ashx?uid=&page=&size=&source=[&state=]: one row per strategy uid paid for, latest expiry first. */
    static Reply subscriptions(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("uid", "");
            if (!self(r, uid)) {
                return list(2, 0, new ArrayList<>());
            }
            LocalDateTime now = MarketData.now();
            List<Strategy> subs = new ArrayList<>();
            for (Strategy s : strategies) {
                LocalDateTime until = subscribedUntil(uid, s.id);
                String state = until == null ? null : until.isAfter(now) ? "0" : "1";
                if (state != null && (r.param("state") == null || state.equals(r.param("state")))) {
                    subs.add(s);
                }
            }
            subs.sort(Comparator.comparing((Strategy s) -> subscribedUntil(uid, s.id)).reversed());
            List<String> rec = new ArrayList<>();
            for (Strategy s : DataFiles.page(subs, r.intParam("page", 1), r.intParam("size", 20))) {
                LocalDateTime until = subscribedUntil(uid, s.id);
                long days = ChronoUnit.DAYS.between(now.toLocalDate(), until.toLocalDate());
                rec.add("<usersubscribe>" + DataFiles.el("strategy_id", s.id) + DataFiles.el("strategy_name", s.name)
                        + DataFiles.el("price", money(s.price)) + DataFiles.el("state", until.isAfter(now) ? 0 : 1)
                        + DataFiles.el("stratState", s.state) + DataFiles.el("expiration_time", DATE.format(until))
                        + DataFiles.el("lasttime", until.isAfter(now) ? days + "天" : "已到期")
                        + DataFiles.el("producttype", s.free ? 1 : 0) + DataFiles.el("price3", money(s.price3))
                        + DataFiles.el("price6", money(s.price6)) + DataFiles.el("price12", money(s.price12))
                        + DataFiles.el("less3", less(s.price3, s.price, 3)) + DataFiles.el("rate3", rate(s.price3, s.price, 3))
                        + DataFiles.el("less12", less(s.price12, s.price, 12)) + DataFiles.el("rate12", rate(s.price12, s.price, 12))
                        + "</usersubscribe>");
            }
            return list(0, subs.size(), rec);
        }
    }

    /** userOrders.ashx?uid=&page=&count=[&state=]: uid's orders, newest first. */
    static Reply orders(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            String uid = r.param("uid", "");
            if (!self(r, uid)) {
                return list(2, 0, new ArrayList<>());
            }
            LocalDateTime now = MarketData.now();
            List<Order> mine = new ArrayList<>();
            Map<Order, String> states = new HashMap<>();
            for (Order o : ORDERS) {
                String state = !o.paid ? "4" : o.expires().isAfter(now) ? "0" : "1";
                if (o.user.equals(uid) && (r.param("state") == null || state.equals(r.param("state")))) {
                    mine.add(o);
                    states.put(o, state);
                }
            }
            mine.sort(Comparator.comparing((Order o) -> o.time).reversed());
            List<String> rec = new ArrayList<>();
            for (Order o : DataFiles.page(mine, r.intParam("page", 1), r.intParam("count", 20))) {
                Strategy s = strategy(o.strategy);
                rec.add("<Item>" + DataFiles.el("orderId", o.id) + DataFiles.el("userId", o.user) + DataFiles.el("stratId", o.strategy)
                        + DataFiles.el("stratName", s == null ? "" : s.name) + DataFiles.el("orderTime", TIME.format(o.time))
                        + DataFiles.el("outdateTime", DATE.format(o.expires())) + DataFiles.el("price", money(o.price))
                        + DataFiles.el("state", states.get(o)) + DataFiles.el("stratState", s == null ? 1 : s.state) + "</Item>");
            }
            return list(0, mine.size(), rec);
        }
    }

    // ---------------------------------------------------------------- the billing stand-in

    /** The unpaid order an order number (optionally with the app's "0001" prefix) names, if payment is accepted. */
    private static Order payable(String number, boolean prefixed) {
        if (number == null || !paymentAccepted) {
            return null;
        }
        Order o = order(prefixed && number.startsWith("0001") ? number.substring(4) : number);
        return o != null && !o.paid ? o : null;
    }

    /** app_pay_info.jsp?id=<order>: OK when the order may be paid; declined otherwise (always, unless a test accepts payments). */
    static Reply payConfirm(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            return Reply.text(payable(r.param("id"), false) != null ? "OK" : "NO");
        }
    }

    /** unipay/SubmitOrder?orderid=0001<order>&ordertime=&orderdesc=&timeout=: the card-payment launch XML, %-encoded. */
    static Reply cardPay(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Order o = payable(r.param("orderid"), true);
            String xml;
            if (o == null) {
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Rsp\">"
                        + DataFiles.el("respCode", "9999") + DataFiles.el("respDesc", "订单不能支付") + "</upomp>";
            } else {
                Map<String, String> c = config();
                String id = c.getOrDefault("merchant.id", ""), orderId = r.param("orderid"), time = r.param("ordertime", "");
                String amount = String.valueOf(Math.round(o.price * 100));
                xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><upomp application=\"LanchPay.Req\">"
                        + DataFiles.el("merchantName", c.getOrDefault("merchant.name", "")) + DataFiles.el("merchantId", id)
                        + DataFiles.el("merchantOrderId", orderId) + DataFiles.el("merchantOrderTime", time)
                        + DataFiles.el("merchantOrderAmt", amount)
                        + DataFiles.el("merchantOrderDesc", DataFiles.decode(r.param("orderdesc", ""), StandardCharsets.UTF_8))
                        + DataFiles.el("transTimeout", r.param("timeout", ""))
                        + DataFiles.el("sign", DataFiles.md5(id + orderId + time + amount)) + "</upomp>";
            }
            try {
                return Reply.text(URLEncoder.encode(xml, "UTF-8"));
            } catch (java.io.UnsupportedEncodingException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** POST servlet/Trade (the web payment page): subject=&out_user=&out_trade_no=0001<order>&total_fee=&merchant_url=. */
    static Reply webPay(Request r) {
        synchronized (StrategyRoutes.class) {
            load();
            Order o = payable(r.param("out_trade_no"), true);
            String fee = DataFiles.decode(r.param("total_fee", ""), StandardCharsets.UTF_8).replace("元", "").trim();
            boolean paid = false;
            try {
                paid = o != null && Math.abs(Double.parseDouble(fee) - o.price) < 0.005;
            } catch (NumberFormatException ignored) {
            }
            if (paid) {
                o.paid = true;
                o.time = MarketData.now();
            }
            String text = paid ? "支付成功，订单" + o.id + "已支付，订阅至" + DATE.format(o.expires()) : "支付未完成，订单未支付";
            return Reply.bytes(("<html><head><meta charset=\"utf-8\"><title>支付</title></head><body><p>" + DataFiles.esc(text)
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
        }
    }
}
