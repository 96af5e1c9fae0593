package testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.List;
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
