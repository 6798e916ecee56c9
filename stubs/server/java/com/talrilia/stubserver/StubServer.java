/*
 * Stands in for the app's servers (every host under vendor.example that network/Network.java names,
 * which can't be had here): a small local HTTP server that answers the app's own protocol from the
 * data set in stubs/server/data.
 */
package com.talrilia.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * The server. It listens on 127.0.0.1 and routes on the request path alone (the app's paths are unique
 * across its hosts); an unknown path gets 404.
 *
 * Routes: any class in this package whose name ends in "Routes" and that has a static register() is
 * called once at start; register() adds its paths with {@link #route} or {@link #routePrefix}.
 * MarketRoutes holds the market requests.
 *
 * The app sends its query strings unencoded (raw commas, quotes, braces, JSON, sometimes non-ASCII).
 * com.sun.net.httpserver refuses such request lines, so a small relay in front of it percent-encodes
 * the request target and passes the original in a header; {@link Request} gives handlers the target
 * exactly as the app sent it.
 *
 * Run alone: java -cp target/test-classes com.talrilia.stubserver.StubServer [port]  (default 8080).
 * The data directory is the system property stubserver.data, else stubs/server/data (or data) from the
 * working directory, else found from where the classes lie.
 */
public final class StubServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    private static final String RAW_TARGET = "X-Stub-Raw-Target";
    private static final Map<String, Handler> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Handler> PREFIXES = new ConcurrentHashMap<>();
    private static final InetAddress LOOPBACK = InetAddress.getLoopbackAddress();

    private static HttpServer server;
    private static ServerSocket front;
    private static ExecutorService pool;
    private static volatile boolean log = Boolean.getBoolean("stubserver.log");

    private StubServer() {
    }

    /** Adds a route for one exact path. */
    public static void route(String path, Handler handler) {
        ROUTES.put(path, handler);
    }

    /** Adds a route for every path that starts with prefix (the longest matching prefix wins). */
    public static void routePrefix(String prefix, Handler handler) {
        PREFIXES.put(prefix, handler);
    }

    static Handler find(String path) {
        Handler h = ROUTES.get(path);
        if (h != null) {
            return h;
        }
        String best = null;
        for (String p : PREFIXES.keySet()) {
            if (path.startsWith(p) && (best == null || p.length() > best.length())) {
                best = p;
            }
        }
        return best == null ? null : PREFIXES.get(best);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) and returns the bound port. */
    public static synchronized int start(int port) throws IOException {
        if (front != null) {
            return front.getLocalPort();
        }
        registerRoutes();
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        server = HttpServer.create(new InetSocketAddress(LOOPBACK, 0), 0);
        server.createContext("/", StubServer::dispatch);
        server.setExecutor(pool);
        server.start();
        front = new ServerSocket();
        front.setReuseAddress(true);
        front.bind(new InetSocketAddress(LOOPBACK, port));
        final ServerSocket listening = front;
        final int backPort = server.getAddress().getPort();
        Thread accept = new Thread(() -> {
            while (!listening.isClosed()) {
                try {
                    Socket client = listening.accept();
                    pool.execute(() -> relay(client, backPort));
                } catch (IOException e) {
                    if (!listening.isClosed()) {
                        System.err.println("stubserver: accept: " + e.getMessage());
                    }
                }
            }
        }, "stubserver-accept");
        accept.setDaemon(true);
        accept.start();
        return front.getLocalPort();
    }

    /** Stops the server. */
    public static synchronized void stop() {
        try {
            if (front != null) {
                front.close();
            }
        } catch (IOException ignored) {
        }
        if (server != null) {
            server.stop(0);
        }
        if (pool != null) {
            pool.shutdownNow();
        }
        front = null;
        server = null;
        pool = null;
    }

    public static void main(String[] args) throws Exception {
        log = true;
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        int bound = start(port);
        System.out.println("StubServer on http://127.0.0.1:" + bound + "  data " + dataDir().toAbsolutePath());
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- data directory and routes

    static Path dataDir() {
        String p = System.getProperty("stubserver.data");
        if (p != null && !p.trim().isEmpty()) {
            return Paths.get(p.trim());
        }
        for (String c : new String[] {"stubs/server/data", "data", "server/data"}) {
            if (Files.isRegularFile(Paths.get(c, "instruments.csv"))) {
                return Paths.get(c);
            }
        }
        // Walk up from where the classes lie (target/test-classes -> the project -> stubs/server/data).
        try {
            URL here = StubServer.class.getProtectionDomain().getCodeSource().getLocation();
            Path d = Paths.get(here.toURI());
            for (int k = 0; k < 6 && d != null; k++, d = d.getParent()) {
                Path c = d.resolve("stubs/server/data");
                if (Files.isRegularFile(c.resolve("instruments.csv"))) {
                    return c;
                }
            }
        } catch (Exception ignored) {
        }
        return Paths.get("stubs/server/data");
    }

    private static void registerRoutes() throws IOException {
        List<String> names = new ArrayList<>();
        String pkg = StubServer.class.getPackage().getName();
        String folder = pkg.replace('.', '/');
        try {
            Enumeration<URL> roots = StubServer.class.getClassLoader().getResources(folder);
            while (roots.hasMoreElements()) {
                URL u = roots.nextElement();
                if ("file".equals(u.getProtocol())) {
                    File[] files = new File(u.toURI()).listFiles();
                    if (files != null) {
                        for (File f : files) {
                            names.add(f.getName());
                        }
                    }
                } else if ("jar".equals(u.getProtocol())) {
                    String jar = u.getPath().substring(5, u.getPath().indexOf('!'));
                    try (JarFile jf = new JarFile(URLDecoder.decode(jar, "UTF-8"))) {
                        Enumeration<JarEntry> en = jf.entries();
                        while (en.hasMoreElements()) {
                            String n = en.nextElement().getName();
                            if (n.startsWith(folder + "/") && n.indexOf('/', folder.length() + 1) < 0) {
                                names.add(n.substring(folder.length() + 1));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("stubserver: cannot list route classes: " + e.getMessage());
        }
        if (!names.contains("MarketRoutes.class")) {
            names.add("MarketRoutes.class");
        }
        for (String n : names) {
            if (!n.endsWith("Routes.class") || n.contains("$")) {
                continue;
            }
            String cls = pkg + "." + n.substring(0, n.length() - ".class".length());
            try {
                Class.forName(cls).getDeclaredMethod("register").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IOException("cannot register " + cls + ": " + e, e);
            }
        }
    }

    // ---------------------------------------------------------------- dispatch

    private static void dispatch(HttpExchange ex) throws IOException {
        Reply reply;
        Request req = null;
        try {
            req = new Request(ex);
            Handler h = find(req.path());
            if (h == null) {
                reply = Reply.status(404);
            } else {
                reply = h.handle(req);
                if (reply == null) {
                    reply = Reply.status(404);
                }
            }
        } catch (Exception e) {
            System.err.println("stubserver: " + (req == null ? "?" : req.path()) + ": " + e);
            e.printStackTrace();
            reply = Reply.status(500);
        }
        if (log && req != null) {
            System.err.println("stubserver: " + req.method() + " " + req.target() + " -> " + reply.status
                    + " " + reply.body.length + "B");
        }
        for (Map.Entry<String, String> h : reply.headers.entrySet()) {
            ex.getResponseHeaders().set(h.getKey(), h.getValue());
        }
        boolean noBody = reply.status == 304 || reply.status == 204 || "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(reply.status, noBody ? -1 : reply.body.length);
        if (!noBody) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(reply.body);
            }
        }
        ex.close();
    }

    /** One request as the app sent it. */
    public static final class Request {
        private final HttpExchange ex;
        private final String target;
        private final String path;
        private final String query;
        private final byte[] body;
        private final Map<String, String> params = new LinkedHashMap<>();

        Request(HttpExchange ex) throws IOException {
            this.ex = ex;
            String raw = ex.getRequestHeaders().getFirst(RAW_TARGET);
            String t = raw != null
                    ? new String(Base64.getDecoder().decode(raw), StandardCharsets.UTF_8)
                    : ex.getRequestURI().getRawPath()
                            + (ex.getRequestURI().getRawQuery() == null ? "" : "?" + ex.getRequestURI().getRawQuery());
            if (t.startsWith("http://") || t.startsWith("https://")) {       // absolute form (a proxy request)
                int s = t.indexOf('/', t.indexOf("//") + 2);
                t = s < 0 ? "/" : t.substring(s);
            }
            this.target = t;
            int q = t.indexOf('?');
            this.path = q < 0 ? t : t.substring(0, q);
            this.query = q < 0 ? "" : t.substring(q + 1);
            try (InputStream in = ex.getRequestBody()) {
                this.body = in.readAllBytes();
            }
            parse(query);
            String type = header("Content-Type");
            if (body.length > 0 && (type == null || type.toLowerCase(Locale.ROOT).contains("form"))) {
                parse(new String(body, StandardCharsets.UTF_8));
            }
        }

        private void parse(String s) {
            for (String part : s.split("&")) {
                if (part.isEmpty()) {
                    continue;
                }
                int e = part.indexOf('=');
                String k = e < 0 ? part : part.substring(0, e);
                String v = e < 0 ? "" : part.substring(e + 1);
                params.putIfAbsent(k, v);
            }
        }

        public String method() { return ex.getRequestMethod(); }
        /** The path exactly as sent (double slashes kept). */
        public String path() { return path; }
        /** Path and query exactly as sent. */
        public String target() { return target; }
        /** The query exactly as sent, "" if none. */
        public String query() { return query; }
        public byte[] body() { return body; }
        public String header(String name) { return ex.getRequestHeaders().getFirst(name); }
        /** A parameter from the query or a form body, as sent (not decoded); null if absent. */
        public String param(String name) { return params.get(name); }

        public String param(String name, String fallback) {
            String v = params.get(name);
            return v == null ? fallback : v;
        }

        public int intParam(String name, int fallback) {
            String v = params.get(name);
            if (v == null) {
                return fallback;
            }
            try {
                return Integer.parseInt(v.trim());
            } catch (NumberFormatException e) {
                return fallback;
            }
        }

        /** A parameter %-decoded in the given charset (only when it holds a %-escape). */
        public String decoded(String name, Charset cs) {
            String v = params.get(name);
            if (v == null || v.indexOf('%') < 0) {
                return v;
            }
            try {
                return URLDecoder.decode(v.replace("+", "%2B"), cs.name());
            } catch (Exception e) {
                return v;
            }
        }

        /** The If-Modified-Since header in milliseconds, or -1. */
        public long ifModifiedSince() {
            String v = header("If-Modified-Since");
            if (v == null) {
                return -1;
            }
            try {
                return java.time.ZonedDateTime.parse(v.trim(), java.time.format.DateTimeFormatter.RFC_1123_DATE_TIME)
                        .toInstant().toEpochMilli();
            } catch (Exception e) {
                return -1;
            }
        }
    }

    /** One reply. */
    public static final class Reply {
        int status = 200;
        final Map<String, String> headers = new LinkedHashMap<>();
        byte[] body = new byte[0];

        public static Reply status(int status) {
            Reply r = new Reply();
            r.status = status;
            return r;
        }

        public static Reply text(String text) {
            return text(text, StandardCharsets.UTF_8);
        }

        public static Reply text(String text, Charset cs) {
            return bytes(text.getBytes(cs), "text/plain; charset=" + cs.name().toLowerCase(Locale.ROOT));
        }

        public static Reply bytes(byte[] body, String contentType) {
            Reply r = new Reply();
            r.body = body;
            r.headers.put("Content-Type", contentType);
            return r;
        }

        /** The binary framing some packages read (headerSize 2): int32 length, int32 state, body. */
        public static Reply framed(int state, byte[] body) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeInt(out, body.length);
            if (body.length > 0) {
                writeInt(out, state);
                out.write(body, 0, body.length);
            }
            return bytes(out.toByteArray(), "application/octet-stream");
        }

        private static void writeInt(ByteArrayOutputStream out, int v) {
            out.write(v >>> 24);
            out.write(v >>> 16);
            out.write(v >>> 8);
            out.write(v);
        }

        public Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }

        public int status() { return status; }
        public byte[] body() { return body; }
    }

    // ---------------------------------------------------------------- the relay in front of HttpServer

    private static void relay(Socket client, int backPort) {
        try (Socket c = client; Socket up = new Socket(LOOPBACK, backPort)) {
            InputStream in = c.getInputStream();
            OutputStream toBack = up.getOutputStream();
            Thread back = new Thread(() -> {
                try {
                    up.getInputStream().transferTo(c.getOutputStream());
                } catch (IOException ignored) {
                } finally {
                    try {
                        c.close();                     // the server side is done: so is this connection
                    } catch (IOException ignored) {
                    }
                }
            }, "stubserver-relay");
            back.setDaemon(true);
            back.start();
            while (true) {
                byte[] head = readHead(in);
                if (head == null) {
                    break;
                }
                String text = new String(head, StandardCharsets.ISO_8859_1);
                int eol = text.indexOf("\r\n");
                String line = eol < 0 ? text : text.substring(0, eol);
                String rest = eol < 0 ? "\r\n" : text.substring(eol);
                int a = line.indexOf(' ');
                int b = line.lastIndexOf(' ');
                long length = 0;
                boolean chunked = false;
                for (String h : rest.split("\r\n")) {
                    int colon = h.indexOf(':');
                    if (colon > 0) {
                        String n = h.substring(0, colon).trim();
                        String v = h.substring(colon + 1).trim();
                        if (n.equalsIgnoreCase("Content-Length")) {
                            length = Long.parseLong(v);
                        } else if (n.equalsIgnoreCase("Transfer-Encoding") && v.toLowerCase(Locale.ROOT).contains("chunked")) {
                            chunked = true;
                        }
                    }
                }
                if (a > 0 && b > a) {
                    byte[] raw = line.substring(a + 1, b).getBytes(StandardCharsets.ISO_8859_1);
                    line = line.substring(0, a + 1) + encodeTarget(raw) + line.substring(b);
                    rest = "\r\n" + RAW_TARGET + ": " + Base64.getEncoder().encodeToString(raw) + rest;
                }
                toBack.write((line + rest).getBytes(StandardCharsets.ISO_8859_1));
                if (chunked) {
                    in.transferTo(toBack);       // not sent by the app; pass the rest through
                    break;
                }
                byte[] buf = new byte[8192];
                while (length > 0) {
                    int n = in.read(buf, 0, (int) Math.min(buf.length, length));
                    if (n < 0) {
                        break;
                    }
                    toBack.write(buf, 0, n);
                    length -= n;
                }
                toBack.flush();
            }
            up.shutdownOutput();
            back.join(30000);
        } catch (Exception ignored) {
        }
    }

    /** Reads one request head (through the blank line); null at end of stream. */
    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int ch;
        int tail = 0;
        while ((ch = in.read()) >= 0) {
            if (out.size() == 0 && (ch == '\r' || ch == '\n')) {
                continue;                              // stray line ends between requests
            }
            out.write(ch);
            tail = (tail << 8 | ch) & 0xffffffff;
            if (tail == 0x0d0a0d0a) {
                return out.toByteArray();
            }
            if (out.size() > 65536) {
                throw new IOException("request head too long");
            }
        }
        return out.size() == 0 ? null : out.toByteArray();
    }

    /** Percent-encodes the bytes a URI may not hold; existing escapes stay as they are. */
    private static String encodeTarget(byte[] raw) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < raw.length; i++) {
            int v = raw[i] & 0xff;
            boolean escape = v == '%' && !(i + 2 < raw.length && hex(raw[i + 1]) && hex(raw[i + 2]));
            if (escape || v <= 0x20 || v >= 0x7f || "\"<>\\^`{|}".indexOf(v) >= 0) {
                sb.append('%').append(Character.toUpperCase(Character.forDigit(v >> 4, 16)))
                        .append(Character.toUpperCase(Character.forDigit(v & 15, 16)));
            } else {
                sb.append((char) v);
            }
        }
        return sb.toString();
    }

    private static boolean hex(byte b) {
        return Character.digit(b, 16) >= 0;
    }
}
