/*
 * Shows the records saved locally in the greenDAO database for the current user or for "nologin",
 * and lets the user select, delete, edit, locate on a map and upload them. Selection mode is not a
 * flag: it is read from whether top_view is visible, and the select-all label text holds the
 * select-all state. An upload runs in up to three asynchronous steps per record: submitRecord
 * returns uuid and img_uuid, the record's images are uploaded, and commitImageRecord finishes the
 * record and deletes the local row. successCount, failCount and totalCount are shared by every
 * callback of one batch. updateProgress turns them into the dialog's percentage and calls
 * onUploadFinished once their sum reaches totalCount, which reloads the list from the database.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data.db.CoordConverter;
import app.data.db.HttpClientUtil;
import app.data.db.NetworkUtil;
import app.data.db.PrefsStore;
import app.data.db.StringUtils;
import app.data.db.TimeFormat;
import app.data.db.ToastUtil;
import app.ui.adapter.LocalRecordAdapter;

import app.base.core.lib.data.db.DatabaseManager;
import app.logging.core.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.LocalRecordDao;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.dialog.DialogListeners;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONException;
import org.json.JSONObject;

public class LocalRecordActivity extends BaseActivity {

    private final String logTag = LocalRecordActivity.class.getSimpleName();
    private List<LocalRecord> records = new ArrayList<>();
    private ProgressDialog progressDialog = null;
    private String userId = "";
    /**
     * Batch counters, reset in commitRecords before any request starts; updateProgress compares
     * successCount plus failCount with totalCount to decide when the batch is over.
     */
    private int successCount = 0;
    private int failCount = 0;
    private int totalCount = 0;
    /**
     * Only the first-step submit requests are tagged with this value here, so cancelUploads can
     * stop those requests but not the image or final-commit requests.
     */
    private int requestTag = 0;
    /**
     * Overwritten by each record submitted in commitFirstRecord; it is only read inside that
     * method.
     */
    private String imgTime;
    private PrefsStore prefs = null;
    /**
     * One handler instance serves the first-step response of every record in a batch, so its
     * callbacks can arrive in any order.
     */
    private JsonHttpResponseHandler httpHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            failCount++;
            updateProgress();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Log.d(logTag, "mHttpFirstHandler onSuccess : " + response.toString());
                // A status of -1 or 0 counts the record as failed; 1 moves it on to the image or
                // final step.
                int status = response.getInt("status");
                if (status == -1 || status == 0) {
                    failCount++;
                    updateProgress();
                } else if (status == 1) {
                    // 获取uuid
                    JSONObject data_obj = response.getJSONObject("data");
                    String uuid = data_obj.getString("uuid");
                    String img_uuid = data_obj.getString("img_uuid");
                    // The local record is looked up by the uuid the server returned, so that value
                    // must be the local record's key; if no row matches, the list is empty and the
                    // record goes straight to the final commit.
                    ArrayList<String> uploadImgs = loadImagePaths(uuid);
                    if(uploadImgs ==null || uploadImgs.size()==0){
                        commitThirdRecord(img_uuid, uuid);
                    }else{
                        commitSecondImages(uuid, img_uuid, uploadImgs);
                    }
                }
            } catch (JSONException e) {
                // A response without the expected status or data fields counts as one failure, so
                // the batch can still reach totalCount.
                failCount++;
                updateProgress();
                e.printStackTrace();
            }
        }
    };

    @BindView(R.id.btn_toolbar_back)
    public Button mBtnBack;
    @BindView(R.id.btn_toolbar_commit_all)
    public Button mBtnCommitAll;
    @BindView(R.id.btn_toolbar_edit)
    public Button mBtnEdit;
    @BindView(R.id.list_view)
    public ListView mListView;
    @BindView(R.id.select_all)
    public TextView select_all;
    @BindView(R.id.tv_cancel)
    public TextView tv_cancel;
    @BindView(R.id.tv_commit)
    public TextView tv_commit;
    @BindView(R.id.tv_delete)
    public TextView tv_delete;
    @BindView(R.id.top_view)
    public RelativeLayout top_view;
    @BindView(R.id.bottom_view)
    public RelativeLayout bottom_view;
    @BindView(R.id.tv_edit)
    TextView tvEdit;
    private LocalRecordAdapter adapter;

    /**
     * 提交记录信息
     */
    private void commitFirstRecord(LocalRecord record) {
        // Builds the first-step request from the stored record and sends it through the shared
        // httpHandler.
        String imgUuid = record.getMImgUuid();
        String description = record.getMDesc();
        String otherDescription = record.getMOther();
        // The description is sent wrapped as a JSON object under "formation", not as plain text.
        JSONObject descObj = new JSONObject();
        try {
            descObj.put("formation", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        int vegetation_type = record.getMVegeType();
        int review_state = record.getMReviewState();
        double latitude = record.getMgpsLat();
        double longitude = record.getMgpsLng();

        // A record with no stored image time is sent with the current time as text, so it still
        // goes through the date parsing below.
        if (record.getMStrImgTime() == null || record.getMStrImgTime().length() == 0) {
            imgTime = TimeFormat.currentTimeText();
        } else {
            imgTime = record.getMStrImgTime();
        }
        Log.d(logTag, "commitFirst: " + imgTime);
        // The text is parsed with the device's default time zone and sent as whole seconds since
        // the epoch (milliseconds divided by 1000); unparseable text sends 0.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long reducedImageDate = 0;
        try {
            Date dt_local = format.parse(imgTime);
            reducedImageDate = dt_local.getTime() / 1000;
        } catch (ParseException e) {
            reducedImageDate = 0;
            e.printStackTrace();
        }

        String gpsInfo = record.getMGpsInfo();

        // The image count is worked out with the same rules loadImagePaths later uses to pick the
        // files.
        int imgs = countImages(record);
        // Tagging the request with requestTag is what lets the dialog's cancel button reach it.
        ServerApi.submitRecord(this, imgUuid, descObj.toString(), otherDescription, vegetation_type,
                review_state, latitude, longitude, 0.0, reducedImageDate, gpsInfo, imgs, httpHandler).setTag(requestTag);

    }

    /**
     * Final step of one record: a status of 1 adds one success and deletes the local row by uuid;
     * any other status adds one failure. Either way updateProgress runs, so this record counts
     * toward the total once.
     */
    private void commitThirdRecord(String img_uuid, final String uuid) {
        ServerApi.commitImageRecord(MyApplication.getInstance(), img_uuid, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Log.e(logTag, "onFailure: commitThirdRecord");
                failCount++;
                updateProgress();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);
                try {
                    Log.i(logTag, "commitThirdRecord onSuccess : " + response.toString());
                    int status = response.getInt("status");
                    // The message is read and discarded; if the field is missing, the
                    // JSONException branch counts the record as failed even when the status was 1.
                    response.getString("msg");
                    if (status == 1) {
                        // 上传成功 删除本地记录
                        successCount++;
                        deleteRecord(uuid);
                    } else {
                        failCount++;
                    }
                    updateProgress();
                } catch (JSONException e) {
                    failCount++;
                    updateProgress();
                    e.printStackTrace();
                }
            }
        });
    }

    private void commitSecondImages(String uuid, String img_uuid, ArrayList<String> images) {
        final String strUuid = uuid;
        final String strImgUuid = img_uuid;
        Log.d(logTag, "commitSecondImages: " + strUuid + "," + strImgUuid);
        // Single-element arrays act as mutable counters that the anonymous handlers can change;
        // they belong to this record only and are shared by all of its image uploads.
        final int[] ok_count = {0};
        final int[] fail_count = {0};
        final int total_count = images.size();
        // All of the record's uploads start at once without waiting for each other, so their
        // responses can arrive in any order.
        for (String imgPath : images) {
            ServerApi.uploadImage(MyApplication.getInstance(), strImgUuid, imgPath, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    super.onSuccess(statusCode, headers, response);
                    try {
                        Log.d(logTag, "commitSecondImages onSuccess : " + response.toString());
                        int status = response.getInt("status");
                        if (status == 0 || status == -1) {
                            // An image failure closes the dialog and sends no final commit; the
                            // record's first image failure counts it once in failCount.
                            if (fail_count[0]++ == 0) {
                                failCount++;
                                updateProgress();
                            }
                            String msg = response.getString("msg");
                            ToastUtil.showShortToast(LocalRecordActivity.this,"图片上传出错："+msg);
                            progressDialog.dismiss();
                        } else if (status == 1) {
                            ok_count[0]++;
                            // Only the upload that brings ok_count to the total triggers the final
                            // commit. For example, with 3 images the third success calls
                            // commitThirdRecord; if any image fails, ok_count never reaches 3 and
                            // no final commit is sent.
                            if (ok_count[0] == total_count) {
                                commitThirdRecord(strImgUuid, strUuid);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed image response is handled like a reported failure: only the
                        // record's first failure adds to failCount.
                        if (fail_count[0]++ == 0) {
                            failCount++;
                            updateProgress();
                        }
                        Log.e(logTag, "commitSecondImages: JSONException:" + e.toString() );
                        ToastUtil.showShortToast(LocalRecordActivity.this,"图片上传出错"+e.toString());
                        progressDialog.dismiss();
                    }
                }

                @Override
                public void onProgress(long bytesWritten, long totalSize) {
                    super.onProgress(bytesWritten, totalSize);
                    if (progressDialog != null) {
                        int progress = progressDialog.getProgress();
                        progress += (int) (bytesWritten * (100 / totalSize / totalCount));
                        progressDialog.setProgress(progress);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                    super.onFailure(statusCode, headers, throwable, errorResponse);
                    // A transport failure goes through the same first-failure-only rule, so a
                    // record with several failed images adds one to failCount.
                    if (fail_count[0]++ == 0) {
                        failCount++;
                        updateProgress();
                    }
                    Log.e(logTag, "onFailure: commitSecondImages" );
                    ToastUtil.showShortToast(LocalRecordActivity.this,"图片上传服务出错");
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * Not-logged-in users get the login prompt and nothing is sent; a network type of 0 aborts
     * with a toast before the counters are touched.
     */
    private void commitRecords(List<LocalRecord> records) {
        if (prefs.get("LOGIN_TYPE").equals(LoginType.LT_NoLogin.toString())) {
            loginTips();
        } else {
            if (NetworkUtil.getNetworkType(MyApplication.getInstance()) == 0) {
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.no_network_cannot_upload));
                return;
            }
            // The counters are reset before any request starts, so callbacks from this batch count
            // from zero.
            successCount = 0;
            failCount = 0;
            totalCount = records.size();
            //若一条数据都没有则不进入显示进度的框
            if (totalCount > 0) {
                showProgressDialog();
                // Every record's first request is sent in this loop without waiting; the results
                // come back only through the handlers.
                for (int i = 0; i < records.size(); i++) {
                    LocalRecord record = records.get(i);
                    commitFirstRecord(record);
                }
            } else {
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.local_recoder_try));
            }
        }
    }

    /**
     * Counts the three fixed image slots plus each entry of the semicolon-separated extra list.
     * For example, with paths 1 and 3 set and extras "a;b", the count is 4. Because split drops
     * trailing empty entries, "a;" counts as 1.
     */
    private int countImages(LocalRecord record) {
        int count = 0;
        if (StringUtils.isNotEmpty(record.getImagePath1())) {
            count++;
        }
        if (StringUtils.isNotEmpty(record.getImagePath2())) {
            count++;
        }
        if (StringUtils.isNotEmpty(record.getImagePath3())) {
            count++;
        }
        String morePaths = record.getImagePathMore();
        if (StringUtils.isNotEmpty(morePaths)) {
            String[] arr = morePaths.split(";");
            count += arr.length;
        }
        return count;
    }

    private void deleteRecord(String uuid) {
        // Loads the row by primary key and deletes it only if it still exists, so a repeated or
        // unknown uuid does nothing.
        LocalRecord record = DatabaseManager.getInstance().getDaoSession().load(LocalRecord.class, uuid);
        if (record != null) {
            DatabaseManager.getInstance().getDaoSession().delete(record);
        }
    }

    /**
     * Collects paths in slot order (1, 2, 3, then the extras). It follows the same rules as
     * countImages, so for an unchanged stored record the list length matches the count sent in the
     * first step. A missing record gives an empty list, never null.
     */
    private ArrayList<String> loadImagePaths(String uuid) {
        LocalRecord record = DatabaseManager.getInstance().getDaoSession().load(LocalRecord.class, uuid);
        ArrayList<String> paths = new ArrayList<>();
        if (record != null) {
            if (StringUtils.isNotEmpty(record.getImagePath1())) {
                paths.add(record.getImagePath1());
            }
            if (StringUtils.isNotEmpty(record.getImagePath2())) {
                paths.add(record.getImagePath2());
            }
            if (StringUtils.isNotEmpty(record.getImagePath3())) {
                paths.add(record.getImagePath3());
            }
            String morePaths = record.getImagePathMore();
            if (StringUtils.isNotEmpty(morePaths)) {
                String[] arr = morePaths.split(";");
                if (arr != null) {
                    for (String path : arr) {
                        paths.add(path);
                    }
                }
            }
        }
        return paths;
    }

    private void openEditActivity(LocalRecord record) {
        // Request code 1001 is the one onActivityResult checks before reloading the list.
        Intent intent = new Intent(this, RecordDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", record.getMgpsLat());
        bundle.putDouble("longitude", record.getMgpsLng());
        bundle.putString("description", record.getMDesc());
        bundle.putString("otherdesc", record.getMOther());
        bundle.putString("img_uuid", record.getMImgUuid());
        // The three fixed image slots and the extra list are passed under the keys full, single,
        // max_ratio and photos.
        bundle.putString("full", record.getImagePath1());
        bundle.putString("single", record.getImagePath2());
        bundle.putString("max_ratio", record.getImagePath3());
        bundle.putString("photos", record.getImagePathMore());
        bundle.putString("activity_from", "LocalRecordActivity");
        bundle.putBoolean("ispoint", record.getIsPoint());
        bundle.putInt("vegetation_type", -1);
        bundle.putInt("review_state", 1);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * A tap toggles the item's check in selection mode (top_view visible) and opens the map
     * otherwise.
     */
    private void onItemTap(int position) {
        // click item
        if (top_view.getVisibility() == View.VISIBLE) {
            toggleItemChecked(position);
        } else {
            // show on map
            showRecordOnMap(position);
        }
    }

    /**
     * The current label text decides the direction: if it reads select-all, every record is
     * checked and the bottom bar shown; otherwise every record is unchecked and the bar hidden.
     */
    private void toggleSelectAll() {
        // click change checked state of all
        boolean isAll = false;
        if (select_all.getText().toString().equals(getString(R.string.local_select_all))) {
            isAll = true;
            select_all.setText(getString(R.string.local_cancle_all));
            bottom_view.setVisibility(View.VISIBLE);
        } else {
            select_all.setText(getString(R.string.local_select_all));
            bottom_view.setVisibility(View.GONE);
        }

        for (int i = 0; i < records.size(); i++) {
            records.get(i).setChecked(isAll);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * A long press enters selection mode only from normal mode, and the pressed item starts
     * checked; in selection mode a long press does nothing here.
     */
    private void enterEditMode(int position) {
        // enter edit mode
        if (top_view.getVisibility() == View.GONE) {
            top_view.setVisibility(View.VISIBLE);
            bottom_view.setVisibility(View.VISIBLE);
            toggleItemChecked(position);
        }
    }

    private void exitEditMode() {
        //取消
        top_view.setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        select_all.setText(getString(R.string.local_select_all));
        //全部不选中
        for (int i = 0; i < records.size(); i++) {
            records.get(i).setChecked(false);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * After flipping one item, the label and bar are recomputed from all records. For example,
     * with 3 records and 2 checked, the label offers select-all and the bar stays visible; with 0
     * checked, the bar is hidden.
     */
    private void toggleItemChecked(int position) {
        records.get(position).setChecked(!records.get(position).getChecked());
        adapter.notifyDataSetChanged();
        //查看是否所有记录均已选中，如是则将全选下方的选中按钮
        boolean isSelectAll = true;
        boolean hasSelect = false;
        for (LocalRecord record : records) {
            if (record.getChecked()) {
                hasSelect = true;
            } else {
                isSelectAll = false;
            }
        }
        select_all.setText(getString(isSelectAll ? R.string.local_cancle_all : R.string.local_select_all));
        bottom_view.setVisibility(hasSelect ? View.VISIBLE : View.GONE);
    }

    private void cancelUploads(){
        // Cancels the requests tagged with requestTag, with interruption allowed for requests
        // already running.
        HttpClientUtil.cancelRequests(Integer.valueOf(requestTag), true);
    }
    private void showRecordOnMap(int position) {

        // The record is packed into JSON and sent to the main screen with the tag "show_location".
        LocalRecord record = records.get(position);
        Log.i(logTag, "showLocalRecord: " + record.getImagePath1());
        Intent intent = new Intent(this, MainActivity2.class);
        JSONObject json = new JSONObject();
        try {
            json.put("imgUuid",record.getMImgUuid());
            json.put("description", record.getMDesc());
            json.put("other_description", record.getMOther());
            // Drafts are stored in WGS-84; the map takes GCJ-02.
            LatLng point = CoordConverter.wgs84ToGcj02(new LatLng(record.getMgpsLat(), record.getMgpsLng()));
            json.put("latitude", point.latitude);
            json.put("longitude", point.longitude);
        } catch (Exception e) {
            e.printStackTrace();
        }
        intent.putExtra("json",json.toString());
        intent.putExtra("tag","show_location");
        startActivity(intent);
    }

    private void commitAll() {
        // The batch works on a copy, so it does not depend on records, which reloadRecords clears
        // and refills.
        List<LocalRecord> list = new ArrayList<>();
        for (LocalRecord record : records){
            list.add(record);
        }
        commitRecords(list);
    }

    // 更新进度
    private void updateProgress() {
        // Progress is the share of finished records. For example, 4 records with 1 success and 2
        // failures give 3 * 100 / 4 = 75. totalCount is above 0 here because requests start only
        // when the batch is not empty.
        progressDialog.setProgress((failCount + successCount) * 100 / totalCount);
        if ((successCount + failCount) >= totalCount) {
            onUploadFinished();
        }
    }

    private void initView() {
        adapter = new LocalRecordAdapter(this, records);
        mListView.setAdapter(adapter);
        // Returning true consumes the long press, so the item click listener does not also fire
        // for it.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                enterEditMode(position);
                return true;
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onItemTap(position);
            }
        });
    }

    /**
     * Each checked record is deleted from the database, the screen leaves selection mode, and the
     * list is rebuilt from the database instead of being edited in memory.
     */
    private void deleteCheckedRecords() {
        for (LocalRecord record : records) {
            if (record.getChecked()) {
                DatabaseManager.getInstance().getDaoSession().delete(record);
            }
        }
        top_view.setVisibility(View.GONE);
        bottom_view.setVisibility(View.GONE);
        select_all.setText(getString(R.string.local_select_all));
        reloadRecords();
    }

    private void reloadRecords() {
        // The same list instance is cleared and refilled because the adapter was built on it;
        // replacing the list would leave the adapter showing the old one.
        records.clear();
        QueryBuilder<LocalRecord> qb = DatabaseManager.getInstance().getDaoSession().getLocalRecordDao().queryBuilder();
        // Rows saved while logged out (user id "nologin") are shown to every user; if no user is
        // set, userId stays "" and matches only rows stored with an empty id.
        qb.whereOr(LocalRecordDao.Properties.MUserId.eq(userId),
                LocalRecordDao.Properties.MUserId.eq("nologin"));

        List<LocalRecord> list = qb.build().list();
        records.addAll(list);
        Logger.withTag(logTag).log((Object) new Gson().toJson(list));
        adapter.notifyDataSetChanged();
    }

    private void showProgressDialog() {
        // The dialog is built once and reused by later batches.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setTitle(getResources().getString(R.string.commit));
            progressDialog.setMessage(getResources().getString(R.string.committing));
            // The dialog cannot be dismissed by touch or the back key; the negative button, which
            // calls cancelUploads, is the only way the user can close it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            progressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    cancelUploads();
                }
            });
            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.show();
    }

    private void onUploadFinished() {
        // The list is reloaded before the message is shown, so rows deleted after a successful
        // final commit disappear from it.
        reloadRecords();
        progressDialog.dismiss();
        // Any success, even alongside failures, shows the success count and leaves selection mode;
        // only a batch with no success shows the failure message.
        if (successCount > 0) {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.local_count_suc_upload) + successCount);
            exitEditMode();

        } else {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.local_upload_fail));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("hz","onActivityResult");
        // Only a successful return from the edit screen started with code 1001 triggers a reload.
        if (1001 == requestCode && RESULT_OK == resultCode) {
            reloadRecords();
        }
    }

    @OnClick({R.id.btn_toolbar_edit, R.id.btn_toolbar_commit_all, R.id.select_all, R.id.tv_edit,
            R.id.btn_toolbar_back, R.id.tv_cancel, R.id.tv_commit, R.id.tv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_toolbar_edit:
                // The toolbar edit button only shows the bars; unlike a long press, it checks no
                // item.
                if (top_view.getVisibility() == View.GONE) {
                    top_view.setVisibility(View.VISIBLE);
                    bottom_view.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.tv_edit:
                List<LocalRecord> temp = new ArrayList<>();
                for (LocalRecord record : records) {
                    if (record.getChecked()) {
                        temp.add(record);
                    }
                }
                // Editing needs exactly one checked record; zero or several show a toast and stop.
                if (temp.size() != 1) {
                    ToastUtil.showShortToast(this, getString(R.string.please_select_a_data_to_edit));
                    return;
                }
                //打开一条轨迹记录
                LocalRecord rc = temp.get(0);
                openEditActivity(rc);
                break;
            case R.id.btn_toolbar_commit_all:
                commitAll();
                break;
            case R.id.select_all:
                toggleSelectAll();
                break;
            case R.id.tv_cancel:
                exitEditMode();
                break;
            case R.id.tv_commit:
                // Only checked records are uploaded; an empty selection reaches commitRecords and
                // ends with its empty-list toast.
                List<LocalRecord> tempList = new ArrayList<>();
                for (LocalRecord record : records) {
                    if (record.getChecked()) {
                        tempList.add(record);
                    }
                }
                commitRecords(tempList);
                break;
            case R.id.tv_delete:
                // The listener below refers to dialog, so this local must stay effectively final.
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitleText(getString(R.string.dialog_hint))
                        .setPositiveText(getString(R.string.sure))
                        .setNegativeText(getString(R.string.cancel))
                        .setShowNoRemind(false)
                        .setListener(new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void onNegative() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onNoRemindChanged(boolean checked) {
                                DialogListeners.noOpCheckedChange(this, checked);
                            }

                            @Override
                            public void onPositive() {
                                // Deletion happens only on confirm; it removes every checked
                                // record.
                                deleteCheckedRecords();
                                dialog.dismiss();
                            }
                        })
                        .setMessageText(getString(R.string.conform_delete))
                        .show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up records added or changed while this screen was
        // hidden.
        reloadRecords();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_record);
        // Binding must follow setContentView, because it looks the views up in the layout just
        // set.
        ButterKnife.bind(this);

        prefs = new PrefsStore(MyApplication.getInstance());

        MyApplication myApplication = (MyApplication)getApplication();
        // Without a current user, userId keeps its empty default, which reloadRecords then uses in
        // its query.
        if(myApplication.getCurrentUser()!=null){
            userId = myApplication.getCurrentUser().getmUserId();
        }
        initView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves selection mode first and closes the screen only from normal mode.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (top_view.getVisibility() == View.VISIBLE) {
                exitEditMode();
            } else {
                finish();
            }
        }
        // True is returned for every key, so no key press reaches the default handling.
        return true;
    }

}
