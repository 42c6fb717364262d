/*
 * Lets a user fill in, edit and send a vegetation field record: a formation name, a free-text
 * species description, a position and altitude, three fixed photo slots and extra photos. initData
 * reads the record from the launching Intent, either a new capture or a server record under
 * review. initView wires up the coordinate fields and the search dropdowns. onActivityResult feeds
 * camera, album and map results back into the slot paths and the shared imageInfos list that the
 * grid adapter shows. Sending is a chain of asynchronous requests: submit the form, upload each
 * image one at a time from its handler callback, then close the record, with imgUuid, uploadIndex
 * and the coordinates kept in fields between callbacks. When the network or server fails, the
 * record can be stored in the local database under recordUuid instead.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.logging.core.Logger;
import app.vegetation.research.core.listener.OnRecordImageListener;
import app.base.core.lib.data.db.DatabaseManager;
import app.vegetation.research.core.module.ui.adapter.OnMenuItemSelectedListener;
import app.data.db.FormationRepository;
import app.data.db.ImageUtil;
import app.data.db.LocationHelper;
import app.data.db.MathUtils;
import app.data.db.NetworkUtil;
import app.data.db.PrefsStore;
import app.data.db.ScoredItem;
import app.data.db.StringUtils;
import app.data.db.TimeFormat;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MapGPSActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.LoginType;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.base.SimpleTextWatcher;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.EditSpinner;
import com.example.cugxy.vegetationresearch2.widget.MyEditSpinner;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.bottomsheet.BottomSheetMenu;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.xuexiang.xui.widget.progress.loading.MiniLoadingView;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is handed to RecordImageAdapter as its listeners, and onDelete receives photo
 * removals from the grid; the same instance is also given to UploadRecordProgressDialog.
 */
public class RecordDescActivity extends BaseActivity implements OnRecordImageListener, RecordImageAdapter.ImageDeleteListener {
    @BindView(R.id.btn_toolbar_back)
    public Button mBtnToolBarBack;
    @BindView(R.id.btn_toolbar_commit)
    public Button mBtnToolBarCommit;
    @BindView(R.id.btn_save)
    public Button mBtnSave;
    @BindView(R.id.tv_altitude)
    TextView tvAltitude;
    @BindView(R.id.checkBox_dms)
    public CheckBox mCheckBoxDMS;
    @BindView(R.id.button_map_gps)
    public ImageButton mButtonMapGps;
    @BindView(R.id.record_desc_image_container)
    public RelativeLayout imageContainer;
    @BindView(R.id.button_hbl)
    ImageButton buttonHbl;
    @BindView(R.id.lv_recognize)
    MiniLoadingView lvRecognize;
    @BindView(R.id.edit_desc)
    EditSpinner editDesc;
    @BindView(R.id.other_desc)
    MyEditSpinner editOtherDesc;
    @BindView(R.id.dms_container1)
    public LinearLayout jingweiContainer1;
    @BindView(R.id.dms_container2)
    public LinearLayout jingweiContainer2;
    @BindView(R.id.edit_lat)
    public EditText mTxtLat;
    @BindView(R.id.edit_lng)
    public EditText mTxtLng;
    @BindView(R.id.edit_lat_d)
    public EditText mTxtLatD;
    @BindView(R.id.edit_lat_m)
    public EditText mTxtLatM;
    @BindView(R.id.edit_lat_s)
    public EditText mTxtLatS;
    @BindView(R.id.lat_split_1)
    public TextView mLatSplit1;
    @BindView(R.id.lat_split_2)
    public TextView mLatSplit2;
    @BindView(R.id.lat_split_3)
    public TextView mLatSplit3;
    @BindView(R.id.edit_lng_d)
    public EditText mTxtLngD;
    @BindView(R.id.edit_lng_m)
    public EditText mTxtLngM;
    @BindView(R.id.edit_lng_s)
    public EditText mTxtLngS;
    @BindView(R.id.lng_split_1)
    public TextView mLngSplit1;
    @BindView(R.id.lng_split_2)
    public TextView mLngSplit2;
    @BindView(R.id.lng_split_3)
    public TextView mLngSplit3;
    private final String TAG = RecordDescActivity.class.getSimpleName();
    /**
     * Formation names from the user's own groups, filled by groupInfoHandler and listed ahead of
     * the search matches in the editDesc dropdown; it is only ever appended to.
     */
    private List<String> groupNames = new ArrayList<>();
    /**
     * In-memory history of descriptions, newest first, each followed by the separator, e.g.
     * "b#a#". It is loaded from preferences only by showHistoryMenu, and saveOtherDescHistory
     * builds on this copy and writes it back.
     */
    private String otherDescHistory = "";
    /**
     * Entries last split from the stored history for the popup; when the stored history is empty
     * they keep their previous value, null at first.
     */
    private String[] historyItems = null;
    private String historySeparator = "#";
    /**
     * With the one-character separator and a limit of 5, the stored history holds at most five
     * entries.
     */
    private int maxHistorySize = 5;
    /**
     * uploadedCount and failedCount are reset by commitFirstStep and counted by
     * secondImageHandler, one per image response.
     */
    private int uploadedCount = 0;
    private int failedCount = 0;
    /**
     * Position in imageInfos of the image being sent; reset to 0 by commitFirstStep and advanced
     * by secondImageHandler after each response, whatever its outcome.
     */
    private int uploadIndex;
    /**
     * Sent with the first commit and stored in saved local records.
     */
    private int vegetationType = -1;
    /**
     * When 1, checkAndCommit skips the network-type prompt and getRecordTime takes the current
     * time instead of a photo's EXIF date.
     */
    private int reviewState = 0;
    private String hblImagePath;
    private MyApplication app;
    /**
     * Points granted by the first commit response and added to the current user's total.
     */
    private int score;
    private GridView gridView;
    /**
     * True once recognition has filled editOtherDesc; while set, typing in that field starts no
     * name search, until the field is emptied.
     */
    private boolean identified;
    private CommitRecord2 commitRecord;
    /**
     * Server key returned by the first commit step; each image upload and the closing request are
     * sent under it, so they must not start before the first step has succeeded.
     */
    private String imgUuid;
    /**
     * Latitude and longitude start outside the valid ranges (within 90 and 180 either way), so
     * every range check treats the position as unknown until initData, initGps, the map or the
     * text fields supply real values.
     */
    private double latitude = 128;
    private double longitude = 256;
    /**
     * Filled by altitudeHandler or taken from a record under review; sent by updateRecord and
     * commitFirstStep.
     */
    private double altitude = 0;
    /**
     * Shared by both dropdown fields: picking a suggestion sets it, and the next posted search,
     * which comes from the text change caused by the pick, is skipped.
     */
    private boolean skipNextSearch = false;
    /**
     * Backing list of the grid adapter. It is cleared and refilled in place, never replaced, so
     * the adapter keeps seeing it. Layout: three fixed slots with pathIndex 1 to 3, one entry per
     * extra photo, then an add button while fewer than nine extras exist.
     */
    private List<RecordImageInfo> imageInfos = new ArrayList<>();
    private List<String> extraPhotoPaths = new ArrayList<>();
    /**
     * Paths of the three fixed slots; null means the slot is empty, and such entries are skipped
     * by uploads, counts and GPS lookups.
     */
    private String panoramaPath = null;
    private String speciesPath = null;
    private String speciesDetailsPath = null;
    /**
     * Key of the local database row: saveLocal reuses it so repeated saves replace the same row,
     * and thirdCommitHandler deletes that row after a successful upload.
     */
    private String recordUuid = null;
    /**
     * Name of the screen that opened this one; it chooses the exit prompt, what happens after a
     * save or upload, and whether commit updates an existing record.
     */
    private String activityFrom = "";
    private RecordImageAdapter imageAdapter;
    private FormationRepository plantNameSearcher = FormationRepository.getInstance(MyApplication.getAppContext());
    /**
     * Created on first use by showUploadDialog and reused for later attempts.
     */
    private UploadRecordProgressDialog progressDialog = null;
    /**
     * Point records need a formation name from the search data and hide the photo grid and
     * recognition button.
     */
    private boolean isPoint = false;
    private PrefsStore prefHelper = null;
    /**
     * Target file of the current camera capture, set when the output URI is built and read back in
     * onActivityResult.
     */
    private String currentImagePath = null;
    /**
     * Set by onCancelCommit; image callbacks and commitNextImage check it so the upload chain
     * stops once the user cancels.
     */
    private boolean cancelCommit = false;

