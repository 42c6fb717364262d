/*
 * Shows the logged-in user's submitted records as a paged list loaded from the server, and offers
 * a manage mode for selecting, editing and deleting them. initData requests page one, and initView
 * wires the adapter and two refresh listeners. Every page reply lands in recordsHandler, which
 * fills the shared records list while page and totalCount track paging. A row tap either toggles
 * the row's checked flag or opens MainActivity2 at the record's location, and the five buttons
 * route through onViewClicked. Deletion runs through a confirmation dialog, requestDelete and
 * deleteHandler, and a successful edit reloads from page one.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.adapter.CommitRecordAdapter;
import app.data.db.CoordConverter;
import app.data.db.DataBaseUtil;
import app.data.db.DensityUtil;
import app.data.db.ToastUtil;

import app.logging.core.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.example.cugxy.vegetationresearch2.logic.entity.gson.deleterecord.DeleteResult;
import com.example.cugxy.vegetationresearch2.logic.entity.preview.ImageViewInfo;
import com.example.cugxy.vegetationresearch2.logic.entity.record.CommitRecord2;
import com.example.cugxy.vegetationresearch2.widget.dialog.TwoButtonDialog;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.xuexiang.xui.adapter.recyclerview.XLinearLayoutManager;
import com.xuexiang.xui.widget.imageview.preview.PreviewBuilder;
import com.xuexiang.xui.widget.progress.loading.ARCLoadingView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommitRecordActivity2 extends BaseActivity {

    private static final String TAG = "CommitRecordActivity2";

    @BindView(R.id.tv_manage)
    TextView tvManage;
    @BindView(R.id.btn_modify)
    Button btnModify;
    @BindView(R.id.btn_record_delete)
    Button btnRecordDelete;
    @BindView(R.id.edit_bottom_view)
    LinearLayout mL;
    @BindView(R.id.btn_back)
    ImageButton btnBack;

    @BindView(R.id.rl_pull_to_refresh_record)
    RelativeLayout rlPullToRefreshRecord;
    @BindView(R.id.rvRecord)
    RecyclerView rvRecord;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.arc_loading)
    ARCLoadingView arcLoading;
    @BindView(R.id.btn_select_all)
    Button btnSelectAll;


    private CommitRecordAdapter adapter;
    /**
     * The adapter receives this same list in initView, so both handlers change it in place and
     * then notify the adapter rather than replacing it.
     */
    private List<CommitRecord2> records = new ArrayList<>();
    /**
     * While this flag is true, getSelectNum reports totalCount instead of counting rows, and rows
     * from newly loaded pages arrive already checked.
     */
    private boolean allSelected = false;
    private RelativeLayout.LayoutParams listLayoutParams;
    private User user;
    private MyApplication app;
    /**
     * This is the server's total from the last page reply, not records.size(), and the select-all
     * button compares the selection against it.
     */
    private int totalCount; //总数量
    /**
     * This is the last page requested: load-more increments it before asking, and a failed or
     * empty reply steps it back.
     */
    private int page = 1;  //当前页号
    LinearLayoutManager layoutManager;
    /**
     * This flag decides what a row tap does and whether the bottom bar shows, and only
     * toggleManageMode flips it.
     */
    public Boolean manageMode = false;

    /**
     * Row last tapped in manage mode; it stays -1 until a row is tapped in manage mode.
     */
    private int clickPosition = -1;


    /**
     * Record ids are kept as strings and are filled only by the delete button, and only when not
     * everything is selected.
     */
    private List<String> selectedIds = new ArrayList<>();
    /**
     * The thumbnail preview reuses this list and clears it at the start of each preview.
     */
    List<ImageViewInfo> imageInfos = new ArrayList<>();

    //图片动画，获取item相对于页面顶部的坐标和宽高
    private Rect getItemRect(int position) {
        // The rect is in screen coordinates and is taken from the row's commit_record_img_view,
        // with the row root cast to RelativeLayout, so the preview can start from where the
        // thumbnail sits.
        Rect frame = new Rect();
        ((ImageView) ((RelativeLayout) rvRecord.getLayoutManager().findViewByPosition(position)).findViewById(R.id.commit_record_img_view))
                .getGlobalVisibleRect(frame);
        Log.d(TAG, "getClickItemRect: " + new Gson().toJson(frame));
        return frame;
    }


    private void onItemClick(int position) {
        if (manageMode) {
            clickPosition = position;
            records.get(position).checked = !records.get(position).checked;
            // The tap may have unchecked a row, so the flag is dropped first.
            // updateSelectAllButton then recounts and sets it back to true if the checked rows now
            // equal totalCount.
            if (allSelected) {
                allSelected = false;
            }
            adapter.notifyDataSetChanged();
            updateSelectAllButton();
        } else {
            CommitRecord2 clickItem = records.get(position);

            // 跳转到图片定位界面
            Intent intent = new Intent(this, MainActivity2.class);
            JSONObject picInfo = new JSONObject();
            try {
                // review_result is itself a JSON string, and its formation key becomes
                // description. A malformed string or a missing key throws, which is caught below,
                // so no screen opens.
                JSONObject json = new JSONObject(clickItem.getReview_result());
                String imgUuid = clickItem.getImg_uuid();
                picInfo.put("imgUuid", imgUuid);
                picInfo.put("description", json.getString("formation"));
                picInfo.put("other_description", clickItem.getDescription());
                picInfo.put("score", clickItem.getScore());
                picInfo.put("reviewState", clickItem.getReview_state());
                // Records are stored in WGS-84; the map takes GCJ-02.
                LatLng point = CoordConverter.wgs84ToGcj02(new LatLng(clickItem.getLatitude(), clickItem.getLongitude()));
                picInfo.put("latitude", point.latitude);
                picInfo.put("longitude", point.longitude);
                picInfo.put("has_img", clickItem.getHas_img());
                intent.putExtra("json", picInfo.toString());
                intent.putExtra("tag", "show_location");
                Log.i(TAG, "itemClick: " + position );
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void requestDelete() {
        // The request carries whatever the delete button last put in selectedIds plus the current
        // user's id, and the reply arrives in deleteHandler.
        ServerApi.deleteRecords(MyApplication.getAppContext(), selectedIds, app.getCurrentUser().getmUserId(), deleteHandler);
    }

    private int getSelectNum() {
        // While allSelected is set, the result is totalCount even if not every page is loaded. For
        // example, 12 rows loaded out of a total of 30 gives 30. Otherwise the result is the
        // number of checked loaded rows.
        int selectedNum;
        if (allSelected) {
            selectedNum = totalCount;
        } else {
            selectedNum = 0;
            for (int i = 0; i < records.size(); i++) {
                if (records.get(i).checked) {
                    selectedNum++;
                }
            }
        }
        Log.d(TAG, "getSelectNum: 已选择数量：" + selectedNum);
        return selectedNum;
    }

    // 分页获取该用户的采集记录
    private JsonHttpResponseHandler recordsHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            super.onFailure(statusCode, headers, responseString, throwable);
            // This undoes the page++ done by the load-more listener, so a retry asks for the same
            // page again.
            page--;
            finishRefresh();
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            page--;
            finishRefresh();
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Logger.tag(TAG).log((Object) ("onSuccess: 第" + page + "页：" + response));
                int status = response.getInt("status");
                String msg = response.getString("msg");
                if (status == 1) {
                    // Page one replaces the list (first load, pull refresh, reload after an edit),
                    // and later pages append to it.
                    if (page == 1) {
                        records.clear();
                    }
                    JSONObject data = response.getJSONObject("data");
                    JSONArray recordArray = data.getJSONArray("records");
                    totalCount = data.getInt("total");
                    int length = recordArray.length();
                    // An empty page means there is no more data. For example, if page 3 comes back
                    // empty, page becomes 2, and the next load-more asks for 3 again.
                    if (length == 0) {
                        page--;
                    }
                    for (int i = 0; i < length; i++) {
                        JSONObject record = recordArray.getJSONObject(i);
                        Gson gson = new Gson();
                        CommitRecord2 commitRecord2 = gson.fromJson(record.toString(), CommitRecord2.class);
                        // New rows arrive checked while everything is selected, so the list stays
                        // consistent with the select-all state.
                        if (allSelected) {
                            commitRecord2.checked = true;
                        }
                        records.add(commitRecord2);
                    }
                    adapter.notifyDataSetChanged();
                    updateSelectAllButton();
                } else {
                    ToastUtil.showLongToast(MyApplication.getAppContext(), getString(R.string.no_more_data));
                    page--;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } finally {
                // Running this in finally stops the indicators even when parsing throws.
                finishRefresh();
            }

        }
    };

    // 删除记录后处理UI
    private JsonHttpResponseHandler deleteHandler = new JsonHttpResponseHandler() {

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_err));
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);
            try {
                Log.d(TAG, "onSuccess: " + response);
                int status = response.getInt("status");
                String msg = response.getString("msg");
                // Status -1 and status 0 both show the too-old-to-delete toast, and other statuses
                // besides 1 produce nothing.
                if (status == -1 || status == 0) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.data_older_than_three_days_cannot_be_deleted));
                } else if (status == 1) {
                    Gson gson = new Gson();
                    DeleteResult deleteResult = gson.fromJson(response.toString(), DeleteResult.class);
                    // The server reports the ids it actually deleted, and only rows whose
                    // record_id matches one of them are removed locally. Matches are collected
                    // first and removed afterwards because removing inside the for-each over
                    // records would throw ConcurrentModificationException.
                    List<Integer> deleteIds = deleteResult.getData().getDelete_ids();
                    // 处理UI
                    List<CommitRecord2> delete_records = new ArrayList<>();
                    for (CommitRecord2 each_record : records) {
                        for(int i=0; i<deleteIds.size(); i++){
                            if(each_record.getRecord_id() == deleteIds.get(i)){
                                delete_records.add(each_record);
                            }
                        }
                    }
                    records.removeAll(delete_records);
                    adapter.notifyDataSetChanged();
                    ToastUtil.showShortToast(MyApplication.getAppContext(), String.format("成功删除%s条数据", deleteIds.size()));
                    // Flipping manageMode here leaves manage mode, and updateManageView then
                    // clears every checked flag and hides the bottom bar.
                    toggleManageMode();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * This runs on every reply path of recordsHandler and from both refresh listeners when no user
     * is logged in, so the loading view is hidden whatever the outcome.
     */
    private void finishRefresh() {
        arcLoading.setVisibility(View.GONE);
        refreshLayout.b();
        refreshLayout.a();
    }

    private void initData() {
        arcLoading.setVisibility(View.VISIBLE);
        arcLoading.a();
        new DataBaseUtil(MyApplication.getAppContext());
        // 调用getRecords接口获取第一页数据
        app = (MyApplication) getApplication();
        user = app.getCurrentUser();
        page = 1;
        if (user != null) {
            ServerApi.getRecords(MyApplication.getAppContext(), 1, user.getmUserId(), recordsHandler);
        }
    }


    private void initView() {
        // The params object is kept so toggleManageMode can change its bottom margin and apply it
        // again.
        listLayoutParams = (RelativeLayout.LayoutParams) rlPullToRefreshRecord.getLayoutParams();
        adapter = new CommitRecordAdapter(this, records);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvRecord.setLayoutManager(layoutManager);
        // This second setLayoutManager call replaces the LinearLayoutManager configured just
        // above, so the XLinearLayoutManager is the one in effect.
        rvRecord.setLayoutManager(new XLinearLayoutManager(rvRecord.getContext()));
        rvRecord.addItemDecoration(new com.xuexiang.xui.adapter.recyclerview.a_2(rvRecord.getContext(), LinearLayoutManager.VERTICAL, 2, ContextCompat.getColor(getApplicationContext(), R.color.light_gray)));
        rvRecord.setItemAnimator(new DefaultItemAnimator());
        rvRecord.setAdapter(adapter);
        adapter.setListener(new CommitRecordAdapter.OnRecordActionListener() {
            @Override
            public void onItemClick(View view, int position) {
                CommitRecordActivity2.this.onItemClick(position);
            }

            @Override
            public void onThumbnailClick(View view, int position) {
                //预览图片动画
                imageInfos.clear();
                List<String> images = records.get(position).getThumbnail_urls_600();
                for (String image: images) {
                    // There is one preview entry per 600-size thumbnail URL, and a null URL
                    // becomes an empty-string entry so the positions still line up. Every entry
                    // gets the tapped row's image bounds.
                    ImageViewInfo imageView = (image != null) ? new ImageViewInfo(image) : new ImageViewInfo("");
                    imageView.setBounds(getItemRect(position));
                    imageInfos.add(imageView);
                }
                Log.d(TAG, "onImgClick: " + new Gson().toJson(imageInfos));

                PreviewBuilder previewBuilder = PreviewBuilder.a(CommitRecordActivity2.this);
                previewBuilder
                        .a(imageInfos)
                        .a(0)
                        .a(true).b(R.color.xui_config_color_main_theme)
                        .a(PreviewBuilder.IndicatorType.Number)
                        .a();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        // After a 500 ms delay, the first listener resets page to 1 and requests it, and
        // recordsHandler then replaces the list.
        refreshLayout.a((com.scwang.smartrefresh.layout.f.d_2) layout -> layout.getLayout().postDelayed(() -> {
            //刷新操作放在这里
            Log.d(TAG, "initView: 下拉刷新");
            page = 1;
            // With no logged-in user no request is sent and the spinners are stopped.
            if (user != null) {
                ServerApi.getRecords(MyApplication.getAppContext(), page, user.getmUserId(), recordsHandler);
            } else {
                finishRefresh();
            }
        }, 500));
        // After a 100 ms delay, the second listener increments page and requests that page, and
        // recordsHandler appends the reply.
        refreshLayout.a((com.scwang.smartrefresh.layout.f.b_2) layout -> layout.getLayout().postDelayed(() -> {
            //加载操作放在这里
            // 调用getRecords接口获取第N页数据
            Log.d(TAG, "initView: 上拉加载");
            if (user != null) {
                page++;
                ServerApi.getRecords(MyApplication.getAppContext(), page, user.getmUserId(), recordsHandler);
            } else {
                finishRefresh();
            }
        }, 100));
    }

    private void toggleManageMode() {
        manageMode = !manageMode;
        // In manage mode the list gets a bottom margin of 47 density-scaled units so the bottom
        // bar does not cover the last rows, and 0 otherwise.
        listLayoutParams.bottomMargin = manageMode ? DensityUtil.scaleForDensity(this, 47) : 0;
        rlPullToRefreshRecord.setLayoutParams(listLayoutParams);
        updateManageView();
    }

    private void selectAllItems() {
        allSelected = true;
        // Only loaded rows can be checked here, and rows from later pages are checked as they
        // arrive because allSelected is already set.
        for (int i = 0; i < records.size(); i++) {
            if (!records.get(i).checked) {
                records.get(i).checked = true;
            }
        }
        getSelectNum();
        adapter.notifyDataSetChanged();
        updateSelectAllButton();
    }

    private void updateSelectAllButton() {
        // After selectAllItems, allSelected makes getSelectNum return totalCount, so this test
        // passes even with pages unloaded. With the flag off, 5 checked rows against a total of 20
        // shows select-all and resets the flag.
        if (getSelectNum() == totalCount) {
            allSelected = true;
            btnSelectAll.setText(getString(R.string.unselect_all));
        } else {
            allSelected = false;
            btnSelectAll.setText(getString(R.string.local_select_all));
        }
    }

    private void updateManageView() {
        if (manageMode) {
            tvManage.setText(R.string.cancel);
            mL.setVisibility(View.VISIBLE);
            // Entering manage mode with an empty list returns before clearSelection, whereas
            // leaving manage mode always clears the selection.
            if(records.size() == 0) return;
        } else {
            tvManage.setText(R.string.manage);
            mL.setVisibility(View.INVISIBLE);
        }
        clearSelection();
        adapter.notifyDataSetChanged();
    }

    private void clearSelection() {
        allSelected = false;
        // 选中的项全部取消选中
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).checked) {
                records.get(i).checked = false;
            }
        }
        getSelectNum();
        adapter.notifyDataSetChanged();
        updateSelectAllButton();
    }

    @OnClick({R.id.tv_manage, R.id.btn_modify, R.id.btn_record_delete, R.id.btn_back, R.id.btn_select_all})
    public void onViewClicked(View view) {
        String notifyContent;
        switch (view.getId()) {
            case R.id.tv_manage:
                toggleManageMode();
                break;
            case R.id.btn_modify:
                // Editing needs exactly one selected row, and it edits that checked row.
                if (getSelectNum() == 1) {
                    // clickPosition is used only as a fallback when no loaded row is checked, and
                    // otherwise the last checked row wins.
                    int selectedPosition = clickPosition;
                    for (int i = 0; i < records.size(); i++) {
                        if (records.get(i).checked) {
                            selectedPosition = i;
                        }
                    }
                    CommitRecord2 clickItem = records.get(selectedPosition);
                    if (clickItem.getCan_edit()) {
                        Intent descIntent = new Intent(this, RecordDescActivity.class);
                        descIntent.putExtra("tag", "CommitRecordActivity2");
                        descIntent.putExtra("CommitRecord", clickItem);
                        // Request code 1001 is matched in onActivityResult, where result code 5
                        // reloads the list.
                        startActivityForResult(descIntent, 1001);

                    } else {
                        notifyContent = getString(R.string.can_not_edited);
                        ToastUtil.showShortToast(this, notifyContent);
                    }
                } else {
                    notifyContent = getString(R.string.please_select_a_data_to_edit);
                    ToastUtil.showShortToast(this, notifyContent);
                }
                break;
            case R.id.btn_record_delete:
                if (getSelectNum() == 0) {
                    notifyContent = getString(R.string.please_select_a_data_to_edit);
                    ToastUtil.showShortToast(this, notifyContent);
                    break;
                }
                String deleteString = getString(R.string.sure_to_delete);
                // Clearing the list on each press stops ids left from an earlier dialog from being
                // sent again.
                selectedIds.clear();

                // With everything selected, no ids are collected and the prompt becomes a fixed
                // delete-all question. Otherwise the ids of the checked loaded rows are gathered.
                if (allSelected) {
                    deleteString = "确定删除全部数据？";
                } else {
                    for (CommitRecord2 each_record : records) {
                        if (each_record.checked) {
                            selectedIds.add(Integer.toString(each_record.getRecord_id()));
                        }
                    }
                }
                TwoButtonDialog dialog = new TwoButtonDialog(this);
                dialog.setTitleText(getString(R.string.dialog_hint))
                        .setPositiveText(getString(R.string.sure))
                        .setNegativeText(getString(R.string.cancel))
                        .setShowNoRemind(false)
                        .setListener(new TwoButtonDialog.TwoButtonListener() {
                            @Override
                            public void onNoRemindChanged(boolean isChecked) {}

                            @Override
                            public void onNegative() {
                                dialog.dismiss();
                            }

                            @Override
                            public void onPositive() {
                                // The dialog closes right away, and the outcome arrives later in
                                // deleteHandler.
                                requestDelete();
                                dialog.dismiss();
                            }
                        })
                        .setMessageText(String.format(deleteString, selectedIds.size()+""))
                        .show();
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_select_all:
                // This button toggles between selectAllItems and clearSelection according to
                // allSelected.
                if (!allSelected) {
                    selectAllItems();
                } else {
                    clearSelection();
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "onActivityResult: " + requestCode + "---" + resultCode + "---" + data);
        // Only the edit request returning result code 5 with non-null data triggers a full reload
        // from page one.
        if (1001 == requestCode) {
            if (resultCode == 5) {
                // 提交修改成功后刷新记录界面
                if (data != null) {
                    initData();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commitrecord);
        // Binding must follow setContentView so the ids resolve, and it must come before initData
        // and initView, which use the bound views.
        ButterKnife.bind(this);
        Log.d(TAG, "onCreate: ");
        // The request is asynchronous, so its reply reaches recordsHandler only after initView has
        // created the adapter.
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy: ");
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.d(TAG, "onSaveInstanceState: ");
    }

}
