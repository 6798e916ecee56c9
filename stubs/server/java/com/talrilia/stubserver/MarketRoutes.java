/*
 * Stands in for the app's market-data servers (ftcn/cffex/bocequote/quote/ftquote/hkquote/global/forex
 * .wiapi, commlist.hermes and the market pages of wiapi, all under vendor.example): the market requests,
 * each answer computed from the request and the data set (MarketData), in the reply formats the app's
 * parsers read.
 */
package com.talrilia.stubserver;

import com.talrilia.stubserver.MarketData.Bar;
import com.talrilia.stubserver.MarketData.Day;
import com.talrilia.stubserver.MarketData.Instrument;
import com.talrilia.stubserver.MarketData.MetalRow;
import com.talrilia.stubserver.MarketData.Tick;
import com.talrilia.stubserver.MarketData.WorldRow;
import com.talrilia.stubserver.StubServer.Reply;
import com.talrilia.stubserver.StubServer.Request;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.ToDoubleFunction;
import java.util.zip.GZIPOutputStream;

/**
 * The market routes. Reply formats, as the app's parsers read them (DataResolveInterfaceImpl, the
 * *Package getData() methods, StockDataContextParseUtil, ServiceImageDataContextParseUtil):
 * quote and sort lists, real-time quotes and the price panel are "(" + {"Total":n,"Data":[[row,...]]} + ");"
 * with one row per code or per block member, columns in the requested order (sort lists add the request
 * key as a last "mark" column; capitalised BuyPrice/BuyVolume/SellPrice/SellVolume are five-level arrays);
 * minute series, K-lines and ticks are JSON integer arrays in the same wrapper, with 14-digit times.
 * Prices are integers scaled by the instrument's price weight ("100"; "1000" for IF, whose values the
 * app divides by 100 and shows with one decimal).
 */
public final class MarketRoutes {

    /** The app's default quote columns (MultiSnapShotPackage.QUOTE_TITLE_LIST). */
    static final String QUOTE_COLUMNS = "id,code,name,price,updown,updownrate,volume,lastvolume,buyprice,buyvolume,"
            + "sellprice,sellvolume,open,lastsettle,high,low,openinterest,addposition,priceweight";
    /** Value-added tax included in the spot market's tax prices (新含税/均含税). */
    static final double SPOT_TAX = 1.17;
    /** Exchange ids of the code tables (secuexid), by market. */
    static final Map<String, Integer> EXCHANGE_IDS = new LinkedHashMap<>();
    static {
        EXCHANGE_IDS.put("shfe3", 1);
        EXCHANGE_IDS.put("shfe2", 1);
        EXCHANGE_IDS.put("shfe", 1);
        EXCHANGE_IDS.put("dce", 2);
        EXCHANGE_IDS.put("czce", 3);
        EXCHANGE_IDS.put("CFFEX", 4);
        EXCHANGE_IDS.put("BOCE", 10);
    }
    private static final AtomicInteger SHAKES = new AtomicInteger();

    private MarketRoutes() {
    }

    public static void register() {
        for (String p : new String[] {"/shf/quotelist", "/cffex/quotelist", "/boce/quotelist", "/v3/select"}) {
            StubServer.route(p, MarketRoutes::quoteList);
        }
        for (String p : new String[] {"/shf/sortlist", "/cffex/sortlist", "/boce/sortlist", "/v3/riseFall"}) {
            StubServer.route(p, MarketRoutes::sortList);
        }
        for (String p : new String[] {"/shf/minute", "/cffex/minute", "/boce/minute"}) {
            StubServer.route(p, MarketRoutes::minute);
        }
        for (String p : new String[] {"/shf/kline", "/cffex/kline", "/boce/kline"}) {
            StubServer.route(p, MarketRoutes::kline);
        }
        StubServer.route("/boce/deal", MarketRoutes::deal);
        StubServer.route("/cffex/deal", MarketRoutes::deal);
        for (String p : new String[] {"/v3/fiveDish", "/v2/servlet/fiveDish", "/v2/futureFiveDish"}) {
            StubServer.route(p, MarketRoutes::fiveDish);
        }
        StubServer.routePrefix("/download/shf//allocate/", MarketRoutes::allocate);
        StubServer.routePrefix("/download/shf/allocate/", MarketRoutes::allocate);
        StubServer.route("/download/shf/all.txt.gz", r -> table(r, false, false));
        StubServer.route("/download/boce/all.txt.gz", r -> table(r, true, false));
        StubServer.route("/download/shf/sub.txt.gz", r -> table(r, false, true));
        StubServer.route("/download/boce/sub.txt.gz", r -> table(r, true, true));
        StubServer.route("/download/shf/custom.txt.gz", r -> table(r, false, false));
        StubServer.route("/ft/ftu.txt", MarketRoutes::lotUnits);
        StubServer.route("/query", MarketRoutes::search);
        StubServer.route("/stock/vol.php", MarketRoutes::fundFlow);
        StubServer.route("/shakestock", MarketRoutes::shake);
        StubServer.route("/global_index/quotelist", MarketRoutes::worldList);
        StubServer.route("/forex/quotelist", MarketRoutes::worldList);
        StubServer.route("/hq/wft.php", MarketRoutes::outerMarkets);
        StubServer.route("/hq/metal.php", MarketRoutes::metal);
    }

