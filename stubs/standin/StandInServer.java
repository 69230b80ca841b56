package standin;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.text.SimpleDateFormat;
import java.time.Clock;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the outside servers the app names (remote configuration and background list,
 * weather, geonames, network time, lunar almanac, pay API), none of which can be had here.
 * One small HTTP server on loopback: the JVM's proxy settings (http.proxyHost/Port and
 * https.proxyHost/Port) route the app's requests to it unchanged, so the URLs in the code stay.
 * https requests arrive as CONNECT and are answered over TLS with the certificate in
 * stubs/standin/standin.p12, which {@link #start()} also makes the JVM trust.
 * Each server is a {@link Handler} registered for its host; its answers are computed from the
 * request and the data it holds. Every answer carries a Date header; an unknown host gets 404.
 */
public final class StandInServer {

    /** Answers one request for a host. */
    public interface Handler {
        Response handle(Request request) throws IOException;
    }

    public static final class Request {
        public String method;
        public String host;
        public String path;
        public final Map<String, String> query = new LinkedHashMap<>();
        public final Map<String, String> headers = new LinkedHashMap<>();
        public byte[] body = new byte[0];

        public String bodyText() {
            return new String(body, StandardCharsets.UTF_8);
        }
    }

    public static final class Response {
        public final int status;
        public final String contentType;
        public final byte[] body;

        public Response(int status, String contentType, String body) {
            this(status, contentType, body.getBytes(StandardCharsets.UTF_8));
        }

        public Response(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    public static final String KEYSTORE = "stubs/standin/standin.p12";
    private static final char[] PASSWORD = "standin".toCharArray();
    private static final Map<String, Handler> HANDLERS = new ConcurrentHashMap<>();
    /** The servers' own clock, which every Date header tells; a time server's need not be the phone's. */
    public static volatile Clock clock = Clock.systemUTC();
    private static ServerSocket serverSocket;
    private static SSLContext sslContext;

    static {
        // one register(host, handler) line per stand-in server
        register("announcement.clockvendor.example", new ClockConfigHandler());
        register("digitalclock.clockvendor.example", new ClockBgHandler());
        register("weather.appvendor.example", new WeatherHandler());
        register("api.geonames.org", new GeonamesHandler());
        register("www.sojson.com", new SojsonLunarHandler());
        register("pay.vendor.example", new PayHandler());
    }

    private StandInServer() {
    }

    public static void register(String host, Handler handler) {
        HANDLERS.put(host, handler);
    }

    /** Starts the server once and points the JVM's proxy and trust settings at it; returns its port. */
    public static synchronized int start() throws IOException {
        if (serverSocket == null) {
            serverSocket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            sslContext = loadTls();
            Thread acceptor = new Thread(StandInServer::acceptLoop, "stand-in-server");
            acceptor.setDaemon(true);
            acceptor.start();
        }
        String port = String.valueOf(serverSocket.getLocalPort());
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", port);
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", port);
        System.setProperty("javax.net.ssl.trustStore", KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", new String(PASSWORD));
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        return serverSocket.getLocalPort();
    }

    private static SSLContext loadTls() throws IOException {
        try (InputStream in = new FileInputStream(KEYSTORE)) {
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, PASSWORD);
            // the JDK's own TLS provider: Robolectric may put Conscrypt first, which serves no such key store
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keyStore, PASSWORD);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(kmf.getKeyManagers(), null, null);
            // JSSE builds its curve tables once per JVM from the first provider of EC parameters.
            // Robolectric may have put Conscrypt first, which can't read some of those curves: build
            // them now with the JDK's own providers, then put the others back where they were.
            Provider[] providers = Security.getProviders();
            for (Provider provider : providers) {
                if (provider.getService("AlgorithmParameters", "EC") != null && !"SunEC".equals(provider.getName())) {
                    Security.removeProvider(provider.getName());
                }
            }
            try {
                context.createSSLEngine().getSession();
            } finally {
                for (int i = 0; i < providers.length; i++) {
                    if (Security.getProvider(providers[i].getName()) == null) {
                        Security.insertProviderAt(providers[i], i + 1);
                    }
                }
            }
            return context;
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    private static void acceptLoop() {
        while (true) {
            try {
                Socket socket = serverSocket.accept();
                Thread worker = new Thread(() -> serve(socket), "stand-in-request");
                worker.setDaemon(true);
                worker.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            String line = readLine(in);
            if (line == null) {
                return;
            }
            String[] parts = line.split(" ");
            if ("CONNECT".equals(parts[0])) {
                // An https request through the proxy: open the tunnel, then speak TLS as that host.
                String host = parts[1].split(":")[0];
                Map<String, String> ignored = readHeaders(in);
                OutputStream out = s.getOutputStream();
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                out.flush();
                SSLSocket tls = (SSLSocket) sslContext.getSocketFactory().createSocket(s, host, s.getPort(), false);
                tls.setUseClientMode(false);
                tls.startHandshake();
                InputStream tin = tls.getInputStream();
                String tline = readLine(tin);
                if (tline != null) {
                    answer(tline, tin, tls.getOutputStream(), host);
                }
                tls.close();
            } else {
                answer(line, in, s.getOutputStream(), null);
            }
        } catch (IOException e) {
            // the client went away
        }
    }

    private static void answer(String requestLine, InputStream in, OutputStream out, String tunnelHost)
            throws IOException {
        String[] parts = requestLine.split(" ");
        Request request = new Request();
        request.method = parts[0];
        request.headers.putAll(readHeaders(in));
        URI uri = URI.create(parts[1]);
        request.host = uri.getHost() != null ? uri.getHost()
                : tunnelHost != null ? tunnelHost : request.headers.getOrDefault("host", "").split(":")[0];
        request.path = uri.getRawPath();
        if (uri.getRawQuery() != null) {
            for (String pair : uri.getRawQuery().split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                request.query.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            }
        }
        int length = Integer.parseInt(request.headers.getOrDefault("content-length", "0"));
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        for (int i = 0; i < length; i++) {
            int b = in.read();
            if (b < 0) {
                break;
            }
            body.write(b);
        }
        request.body = body.toByteArray();

        Handler handler = HANDLERS.get(request.host);
        Response response = handler == null ? null : handler.handle(request);
        if (response == null) {
            response = new Response(404, "text/plain", "no such page");
        }
        SimpleDateFormat http = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        http.setTimeZone(TimeZone.getTimeZone("GMT"));
        String head = "HTTP/1.1 " + response.status + " " + (response.status < 400 ? "OK" : "Error") + "\r\n"
                + "Date: " + http.format(new Date(clock.millis())) + "\r\n"
                + "Content-Type: " + response.contentType + "\r\n"
                + "Content-Length: " + response.body.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        if (!"HEAD".equals(request.method)) {
            out.write(response.body);
        }
        out.flush();
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        String line;
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            int colon = line.indexOf(':');
            if (colon > 0) {
                headers.put(line.substring(0, colon).trim().toLowerCase(Locale.US), line.substring(colon + 1).trim());
            }
        }
        return headers;
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream line = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') {
            if (b != '\r') {
                line.write(b);
            }
        }
        return b < 0 && line.size() == 0 ? null : line.toString("UTF-8");
    }
}
