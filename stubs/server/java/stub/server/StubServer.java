/*
 * Stand-in for the app's backend (stubs/server): a small working replacement of the server that
 * HttpAddressValues names, written from the app's own calls. It listens on 127.0.0.1 only, keeps
 * its state in memory while it runs, and logs every request (path and parameters) to stdout.
 * Start: StubServer.start(port) from a test (port 0 = any free port), or main() with the port
 * from the system property errands.server.port (default 18765).
 */
package stub.server;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

public final class StubServer {

    private final HttpServer http;
    private final Router router = new Router();
    public final State state = new State();

    private StubServer(int port) throws IOException {
        // One line per part: each part registers its own endpoints.
        StartApi.register(router, state);
        AccountApi.register(router, state);
        HomeApi.register(router, state);
        OrderApi.register(router, state);
        AddressApi.register(router, state);
        AfterOrderApi.register(router, state);
        WalletApi.register(router, state);
        WebApi.register(router, state);

        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.setExecutor(Executors.newFixedThreadPool(4, r -> {
            Thread t = new Thread(r, "stub-server");
            t.setDaemon(true);
            return t;
        }));
    }

    public static StubServer start(int port) {
        try {
            StubServer s = new StubServer(port);
            s.http.start();
            State.log("listening on http://127.0.0.1:" + s.port());
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot listen on port " + port, e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        ((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
    }

    public static void main(String[] args) {
        start(Integer.getInteger("errands.server.port", 18765));
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        Req req = null;
        try {
            req = new Req(ex);
            State.log(req.toString());
            Router.Handler h = router.find(req);
            if (h == null) {
                reply = Reply.notFound(req.path);
            } else {
                Object out = h.handle(req);
                reply = out instanceof Reply ? (Reply) out : Reply.json((JSONObject) out);
            }
        } catch (Exception e) {
            e.printStackTrace(System.out);
            reply = Reply.json(Reply.fail("500", "服务器异常：" + e));
        }
        if (req != null) for (String c : req.setCookies) ex.getResponseHeaders().add("Set-Cookie", c);
        if (reply.body.length < 600 && reply.contentType.contains("json")) {
            State.log("  -> " + reply.status + " " + new String(reply.body, java.nio.charset.StandardCharsets.UTF_8));
        } else {
            State.log("  -> " + reply.status + " " + reply.contentType + " " + reply.body.length + " bytes");
        }
        ex.getResponseHeaders().set("Content-Type", reply.contentType);
        // The app asks for each connection to be closed after its answer (HttpCommonParams). The server closes it, and
        // says so in the answer (RFC 9112 9.6): the JVM's HTTP client otherwise keeps the connection for a later request,
        // which then meets the close and fails unanswered ("Connection reset").
        if ("close".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Connection"))) {
            ex.getResponseHeaders().set("Connection", "close");
        }
        ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(reply.body);
        }
    }
}