    private static MarketData data() {
        return MarketData.get();
    }

    // ---------------------------------------------------------------- quote and sort lists

    /** Quote list: one row per requested code, in order (the app appends code j to row j). */
    static Reply quoteList(Request r) {
        String codes = r.param("code", "");
        String[] cols = columns(r.param("column"));
        String[] keys = codes.isEmpty() ? new String[0] : codes.split(",", -1);
        List<String> rows = new ArrayList<>();
        for (String k : keys) {
            Instrument i = data().find(k);
            if (i != null) {
                rows.add(row(data().day(i), cols, false));
            } else if (keys.length > 1) {
                rows.add(placeholder(k, cols));       // keeps the following codes on their rows
            }
        }
        return wrapped(rows.size(), rows);
    }

    /** Sort list: a block's members sorted by a column, paged; each row ends with the request key. */
    static Reply sortList(Request r) {
        List<String> members = data().blocks.getOrDefault(r.intParam("block", -1), Collections.emptyList());
        int sort = r.param("title") != null ? r.intParam("title", 0) : r.intParam("sort", 0);
        int direction = r.param("direction") != null ? r.intParam("direction", 0) : r.intParam("type", 0);
        int start = Math.max(0, r.intParam("start", 0));
        int number;
        if (r.param("number") != null) {
            number = r.intParam("number", 0);
        } else {
            int end = r.intParam("end", 0);
            number = end > start ? end - start : 0;
        }
        if (number <= 0) {
            number = Integer.MAX_VALUE;
        }
        String[] cols = columns(r.param("column"));
        List<Day> days = new ArrayList<>();
        for (String k : members) {
            days.add(data().day(data().byKey.get(k)));
        }
        ToDoubleFunction<Day> key = sortKey(sort);
        if (key != null) {
            Comparator<Day> c = Comparator.comparingDouble(key);
            days.sort(direction == 1 ? c : c.reversed());       // 0: largest first, 1: smallest first
        }
        List<String> rows = new ArrayList<>();
        for (int k = start; k < days.size() && k - start < number; k++) {
            rows.add(row(days.get(k), cols, true));
        }
        return wrapped(members.size(), rows);
    }

    /** Sort codes of the ranking screens (Utility.STOCKRANKING*, StockRankingHomeEventImpl.updateArrowBtn). */
    static ToDoubleFunction<Day> sortKey(int sort) {
        switch (sort) {
            case 1: return d -> d.open;
            case 2: return d -> d.high;
            case 3: return d -> d.low;
            case 4: return d -> d.price;
            case 5: return d -> d.volume;
            case 6: case 25: return d -> d.amount;
            case 7: return d -> d.bid[0];
            case 8: return d -> d.ask[0];
            case 9: return d -> d.oi;
            case 10: return d -> d.prev.oi;
            case 11: return d -> d.lastVolume;
            case 14: return d -> d.updown();
            case 15: return d -> d.updownRate();
            case 16: return d -> speed(d);
            case 17: return d -> vibration(d);
            case 21: return d -> volumeRatio(d);
            case 23: return d -> d.oi - d.prev.oi;
            case 30: return d -> d.prev.settle;
            case 31: return d -> d.bidVol[0];
            case 32: return d -> d.askVol[0];
            default: return null;
        }
    }

    static String[] columns(String column) {
        return (column == null || column.isEmpty() ? QUOTE_COLUMNS : column).split(",");
    }

    static String row(Day d, String[] cols, boolean withMark) {
        StringBuilder sb = new StringBuilder("[");
        for (int k = 0; k < cols.length; k++) {
            if (k > 0) {
                sb.append(',');
            }
            sb.append(cell(d, cols[k]));
        }
        if (withMark) {
            sb.append(',').append(q(d.ins.key));
        }
        return sb.append(']').toString();
    }

    static String placeholder(String code, String[] cols) {
        StringBuilder sb = new StringBuilder("[");
        for (int k = 0; k < cols.length; k++) {
            String c = cols[k].toLowerCase(Locale.ROOT);
            sb.append(k > 0 ? "," : "").append(q(c.equals("code") || c.equals("name") || c.equals("id") ? code : ""));
        }
        return sb.append(']').toString();
    }

