/*
 * Stand-in (test support, not part of the app): the front door of the stand-in server. The JVM's
 * proxy settings (http.proxyHost/https.proxyHost, set by StandInServer) send every request of the
 * app here. An HTTPS request arrives as CONNECT host:443; the tunnel is answered with the stand-in
 * certificate and the decrypted HTTP is handed to the local HttpServer, which serves it by its
 * Host header. A plain HTTP request is handed over as it is.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;

import javax.net.ssl.SSLSocket;

final class Proxy implements Runnable {
    private final ServerSocket serverSocket;
    private final Tls tls;
    private final int backendPort;
    private volatile boolean running = true;

    Proxy(Tls tls, int backendPort) throws IOException {
        this.tls = tls;
        this.backendPort = backendPort;
        serverSocket = new ServerSocket();
        serverSocket.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0));
        Thread t = new Thread(this, "standin-proxy");
        t.setDaemon(true);
        t.start();
    }

    int port() {
        return serverSocket.getLocalPort();
    }

    void stop() {
        running = false;
        try {
            serverSocket.close();
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (running) {
            final Socket client;
            try {
                client = serverSocket.accept();
            } catch (IOException e) {
                return;
            }
            Thread t = new Thread(new Runnable() {
                @Override
                public void run() {
                    handle(client);
                }
            }, "standin-proxy-conn");
            t.setDaemon(true);
            t.start();
        }
    }

    private void handle(Socket client) {
        try {
            InputStream in = client.getInputStream();
            byte[] head = readHead(in);
            String firstLine = new String(head, "ISO-8859-1").split("\r\n", 2)[0];
            Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort);
            if (firstLine.startsWith("CONNECT ")) {
                String hostPort = firstLine.split(" ")[1];
                String host = hostPort.contains(":") ? hostPort.substring(0, hostPort.lastIndexOf(':')) : hostPort;
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes("ISO-8859-1"));
                out.flush();
                SSLSocket ssl = (SSLSocket) tls.serverContext.getSocketFactory()
                        .createSocket(client, host, client.getPort(), true);
                ssl.setUseClientMode(false);
                ssl.startHandshake();
                pipe(ssl.getInputStream(), backend.getOutputStream(), backend, ssl);
                pipe(backend.getInputStream(), ssl.getOutputStream(), ssl, backend);
            } else {
                backend.getOutputStream().write(head);
                pipe(in, backend.getOutputStream(), backend, client);
                pipe(backend.getInputStream(), client.getOutputStream(), client, backend);
            }
        } catch (IOException e) {
            closeQuietly(client);
        }
    }

    private static byte[] readHead(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int state = 0;
        int b;
        while ((b = in.read()) != -1) {
            buf.write(b);
            // stop after the blank line that ends the header block
            if ((state == 0 || state == 2) && b == '\r') state++;
            else if ((state == 1 || state == 3) && b == '\n') state++;
            else state = b == '\r' ? 1 : 0;
            if (state == 4) break;
        }
        return buf.toByteArray();
    }

    private static void pipe(final InputStream from, final OutputStream to, final Socket toSocket, final Socket fromSocket) {
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] buf = new byte[16384];
                try {
                    int n;
                    while ((n = from.read(buf)) != -1) {
                        to.write(buf, 0, n);
                        to.flush();
                    }
                } catch (IOException ignored) {
                } finally {
                    closeQuietly(toSocket);
                    closeQuietly(fromSocket);
                }
            }
        }, "standin-pipe");
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(Socket s) {
        try {
            s.close();
        } catch (IOException ignored) {
        }
    }
}
