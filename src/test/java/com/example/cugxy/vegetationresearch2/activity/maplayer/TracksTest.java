/*
 * Runs the track features end to end under Robolectric. It records a walk from GPS fixes and saves
 * it with a chosen style, then shows, restyles, navigates to and deletes a local track. It also
 * uploads and downloads tracks through the server and shares one to a second account. Each test
 * makes an account, opens the map screen, and moves between screens by clicking views and
 * following started intents. Results are checked in the local database, the server's track list,
 * the latest toast and the map camera. The public static helpers are reused elsewhere, for example
 * RecordsTest calls centre. The seeds counter is shared by all tests in a run.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.Instrumentation;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.MapCamera;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.SaveTrajectoryActivity;
import com.example.cugxy.vegetationresearch2.fragment.RecordTrackFragment;
import com.example.cugxy.vegetationresearch2.logic.entity.MapBaseView;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.widget.TabHostView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import app.data.db.CoordConverter;
import app.data.db.DataBaseUtil;

/** Record a track, manage tracks, share a track and import it. */
@Config(shadows = MapCamera.class)
public class TracksTest extends AppTest {
    /**
     * A GeoJSON LineString whose pairs are [longitude, latitude]. Seeded tracks store it verbatim,
     * and the download and share tests compare stored geometry against it, so its first point,
     * 30.5 N 114.4 E, is also where the map is expected to centre.
     */
    static final String LINE = "{\"type\":\"LineString\",\"coordinates\":[[114.4,30.5],[114.401,30.501]]}";
    /**
     * Raised once per seeded track and never reset, so every seeded track gets a distinct, later
     * creation time within a run.
     */
    private static int seeds;

    /** As in a new process: AMap's location SDK keeps no last fix from an earlier test (its statics outlive
     *  the app). */
    @Before
    public void newProcess() throws Exception {
        // The monitor must be in place before any screen starts, or extras of the first intents
        // would still be shared objects.
        parcelStartedIntents();
        for (String[] f : new String[][]{{"com.loc.g", "j"}, {"com.loc.g", "y"}, {"com.loc.fk", "g"}}) {
            // Class.forName throws if a listed class is absent, which fails the setup rather than
            // silently leaving state behind.
            ReflectionHelpers.setStaticField(Class.forName(f[0]), f[1], null);
        }
    }

    /** A started intent leaves the process at once on a device: its extras are copied then, not when read. */
    public static void parcelStartedIntents() {
        InstrumentationRegistry.getInstrumentation().addMonitor(new Instrumentation.ActivityMonitor() {
            @Override
            public Instrumentation.ActivityResult onStartActivity(Intent intent) {
                // Round trip through a Parcel: write the intent, rewind to position 0 so reading
                // starts at the beginning, and rebuild a copy. Replacing the extras with that copy
                // cuts any link to objects the sender might change later.
                Parcel p = Parcel.obtain();
                intent.writeToParcel(p, 0);
                p.setDataPosition(0);
                intent.replaceExtras(Intent.CREATOR.createFromParcel(p));
                p.recycle();
                // Returning null lets the start go ahead instead of answering it with a canned
                // result.
                return null;
            }
        });
    }

