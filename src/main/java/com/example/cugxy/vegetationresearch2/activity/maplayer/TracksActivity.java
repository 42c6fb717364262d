/*
 * Shows a user's recorded tracks in a list with two tabs, one for local database records and one
 * for tracks fetched from the server. The user can select tracks to delete, upload, copy into the
 * local database, share, navigate to or edit. onCreate binds the views and sets the initial flags
 * in initData, then calls setupListeners, which installs the tab and pull-to-refresh handlers and
 * loads the local tracks. The overlays list is what the adapter shows, while localOverlays keeps
 * the local tracks for duplicate checks; localMode and editMode decide how taps and batch actions
 * behave. Batch network actions share the total, success, exist and fail counters, and whichever
 * response brings their sum to totalCount restores the screen.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.logging.core.Logger;
import app.ui.adapter.TracksAdapter;
import app.data.db.DataBaseUtil;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.record.SaveTrajectoryActivity;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.Overay;
import com.example.cugxy.vegetationresearch2.logic.entity.TrajectoryRecord;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.widget.TabHostView;
import com.example.cugxy.vegetationresearch2.widget.dialog.MapNavigationDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.ShareClipDialog;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TracksActivity extends BaseActivity {
    private final String TAG = TracksActivity.class.getSimpleName();
    @BindView(R.id.btn_back)
    public ImageButton mBtnBack;
    @BindView(R.id.tab_host)
    public TabHostView tabHostView;
    @BindView(R.id.list_view_date)
    public ListView mListView;
    @BindView(R.id.sss)
    public PullToRefreshLayout pullToRefreshLayout;
    @BindView(R.id.edit_bottom_view)
    public LinearLayout mL;
    @BindView(R.id.btn_sync)
    public Button mSync;
    @BindView(R.id.btn_record_delete)
    public Button mAllDelete;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.btn_navigation)
    Button btnNavigation;
    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.tv_add)
    TextView tvAdd;
    @BindView(R.id.tv_select_all)
    TextView tvSelectAll;
    @BindView(R.id.tv_manage)
    TextView tvManage;
    private Context context;
    /**
     * True while list taps select rows and the bottom edit bar is shown. toggleEditMode sets it,
     * and tab switches, refreshes, returns from the edit screen and finished batch actions clear
     * it.
     */
    public Boolean editMode;
    /**
     * True on the local tab. It picks local or cloud behaviour for taps, selection counts and
     * batch actions, and it makes a late cloud response drop its data.
     */
    private Boolean localMode;
    private Boolean deleting;
    /**
     * Access to the local trajectory table. It is created in onCreate before the first load reads
     * from it.
     */
    private DataBaseUtil recordDao;

    private User currentUser;

    /**
     * 当前列表显示的数据
     */
    private List<Overay> overlays;
    /**
     * 纯本地数据，用于判断云端轨迹是否已经存在于本地
     */
    private List<Overay> localOverlays;
    /**
     * The last tracks array received from the server, kept after loadCloudTracks has parsed it.
     */
    private JSONArray cloudTracksJson;

    private TracksAdapter adapter;
    /**
     * Running count of checked rows, kept by item taps and by select or deselect all, and read by
     * refreshCheckedState. Share, navigation and modify recount the checks themselves instead of
     * reading this field.
     */
    private int checkedCount;
    /**
     * One-based count of cloud pages wanted. Refresh resets it to 1, load-more increments it, and
     * fetchCloudTracks multiplies it by pageSize.
     */
    private int pageIndex;
    private int pageSize;
    /**
     * Shared by the delete and sync batches. totalCount is the number of checked rows when a batch
     * starts, and each response or handled item adds one to the success, exist or fail counter.
     */
    private int totalCount = 0;
    private int successCount = 0;
    private int failCount = 0;
    private int existCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tracks);
        ButterKnife.bind(this);
        recordDao = new DataBaseUtil(this);

        // initData sets the flags and currentUser that loadLocalTracks reads at the end of
        // setupListeners. recordDao is created just before for the same load.
        initData();

        setupListeners();
    }

    @Override
    protected void onDestroy() {
        Log.d(TAG, "onDestroy: ");
        super.onDestroy();
        // Only the selection count and the deleting flag are reset here; the lists and the adapter
        // are left as they are.
        checkedCount = 0;
        deleting = false;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d(TAG, "onResume: ");
    }

