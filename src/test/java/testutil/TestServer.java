package testutil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.AppServer;

/**
 * Runs the server stand-in on a free loopback port for a test and points the app at it through
 * the app.server setting. AppUtils reads that setting once, when it is first used (in each
 * Robolectric sandbox), so the first port chosen is kept for the whole run: a later start() after
 * stop() comes back on the same port with fresh data. Call stop() after each test.
 */
public final class TestServer {
    private static AppServer server;

    private TestServer() {
    }

    /** Starts the stand-in (fresh data) and returns its address, e.g. "http://127.0.0.1:34567/". */
    public static synchronized String start() {
        stop();
        Matcher earlier = Pattern.compile("http://127\\.0\\.0\\.1:(\\d+)/").matcher(System.getProperty("app.server", ""));
        try {
            server = AppServer.start(earlier.matches() ? Integer.parseInt(earlier.group(1)) : 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        String address = "http://127.0.0.1:" + server.port() + "/";
        System.setProperty("app.server", address);
        return address;
    }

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

    /** Gives an account an expire date ("yyyy-MM-dd HH:mm:ss"), e.g. one in the future to make it a member. */
    public static void setExpireDate(String userName, String expireDate) {
        server.setExpireDate(userName, expireDate);
    }
}
