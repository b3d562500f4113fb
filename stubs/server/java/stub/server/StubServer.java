/*
 * A stand-in for the app's server. The app calls api.example, api.shop.example, auction.example,
 * auction.shop.example, mall.example and shop.example over http and https; the JVM is pointed here by
 * -Djdk.net.hosts.file=stubs/server/hosts, and trusts the certificate made at start through
 * -Djavax.net.ssl.trustStore=target/stub-server/truststore.p12 (-Djavax.net.ssl.trustStorePassword=stubserver).
 * It listens on 127.0.0.1:80 and :443, routes by path alone (Api), and keeps its state in memory, seeded
 * from stubs/server/seed.json, with the app's own region lists (src/main/res/raw/{province,city,district}.json)
 * as the regions it serves. Paths are relative to the project directory.
 */
package stub.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.stream.Collectors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

public final class StubServer {
    static final String[] HOSTS = {"api.example", "api.shop.example", "auction.example", "www.auction.example",
            "auction.shop.example", "mall.example", "shop.example"};
    static final Path SEED = Paths.get("stubs", "server", "seed.json");
    static final Path REGIONS = Paths.get("src", "main", "res", "raw");
    static final Path DIR = Paths.get("target", "stub-server");
    static final String PASSWORD = "stubserver";

    private static Api api;

    private StubServer() {
    }

    /** Runs the server alone, until the process is stopped. */
    public static void main(String[] args) throws Exception {
        start();
        System.out.println("stand-in server on 127.0.0.1:80 and :443 for " + String.join(", ", HOSTS));
    }

    /** Starts the server once per JVM; it must run before the JVM's first TLS handshake. */
    public static synchronized void start() throws Exception {
        if (api != null) {
            return;
        }
        JsonObject seed = json(SEED).getAsJsonObject();
        for (String region : new String[]{"province", "city", "district"}) {
            seed.add(region, json(REGIONS.resolve(region + ".json")));
        }
        Api started = new Api(seed);
        HttpHandler handler = started::handle;
        InetAddress loopback = InetAddress.getByName("127.0.0.1");
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls()));
        for (HttpServer server : Arrays.asList(http, https)) {
            server.createContext("/", handler);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }));
            server.start();
        }
        handshake();
        api = started;
    }

    /**
     * For test code only: sets an order paid, as a finished payment would. Nothing in the server or the
     * app calls it. Robolectric loads test classes again in its own class loader, so a call made there
     * is passed to the copy of this class that runs the server.
     */
    public static void markPaid(String orderid) throws ReflectiveOperationException {
        Class<?> home = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        if (home != StubServer.class) {
            home.getMethod("markPaid", String.class).invoke(null, orderid);
        } else {
            api.markPaid(orderid);
        }
    }

    /** For test code only: the last text-message code sent to a phone (also printed on the console). */
    public static String smsCode(String phone) throws ReflectiveOperationException {
        Class<?> home = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        return home != StubServer.class ? (String) home.getMethod("smsCode", String.class).invoke(null, phone)
                : api.smsCode(phone);
    }

    /** For test code only: the fields of a device's first-start report, null before it came. */
    @SuppressWarnings("unchecked")
    public static Map<String, String> device(String deviceid) throws ReflectiveOperationException {
        Class<?> home = Class.forName(StubServer.class.getName(), true, ClassLoader.getSystemClassLoader());
        return home != StubServer.class ? (Map<String, String>) home.getMethod("device", String.class).invoke(null, deviceid)
                : api.device(deviceid);
    }

    private static JsonElement json(Path file) throws IOException {
        return new JsonParser().parse(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
    }

    /** Makes a key pair and certificate for the host names, and a trust store holding that certificate. */
    private static SSLContext tls() throws Exception {
        // The JDK's TLS takes its key-exchange key pairs from the first security provider. Robolectric
        // puts Conscrypt first, whose X25519 keys it cannot use; secp256r1 ones it can.
        System.setProperty("jdk.tls.namedGroups", "secp256r1");
        Files.createDirectories(DIR);
        Path keys = DIR.resolve("server.p12"), cert = DIR.resolve("server.cer"), trust = DIR.resolve("truststore.p12");
        for (Path p : Arrays.asList(keys, cert, trust)) {
            Files.deleteIfExists(p);
        }
        String san = Arrays.stream(HOSTS).map(h -> "dns:" + h).collect(Collectors.joining(",", "SAN=", ""));
        keytool("-genkeypair", "-alias", "stub", "-keyalg", "RSA", "-keysize", "2048", "-validity", "3650",
                "-dname", "CN=" + HOSTS[0], "-ext", san, "-keystore", keys.toString(), "-storetype", "PKCS12");
        keytool("-exportcert", "-rfc", "-alias", "stub", "-keystore", keys.toString(), "-file", cert.toString());
        keytool("-importcert", "-noprompt", "-alias", "stub", "-file", cert.toString(), "-keystore", trust.toString(),
                "-storetype", "PKCS12");
        KeyStore store = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keys)) {
            store.load(in, PASSWORD.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(store, PASSWORD.toCharArray());
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /**
     * Completes one TLS handshake with the server, so that the JDK's TLS classes are set up now: set up
     * later, after Robolectric has put Conscrypt first among the security providers, they fail.
     */
    private static void handshake() throws Exception {
        KeyStore trust = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(DIR.resolve("truststore.p12"))) {
            trust.load(in, PASSWORD.toCharArray());
        }
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        try (SSLSocket socket = (SSLSocket) client.getSocketFactory().createSocket("127.0.0.1", 443)) {
            socket.startHandshake();
        }
    }

    private static void keytool(String... args) throws IOException, InterruptedException {
        List<String> command = new ArrayList<>();
        command.add(Paths.get(System.getProperty("java.home"), "bin", "keytool").toString());
        command.addAll(Arrays.asList(args));
        command.addAll(Arrays.asList("-storepass", PASSWORD));
        Process p = new ProcessBuilder(command).redirectErrorStream(true).start();
        String out = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (p.waitFor() != 0) {
            throw new IOException("keytool " + args[0] + " failed: " + out);
        }
    }
}
