package com.example.cugxy.vegetationresearch2;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import org.robolectric.RuntimeEnvironment;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.activity.login.LauncherActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.logic.entity.MapBaseView;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import com.loopj.android.http.AsyncHttpClient;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ExecutorService;
import java.util.function.BooleanSupplier;

import app.data.db.HttpClientUtil;
import app.data.db.PrefsStore;
import standin.StandInServer;

/** Base of the job tests: the stand-in server on loopback, and driving screens as a user would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    /**
     * Started once per JVM and shared by every test, so accounts and records from earlier tests
     * stay on it; tests use fresh ids.
     */
    protected static StandInServer server;
    private static int users;
    /**
     * The only thread loopj runs requests on; answered() waits on its queue.
     */
    private static ExecutorService oneWorker;

    @Before
    public void startServer() throws Exception {
        if (server == null) server = StandInServer.start().install();
        // Set before every test, since serverDown() points the property at a closed port and the
        // next test must point it back.
        System.setProperty(StandInServer.PROPERTY, server.url());
        // loopj 1.4.11 keeps one HttpContext for all its worker threads; with two requests in flight
        // one may read the other's released connection from it and fail ("Connection has been shut
        // down"). One worker keeps the replies deterministic on a slow machine.
        Field client = HttpClientUtil.class.getDeclaredField("httpClient");
        client.setAccessible(true);
        AsyncHttpClient http = (AsyncHttpClient) client.get(null);
        // A new single-thread pool is installed only when the client isn't already on the one
        // remembered here, so this test's requests and answered() share one queue.
        if (http.getThreadPool() != oneWorker) http.setThreadPool(oneWorker = Executors.newSingleThreadExecutor());
    }

    protected static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A fresh account on the stand-in server. */
    protected static String newAccount(String password) {
        // The counter keeps ids apart within the JVM and the time part adds up to five digits,
        // giving ids such as "user3_48213".
        String id = "user" + (++users) + "_" + System.nanoTime() % 100000;
        server.addUser(id, password);
        return id;
    }

    /** What a previous session leaves behind: guide seen, user saved. */
    protected static void saveLogin(String id, String password) {
        // commit() writes at once, so the launcher started next already reads the guide as seen.
        app().getSharedPreferences("SHARE_APP_TAG", Context.MODE_PRIVATE).edit().putBoolean("FIRSTStart", false).commit();
        new User(id, password).save();
        new PrefsStore(app()).put("LOGIN_TYPE", "LT_User");
    }

    /** Starts the app from its launcher and follows it to the screen it opens. */
    protected static Activity launch() {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        return follow(launcher);
    }

    /**
     * A logged-in user on the map: saved login, launcher, auto re-login, MainActivity2. The user has let
     * the app locate (BaseActivity asks); without it AMap's client reports error 12 and the map shows a
     * toast at any moment, over the ones the tests read.
     */
    protected static MainActivity2 openMain(String id, String password) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        saveLogin(id, password);
        // asked for the phone state on an earlier start, so the map goes on without asking again
        new PrefsStore(app()).put("REQUEST_PHONE_STATE", "1");
        Activity a = launch();
        // Fails with the screen reached, instead of a ClassCastException.
        if (!(a instanceof MainActivity2)) fail("expected the map, got " + a);
        return (MainActivity2) a;
    }

    /** Waits for the activity to start another one, and starts it as Android would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity() removes the intent it returns, so it is kept the moment it
        // appears. The one-element array lets the lambda store it.
        waitUntil(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        try {
            // Expects an explicit intent: the class comes from its component.
            Class<T> cls = (Class<T>) Class.forName(next[0].getComponent().getClassName());
            // The intent is passed so the new screen's getIntent() sees its extras; setup() runs
            // it up to resumed.
            ActivityController<T> c = Robolectric.buildActivity(cls, next[0]).setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Hands the device a GPS fix until AMap's location client has passed it on: it is sent again, with
     * the clock gone on, since the client starts on its own thread with delayed steps that Robolectric's
     * clock runs only when it moves.
     */
    protected static void fixUntil(Location l, BooleanSupplier taken) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        int[] polls = {0};
        waitUntil(() -> {
            // Only on every 50th poll, the first included, which is at least a second apart with
            // the 20 ms sleeps. In between, the looper runs and the client gets time to act.
            if (polls[0]++ % 50 == 0) {
                ShadowSystemClock.advanceBy(Duration.ofMillis(2100));
                // Each resend carries the moved clock's times, not those of the first send.
                l.setTime(System.currentTimeMillis());
                l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
                shadowOf(lm).simulateLocation(l);
            }
            return taken.getAsBoolean();
        });
    }

    /** Runs the main looper once the requests already sent have been answered. */
    protected static void answered() {
        try {
            // With one thread, this empty task runs only after every request queued before it, so
            // its reply callbacks have been posted to the main looper.
            oneWorker.submit(() -> { }).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        idle();
    }

    /** Runs the main looper until the condition holds (network replies arrive on it). */
    protected static void waitUntil(BooleanSupplier condition) {
        // Real time, not Robolectric's clock, which idle() does not move.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            // Idles before checking, so a condition met by work already queued returns without
            // sleeping.
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) fail("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The user comes back to a covered screen. */
    protected static void back(Activity a) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Only pause and resume, with no stop.
        i.callActivityOnPause(a);
        i.callActivityOnResume(a);
        idle();
    }

    /** MainActivity2 is singleTask: an intent for it returns to the running one (paused meanwhile). */
    protected static void bringBack(MainActivity2 main, Intent intent) {
        Instrumentation i = InstrumentationRegistry.getInstrumentation();
        // Same order as Android delivers an intent to a running singleTask activity.
        i.callActivityOnPause(main);
        i.callActivityOnNewIntent(main, intent);
        i.callActivityOnResume(main);
        idle();
    }

    /** The user pans the map: the SDK moves its camera and tells the screen's listeners (from its list; its own getter is broken). */
    protected static void pan(Activity a, LatLng to) {
        AMap map = ((MapBaseView) ReflectionHelpers.getField(a, "mapBaseView")).mMap;
        // With MapCamera installed, this only updates the camera state, so the listeners below are
        // told by hand.
        map.moveCamera(CameraUpdateFactory.newLatLng(to));
        CameraPosition at = map.getCameraPosition();
        Object listeners = ReflectionHelpers.getField(ReflectionHelpers.getField(map, "mapDelegate"), "v");
        // Each listener gets both the change and the finish, as a finished pan gives.
        for (Object l : (List<?>) ReflectionHelpers.callInstanceMethod(listeners, "a",
                ReflectionHelpers.ClassParameter.from(int.class, AMap.OnCameraChangeListener.class.hashCode()))) {
            ((AMap.OnCameraChangeListener) l).onCameraChange(at);
            ((AMap.OnCameraChangeListener) l).onCameraChangeFinish(at);
        }
        idle();
    }

    /** Answers the latest dialog with one of its buttons. */
    protected static void confirm(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    /** A photo: a small one-colour JPEG. */
    protected static File jpeg(File f) throws Exception {
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(0xFF2E7D32);
        try (FileOutputStream o = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        return f;
    }

    /** Points the app at a closed port; the next test points it back at the stand-in. */
    protected static void serverDown() {
        // Port 0 lets the system pick a free port. The socket closes when the block ends, so
        // nothing listens there.
        try (ServerSocket s = new ServerSocket(0)) {
            System.setProperty(StandInServer.PROPERTY, "http://127.0.0.1:" + s.getLocalPort());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A finger is pressed on the view, dragged dy pixels (up when negative) and lifted. */
    protected static void drag(View v, float dy) {
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f, y = v.getHeight() / 2f;
        // The gesture starts at the view's centre; an unmeasured view has size 0, so the centre is
        // 0,0.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 4; i++) {
            // Four moves, 10 ms apart, each a quarter of dy: dy = -200 gives y-50, y-100, y-150,
            // y-200.
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y + dy * i / 4, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    protected static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Names the missing id's resource entry in the failure.
        assertNotNull("no view " + a.getResources().getResourceEntryName(id), v);
        v.performClick();
        idle();
    }

    /**
     * Sets the text directly: no key events, and the looper is not run.
     */
    protected static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