    /** The next activity of that class the screen started (skipping e.g. permission requests). */
    public static Intent next(Activity a, Class<?> cls) {
        // Each call pops one started intent, so intents skipped on the way, such as permission
        // requests, are consumed and no longer seen by later calls.
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null; ) {
            // Implicit intents have no component and are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) return i;
        }
        // Reached only when the queue runs out without a match.
        throw new AssertionError("no " + cls.getSimpleName());
    }

    public static MapBaseView map(Activity a) {
        // Reads the private mapBaseView field by reflection, so it throws if the activity class
        // has no field of that name.
        return ReflectionHelpers.getField(a, "mapBaseView");
    }

    public static LatLng centre(Activity a) {
        // The camera target, in the map's own coordinates.
        return map(a).mMap.getCameraPosition().target;
    }

    public static void assertAt(double lat, double lng, LatLng at) {
        // The message names the expected point; 1e-5 degrees is roughly a metre.
        assertEquals(lat + "," + lng, lat, at.latitude, 1e-5);
        assertEquals(lat + "," + lng, lng, at.longitude, 1e-5);
    }

    public static void pick(Activity a, String tag, int id) {
        // Idling first lets the dialog fragment's transaction commit; if no fragment has that tag
        // the cast chain throws a NullPointerException.
        idle();
        ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag)).getDialog().findViewById(id).performClick();
        idle();
    }

    public static void pullDown(Activity a, int id) {
        // Each styled field is a container with its own pull-down button, found inside the
        // container with the given id.
        a.findViewById(id).findViewById(R.id.btn_pull_down).performClick();
    }

    public static void tapRow(Activity a, int i) {
        // getChildAt only reaches rows that have been laid out, so the index must be on screen.
        // Position and id are both passed as i.
        ListView lv = a.findViewById(R.id.list_view_date);
        idle();
        lv.performItemClick(lv.getChildAt(i), i, i);
        idle();
    }

    public static int rows(Activity a) {
        // Counts adapter items, not laid-out rows, so it also sees rows off screen.
        return ((ListView) a.findViewById(R.id.list_view_date)).getAdapter().getCount();
    }

    public static void tab(Activity a, int i) {
        ((TabHostView) a.findViewById(R.id.tab_host)).getItem(i).performClick();
        idle();
    }

    public static String toast() {
        // String.valueOf turns a missing toast into "null", so comparisons before any toast fail
        // quietly instead of throwing.
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** The receiver opens another account's map with a share code on the clipboard and keeps the item. */
    public static MainActivity2 importShare(String code, String receiver) {
        // The code must look like "type:1?shareId:abc123": one digit, a question mark, then word
        // characters.
        assertTrue(code, code.matches("type:\\d\\?shareId:\\w+"));
        MainActivity2 main = openMain(receiver, "pw");
        // 500 ms of main-looper time lets delayed start-up work run and show the import dialog;
        // with no dialog the next line throws a NullPointerException.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> toast().equals("保存成功"));
        return main;
    }

    public static String clip() {
        ClipboardManager cm = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        // Blocks until something has been copied; only the first item of the clip is read.
        waitUntil(cm::hasPrimaryClip);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    private static DataBaseUtil db() {
        // A new helper on each call, so every query reads the database as it is now.
        return new DataBaseUtil(app());
    }

    private static String seedTrack(String user) {
        TrajectoryRecord r = new TrajectoryRecord();
        r.setUuid(UUID.randomUUID().toString());
        r.setUserId(user);
        r.setName("old");
        r.setDescription("");
        // 1700000000000 ms plus seeds minutes: the first seeded track gets +60000 ms and the
        // second +120000 ms, giving a fixed order.
        r.setCreateTime(new Date(1700000000000L + ++seeds * 60000L));
        // Style JSON as the app stores it: line type 0, red-orange colour, width 15. The restyle
        // test expects every key but colour to survive an edit unchanged.
        r.setDataInfo("{\"start\":\"A\",\"end\":\"B\",\"linear\":0,\"color\":[255,53,53],\"line_width\":15}");
        r.setGeomJson(LINE);
        // Insertion must report success, or the test stops here.
        assertTrue(db().insertTrajectory(r));
        return r.getUuid();
    }

    private static TracksActivity openTracks(MainActivity2 main) {
        click(main, R.id.btn_guiji);
        return follow(main);
    }

    /** Tracks → add → the map records, once the background-running notice is dismissed. */
    private static RecordTrackFragment startRecording(MainActivity2 main) {
        TracksActivity tracks = openTracks(main);
        // Adding a track closes the list and starts an intent back to the map, which is handed to
        // the running map screen.
        click(tracks, R.id.tv_add);
        assertTrue(tracks.isFinishing());
        bringBack(main, shadowOf(tracks).getNextStartedActivity());
        // The negative button dismisses the background-running notice; recording only starts after
        // it.
        ShadowDialog.getLatestDialog().findViewById(R.id.negative).performClick();
        idle();
        assertTrue(MainActivity2.isRecordingTrack);
        // The cast fails if another fragment holds that container.
        return (RecordTrackFragment) main.getFragmentManager().findFragmentById(R.id.fragment_add_overay);
    }

    /** GPS fixes 2 s and ~55 m apart; AMap's location client hands each to the recorder. */
    private static void walk(RecordTrackFragment f, double lat, int n) {
        for (int i = 0; i < n; i++) {
            Location l = new Location(LocationManager.GPS_PROVIDER);
            // Each step adds 0.0005° of latitude, about 55.6 m, at a fixed longitude; with lat
            // 30.5 and n 3 the fixes are 30.5, 30.5005 and 30.501.
            l.setLatitude(lat + i * 0.0005);
            l.setLongitude(114.4);
            l.setAccuracy(5);
            int before = f.points.size();
            // before is taken per fix, so each fix is repeated until the recorder has taken
            // exactly that one more point.
            fixUntil(l, () -> f.points.size() > before);
        }
    }

    private static void stopWith(MainActivity2 main, int choice) {
        click(main, R.id.btn_stop);
        // choice is the id of the save or delete button in the stop dialog.
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
        idle();
    }

    @Test
    public void recordPauseResumeStopAndSaveAStyledTrack() throws Exception {
        String id = newAccount("pw");
        MainActivity2 main = openMain(id, "pw");
        RecordTrackFragment rec = startRecording(main);
        walk(rec, 30.5, 3);
        click(main, R.id.btn_pause_play);
        click(main, R.id.btn_pause_play);
        // Resumes at 30.5015, one step past the last fix, so the five points run evenly from 30.5
        // to 30.502: 0.002° of latitude, about 222 m, shown on screen as "220m".
        walk(rec, 30.5015, 2);
        assertEquals("220m", text(main, R.id.text_distance));
        stopWith(main, R.id.save_tra);
        assertTrue(rec.isHidden() && !MainActivity2.isRecordingTrack);

        SaveTrajectoryActivity save = follow(main);
        type(save, R.id.edittext_name, "walk 1");
        pullDown(save, R.id.line_color);
        // colour3, line1 and width3 are stored as line type 1, colour [76,175,80] and width 10, as
        // the assertion below shows.
        pick(save, "pick_color", R.id.color3);
        pullDown(save, R.id.line_type);
        pick(save, "pick_line_type", R.id.line1);
        pullDown(save, R.id.line_width);
        pick(save, "pick_width", R.id.width3);
        click(save, R.id.buttonFunction);
        waitUntil(save::isFinishing);
        TrajectoryRecord r = db().getTrajectoriesByUser(id).get(0);
        assertEquals("walk 1", r.getName());
        JSONObject info = new JSONObject(r.getDataInfo());
        assertEquals("1 [76,175,80] 10", info.get("linear") + " " + info.get("color") + " " + info.get("line_width"));
        JSONArray line = new JSONObject(r.getGeomJson()).getJSONArray("coordinates");
        // One coordinate per fix: pausing and resuming neither drops nor splits points.
        assertEquals(5, line.length());
        // Recorded fixes are WGS-84 but stored in GCJ-02, so the expected first point is
        // converted; GeoJSON order puts latitude at index 1.
        LatLng first = CoordConverter.wgs84ToGcj02(new LatLng(30.5, 114.4));
        assertAt(first.latitude, first.longitude, new LatLng(line.getJSONArray(0).getDouble(1), line.getJSONArray(0).getDouble(0)));
    }

    @Test
    public void aSingleFixIsNoTrackAndDeleteDiscardsIt() {
        String id = newAccount("pw");
        MainActivity2 main = openMain(id, "pw");
        RecordTrackFragment rec = startRecording(main);
        walk(rec, 30.5, 1);
        stopWith(main, R.id.save_tra);
        // A single fix is refused with a toast, recording goes on and its point is kept.
        assertEquals("数据不全无法形成轨迹，请稍后再试！", toast());
        assertTrue(MainActivity2.isRecordingTrack && !rec.isHidden() && rec.points.size() == 1);
        // Deleting clears the points and stops recording, and nothing reaches the database.
        stopWith(main, R.id.delete_tra);
        assertTrue(rec.points.isEmpty() && !MainActivity2.isRecordingTrack);
        assertTrue(db().getTrajectoriesByUser(id).isEmpty());
    }

    @Test
    public void showOnMapRestyleNavigateAndDeleteALocalTrack() {
        String id = newAccount("pw");
        String uuid = seedTrack(id);
        MainActivity2 main = openMain(id, "pw");
        TracksActivity tracks = openTracks(main);
        ((ListView) tracks.findViewById(R.id.list_view_date)).getChildAt(0).findViewById(R.id.overay_switch).performClick();
        // The row switch marks the track as loaded on the map in the database.
        assertEquals(1, db().getTrajectory(uuid).getLoadMap());
        // a shown track's row opens the map at its start, with the line drawn
        tapRow(tracks, 0);
        bringBack(main, shadowOf(tracks).getNextStartedActivity());
        // The seeded geometry is used as stored, without conversion, so the map centres on LINE's
        // first pair.
        assertAt(30.5, 114.4, centre(main));
        assertEquals(1, ((List<?>) ReflectionHelpers.getField(map(main), "mTrackPolyline")).size());

        tracks = openTracks(main);
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);
        click(tracks, R.id.btn_modify);
        SaveTrajectoryActivity edit = follow(tracks);
        type(edit, R.id.edittext_name, "renamed");
        pullDown(edit, R.id.line_color);
        // colour5 is stored as [156,39,176]; the exact string check proves start, end, line type
        // and width are left as they were.
        pick(edit, "pick_color", R.id.color5);
        click(edit, R.id.buttonFunction);
        waitUntil(edit::isFinishing);
        TrajectoryRecord r = db().getTrajectory(uuid);
        assertEquals("renamed", r.getName());
        assertEquals("{\"start\":\"A\",\"end\":\"B\",\"linear\":0,\"color\":[156,39,176],\"line_width\":15}", r.getDataInfo());
        // Passes the editor's result back as a device would; the list must then show the new name,
        // built fresh with getView.
        shadowOf(tracks).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        ListView lv = tracks.findViewById(R.id.list_view_date);
        assertEquals("renamed", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.overay_name)).getText().toString());
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);

        click(tracks, R.id.btn_navigation);
        DialogFragment nav = (DialogFragment) tracks.getFragmentManager().findFragmentByTag("dialog_navigation");
        // The navigation dialog receives the track's first point as {lat, lng}, compared exactly.
        assertArrayEquals(new double[]{30.5, 114.4}, nav.getArguments().getDoubleArray("location"), 0);
        click(tracks, R.id.btn_record_delete);
        assertEquals("数据删除成功!", toast());
        assertNull(db().getTrajectory(uuid));
        ArrayList<View> counted = new ArrayList<>();
        // After deletion no tab title may still show a count of one.
        tracks.findViewById(R.id.tab_host).findViewsWithText(counted, "(1)", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(counted.isEmpty());
    }

    @Test
    public void uploadListDownloadAndDeleteCloudTracks() {
        String id = newAccount("pw");
        seedTrack(id);
        TracksActivity tracks = openTracks(openMain(id, "pw"));
        // a second upload of the same track is counted as already there
        for (String done : new String[]{"成功1条;已存在0条", "成功0条;已存在1条"}) {
            click(tracks, R.id.tv_manage);
            tapRow(tracks, 0);
            click(tracks, R.id.btn_sync);
            waitUntil(() -> toast().contains(done));
        }
        assertEquals(1, server.tracks().stream().filter(t -> t.user.equals(id)).count());
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);
        click(tracks, R.id.btn_record_delete);
        assertTrue(db().getTrajectoriesByUser(id).isEmpty());

        // Tab 1 lists the account's tracks held on the server, which must show the single uploaded
        // one.
        tab(tracks, 1);
        waitUntil(() -> rows(tracks) == 1);
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);
        click(tracks, R.id.btn_sync);
        assertEquals("数据同步结束,成功1条;已存在0条;失败0条", toast());
        // Downloading restores the geometry byte for byte.
        assertEquals(LINE, db().getTrajectoriesByUser(id).get(0).getGeomJson());
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);
        click(tracks, R.id.btn_record_delete);
        // Deleting from that tab removes the track from the server.
        waitUntil(() -> toast().startsWith("数据删除结束,成功1条"));
        assertTrue(server.tracks().stream().noneMatch(t -> t.user.equals(id)));
    }

    @Test
    public void shareATrackAndImportItOnAnotherAccount() throws Exception {
        String a = newAccount("pw");
        seedTrack(a);
        seedTrack(a);
        MainActivity2 mainA = openMain(a, "pw");
        // 600 ms of main-looper time lets the map's delayed start-up work finish before the track
        // list opens.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        TracksActivity tracks = openTracks(mainA);
        click(tracks, R.id.tv_manage);
        tapRow(tracks, 0);
        tapRow(tracks, 1);
        click(tracks, R.id.btn_share);
        // With two rows ticked, sharing is refused, since only one track can be shared at a time.
        assertEquals("请选择一条轨迹分享！", toast());
        // Tapping row 0 again unticks it, leaving one track selected.
        tapRow(tracks, 0);
        click(tracks, R.id.btn_share);
        String code = clip();
        assertTrue(code.startsWith("type:1"));
        assertNotNull(tracks.getFragmentManager().findFragmentByTag("share_track_dialog"));

        String bId = newAccount("pw");
        MainActivity2 b = importShare(code, bId);
        // Both sides are reparsed so that spacing differences in the stored JSON do not matter.
        assertEquals(new JSONObject(LINE).toString(), new JSONObject(db().getTrajectoriesByUser(bId).get(0).getGeomJson()).toString());
        // The import started the map screen; next skips any other intents before it.
        bringBack(b, next(b, MainActivity2.class));
        assertAt(30.5, 114.4, centre(b));
    }
}
