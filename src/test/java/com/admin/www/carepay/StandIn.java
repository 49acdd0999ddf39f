package com.admin.www.carepay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Test helper: a fresh stand-in server in this JVM, the proxy pointed at it, and waiting for its replies. */
public final class StandIn {
    private static HttpServer server, other;

    private StandIn() {
    }

    public static synchronized void start() throws IOException {
        if (server != null) {
            server.stop(0);
        }
        if (other != null) {
            other.stop(0);
            other = null;
        }
        server = StandInServer.start(0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    /** Starts a fresh stand-in on a copy of seed.json whose first match of the pattern is replaced. */
    public static void startWithSeed(String pattern, String replacement) throws IOException {
        Path seed = Files.createTempFile("seed", ".json");
        Files.writeString(seed, Files.readString(Path.of("stubs/server/seed.json")).replaceFirst(pattern, replacement));
        System.setProperty("seed", seed.toString());
        start();
        System.clearProperty("seed");
    }

    /** Takes the network down (requests find no server) or brings the stand-in back. */
    public static void network(boolean up) {
        System.setProperty("http.proxyPort", up ? String.valueOf(server.getAddress().getPort()) : "1");
    }

    /** Sends the app's requests to a server that answers every one with this JSON. */
    public static void answerAll(String json) throws IOException {
        other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = json.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        System.setProperty("http.proxyPort", String.valueOf(other.getAddress().getPort()));
    }

    /** Runs the main looper until the condition holds, as replies come back from the server. */
    public static void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("no reply in time");
    }

    /** Waits for a toast and checks its text. */
    public static void toast(String expected) {
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    /** Lays a view out at a phone's size, so that lists make their rows. */
    public static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 1920);
        return view;
    }

    /** Lets any further replies arrive. */
    public static void quiet() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(30);
        }
    }

    public static void touch(View view, int action, float x, float y, long time) {
        MotionEvent event = MotionEvent.obtain(0, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    /** Signs the seed supplier in on the server and stores the session as Login does. */
    public static void signIn(Context context) throws Exception {
        signIn(context, "seller@example.com", "secret123");
    }

    public static void signIn(Context context, String email, String password) throws Exception {
        URL url = new URL("http://203.0.113.10/application-json/android/user/supplier/login"
                + "?email=" + email + "&password=" + password);
        try (InputStream in = url.openStream()) {
            JSONObject user = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("userDetails");
            context.getSharedPreferences("loginPreferences", Context.MODE_PRIVATE).edit()
                    .putString("sessionID", user.getString("sessionID"))
                    .putString("supplierName", user.getString("supplierName"))
                    .putString("profileImage", user.getString("profileImage")).commit();
        }
    }
}
