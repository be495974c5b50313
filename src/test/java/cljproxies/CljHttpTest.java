/*
 * Runs clj-http requests against a local echo server, created fresh for each test, and checks both
 * the echoed reply and the class of the proxy object clj-http built on the way. The echo reply
 * text shows how the request body was framed, so a test can tell Content-Length from chunked
 * sending. Each test's Clojure form is wrapped by the eval helper so that `url` names the current
 * server's root. The HTTPS test builds its own key pair, TLS server and SOCKS server process, and
 * sets JVM-wide trust store properties that it clears in its finally block.
 */
package cljproxies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import clj_http.conn_mgr.proxy$org.apache.http.conn.ssl.SSLSocketFactory$ff19274a;
import clj_http.core.proxy$java.io.FilterInputStream$ff19274a;
import clj_http.core.proxy$org.apache.http.client.methods.HttpEntityEnclosingRequestBase$ff19274a;
import clj_http.core.proxy$org.apache.http.client.methods.HttpRequestBase$ff19274a;
import clj_http.multipart.proxy$org.apache.http.entity.mime.content.InputStreamBody$ff19274a;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.List;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The clj-http classes, made by clj-http 2.3.0 itself, and the unknown-method request by clj-http 3's proxy form. */
public class CljHttpTest {
    private EchoServer server;

    @BeforeClass
    public static void loadCljHttp() {
        // Loads clj-http once for the class; every test form calls into clj-http namespaces, which
        // can only be called after this require.
        Clj.eval("user", "(require 'clj-http.client)");
    }

    @Before
    public void startServer() throws Exception {
        // Each server binds a fresh system-chosen port, so no test sees another test's server;
        // stopServer closes it after every test.
        server = new EchoServer();
    }

    @After
    public void stopServer() {
        server.close();
    }

    private List<?> eval(String ns, String code) {
        return (List<?>) Clj.eval(ns, "(let [url \"" + server.url("http", "127.0.0.1") + "\"] " + code + ")");
    }

    @Test
    public void getWithBodyGoesOutThroughTheEntityEnclosingProxy() {
        // The echo answers "GET length 5 hello" because "hello" is 5 bytes sent with a
        // Content-Length. :save-request? keeps the request map, so the class of :http-req can be
        // checked.
        List<?> got = eval("user",
                "(let [resp (clj-http.client/get url {:body \"hello\" :save-request? true})]"
                + " [(:body resp) (class (get-in resp [:request :http-req]))])");
        assertEquals("GET length 5 hello", got.get(0));
        assertSame(HttpEntityEnclosingRequestBase$ff19274a.class, got.get(1));
    }

    @Test
    public void streamedResponseBodyClosesItsConnectionManager() {
        // The response is streamed through the test's own connection manager. After slurp reads
        // the body to its end, asking that manager for a connection throws IllegalStateException,
        // and the form returns its message; "open" would mean the manager still served
        // connections.
        List<?> got = eval("user",
                "(let [mgr (clj-http.conn-mgr/make-regular-conn-manager {})"
                + "      body (:body (clj-http.client/get url {:as :stream :connection-manager mgr}))"
                + "      text (slurp body)"
                + "      route (org.apache.http.conn.routing.HttpRoute. (org.apache.http.HttpHost. \"127.0.0.1\"))]"
                + "  [body text (try (.getConnection (.requestConnection mgr route nil) 0 nil) \"open\""
                + "                  (catch IllegalStateException e (.getMessage e)))])");
        assertSame(FilterInputStream$ff19274a.class, got.get(0).getClass());
        // The empty body still leaves the trailing space that echo puts before the body.
        assertEquals("GET no body ", got.get(1));
        assertEquals("Connection manager has been shut down", got.get(2));
    }

    @Test
    public void unknownMethodGoesOutThroughTheRequestBaseProxy() {
        // proxy names its class after the current namespace and the types it extends, so
        // evaluating in clj-http.core makes this form yield the clj-http.core class imported
        // above. getMethod returns "PROPFIND", which the echo repeats.
        List<?> got = eval("clj-http.core",
                "(let [req (doto (proxy [org.apache.http.client.methods.HttpRequestBase] []"
                + "                  (getMethod [] (.toUpperCase (name :propfind))))"
                + "            (.setURI (URI. url)))]"
                + "  (with-open [client (org.apache.http.impl.client.HttpClients/createDefault)]"
                + "    [req (org.apache.http.util.EntityUtils/toString (.getEntity (.execute client req)))]))");
        assertSame(HttpRequestBase$ff19274a.class, got.get(0).getClass());
        assertEquals("PROPFIND no body ", got.get(1));
    }