    /**
     * 调用HBL获取结果
     */
    private JsonHttpResponseHandler hblHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        /**
         * 返回码为200时调用，返回结果为JSONObject
         */
        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            // An exception while applying the result is only printed; handleRecognizeResult hides
            // the loading view itself in its finally block.
            super.onSuccess(statusCode, headers, response);
            Log.i(TAG, "hbl onSuccess: " + response.toString());
            try {
                handleRecognizeResult(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * 返回码不为200时调用，描述网络错误
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // Both failure overloads hide the loading view here, because handleRecognizeResult,
            // which otherwise hides it, is never reached.
            lvRecognize.setVisibility(View.INVISIBLE);
            Log.d(TAG, "onFailure: " + statusCode);
            ToastUtil.showShortToast(MyApplication.getAppContext(), "请求超时");
        }

        /**
         * 返回码不为200时调用，描述网络错误
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            lvRecognize.setVisibility(View.INVISIBLE);
            Log.d(TAG, "onFailure: " + statusCode);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }
    };

    private JsonHttpResponseHandler modifyHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            // Runs when the update request starts; the label is put back only on failure or
            // refusal, since success closes the screen.
            mBtnToolBarCommit.setText(getString(R.string.committing_short));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.i(TAG, "onSuccess: " + response.toString());

            try {
                // Status 1 accepts the edit, 0 and -1 refuse it, and any other value leaves the
                // screen as it is.
                int status = response.getInt("status");
                String msg = response.getString("msg");

                switch (status) {
                    case 1: {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.modify_suc));

                        // Result code 5 returns the edited formation to the caller, read from
                        // editDesc at the time the reply arrives.
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("description", editDesc.getText().toString().trim());
                        intent.putExtras(bundle);
                        setResult(5, intent);
                        RecordDescActivity.this.finish();
                        break;

                    }
                    case 0:
                    case -1: {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), "该数据不能修改");
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                    }
                    break;
                    default: {
                    }
                    break;
                }
            } catch (JSONException e) {
                // A reply without a status or msg field is treated like a refusal: the button is
                // reset so the user can try again.
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);

                e.printStackTrace();
            }
        }
    };
    private JsonHttpResponseHandler groupInfoHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            Log.d(TAG, "mGetGroupInfoHandler onStart ");
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(TAG, "mGetGroupInfoHandler onFailure : " + cancelCommit);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mGetGroupInfoHandler onSuccess: " + response);

            try {
                // status, msg and data are all read before the switch, so a reply missing any of
                // them, or whose data is not an array, adds nothing.
                int status = response.getInt("status");
                String msg = response.getString("msg");
                JSONArray array = response.getJSONArray("data");
                Log.d(TAG, "mGetGroupInfoHandler onSuccess status : " + status);
                switch (status) {
                    case 1: {
                        // Names are appended without clearing, so every successful reply adds its
                        // names to the list.
                        for (int i = 0; i < array.length(); i++) {
                            groupNames.add(array.getString(i));
                        }
                        break;

                    }
                    case -1:
                    case 0: {

                        ToastUtil.showShortToast(RecordDescActivity.this, msg);
                        break;
                    }

                    default:
                        break;
                }

            } catch (JSONException e) {


                e.printStackTrace();
            }
        }
    };

    private JsonHttpResponseHandler altitudeHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            Log.d(TAG, "mGetAltHandler onStart ");
            // A dash stands for an unknown altitude until a valid reply replaces it.
            tvAltitude.setText("-");

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(TAG, "mGetAltHandler onFailure : " + cancelCommit);
            tvAltitude.setText("-");

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            // This failure overload leaves the dash that onStart put in place.
            super.onFailure(statusCode, headers, responseString, throwable);

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mGetAltHandler onSuccess  : " + response);

            try {
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // data is read as a double before the status is checked, so a reply without a
                // numeric data field changes nothing and the dash stays.
                double altitude = response.getDouble("data");
                Log.d(TAG, "mGetAltHandler onSuccess status : " + status);

                switch (status) {
                    case 1: {
                        // Stored in the field so that later updates and commits send it; the
                        // display is rounded to one decimal by MathUtils.roundTo.
                        RecordDescActivity.this.altitude = altitude;
                        tvAltitude.setText(Double.toString(MathUtils.roundTo(RecordDescActivity.this.altitude, 1)) + "m");
                        break;

                    }
                    case -1:
                    case 0: {

                        ToastUtil.showShortToast(RecordDescActivity.this, msg);
                        break;
                    }

                    default:
                        break;
                }

            } catch (JSONException e) {


                e.printStackTrace();
            }
        }
    };

    private JsonHttpResponseHandler firstCommitHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
            Log.d(TAG, "mHttpFirstHandler onStart");
            // Marks the commit as in progress; every failure path below restores the label and
            // enables the button again.
            mBtnToolBarCommit.setText(getString(R.string.committing_short));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            // The empty message makes uiHandler dismiss the upload dialog that commitFirstStep
            // opened.
            uiHandler.sendEmptyMessage(0);
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            Log.d(TAG, "mHttpFirstHandler onFailure：" + statusCode + "：" + responseString);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            uiHandler.sendEmptyMessage(0);
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mHttpFirstHandler onSuccess");
            Logger.forTag(TAG).logFormat("mHttpFirstHandler onSuccess" + response.toString());

            try {
                int status = response.getInt("status");
                String message = response.getString("msg");
                Log.d(TAG, "mHttpFirstHandler onSuccess status : " + status);
                switch (status) {
                    case 1: {
                        // imgUuid from this reply keys every following upload, so it must be
                        // stored before commitNextImage runs.
                        JSONObject data = response.getJSONObject("data");
                        score = data.getInt("score");
                        imgUuid = data.getString("img_uuid");
                        Log.d(TAG, "mHttpFirstHandler imgUuid : " + imgUuid);
                        User user = app.getCurrentUser();
                        if (user != null) {
                            // The granted score is added to the cached user; with no current user
                            // it is dropped.
                            user.setmScores(user.getmScores() + score);
                        }

                        // After initData, imageInfos always holds the three fixed slots, so the
                        // image chain is entered here, and commitNextImage moves on to the closing
                        // step by itself when no entry has a path.
                        if (imageInfos != null && imageInfos.size() != 0) {
                            commitNextImage();
                        } else {
                            commitThirdStep();
                        }
                    }
                    break;
                    case 0:
                    case -1: {
                        // A refusal shows the server's message and re-enables commit so the form
                        // can be corrected and sent again.
                        ToastUtil.showShortToast(MyApplication.getAppContext(), message);
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                        break;
                    }
                    default:
                        break;
                }
            } catch (JSONException e) {
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);
                e.printStackTrace();
            }
        }
    };

    private JsonHttpResponseHandler secondImageHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();

            Log.d(TAG, "mPostSecondImageHandler onStart ");

        }

        @Override
        public void onProgress(long bytesWritten, long totalSize) {
            super.onProgress(bytesWritten, totalSize);

            if (progressDialog != null) {
                // Percentage of the current image sent, e.g. 300 of 1200 bytes gives 25.
                progressDialog.setProgress((int) (bytesWritten * 100 / totalSize));
            }
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            Log.d(TAG, "mPostSecondImageHandler onFailure cancelCommit : " + cancelCommit);

            // After a cancel, a reply to a request already in flight is ignored and the chain is
            // not continued.
            if (cancelCommit) {

                return;
            }

            // A failed upload counts as failed and the chain goes on with the next image instead
            // of stopping.
            failedCount++;
            uploadIndex++;

            commitNextImage();

        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mPostSecondImageHandler onSuccess cancelCommit : " + cancelCommit);
            Logger.forTag(TAG).logFormat("mPostSecondImageHandler onSuccess:" + response.toString());

            if (cancelCommit) {

                return;
            }

            try {
                int status = response.getInt("status");
                String message = response.getString("msg");
                Log.d(TAG, "mPostSecondImageHandler onSuccess status : " + status);

                switch (status) {
                    case 1: {
                        // Status 1 counts the image as uploaded; 0, -1 and unreadable replies
                        // count as failed, other statuses count as neither.
                        uploadedCount++;
                    }
                    break;
                    case 0:
                    case -1: {
                        failedCount++;
                    }
                    break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                failedCount++;
                e.printStackTrace();
            }

            // Advancing before the next call moves the chain past this entry whatever its status,
            // so one bad image does not hold up the rest.
            uploadIndex++;
            commitNextImage();
        }
    };

    private JsonHttpResponseHandler thirdCommitHandler = new JsonHttpResponseHandler() {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
            mBtnToolBarCommit.setText(getString(R.string.commit));
            setCommitEnabled(true);
            // After a failed closing request the user is offered a local save before the screen
            // closes.
            showSaveDialog();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            Log.d(TAG, "mCommitThirdRecordHandler onSuccess ");
            Logger.forTag(TAG).log("mCommitThirdRecordHandler onSuccess:" + response.toString());

            try {
                int status = response.getInt("status");
                String message = response.getString("msg");
                Log.d(TAG, "mCommitThirdRecordHandler onSuccess : " + response.toString());
                switch (status) {
                    case 1: {
                        // A successful upload removes the local copy stored under recordUuid, if
                        // there is one, so it does not appear as unsent.
                        LocalRecord localRecord = DatabaseManager.getInstance().getDaoSession().load(LocalRecord.class, recordUuid);
                        if (localRecord != null) {
                            DatabaseManager.getInstance().getDaoSession().delete(localRecord);
                        }
                        // Dismisses the upload dialog and resets the button before
                        // finishWithDialog may close the screen.
                        uiHandler.sendEmptyMessage(0);

                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.upload_success));
                        finishWithDialog();
                    }
                    break;
                    case 0:
                    case -1: {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), message);
                        mBtnToolBarCommit.setText(getString(R.string.commit));
                        setCommitEnabled(true);
                        showSaveDialog();
                    }
                    break;
                    default:
                        break;
                }
            } catch (JSONException e) {
                // A closing reply that cannot be read is handled like a network failure, including
                // the offer to save locally.
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);

                e.printStackTrace();
                Log.d(TAG, "mCommitThirdRecordHandler onSuccess : " + e.getMessage());
                showSaveDialog();
            }
        }
    };
    private TextWatcher latWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                // Parses the whole field on each change. An unparseable text, such as an empty
                // field or a lone "-", keeps the previous latitude and shows the hint. An
                // out-of-range value is stored anyway, and checkGps later blocks commit and save.
                latitude = Double.valueOf(s.toString());
                if (latitude > 90 || latitude < -90) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
            }
        }
    };
    private TextWatcher lngWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                // Same rule as for latitude, with longitude allowed within 180 either way.
                longitude = Double.valueOf(s.toString());
                if (longitude > 180 || longitude < -180) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
            }
        }
    };
    private TextWatcher latDmsWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                // Runs for changes in any of the three latitude parts; an empty part counts as 0,
                // e.g. degrees "30", minutes empty and seconds "15" pass the list 30, 0, 15 to
                // LocationHelper.dmsListToDegrees.
                String d = mTxtLatD.getText().toString();
                Double latD = d != null && !d.isEmpty() ? Double.valueOf(d) : 0;

                String m = mTxtLatM.getText().toString();
                Double latM = m != null && !m.isEmpty() ? Double.valueOf(m) : 0;

                String sVal = mTxtLatS.getText().toString();
                Double latS = sVal != null && !sVal.isEmpty() ? Double.valueOf(sVal) : 0;

                ArrayList<Double> dmsList = new ArrayList<>();
                dmsList.add(latD);
                dmsList.add(latM);
                dmsList.add(latS);

                // A part that is not a number throws before this line, so latitude keeps its
                // previous value and the hint is shown.
                latitude = LocationHelper.dmsListToDegrees(dmsList);
                if (latitude > 90 || latitude < -90) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
            }
        }
    };
    private TextWatcher lngDmsWatcher = new SimpleTextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            super.onTextChanged(s, start, before, count);

            try {
                // Mirrors latDmsWatcher for the three longitude parts; the local names keep the
                // latitude wording but hold longitude values.
                String d = mTxtLngD.getText().toString();
                Double latD = d != null && !d.isEmpty() ? Double.valueOf(d) : 0;

                String m = mTxtLngM.getText().toString();
                Double latM = m != null && !m.isEmpty() ? Double.valueOf(m) : 0;

                String sVal = mTxtLngS.getText().toString();
                Double latS = sVal != null && !sVal.isEmpty() ? Double.valueOf(sVal) : 0;

                ArrayList<Double> dmsList = new ArrayList<>();
                dmsList.add(latD);
                dmsList.add(latM);
                dmsList.add(latS);

                longitude = LocationHelper.dmsListToDegrees(dmsList);
                if (longitude > 180 || longitude < -180) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
                }
            } catch (Exception e) {
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_input_right_lat));
            }
        }
    };

    /**
     * Runs on the main thread, because the no-argument Handler binds to the looper of the thread
     * that constructs the activity.
     */
    private Handler uiHandler;

    {
        uiHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Every message, whatever its what value, dismisses the upload dialog and resets
                // the commit button. Messages are only sent after showUploadDialog has created the
                // dialog.
                progressDialog.dismiss();
                mBtnToolBarCommit.setText(getString(R.string.commit));
                setCommitEnabled(true);
            }
        };
    }

    /**
     * Main-thread handler that runs the dropdown searches after the text-change callback has
     * returned.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Last grid entry tapped or long-pressed; onActivityResult reads it for the extra-photo
     * requests so the new photo replaces that entry.
     */
    private RecordImageInfo longPressedImage = null;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

            Log.d(TAG, "onItemClick: " + imageInfos.get(i).getImagePath());
            // An entry with a photo opens the viewer; an empty slot or the add button opens the
            // camera and album menu instead.
            if (imageInfos.get(i).getImagePath() != null) {
                Intent intent = new Intent(RecordDescActivity.this, ImageViewerActivity.class);
                Bundle b = new Bundle();
                b.putSerializable("index", i);
                // The whole list goes into the extras as a Serializable along with the tapped
                // index, so RecordImageInfo entries must be serializable.
                b.putSerializable("imgInfos", (Serializable) imageInfos);
                intent.putExtras(b);
                startActivity(intent);

                RecordDescActivity.this.overridePendingTransition(R.anim.activity_zoom_open, 0);

            } else {

                longPressedImage = imageInfos.get(i);
                Log.d("onItemLongClick", new Gson().toJson(imageInfos.get(i)));
                showImageMenu(longPressedImage);
            }
        }
    };
    private AdapterView.OnItemLongClickListener itemLongClickListener = new AdapterView.OnItemLongClickListener() {
        @Override
        public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
            // A long press always opens the menu, even on a slot that holds a photo, which lets
            // the photo be replaced; returning true means no click follows.
            longPressedImage = imageInfos.get(i);
            Log.d("onItemLongClick", new Gson().toJson(imageInfos.get(i)));
            showImageMenu(longPressedImage);
            return true;
        }
    };

    /**
     * Sends an edit of a record already on the server: the formation goes in a small JSON string
     * such as {"formation":"X"}, together with the record id, owner, the untrimmed editOtherDesc
     * text and the current latitude, longitude and altitude fields; modifyHandler handles the
     * reply.
     */
    private void updateRecord() {
        String description = editDesc.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("formation", description);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        Log.i(TAG, "updateRecord: " + jsonObject.toString());
        ServerApi.updateRecord(
                MyApplication.getAppContext(),
                Integer.toString(commitRecord.getRecord_id()),
                commitRecord.getUser_id(),
                editOtherDesc.getText().toString(),
                latitude,
                longitude,
                altitude,
                jsonObject.toString(),
                modifyHandler
        );
    }

    /**
     * Puts the current description at the front of the history. With history "a#b#c#", saving "b"
     * first removes "b#" to give "a#c#", then prefixes it to give "b#a#c#". A text already at the
     * front is not stored again, and an empty text is ignored.
     */
    private void saveOtherDescHistory() {
        try {
            String history = editOtherDesc.getText().toString().trim();
            // A text containing the separator would split into several entries when read back, so
            // it is not stored at all.
            if (history.contains(historySeparator)) return;
            if (!TextUtils.isEmpty(history)) {

                if (otherDescHistory.contains(history)) {
                    if (otherDescHistory.startsWith(history)) return;
                    else
                        otherDescHistory = otherDescHistory.replace(history + historySeparator, "");
                }

                otherDescHistory = history + historySeparator + otherDescHistory;
                if (countOccurrences(otherDescHistory, historySeparator) > maxHistorySize) {
                    // Once there are more than five entries, everything after the second-to-last
                    // separator is cut. For "f#e#d#c#b#a#" the last two separators are at 11 and
                    // 9, so the first 10 characters "f#e#d#c#b#" remain.
                    otherDescHistory = otherDescHistory.substring(0, otherDescHistory.lastIndexOf(historySeparator, otherDescHistory.lastIndexOf(historySeparator) - 1) + 1);
                }

                Log.i(TAG, "writeHistory: " + otherDescHistory);
                prefHelper.put("other_desc_history", otherDescHistory);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With a one-character separator the drop in length equals the number of occurrences, e.g.
     * "a#b#" is 4 long and "ab" is 2, giving 2.
     */
    private int countOccurrences(String str, String reg) {
        return (str.length() - str.replace(reg, "").length());
    }

    /**
     * Turns a gallery pick into a file path by asking the content resolver for the MediaStore DATA
     * column of the returned URI. Any failure, such as no intent data, no cursor or no row, is
     * printed and gives null, and the chosen slot then stays empty.
     */
    private String getPathFromIntent(Intent data) {

        String picturePath = null;
        try {
            Uri selectedImageUri = data.getData();
            String[] filePathColumn = {MediaStore.Images.Media.DATA};

            Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
            cursor.moveToFirst();

            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            picturePath = cursor.getString(columnIndex);
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return picturePath;
    }

    private void startCameraCapture(RecordImageInfo recordImageInfo) {
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photoURI = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? getFileProviderUri() : getMediaFileUri();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d(TAG, "selectFromCamera: " + photoURI);
        }
        intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        int requestCode = -1;

        Log.d(TAG, "btn_camera recordImageInfo.getPathIndex() : " + recordImageInfo.getPathIndex());
        // Slot index 1 to 4 becomes request code 131 to 134, which onActivityResult maps back to
        // the panorama, species, species detail or extra-photo slot.
        switch (recordImageInfo.getPathIndex()) {
            case 1: {

                requestCode = 131;
            }
            break;
            case 2: {

                requestCode = 132;
            }
            break;
            case 3: {

                requestCode = 133;
            }
            break;
            case 4: {

                requestCode = 134;
            }
            break;
            default: {

            }
            break;
        }

        //启动相机
        startActivityForResult(intentCamera, requestCode);
    }

    /**
     * Reads the EXIF orientation tag and turns it into the clockwise angle the picture must be
     * turned by; an empty path or an unreadable file gives 0.
     */
    private int getExifRotation(String path) {

        int orientation = 0;
        if (path == null || path.length() == 0) {

            return orientation;
        }

        try {
            //实例化ExifInterface加载图片文件。

            ExifInterface exif = new ExifInterface(path);

            orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
        } catch (IOException e) {
            e.printStackTrace();

            return orientation;
        }

        // Flipped and transposed orientations fall to the default and give 0, so only pure
        // rotations are corrected.
        switch (orientation) {

            case ExifInterface.ORIENTATION_NORMAL:
                orientation = 0;
                break;
            case ExifInterface.ORIENTATION_ROTATE_90:
                orientation = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                orientation = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                orientation = 270;
                break;

            default:
                orientation = 0;
                break;
        }

        return orientation;
    }

    /**
     * Shows either the decimal fields or the degree-minute-second fields, and copies the current
     * position into the visible set only when both values lie strictly inside their ranges;
     * otherwise the fields keep their text.
     */
    private void setCoordinateMode(Boolean isDMS) {
        if (isDMS) {
            jingweiContainer1.setVisibility(View.INVISIBLE);
            jingweiContainer2.setVisibility(View.VISIBLE);
            if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {
                DecimalFormat df = new DecimalFormat("##0.0000");
                ArrayList<Double> dmsLat = LocationHelper.degreesToDms(latitude);
                // Setting these fields fires the DMS watchers, which work latitude and longitude
                // back out of the parts.
                ArrayList<Double> dmsLng = LocationHelper.degreesToDms(longitude);
                // Degrees and minutes are shown as whole numbers; the seconds field keeps its
                // decimals, so 12.7 seconds shows as 12.7.
                mTxtLngD.setText(String.valueOf(dmsLng.get(0).intValue()));
                mTxtLngM.setText(String.valueOf(dmsLng.get(1).intValue()));
                // Seconds are written last on each axis. The two earlier writes make the watcher
                // compute longitude from a mix of new and old parts, and only after this line does
                // it use all three new ones.
                mTxtLngS.setText(String.valueOf(dmsLng.get(2)));
                mTxtLatD.setText(String.valueOf(dmsLat.get(0).intValue()));
                mTxtLatM.setText(String.valueOf(dmsLat.get(1).intValue()));
                mTxtLatS.setText(String.valueOf(dmsLat.get(2)));
            }

        } else {

            jingweiContainer1.setVisibility(View.VISIBLE);
            jingweiContainer2.setVisibility(View.INVISIBLE);
            if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {
                // Setting the text fires latWatcher and lngWatcher, which parse the same values
                // back into the fields.
                mTxtLat.setText(String.valueOf(latitude));
                mTxtLng.setText(String.valueOf(longitude));
            }
        }
    }

    /**
     * Decodes the whole file, turns the bitmap by angle and writes it back over the same path as a
     * JPEG at quality 100. An angle of 0 returns before decoding, so upright photos are not
     * re-encoded, and a file that cannot be decoded is left untouched.
     */
    private void rotateImage(String path, int angle) {

        if (path == null) return;
        if (angle == 0) return;

        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        Bitmap bmp = BitmapFactory.decodeFile(path);
        if (bmp == null) return;

        // The filter flag smooths the pixels of the turned bitmap.
        bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(), matrix, true);
        if (bmp == null) return;

        //创建新实例
        File imageFile = new File(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {

            // The stream is closed in finally so the file handle is released even when compressing
            // fails.
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes the given position into the photo's EXIF GPS tags. An empty path or a null location
     * writes nothing.
     */
    private void writeGpsExif(String path, Location location) {
        if (path == null || path.length() == 0) {

            return;
        }

        if (location == null) return;
        try {
            //实例化ExifInterface加载图片文件。

            ExifInterface exif = new ExifInterface(path);

            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationHelper.degreesToExifStringCopy(location.getLongitude()));
            // The reference letter comes from the sign alone, so a value of exactly 0 is marked W,
            // and for latitude S.
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, location.getLongitude() > 0 ? "E" : "W");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationHelper.degreesToExifString(location.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, location.getLatitude() > 0 ? "N" : "S");

            // saveAttributes rewrites the file with the new tags; a failure is only printed.
            exif.saveAttributes();

        } catch (IOException e) {
            e.printStackTrace();

            return;
        }
    }

    /**
     * A reply without an "error" key is read as data.payload with is_plant and a list of
     * candidates, and only the first candidate is used. A reply with "error" shows that text
     * instead.
     */
    private void handleRecognizeResult(JSONObject response) {

        try {
            if (!response.has("error")) {
                JSONObject data = response.getJSONObject("data");
                JSONObject payload = data.getJSONObject("payload");
                double isPlant = payload.getDouble("is_plant");
                JSONArray list = payload.getJSONArray("list");
                // An empty list makes get(0) throw a JSONException, which ends in the error toast
                // below.
                JSONObject obj = (JSONObject) list.get(0);

                Logger.forTag(TAG).log(new Gson().toJson(obj));

                String msg;
                if (isPlant > 0) {
                    // identified is set before the text, so the editOtherDesc watcher sees it and
                    // does not open a search for the recognised name.
                    identified = true;
                    editOtherDesc.setText(obj.getString("name"));
                    editOtherDesc.setSelection(editOtherDesc.getText().toString().length());
                    msg = getString(R.string.identify_success);

                } else {
                    msg = getString(R.string.may_not_be_plant);
                }

                ToastUtil.showShortToast(RecordDescActivity.this, msg);
            } else {
                ToastUtil.showShortToast(RecordDescActivity.this, response.getString("error"));
            }
        } catch (JSONException e) {
            ToastUtil.showShortToast(RecordDescActivity.this, "error:" + e.toString());
            e.printStackTrace();
        } catch (Exception e) {
            ToastUtil.showShortToast(RecordDescActivity.this, "error:" + e.toString());
            e.printStackTrace();
        } finally {
            // The loading view is hidden on every outcome, including the error paths.
            lvRecognize.setVisibility(View.INVISIBLE);
        }
    }

    private void setCommitEnabled(boolean enable) {

        // Only enables or disables the button; callers restore its label themselves.
        mBtnToolBarCommit.setEnabled(enable);

    }

    /**
     * Opens the gallery with a request code of 121 to 124 chosen by slot index, matching the album
     * branches in onActivityResult.
     */
    private  void pickFromAlbum(RecordImageInfo recordImageInfo){
        Intent intentPick = new Intent(Intent.ACTION_PICK);
        intentPick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");


        Log.d(TAG, "btn_photo recordImageInfo.getPathIndex() : " + recordImageInfo.getPathIndex());
        int reqCode = -1;
        switch (recordImageInfo.getPathIndex()) {
            case 1:
                reqCode = 121;
                break;
            case 2:
                reqCode = 122;
                break;
            case 3:
                reqCode = 123;
                break;
            case 4:
                reqCode = 124;
                break;
            default:
                break;
        }

        startActivityForResult(intentPick, reqCode);
    }
    /**
     * Broadcasts the file to the media scanner so that the gallery lists it; a missing or empty
     * path is skipped.
     */
    private void scanMediaFile(String filePath) {
        if (filePath == null || filePath.length() == 0) {

            return;
        }

        File file = new File(filePath);
        if (!file.exists()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Item 0 opens the camera and item 1 the album for the given slot; item 2 matches neither
     * check and only closes the sheet. The sheet cannot be dismissed any other way because it is
     * not cancelable.
     */
    private void showImageMenu(RecordImageInfo recordImageInfo) {
        BottomSheetMenu build = new BottomSheetMenu(this);
        build.setMenuType(2);
        build.addMenuItem(0, "拍照", null);
        build.addDivider();
        build.addMenuItem(1, "从相册选择", null);
        build.addDivider();
        build.addMenuItem(2, "取消", null);
        build.setCancelable(false);

        build.setOnMenuItemSelectedListener(new OnMenuItemSelectedListener() {
            @Override
            public void onMenuItemSelected(MenuItem menuItem) {
                Log.d("Item click", "" + menuItem.getTitle() + menuItem.getItemId());
                if (menuItem.getItemId() == 0) {
                    startCameraCapture(recordImageInfo);

                } else if (menuItem.getItemId() == 1) {
                    pickFromAlbum(recordImageInfo);
                }


            }
        });
        build.build().show();
    }

    /**
     * Appends the path and rebuilds the whole list in the same layout as rebuildImageList. With
     * two extras the list has six entries: three fixed slots, two extras and the add button.
     */
    private void addPhoto(String path) {
        extraPhotoPaths.add(path);

        imageInfos.clear();
        RecordImageInfo p = new RecordImageInfo(panoramaPath, getString(R.string.community_panorama), 1);
        RecordImageInfo s = new RecordImageInfo(speciesPath, getString(R.string.dominant_species), 2);
        RecordImageInfo dd = new RecordImageInfo(speciesDetailsPath, getString(R.string.dominant_species_details), 3);
        imageInfos.add(p);
        imageInfos.add(s);
        imageInfos.add(dd);

        for (String extra : extraPhotoPaths) {
            RecordImageInfo common = new RecordImageInfo(extra, "其他优势种", 4);
            common.setCouldDelete(true);
            imageInfos.add(common);
        }

        // The add button is left out once nine extras exist, so no further extra can be added.
        if (extraPhotoPaths.size() < 9) {
            RecordImageInfo fourth = new RecordImageInfo();
            fourth.setAddButton(true);
            fourth.setPathIndex(4);
            imageInfos.add(fourth);
        }
    }

    /**
     * Drops the first extra whose path equals the given one and rebuilds the list the same way as
     * addPhoto.
     */
    private void removePhoto(String path) {
        extraPhotoPaths.remove(path);
        imageInfos.clear();
        RecordImageInfo p = new RecordImageInfo(panoramaPath, getString(R.string.community_panorama), 1);
        RecordImageInfo s = new RecordImageInfo(speciesPath, getString(R.string.dominant_species), 2);
        RecordImageInfo dd = new RecordImageInfo(speciesDetailsPath, getString(R.string.dominant_species_details), 3);
        imageInfos.add(p);
        imageInfos.add(s);
        imageInfos.add(dd);

        for (String extra : extraPhotoPaths) {
            RecordImageInfo common = new RecordImageInfo(extra, "其他优势种", 4);
            common.setCouldDelete(true);
            imageInfos.add(common);
        }

        if (extraPhotoPaths.size() < 9) {
            RecordImageInfo fourth = new RecordImageInfo();
            fourth.setAddButton(true);
            fourth.setPathIndex(4);
            imageInfos.add(fourth);
        }
    }

    private void processNewPhoto(String filePath) {
        // rotateImage re-encodes the JPEG and the original EXIF tags are not carried over, so the
        // date is read before rotating and written back, and EXIF GPS is written afterwards.
        String[] dateTags = {ExifInterface.TAG_DATETIME, ExifInterface.TAG_DATETIME_ORIGINAL};
        // If the file cannot be read here, the dates stay null and nothing is written back for
        // them.
        String[] dates = new String[dateTags.length];
        try {
            ExifInterface before = new ExifInterface(filePath);
            for (int i = 0; i < dateTags.length; i++) {
                dates[i] = before.getAttribute(dateTags[i]);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        rotateImage(filePath, getExifRotation(filePath));
        try {
            ExifInterface after = new ExifInterface(filePath);
            for (int i = 0; i < dateTags.length; i++) {
                if (dates[i] != null) {
                    after.setAttribute(dateTags[i], dates[i]);
                }
            }
            after.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The GPS tags come from LocationHelper's last known location, not from the coordinates
        // shown on this screen.
        writeGpsExif(filePath, LocationHelper.getInstance(MyApplication.getAppContext(), null).getLastLocation());
        // Scanning last lets the gallery index the file in its final state.
        scanMediaFile(filePath);
    }

    /**
     * Checks run in order: a point record needs a known formation name; with no network the record
     * can only be saved locally; records with reviewState 1 are sent at once; otherwise any
     * network type but 1 asks first, and its cancel button saves locally instead.
     */
    private void checkAndCommit() {
        String formationName = editDesc.getText().toString().trim();
        if (isPoint && !plantNameSearcher.containsFormation(formationName)) {
            ToastUtil.showLongToast(getBaseContext(), "请选择正确的群系名称！不要手动输入!");
            return;
        }

        // Network type 0 is the no-network case. Confirming saves locally and leaves through
        // finishWithDialog; cancelling keeps the screen open.
        if (NetworkUtil.getNetworkType(MyApplication.getAppContext()) == 0) {
            //直接保存本地
            new ConfirmDialog(
                    this,
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            if (saveLocal()) {
                                finishWithDialog();
                            }
                        }

                        @Override
                        public void cancel() {

                        }
                    })
                    .setTitleText(getString(R.string.dialog_hint))
                    .setMessageText("当前无网络，是否保存本地？")
                    .setSureText(getString(R.string.save_local))
                    .show();


            return;
        }
        Log.d(TAG, "checkCommitInternet mReviewState : " + reviewState);
        // Records with reviewState 1 skip the network-type prompt below.
        if (reviewState == 1) {
            commitFirstStep();
            return;
        }

        // Any network type other than 0 and 1 asks before sending; cancelling saves locally, and a
        // successful save leaves the screen.
        if (NetworkUtil.getNetworkType(MyApplication.getAppContext()) != 1) {
            new ConfirmDialog(
                    this,
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            commitFirstStep();
                        }

                        @Override
                        public void cancel() {
                            if (saveLocal()) {
                                finishWithDialog();
                            }
                        }
                    })
                    .setTitleText(getString(R.string.dialog_hint))
                    .setMessageText(getString(R.string.check_netwrok))
                    .setCancelText(getString(R.string.save_local))
                    .show();
        } else {
            commitFirstStep();
        }
    }

    /**
     * Accepts latitude from -90 to 90 and longitude from -180 to 180 inclusive, so 90 passes and
     * 90.1 fails, as do the starting values 128 and 256.
     */
    private boolean checkGps() {
        try {
            if (latitude > 90 || latitude < -90 || longitude > 180 || longitude < -180) {
                //非法经纬度,强制需要新的有效值
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.map_lat_err));
                Log.d(TAG, "checkGPS false ");
                return false;
            } else {
                Log.d(TAG, "checkGPS true");
                return true;
            }
        } catch (Exception e) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.map_lat_err));
            return false;
        }
    }

    /**
     * Sends the image at uploadIndex, or closes the record once none remain. Each upload's
     * callback advances uploadIndex and calls back in, so only one upload is in flight. For
     * entries panorama, empty species slot, detail, one extra and add button: send 0, skip 1, send
     * 2, send 3, skip 4, then commitThirdStep.
     */
    private void commitNextImage() {
        Log.d(TAG, "commitImageSecond cancelCommit : " + cancelCommit);
        if (cancelCommit) return;


        int count = countUploadedImages();
        Log.d(TAG, "commitImageSecond count : " + count);

        // uploadIndex walks imageInfos by position; entries with no path, such as empty fixed
        // slots or the add button, are stepped over so every image is reached.
        while (uploadIndex < imageInfos.size() && imageInfos.get(uploadIndex).getImagePath() == null) {
            uploadIndex++;
        }
        if (uploadIndex < imageInfos.size()) {
            String path = imageInfos.get(uploadIndex).getImagePath();
            // The entry at uploadIndex always has a path here, so one image is sent and its
            // handler callback carries the chain on.
            if (path != null) {
                ServerApi.uploadImage(MyApplication.getAppContext(), imgUuid, path, secondImageHandler);
            }
            // The title shows position over list size minus one; with five entries, sending the
            // detail photo at index 2 reads "正在上传(3/4)".
            progressDialog.setTitleText("正在上传" + "(" + (uploadIndex + 1) + "/" + (imageInfos.size() - 1) + ")");
        } else {
            // Reached when no entry from uploadIndex on has a path, including a record with no
            // photos at all.
            commitThirdStep();
        }
    }

    /**
     * 第一次提交表单数据
     */
    private void commitFirstStep() {
        Log.d(TAG, "commitInfoFirst");
        cancelCommit = false;
        uploadIndex = 0;
        uploadedCount = 0;
        failedCount = 0;
        setCommitEnabled(false);

        if (!checkGps()) {
            setCommitEnabled(true);
            return;
        }
        showUploadDialog();
        String desc = editDesc.getText().toString().trim();
        String other_desc = editOtherDesc.getText().toString().trim();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("formation", desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String recordTime = getRecordTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            // recordTime is turned into Unix seconds; if it cannot be parsed, time stays 0.
            if (recordTime != null)
                time = simpleDateFormat.parse(recordTime).getTime() / 1000L;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Counts only entries that have a path, e.g. panorama, detail and one extra give 3.
        int imageCount = countUploadedImages();

        String strLocation = LocationHelper.getInstance(MyApplication.getAppContext(), null).getLocationJson();

        Logger.forTag(TAG).logFormat(latitude + "---经纬度---" + longitude);
        // The empty second argument is sent as it stands; firstCommitHandler continues the chain
        // from the reply.
        ServerApi.submitRecord(
                MyApplication.getAppContext(),
                "",
                jsonObject.toString(),
                other_desc,
                vegetationType,
                reviewState,
                latitude,
                longitude,
                altitude,
                time,
                strLocation,
                imageCount,
                firstCommitHandler
        );
    }

    /**
     * 第三次提交
     */
    private void commitThirdStep() {
        // The closing request is keyed only by imgUuid from the first step; thirdCommitHandler
        // decides between finishing and offering a local save.
        Log.d(TAG, "commitRecordThird");
        ServerApi.commitImageRecord(MyApplication.getAppContext(), imgUuid, thirdCommitHandler);
    }

    /**
     * Asks before leaving with a message chosen by the opening screen. For any other opener it
     * returns without a dialog, and since onBackPressed only calls this method, back then does
     * nothing.
     */
    private void confirmExit() {
        String msg = "";
        if ("LocalRecordActivity".equals(activityFrom))
            msg = "放弃本次修改?";
        else if ("MainActivity2".equals(activityFrom))
            msg = "放弃本次打点记录?";
        else if ("RecordActivity".equals(activityFrom))
            msg = "放弃本次拍照记录?";
        else if ("CommitRecordActivity2".equals(activityFrom))
            msg = "确定退出吗?";
        else
            return;

        // The dialog shown here decides whether the screen closes.
        TwoButtonDialog.showConfirmReturn(this, msg);
    }

    @SuppressLint("DefaultLocale")
    private int countUploadedImages() {
        int imageCount = 0;
        if (imageInfos != null) {
            for (RecordImageInfo imgInfo : imageInfos) {
                if (imgInfo.getImagePath() != null) {
                    imageCount++;
                }
            }
        }
        return imageCount;
    }

    /**
     * With reviewState 1 the current time is used. Otherwise the first image whose EXIF date can
     * be read sets the time, and the current time is the fallback, also when reading throws.
     */
    private String getRecordTime() {
        String recordTime = null;
        try {
            if (reviewState == 1) {
                Date now = new Date(System.currentTimeMillis());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                return formatter.format(now);
            }

            // Fixed-slot paths come first, then every path in imageInfos, which lists the fixed
            // slots again; the loop below stops at the first date found.
            List<String> imagePaths = new ArrayList<>();
            if (panoramaPath != null)
                imagePaths.add(panoramaPath);
            if (speciesPath != null)
                imagePaths.add(speciesPath);
            if (speciesDetailsPath != null)
                imagePaths.add(speciesDetailsPath);

            if (imageInfos != null) {
                for (RecordImageInfo imgInfo : imageInfos) {
                    if (imgInfo.getImagePath() != null) {
                        imagePaths.add(imgInfo.getImagePath());
                    }
                }
            }

            for (String path : imagePaths) {
                if (recordTime == null) {
                    recordTime = ImageUtil.getExifDateTime(path);
                } else {
                    break;
                }
            }
            // With no EXIF date on any image, the current time is used, as when reading fails.
            if (recordTime == null) {
                recordTime = TimeFormat.currentTimeText();
            }
        } catch (Exception e) {
            recordTime = TimeFormat.currentTimeText();
            e.printStackTrace();
        }
        return recordTime;
    }

    /**
     * 获取文件Uri
     *
     * @return Uri
     */
    private Uri getMediaFileUri() {
        Log.d(TAG, "getMediaFileUri");
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "VEGE/");

        //创建保存图片的目录
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                return null;
            }
        }

        String path = mediaStorageDir.getPath();
        //创建媒体文件
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = "IMG_" + timeStamp + "_more.jpg";
        File mediaFile = new File(path, filename);
        currentImagePath = mediaFile.getPath();

        Log.d(TAG, "getMediaFileUri currImagePath : " + currentImagePath);
        return Uri.fromFile(mediaFile);
    }

    /**
     * Only point records are checked: they need a non-empty formation name that the search data
     * contains. Other records pass with any text, including an empty one.
     */
    private boolean checkDescription() {
        Log.i(TAG, "haveDes: ");
        String desc = editDesc.getText().toString().trim();
        if (desc.isEmpty() && isPoint) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_recoder_des));
            Log.d(TAG, "haveDes false");
            return false;
        } else if (isPoint && !plantNameSearcher.containsFormation(desc)) {
            ToastUtil.showLongToast(getBaseContext(), "请选择正确的群系名称！不要手动输入!");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Sets hints and visibility for point or photo records, fills the fields from a locally saved
     * record, and attaches the dropdown search, history menu and focus handlers to both text
     * fields.
     */
    private void bindListeners() {
        // Point records hide the photo grid and the recognition button, so no image can be added
        // on this path.
        if (isPoint) {
            editDesc.setHint(getString(R.string.desc_hint));
            imageContainer.setVisibility(View.INVISIBLE);
            buttonHbl.setVisibility(View.INVISIBLE);


        } else {
            editDesc.setHint(getString(R.string.desc_hint_no_need));
            // The block runs only while the "isUsedHbl" key is missing and then stores it, so it
            // shows once per preference store.
            if (!prefHelper.contains("isUsedHbl")) {
                com.xuexiang.xui.widget.guidview.d_2.g guide = new com.xuexiang.xui.widget.guidview.d_2.g(this);
                guide.a(buttonHbl);
                guide.a(1.5);
                guide.a(getString(R.string.click_to_get_recognition));
                guide.a(Color.GREEN);
                guide.b(0, 17);
                guide.a(64, 0);
                guide.a().d();

                prefHelper.put("isUsedHbl", "1");
            }



        }

        // 之前记录未上传成功的就将之前的内容显示出来
        if (getIntent().hasExtra("local_recoder")) {

            // A record passed as "local_recoder" refills both text fields; its coordinates are
            // restored separately in initGps.
            editDesc.setText(((LocalRecord) (getIntent().getSerializableExtra("local_recoder"))).getMDesc());
            editOtherDesc.setText(((LocalRecord) (getIntent().getSerializableExtra("local_recoder"))).getMOther());

        }

        editDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                // The keyword is read now, while the search runs later from the main-thread queue.
                final String keyword = editDesc.getText().toString();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {

                            //只修改文本内容而不想触发搜索结果的情况在跳过一次搜索
                            if (skipNextSearch) {
                                // Set by an item pick, so the text change caused by choosing a
                                // suggestion does not reopen the dropdown.
                                skipNextSearch = false;
                                return;
                            }


                            // Asks for the top 100 matches and keeps those scoring 50 or more,
                            // after the user's own group names.
                            List<ScoredItem> topResults = plantNameSearcher.matchFormations(keyword, 100);
                            List<String> names = new ArrayList<>();

                            for (int i = 0; i < groupNames.size(); i++) {
                                names.add(groupNames.get(i));

                            }

                            for (ScoredItem item : topResults) {
                                if (item.score >= 50) {
                                    names.add(item.name);
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (RecordDescActivity.this, android.R.layout.simple_dropdown_item_1line, names);
                            editDesc.setAdapter(adapter);

                            editDesc.showDropDown();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
        editDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking a suggestion sets the text, which fires the watcher; the flag makes that
                // one search skip.
                skipNextSearch = true;
                editDesc.dismissDropDown();
            }
        });
        editOtherDesc.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(final Editable editable) {
                super.afterTextChanged(editable);
                String keyword = editOtherDesc.getText().toString();
                // An empty field clears identified; while it is still set, typing starts no
                // search, so a recognised name is not overwritten by suggestions.
                if (keyword.equals("")) {
                    identified = false;
                } else if (identified) {
                    return;
                }

                if (keyword.length() > 0 && keyword.contains("+")) {

                    // Only the text after the last "+" is searched, so several species can be
                    // listed, e.g. "Pinus+Quer" searches "Quer".
                    keyword = keyword.substring(keyword.lastIndexOf("+") + 1);
                }
                Log.d(TAG, "afterTextChanged: 匹配：" + keyword);

                final String finalKeyword = keyword;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {


                            if (skipNextSearch) {
                                skipNextSearch = false;
                                return;
                            }

                            // Same filter as the formation search: top 100 matches scoring 50 or
                            // more, without group names.
                            List<ScoredItem> result = plantNameSearcher.matchFormations(finalKeyword, 100);
                            List<String> names = new ArrayList<>();
                            for (ScoredItem item : result) {
                                if (item.score >= 50) {
                                    names.add(item.name);
                                }
                            }

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>
                                    (RecordDescActivity.this, android.R.layout.simple_dropdown_item_1line, names);
                            editOtherDesc.setAdapter(adapter);
                            editOtherDesc.showDropDown();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

        });
        editOtherDesc.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                skipNextSearch = true;
                editOtherDesc.dismissDropDown();
            }
        });
        editOtherDesc.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                // Gaining focus with an empty field shows the history popup; losing focus saves
                // the current text to the history.
                if (b) {
                    Log.i(TAG, "onFocusChange: getFocus");
                    if (TextUtils.isEmpty(editOtherDesc.getText())) {
                        showHistoryMenu();
                    }
                } else {
                    Log.i(TAG, "onFocusChange: loseFocus");
                    saveOtherDescHistory();

                }
            }
        });
        editOtherDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.i(TAG, "onClick: ");
                // A tap on an empty field also opens the history, as focus may already be on the
                // field.
                if (TextUtils.isEmpty(editOtherDesc.getText())) {
                    showHistoryMenu();
                }
            }
        });
    }

    /**
     * Works out the start position when it is not yet valid, trying in turn a locally saved
     * record, the coordinates already set, the EXIF GPS of the panorama, species and detail
     * photos, and then any image in imageInfos. Each failed EXIF read leaves its values in the
     * fields, so with no hit they hold the last attempt's result.
     */
    private void initGps() {
        // 初始化地址的经纬度
        if (activityFrom.equals("CommitRecordActivity2")) {
            Log.i(TAG, "initGPS: " + new Gson().toJson(commitRecord));
        }
        // Point records keep the coordinates that initData read.
        if (isPoint) {
        } else {

            if (getIntent().hasExtra("local_recoder")) {
                //已保存的
                LocalRecord local = (LocalRecord) (getIntent().getSerializableExtra("local_recoder"));
                latitude = local.getMgpsLat();
                longitude = local.getMgpsLng();
                return;
            }
            // Valid coordinates from the intent or a record under review win over photo EXIF data.
            if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {


                return;
            }

            if (!TextUtils.isEmpty(panoramaPath)) {
                latitude = ImageUtil.getExifLatitude(panoramaPath);
                longitude = ImageUtil.getExifLongitude(panoramaPath);

                if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {


                    return;
                }
            }

            if (!TextUtils.isEmpty(speciesPath)) {
                latitude = ImageUtil.getExifLatitude(speciesPath);
                longitude = ImageUtil.getExifLongitude(speciesPath);
                if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {


                    return;
                }
            }
            if (!TextUtils.isEmpty(speciesDetailsPath)) {
                latitude = ImageUtil.getExifLatitude(speciesDetailsPath);
                longitude = ImageUtil.getExifLongitude(speciesDetailsPath);
                if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {


                    return;
                }
            }

            // This pass revisits the fixed slots and then tries the extra photos.
            if (imageInfos != null) {
                for (int i = 0; i < imageInfos.size(); i++) {
                    String path = imageInfos.get(i).getImagePath();
                    if (path != null) {
                        latitude = ImageUtil.getExifLatitude(path);
                        longitude = ImageUtil.getExifLongitude(path);
                        if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {
                            return;
                        }
                    }
                }
            }
            // 通知用户没有可用gps数据
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_without_lat));
        }
    }

    /**
     * Rebuilds imageInfos from the slot fields and extraPhotoPaths: three fixed slots with
     * pathIndex 1 to 3, the extras with index 4 and deletable, then the add button while fewer
     * than nine extras exist.
     */
    private void rebuildImageList() {
        imageInfos.clear();
        RecordImageInfo p = new RecordImageInfo(panoramaPath, getString(R.string.community_panorama), 1);
        RecordImageInfo s = new RecordImageInfo(speciesPath, getString(R.string.dominant_species), 2);
        RecordImageInfo d = new RecordImageInfo(speciesDetailsPath, getString(R.string.dominant_species_details), 3);
        imageInfos.add(p);
        imageInfos.add(s);
        imageInfos.add(d);

        for (String extra : extraPhotoPaths) {
            RecordImageInfo common = new RecordImageInfo(extra, "其他优势种", 4);
            common.setCouldDelete(true);
            imageInfos.add(common);
        }

        if (extraPhotoPaths.size() < 9) {
            RecordImageInfo fourth = new RecordImageInfo();
            fourth.setAddButton(true);
            fourth.setPathIndex(4);
            imageInfos.add(fourth);
        }
    }

    /**
     * Joins the extras with ";" for storage, e.g. "a.jpg" and "b.jpg" give "a.jpg;b.jpg", and none
     * gives an empty string. initData splits on the same character, so a path must not contain
     * ";".
     */
    private String joinPhotoPaths() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < extraPhotoPaths.size(); i++) {
            s.append(extraPhotoPaths.get(i));
            if (i != extraPhotoPaths.size() - 1) {
                s.append(";");
            }
        }

        return s.toString();
    }

    /**
     * 保存本地
     */
    private boolean saveLocal() {

        setCommitEnabled(false);
        try {
            if (!checkGps()) {
                setCommitEnabled(true);
                return false;
            }
            // An existing recordUuid is reused so saving again replaces that record; otherwise a
            // random UUID starts a new one.
            String uuid = StringUtils.isNotEmpty(recordUuid) ? recordUuid : UUID.randomUUID().toString();

            String recordTime = getRecordTime();
            User appUser = app.getCurrentUser();
            if (appUser == null) {
                Log.e(TAG, "has not user!");
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_save_fail));
                setCommitEnabled(true);
                return false;
            }

            String userUuid = appUser.getmUserId();
            String desc = editDesc.getText().toString().trim();
            String other_desc = editOtherDesc.getText().toString().trim();

            String strLocation = LocationHelper.getInstance(MyApplication.getAppContext(), null).getLocationJson();

            Log.d(TAG, "save: " + uuid);
            LocalRecord localRecord = new LocalRecord(
                    uuid,
                    userUuid,
                    desc,
                    other_desc,
                    vegetationType,
                    reviewState,
                    latitude,
                    longitude,
                    recordTime,
                    strLocation
            );

            localRecord.setImagePath1(panoramaPath);
            localRecord.setImagePath2(speciesPath);
            localRecord.setImagePath3(speciesDetailsPath);
            localRecord.setImagePathMore(joinPhotoPaths());
            // The insert that follows replaces any row with the same uuid rather than adding a
            // copy.
            localRecord.setIsPoint(isPoint);


            //保存数据进数据库
            DatabaseManager.getInstance().getDaoSession().insertOrReplace(localRecord);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_save_suc));
            setCommitEnabled(true);

            return true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.toString());
            setCommitEnabled(true);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_save_fail));
            return false;
        }
    }

    /**
     * Reloads the history from preferences and offers each entry in a popup; e.g. "b#a#" splits
     * into "b" and "a", since trailing empty strings are dropped. With no entries the popup is not
     * shown.
     */
    private void showHistoryMenu() {
        otherDescHistory = prefHelper.get("other_desc_history");
        if (!otherDescHistory.equals("")) {
            Log.i(TAG, "showHistory: " + otherDescHistory);
            historyItems = otherDescHistory.split(historySeparator);

        }
        //创建弹出式菜单对象
        PopupMenu popup = new PopupMenu(RecordDescActivity.this, editOtherDesc);//第二个参数是绑定的那个view

        if (historyItems != null && historyItems.length != 0) {
            for (int i = 0; i < historyItems.length; i++) {
                Log.i(TAG, "showHistory2: " + historyItems[i]);
                //填充菜单
                popup.getMenu().add(0, i, 0, historyItems[i]);
            }
            popup.show();
            //绑定菜单项的点击事件
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    Log.i(TAG, "onMenuItemClick: " + menuItem.getItemId());
                    // Picking an entry fills the field and places the cursor at the end.
                    editOtherDesc.setText(menuItem.getTitle());
                    editOtherDesc.setSelection(editOtherDesc.getText().toString().length());

                    return false;
                }
            });
        }
    }

    /**
     * Leaves after a save or upload, as decided by the opening screen. Local records and map
     * points just finish; the photo flow asks whether to record another species. For any other
     * opener nothing happens and the screen stays open.
     */
    private void finishWithDialog() {
        Log.d(TAG, "showNormalDialog activity_from : " + activityFrom);
        if ("LocalRecordActivity".equals(activityFrom) || "MainActivity2".equals(activityFrom)) {
            // 本地记录和地图打点，直接退出
            finish();
        } else if ("RecordActivity".equals(activityFrom)) {
            //提示继续其他物种拍照

            new ConfirmDialog(
                    this,
                    new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Result 1 asks the caller to continue with another species; -1, the
                            // value of RESULT_OK, ends the flow.
                            setResult(1);
                            finish();
                        }

                        @Override
                        public void cancel() {
                            setResult(-1);
                            finish();
                        }
                    })
                    .setTitleText(getString(R.string.dialog_hint))
                    .setMessageText(getString(R.string.any_other_vegetation))
                    .show();
        }
    }

    @SuppressLint("WrongConstant")
    private void showUploadDialog() {
        if (progressDialog == null) {
            // 上传进度对话框
            progressDialog = new UploadRecordProgressDialog(this, this);
            progressDialog.setTitleText(getResources().getString(R.string.commit));
            progressDialog.updateStatus(getResources().getString(R.string.committing));
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    return keyCode == KeyEvent.KEYCODE_BACK;

                }
            });

            progressDialog.setMax(100);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        progressDialog.show();
        // Progress starts at 0 on every show, since the dialog is reused between attempts.
        progressDialog.setProgress(0);
    }

    /**
     * Offered after a failed upload: confirming saves locally and closes, cancelling just closes.
     * The result is -1 either way, also when the save fails.
     */
    private void showSaveDialog() {
        Log.d(TAG, "showSaveDialog ");
        //先保存，再退出

        new ConfirmDialog(
                this,
                new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        saveLocal();
                        setResult(-1);
                        finish();
                    }

                    @Override
                    public void cancel() {
                        setResult(-1);
                        finish();
                    }
                })
                .setTitleText(getString(R.string.dialog_hint))
                .setMessageText(getString(R.string.upload_fail_save_local))
                .show();
    }

    /**
     * Fills the fields from the launching intent, asks the server for the altitude and binds the
     * image grid. A "tag" of CommitRecordActivity2 means a server record opened for editing; any
     * other intent carries a new record in its extras.
     */
    private void initData() {
        prefHelper = new PrefsStore(MyApplication.getAppContext());
        app = (MyApplication) getApplication();

        Intent intent = getIntent();
        if (intent != null) {
            // A server record hides saving, images and recognition, and takes its formation, text,
            // position, altitude and review state from the CommitRecord2.
            if (intent.hasExtra("tag") && intent.getStringExtra("tag").equals("CommitRecordActivity2")) {
                // 从历史记录进入上传，数据需要重新获得
                commitRecord = (CommitRecord2) intent.getSerializableExtra("CommitRecord");
                Log.i(TAG, "initData: " + new Gson().toJson(commitRecord));

                mBtnSave.setVisibility(View.INVISIBLE);
                imageContainer.setVisibility(View.INVISIBLE);
                buttonHbl.setVisibility(View.INVISIBLE);

                try {
                    // review_result is a JSON string whose "formation" key holds the name; if it
                    // cannot be read, the name stays empty.
                    JSONObject jsonObject = new JSONObject(commitRecord.getReview_result());
                    editDesc.setText(jsonObject.getString("formation"));
                } catch (Exception e) {
                    Log.e(TAG, "initData: " + e.toString());
                    e.printStackTrace();

                }
                editOtherDesc.setText(commitRecord.getDescription());
                latitude = commitRecord.getLatitude();
                longitude = commitRecord.getLongitude();
                altitude = commitRecord.getAltitude();
                reviewState = commitRecord.getReview_state();
                activityFrom = "CommitRecordActivity2";
                // A record without images is treated as a point record.
                if (commitRecord.getHas_img() == 0) {
                    isPoint = true;
                }
                // The first three image URLs fill the panorama, species and detail slots in that
                // order; further URLs are not shown.
                if (commitRecord.getImg_urls().size() >= 1) {
                    panoramaPath = commitRecord.getImg_urls().get(0);
                }
                if (commitRecord.getImg_urls().size() >= 2) {
                    speciesPath = commitRecord.getImg_urls().get(1);
                }
                if (commitRecord.getImg_urls().size() >= 3) {
                    speciesDetailsPath = commitRecord.getImg_urls().get(2);
                }
                recordUuid = commitRecord.getImg_uuid();
            } else {

                // Extras are read in order, so an exception part way leaves the later fields at
                // their defaults.
                Bundle extras = intent.getExtras();
                try {
                    editDesc.setText(extras.getString("description"));
                    editOtherDesc.setText(extras.getString("otherdesc"));
                    latitude = extras.getDouble("latitude");
                    longitude = extras.getDouble("longitude");
                    vegetationType = extras.getInt("vegetation_type");
                    reviewState = extras.getInt("review_state");
                    activityFrom = extras.getString("activity_from");
                    panoramaPath = extras.getString("full");
                    speciesPath = extras.getString("single");
                    speciesDetailsPath = extras.getString("max_ratio");
                    recordUuid = extras.getString("img_uuid");
                    isPoint = extras.getBoolean("ispoint");

                    Logger.forTag(TAG).log(latitude + "---经纬度---" + longitude);

                    // Extra photo paths arrive joined with ";", the same form joinPhotoPaths
                    // produces.
                    String morePaths = extras.getString("photos");
                    if (!TextUtils.isEmpty(morePaths)) {
                        String[] paths = morePaths.split(";");
                        for (String p : paths) {
                            extraPhotoPaths.add(p);
                        }
                    }
                } catch (Exception e) {
                    Log.e(TAG, e.toString());
                }
            }

            Log.d(TAG, "onCreate: " + latitude);
            Log.d(TAG, "onCreate: " + longitude);

            // Sent with the coordinates read above, before initGps may fill them in from photo
            // EXIF, so it can run on the starting values.
            ServerApi.getAltitude(this, latitude, longitude, altitudeHandler);

            rebuildImageList();

            // The adapter holds the same imageInfos instance that the rebuild methods refill, so
            // notifyDataSetChanged is enough to refresh the grid.
            imageAdapter = new RecordImageAdapter(this.getLayoutInflater(), imageInfos, this, this);
            gridView = findViewById(R.id.gv_list);
            gridView.setAdapter(imageAdapter);

            gridView.setOnItemClickListener(itemClickListener);
            gridView.setOnItemLongClickListener(itemLongClickListener);
        }
    }

    /**
     * Runs after initData, as it needs isPoint, activityFrom and the slot paths. The coordinate
     * fields are filled before their watchers are attached, so the initial text causes no
     * re-parsing.
     */
    private void initView() {

        vegetationType = 0;
        bindListeners();

        // 度分秒显示切换
        mCheckBoxDMS.setOnCheckedChangeListener(dmsCheckListener);
        // Called while the position may still be unknown; the fields are filled once more below
        // after initGps.
        setCoordinateMode(false);
        initGps();
        if (latitude < 90 && latitude > -90 && longitude < 180 && longitude > -180) {
            mTxtLat.setText(String.valueOf(latitude));
            mTxtLng.setText(String.valueOf(longitude));
        }
        mTxtLat.addTextChangedListener(latWatcher);
        mTxtLng.addTextChangedListener(lngWatcher);

        // Each of the three parts carries the same watcher, so a change in any part recomputes the
        // whole value.
        mTxtLatD.addTextChangedListener(latDmsWatcher);
        mTxtLatM.addTextChangedListener(latDmsWatcher);
        mTxtLatS.addTextChangedListener(latDmsWatcher);

        mTxtLngD.addTextChangedListener(lngDmsWatcher);
        mTxtLngM.addTextChangedListener(lngDmsWatcher);
        mTxtLngS.addTextChangedListener(lngDmsWatcher);

        mBtnToolBarCommit.setVisibility(getIntent().hasExtra("local_recoder") ? View.INVISIBLE : View.VISIBLE);

        // 未登录时隐藏提交按钮
        if (prefHelper.get("LOGIN_TYPE").equals(LoginType.LT_NoLogin.toString())) {
            mBtnToolBarCommit.setVisibility(View.INVISIBLE);
        } else {
            mBtnToolBarCommit.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Loads the user's own formation names only for a logged-in user whose "custom_groups" setting
     * is "1"; it is called once from onCreate.
     */
    private void fetchGroupNames() {
        if (app.getCurrentUser() == null) return;
        if (prefHelper.get("custom_groups").equals("1"))
            ServerApi.getFormationByUser(
                    MyApplication.getAppContext(),
                    app.getCurrentUser()
                            .getmUserId(),
                    groupInfoHandler);

    }

    @Override
    public boolean onDelete(int position, RecordImageInfo recordImageInfo) {

        // Returning true reports the deletion as handled.
        removeImageAt(position, recordImageInfo);
        return true;
    }

    public void removeImageAt(int index, RecordImageInfo recordImageInfo1) {
        // The extra photo is found by its path, not by its position in the grid.
        removePhoto(recordImageInfo1.getImagePath());
        imageAdapter.notifyDataSetChanged();
    }

    /**
     * 图片取消上传
     */
    public void onCancelCommit() {
        cancelCommit = true;
        progressDialog.dismiss();
        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.canceled));
        mBtnToolBarCommit.setText(getString(R.string.commit));
        setCommitEnabled(true);
    }

    /**
     * Same file naming as getMediaFileUri, but returns a content URI for the camera app.
     */
    public Uri getFileProviderUri() {
        Log.d(TAG, "get24MediaFileUri");

        File mediaStorageDir = new File(Environment.getExternalStorageDirectory(),
                "VEGE/");

        //create the dir if not exist
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }

        String path = mediaStorageDir.getPath();
        //create the file
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String filename = "IMG_" + timeStamp + "_more.jpg";
        File mediaFile = new File(path, filename);
        currentImagePath = mediaFile.getPath();
        Log.d(TAG, "get24MediaFileUri currImagePath : " + currentImagePath);

        Log.d(TAG, "get24MediaFileUri: getPackageName()" + ":" + getPackageName());
        // The authority is the package name plus ".fileprovider" and must match the provider
        // declared for the app.
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", mediaFile);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        Log.d(TAG, "onActivityResult requestCode : " + requestCode);

        if (101 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }

            Bundle bundle = intent.getExtras();
            // The map returns the chosen position under the same keys it was given.
            latitude = bundle.getDouble("latitude");
            longitude = bundle.getDouble("longitude");
            // Refreshes whichever coordinate fields are visible.
            setCoordinateMode(mCheckBoxDMS.isChecked());
            return;

        } else if (121 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            // A path that cannot be resolved is stored as null, which empties the slot.
            String filePath = getPathFromIntent(intent);
            panoramaPath = filePath;
            rebuildImageList();
        } else if (122 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            String filePath = getPathFromIntent(intent);
            speciesPath = filePath;
            rebuildImageList();
        } else if (123 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            String filePath = getPathFromIntent(intent);
            speciesDetailsPath = filePath;
            rebuildImageList();
        } else if (124 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            String filePath = getPathFromIntent(intent);

            // A pick from a long-pressed extra photo replaces it; the new photo is added at the
            // end of the extras.
            if (longPressedImage != null && !TextUtils.isEmpty(longPressedImage.getImagePath())) {
                extraPhotoPaths.remove(longPressedImage.getImagePath());
            }

            addPhoto(filePath);
        } else if (131 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            if (TextUtils.isEmpty(currentImagePath)) {
                return;
            }
            // The camera result carries no path, so the file noted when the URI was built is used,
            // and only if it was really written.
            if (!new File(currentImagePath).exists()) {
                return;
            }
            /* 照片的原始资源地址 */
            processNewPhoto(currentImagePath);
            panoramaPath = currentImagePath;
            rebuildImageList();
        } else if (132 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            if (TextUtils.isEmpty(currentImagePath)) {
                return;
            }
            if (!new File(currentImagePath).exists()) {
                return;
            }
            /* 照片的原始资源地址 */
            processNewPhoto(currentImagePath);
            speciesPath = currentImagePath;
            rebuildImageList();
        } else if (133 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            if (TextUtils.isEmpty(currentImagePath)) {
                return;
            }
            if (!new File(currentImagePath).exists()) {
                return;
            }
            /* 照片的原始资源地址 */
            processNewPhoto(currentImagePath);
            speciesDetailsPath = currentImagePath;
            rebuildImageList();
        } else if (134 == requestCode) {
            if (RESULT_OK != resultCode) {
                return;
            }
            if (TextUtils.isEmpty(currentImagePath)) {
                return;
            }
            if (!new File(currentImagePath).exists()) {
                return;
            }
            /* 照片的原始资源地址 */
            processNewPhoto(currentImagePath);

            // As with album picks, a capture from a long-pressed extra photo replaces that photo.
            if (longPressedImage != null && !TextUtils.isEmpty(longPressedImage.getImagePath())) {
                extraPhotoPaths.remove(longPressedImage.getImagePath());
            }

            addPhoto(currentImagePath);
        } else {
            // Unknown request codes return before the grid is refreshed.
            return;
        }
        // Every slot branch that reaches this line has changed imageInfos in place.
        imageAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same confirmation as the toolbar back button.
        confirmExit();
    }

    @OnClick({R.id.btn_toolbar_back, R.id.btn_toolbar_commit, R.id.button_map_gps, R.id.button_hbl, R.id.btn_save})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_map_gps:
                //跳转到地图
                double latV = latitude;
                // The map starts at the current position, even when it is still one of the
                // out-of-range starting values.
                double lngV = longitude;
                Intent intentMap = new Intent(this, MapGPSActivity.class);
                Bundle b = new Bundle();
                b.putDouble("latitude", latV);
                b.putDouble("longitude", lngV);
                intentMap.putExtras(b);
                startActivityForResult(intentMap, 101);
                break;
            case R.id.button_hbl:
                // Recognition always uses the species detail photo, sent as a Base64 string.
                String path = speciesDetailsPath;
                lvRecognize.setVisibility(View.VISIBLE);
                Logger.forTag(TAG).log("路径：" + path);
                hblImagePath = ImageUtil.fileToBase64(path);
                ServerApi.transformHbl(MyApplication.getAppContext(), hblImagePath, null, hblHandler);


                break;
            case R.id.btn_toolbar_back:
                Log.d(TAG, "btn_toolbar_back activity_from : " + activityFrom);
                saveOtherDescHistory();
                confirmExit();
                break;
            case R.id.btn_toolbar_commit:
                // Without a login, commit only shows the login prompt; otherwise the form is
                // checked, then a server record is updated and any other record is submitted.
                saveOtherDescHistory();
                //判断用户是否登录，若没登录提示登录
                if (prefHelper.get("LOGIN_TYPE").equals(LoginType.LT_NoLogin.toString())) {
                    loginTips();
                } else {
                    if (checkDescription()) {
                        if (activityFrom.equals("CommitRecordActivity2")) {
                            updateRecord();
                        } else {
                            checkAndCommit();
                        }
                    }
                }
                break;
            case R.id.btn_save:
                // Saving locally follows the same description check as commit.
                if (checkDescription()) {
                    if (saveLocal()) {
                        finishWithDialog();
                    }
                }
                break;

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters: views are bound before initData writes to them, initData runs before
        // initView, which reads what it set, and fetchGroupNames needs the app field set in
        // initData.
        super.onCreate(savedInstanceState);
        long interval = System.currentTimeMillis();
        setContentView(R.layout.activity_record_desc);
        RelativeLayout root = findViewById(R.id.rootview);
        ButterKnife.bind(this);
        initData();
        initView();
        fetchGroupNames();


        interval = System.currentTimeMillis() - interval;
        Log.d(TAG, "onCreate interval : " + interval);
    }

    private CompoundButton.OnCheckedChangeListener dmsCheckListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Switching modes copies the current position into the newly visible fields.
            setCoordinateMode(isChecked);
        }
    };


    @Override
    public void onDestroy() {

        // Releases the adapter's cached data when the screen goes away.
        super.onDestroy();

        if (imageAdapter != null) {
            imageAdapter.clearCache();
        }
    }
}
