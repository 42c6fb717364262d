/*
 * Tests the profile screen and the screens it opens, checking what the app sends to the server and
 * what it saves on the device. The shared helpers open a screen by tapping a view and wait for the
 * next explicitly targeted activity, passing over intents without a component. Tests cover editing
 * name, bio, gender and avatar, role and point counts, the leaderboard's paging and avatar cache,
 * the expert application's submit, cancel and resubmit cycle, and the share popup. Other test
 * classes reuse open, next and user.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertApplyActivity;
import com.example.cugxy.vegetationresearch2.activity.setting.zhuanjia.ExpertInfoActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import app.data.db.DataBaseUtil;
import app.data.db.PrefsStore;
import standin.StandInServer;

/** The profile screen and what it opens. */
public class ProfileTest extends AppTest {

    /**
     * Taps the view and waits for the screen it starts; the result is cast to whatever type the
     * caller assigns it to.
     */
    public static <T extends Activity> T open(Activity a, int id) {
        click(a, id);
        return next(a);
    }

    /** The next screen started, past the permission requests the map screen makes. */
    public static <T extends Activity> T next(Activity a) {
        // Intents with no component, such as permission requests, are taken off the queue one per
        // poll until the head names a screen.
        waitUntil(() -> {
            Intent i = shadowOf(a).peekNextStartedActivity();
            if (i != null && i.getComponent() == null) shadowOf(a).getNextStartedActivity();
            return i != null && i.getComponent() != null;
        });
        return follow(a);
    }

    /**
     * Every account these tests create uses the password "pw", which this login relies on.
     */
    public static UserActivity user(String id) {
        return open(openMain(id, "pw"), R.id.btn_user);
    }

