// Stand-in: part of the replacement of the auction backend, which can't be had here (README, "The replacement server").
package auctionserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Replaces the auction house's backend (UrlUtils.online / online2), which can't be had: a small working
 * server on the JDK's com.sun.net.httpserver, written from /work/shared/inventory/api.md.
 * Tests: {@code AuctionServer s = AuctionServer.start(0); s.url(); s.state(); s.stop();}.
 * Alone: {@code java auctionserver.AuctionServer} (port 8080, or the port of system property auction.server).
 */
public class AuctionServer {
    private static final class Route {
        final String method;
        final String[] segs;
        final Handler handler;

        Route(String method, String pattern, Handler handler) {
            this.method = method;
            this.segs = split(pattern);
            this.handler = handler;
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final State state;
    private final List<Route> routes = new ArrayList<>();

    private AuctionServer(int port) throws IOException {
        state = State.load();
        // The server binds to the loopback address only, so only clients on the same machine can
        // reach it, whereas the backend it replaces is reached by the app over the network.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(8);
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        state.baseUrl = url();
    }

    /** Starts a server with fresh seed state on 127.0.0.1 (port 0 = a free port). */
    public static AuctionServer start(int port) {
        try {
            AuctionServer s = new AuctionServer(port);
            Routes.register(s);
            try {
                Class.forName("auctionserver.Part2Routes").getMethod("register", AuctionServer.class).invoke(null, s);
            } catch (ClassNotFoundException ignored) {
                // part 2 not present
            }
            s.http.start();
            return s;
        } catch (Exception e) {
            throw new IllegalStateException("auction server did not start: " + e, e);
        }
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public State state() {
        return state;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** Adds a route; pattern segments like {specId} are path variables (read with Req.var). */
    public void route(String method, String pattern, Handler h) {
        routes.add(new Route(method.toUpperCase(), pattern, h));
    }

    private static String[] split(String path) {
        String p = path.startsWith("/") ? path.substring(1) : path;
        if (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        return p.isEmpty() ? new String[0] : p.split("/", -1);
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object body;
        try {
            String[] segs = split(ex.getRequestURI().getRawPath());
            Route best = null;
            Map<String, String> vars = null;
            int bestScore = -1;
            for (Route r : routes) {
                if (!r.method.equals(ex.getRequestMethod()) || r.segs.length != segs.length) continue;
                Map<String, String> v = new HashMap<>();
                int score = 0;
                boolean ok = true;
                for (int i = 0; i < segs.length && ok; i++) {
                    String p = r.segs[i];
                    if (p.startsWith("{") && p.endsWith("}")) v.put(p.substring(1, p.length() - 1), Req.decode(segs[i]));
                    else if (p.equals(segs[i])) score++;
                    else ok = false;
                }
                if (ok && score > bestScore) {
                    best = r;
                    vars = v;
                    bestScore = score;
                }
            }
            if (best == null) {
                status = 404;
                body = Json.fail("接口不存在");
            } else {
                Req req = new Req(ex, state, vars);
                synchronized (state) {
                    body = absolute(best.handler.handle(req));
                }
            }
        } catch (Unauthorized u) {
            status = 401;
            body = Json.fail("请先登录");
        } catch (Exception e) {
            e.printStackTrace();
            status = 500;
            body = Json.fail("服务器错误：" + e);
        }
        byte[] bytes;
        String type = "application/json;charset=UTF-8";
        if (body instanceof Json.Raw) {
            Json.Raw raw = (Json.Raw) body;
            status = raw.status;
            type = raw.contentType;
            bytes = raw.bytes;
        } else {
            bytes = Json.GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Access-Control-Allow-Origin", "*");
        boolean head = "HEAD".equals(ex.getRequestMethod());
        ex.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            if (!head) out.write(bytes);
        }
    }

    /** A copy of the answer in which the server's own paths (/img/, /pdf/, /files/) are absolute URLs. */
    @SuppressWarnings("unchecked")
    private Object absolute(Object o) {
        if (o instanceof Map) {
            Map<String, Object> m = new java.util.LinkedHashMap<>();
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) m.put(e.getKey(), absolute(e.getValue()));
            return m;
        }
        if (o instanceof List) {
            List<Object> l = new ArrayList<>();
            for (Object x : (List<Object>) o) l.add(absolute(x));
            return l;
        }
        if (o instanceof String && (((String) o).startsWith("/img/") || ((String) o).startsWith("/pdf/")
                || ((String) o).startsWith("/files/"))) return url() + o;
        return o;
    }

    public static void main(String[] args) {
        String prop = System.getProperty("auction.server", "8080");
        int port = Integer.parseInt(prop.replaceAll("^.*:", "").replaceAll("[^0-9]", ""));
        AuctionServer s = start(port);
        System.out.println("auction server: " + s.url());
        System.out.println("seeded accounts (phone / password / examineStatus):");
        for (Map<String, Object> u : s.state().table("users"))
            System.out.println("  " + u.get("phone") + " / " + u.get("password") + " / " + Json.str(u.get("examineStatus"))
                    + "  " + u.get("nickname"));
        System.out.println("newer app version offered: " + s.state().isNewVersion()
                + " (-Dauction.newVersion=true to offer it)");
    }
}
