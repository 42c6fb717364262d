/*
 * Exercises sample records: photo records from camera shots and a gallery pick, point records at
 * the map centre, formation choice, plant identification, local drafts, and submitted records on
 * the server with paging. Gallery is a content provider under the authority "media" that maps a
 * URI's last path segment to an index in its file list. pick adds a JPEG with EXIF GPS there and
 * returns its URI, while shoot writes the photo where the camera intent asks. describe chains
 * these into a filled-in form, and point builds a point form. Tests then commit, save or edit, and
 * check the server's records and request log, the local DAO and the map. Before each test, setup
 * grants permissions, registers the provider and clears FileProvider's static cache.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.ExifInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.example.cugxy.vegetationresearch2.AppTest;
import com.example.cugxy.vegetationresearch2.MapCamera;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.activity.maplayer.TracksTest;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import app.base.core.lib.data.db.DatabaseManager;
import app.data.db.CoordConverter;
import standin.StandInServer;

/** Record a sample with photos, a map point, identify a plant, manage drafts and submitted records. */
@Config(shadows = MapCamera.class)
public class RecordsTest extends AppTest {

    /** The gallery app: answers the picked image's file path as MediaStore does. */
    public static class Gallery extends ContentProvider {
        /**
         * Static and never cleared, so it grows across tests; a file's position in the list is the
         * number used in its URI.
         */
        static final List<String> files = new ArrayList<>();
        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"_data"});
            // A one-row cursor with a single "_data" column holding the file path. parseInt throws
            // on a non-numeric segment, and get throws for an index never added.
            c.addRow(new Object[]{files.get(Integer.parseInt(u.getLastPathSegment()))});
            return c;
        }
        /**
         * Only query and getType carry data; insert, delete and update are no-ops.
         */
        @Override public String getType(Uri u) { return "image/jpeg"; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    @Before
    public void setUpDevice() {
        // Granting these up front means runtime permission checks pass without starting permission
        // screens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION);
        // The authority must be "media" to match the URIs that pick hands back.
        Robolectric.buildContentProvider(Gallery.class).create("media");
        // FileProvider caches the first test's storage root
        ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
    }

    /** The camera app: writes a photo where the caller asked, and returns OK. */
    static void shoot(Activity a) throws Exception {
        click(a, R.id.record_camera);
        Intent cam = shadowOf(a).getNextStartedActivity();
        Uri out = cam.getParcelableExtra(MediaStore.EXTRA_OUTPUT); // content://<pkg>.fileprovider/external/...
        // "/external/" is 10 characters, so substring(10) leaves the path relative to external
        // storage, where the photo is written.
        jpeg(new File(Environment.getExternalStorageDirectory(), out.getPath().substring(10)));
        // The result carries no data: the photo is already where the caller asked.
        shadowOf(a).receiveResult(cam, Activity.RESULT_OK, null);
        idle();
    }

    /** Picks a photo from the gallery, one taken at 30°36′N 114°18′E. */
    static void pick(Activity a) throws Exception {
        // The file name uses the list size, so each picked file gets a new name.
        File f = new File(app().getExternalFilesDir(null), "gallery" + Gallery.files.size() + ".jpg");
        jpeg(f);
        ExifInterface exif = new ExifInterface(f.getPath());
        // EXIF rationals as degrees, minutes, seconds: 30/1,36/1,0/1 is 30 + 36/60 = 30.6, and
        // 114/1,18/1,0/1 is 114.3.
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, "30/1,36/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, "N");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, "114/1,18/1,0/1");
        exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, "E");
        exif.saveAttributes();
        Gallery.files.add(f.getPath());
        click(a, R.id.record_imageview);
        Intent pick = shadowOf(a).getNextStartedActivity();
        // The index is size − 1, the file just added.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/" + (Gallery.files.size() - 1))));
        idle();
    }

    static List<StandInServer.Rec> records(String user) {
        return server.records().stream().filter(r -> r.user.equals(user)).collect(Collectors.toList());
    }

    static int hits(String request) {
        // Counts exact matches in the server's request log, such as "GET /record-full-tumb-imgs".
        return Collections.frequency(server.requests(), request);
    }

    /** Logged in on the map, with the formation list from the server. */
    MainActivity2 main(String id) {
        MainActivity2 main = openMain(id, "pw");
        // Waits until formation.txt has content, since chooseFormation's suggestions depend on it.
        waitUntil(() -> new File(app().getFilesDir(), "formation.txt").length() > 0);
        return main;
    }

    /** Map → User → My records. */
    static CommitRecordActivity2 myRecords(MainActivity2 main) {
        click(main, R.id.btn_user);
        Activity user = follow(main);
        click(user, R.id.layout_my_record);
        return follow(user);
    }

    /** Types into the formation box and picks a suggestion. */
    static void chooseFormation(Activity a, String typed, String wanted) {
        AutoCompleteTextView f = a.findViewById(R.id.edit_desc);
        // Setting the text starts filtering; idling lets the filtered suggestions arrive before
        // they are read.
        f.setText(typed);
        idle();
        int i = 0;
        while (!f.getAdapter().getItem(i).equals(wanted)) i++;
        f.setListSelection(i);
        // Choosing from the suggestions matters, because a typed formation name is refused on
        // commit.
        f.performCompletion();
        idle();
    }

    /** Map → camera, before the map's first fix: two photos shot, one picked, then the description filled in. */
    static RecordDescActivity describe(MainActivity2 main) throws Exception {
        // Clearing the last fix leaves the form's position to come from the picked photo.
        MainActivity2.lastKnownLocation = null;
        click(main, R.id.btn_camera);
        RecordActivity rec = follow(main);
        shoot(rec);
        shoot(rec);
        click(rec, R.id.btn_toolbar_commit);
        // With only the two shots the commit is refused with local_no_picture and no screen
        // starts; after the pick there are three photos.
        assertTrue(ShadowToast.showedToast(rec.getString(R.string.local_no_picture)));
        assertNull(shadowOf(rec).getNextStartedActivity());
        pick(rec);
        click(rec, R.id.btn_toolbar_commit);
        confirm(R.id.dialogSure); // "photos have no GPS, go on?"
        RecordDescActivity desc = follow(rec);
        // 30.6 is the picked photo's 30°36′ north.
        assertEquals(30.6, Double.parseDouble(text(desc, R.id.edit_lat)), 1e-6); // the picked photo's GPS
        chooseFormation(desc, "马尾", "马尾松林");
        type(desc, R.id.other_desc, "马尾松+杜鹃");
        // Overwritten with 30.52, 114.39, the point later tests expect on the server and on the
        // map.
        type(desc, R.id.edit_lat, "30.52");
        type(desc, R.id.edit_lng, "114.39");
        return desc;
    }

    @Test
    public void recordWithPhotosUploadsAndRaisesScore() throws Exception {
        String id = newAccount("pw");
        RecordDescActivity desc = describe(main(id));
        // the map picker opens on the form's point: OK without moving keeps it
        click(desc, R.id.button_map_gps);
        MapGPSActivity picker = follow(desc);
        click(picker, R.id.btn_sure_gps);
        // The picker's result is passed back as a device would deliver it.
        shadowOf(desc).receiveResult(picker.getIntent(), Activity.RESULT_OK, shadowOf(picker).getResultIntent());
        // shown in degrees, minutes and seconds the point stays where it is: 30.5213° is 30°31'16.68"
        type(desc, R.id.edit_lat, "30.5213");
        // 30.5213° is 30°31.278′, that is 30°31'16.68". The server value checked below proves the
        // switch to degrees, minutes and seconds loses nothing.
        click(desc, R.id.checkBox_dms);
        click(desc, R.id.btn_toolbar_commit);
        confirm(R.id.dialogSure); // on mobile data
        waitUntil(() -> ShadowToast.showedToast("上传成功"));
        StandInServer.Rec r = records(id).get(0);
        assertTrue(r.committed);
        // Three images: the two shots plus the picked photo.
        assertEquals(3, r.images.size());
        assertEquals(30.5213, r.lat, 1e-6);
        assertEquals(114.39, r.lng, 1e-6);
        assertTrue(r.reviewResult.contains("马尾松林"));
        assertEquals("马尾松+杜鹃", r.description);
        // A new account has only this record, so its total score must equal this record's score.
        assertEquals(r.score, server.user(id).scores);
        // the photos carry no EXIF date: the record is timed now
        assertEquals(System.currentTimeMillis() / 1000, r.imgTime, 60);
    }

    @Test
    public void unreachableServerKeepsRecordAsDraft() throws Exception {
        String id = newAccount("pw");
        RecordDescActivity desc = describe(main(id));
        // The finally block restores the server URL property, so later tests reach the server even
        // if a wait here fails.
        serverDown();
        try {
            click(desc, R.id.btn_toolbar_commit);
            confirm(R.id.dialogSure);
            waitUntil(() -> ShadowToast.showedToast(desc.getString(R.string.common_net_err)));
        } finally {
            System.setProperty(StandInServer.PROPERTY, server.url());
        }
        // After the failed upload the form can still be saved as a draft: one draft, with its
        // third photo on disk and nothing on the server.
        click(desc, R.id.btn_save);
        List<LocalRecord> drafts = DatabaseManager.getInstance().getDaoSession().getLocalRecordDao().loadAll();
        assertEquals(1, drafts.size());
        assertEquals("马尾松林", drafts.get(0).getMDesc());
        assertTrue(new File(drafts.get(0).getImagePath3()).exists());
        assertTrue(records(id).isEmpty());
    }

    @Test
    public void identifiesPlantFromDetailPhoto() throws Exception {
        RecordDescActivity desc = describe(main(newAccount("pw")));
        // The note is cleared so that any text appearing proves identification filled it in.
        type(desc, R.id.other_desc, "");
        click(desc, R.id.button_hbl);
        waitUntil(() -> !text(desc, R.id.other_desc).isEmpty());
        assertTrue(ShadowToast.showedToast(desc.getString(R.string.identify_success)));
    }

    /** Map → point mode → next: the description screen of a point at the map centre. */
    static RecordDescActivity point(MainActivity2 main) {
        // The point record takes the map centre, so the map is panned first.
        pan(main, new LatLng(30.5, 114.4));
        click(main, R.id.btn_point);
        click(main, R.id.ok_btn);
        return follow(main);
    }

    @Test
    public void mapPointUploadsWithoutPhotos() {
        String id = newAccount("pw");
        RecordDescActivity desc = point(main(id));
        click(desc, R.id.btn_toolbar_commit);
        // Committing with no formation is refused with the local_recoder_des toast.
        assertTrue(ShadowToast.showedToast(desc.getString(R.string.local_recoder_des)));
        type(desc, R.id.edit_desc, "松林");
        click(desc, R.id.btn_toolbar_commit);
        // A typed formation that was not picked from the suggestions is refused, and nothing is
        // uploaded.
        assertTrue(ShadowToast.showedToast("请选择正确的群系名称！不要手动输入!"));
        assertTrue(records(id).isEmpty());
        chooseFormation(desc, "草甸", "草甸");
        // with no network it offers to save locally; a wrong latitude is refused there and the form stays
        ShadowConnectivityManager network = shadowOf(app().getSystemService(ConnectivityManager.class));
        NetworkInfo connected = app().getSystemService(ConnectivityManager.class).getActiveNetworkInfo();
        // With no active network the commit offers to save locally instead.
        network.setActiveNetworkInfo(null);
        String lat = text(desc, R.id.edit_lat);
        // 95 is outside −90..90, so saving is refused and the form stays open.
        type(desc, R.id.edit_lat, "95");
        click(desc, R.id.btn_toolbar_commit);
        confirm(R.id.dialogSure);
        assertFalse(desc.isFinishing());
        type(desc, R.id.edit_lat, lat);
        // Restoring the original latitude and the network lets the commit upload and close the
        // form.
        network.setActiveNetworkInfo(connected);
        click(desc, R.id.btn_toolbar_commit);
        waitUntil(desc::isFinishing);
        StandInServer.Rec r = records(id).get(0);
        assertTrue(r.committed);
        // A point record has no images.
        assertEquals(0, r.imgCount);
        assertTrue(r.reviewResult.contains("草甸"));
    }

    static int row(ListView list, String formation) {
        // No bound: throws if no row has that formation; returns the first match.
        for (int i = 0; ; i++) if (((LocalRecord) list.getAdapter().getItem(i)).getMDesc().equals(formation)) return i;
    }

    /**
     * MainActivity2 is single-task: a start from another screen reaches the running map as a new intent. The map
     * centres on the stored WGS-84 point in its own GCJ-02.
     */
    static void showOnMap(Activity from, MainActivity2 main, double lat, double lng) {
        Intent show = shadowOf(from).getNextStartedActivity();
        // Unlike TracksTest.next, this takes the very next started intent, which must be the map.
        assertEquals(MainActivity2.class.getName(), show.getComponent().getClassName());
        bringBack(main, show);
        // The stored point is WGS-84, so it is converted before comparing with the camera.
        LatLng want = CoordConverter.wgs84ToGcj02(new LatLng(lat, lng));
        LatLng at = TracksTest.centre(main);
        assertEquals(want.latitude, at.latitude, 1e-5);
        assertEquals(want.longitude, at.longitude, 1e-5);
    }

    @Test
    public void localDraftsAreEditedDeletedUploadedAndShown() throws Exception {
        String id = newAccount("pw");
        MainActivity2 main = main(id);
        RecordDescActivity p = point(main);
        chooseFormation(p, "草甸", "草甸");
        click(p, R.id.btn_save);
        click(describe(main), R.id.btn_save);
        click(main, R.id.btn_user);
        Activity user = follow(main);
        click(user, R.id.layout_commit);
        LocalRecordActivity local = follow(user);
        ListView list = local.findViewById(R.id.list_view);
        // Two drafts: the point with 草甸 and the photo record with 马尾松林. Rows are found by
        // formation because their order is not asserted.
        assertEquals(2, list.getAdapter().getCount());
        // show on map
        LocalRecord draft = (LocalRecord) list.getAdapter().getItem(row(list, "草甸"));
        shadowOf(list).performItemClick(row(list, "草甸"));
        showOnMap(local, main, draft.getMgpsLat(), draft.getMgpsLng());
        // the marker outlives the map's rebuild on resume: the SDK's overlay layer still holds it
        Map<?, Marker> shown = ReflectionHelpers.getField(main, "markersByUuid");
        assertEquals(1, shown.size());
        Marker marker = shown.values().iterator().next();
        Object layer = ((WeakReference<?>) ReflectionHelpers.getField(marker, "glOverlayLayerRef")).get();
        // The marker's weakly held overlay layer must still list the marker's id in its "h" map.
        assertTrue(((Map<?, ?>) ReflectionHelpers.getField(layer, "h")).containsKey(marker.getId()));
        // edit
        click(local, R.id.btn_toolbar_edit);
        shadowOf(list).performItemClick(row(list, "草甸"));
        click(local, R.id.tv_edit);
        RecordDescActivity edit = follow(local);
        type(edit, R.id.other_desc, "羊草");
        click(edit, R.id.btn_save);
        LocalRecordDao dao = DatabaseManager.getInstance().getDaoSession().getLocalRecordDao();
        // The edit saves the new note onto the same draft, found by its unchanged formation.
        assertEquals("羊草", dao.queryBuilder().where(LocalRecordDao.Properties.MDesc.eq("草甸")).unique().getMOther());
        // upload the photo draft
        shadowOf(list).performItemClick(row(list, "草甸"));
        shadowOf(list).performItemClick(row(list, "马尾松林"));
        click(local, R.id.tv_commit);
        waitUntil(() -> list.getAdapter().getCount() == 1);
        assertTrue(ShadowToast.showedToast("上传成功条数：1"));
        StandInServer.Rec r = records(id).get(0);
        assertTrue(r.committed);
        assertEquals(3, r.images.size());
        // delete the point draft
        click(local, R.id.btn_toolbar_edit);
        shadowOf(list).performItemClick(0);
        click(local, R.id.tv_delete);
        // Deleting needs the confirmation dialog's positive button; afterwards both the list and
        // the DAO are empty.
        confirm(R.id.positive);
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(0, dao.count());
    }

    @Test
    public void submittedRecordsArePreviewedShownEditedAndDeleted() throws Exception {
        String id = newAccount("pw");
        MainActivity2 main = main(id);
        RecordDescActivity p = point(main);
        chooseFormation(p, "草甸", "草甸");
        click(p, R.id.btn_toolbar_commit);
        waitUntil(p::isFinishing);
        RecordDescActivity d = describe(main);
        click(d, R.id.btn_toolbar_commit);
        confirm(R.id.dialogSure);
        // Waits until both the point and the photo record are committed on the server.
        waitUntil(() -> records(id).stream().filter(r -> r.committed).count() == 2);
        CommitRecordActivity2 mine = myRecords(main);
        RecyclerView rv = mine.findViewById(R.id.rvRecord);
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        // newest first: photo record, point
        rv.getLayoutManager().findViewByPosition(0).findViewById(R.id.commit_record_img_view).performClick();
        ArrayList<View> indicator = new ArrayList<>();
        // The preview dialog opens on the first of the photo record's three images, shown as
        // "1/3".
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(indicator, "1/3", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, indicator.size());
        ShadowDialog.getLatestDialog().dismiss();
        // show on map: the map asks for the record's photos
        int thumbs = hits("GET /record-full-tumb-imgs");
        rv.getLayoutManager().findViewByPosition(0).performClick();
        showOnMap(mine, main, 30.52, 114.39);
        waitUntil(() -> hits("GET /record-full-tumb-imgs") > thumbs);
        // edit
        click(mine, R.id.tv_manage);
        // both ticked, then the point unticked: the photo record, still ticked, is edited
        for (int row : new int[]{0, 1, 1}) {
            rv.getLayoutManager().findViewByPosition(row).performClick();
            idle();
        }
        click(mine, R.id.btn_modify);
        RecordDescActivity edit = follow(mine);
        type(edit, R.id.other_desc, "樟");
        click(edit, R.id.btn_toolbar_commit);
        waitUntil(edit::isFinishing);
        // Index 1 is the photo record, committed after the point.
        assertEquals("樟", records(id).get(1).description);
        // Passing the editor's result back makes the list reload; the loading view hides when the
        // reload is done.
        shadowOf(mine).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        waitUntil(() -> mine.findViewById(R.id.arc_loading).getVisibility() == View.GONE);
        // delete the point
        rv.getLayoutManager().findViewByPosition(1).performClick();
        click(mine, R.id.btn_record_delete);
        confirm(R.id.positive);
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        // Only the photo record, with its three images, is left on the server.
        assertEquals(1, records(id).size());
        assertEquals(3, records(id).get(0).images.size());
    }

    @Test
    public void myRecordsLoadTheNextPageAndRefreshByPull() {
        String id = newAccount("pw");
        // Twelve records on the server: more than the first page of ten.
        for (int i = 0; i < 12; i++) server.addRecord(id, 30.5, 114.4, 0);
        MainActivity2 main = main(id);
        CommitRecordActivity2 mine = myRecords(main);
        RecyclerView rv = mine.findViewById(R.id.rvRecord);
        View layout = mine.findViewById(R.id.refreshLayout);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
        rv.scrollToPosition(9);
        idle();
        // Dragging up at the last row loads the next page, bringing the list to all twelve.
        drag(layout, -400);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        waitUntil(() -> rv.getAdapter().getItemCount() == 12);
        rv.scrollToPosition(0);
        idle();
        // Dragging down at the top refreshes the list back to the first page of ten.
        drag(layout, 400);
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitUntil(() -> rv.getAdapter().getItemCount() == 10);
    }
}
