/*
 * Stands in for the app's market-data servers (the quote hosts under vendor.example named in
 * network/Network.java): this class loads the small data set in stubs/server/data and computes every
 * market value the replies need from it, as of "now".
 */
package com.talrilia.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The data set: instruments (instruments.csv), one trading day of 1-minute bars per instrument
 * (minute.csv), about 250 daily bars before it (daily.csv), the exchange blocks (blocks.csv), the
 * world lists (world.csv) and the metal tabs (metal.csv).
 *
 * Time: the minute bars are replayed as the current trading day of each instrument. "Now" is the
 * system clock, or the system property stubserver.now (yyyyMMddHHmmss) when set. The current trading
 * day is the latest weekday whose first minute has completed by now (a night session belongs to the
 * next weekday's trading day); only minutes completed by now are used. Daily bar n (n = -1, -2, ...)
 * is dated the n-th weekday before the current trading day. Prices are integers scaled by the
 * instrument's price weight, as on the wire.
 */
final class MarketData {

    static final DateTimeFormatter TS = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Trading sessions, as the app's own tables (StockImageEntity *_TRADETIMES) lay them out. */
    static final class Session {
        final String name;
        final int[][] spans;       // {startHHmm, endHHmm}, in trading-day order
        final int eveningFrom;     // HHmm from which a minute lies on the previous weekday's evening, or -1
        final int morningUntil;    // HHmm before which a minute lies on the morning after that evening

        Session(String name, int[][] spans, int eveningFrom, int morningUntil) {
            this.name = name;
            this.spans = spans;
            this.eveningFrom = eveningFrom;
            this.morningUntil = morningUntil;
        }

        int slots() {
            int n = 0;
            for (int[] s : spans) {
                n += minutes(s[1]) - minutes(s[0]);
            }
            return n;
        }

        /** Calendar time of a minute HHmm that belongs to trading day t. */
        LocalDateTime at(LocalDate t, int hhmm) {
            LocalDate d = t;
            if (eveningFrom >= 0 && hhmm >= eveningFrom) {
                d = previousWeekday(t);
            } else if (eveningFrom >= 0 && hhmm < morningUntil) {
                d = previousWeekday(t).plusDays(1);
            }
            return d.atTime(hhmm / 100, hhmm % 100);
        }
    }

    static final Map<String, Session> SESSIONS = new HashMap<>();
    static {
        SESSIONS.put("FUT", new Session("FUT", new int[][] {{900, 1130}, {1330, 1500}}, -1, -1));
        SESSIONS.put("GOLD", new Session("GOLD", new int[][] {{2100, 2400}, {0, 230}, {900, 1130}, {1330, 1500}}, 2100, 230));
        SESSIONS.put("CFFEX", new Session("CFFEX", new int[][] {{915, 1130}, {1300, 1515}}, -1, -1));
        SESSIONS.put("BOCE", new Session("BOCE", new int[][] {{1900, 2400}, {0, 300}, {900, 1130}, {1330, 1600}}, 1900, 300));
    }

    /** One bar: a minute of the template day, or a daily/aggregated bar. */
    static final class Bar {
        LocalDateTime ts;      // minute bars: bar start; others: trading day (00:00) or last day of the period
        int hhmm;
        long open, high, low, close, settle, volume, amount, oi;
        long preclose;

        Bar copy() {
            Bar b = new Bar();
            b.ts = ts; b.hhmm = hhmm; b.open = open; b.high = high; b.low = low; b.close = close;
            b.settle = settle; b.volume = volume; b.amount = amount; b.oi = oi; b.preclose = preclose;
            return b;
        }
    }

    /** One trade, split out of a minute bar. */
    static final class Tick {
        LocalDateTime ts;
        long price, volume, amount, totalVolume, oi, oiChange;
        int side;              // 1 sell, 2 buy (the app's detail list)
        int kind;              // 1 opening (open interest rose), 2 closing
    }

    static final class Instrument {
        String key, market, code, name, pinyin, sessionName;
        int id, type, weight, lot, tick;
        Session session;
        final List<Bar> minutes = new ArrayList<>();   // the template day, HHmm only
        final List<Bar> history = new ArrayList<>();   // day -N .. -1, in order
        final List<Integer> historyDays = new ArrayList<>();
    }

    /** The state of one instrument at "now". */
    static final class Day {
        Instrument ins;
        LocalDate tradingDay;
        LocalDateTime now;
        final List<Bar> bars = new ArrayList<>();      // completed minutes of the trading day, dated
        final List<Tick> ticks = new ArrayList<>();
        boolean closed;                                // the trading day's last session has ended
        Bar prev;                                      // the previous trading day's bar
        long price, open, high, low, volume, amount, oi, avg, lastVolume;
        long[] bid = new long[5], bidVol = new long[5], ask = new long[5], askVol = new long[5];
        LocalDateTime time;

        long lastSettle() { return prev.settle; }
        long lastClose() { return prev.close; }
        long updown() { return price - prev.settle; }
        /** Hundredths of a percent, as the lists and the chart header read it. */
        long updownRate() { return prev.settle == 0 ? 0 : Math.round(updown() * 10000.0 / prev.settle); }
        long prevAvg() {
            return prev.volume == 0 ? prev.close
                    : Math.round((double) prev.amount * ins.weight / ((double) prev.volume * ins.lot));
        }
    }

    static final class WorldRow {
        String list, code, name;
        int weight;
        double lastClose, open, high, low, price, buy, sell;
        long buyVolume, sellVolume, volume, lastVolume;
        int time;
    }

    static final class MetalRow {
        int pid;
        String key, name, unit, brand;
        double factor, premium, spread;
    }

    final List<Instrument> instruments = new ArrayList<>();
    final Map<String, Instrument> byKey = new LinkedHashMap<>();
    final Map<Integer, String> blockNames = new LinkedHashMap<>();
    final Map<Integer, List<String>> blocks = new LinkedHashMap<>();
    final List<WorldRow> world = new ArrayList<>();
    final List<MetalRow> metal = new ArrayList<>();
    final Path dir;
    final long tablesModified;    // seconds precision, for the code tables' Last-Modified

    private static MarketData instance;

    static synchronized MarketData get() {
        if (instance == null) {
            try {
                instance = new MarketData(StubServer.dataDir());
            } catch (IOException e) {
                throw new IllegalStateException("cannot load the market data set: " + e.getMessage(), e);
            }
        }
        return instance;
    }

    MarketData(Path dir) throws IOException {
        this.dir = dir;
        for (String[] f : csv("instruments.csv")) {
            Instrument i = new Instrument();
            i.key = f[0]; i.market = f[1]; i.code = f[2]; i.name = f[3]; i.pinyin = f[4];
            i.id = Integer.parseInt(f[5]); i.type = Integer.parseInt(f[6]); i.weight = Integer.parseInt(f[7]);
            i.lot = Integer.parseInt(f[8]); i.tick = Integer.parseInt(f[9]); i.sessionName = f[10];
            i.session = SESSIONS.get(f[10]);
            if (i.session == null) {
                throw new IOException("unknown session " + f[10] + " for " + i.key);
            }
            instruments.add(i);
            byKey.put(i.key, i);
        }
        for (String[] f : csv("minute.csv")) {
            Instrument i = need(f[0]);
            Bar b = new Bar();
            b.hhmm = Integer.parseInt(f[1]);
            b.open = Long.parseLong(f[2]); b.high = Long.parseLong(f[3]); b.low = Long.parseLong(f[4]);
            b.close = Long.parseLong(f[5]); b.volume = Long.parseLong(f[6]); b.oi = Long.parseLong(f[7]);
            b.amount = Math.round((double) b.volume * b.close * i.lot / i.weight);
            i.minutes.add(b);
        }
        for (String[] f : csv("daily.csv")) {
            Instrument i = need(f[0]);
            Bar b = new Bar();
            b.open = Long.parseLong(f[2]); b.high = Long.parseLong(f[3]); b.low = Long.parseLong(f[4]);
            b.close = Long.parseLong(f[5]); b.settle = Long.parseLong(f[6]); b.volume = Long.parseLong(f[7]);
            b.amount = Long.parseLong(f[8]); b.oi = Long.parseLong(f[9]);
            i.history.add(b);
            i.historyDays.add(Integer.parseInt(f[1]));
        }
        for (Instrument i : instruments) {
            if (i.minutes.size() != i.session.slots()) {
                throw new IOException(i.key + ": " + i.minutes.size() + " minute bars, session " + i.sessionName
                        + " has " + i.session.slots());
            }
            if (i.history.isEmpty()) {
                throw new IOException(i.key + ": no daily bars");
            }
        }
        for (String[] f : csv("blocks.csv")) {
            int id = Integer.parseInt(f[0]);
            blockNames.put(id, f[1]);
            List<String> members = new ArrayList<>();
            if (f.length > 2) {
                for (String k : f[2].trim().split("\\s+")) {
                    if (!k.isEmpty()) {
                        need(k);
                        members.add(k);
                    }
                }
            }
            blocks.put(id, members);
        }
        for (String[] f : csv("world.csv")) {
            WorldRow w = new WorldRow();
            w.list = f[0]; w.code = f[1]; w.name = f[2]; w.weight = Integer.parseInt(f[3]);
            w.lastClose = dbl(f, 4); w.open = dbl(f, 5); w.high = dbl(f, 6); w.low = dbl(f, 7); w.price = dbl(f, 8);
            w.buy = f[9].trim().isEmpty() ? Double.NaN : dbl(f, 9); w.sell = f[10].trim().isEmpty() ? Double.NaN : dbl(f, 10);
            w.buyVolume = (long) dbl(f, 11); w.sellVolume = (long) dbl(f, 12); w.volume = (long) dbl(f, 13);
            w.lastVolume = (long) dbl(f, 14); w.time = (int) dbl(f, 15);
            world.add(w);
        }
        for (String[] f : csv("metal.csv")) {
            MetalRow m = new MetalRow();
            m.pid = Integer.parseInt(f[0]); m.key = f[1]; need(m.key); m.name = f[2]; m.unit = f[3];
            m.factor = dbl(f, 4); m.premium = dbl(f, 5); m.spread = dbl(f, 6); m.brand = f.length > 7 ? f[7] : "";
            metal.add(m);
        }
        tablesModified = Files.getLastModifiedTime(dir.resolve("instruments.csv")).toMillis() / 1000 * 1000;
    }

    private Instrument need(String key) throws IOException {
        Instrument i = byKey.get(key);
        if (i == null) {
            throw new IOException("unknown instrument " + key);
        }
        return i;
    }

    private static double dbl(String[] f, int i) {
        return i < f.length && !f[i].trim().isEmpty() ? Double.parseDouble(f[i].trim()) : 0;
    }

    private List<String[]> csv(String name) throws IOException {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(dir.resolve(name), StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            rows.add(line.split(",", -1));
        }
        return rows;
    }

    // ---------------------------------------------------------------- lookup and time

    /** The instrument for a request key; also accepts a bare code, or a key in another case. */
    Instrument find(String code) {
        if (code == null || code.isEmpty()) {
            return null;
        }
        Instrument i = byKey.get(code);
        if (i != null) {
            return i;
        }
        Instrument byCode = null;
        for (Instrument x : instruments) {
            if (x.key.equalsIgnoreCase(code)) {
                return x;
            }
            if (x.code.equalsIgnoreCase(code)) {
                if (byCode != null) {
                    return null;     // ambiguous bare code (AG / CU exist in two markets)
                }
                byCode = x;
            }
        }
        return byCode;
    }

    static LocalDateTime now() {
        String fixed = System.getProperty("stubserver.now");
        if (fixed != null && !fixed.trim().isEmpty()) {
            return LocalDateTime.parse(fixed.trim(), TS);
        }
        return LocalDateTime.now().withNano(0);
    }

    static LocalDate previousWeekday(LocalDate d) {
        LocalDate p = d.minusDays(1);
        while (p.getDayOfWeek() == DayOfWeek.SATURDAY || p.getDayOfWeek() == DayOfWeek.SUNDAY) {
            p = p.minusDays(1);
        }
        return p;
    }

    static LocalDate nextWeekday(LocalDate d) {
        LocalDate p = d.plusDays(1);
        while (p.getDayOfWeek() == DayOfWeek.SATURDAY || p.getDayOfWeek() == DayOfWeek.SUNDAY) {
            p = p.plusDays(1);
        }
        return p;
    }

    static int minutes(int hhmm) {
        return hhmm / 100 * 60 + hhmm % 100;
    }

    /** The latest weekday whose first minute has completed by now. */
    static LocalDate tradingDay(Instrument i, LocalDateTime now) {
        LocalDate t = nextWeekday(now.toLocalDate());
        int first = i.session.spans[0][0];
        while (i.session.at(t, first).plusMinutes(1).isAfter(now)) {
            t = previousWeekday(t);
        }
        return t;
    }

    /** Date of daily bar n (n = -1 is the trading day before t). */
    static LocalDate historyDate(LocalDate t, int n) {
        LocalDate d = t;
        for (int k = 0; k > n; k--) {
            d = previousWeekday(d);
        }
        return d;
    }

    // ---------------------------------------------------------------- the state at "now"

    Day day(Instrument i) {
        return day(i, now());
    }

    Day day(Instrument i, LocalDateTime now) {
        Day d = new Day();
        d.ins = i;
        d.now = now;
        d.tradingDay = tradingDay(i, now);
        d.prev = i.history.get(i.history.size() - 1);
        long prevOi = d.prev.oi;
        long prevClose = d.prev.close;
        long vw = 0;
        for (Bar m : i.minutes) {
            LocalDateTime ts = i.session.at(d.tradingDay, m.hhmm);
            if (ts.plusMinutes(1).isAfter(now)) {
                break;
            }
            Bar b = m.copy();
            b.ts = ts;
            b.preclose = prevClose;
            d.bars.add(b);
            addTicks(d, b, prevOi, prevClose);
            prevOi = b.oi;
            prevClose = b.close;
        }
        int[] lastSpan = i.session.spans[i.session.spans.length - 1];
        d.closed = !now.isBefore(d.tradingDay.atTime(lastSpan[1] / 100, lastSpan[1] % 100));
        Bar first = d.bars.get(0);
        Bar last = d.bars.get(d.bars.size() - 1);
        d.open = first.open;
        d.high = first.high;
        d.low = first.low;
        for (Bar b : d.bars) {
            d.high = Math.max(d.high, b.high);
            d.low = Math.min(d.low, b.low);
            d.volume += b.volume;
            d.amount += b.amount;
            vw += b.volume * b.close;
        }
        d.price = last.close;
        d.oi = last.oi;
        d.avg = d.volume == 0 ? d.price : Math.round((double) vw / d.volume);
        Tick lt = d.ticks.get(d.ticks.size() - 1);
        d.lastVolume = lt.volume;
        d.time = lt.ts;
        // A five-level book around the last trade: a sell hit the bid, a buy lifted the offer.
        long bid1 = lt.side == 1 ? d.price : d.price - i.tick;
        long ask1 = bid1 + i.tick;
        for (int k = 0; k < 5; k++) {
            d.bid[k] = bid1 - (long) k * i.tick;
            d.ask[k] = ask1 + (long) k * i.tick;
            d.bidVol[k] = 1 + Math.floorMod(mix(d.volume * 131 + k), 60);
            d.askVol[k] = 1 + Math.floorMod(mix(d.volume * 137 + k + 5), 60);
        }
        return d;
    }

    /** Splits a minute bar into up to four trades (at :05, :20, :35, :50): open, the extremes, close. */
    private static void addTicks(Day d, Bar b, long prevOi, long prevClose) {
        long[] prices = b.close >= b.open
                ? new long[] {b.open, b.low, b.high, b.close}
                : new long[] {b.open, b.high, b.low, b.close};
        long q = b.volume / 4, r = b.volume % 4;
        long lastPrice = d.ticks.isEmpty() ? prevClose : d.ticks.get(d.ticks.size() - 1).price;
        int lastSide = d.ticks.isEmpty() ? 2 : d.ticks.get(d.ticks.size() - 1).side;
        long total = d.ticks.isEmpty() ? 0 : d.ticks.get(d.ticks.size() - 1).totalVolume;
        long lastOi = prevOi;
        for (int k = 0; k < 4; k++) {
            long v = q + (k < r ? 1 : 0);
            if (v == 0) {
                continue;
            }
            Tick t = new Tick();
            t.ts = b.ts.plusSeconds(5 + 15 * k);
            t.price = prices[k];
            t.volume = v;
            t.amount = Math.round((double) v * t.price * d.ins.lot / d.ins.weight);
            total += v;
            t.totalVolume = total;
            t.oi = prevOi + (b.oi - prevOi) * (k + 1) / 4;
            t.oiChange = t.oi - lastOi;
            t.kind = t.oiChange > 0 ? 1 : 2;
            t.side = t.price > lastPrice ? 2 : t.price < lastPrice ? 1 : lastSide;
            lastPrice = t.price;
            lastSide = t.side;
            lastOi = t.oi;
            d.ticks.add(t);
        }
    }

    /** Daily bars: the history dated back from the trading day, then today's bar from the minutes. */
    List<Bar> dailyBars(Day d) {
        Instrument i = d.ins;
        List<Bar> out = new ArrayList<>();
        List<LocalDate> before = new ArrayList<>();          // before.get(m) = the (m+1)-th weekday before
        for (LocalDate p = previousWeekday(d.tradingDay); before.size() < i.history.size() + 1; p = previousWeekday(p)) {
            before.add(p);
        }
        long preclose = i.history.get(0).open;
        for (int k = 0; k < i.history.size(); k++) {
            Bar b = i.history.get(k).copy();
            int n = i.historyDays.get(k);
            b.ts = (-n - 1 < before.size() ? before.get(-n - 1) : historyDate(d.tradingDay, n)).atStartOfDay();
            b.preclose = preclose;
            preclose = b.close;
            out.add(b);
        }
        Bar today = new Bar();
        today.ts = d.tradingDay.atStartOfDay();
        today.open = d.open; today.high = d.high; today.low = d.low; today.close = d.price;
        today.volume = d.volume; today.amount = d.amount; today.oi = d.oi; today.preclose = preclose;
        today.settle = d.avg;
        out.add(today);
        return out;
    }

    /** Bars of the trading day grouped n minutes at a time by session slot; stamped with the end minute. */
    static List<Bar> minuteBars(Day d, int n) {
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        for (int k = 0; k < d.bars.size(); k++) {
            Bar b = d.bars.get(k);
            if (k % n == 0) {
                cur = new Bar();
                cur.open = b.open; cur.high = b.high; cur.low = b.low; cur.preclose = b.preclose;
                out.add(cur);
            }
            cur.high = Math.max(cur.high, b.high);
            cur.low = Math.min(cur.low, b.low);
            cur.close = b.close;
            cur.volume += b.volume;
            cur.amount += b.amount;
            cur.oi = b.oi;
            cur.ts = b.ts.plusMinutes(1);
        }
        for (int k = 1; k < out.size(); k++) {
            out.get(k).preclose = out.get(k - 1).close;
        }
        return out;
    }

    /** Week (6), month (9), season (12) or year (15) bars from daily bars; stamped with their last day. */
    static List<Bar> periodBars(List<Bar> days, int type) {
        List<Bar> out = new ArrayList<>();
        Bar cur = null;
        String curKey = null;
        for (Bar b : days) {
            LocalDate d = b.ts.toLocalDate();
            String key;
            if (type == 6) {
                key = d.minusDays(d.getDayOfWeek().getValue() - 1).toString();
            } else if (type == 9) {
                key = d.getYear() + "-" + d.getMonthValue();
            } else if (type == 12) {
                key = d.getYear() + "-Q" + ((d.getMonthValue() - 1) / 3);
            } else {
                key = String.valueOf(d.getYear());
            }
            if (!key.equals(curKey)) {
                cur = b.copy();
                cur.volume = 0;
                cur.amount = 0;
                out.add(cur);
                curKey = key;
            }
            cur.high = Math.max(cur.high, b.high);
            cur.low = Math.min(cur.low, b.low);
            cur.close = b.close;
            cur.volume += b.volume;
            cur.amount += b.amount;
            cur.oi = b.oi;
            cur.ts = b.ts;
        }
        return out;
    }

    /** Average daily volume over the last five days before the trading day. */
    static double avgVolume5(Instrument i) {
        int n = Math.min(5, i.history.size());
        double s = 0;
        for (int k = i.history.size() - n; k < i.history.size(); k++) {
            s += i.history.get(k).volume;
        }
        return s / n;
    }

    /** Net money flow of a bar (CNY): its turnover times (close - open) / (high - low). */
    static double flow(Bar b) {
        return b.high == b.low ? 0 : (double) b.amount * (b.close - b.open) / (b.high - b.low);
    }

    /** A fixed bit mix (for the synthetic order-book volumes). */
    static long mix(long x) {
        x = (x ^ (x >>> 33)) * 0xff51afd7ed558ccdL;
        x = (x ^ (x >>> 33)) * 0xc4ceb9fe1a85ec53L;
        return x ^ (x >>> 33);
    }

    static String ts(LocalDateTime t) {
        return t.format(TS);
    }
}
