/*
 * Part of the stand-in LMS server (see LmsServer): the HTTPS front. The app puts values into its
 * URLs unencoded (a '|' in a blank's answer, spaces...), which the JDK's HttpServer refuses, as a
 * lenient school server would not. This front ends TLS, percent-encodes such characters in each
 * request line, asks for one request per connection, and passes the bytes on to the plain HTTP
 * server behind it on the loopback.
 */
package lmsstub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.SSLContext;

final class TlsFront {
    private final ServerSocket server;
    private final int backendPort;
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();

    TlsFront(SSLContext ssl, int port, int backendPort) throws IOException {
        this.server = ssl.getServerSocketFactory().createServerSocket(port, 50, InetAddress.getByName("localhost"));
        this.backendPort = backendPort;
        pool.execute(this::acceptLoop);
    }

    int port() {
        return server.getLocalPort();
    }

    /** stops, and ends the connections still open, so no client waits on a stopped server */
    void close() {
        try {
            server.close();
            for (Socket s : open) s.close();
        } catch (IOException ignored) {
            // closing anyway
        }
        pool.shutdownNow();
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                Socket client = server.accept();
                pool.execute(() -> relay(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relay(Socket client) {
        open.add(client);
        try (Socket c = client; Socket backend = new Socket(InetAddress.getLoopbackAddress(), backendPort)) {
            InputStream in = c.getInputStream();
            String head = readHead(in);
            if (head == null) return;
            String[] lines = head.split("\r\n");
            StringBuilder fixed = new StringBuilder(fixRequestLine(lines[0])).append("\r\n");
            for (int i = 1; i < lines.length; i++) {
                if (!lines[i].toLowerCase().startsWith("connection:")) fixed.append(lines[i]).append("\r\n");
            }
            fixed.append("Connection: close\r\n\r\n");
            OutputStream toBackend = backend.getOutputStream();
            toBackend.write(fixed.toString().getBytes(StandardCharsets.ISO_8859_1));
            toBackend.flush();
            pool.execute(() -> pump(in, toBackend));
            pump(backend.getInputStream(), c.getOutputStream());
        } catch (IOException ignored) {
            // the client or the backend went away
        } finally {
            open.remove(client);
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        int state = 0;
        while ((b = in.read()) != -1) {
            head.write(b);
            state = (b == '\r' && (state == 0 || state == 2)) || (b == '\n' && (state == 1 || state == 3)) ? state + 1 : 0;
            if (state == 4) return head.toString("ISO-8859-1").trim();
        }
        return null;
    }

    /** percent-encodes what a URI may not hold in the request's target */
    static String fixRequestLine(String line) {
        int a = line.indexOf(' ');
        int b = line.lastIndexOf(' ');
        if (a < 0 || b <= a) return line;
        String target = line.substring(a + 1, b);
        StringBuilder out = new StringBuilder();
        byte[] bytes = target.getBytes(StandardCharsets.ISO_8859_1);
        for (int i = 0; i < bytes.length; i++) {
            int c = bytes[i] & 0xff;
            boolean escape = c == '%' && !(i + 2 < bytes.length && isHex(bytes[i + 1]) && isHex(bytes[i + 2]));
            if (c != '%' && (c <= 0x20 || c >= 0x7f || "\"<>\\^`{|}".indexOf(c) >= 0)) escape = true;
            if (escape) out.append('%').append(String.format("%02X", c));
            else out.append((char) c);
        }
        return line.substring(0, a + 1) + out + line.substring(b);
    }

    private static boolean isHex(byte b) {
        return Character.digit(b, 16) >= 0;
    }

    private static void pump(InputStream from, OutputStream to) {
        byte[] buf = new byte[16 * 1024];
        try {
            int n;
            while ((n = from.read(buf)) != -1) {
                to.write(buf, 0, n);
                to.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
    }
}
