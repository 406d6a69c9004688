// Stands in for the shop's web backend and its image CDN (the host behind GeneralUrl.COSALINDO_PROD_URL):
// a small HTTP/1.1 server on 127.0.0.1 that the tests and the start command run inside their own JVM.
package it.galmeza.cosalindo.backend;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class Backend {

    /**
     * Exact routes by path (no leading slash, double slashes collapsed), and prefix routes
     * ("blog/detail/") whose handler finds the rest of the path in Request.rest.
     */
    static final Map<String, Handler> routes = new HashMap<>();
    static final Map<String, Handler> prefixRoutes = new HashMap<>();

    /**
     * "METHOD path" of every request served, in order, for tests that check what the app asked.
     */
    static final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    /** Faults set by tests for the next request to a path: see failNext. */
    static final Map<String, Integer> faults = new ConcurrentHashMap<>();

    static String base;
    static Catalog catalog;
    static Store store;

    /**
     * Starts the server once per JVM and returns its base URL, also set as the System property cosalindo.url.
     */
    public static synchronized String start() {
        String url = System.getProperty("cosalindo.url");
        if (url != null) {
            return url;
        }
        try {
            catalog = new Catalog(Paths.get(System.getProperty("cosalindo.data", "stubs/backend/data.json")));
            store = new Store();
            HomeApi.register();
            CdnApi.register();
            AuthApi.register();
            AccountApi.register();
            IdeaBookApi.register();
            ProjectApi.register();
            ShopApi.register();
            ProductApi.register();
            ProApi.register();
            OrderApi.register();

            final ServerSocket server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            base = "http://127.0.0.1:" + server.getLocalPort() + "/";
            final ExecutorService pool = Executors.newFixedThreadPool(8, r -> {
                Thread t = new Thread(r, "backend-worker");
                t.setDaemon(true);
                return t;
            });
            Thread acceptor = new Thread(() -> {
                while (true) {
                    try {
                        final Socket socket = server.accept();
                        pool.execute(() -> serve(socket));
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "backend");
            acceptor.setDaemon(true);
            acceptor.start();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        System.setProperty("cosalindo.url", base);
        return base;
    }

    /**
     * The store of what users created, for tests that check what the backend now holds.
     */
    public static Store store() {
        return store;
    }

    public static List<String> requests() {
        return requests;
    }

    /**
     * Answers the next request to this path (as in the log, e.g. "auth/getCustomerId") as a failing server or
     * network would: 0 closes the connection unanswered, 200 sends a body that breaks off, any other status comes
     * with no body. A closed connection also fails the JDK client's one silent retry.
     */
    public static void failNext(String path, int status) {
        faults.put(path, status == 0 ? -1 : status);
    }

    static void route(String path, Handler handler) {
        routes.put(path, handler);
    }

    static void prefix(String path, Handler handler) {
        prefixRoutes.put(path, handler);
    }

    /**
     * An absolute URL on this server for a path relative to the base, e.g. "cdn/blog/501/0/0/1".
     */
    static String url(String path) {
        return base + path;
    }

    static void serve(Socket socket) {
        try (Socket s = socket) {
            Request request = Request.read(new BufferedInputStream(s.getInputStream()));
            if (request == null) {
                return;
            }
            Integer fault = faults.remove(request.path);
            if (fault != null && fault < 0) {
                faults.put(request.path, 0);
            }
            if (fault != null) {
                requests.add(request.method + " " + request.path);
                String head = fault <= 0 ? "" : "HTTP/1.1 " + fault + " Error\r\n" + (fault == 200
                        ? "Transfer-Encoding: chunked\r\n\r\n40\r\n{\"" : "Content-Length: 0\r\nConnection: close\r\n\r\n");
                s.getOutputStream().write(head.getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            Response response;
            try {
                response = dispatch(request);
            } catch (Exception e) {
                e.printStackTrace();
                response = Response.text(500, "Error: " + e);
            }
            response.write(s.getOutputStream());
        } catch (IOException ignored) {
        }
    }

    static Response dispatch(Request request) throws Exception {
        requests.add(request.method + " " + request.path);
        Handler handler = routes.get(request.path);
        if (handler == null) {
            String best = null;
            for (String p : prefixRoutes.keySet()) {
                if (request.path.startsWith(p) && (best == null || p.length() > best.length())) {
                    best = p;
                }
            }
            if (best != null) {
                request.rest = request.path.substring(best.length());
                handler = prefixRoutes.get(best);
            }
        }
        if (handler == null) {
            return Response.text(404, "Not found: " + request.path);
        }
        return handler.handle(request);
    }
}
