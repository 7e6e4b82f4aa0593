package com.jaltarex.enver;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jaltarex.enver.activity.SplashActivity;
import com.jaltarex.enver.utils.SPUtil;
import com.squareup.picasso.Picasso;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.BindException;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.function.BooleanSupplier;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import station.StationServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: a fresh station server stand-in for each test, and the steps a person
 * takes, from the launcher on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {

    static final int PORT = Integer.getInteger("enver.port", 18013);
    static final String SERVER = "http://127.0.0.1:" + PORT;
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final OkHttpClient http = new OkHttpClient();

    @Before
    public void freshServer() throws Exception {
        try {
            StationServer.start(PORT);
        } catch (BindException e) {
            // started by an earlier test class, in another sandbox
        }
        stub("/stub/reset", "");
        failCalls(null);
        // the system creates the providers of the manifest; Robolectric leaves that to the test
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Robolectric ends each test's background threads, Picasso's among them
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
    }

    /** Runs the main looper until the condition holds, as the app's answers arrive. */
    static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // the clock moves on too, for the delayed work of background threads (Picasso's)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    static void waitForToast(String text) {
        waitUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static JsonObject stub(String path, String form) throws Exception {
        return form(path, null, form);
    }

    static JsonObject form(String path, String token, String form) throws Exception {
        return call(path, token, RequestBody.create(MediaType.parse("application/x-www-form-urlencoded"), form));
    }

    static JsonObject stubJson(String path, String token, String json) throws Exception {
        return call(path, token, RequestBody.create(MediaType.parse("application/json"), json));
    }

    private static JsonObject call(String path, String token, RequestBody body) throws Exception {
        Request.Builder request = new Request.Builder().url(SERVER + path).post(body);
        if (token != null) {
            request.header("Token", token);
        }
        try (Response response = http.newCall(request.build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject();
        }
    }

    static String get(String url) throws Exception {
        try (Response response = http.newCall(new Request.Builder().url(url).build()).execute()) {
            return response.body().string();
        }
    }

    static String token() {
        return SPUtil.getInstance().getString("x_token");
    }

    static String ago(int minutes) {
        return LocalDateTime.now().minusMinutes(minutes).format(TIME);
    }

    /**
     * Two readings of one inverter a minute apart, the later one minutesAgo: watts / 60000 kWh.
     * Returns their times.
     */
    static String[] upload(String gateway, String inverter, int watts, int minutesAgo) throws Exception {
        String[] times = {ago(minutesAgo + 1), ago(minutesAgo)};
        stubJson("/stub/upload", null, "{\"GatewaySN\":\"" + gateway + "\",\"Inverters\":[{\"SN\":\"" + inverter
                + "\",\"Readings\":[{\"Time\":\"" + times[0] + "\",\"Power\":" + watts + "},{\"Time\":\""
                + times[1] + "\",\"Power\":" + watts + "}]}]}");
        return times;
    }

    static void alarm(String gateway, String inverter, String flag, String error) throws Exception {
        stubJson("/stub/upload", null, "{\"GatewaySN\":\"" + gateway + "\",\"Inverters\":[{\"SN\":\"" + inverter
                + "\",\"Alarms\":[{\"Time\":\"" + ago(0) + "\",\"Flag\":\"" + flag + "\",\"MGMErr\":\"" + error + "\",\"MGSErr\":\"slave ok\"}]}]}");
    }

    /** A station of the logged-in user, with these gateways; returns its id. */
    static String createStation(String name, String capacity, String... gateways) throws Exception {
        StringBuilder sns = new StringBuilder();
        for (String sn : gateways) {
            sns.append(sns.length() > 0 ? "," : "").append('"').append(sn).append('"');
        }
        return stubJson("/api/station/CreateStation", token(), "{\"StationName\":\"" + name
                + "\",\"Capacity\":\"" + capacity + "\",\"Price\":\"0.5\",\"Currency\":\"EUR\",\"City\":\"Utrecht\",\"CountryID\":\"NL\","
                + "\"ProvinceID\":\"NL-UT\",\"TimeZone\":\"Europe/Amsterdam\",\"Sns\":[" + sns + "]}").get("Data").getAsString();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull(view);
        view.performClick();
    }

    static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The activity that the given one started last. */
    static Intent next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    /** The login screen, reached from the launcher. */
    static Activity loginScreen() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        return start(com.jaltarex.enver.activity.LoginActivity.class, next(splash));
    }

    /** Logs in from the launcher; returns the screen the login opens. */
    static Intent login(String user, String password) {
        Activity login = loginScreen();
        type(login, R.id.user, user);
        type(login, R.id.pass, password);
        click(login, R.id.login);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login);
    }

    /**
     * From now on the server answers the calls whose path starts with the given one with an HTTP
     * error, which the app takes as a failed request, as it takes a lost connection; null ends it.
     */
    static void failCalls(String path) {
        Object server = ReflectionHelpers.getStaticField(StationServer.class, "running");
        HttpServer http = ReflectionHelpers.getField(server, "http");
        http.removeContext("/");
        http.createContext("/", exchange -> {
            if (path != null && exchange.getRequestURI().getPath().startsWith(path)) {
                exchange.sendResponseHeaders(503, -1);
                exchange.close();
            } else {
                ReflectionHelpers.callInstanceMethod(server, "handle", ReflectionHelpers.ClassParameter.from(HttpExchange.class, exchange));
            }
        });
    }

    static void addUser(String user, String password, String role, String stationId) throws Exception {
        stub("/stub/user", "UserName=" + user + "&Pwd=" + password + "&Role=" + role + (stationId == null ? "" : "&StationID=" + stationId));
    }
}