    /** One cell, JSON-encoded. */
    static String cell(Day d, String col) {
        Instrument i = d.ins;
        switch (col) {                               // the price panel's five-level columns are arrays
            case "BuyPrice": return array(d.bid);
            case "BuyVolume": return array(d.bidVol);
            case "SellPrice": return array(d.ask);
            case "SellVolume": return array(d.askVol);
            default: break;
        }
        switch (col.toLowerCase(Locale.ROOT)) {
            case "id": return q(String.valueOf(i.id));
            case "code": return q(i.code);
            case "name": return q(i.name);
            case "price": return n(d.price);
            case "updown": return n(d.updown());
            case "updownrate": return n(d.updownRate());
            case "volume": return n(d.volume);
            case "lastvolume": return n(d.lastVolume);
            case "buyprice": return n(d.bid[0]);
            case "buyvolume": return n(d.bidVol[0]);
            case "sellprice": return n(d.ask[0]);
            case "sellvolume": return n(d.askVol[0]);
            case "open": return n(d.open);
            case "lastsettle": return n(d.prev.settle);
            case "lastclose": return n(d.prev.close);
            case "high": return n(d.high);
            case "low": return n(d.low);
            case "openinterest": return n(d.oi);
            case "addposition": case "positiondiff": return n(d.oi - d.prev.oi);
            case "priceweight": return q(String.valueOf(i.weight));
            case "opentime": return q(MarketData.ts(i.session.at(d.tradingDay, i.session.spans[0][0])));
            case "closetime": {
                int end = i.session.spans[i.session.spans.length - 1][1];
                return q(MarketData.ts(d.tradingDay.atTime(end / 100, end % 100)));
            }
            // Spot: the price with tax (新含税); futures (price panel, 昨均价): the previous day's average.
            case "pe": return n(isSpot(i) ? Math.round(d.price * SPOT_TAX) : d.prevAvg());
            // Spot: the average price with tax (均含税); futures: today's average.
            case "pe2": return n(isSpot(i) ? Math.round(d.avg * SPOT_TAX) : d.avg);
            case "aveprice": return n(d.avg);
            case "amount": return n(d.amount);
            // The price panel divides these by the price weight too, so they carry it.
            case "entrustratio": return n(Math.round(entrustRatio(d) * i.weight));
            case "entrustdiff": return n((sum(d.bidVol) - sum(d.askVol)) * i.weight);
            case "volumeratio": return n(Math.round(volumeRatio(d) * i.weight));
            case "vibrationratio": return n(Math.round(vibration(d) * i.weight));
            case "datetime": return q(MarketData.ts(d.time));
            case "mark": return q(i.key);
            default: return q("");
        }
    }

    static boolean isSpot(Instrument i) {
        return "BOCE".equals(i.market);
    }

    static double entrustRatio(Day d) {
        long b = sum(d.bidVol), a = sum(d.askVol);
        return b + a == 0 ? 0 : (b - a) * 100.0 / (b + a);
    }

    /** Today's volume per minute against the last five days' (量比). */
    static double volumeRatio(Day d) {
        double perMinute = (double) d.volume / d.bars.size();
        double before = MarketData.avgVolume5(d.ins) / d.ins.session.slots();
        return before == 0 ? 0 : perMinute / before;
    }

    /** Range of the day in percent of the previous close (振幅). */
    static double vibration(Day d) {
        return d.prev.close == 0 ? 0 : (d.high - d.low) * 100.0 / d.prev.close;
    }

    /** Change over the last five minutes in percent (涨速). */
    static double speed(Day d) {
        Bar from = d.bars.get(Math.max(0, d.bars.size() - 6));
        return from.close == 0 ? 0 : (d.price - from.close) * 100.0 / from.close;
    }

    static long sum(long[] v) {
        long s = 0;
        for (long x : v) {
            s += x;
        }
        return s;
    }

    // ---------------------------------------------------------------- minute series, K-lines, ticks

    /** Minute series of the current trading day: [time, close, turnover, volume, lead, open interest]. */
    static Reply minute(Request r) {
        Instrument i = data().find(r.param("code"));
        StringBuilder sb = new StringBuilder();
        if (i != null) {
            Day d = data().day(i);
            int number = Math.abs(r.intParam("number", 500));
            for (int k = 0; k < d.bars.size() && k < number; k++) {
                Bar b = d.bars.get(k);
                sb.append(k > 0 ? "," : "").append('[').append(MarketData.ts(b.ts)).append(',').append(b.close)
                        .append(',').append(b.amount).append(',').append(b.volume).append(",0,").append(b.oi).append(']');
            }
        }
        return Reply.text("({\"Data\":[[" + sb + "]]});");
    }

