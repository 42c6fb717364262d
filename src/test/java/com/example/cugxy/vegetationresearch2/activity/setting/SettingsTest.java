/*
 * Checks the version check and update screen, the about and privacy pages, the language switch,
 * the custom-groups option and logout. Screens are reached with the open and next helpers from
 * ProfileTest. One test raises the server's version and restores it afterwards, because the other
 * tests expect the server to report "2.1.0".
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import static com.example.cugxy.vegetationresearch2.activity.setting.ProfileTest.next;
import static com.example.cugxy.vegetationresearch2.activity.setting.ProfileTest.open;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListAdapter;

import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.login.LauncherActivity;
import com.example.cugxy.vegetationresearch2.activity.login.LoginActivity;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.RecordDescActivity;
import com.example.cugxy.vegetationresearch2.activity.update.UpdateActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import app.data.db.PrefsStore;

/** Updates, about and privacy, and the settings screen. */
public class SettingsTest extends AppTest {

    /**
     * Reads the URL the page's WebView last loaded, which tells which asset page was shown.
     */
    static String lastUrl(Activity a, int id) {
        return shadowOf((WebView) a.findViewById(id)).getLastLoadedUrl();
    }

    @Test
    public void newerServerVersionOpensUpdateAndItsButtonTheMarket() {
        server.version = "9.9.9";
        try {
            // A market app is installed so the update button can target it by package.
            PackageInfo market = new PackageInfo();
            market.packageName = "com.tencent.android.qqdownloader";
            shadowOf(app().getPackageManager()).installPackage(market);
            // With a newer version on the server, the first screen started after login is the
            // update screen.
            UpdateActivity up = next(openMain(newAccount("pw"), "pw"));
            waitUntil(() -> text(up, R.id.update_latest_version).endsWith("9.9.9"));
            click(up, R.id.update_go_update);
            Intent sent;
            // Started intents without data are skipped until the market link appears.
            do sent = shadowOf(up).getNextStartedActivity(); while (sent.getData() == null);
            assertEquals("market://details?id=com.example.cugxy.vegetationresearch2", sent.getDataString());
            assertEquals("com.tencent.android.qqdownloader", sent.getPackage());
        } finally {
            // Restored in finally so a failed assertion does not leave later tests seeing the
            // higher version.
            server.version = "2.1.0";
        }
    }

    @Test
    public void sameVersionOpensNothingAndUpdatePageOffersNone() {
        MainActivity2 main = openMain(newAccount("pw"), "pw");
        UpdateActivity up = open(open(open(main, R.id.btn_user), R.id.layout_setting), R.id.layout_setting_update);
        waitUntil(() -> text(up, R.id.update_latest_version).endsWith("2.1.0"));
        assertEquals(View.INVISIBLE, up.findViewById(R.id.update_go_update).getVisibility());
        // Drains every intent the main screen started and checks that none was the update screen;
        // intents without a component count as an empty name.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; )
            assertNotEquals(UpdateActivity.class.getName(), i.getComponent() == null ? "" : i.getComponent().getClassName());
    }

    @Test
    public void aboutAndPrivacyPages() {
        SettingActivity s = open(ProfileTest.user(newAccount("pw")), R.id.layout_setting);
        AboutActivity about = open(s, R.id.layout_setting_about);
        assertEquals("file:///android_asset/web/About.html", lastUrl(about, R.id.webView));
        assertEquals("2.1.0", text(about, R.id.text_version));
        assertEquals("2021-04-22", text(about, R.id.release_date));
        PrivacyPolicyActivity privacy = open(s, R.id.layout_setting_privacy);
        assertEquals("file:///android_asset/web/Privacy.html", lastUrl(privacy, R.id.webView));
    }

    @Test
    public void englishTurnsGuideAndTextsToEnglish() {
        SettingActivity s = open(ProfileTest.user(newAccount("pw")), R.id.layout_setting);
        click(s, R.id.layout_setting_language);
        // Choosing English saves "en" and restarts at the screen next returns; the user screen
        // opened from there shows the English role.
        ShadowDialog.getLatestDialog().findViewById(R.id.rb_language_en).performClick();
        assertEquals("en", new PrefsStore(app()).get("language"));
        UserActivity u = open(next(s), R.id.btn_user);
        waitUntil(() -> text(u, R.id.textview_user_role).equals("User"));
        AboutActivity about = open(open(u, R.id.layout_setting), R.id.layout_setting_about);
        assertEquals("file:///android_asset/web/About_en.html", lastUrl(about, R.id.webView));
        // a first start shows the English guide
        app().getSharedPreferences("SHARE_APP_TAG", 0).edit().putBoolean("FIRSTStart", true).commit();
        ViewPager pager = Robolectric.buildActivity(LauncherActivity.class).setup().get().findViewById(R.id.viewPager);
        ImageView page = (ImageView) pager.getChildAt(0);
        assertEquals(R.mipmap.start_1_en, shadowOf(page.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void customGroupsComeFirstInRecordSuggestions() {
        String id = newAccount("pw");
        server.addGroup(id, "我的样地");
        MainActivity2 main = openMain(id, "pw");
        SettingActivity s = open(open(main, R.id.btn_user), R.id.layout_setting);
        click(s, R.id.switch_custom_groups);
        assertEquals("1", new PrefsStore(app()).get("custom_groups"));
        // the map has come to rest (AMap draws nothing here, so its listener is called as it would be)
        AMap.OnCameraChangeListener camera = ReflectionHelpers.getField(main, "cameraChangeListener");
        camera.onCameraChangeFinish(new CameraPosition(new LatLng(30.52, 114.36), 15, 0, 0));
        click(main, R.id.btn_point);
        RecordDescActivity desc = open(main, R.id.ok_btn);
        // The character is typed again on every poll, so each check filters against whatever
        // suggestions have loaded by then; the custom group must be first.
        waitUntil(() -> {
            type(desc, R.id.edit_desc, "林");
            idle();
            ListAdapter names = ((android.widget.AutoCompleteTextView) desc.findViewById(R.id.edit_desc)).getAdapter();
            return names != null && names.getCount() > 0 && "我的样地".equals(names.getItem(0));
        });
    }

    @Test
    public void logoutEndsSessionAndReturnsToLogin() {
        String id = newAccount("pw");
        SettingActivity s = open(ProfileTest.user(id), R.id.layout_setting);
        assertTrue(server.hasSession(id));
        click(s, R.id.btn_logout);
        assertTrue(next(s) instanceof LoginActivity);
        waitUntil(() -> !server.hasSession(id));
        // Logout saves the no-login type and leaves no saved user, so a fresh launch goes to the
        // login screen.
        assertEquals("LT_NoLogin", new PrefsStore(app()).get("LOGIN_TYPE"));
        assertFalse(new User().read());
        assertTrue(launch() instanceof LoginActivity);
    }
}