//    通过标签切换本地、云端数据
    private void setupListeners() {
//        设置刷新
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
//                刷新操作
                new Handler().postDelayed(new Runnable() {
                    // The work is deferred 2000 ms on a Handler bound to the calling thread and
                    // then runs on that thread. It first leaves edit mode and hides the edit bar,
                    // then reloads.
                    @Override
                    public void run() {
                        editMode = false;
                        tvAdd.setText(R.string.add_new);
                        mL.setVisibility(View.INVISIBLE);

                        // Going back to the first page means the next cloud request passes
                        // pageSize × 1, which is 10 with the defaults from initData.
                        pageIndex = 1;

                        // On the local tab this only redraws the list. Local rows are re-read from
                        // the database only in loadLocalTracks.
                        if (!localMode) {
                            fetchCloudTracks();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        // finishRefresh is called right away, before the cloud response arrives,
                        // so the spinner stops while the request is still running.
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                //加载操作
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        editMode = false;
                        tvAdd.setText(R.string.add_new);
                        mL.setVisibility(View.INVISIBLE);

                        // Each load-more raises the multiplier, for example from 2 to 3. The next
                        // fetch then passes 30 rows starting from page 1, rather than only the
                        // next 10.
                        pageIndex++;

                        if (!localMode) {
                            fetchCloudTracks();
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
        // Tab 0 is local and tab 1 is cloud. onTabSelected maps positions in that order, and the
        // label updates use getItem(0) and getItem(1).
        tabHostView.addTab(getString(R.string.poi_local));
        tabHostView.addTab(getString(R.string.poi_cloud));
        tabHostView.setSelectedListener(new TabHostView.TabSelectedListener() {
            @Override
            public void onTabSelected(View v, int position) {
                Log.d(TAG, "onSelected: " + position);
                if (position == 0) {//切换到本地轨迹
                    showLocalTab();
                } else if (position == 1) {
                    //切换到云端轨迹
                    showCloudTab();
                }

            }
        });
        //默认显本地轨迹列表
        tabHostView.setSelected(0);
        // Loads the local tracks directly as well. This also creates the adapter that showLocalTab
        // and the other handlers use.
        loadLocalTracks();
    }

    /**
     * loadLocalTracks runs before the adapter is touched because it rebuilds the adapter through
     * init. refreshEditUi then resets the edit bar, and its deselectAll call clears any checks.
     */
    private void showLocalTab() {
        localMode = true;
        loadLocalTracks();
        adapter.setSwitchVisible(true);
        editMode = false;
        refreshEditUi();
    }

    /**
     * fetchCloudTracks empties the list at once and fills it only when the response arrives. Edit
     * mode is reset immediately, before that response.
     */
    private void showCloudTab() {
        localMode = false;
        fetchCloudTracks();
        adapter.setSwitchVisible(false);
        editMode = false;
        refreshEditUi();
    }

    /**
     * One handler for all nine clickable views, which the view binder also wires up; it dispatches
     * on the view id.
     */
    @OnClick({R.id.tv_add, R.id.btn_back, R.id.btn_sync, R.id.btn_record_delete, R.id.tv_select_all,
            R.id.tv_manage, R.id.btn_share, R.id.btn_navigation, R.id.btn_modify})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                //跳转到画图界面。
                Intent intent = new Intent(this, MainActivity2.class);
                intent.putExtra("add_overlay", true);
                startActivity(intent);
            // tv_add also reaches this case, because it has no break, so starting the drawing
            // screen also finishes this one.
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_sync:
                syncSelected();
                break;
            case R.id.btn_record_delete:
                deleteSelected();
                break;
            case R.id.tv_manage:
                toggleEditMode();
                break;
            // The label that refreshCheckedState sets decides the action. While the label reads
            // the select-all string, a tap selects every row; otherwise it clears the selection.
            case R.id.tv_select_all:
                //全选或取消全选
                if (tvSelectAll.getText().equals(getString(R.string.local_select_all))) {
                    selectAll();
                } else {
                    deselectAll();
                }
                break;
            case R.id.btn_share://分享。
                shareSelected();
                break;

            //导航
            case R.id.btn_navigation:
                navigateToSelected();
                break;
            //修改
            case R.id.btn_modify:
                modifySelected();
                break;
        }
    }

    /**
     * Rebuilds the row lists and the adapter from scratch. loadLocalTracks calls this on every
     * reload, so old selections and any cloud rows in the previous lists are dropped.
     */
    private void init() {
        context = this;
        overlays = new LinkedList<>();
        localOverlays = new LinkedList<>();
        // The raw cast relies on overlays having just been created as a LinkedList on the line
        // above.
        adapter = new TracksAdapter((LinkedList) overlays, context);
        mListView.setAdapter(adapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                handleItemClick(i);
            }
        });
        // A long press on any row toggles edit mode. Returning true marks the press as handled.
        mListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                toggleEditMode();
                return true;
            }
        });
    }

    /**
     * On the local tab outside edit mode, a tap opens the map at the track's first point, but only
     * when its show-on-map switch is on. In edit mode on either tab, a tap toggles the row's
     * check. A cloud tap outside edit mode changes no row, though the bottom buttons are still
     * refreshed.
     */
    private void handleItemClick(int position) {
        Log.d(TAG, "itemClick: 点击：" + position);
        if (localMode) {
            if (!editMode) {
                Overay overay = overlays.get(position);
                if (overay.isShowOnMap()) {
                    try {
                        // Takes the first entry of the geometry's coordinates array and passes its
                        // element 0 and then element 1. A missing key or a non-array first entry
                        // throws JSONException, which is only printed.
                        JSONArray coordinates = overay.getmgeojson().getJSONArray("coordinates").getJSONArray(0);
                        MainActivity2.launchWithLocation(this, coordinates.getDouble(0), coordinates.getDouble(1));
                        finish();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    ToastUtil.showShortToast(this, "请先打开显示开关!");
                }
            } else {  //如果已经进入编辑模式，点击事件代表选择item
                overlays.get(position).checked = !overlays.get(position).checked;
                // The pre-incremented or pre-decremented value is assigned back, so the count
                // moves by exactly one. With 2 rows checked, unchecking one leaves 1.
                checkedCount = overlays.get(position).checked ? ++checkedCount : --checkedCount;
                adapter.notifyDataSetChanged();
            }
        } else {
            if (editMode) {
                overlays.get(position).checked = !overlays.get(position).checked;
                checkedCount = overlays.get(position).checked ? ++checkedCount : --checkedCount;
                adapter.notifyDataSetChanged();
            }
        }
        refreshCheckedState();
    }

    private void initData() {
        // Defaults are the first page, 10 rows per page, the local tab and no edit mode.
        // currentUser can be null, and loadLocalTracks checks for that.
        pageIndex = 1;
        pageSize = 10;
        deleting = false;
        localMode = true;
        editMode = false;
        currentUser = ((MyApplication) getApplication()).getCurrentUser();
    }

    // 将TrajectoryRecord类转为Overay
    private List<Overay> convertRecords(List<TrajectoryRecord> list) {
        // Appends one Overay per record to the overlays field and returns that same list, so the
        // caller's reverse also reorders the field. init has just emptied the list.
        Overay overay = null;
        JSONObject jsonObject = null;
        JSONObject jsonObject2 = null;
        for (int i = 0; i < list.size(); i++) {
            TrajectoryRecord record = list.get(i);
            Date createTime = record.getCreateTime();
            // The id is the creation time in whole seconds; for example, 1700000000500 ms gives
            // "1700000000". saveLocalRecord multiplies it back by 1000, and syncSelected parses it
            // as a number.
            String id = String.valueOf(createTime.getTime() / 1000);
            try {
                // Both objects are reset on each pass, so a parse failure leaves null for this
                // record instead of the previous record's JSON. Because both parses share one try,
                // a bad geometry also leaves the data info null.
                jsonObject = null;
                jsonObject2 = null;
                if (record.getGeomJson() != null) {
                    jsonObject = new JSONObject(record.getGeomJson());
                }
                if (record.getDataInfo() != null) {
                    jsonObject2 = new JSONObject(record.getDataInfo());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            overay = new Overay(id, jsonObject2, record.getDescription(), "gggggg", record.getUserId(),
                    record.getName(), jsonObject);
            overay.setUUID(record.getUuid());
            // A stored loadMap of 1 means the track is shown on the map; any other value means
            // hidden.
            overay.setShowOnMap(record.getLoadMap() == 1);
            overlays.add(overay);
        }
        return overlays;
    }

    /**
     * Writes a track into the local table, updating the row with the same UUID if one exists and
     * inserting a new row otherwise. Any exception, including one from a non-numeric creation
     * time, is printed and the write is skipped.
     */
    private void saveLocalRecord(Overay overay) {
        try {
            TrajectoryRecord record = new TrajectoryRecord();
            //uuid,
            record.setUuid(overay.getUUID());
            //轨迹json数据
            record.setGeomJson(overay.getmgeojson() != null ? overay.getmgeojson().toString() : "");
            Log.d(TAG, "saveLocal: --------" + new Gson().toJson(overay));
            //轨迹数据信息
            record.setDataInfo(overay.getmdata_info() != null ? overay.getmdata_info().toString() : "");
            //创建时间
            Date date = new Date();
            // The creation time is held in seconds, so "1700000000" becomes 1700000000000 ms here.
            date.setTime(Long.valueOf(overay.getmcreate_time()) * 1000);
            record.setCreateTime(date);
            //说明
            record.setDescription(overay.getmdescription());
            //名称
            record.setName(overay.getmname());
            //userId
            record.setUserId(overay.getmuser_id());
            //选中情况
            record.setChecked(overay.checked);
            //地图显示情况
            record.setLoadMap(overay.isShowOnMap() ? 1 : 0);
            if (recordDao.getTrajectory(overay.getUUID()) != null) {
                recordDao.updateTrajectory(record);
            } else {
                boolean insert_result = recordDao.insertTrajectory(record);
                Log.d("zzz", "saveTrajectoryRecord " + insert_result);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the share request sent by shareSelected. Status 1 puts the share text on the
     * clipboard and shows the share dialog, any other status shows a failure toast, and a network
     * failure or malformed body shows a retry toast.
     */
    private JsonHttpResponseHandler cloudResponseHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
            ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
            try {
                Log.i(TAG, "onSuccess: addShareHandle:" + responseBody);
                int status = responseBody.getInt("status");
                if (status == 1) {
                    JSONObject data = responseBody.getJSONObject("data");
                    String share_id = (String) data.get("share_id");
                    Log.d("ZZZ", "add share success " + share_id);
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    // The copied text is "type:1?shareId:" followed by the returned id; for
                    // example, id 42 gives "type:1?shareId:42".
                    ClipData clip = ClipData.newPlainText("lable", "type:1" + "?shareId:" + share_id);
                    clipboard.setPrimaryClip(clip);
                    ShareClipDialog mDialog = new ShareClipDialog();
                    mDialog.show(getFragmentManager(), "share_track_dialog");
                } else {
                    ToastUtil.showShortToast(MyApplication.getInstance(), "分享失败，请稍后再试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
            }
        }
    };

    /**
     * Sharing works only on the local tab and needs exactly one checked row. The loop counts the
     * checks itself rather than reading checkedCount, and it keeps the last checked row.
     */
    private void shareSelected() {
        if (localMode) {
            Overay selectedOverlay = null;
            int checkedCount = 0;
            for (Overay overlay : overlays) {
                if (!overlay.checked) continue;
                checkedCount++;
                selectedOverlay = overlay;
            }
            if (checkedCount != 1) {
                ToastUtil.showShortToast(this, "请选择一条轨迹分享！");
                return;
            }
            //发送分享信息
            JSONObject trackData = new JSONObject();
            try {
                trackData.put("user_id", selectedOverlay.getmuser_id());
                trackData.put("geom_json", selectedOverlay.getmgeojson());
                // The show-on-map flag is sent as the string "yes" or "no".
                trackData.put("ison", selectedOverlay.showOnMap ? "yes" : "no");
                trackData.put("description", selectedOverlay.getmdescription());
                trackData.put("create_time", selectedOverlay.getmcreate_time());
                trackData.put("name", selectedOverlay.getmname());
                trackData.put("data_info", selectedOverlay.getmdata_info());
                // The request is sent only if every put succeeded. A JSONException skips the
                // request without any message to the user.
                ServerApi.createShare(this, trackData, cloudResponseHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            ToastUtil.showShortToast(this, "云端轨迹无法分享！");
        }
    }

    /**
     * Works on either tab. With exactly one checked row, it opens the navigation dialog at the
     * first coordinate of that track; a parse error or missing geometry shows an error toast
     * instead.
     */
    private void navigateToSelected() {
        Log.d(TAG, "navigation: ---mData---" + new Gson().toJson(overlays));
        Overay selectedOverlay = null;
        int checkedCount = 0;
        for (Overay overlay : overlays) {
            if (!overlay.checked) continue;
            checkedCount++;
            selectedOverlay = overlay;
        }
        if (checkedCount != 1) {
            ToastUtil.showShortToast(this, "请选择一条轨迹导航！");
            return;
        }
        JSONObject geom_json = selectedOverlay.getmgeojson();
        JSONArray coordinates = null;
        try {
            coordinates = geom_json.getJSONArray("coordinates");
            JSONArray array = (JSONArray) coordinates.get(0);
            // Element 1 is passed before element 0, which is the reverse of the order
            // handleItemClick uses for launchWithLocation.
            MapNavigationDialog navigationDialog = MapNavigationDialog.newInstance(array.getDouble(1),
                    array.getDouble(0));
            navigationDialog.show(getFragmentManager(), "dialog_navigation");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showShortToast(this, "错误，未获取到轨迹经纬度信息！");
        }
    }

    private void modifySelected() {
        // Local tab only. The UUID of the single checked row is handed to the edit screen with
        // request code 1001, and onActivityResult reloads the list when that screen returns.
        if (localMode) {
            Overay selectedOverlay = null;
            int checkedCount = 0;
            for (Overay overlay : overlays) {
                if (!overlay.checked) continue;
                checkedCount++;
                selectedOverlay = overlay;
            }
            if (checkedCount != 1) {
                ToastUtil.showShortToast(this, "请选择一条轨迹编辑！");
                return;
            }
            Intent intent = new Intent(TracksActivity.this, SaveTrajectoryActivity.class);
            intent.putExtra("uuid", selectedOverlay.getUUID());
            startActivityForResult(intent, 1001);
        } else {
            ToastUtil.showShortToast(this, "云端轨迹无法编辑");
        }
    }

    /**
     * 结束编辑后刷新界面。
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Whenever any started activity returns, the local list is reloaded and edit mode is left,
        // whatever the request and result codes are. The reload also rebuilds the adapter and
        // updates the local tab's count.
        super.onActivityResult(requestCode, resultCode, data);
        loadLocalTracks();
        editMode = false;
        refreshEditUi();
        Log.d(TAG, "onActivityResult: ");
    }

    /**
     * On the local tab this walks localOverlays, which after loadLocalTracks holds the same
     * objects as overlays, so checking them checks the shown rows. checkedCount is then set to
     * that list's size.
     */
    private void selectAll() {
        List<Overay> list;
        if (localMode) {
            list = localOverlays;
        } else {
            list = overlays;
        }
        for (int i = 0; i < list.size(); i++) {
            if (!list.get(i).checked) {
                list.get(i).checked = true;
            }
        }
        checkedCount = list.size();
        adapter.notifyDataSetChanged();
        refreshCheckedState();
    }

    /**
     * Mirror of selectAll. refreshEditUi calls it, so entering or leaving edit mode clears every
     * check, except when the list is empty in edit mode.
     */
    private void deselectAll() {
        List<Overay> list;
        if (localMode) {
            list = localOverlays;
        } else {
            list = overlays;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).checked) {
                list.get(i).checked = false;
            }
        }
        checkedCount = 0;
        adapter.notifyDataSetChanged();
        refreshCheckedState();
    }

    /**
     * The single-item actions (modify, navigate and share) are hidden once more than one row is
     * checked: with 2 checked they disappear, and with 0 or 1 they show. The select-all label
     * switches to its unselect text when checkedCount equals the current list's size.
     */
    private void refreshCheckedState() {
        Log.i(TAG, "checkedStatus: " + "已选数量：" + checkedCount);
        if (checkedCount > 1) {
            btnModify.setVisibility(View.GONE);
            btnNavigation.setVisibility(View.GONE);
            btnShare.setVisibility(View.GONE);
        } else {
            btnModify.setVisibility(View.VISIBLE);
            btnNavigation.setVisibility(View.VISIBLE);
            btnShare.setVisibility(View.VISIBLE);
        }
        // An empty list with nothing checked gives 0 == 0, so the label shows the unselect text.
        int size = localMode ? localOverlays.size() : overlays.size();
        Boolean all = false;
        if (checkedCount == size) {
            all = true;
            tvSelectAll.setText(R.string.unselect_all);
        } else {
            tvSelectAll.setText(R.string.local_select_all);
        }
    }


    /**
     * Edit mode shows the bottom bar and the cancel label and hides the add label. When rows
     * exist, it also swaps the back button for select-all. Leaving edit mode restores all of
     * these.
     */
    private void refreshEditUi() {
        if (editMode) {
            tvManage.setText(R.string.cancel);
            mL.setVisibility(View.VISIBLE);
            tvAdd.setVisibility(View.GONE);
            // On an empty list the method returns here, leaving back visible, select-all hidden,
            // and the checks and adapter untouched.
            if ((localMode && localOverlays.size() == 0) || (!localMode && overlays.size() == 0)) {
                return;
            } else {
                mBtnBack.setVisibility(View.GONE);
                tvSelectAll.setVisibility(View.VISIBLE);
            }
        } else {
            tvManage.setText(R.string.manage);
            mL.setVisibility(View.INVISIBLE);
            tvAdd.setVisibility(View.VISIBLE);
            mBtnBack.setVisibility(View.VISIBLE);
            tvSelectAll.setVisibility(View.GONE);
        }
        // Every other path clears the checks, which through deselectAll also resets checkedCount
        // and the select-all label.
        deselectAll();
        adapter.notifyDataSetChanged();
    }

    private void toggleEditMode() {
        // With no user, or with the "nologin" id, the sync button is hidden. Nothing in this class
        // makes it visible again.
        if (currentUser == null || currentUser.getmUserId().equals("nologin")) {
            mSync.setVisibility(View.GONE);
        }
        editMode = !editMode;
        refreshEditUi();
    }

    public void loadCloudTracks(JSONArray cloudTracksJson) {
        // Replaces the shown rows with the server's tracks array in reversed order, then updates
        // the cloud tab label. For example, 3 tracks give "云端(3)", and an empty array gives the
        // bare label.
        overlays.clear();
        int totalLength = cloudTracksJson.length();
        for (int i = 0; i < totalLength; i++) {
            Overay overay;
            JSONObject jsonObject;
            String description = null;
            String share_id = null;
            String user_id = null;
            String create_time = null;
            String name = null;
            JSONObject geoJson = null;
            JSONObject data_info = null;
            // A missing key or wrong type stops parsing that element, but the row is still added
            // with the fields read so far and nulls for the rest. data_info stays null when it is
            // absent or JSON null.
            try {
                jsonObject = cloudTracksJson.getJSONObject(i);
                name = jsonObject.getString("name");
                share_id = jsonObject.getString("id");
                user_id = jsonObject.getString("user_id");
                description = jsonObject.getString("description");
                create_time = jsonObject.getString("create_time");
                geoJson = jsonObject.getJSONObject("geojson");
                if (!jsonObject.isNull("data_info"))
                    data_info = jsonObject.getJSONObject("data_info");
            } catch (Exception e) {
                e.printStackTrace();
            }
            overay = new Overay(create_time, data_info, description, share_id, user_id, name, geoJson);
            // Cloud rows get a fresh random UUID on every load, so the value is not stable between
            // fetches. Duplicate checks therefore use the creation time instead.
            overay.setUUID(UUID.randomUUID().toString());
            overlays.add(overay);
        }
        Collections.reverse(overlays);
        String tabText = "云端";
        if (overlays.size() > 0) {
            tabText += ("(" + overlays.size() + ")");
        }
        tabHostView.getItem(1).setText(tabText);
        adapter.setSwitchVisible(false);
        adapter.notifyDataSetChanged();

    }

    public void deleteSelected() {
        // Without a checked row, only a toast appears. The local tab deletes the checked rows from
        // the database in one call and reloads. The cloud tab sends one delete request per checked
        // row and waits for all of them through the shared counters.
        if (!hasCheckedItems()) return;
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        // 统计选中条数，所有请求返回后再恢复界面
        totalCount = 0;
        successCount = 0;
        failCount = 0;
        existCount = 0;
        for (Overay overlay : overlays) {
            if (!overlay.checked) continue;
            totalCount++;
        }
        if (localMode) {
            ArrayList<String> delList = new ArrayList<>();
            List<Overay> overlayList = new ArrayList<>();
            for (Overay overlay : overlays) {
                if (!overlay.checked) continue;
                //删除数据库中的数据
                delList.add(overlay.getUUID());
                overlayList.add(overlay);
            }
            // Rows are removed from the table by UUID and then from the list. The loadLocalTracks
            // call below rebuilds both lists from the database anyway.
            recordDao.deleteTrajectories(delList);
            overlays.removeAll(overlayList);
            deleting = false;
            editMode = false;
            refreshEditUi();
            tvAdd.setText(R.string.add_new);
            mL.setVisibility(View.INVISIBLE);

            for (int m = 0; m < overlays.size(); m++) {
                overlays.get(m).checked = false;
            }
            // The progress dialog is hidden here and in every completion path below.
            pDialog.hide();
            adapter.notifyDataSetChanged();
            loadLocalTracks();
            ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除成功!");

        } else {
            // Each request gets its own handler. All handlers share the counters and the same
            // pDialog, and only the one that completes the count restores the screen and refetches
            // the cloud list.
            for (final Overay overlay : overlays) {
                if (!overlay.checked) continue;
                JsonHttpResponseHandler deleteResponseHandler = new JsonHttpResponseHandler() {

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        failCount++;
                        if (successCount + existCount + failCount >= totalCount) {
                            deleting = false;
                            editMode = false;
                            tvAdd.setText(R.string.add_new);
                            mL.setVisibility(View.INVISIBLE);
                            for (int m = 0; m < overlays.size(); m++) {
                                overlays.get(m).checked = false;
                            }
                            pDialog.hide();
                            adapter.notifyDataSetChanged();
                            fetchCloudTracks();
                            ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
                        super.onSuccess(statusCode, headers, responseBody);
                        try {
                            Log.i(TAG, "onSuccess: deleteCloud:" + responseBody);
                            int status = responseBody.getInt("status");
                            // Status 1 counts as deleted, 0 adds to the exist tally shown in the
                            // toast, and any other status counts as a failure.
                            switch (status) {
                                case 1:
                                    successCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        refreshEditUi();
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        fetchCloudTracks();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                                case 0:
                                    existCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        fetchCloudTracks();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                                default:
                                    failCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        fetchCloudTracks();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            failCount++;
                            if (successCount + existCount + failCount >= totalCount) {
                                deleting = false;
                                editMode = false;
                                tvAdd.setText(R.string.add_new);
                                mL.setVisibility(View.INVISIBLE);
                                for (int m = 0; m < overlays.size(); m++) {
                                    overlays.get(m).checked = false;
                                }
                                pDialog.hide();
                                adapter.notifyDataSetChanged();
                                fetchCloudTracks();
                                ToastUtil.showShortToast(MyApplication.getInstance(), "数据删除结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                            }
                            e.printStackTrace();
                        }
                    }
                };
                String user_id = ((MyApplication) getApplication()).getCurrentUser().getmUserId();
                String share_id = overlay.getmid();
                ServerApi.deleteTracks(MyApplication.getInstance(), user_id, share_id, deleteResponseHandler);
            }
        }
    }

    /**
     * Stops at the first checked row. When no row is checked, it shows a toast and returns false,
     * so delete and sync return before showing their progress dialog.
     */
    private boolean hasCheckedItems() {
        boolean flag = false;
        for (Overay overlay : overlays) {
            if (overlay.checked) {
                flag = true;
                break;
            }
        }
        if (!flag) {
            ToastUtil.showShortToast(this, getString(R.string.data_try));
        }
        return flag;
    }

    public void loadLocalTracks() {
        // Rebuilds the lists and adapter through init and then fills them from the database. With
        // no current user it stops right after init, leaving an empty list.
        init();
        if (currentUser == null) {
            Log.e("zzz", "error,user is null");
            return;
        }
        String user_id = currentUser.getmUserId();
        List<TrajectoryRecord> data = recordDao.getTrajectoriesByUser(user_id);
        // A logged-in user also sees the tracks saved under "nologin". Those records are appended
        // after the user's own records, before the reverse.
        if (!currentUser.getmUserId().equals("nologin")) {
            data.addAll(recordDao.getTrajectoriesByUser("nologin"));
        }
        // convertRecords returns the overlays field itself, so reversing it reorders the shown
        // rows, and localOverlays then copies that order. For example, 4 records give the local
        // label followed by "(4)".
        List<Overay> overlays = convertRecords(data);
        Collections.reverse(overlays);
        String tabText = getString(R.string.poi_local);
        if (overlays.size() > 0) {
            tabText += ("(" + overlays.size() + ")");
        }
        tabHostView.getItem(0).setText(tabText);
        localOverlays.addAll(overlays);
        adapter.setSwitchVisible(true);
        adapter.notifyDataSetChanged();
    }

    public void fetchCloudTracks() {
        // Empties the list at once, then asks the server for tracks and fills the list when the
        // response arrives. The method returns before any data does.
        overlays.clear();
        adapter.setSwitchVisible(false);
        adapter.notifyDataSetChanged();
        String userId = ((MyApplication) getApplication()).getCurrentUser().getmUserId();
        JsonHttpResponseHandler responseHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
            }

            @Override
            public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject responseBody) {
                super.onSuccess(statusCode, headers, responseBody);
                try {
                    Logger.withTag(TAG).log((Object) ("onSuccess: getTrackList:" + responseBody));
                    int status = responseBody.getInt("status");
                    String msg = responseBody.getString("msg");
                    switch (status) {
                        case 1:
                            // If the user has switched back to the local tab before the reply
                            // arrives, the tracks are dropped so they do not replace the local
                            // rows.
                            if (localMode) break;
                            JSONObject data = responseBody.getJSONObject("data");
                            cloudTracksJson = data.getJSONArray("tracks");
                            loadCloudTracks(cloudTracksJson);
                            break;
                        // Status 0 leaves the list empty and shows no message.
                        case 0:
                            break;
                        default:
                            ToastUtil.showShortToast(MyApplication.getInstance(), "数据查询失败，请稍后再试！");
                            break;
                    }
                } catch (JSONException e) {
                    ToastUtil.showShortToast(MyApplication.getInstance(), getString(R.string.common_net_try));
                    e.printStackTrace();
                }
            }
        };
        // Passes 1 and pageSize × pageIndex as the paging arguments; for example, 10 × 2 = 20
        // after one load-more.
        ServerApi.getTracks(MyApplication.getInstance(), userId, 1, pageSize * pageIndex, responseHandler);
    }

    public void syncSelected() {
        // On the local tab, each checked row is uploaded with its own request, and the batch ends
        // through the shared counters. On the cloud tab, each checked row is copied into the local
        // database in the loop, and the batch ends once after the loop.
        if (!hasCheckedItems()) return;
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(Color.parseColor("#A5DC86"));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        totalCount = 0;
        successCount = 0;
        failCount = 0;
        existCount = 0;
        for (Overay overlay : overlays) {
            if (!overlay.checked) continue;
            totalCount++;
        }
        if (localMode) {
//            执行同步操作到云端。
            for (Overay mDatum : overlays) {
                if (!mDatum.checked) {
                    continue;
                }
                // Only the part after the last "/" is sent as the name, so "plot/A/track1" gives
                // "track1". A name with no slash is sent whole.
                String[] names = mDatum.getmname().split("\\/");
                // Rows stored under "nologin" are uploaded under the current user's id. The row
                // object is updated, but its database record is not written here.
                if (mDatum.getmuser_id().equals("nologin")) {
                    mDatum.setmuser_id(currentUser.getmUserId());
                }
                Log.i(TAG, "doAll: " + new Gson().toJson(mDatum));
                // Responses arrive separately for each upload. Each handler closes the batch only
                // when the counters reach totalCount.
                JsonHttpResponseHandler listener = new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, cz.msebera.android.httpclient.Header[] headers, JSONObject response) {
                        super.onSuccess(statusCode, headers, response);
                        try {
                            Log.i(TAG, "onSuccess:： " + response);
                            //1:成功；0：已存在该数据
                            int status = response.getInt("status");
                            String msg = response.getString("msg");
                            switch (status) {
                                case 1:
                                    successCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                                case 0:
                                    existCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                                default:
                                    // A server-side failure shows its own toast as well, which
                                    // appears before the batch summary when it is the last
                                    // response.
                                    ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传失败，已保存到本地！");
                                    failCount++;
                                    if (successCount + existCount + failCount >= totalCount) {
                                        deleting = false;
                                        editMode = false;
                                        tvAdd.setText(R.string.add_new);
                                        mL.setVisibility(View.INVISIBLE);
                                        for (int m = 0; m < overlays.size(); m++) {
                                            overlays.get(m).checked = false;
                                        }
                                        pDialog.hide();
                                        adapter.notifyDataSetChanged();
                                        ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                                    }
                                    break;
                            }
                        } catch (JSONException e) {
                            failCount++;
                            if (successCount + existCount + failCount >= totalCount) {
                                deleting = false;
                                editMode = false;
                                tvAdd.setText(R.string.add_new);
                                mL.setVisibility(View.INVISIBLE);
                                for (int m = 0; m < overlays.size(); m++) {
                                    overlays.get(m).checked = false;
                                }
                                pDialog.hide();
                                adapter.notifyDataSetChanged();
                                ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                            }
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, cz.msebera.android.httpclient.Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        super.onFailure(statusCode, headers, throwable, errorResponse);
                        failCount++;
                        if (successCount + existCount + failCount >= totalCount) {
                            deleting = false;
                            editMode = false;
                            tvAdd.setText(R.string.add_new);
                            mL.setVisibility(View.INVISIBLE);
                            for (int m = 0; m < overlays.size(); m++) {
                                overlays.get(m).checked = false;
                            }
                            pDialog.hide();
                            adapter.notifyDataSetChanged();
                            ToastUtil.showShortToast(MyApplication.getInstance(), "数据上传结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
                        }
                    }
                };
                // The creation-time string is parsed to a long of seconds before sending.
                ServerApi.createTrack(MyApplication.getInstance(), mDatum.getmuser_id(), names[names.length - 1], mDatum.getmdescription(),
                        Long.parseLong(mDatum.getmcreate_time()), mDatum.getmdata_info(), mDatum.getmgeojson(), listener);
            }
        } else {
            //云端轨迹同步到本地。
            for (Overay overlay : overlays) {
                //如果轨迹未选中，则该轨迹无需同步到本地
                if (!overlay.checked) continue;
                try {
                    //判断本地数据库中是否已存在该轨迹
                    boolean exist = false;
                    // A cloud row counts as already local when any local row has the same
                    // creation-time string. Comparison is by time, not by UUID, because cloud rows
                    // get random UUIDs.
                    for (Overay localOverlay : localOverlays) {
                        if (localOverlay.getmcreate_time().equals(overlay.getmcreate_time())) {
                            exist = true;
                        }
                    }
                    //如果本地数据库中已存在该轨迹则无需保存
                    if (exist) {
                        existCount++;
                        continue;
                    }
                    successCount++;
                    // saveLocalRecord catches its own exceptions, so reaching it has already
                    // counted as a success; failCount grows only when the checks above throw. The
                    // row is then appended to localOverlays, so a second checked row with the same
                    // creation time in this batch counts as existing.
                    saveLocalRecord(overlay);
                    //保存了之后添加到本地数据队列中，用于判断其他轨迹是否重复
                    localOverlays.add(overlay);
                } catch (Exception e) {
                    failCount++;
                    e.printStackTrace();
                }
            }
            // Each checked row has added to exactly one counter by this point, so this condition
            // holds and the batch ends here. The cloud list is not refetched.
            if (successCount + existCount + failCount >= totalCount) {
                deleting = false;
                editMode = false;
                tvAdd.setText(R.string.add_new);
                mL.setVisibility(View.INVISIBLE);
                for (int m = 0; m < overlays.size(); m++) {
                    overlays.get(m).checked = false;
                }
                pDialog.hide();
                adapter.notifyDataSetChanged();
                ToastUtil.showShortToast(MyApplication.getInstance(), "数据同步结束,成功" + successCount + "条;已存在" + existCount + "条;失败" + failCount + "条");
            }

        }
    }

}