    /**
     * K-line of a period type (0/1/2/3/4 = 1/5/15/30/60 minutes, 5 day, 6 week, 9 month, 12 season,
     * 15 year; the adjusted variants 7/8, 10/11, 13/14, 16/17 are the same bars: these instruments have
     * no adjustments). number < 0: the latest |number| bars up to start; > 0: the first bars from start.
     * Rows [time, preclose, open, close, high, low, volume, turnover]; Data[4] = the price weight.
     */
    static Reply kline(Request r) {
        Instrument i = data().find(r.param("code"));
        if (i == null) {
            return Reply.text("({\"Data\":[[],\"\",\"\",0,\"\"]})");
        }
        Day d = data().day(i);
        int type = r.intParam("type", 5);
        List<Bar> bars;
        switch (type) {
            case 0: bars = MarketData.minuteBars(d, 1); break;
            case 1: bars = MarketData.minuteBars(d, 5); break;
            case 2: bars = MarketData.minuteBars(d, 15); break;
            case 3: bars = MarketData.minuteBars(d, 30); break;
            case 4: bars = MarketData.minuteBars(d, 60); break;
            case 6: case 7: case 8: bars = MarketData.periodBars(data().dailyBars(d), 6); break;
            case 9: case 10: case 11: bars = MarketData.periodBars(data().dailyBars(d), 9); break;
            case 12: case 13: case 14: bars = MarketData.periodBars(data().dailyBars(d), 12); break;
            case 15: case 16: case 17: bars = MarketData.periodBars(data().dailyBars(d), 15); break;
            default: bars = data().dailyBars(d); break;
        }
        List<Bar> sel = window(bars, b -> b.ts, r.param("start"), r.intParam("number", -240));
        StringBuilder sb = new StringBuilder();
        for (Bar b : sel) {
            sb.append(sb.length() > 0 ? "," : "").append('[').append(MarketData.ts(b.ts)).append(',').append(b.preclose)
                    .append(',').append(b.open).append(',').append(b.close).append(',').append(b.high).append(',')
                    .append(b.low).append(',').append(b.volume).append(',').append(b.amount).append(']');
        }
        return Reply.text("({\"Data\":[[" + sb + "]," + q(i.key) + "," + q(i.code) + "," + sel.size() + ","
                + q(String.valueOf(i.weight)) + "]})");
    }

    /**
     * Ticks: [time, price, turnover, volume, side (1 sell, 2 buy), total volume, open interest,
     * open interest change, kind (1 opening, 2 closing), 0]; Data = [rows, previous settlement, weight].
     */
    static Reply deal(Request r) {
        Instrument i = data().find(r.param("code"));
        if (i == null) {
            return Reply.text("({\"Data\":[[],\"\",\"\"]})");
        }
        Day d = data().day(i);
        List<Tick> sel = window(d.ticks, t -> t.ts, r.param("start"), r.intParam("number", -20));
        StringBuilder sb = new StringBuilder();
        for (Tick t : sel) {
            sb.append(sb.length() > 0 ? "," : "").append('[').append(MarketData.ts(t.ts)).append(',').append(t.price)
                    .append(',').append(t.amount).append(',').append(t.volume).append(',').append(t.side).append(',')
                    .append(t.totalVolume).append(',').append(t.oi).append(',').append(t.oiChange).append(',')
                    .append(t.kind).append(",0]");
        }
        return Reply.text("({\"Data\":[[" + sb + "]," + q(String.valueOf(d.prev.settle)) + ","
                + q(String.valueOf(i.weight)) + "]})");
    }

    interface Stamp<T> {
        LocalDateTime of(T t);
    }

    /** The app's start/number window: number < 0 takes the latest |number| items at or before start. */
    static <T> List<T> window(List<T> items, Stamp<T> stamp, String start, int number) {
        LocalDateTime at = parseStart(start);
        List<T> out = new ArrayList<>();
        if (number < 0) {
            for (T t : items) {
                if (!stamp.of(t).isAfter(at)) {
                    out.add(t);
                }
            }
            return out.subList(Math.max(0, out.size() + number), out.size());
        }
        for (T t : items) {
            if (!stamp.of(t).isBefore(at) && (number == 0 || out.size() < number)) {
                out.add(t);
            }
        }
        return out;
    }

    static LocalDateTime parseStart(String s) {
        if (s == null || !s.matches("\\d{8,14}")) {
            return LocalDateTime.MAX;
        }
        String t = (s + "000000").substring(0, 14);
        try {
            return LocalDateTime.parse(t, MarketData.TS);
        } catch (Exception e) {
            return LocalDateTime.MAX;     // e.g. 25000101000000 is past any bar
        }
    }