    static PopupWindow popup() {
        // Reads the latest popup shown anywhere in the application, since popups are not tied to
        // one activity's shadow.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * Shared by the text-edit screens: types into the single field, confirms, and waits for the
     * screen to close before the caller checks the saved value.
     */
    static void edit(Activity a, String text) {
        type(a, R.id.text_edit, text);
        click(a, R.id.btn_confirm);
        waitUntil(a::isFinishing);
    }

    @Test
    public void editProfileUpdatesServerAndSavedUser() throws Exception {
        String id = newAccount("pw");
        UserInfoActivity info = open(open(user(id), R.id.layout_setting), R.id.layout_setting_profile);
        StandInServer.User su = server.user(id);
        // The surrounding spaces show that the name is trimmed both on the server and in the saved
        // preferences.
        edit(open(info, R.id.userinfo_nicheng), "  Alice ");
        assertEquals("Alice", su.name);
        assertEquals("Alice", new PrefsStore(app()).get("username"));
        edit(open(info, R.id.userinfo_jianjie), "botanist");
        // The gender screen saves through its function button, not on the radio tap alone.
        EditGenderActivity gender = open(info, R.id.userinfo_xingbie);
        click(gender, R.id.radiobutton_female);
        click(gender, R.id.buttonFunction);
        waitUntil(gender::isFinishing);
        assertEquals("female", su.sex);
        assertEquals("botanist", su.desc);
        assertEquals("female", ((MyApplication) info.getApplication()).getCurrentUser().getmSex());

        // avatar: an image picked from the gallery, then cropped
        click(info, R.id.userinfo_touxiang);
        popup().getContentView().findViewById(R.id.btn_photo).performClick();
        IntentForResult pick = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // The gallery pick returns a real JPEG file, which the app then hands to a crop request.
        File picked = jpeg(new File(app().getCacheDir(), "picked.jpg"));
        shadowOf(info).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        // The cropped image must exist at the crop's output URI before the crop returns, since the
        // result carries no data.
        jpeg(new File(((Uri) crop.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        String old = su.avatarUuid;
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK, null);
        // The upload is done only when the server's avatar id has changed and the same id is saved
        // locally.
        waitUntil(() -> !su.avatarUuid.equals(old) && su.avatarUuid.equals(new PrefsStore(app()).get("avatar_uuid")));
    }

    @Test
    public void profileShowsServerCountsAndRole() {
        String id = newAccount("pw");
        server.user(id).role = "expert";
        // One point is added so the profile's count can be checked as "1".
        server.addPoi(id, "spring", 30.5, 114.4);
        UserActivity u = user(id);
        waitUntil(() -> text(u, R.id.textview_poi).equals("1"));
        waitUntil(() -> text(u, R.id.textview_user_role).equals(u.getString(R.string.login_expert)));
        // an expert is not sent to the application form
        click(u, R.id.layout_apply_expert_account);
        waitUntil(() -> u.getString(R.string.already_expert).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void leaderboardShowsRankPagesAndCachesAvatars() {
        String id = newAccount("pw");
        // Twenty-one other accounts plus this one make at least 22 users, enough for more than one
        // page of 20.
        for (int i = 0; i < 21; i++) newAccount("x");
        server.user(id).scores = 1_000_000;
        ChartActivity chart = open(user(id), R.id.layout_leaderboard);
        waitUntil(() -> text(chart, R.id.textview_rank_user).equals("1/"));
        assertTrue(Integer.parseInt(text(chart, R.id.textview_rank_total)) >= 22);
        ListView list = chart.findViewById(R.id.user_list_view);
        waitUntil(() -> list.getAdapter().getCount() == 20);
        // scrolled to the end: the next page
        AbsListView.OnScrollListener scroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        // First visible 10, 10 visible, 20 in total: the last row is on screen, and going idle
        // then asks for the next page.
        scroll.onScroll(list, 10, 10, 20);
        scroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        waitUntil(() -> list.getAdapter().getCount() > 20);
        // The leaderboard stores shown avatars in the local database, keyed by the user's avatar
        // id.
        waitUntil(() -> new DataBaseUtil(app()).getAvatar(server.user(id).avatarUuid) != null);
    }

    /**
     * Fills every field of the expert application form; only email and phone vary between calls.
     */
    static void apply(Activity a, String email, String phone) {
        type(a, R.id.apply_province_content, "湖北");
        type(a, R.id.apply_name_content, "李华");
        type(a, R.id.apply_email_content, email);
        type(a, R.id.apply_phone_content, phone);
        type(a, R.id.apply_danwei_content, "植物所");
        click(a, R.id.btn_apply);
    }

    @Test
    public void expertApplyViewCancelAndReapply() {
        String id = newAccount("pw");
        UserActivity u = user(id);
        ExpertApplyActivity form = open(u, R.id.layout_apply_expert_account);
        // A malformed email is refused first, then a phone number starting with 12; neither sends
        // an application.
        apply(form, "not-an-email", "13912345678");
        assertEquals(form.getString(R.string.apply_right_email), ShadowToast.getTextOfLatestToast());
        apply(form, "li@example.org", "12912345678");
        assertEquals(form.getString(R.string.apply_right_phone), ShadowToast.getTextOfLatestToast());
        assertTrue(server.applies().stream().noneMatch(x -> x.user.equals(id)));
        apply(form, "li@example.org", "13912345678");
        waitUntil(form::isFinishing);

        // With an application pending, the same row opens the application's info screen instead of
        // the form.
        ExpertInfoActivity info = open(u, R.id.layout_apply_expert_account);
        assertEquals(info.getString(R.string.unaudited), text(info, R.id.zhuanjia_status));
        assertEquals("li@example.org", text(info, R.id.zhuanjia_email));
        click(info, R.id.zhuanjia_cancel);
        waitUntil(info::isFinishing);

        ExpertApplyActivity again = open(u, R.id.layout_apply_expert_account);
        apply(again, "li@example.org", "13912345678");
        waitUntil(again::isFinishing);
        // After the cancel and the second submission, the user's two applications hold states -1
        // and 0, in that order.
        assertArrayEquals(new int[]{-1, 0}, server.applies().stream().filter(x -> x.user.equals(id)).mapToInt(x -> x.state).toArray());
    }

    @Test
    public void shareLinkRunsAgainstQqAndWeChat() {
        UserActivity u = user(newAccount("pw"));
        // Each target is tapped from a freshly opened popup; the test only needs every share path
        // to run without throwing.
        for (int target : new int[]{R.id.user_share_weixin, R.id.user_share_pengyouquan, R.id.user_share_qq}) {
            click(u, R.id.layout_share);
            assertTrue(popup().isShowing());
            popup().getContentView().findViewById(target).performClick();
            idle();
        }
    }
}
