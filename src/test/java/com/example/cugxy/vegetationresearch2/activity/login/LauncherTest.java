/*
 * Checks the launcher's two paths. On a first start it shows the guide, which is left by the skip
 * button or by swiping past its last page. Afterwards it goes straight to login, or, with a saved
 * user, logs in again through the test server and opens the map. Each test either builds the
 * launcher itself or uses launch, and asserts which screen follows.
 */
package com.example.cugxy.vegetationresearch2.activity.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.data.db.PrefsStore;

/** Start the app — the guide once, then the automatic login. */
public class LauncherTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideAndSkipLeadsToLogin() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // With fresh preferences the skip button shows and the guide has four pages.
        assertEquals(View.VISIBLE, launcher.findViewById(R.id.start_jump_btn).getVisibility());
        assertEquals(4, ((ViewPager) launcher.findViewById(R.id.viewPager)).getAdapter().getCount());
        click(launcher, R.id.start_jump_btn);
        assertTrue(follow(launcher) instanceof LoginActivity);
        // the guide shows once
        Activity second = launch();
        assertTrue(second instanceof LoginActivity);
    }

    @Test
    public void swipingToTheGuideEndOpensLoginOnce() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        ViewPager pager = launcher.findViewById(R.id.viewPager);
        // Jumps to the last page without animation before the drag.
        for (int page = 1; page < 4; page++) pager.setCurrentItem(page, false);
        // on the last page the finger keeps pulling on past it
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 100, 0));
        // Five moves go leftward from 250 to 50, pulling past the last page.
        for (int x = 250; x >= 50; x -= 50) pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 100, 0));
        idle();
        assertTrue(follow(launcher) instanceof LoginActivity);
        // Several move events past the end still start login only once.
        assertNull(shadowOf(launcher).getNextStartedActivity());
    }

    @Test
    public void savedUserLogsInAgainAndOpensTheMap() {
        String id = newAccount("secret1");
        Activity a = openMain(id, "secret1");
        assertEquals(id, ((MyApplication) a.getApplication()).getCurrentUser().getmUserId());
        // The re-login went through the password login endpoint.
        assertTrue(server.requests().contains("POST /auth/login"));
    }

    @Test
    public void savedPhoneLoginUsesThirdPartyLogin() {
        String id = newAccount("pw");
        server.user(id).bindings.put("Phone", "13912345678");
        saveLogin(id, "pw");
        PrefsStore prefs = new PrefsStore(app());
        // Overrides the LT_User type that saveLogin wrote, so the launcher logs in again with the
        // bound phone instead.
        prefs.put("LOGIN_TYPE", "Phone");
        prefs.put("LOGIN_OPEN_ID", "13912345678");
        assertTrue(launch() instanceof MainActivity2);
        assertTrue(server.requests().contains("POST /auth/third-part-login"));
    }

    @Test
    public void refusedSavedPasswordOpensLogin() {
        String id = newAccount("right");
        // The server refuses the saved password, so the launcher falls back to the login screen.
        saveLogin(id, "wrong");
        assertTrue(launch() instanceof LoginActivity);
    }
}