    /** Five-level snapshot behind the binary header: state 1 once the market has closed for the day. */
    static Reply fiveDish(Request r) {
        Instrument i = data().find(r.param("code"));
        if (i == null) {
            return Reply.framed(0, new byte[0]);
        }
        Day d = data().day(i);
        int levels = Math.max(1, Math.min(5, r.intParam("type", 5)));
        StringBuilder sb = new StringBuilder();
        for (int k = 0; k < levels; k++) {
            sb.append(k > 0 ? ";" : "").append(d.bid[k]).append(',').append(d.bidVol[k]);
        }
        for (int k = 0; k < levels; k++) {
            sb.append(';').append(d.ask[k]).append(',').append(d.askVol[k]);
        }
        return Reply.framed(d.closed ? 1 : 0, sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Adjustment factors (除权除息, GBK rows ";" fields ","): commodities have none, so a known
     * instrument gets an empty list and an unknown one 404.
     */
    static Reply allocate(Request r) {
        String name = r.path().substring(r.path().lastIndexOf('/') + 1);
        String code = name.endsWith(".txt") ? name.substring(0, name.length() - 4) : name;
        if (data().find(code) == null) {
            return Reply.status(404);
        }
        return Reply.text("", java.nio.charset.Charset.forName("GBK"));
    }

    // ---------------------------------------------------------------- code tables

    /**
     * The code tables the local search and widgets load: gzip files served as they are (no
     * Content-Encoding), with Last-Modified; 304 when If-Modified-Since is not older. The full table
     * (all.txt.gz) holds every instrument of the market, the update (sub.txt.gz) the rows changed since
     * the full table (none), and custom.txt.gz the main contracts.
     */
    static Reply table(Request r, boolean spot, boolean updateOnly) throws IOException {
        long modified = data().tablesModified;
        String lastModified = DateTimeFormatter.RFC_1123_DATE_TIME.format(Instant.ofEpochMilli(modified).atOffset(ZoneOffset.UTC));
        long ims = r.ifModifiedSince();
        if (ims >= 0 && ims >= modified) {
            return Reply.status(304).header("Last-Modified", lastModified);
        }
        StringBuilder rows = new StringBuilder();
        if (!updateOnly) {
            for (Instrument i : data().instruments) {
                if (isSpot(i) != spot) {
                    continue;
                }
                rows.append(rows.length() > 0 ? "," : "").append("[1,").append(q(i.market)).append(',')
                        .append(EXCHANGE_IDS.getOrDefault(i.market, 0)).append(",[").append(q(i.name)).append(',')
                        .append(q(i.pinyin)).append("],").append(q(i.code)).append(',').append(i.id).append(',')
                        .append(i.type).append(',').append(i.weight).append(",\"CNY\"]");
            }
        }
        String json = "{\"title\":[[\"status\"],[\"secuex\"],[\"secuexid\"],[\"arr_name_py\"],[\"code\"],[\"id\"],"
                + "[\"type\"],[\"scale\"],[\"moneysign\"]],\"name_py\":[[\"name\"],[\"pinyin\"]],\"data\":[" + rows + "]}";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(json.getBytes(StandardCharsets.UTF_8));
        }
        return Reply.bytes(out.toByteArray(), "application/octet-stream").header("Last-Modified", lastModified);
    }

    /** Lot sizes by key prefix (the average line's unit): {"dce":[{"dceM":10}],...}. */
    static Reply lotUnits(Request r) {
        StringBuilder sb = new StringBuilder("{");
        for (String market : new String[] {"dce", "czce", "shfe3", "shfe2", "shfe", "CFFEX"}) {
            Map<String, Integer> units = new LinkedHashMap<>();
            for (Instrument i : data().instruments) {
                if (i.market.equals(market)) {
                    units.put(market + i.code.replaceAll("\\d+$", ""), i.lot);
                }
            }
            sb.append(sb.length() > 1 ? "," : "").append(q(market)).append(":[");
            int k = 0;
            for (Map.Entry<String, Integer> e : units.entrySet()) {
                sb.append(k++ > 0 ? "," : "").append('{').append(q(e.getKey())).append(':').append(e.getValue()).append('}');
            }
            sb.append(']');
        }
        return Reply.text(sb.append('}').toString());
    }

    // ---------------------------------------------------------------- search, fund flow, shake

    /**
     * Server search (POST q, start, end; 1-based, end inclusive): the binary header's state is the hit
     * count, the body rows ";" of innercode,code,name,price,updown,buyprice,buyvolume,sellprice,
     * sellvolume,volume,open,lastsettle,high,low,openinterest,addposition.
     */
    static Reply search(Request r) {
        String text = r.decoded("q", StandardCharsets.UTF_8);
        text = text == null ? "" : text.trim().toUpperCase(Locale.ROOT);
        List<Instrument> hits = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Instrument i : data().instruments) {
                if (i.code.toUpperCase(Locale.ROOT).contains(text) || i.key.toUpperCase(Locale.ROOT).contains(text)
                        || i.name.contains(text) || i.pinyin.toUpperCase(Locale.ROOT).contains(text)) {
                    hits.add(i);
                }
            }
        }
        int from = Math.max(1, r.intParam("start", 0));
        int to = r.intParam("end", hits.size());
        if (to < from) {
            to = hits.size();
        }
        String[] cols = "id,code,name,price,updown,buyprice,buyvolume,sellprice,sellvolume,volume,open,lastsettle,high,low,openinterest,addposition".split(",");
        StringBuilder sb = new StringBuilder();
        for (int k = from - 1; k < Math.min(to, hits.size()); k++) {
            Day d = data().day(hits.get(k));
            sb.append(sb.length() > 0 ? ";" : "");
            for (int c = 0; c < cols.length; c++) {
                String v = c == 0 ? d.ins.key : unquote(cell(d, cols[c]));
                sb.append(c > 0 ? "," : "").append(v);
            }
        }
        return Reply.framed(hits.size(), sb.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Fund-flow ranking (XML): vt 1/2 single instruments by today's net flow, 3 by consecutive days,
     * 4/5 exchange blocks; rt 1 inflow, 2 outflow, 3 inflow share, 4 outflow share, 5/6 inflow/outflow
     * days. Net flow of a day = turnover x (close - open) / (high - low), shown in 10 000 CNY.
     */
    static Reply fundFlow(Request r) {
        int vt = r.intParam("vt", 1), rt = r.intParam("rt", 1);
        int page = Math.max(1, r.intParam("p", 1)), count = Math.max(1, r.intParam("c", 30));
        List<String[]> rows = new ArrayList<>();          // symbol, code, hxsymbol, name, days, flow, rate
        List<double[]> keys = new ArrayList<>();          // flow, rate, inflow days, outflow days
        LocalDateTime latest = null;
        if (vt == 4 || vt == 5) {
            for (Map.Entry<Integer, List<String>> b : data().blocks.entrySet()) {
                if (b.getValue().isEmpty()) {
                    continue;
                }
                double flow = 0, amount = 0;
                for (String k : b.getValue()) {
                    Day d = data().day(data().byKey.get(k));
                    flow += todayFlow(d);
                    amount += d.amount;
                    latest = later(latest, d.time);
                }
                double rate = amount == 0 ? 0 : flow * 100 / amount;
                String id = String.valueOf(b.getKey());
                rows.add(new String[] {id, id, id, data().blockNames.get(b.getKey()), "", money(flow), fmt2(rate)});
                keys.add(new double[] {flow, rate, 0, 0});
            }
        } else {
            for (Instrument i : data().instruments) {
                Day d = data().day(i);
                latest = later(latest, d.time);
                double flow = todayFlow(d);
                double rate = d.amount == 0 ? 0 : flow * 100 / d.amount;
                int[] streak = streak(d);
                String days = "";
                String shownFlow = money(flow), shownRate = fmt2(rate);
                if (vt == 3) {
                    int n = rt == 6 ? streak[1] : streak[0];
                    double total = streakFlow(d, n);
                    days = String.valueOf(n);
                    shownFlow = money(total);
                    shownRate = money(n == 0 ? 0 : total / n);
                }
                rows.add(new String[] {i.key, i.code, i.key, i.name, days, shownFlow, shownRate});
                keys.add(new double[] {flow, rate, streak[0], streak[1]});
            }
        }
        List<Integer> order = new ArrayList<>();
        for (int k = 0; k < rows.size(); k++) {
            order.add(k);
        }
        int field = rt <= 2 ? 0 : rt <= 4 ? 1 : rt == 5 ? 2 : 3;
        boolean descending = rt == 1 || rt == 3 || rt == 5 || rt == 6;
        Comparator<Integer> c = Comparator.comparingDouble(k -> keys.get(k)[field]);
        order.sort(descending ? c.reversed() : c);
        int total = rows.size();
        int pages = (total + count - 1) / count;
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<doc><Total>").append(total)
                .append("</Total><PageCount>").append(pages).append("</PageCount><updatetime>")
                .append(latest == null ? "" : latest.format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")))
                .append("</updatetime>");
        String[] tags = {"symbol", "code", "hxsymbol", "name", "days", "flow", "rate"};
        for (int k = (page - 1) * count; k < Math.min(total, page * count); k++) {
            String[] row = rows.get(order.get(k));
            sb.append("<data>");
            for (int t = 0; t < tags.length; t++) {
                sb.append('<').append(tags[t]).append('>').append(xml(row[t])).append("</").append(tags[t]).append('>');
            }
            sb.append("</data>");
        }
        return Reply.bytes(sb.append("</doc>").toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
    }

    static double todayFlow(Day d) {
        List<Bar> days = data().dailyBars(d);
        return MarketData.flow(days.get(days.size() - 1));
    }

    /** Consecutive inflow / outflow days ending today (today from the minutes, before it daily bars). */
    static int[] streak(Day d) {
        List<Double> flows = dailyFlows(d);
        int in = 0, out = 0;
        for (int k = flows.size() - 1; k >= 0 && flows.get(k) > 0; k--) {
            in++;
        }
        for (int k = flows.size() - 1; k >= 0 && flows.get(k) < 0; k--) {
            out++;
        }
        return new int[] {in, out};
    }

    static double streakFlow(Day d, int n) {
        List<Double> flows = dailyFlows(d);
        double s = 0;
        for (int k = flows.size() - n; k < flows.size(); k++) {
            s += flows.get(k);
        }
        return s;
    }

    static List<Double> dailyFlows(Day d) {
        List<Double> flows = new ArrayList<>();
        for (Bar b : data().dailyBars(d)) {
            flows.add(MarketData.flow(b));
        }
        return flows;
    }

    static LocalDateTime later(LocalDateTime a, LocalDateTime b) {
        return a == null || b.isAfter(a) ? b : a;
    }

    /** Shake-a-stock: date$|code$|request key$|name, walking a date-seeded order of the instruments. */
    static Reply shake(Request r) {
        LocalDate today = MarketData.now().toLocalDate();
        List<Instrument> order = new ArrayList<>(data().instruments);
        Collections.shuffle(order, new java.util.Random(today.toEpochDay() * 31 + r.param("pid", "").hashCode()));
        Instrument i = order.get(Math.floorMod(SHAKES.getAndIncrement(), order.size()));
        return Reply.text(today.format(MarketData.DAY) + "$|" + i.code + "$|" + i.key + "$|" + i.name);
    }

    // ---------------------------------------------------------------- world lists and metal tabs

    /** World indices / exchange rates: one row per requested code, prices scaled by their weight. */
    static Reply worldList(Request r) {
        String[] cols = r.param("column", "code,name,price,updownrate,updown,high,low,datetime,priceweight").split(",");
        List<String> rows = new ArrayList<>();
        for (String code : r.param("code", "").split(",")) {
            WorldRow w = world(code);
            if (w == null) {
                if (!code.isEmpty()) {
                    rows.add(placeholder(code, cols));
                }
                continue;
            }
            StringBuilder sb = new StringBuilder("[");
            for (int k = 0; k < cols.length; k++) {
                sb.append(k > 0 ? "," : "").append(worldCell(w, cols[k].toLowerCase(Locale.ROOT)));
            }
            rows.add(sb.append(']').toString());
        }
        return wrapped(rows.size(), rows);
    }

    static WorldRow world(String code) {
        for (WorldRow w : data().world) {
            if (w.code.equalsIgnoreCase(code)) {
                return w;
            }
        }
        return null;
    }

    static String worldCell(WorldRow w, String col) {
        switch (col) {
            case "code": return q(w.code);
            case "name": return q(w.name);
            case "price": return n(Math.round(w.price * w.weight));
            case "updown": return n(Math.round((w.price - w.lastClose) * w.weight));
            // The lists format the rate with the row's weight too.
            case "updownrate": return n(Math.round((w.price - w.lastClose) / w.lastClose * 100 * w.weight));
            case "open": return n(Math.round(w.open * w.weight));
            case "lastclose": case "lastsettle": return n(Math.round(w.lastClose * w.weight));
            case "high": return n(Math.round(w.high * w.weight));
            case "low": return n(Math.round(w.low * w.weight));
            case "buyprice": return worldPrice(w.buy, w);
            case "sellprice": return worldPrice(w.sell, w);
            case "volume": return n(w.volume);
            case "datetime": return q(worldTime(w));
            case "priceweight": return q(String.valueOf(w.weight));
            default: return q("");
        }
    }

    /** A price of the row, or the quote servers' no-value mark 2147483648 for one it has none of. */
    static String worldPrice(double v, WorldRow w) {
        return n(Double.isNaN(v) ? 2147483648L : Math.round(v * w.weight));
    }

    /** The row's last update: its time of day on the latest weekday that has reached it. */
    static String worldTime(WorldRow w) {
        LocalDateTime now = MarketData.now();
        LocalDate d = now.toLocalDate();
        LocalDateTime t = d.atTime(w.time / 10000, w.time / 100 % 100, w.time % 100);
        while (t.isAfter(now) || t.getDayOfWeek() == DayOfWeek.SATURDAY || t.getDayOfWeek() == DayOfWeek.SUNDAY) {
            t = t.minusDays(1);
        }
        return MarketData.ts(t);
    }

    /**
     * Outer markets (POST, no parameters): rows "|", fields "," code,name,open,sellvolume,price,
     * lastsettle,high,updownrate,updown,lastvolume,buyprice,buyvolume,sellprice,low,datetime (decimals).
     */
    static Reply outerMarkets(Request r) {
        StringBuilder sb = new StringBuilder();
        for (WorldRow w : data().world) {
            if (!"waipan".equals(w.list)) {
                continue;
            }
            sb.append(sb.length() > 0 ? "|" : "").append(w.code).append(',').append(w.name).append(',')
                    .append(dec(w.open, w)).append(',').append(w.sellVolume).append(',').append(dec(w.price, w)).append(',')
                    .append(dec(w.lastClose, w)).append(',').append(dec(w.high, w)).append(',')
                    .append(fmt2((w.price - w.lastClose) / w.lastClose * 100)).append(',')
                    .append(dec(w.price - w.lastClose, w)).append(',').append(w.lastVolume).append(',')
                    .append(dec(w.buy, w)).append(',').append(w.buyVolume).append(',').append(dec(w.sell, w)).append(',')
                    .append(dec(w.low, w)).append(',').append(worldTime(w));
        }
        return Reply.text(sb.toString());
    }

    /** The metal tabs (pid 1, 7, 2, 4, 6): JSON arrays of decimal strings derived from live quotes. */
    static Reply metal(Request r) {
        int pid = r.intParam("pid", 1);
        DateTimeFormatter full = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
        StringBuilder sb = new StringBuilder("[");
        for (MetalRow m : data().metal) {
            if (m.pid != pid) {
                continue;
            }
            Instrument i = data().byKey.get(m.key);
            Day d = data().day(i);
            double w = i.weight;
            double price = v(m, d.price / w), open = v(m, d.open / w), high = v(m, d.high / w), low = v(m, d.low / w);
            double close = v(m, d.prev.close / w), settle = v(m, d.prev.settle / w);
            double rate = settle == 0 ? 0 : (price - settle) * 100 / settle;
            Map<String, String> o = new LinkedHashMap<>();
            switch (pid) {
                case 1:
                    o.put("fld_type", m.name); o.put("fld_new", fmt2(price)); o.put("fld_jkp", fmt2(open));
                    o.put("fld_high", fmt2(high)); o.put("fld_low", fmt2(low)); o.put("fld_updown", fmt2(rate));
                    o.put("fld_zsp", fmt2(close)); o.put("fld_cjnum", String.valueOf(d.volume));
                    o.put("fld_update_date", d.time.format(full));
                    break;
                case 7:
                    o.put("fld_unit", m.unit); o.put("fld_name", m.name); o.put("fld_buy", fmt2(price - m.spread));
                    o.put("fld_sell", fmt2(price + m.spread)); o.put("fld_rise", fmt2(price - settle));
                    o.put("fld_rate", fmt2(rate)); o.put("fld_date", d.time.format(full));
                    break;
                case 2:
                    o.put("name", m.name); o.put("NewPrice", fmt2(price)); o.put("BidPrice", fmt2(price - m.spread));
                    o.put("AskPrice", fmt2(price + m.spread)); o.put("HighPrice", fmt2(high)); o.put("LowPrice", fmt2(low));
                    o.put("OpenBidPrice", fmt2(open)); o.put("ForexBidPrice", fmt2(close));
                    o.put("Bid_pirece", fmt2(price - close)); o.put("updatetime", d.time.format(DateTimeFormatter.ofPattern("HH:mm:ss")));
                    break;
                case 4:
                    o.put("fld_propvalue", m.brand); o.put("fld_name", m.name); o.put("fld_newprice", fmt2(price));
                    o.put("fld_exchange", fmt2(price - settle)); o.put("fld_secudate", d.time.format(full));
                    break;
                default:
                    o.put("Name", m.name); o.put("Price", fmt2(price)); o.put("UpDown", fmt2(price - settle));
                    o.put("BuyPrice1", fmt2(v(m, d.bid[0] / w))); o.put("BuyVolume1", String.valueOf(d.bidVol[0]));
                    o.put("SellPrice1", fmt2(v(m, d.ask[0] / w))); o.put("SellVolume1", String.valueOf(d.askVol[0]));
                    o.put("Volume", String.valueOf(d.volume)); o.put("Open", fmt2(open)); o.put("PreSettlement", fmt2(settle));
                    o.put("High", fmt2(high)); o.put("Low", fmt2(low)); o.put("OpenInterest", String.valueOf(d.oi));
                    break;
            }
            sb.append(sb.length() > 1 ? "," : "").append('{');
            int k = 0;
            for (Map.Entry<String, String> e : o.entrySet()) {
                sb.append(k++ > 0 ? "," : "").append(q(e.getKey())).append(':').append(q(e.getValue()));
            }
            sb.append('}');
        }
        return Reply.text(sb.append(']').toString());
    }

    static double v(MetalRow m, double price) {
        return price * m.factor + m.premium;
    }

    // ---------------------------------------------------------------- small formatting helpers

    /** The jsonp-style wrapper the list parsers strip: "(" + {"Total":n,"Data":[[rows]]} + ");". */
    static Reply wrapped(int total, List<String> rows) {
        return Reply.text("({\"Total\":" + total + ",\"Data\":[[" + String.join(",", rows) + "]]});");
    }

    static String q(String s) {
        StringBuilder sb = new StringBuilder("\"");
        for (char c : s.toCharArray()) {
            if (c == '"' || c == '\\') {
                sb.append('\\').append(c);
            } else if (c < 0x20) {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.append('"').toString();
    }

    static String unquote(String json) {
        return json.startsWith("\"") ? json.substring(1, json.length() - 1).replace("\\\"", "\"") : json;
    }

    /** Integers go out as strings, as the list parsers join each row's values as text. */
    static String n(long v) {
        return q(String.valueOf(v));
    }

    static String array(long[] v) {
        StringBuilder sb = new StringBuilder("[");
        for (int k = 0; k < v.length; k++) {
            sb.append(k > 0 ? "," : "").append(q(String.valueOf(v[k])));
        }
        return sb.append(']').toString();
    }

    static String fmt2(double v) {
        return String.format(Locale.ROOT, "%.2f", v);
    }

    static String money(double cny) {
        return fmt2(cny / 10000);
    }

    static String dec(double v, WorldRow w) {
        int places = (int) Math.round(Math.log10(w.weight));
        return String.format(Locale.ROOT, "%." + places + "f", v);
    }

    static String xml(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
