/*
 * Stand-in (test support, not part of the app): a small working replacement of the app's server
 * (https://app.reader.example/easyread/ and qa.sample.example), of the online Bible API the app
 * reads (dbt.example) and of the other hosts it fetches files from. The app keeps its host names:
 * start() points the JVM's proxy settings (http(s).proxyHost/-Port) at the stand-in and hands the
 * JVM a trust store with the stand-in's certificate, made at start, so every HTTP(S) request of
 * the app, by host name, reaches this process. Tests and the start command call start() and
 * stop(); main() runs it alone and prints the proxy port.
 */
package standin;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class StandInServer {
    private static StandInServer running;

    private final AppData data = new AppData();
    private final AppServer app = new AppServer(data);
    private final DbtServer dbt = new DbtServer();
    private final FileHosts files = new FileHosts(data);
    private final HttpServer http;
    private final Tls tls;
    private final Proxy proxy;

    private StandInServer() throws Exception {
        loadPresets();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        http.setExecutor(Executors.newCachedThreadPool());
        http.start();
        tls = new Tls();
        proxy = new Proxy(tls, http.getAddress().getPort());
    }

    /**
     * Starts the stand-in (once) and points this JVM at it; returns the proxy port.
     */
    public static synchronized int start() {
        if (running == null) {
            try {
                running = new StandInServer();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in server did not start", e);
            }
            String port = String.valueOf(running.proxy.port());
            String loopback = InetAddress.getLoopbackAddress().getHostAddress();
            System.setProperty("http.proxyHost", loopback);
            System.setProperty("http.proxyPort", port);
            System.setProperty("https.proxyHost", loopback);
            System.setProperty("https.proxyPort", port);
            running.tls.install();
        }
        return running.proxy.port();
    }

    /** Stops the stand-in and removes the proxy settings. */
    public static synchronized void stop() {
        if (running == null) return;
        running.proxy.stop();
        running.http.stop(0);
        for (String k : new String[]{"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort"}) {
            System.clearProperty(k);
        }
        running = null;
    }

    public static synchronized int port() {
        return running == null ? -1 : running.proxy.port();
    }

    /** The data of the running stand-in, for tests to look at and change. */
    public static synchronized AppData data() {
        return running == null ? null : running.data;
    }

    private void serve(HttpExchange exchange) throws IOException {
        try {
            Http h = new Http(exchange);
            if (h.host.equals("dbt.example")) {
                dbt.handle(h);
            } else if ((h.host.equals("app.reader.example") || h.host.equals("qa.sample.example")) && app.handle(h)) {
                return;
            } else {
                files.handle(h);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            byte[] b = ("stand-in error: " + e).getBytes("UTF-8");
            exchange.sendResponseHeaders(500, b.length);
            exchange.getResponseBody().write(b);
        } finally {
            exchange.close();
        }
    }

    /**
     * The preset versions offered for download are the YES2 files found under the app's assets
     * (setting standin.assets, default src/main/assets), each under its own preset name.
     */
    private void loadPresets() throws IOException {
        File dir = new File(System.getProperty("standin.assets", "src/main/assets"), "bible/yes");
        File[] list = dir.listFiles();
        if (list == null) return;
        for (File f : list) {
            if (!f.getName().endsWith(".yes")) continue;
            String base = f.getName().substring(0, f.getName().length() - 4);
            String presetName = base + "-preset";
            InputStream in = new FileInputStream(f);
            try {
                data.presetFiles.put(presetName, Http.readAll(in));
            } finally {
                in.close();
            }
            String locale = base.contains("-") ? base.substring(0, base.indexOf('-')) : base;
            JsonObject p = new JsonObject();
            p.addProperty("locale", locale);
            p.addProperty("shortName", base.substring(base.indexOf('-') + 1).toUpperCase());
            p.addProperty("longName", base.substring(base.indexOf('-') + 1).toUpperCase() + " (download)");
            p.addProperty("description", "Downloadable copy of " + base + ".");
            p.addProperty("preset_name", presetName);
            p.addProperty("modifyTime", (int) (f.lastModified() / 1000L));
            data.presets.add(p);
        }
    }

    public static void main(String[] args) throws Exception {
        int port = start();
        System.out.println("stand-in server: proxy " + InetAddress.getLoopbackAddress().getHostAddress() + ":" + port + ", trust store " + running.tls.trustStore);
        Thread.currentThread().join();
    }
}