    @Test
    public void multipartStreamsOfKnownLengthAreSentWithAContentLength() {
        // part builds one multipart map whose :length is the character count of text, which equals
        // the byte count for these ASCII strings. Extra key/value pairs such as :mime-type are
        // merged in through apply.
        List<?> got = eval("user",
                "(let [part (fn [n text & more] (apply hash-map :name n :length (count text)"
                + "               :content (java.io.ByteArrayInputStream. (.getBytes text)) more))]"
                + "  [(class (clj-http.multipart/make-multipart-body (part \"a\" \"first\")))"
                + "   (:body (clj-http.client/post url {:multipart [(part \"a\" \"first\" :mime-type \"text/plain\")"
                + "                                                 (part \"b\" \"second\")]}))])");
        assertSame(InputStreamBody$ff19274a.class, got.get(0));
        String answer = (String) got.get(1);
        // A reply starting "POST length " means the multipart body went out with a Content-Length,
        // not chunked.
        assertTrue(answer, answer.startsWith("POST length "));
        assertTrue(answer, answer.matches("(?s).*name=\"a\".*Content-Type: text/plain.*first.*name=\"b\".*second.*"));
    }

    @Test
    public void httpsGoesThroughTheSocksProxy() throws Exception {
        // Makes a self-signed RSA pair for CN=localhost in a temp keystore. The same file serves
        // as the server's key store and the client's trust store, so the certificate matches the
        // "localhost" host in the URL.
        Path keystore = Files.createTempDirectory("tls").resolve("localhost.p12");
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.toString(), "-storetype", "PKCS12", "-storepass", "secret",
                "-alias", "localhost", "-keyalg", "RSA", "-dname", "CN=localhost", "-validity", "2")
                .inheritIO().start();
        // A non-zero keytool exit stops the test here, before a missing keystore fails in a less
        // clear way.
        assertEquals(0, keytool.waitFor());
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keystore.toFile())) {
            keys.load(in, "secret".toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keys, "secret".toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        HttpsServer https = HttpsServer.create();
        https.setHttpsConfigurator(new HttpsConfigurator(tls));

        int socksPort;
        // Binding port 0 picks a free port, which is closed again so the SOCKS process can listen
        // on it.
        try (ServerSocket free = new ServerSocket(0)) {
            socksPort = free.getLocalPort();
        }
        // An external SOCKS server started by name, so it must be on the PATH; it is destroyed in
        // the finally block.
        Process socks = new ProcessBuilder("microsocks", "-i", "127.0.0.1", "-p", String.valueOf(socksPort))
                .inheritIO().start();
        // Points the client's default trust at the generated keystore; both properties are cleared
        // in finally so later tests see the JVM defaults.
        System.setProperty("javax.net.ssl.trustStore", keystore.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", "secret");
        try (EchoServer secure = new EchoServer(https)) {
            // Process start returns before the SOCKS server listens, so the request waits for the
            // port first.
            awaitPort(socksPort);
            List<?> got = (List<?>) Clj.eval("user",
                    "(let [mgr (clj-http.conn-mgr/make-socks-proxied-conn-manager \"127.0.0.1\" " + socksPort + ")]"
                    + "  [(.. mgr getSchemeRegistry (getScheme \"https\") getSchemeSocketFactory)"
                    + "   (:body (clj-http.client/get \"" + secure.url("https", "localhost") + "\""
                    + "                               {:connection-manager mgr}))])");
            assertSame(SSLSocketFactory$ff19274a.class, got.get(0).getClass());
            assertEquals("GET no body ", got.get(1));
        } finally {
            System.clearProperty("javax.net.ssl.trustStore");
            System.clearProperty("javax.net.ssl.trustStorePassword");
            socks.destroy();
        }
    }

    private static void awaitPort(int port) throws InterruptedException {
        // Tries to connect every 100 ms. With tries running from 0 to 50, that is 51 attempts and
        // about 5 seconds of sleeping before an AssertionError carries the last connect failure.
        for (int tries = 0; ; tries++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                return;
            } catch (java.io.IOException e) {
                if (tries == 50)
                    throw new AssertionError("nothing listens on port " + port, e);
                Thread.sleep(100);
            }
        }
    }
}
