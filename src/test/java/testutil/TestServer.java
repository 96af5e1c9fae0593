package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.rules.ExternalResource;

import server.AppServer;

/**
 * A test rule, {@code @Rule public final TestServer server = new TestServer();}: runs the server
 * stand-in (fresh data) on a loopback port for each test and points the app at it through the
 * app.server setting. AppUtils reads that setting once, when it is first used (in each Robolectric
 * sandbox), so the first port chosen is kept for the whole run.
 */
public final class TestServer extends ExternalResource {
    private static AppServer server;
    private static HttpServer fixedAnswer;

    @Override
    protected void before() throws IOException {
        Matcher earlier = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(System.getProperty("app.server", ""));
        server = AppServer.start(earlier.matches() ? Integer.parseInt(earlier.group(1)) : 0);
        System.setProperty("app.server", "http://127.0.0.1:" + server.port() + "/");
    }

    @Override
    protected void after() {
        stop();
    }

    /** Stops the stand-in early, e.g. to try the app offline. */
    public static synchronized void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
        if (fixedAnswer != null) {
            fixedAnswer.stop(0);
            fixedAnswer = null;
        }
    }

    /** Stops the stand-in; its port then answers every request with a 500 and this body. */
    public static synchronized void answerEverythingWith(String body) throws IOException {
        int port = server.port();
        stop();
        fixedAnswer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        fixedAnswer.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        fixedAnswer.start();
    }

    /**
     * Waits until the AsyncTasks started so far (they share the serial executor) have run their
     * background part, then runs what they posted to the main looper.
     */
    public static void finishTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        done.await(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the stand-in received so far, one "METHOD /path body" a request. */
    public static List<String> received() {
        return server.received();
    }

    /**
     * Lets the app's calls to the stand-in (background threads) and the main looper run while
     * pending holds, ten seconds at the most.
     */
    public static void waitWhile(BooleanSupplier pending) throws InterruptedException {
        for (int i = 0; i < 1000 && pending.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Gives an account an expire date ("yyyy-MM-dd HH:mm:ss"), e.g. one in the future to make it a member. */
    public static void setExpireDate(String userName, String expireDate) {
        server.setExpireDate(userName, expireDate);
    }
}
