/*
 * Stand-in for the app's backend (stubs/server): exact path to handler. The app puts different
 * base addresses in front of a path (".../OrderAppServer/tUser/userLogin.do", an advert base, ...),
 * so a request path is matched on its longest registered tail that starts at a '/'.
 */
package stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class Router {
    /** What a handler does: answer a JSONObject (sent as JSON) or a {@link Reply}. */
    public interface Handler {
        Object handle(Req r) throws Exception;
    }

    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Handler> prefixes = new ConcurrentHashMap<>();

    /** Registers a path such as "tUser/userLogin.do" (leading '/' optional). */
    public void on(String path, Handler h) {
        String key = path.startsWith("/") ? path : "/" + path;
        if (routes.putIfAbsent(key, h) != null) throw new IllegalStateException("route registered twice: " + key);
    }

    /** Registers a handler for every path under a folder, e.g. "/img/" (for files the server makes). */
    public void onPrefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    /**
     * The handler for a request, or null. "/A/B/c.do" tries "/A/B/c.do", "/B/c.do", "/c.do". A request
     * that names an interfaceName (ShopBuyerController/toShopBuyer.do) first tries "tail#interfaceName",
     * so parts register e.g. "ShopBuyerController/toShopBuyer.do#buyerInfoController/queryBuyerMyWallet".
     */
    public Handler find(Req q) {
        String path = q.path;
        String iface = q.p("interfaceName");
        String p = path;
        while (true) {
            Handler h = iface.isEmpty() ? null : routes.get(p + "#" + iface);
            if (h == null) h = routes.get(p);
            if (h != null) return h;
            int next = p.indexOf('/', 1);
            if (next < 0) break;
            p = p.substring(next);
        }
        for (Map.Entry<String, Handler> e : prefixes.entrySet()) if (path.contains(e.getKey())) return e.getValue();
        return null;
    }
}
