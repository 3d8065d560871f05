/*
 * Starts the Node server once per JVM on the API and socket ports taken from the hollow.baseUrl
 * and hollow.socketUrl properties. It refuses to start if the API port is already in use, and
 * waits up to 15 s for both ports to accept connections. A system property records that the server
 * is up, so every class loader sees it. The server's output goes to a log file, and smsCode scans
 * that file for the codes it texts. post sends a form to the API directly.
 */
package com.lorlenia.hollow;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Runs the stand-in server (stubs/server) for this JVM, on the ports of the app's address
 * settings, with its output in target/stand-in-server.log, and reads the text messages it prints.
 */
public final class StandInServer {
    private static final File LOG = new File("target/stand-in-server.log");
    /**
     * This stays null until the first start. The first start overwrites the log; a start after
     * stop appends to it.
     */
    private static Process server;

    private StandInServer() {
    }

    public static synchronized void ensureRunning() {
        // A system property, not a static field: the tests' classes are loaded anew by Robolectric.
        if (System.getProperty("hollow.serverStarted") != null) {
            return;
        }
        // Only the API port is probed here. Anything already listening on it would answer in place
        // of the server this method starts.
        if (listening(port(System.getProperty("hollow.baseUrl")))) {
            throw new IllegalStateException("the stand-in server's port is taken: stop the server already running");
        }
        try {
            ProcessBuilder builder = new ProcessBuilder("node", "stubs/server/server.js")
                    .redirectErrorStream(true)
                    .redirectOutput(server == null ? ProcessBuilder.Redirect.to(LOG) : ProcessBuilder.Redirect.appendTo(LOG));
            builder.environment().put("HOLLOW_API_PORT", port(System.getProperty("hollow.baseUrl")));
            builder.environment().put("HOLLOW_SOCKET_PORT", port(System.getProperty("hollow.socketUrl")));
            final Process process = builder.start();
            server = process;
            // The shutdown hook kills the server when the JVM exits, even if stop is never called.
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            long deadline = System.currentTimeMillis() + 15000;
            // Both ports must accept a connection before the server counts as started.
            while (!listening(port(System.getProperty("hollow.baseUrl"))) || !listening(port(System.getProperty("hollow.socketUrl")))) {
                if (!process.isAlive() || System.currentTimeMillis() > deadline) {
                    // A server that exits early, or misses the 15 s deadline, fails with its log
                    // output included in the message.
                    throw new IllegalStateException("stand-in server did not start: " + log());
                }
                Thread.sleep(50);
            }
            // The property is set only after both ports answer, so a failed start is tried again
            // by the next call.
            System.setProperty("hollow.serverStarted", "true");
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops the server, as a lost connection does, and waits until its ports are closed. */
    public static synchronized void stop() {
        // stop depends on a server having been started, since it uses the process held in server.
        server.destroy();
        try {
            server.waitFor();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
        // Clearing the property makes the next ensureRunning start a new server.
        System.clearProperty("hollow.serverStarted");
    }

    private static String port(String url) {
        return url.replaceAll("^.*:(\\d+).*$", "$1");
    }

    private static boolean listening(String port) {
        // Opening a TCP connection and closing it at once is how the code tells whether something
        // is listening.
        try (Socket ignored = new Socket("127.0.0.1", Integer.parseInt(port))) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static String log() {
        try {
            return new String(Files.readAllBytes(LOG.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // A log that does not exist yet reads as empty.
            return "";
        }
    }

    /** Posts a form to the server's API, as the app's requests do, and returns the answer. */
    public static String post(String path, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("hollow.baseUrl") + path).openConnection();
            // Enabling output makes HttpURLConnection send the request as a POST.
            connection.setDoOutput(true);
            connection.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                return new String(out.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last code the server texted to this number, or null when it texted none. */
    public static String smsCode(String mobile) {
        // Every match is scanned, and the last one is kept, so the newest code wins.
        Matcher m = Pattern.compile("SMS to " + mobile + ": your Hollow code is (\\d+)").matcher(log());
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }
}
