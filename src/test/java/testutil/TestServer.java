package testutil;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.List;

import server.AppServer;

/**
 * Runs the server stand-in on a free loopback port for a test and points the app at it through
 * the app.server setting. AppUtils reads that setting once, when it is first used, so the port is
 * chosen once per class loader and kept: a later start() after stop() comes back on the same port
 * with fresh data.
 */
public final class TestServer {
    private static AppServer server;
    private static int port;

    private TestServer() {
    }

    /** Starts the stand-in (fresh data) and returns its address, e.g. "http://127.0.0.1:34567/". */
    public static synchronized String start() {
        stop();
        try {
            server = AppServer.start(port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        port = server.port();
        String address = "http://127.0.0.1:" + port + "/";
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
