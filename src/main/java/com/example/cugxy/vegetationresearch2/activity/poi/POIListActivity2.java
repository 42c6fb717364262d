/*
 * Lists POIs in two tabs: local ones read through PoiDao, and cloud ones fetched page by page
 * through ServerApi. The user can select rows to upload, download, delete, edit, navigate to or
 * share. Both tabs use one poiList that backs the PoiListAdapter, and each POI's checked flag is
 * the current selection. isLocalMode decides which source is shown and what the sync and delete
 * buttons do. isManageMode decides whether a row click opens the map or toggles selection.
 * onCreate must bind the views, then run initData, then initView, because each later step uses
 * fields set by the earlier ones.
 */
package com.example.cugxy.vegetationresearch2.activity.poi;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.adapter.PoiListAdapter;
import app.research.common.lib.data.dao.PoiDao;
import app.data.db.CoordConverter;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;
import com.example.cugxy.vegetationresearch2.widget.TabHostView;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.MapNavigationDialog;
import com.example.cugxy.vegetationresearch2.widget.dialog.ShareClipDialog;
import com.google.gson.Gson;
import com.jwenfeng.library.pulltorefresh.BaseRefreshListener;
import com.jwenfeng.library.pulltorefresh.PullToRefreshLayout;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//点击兴趣点管理后的activity
public class POIListActivity2 extends BaseActivity {
    // ui
    @BindView(R.id.btn_back)
    public ImageButton mBtnBack;

    @BindView(R.id.txt_topbar)
    public TextView mTextTitle;

    @BindView(R.id.tab_host)
    public TabHostView tabHostView;

    @BindView(R.id.layout_local_manage)
    public LinearLayout mLayoutLocalManage;

    @BindView(R.id.btn_modify)
    public Button mBtnModify;

    @BindView(R.id.btn_guide)
    public Button mBtnGuide;

    @BindView(R.id.btn_show_hide)
    public Button mBtnShowHide;

    @BindView(R.id.btn_local_sync)
    public Button mBtnLocalSync;

    @BindView(R.id.btn_local_delete)
    public Button mBtnLocalDelete;

    @BindView(R.id.layout_cloud_manage)
    public RelativeLayout mLayoutCloudManage;

    @BindView(R.id.btn_cloud_sync)
    public Button mBtnCloudSync;

    @BindView(R.id.btn_cloud_delete)
    public Button mBtnCloudDelete;

    /**
     * Also reassigned in initListView by a lookup of the same id.
     */
    @BindView(R.id.list_view_date)
    public ListView mListView;

    //下拉刷新和上滑加载自定义view
    @BindView(R.id.sss)
    public PullToRefreshLayout pullToRefreshLayout;

    @BindView(R.id.tv_manage)
    TextView tvManage;

    //变量
    public Boolean isManageMode = false;
    /**
     * True for the local tab and false for the cloud tab. Set in initData, switchToLocal and
     * switchToCloud, and read by most handlers to pick the data source and the action.
     */
    private Boolean isLocalMode;//当前tab的位置
    /**
     * The one list the adapter displays. Loaders clear and refill this same instance instead of
     * replacing it, so the adapter, which was given this reference, keeps seeing the current rows.
     */
    private List<POI> poiList;//poi列表
    private PoiListAdapter poiAdapter;
    private PoiDao poiDatabase;
    /**
     * Left null when initData finds no current user. The value "nologin" is treated as not logged
     * in by the tab listener and by loadLocalPois.
     */
    private String userId;

    /**
     * selectedCount is the number of upload requests sent. successCount and failCount grow as
     * replies arrive, and checkUploadComplete compares their sum with selectedCount.
     */
    private int selectedCount = 0;//点击的poi数量
    private int successCount = 0;//上传成功的poi数量
    private int failCount = 0;//上传失败的poi数量

    /**
     * Page number sent to ServerApi.getPois. Reset to 1 whenever the cloud list is cleared, and
     * incremented before each extra page is fetched.
     */
    private int currentPage = 1;//当前页码 起始值为1
    /**
     * Rewritten on every scroll event and read when scrolling stops, to decide whether to fetch
     * the next cloud page.
     */
    private Boolean atListEnd = false;//列表结尾滑到底了

    @BindView(R.id.btn_share)
    Button btnShare;
    @BindView(R.id.gg)
    RelativeLayout gg;
    @BindView(R.id.tv_add)
    TextView tvAdd;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_poi_list2);
        // Must come before initData and initView, since initView and its helpers touch the bound
        // view fields.
        ButterKnife.bind(this);
        // Creates poiList and reads userId before initListView builds the adapter on that list and
        // reloadPois uses userId.
        initData();
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rereads the database each time the activity returns to the front, for example after
        // AddPOIActivity or SavePOIActivity closes. In the cloud tab this call changes nothing.
        loadLocalPois();
    }

    //点击事件处理
    @OnClick({
            R.id.btn_back, R.id.tv_add, R.id.tv_manage,
            R.id.btn_local_sync, R.id.btn_cloud_sync,
            R.id.btn_local_delete, R.id.btn_cloud_delete,
            R.id.btn_share,
            R.id.btn_modify,
            R.id.btn_guide
    })
    public void onClick(View v) {//在注册中处理点击事件
        // After whichever case runs, control continues to updateBottomBar below the switch, even
        // for back and add.
        switch (v.getId()) {
            case R.id.btn_back://返回按钮
                finish();
                break;
            case R.id.tv_add:
                startActivity(new Intent(this, AddPOIActivity.class));// 跳转到制定界面
                break;
            case R.id.tv_manage:
                // Turning manage mode on hides the add entry and shows the local manage bar.
                // Turning it off reverses that. This happens in either tab, so the cloud tab also
                // uses the local bar.
                isManageMode = !isManageMode;
                if (isManageMode) {
                    tvManage.setText(getString(R.string.cancel));
                    tvAdd.setVisibility(View.GONE);
                    mLayoutLocalManage.setVisibility(View.VISIBLE);
                    mLayoutCloudManage.setVisibility(View.GONE);
                } else {
                    tvManage.setText(getString(R.string.manage));
                    mLayoutLocalManage.setVisibility(View.GONE);
                    mLayoutCloudManage.setVisibility(View.GONE);
                    tvAdd.setVisibility(View.VISIBLE);
                }

                // Redraws the rows after the mode change without reloading any data.
                poiAdapter.notifyDataSetChanged();//adapter 通知 ListView ,item改变
                break;
            case R.id.btn_modify://修改按钮
                editSelectedPoi();
                break;
            case R.id.btn_guide://导航按钮
                navigateToSelected();
                break;
            case R.id.btn_share:
                shareSelected();
                break;
            case R.id.btn_local_sync://同步按钮
                Boolean showLocation = false;
                // In the local tab this uploads and leaves the switch. In the cloud tab there is
                // no break, so control continues into the cloud-sync case and downloads the
                // selected cloud POIs into the database.
                if (isLocalMode) {//在本地poi模式下
                    uploadSelected();//上传兴趣点入云端
                    break;
                }
                //云端模式下按下载处理
            case R.id.btn_cloud_sync://云端下载兴趣点
                downloadSelected();
                break;
            case R.id.btn_local_delete://删除按钮
                // Same pattern as sync: in the cloud tab control continues into the cloud-delete
                // case, so the local bar's delete button removes cloud POIs.
                if (isLocalMode) {
                    deleteLocalSelected();
                    break;
                }
                //云端模式下删除云端兴趣点
            case R.id.btn_cloud_delete://删除云端兴趣点
                deleteCloudSelected();
                break;
        }
        // Reapplies the bar visibility for the current mode after every button.
        updateBottomBar();//改变底侧工具栏
    }

    private void initData() {
        // Starts on the local tab with manage mode off, which matches tab 0 being selected in
        // initView.
        isLocalMode = true;
        isManageMode = false;
        Boolean sync_suc = false;
        Boolean show_vertical_progress = false;

        poiList = new ArrayList<POI>();
        poiDatabase = PoiDao.getInstance();
        //获取userId
        MyApplication app = (MyApplication) getApplication();
        // Without a current user, userId keeps its null value.
        if (null != app.getCurrentUser()) {
            userId = app.getCurrentUser().getmUserId();
        }

    }

    private void initView() {
        // Tab index 0 is local and index 1 is cloud. onTabSelected and the title updates in the
        // loaders rely on this order.
        tabHostView.addTab(getString(R.string.poi_local));
        tabHostView.addTab(getString(R.string.poi_cloud));
        //设置tab点击事件监听
        tabHostView.setSelectedListener(new TabHostView.TabSelectedListener() {
            @Override
            public void onTabSelected(View v, int index) {
                if (index == 0) {
                    switchToLocal();
                } else if (index == 1) {
                    // A "nologin" user cannot open the cloud tab: a tip is shown and the tab
                    // selection is moved back to 0.
                    if (userId.equals("nologin")) {
                        loginTips();//未登录提示
                        tabHostView.setSelected(0);
                    } else {
                        switchToCloud();
                    }
                }
            }
        });
        tabHostView.setSelected(0);//默认选择local页

        setTitle(getString(R.string.point_of_interests));

        tvManage.setText(R.string.manage);
        updateBottomBar();//改变底侧工具栏
        initListView();//ListView控件初始化
        // Comes after initListView because loadLocalPois calls into poiAdapter.
        reloadPois();//读取兴趣点
        //下面是自定义下拉刷新
        pullToRefreshLayout.setRefreshListener(new BaseRefreshListener() {
            @Override
            public void refresh() {
                // The work runs 2000 ms later. It leaves manage mode and hides both bars with
                // INVISIBLE, so they keep their layout space.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isManageMode = false;
                        tvManage.setText(R.string.manage);
                        mLayoutLocalManage.setVisibility(View.INVISIBLE);
                        mLayoutCloudManage.setVisibility(View.INVISIBLE);

                        // Refresh restarts at page 1. In the cloud tab the list is emptied first
                        // so that page 1 replaces the old rows. The local tab only redraws and
                        // does not reread the database.
                        currentPage = 1;
                        if (!isLocalMode) {
                            poiList.clear();
                            loadCloudPois();
                        } else {
                            poiAdapter.notifyDataSetChanged();
                        }

                        // Ends the layout's refresh state right away. loadCloudPois returns before
                        // its reply, so rows may appear after this.
                        pullToRefreshLayout.finishRefresh();
                    }
                }, 2000);
            }

            @Override
            public void loadMore() {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        isManageMode = false;
                        tvManage.setText(R.string.manage);
                        mLayoutLocalManage.setVisibility(View.INVISIBLE);
                        mLayoutCloudManage.setVisibility(View.INVISIBLE);

                        // Unlike refresh, the list is not cleared, so the next cloud page's rows
                        // are appended after the existing ones. In the local tab the page number
                        // still grows, but nothing is fetched.
                        currentPage++;
                        if (!isLocalMode) {
                            loadCloudPois();
                        } else {
                            poiAdapter.notifyDataSetChanged();
                        }

                        pullToRefreshLayout.finishLoadMore();
                    }
                }, 2000);
            }
        });
    }

    //初始化listview
    private void initListView() {

        mListView = (ListView) findViewById(R.id.list_view_date);
        // The adapter wraps poiList itself, so later edits to poiList show up after
        // notifyDataSetChanged.
        poiAdapter = new PoiListAdapter(this, poiList);
        mListView.setAdapter(poiAdapter);//按照规则绑定了适配器
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                onItemClicked(position);//listview的点击事件
            }
        });

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                //如果在列表末端
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && atListEnd && !isLocalMode) {
                    currentPage++;
                    loadCloudPois();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the visible rows reach the last item, e.g. first 10 plus 8 visible
                // equals 18 total. An empty list gives 0 + 0 == 0, which also counts as the end.
                atListEnd = (firstVisibleItem + visibleItemCount == totalItemCount);
            }
        });

    }

    //切换到本地兴趣点
    private void switchToLocal() {
        // Setting the mode first makes reloadPois take the local path.
        isLocalMode = true;
        reloadPois();

        if (isManageMode) {
            restoreLocalManageBar();
        }
    }

    //切换到云端兴趣点
    private void switchToCloud() {
        // With isLocalMode false, reloadPois restarts paging and fetches cloud page 1.
        isLocalMode = false;

        reloadPois();

        if (isManageMode) {
            // The local bar stays in use in the cloud tab. Its sync and delete buttons reach the
            // cloud actions through the case chaining in onClick.
            showLocalManageBar();
        }

    }

    //本地兴趣点删除
    private void deleteLocalSelected() {
        // hasCheckedItems has already shown a toast, so this returns silently.
        if (!hasCheckedItems()) {
            return;
        }

        //弹出确认框
        new ConfirmDialog(POIListActivity2.this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                // Collects the uuid of every checked POI, in list order.
                List<String> poiIdList = new ArrayList<String>();
                for (POI poi : poiList) {
                    if (!poi.checked) {
                        continue;
                    }
                    poiIdList.add(poi.getmUuid());
                }

                // A deletePois result of 1 is taken as success, and any other value shows the
                // retry message. The selection is cleared and the list reread either way.
                int result = poiDatabase.deletePois(poiIdList);
                ToastUtil.showShortToast(POIListActivity2.this, getString(result == 1 ? R.string.delete_suc : R.string.common_delete_try));
                clearSelection();//清空选择
                reloadPois();
            }

            @Override
            public void cancel() {
            }
        }).setTitleText(getString(R.string.dialog_hint))
                .setMessageText(getString(R.string.conform_delete))
                .show();
    }

    //云端兴趣点删除
    private void deleteCloudSelected() {
        if (!hasCheckedItems()) {
            return;
        }

        //弹出确认框
        new ConfirmDialog(POIListActivity2.this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                //请求删兴趣点
                StringBuilder sbuildIds = new StringBuilder();
                Boolean first = true;
                for (POI poi : poiList) {
                    if (!poi.checked) {
                        continue;
                    }

                    if (first) {
                        first = false;
                    } else {
                        sbuildIds.append(",");
                    }
                    sbuildIds.append(poi.getmUuid());
                }

                JsonHttpResponseHandler respHandler = new JsonHttpResponseHandler() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
                        super.onFailure(statusCode, headers, str, throwable);

                        ToastUtil.showShortToast(POIListActivity2.this, getString(R.string.common_net_try));
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                        super.onSuccess(statusCode, headers, json);

                        try {
                            int status = json.getInt("status");
                            String msg = json.getString("msg");
                            // Success is shown only when the server returns status 1.
                            if (status != 1) {
                                ToastUtil.showShortToast(POIListActivity2.this, getString(R.string.delete_fail));
                                return;
                            }
                            ToastUtil.showShortToast(POIListActivity2.this, getString(R.string.delete_suc));

                            // Refetches cloud page 1 so the deleted rows disappear.
                            reloadPois();//重新加载兴趣点
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtil.showShortToast(POIListActivity2.this, getString(R.string.delete_fail));
                        }

                    }
                };
                // All selected ids go in a single request.
                ServerApi.deletePois(MyApplication.getAppContext(), userId, sbuildIds.toString(), respHandler);

                // Runs right after the request is sent, not after the reply, so the checkmarks
                // disappear even if the delete later fails.
                clearSelection();//清空选择
            }

            @Override
            public void cancel() {
            }
        }).setTitleText(getString(R.string.dialog_hint))
                .setMessageText(getString(R.string.conform_delete))
                .show();
    }

    //tip：上传兴趣点
    private void uploadSelected() {
        if (!hasCheckedItems()) {
            //未选中兴趣点，弹出提示
            return;
        }

        // The counters are reset and all checked items counted before any request goes out, giving
        // checkUploadComplete the total it waits for.
        selectedCount = 0;
        successCount = 0;
        failCount = 0;
        for (POI poi : poiList) {
            if (!poi.checked) {
                continue;
            }
            selectedCount++;//统计选中的兴趣点
        }
        //遍历所有兴趣点在循环内进行上传，一个一个
        for (final POI item : poiList) {
            if (!item.checked) {
                continue;
            }
            JsonHttpResponseHandler respHandler = new JsonHttpResponseHandler() {
                @Override
                public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
                    super.onFailure(statusCode, headers, str, throwable);
                    failCount++;
                    checkUploadComplete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                    super.onSuccess(statusCode, headers, json);

                    try {
                        int status = json.getInt("status");
                        String msg = json.getString("msg");

                        // Only status 1 marks the POI as synced and writes it back to the
                        // database. Any other status, or a JSON error, counts as a failure.
                        if (status == 1) {
                            item.setmSync(true);
                            poiDatabase.updatePoi(item);

                            successCount++;
                        } else {
                            failCount++;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        failCount++;
                    }

                    checkUploadComplete();
                }
            };

            //传POI
            String id = item.getmUuid();
            // This local userId is the POI's own owner id, and it hides the activity field inside
            // the loop.
            String userId = item.getmUserId();
            String name = item.getmName();
            String desc = item.getmDesc();
            // Creation time is sent in whole seconds, e.g. a getTime of 1500 ms becomes 1.
            long createTime = item.getmCreateTime().getTime() / 1000;
            double lat = item.getmLat();
            double lng = item.getmLng();
            JSONObject dataInfo = item.getmDataInfoJson();

            // Stays null when the POI has no data-info JSON.
            String dataInfoStr = null;
            if (null != dataInfo) {
                dataInfoStr = dataInfo.toString();
            }


            // The type is sent as its enum ordinal, so the number depends on the order of the
            // PoiType constants.
            ServerApi.createPoi(MyApplication.getAppContext(), id, userId, name, desc,
                    createTime, lat, lng, dataInfoStr, item.getType().ordinal(), respHandler);
        }

        // The selection is cleared before the replies arrive. Each handler holds its own item
        // reference, so it still updates the right POI.
        clearSelection();//清除选中状态
    }

    //tip：兴趣点下载
    private void downloadSelected() {
        if (!hasCheckedItems()) {
            return;
        }

        // This local counter hides the selectedCount field. It counts only POIs for which addPoi
        // reports 1, so the toast can show fewer than were checked.
        int selectedCount = 0;
        for (POI poi : poiList) {
            if (!poi.checked) {
                continue;
            }

            int count = poiDatabase.addPoi(poi);
            selectedCount += (count == 1) ? 1 : 0;
        }

        clearSelection();
        ToastUtil.showShortToast(this, getString(R.string.download_num) + selectedCount);
    }

    private void updateBottomBar() {
        Log.d("POIListActivity2", "updateBottomBar: ");
        // Only the local tab is handled here. In the cloud tab the bars keep whatever visibility
        // onClick or the tab switch last set.
        if (isLocalMode) {
            if (isManageMode) {
                mLayoutLocalManage.setVisibility(View.VISIBLE);
            } else {
                mLayoutLocalManage.setVisibility(View.GONE);
            }
            mLayoutCloudManage.setVisibility(View.GONE);
        }


    }

    /**
     * Sets the same visibility as restoreLocalManageBar. switchToCloud calls this one and
     * switchToLocal calls the other.
     */
    private void showLocalManageBar() {
        mLayoutLocalManage.setVisibility(View.VISIBLE);
        tvAdd.setVisibility(View.GONE);
        mLayoutCloudManage.setVisibility(View.GONE);
    }

    private void restoreLocalManageBar() {
        mLayoutLocalManage.setVisibility(View.VISIBLE);
        tvAdd.setVisibility(View.GONE);
        mLayoutCloudManage.setVisibility(View.GONE);
    }

    private void clearSelection() {//清除选中状态
        Boolean s = false;

        // Unchecks every row in place and then redraws the list.
        for (int i = 0; i < poiList.size(); i++) {
            poiList.get(i).checked = false;
        }

        poiAdapter.notifyDataSetChanged();//ListView控件的适配器发生改变

        Boolean show_vertical_progress = false;
        for (POI poi : poiList) {
            if (poi.checked && poi.getmMapLoad()) {
                show_vertical_progress = true;
                break;
            }
        }
    }

    private void reloadPois() {
        loadLocalPois();//读取本地兴趣点
        // loadLocalPois changes nothing in the cloud tab, so for a given mode only one of the two
        // loads takes effect.
        if (!isLocalMode) {
            currentPage = 1;

            poiList.clear();
            loadCloudPois();//读取云端兴趣点
        }
    }

    //加载兴趣点：从数据库中读取并更新用户界面
    private void loadLocalPois() {
        if (isLocalMode) {
            poiList.clear();

            //login user
            List<POI> login_pois = poiDatabase.getPoisByUser(userId);
            //no login user
            if (!userId.equals("nologin")) {
                List<POI> nologin_pois = poiDatabase.getPoisByUser("nologin");
                login_pois.addAll(nologin_pois);
            }

            //获取兴趣点
            List<POI> pois = login_pois;
            //放入列表
            if (null != pois && !pois.isEmpty()) {
                poiList.addAll(pois);
            }
            //布局
            poiAdapter.setSwitchVisible(true);
            poiAdapter.notifyDataSetChanged();
            //数量
            String title = getString(R.string.poi_local);
            if (poiList.size() > 0) {
                title += "(" + poiList.size() + ")";
            }
            tabHostView.getItem(0).setText(title);
        }
    }

    //加载云端兴趣点，里面用json处理
    private void loadCloudPois() {
        JsonHttpResponseHandler respHandler = new JsonHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String str, Throwable throwable) {
                // A failed request leaves the list unchanged and shows the user nothing.
                super.onFailure(statusCode, headers, str, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
                super.onSuccess(statusCode, headers, json);

                Log.i("POIListActivity2", "onSuccess: " + json);
                try {
                    int status = json.getInt("status");
                    String msg = json.getString("msg");
                    // A status other than 1, or a reply that arrives after switching back to the
                    // local tab, leaves the list and tab title as they were, with no message to
                    // the user.
                    if (status != 1 || isLocalMode) {
                        return;
                    }

                    // The reply is expected to hold data.pois with the POI objects of the page and
                    // data.total with the overall count.
                    JSONObject jdata = json.getJSONObject("data");
                    JSONArray arrPoi = jdata.getJSONArray("pois");
                    int total = jdata.getInt("total");
                    int length = arrPoi.length();
                    for (int i = 0; i < length; i++) {
                        JSONObject jPoi = arrPoi.getJSONObject(i);

                        String id = jPoi.getString("id");
                        String userId = jPoi.getString("user_id");
                        String name = jPoi.getString("name");
                        String description = jPoi.getString("description");
                        // The server gives seconds. Multiplying the int by 1000L widens it to long
                        // first, e.g. 1,000 s becomes 1,000,000 ms without int overflow.
                        long createTime = jPoi.getInt("create_time") * 1000L;
                        double lat = jPoi.getDouble("lat");
                        double lng = jPoi.getDouble("lng");
                        String dataInfo = jPoi.getString("data_info");
                        int pcatagory = jPoi.getInt("point_type");

                        Date createTimeDate = new Date(createTime);
                        // data_info is parsed as a JSON object and each of its keys is copied with
                        // a string value into m. If parsing fails, m stays null.
                        JSONObject j = null;
                        try {
                            if (dataInfo != null)
                                j = new JSONObject(dataInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        Map<String, String> m = null;
                        if (j != null) {
                            m = new HashMap<>();
                            Iterator<String> keyIter = j.keys();
                            while (keyIter.hasNext()) {
                                String key = keyIter.next();
                                String value = null;
                                try {
                                    value = j.getString(key);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                m.put(key, value);
                            }
                        }

                        POI poi = new POI(id, userId, name, description, createTimeDate,
                                lat, lng, m,
                                true, false, POI.PoiType.fromValue(pcatagory));
                        // Appends rather than replaces, so callers clear poiList first when they
                        // want page 1 alone.
                        poiList.add(poi);
                    }

                    poiAdapter.setSwitchVisible(false);
                    poiAdapter.notifyDataSetChanged();

                    //数量
                    String title = "云端";
                    // The count is the server's total, not the rows loaded so far. For example,
                    // total 42 shows "云端(42)" even when only one page is listed.
                    if (total > 0) {
                        title += "(" + total + ")";
                    }
                    tabHostView.getItem(1).setText(title);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        Log.d("POIListActivity2", "getCloudPOI: page=" + currentPage);
        // Sends the activity's userId and the current page. The handler above fills the list when
        // the reply comes back.
        ServerApi.getPois(MyApplication.getAppContext(), userId, currentPage, respHandler);
    }

    //检查上传是否全部完成
    private void checkUploadComplete() {
        // Fires once the replies reach the number of requests. For example, with 3 selected, 2
        // successes and 1 failure, the toast shows 2 after the third reply; earlier replies fall
        // short and do nothing.
        if (selectedCount <= successCount + failCount) {
            ToastUtil.showShortToast(this, getString(R.string.upload_num) + successCount);

            //刷新
            poiAdapter.notifyDataSetChanged();
        }
    }

    private boolean hasCheckedItems() {
        boolean hasChecked = false;
        for (POI item : poiList) {
            if (item.checked) {
                hasChecked = true;
                break;
            }
        }
        // The toast is shown here so that every caller can simply return.
        if (!hasChecked) {
            ToastUtil.showShortToast(this, getString(R.string.data_try));
        }
        return hasChecked;
    }

    private void onItemClicked(int position) {
        //toggle
        if (isLocalMode) {
            if (!isManageMode) {
                POI poi = poiList.get(position);
                Gson gson = new Gson();
                Log.d("POIListActivity2", "itemClick: " + gson.toJson(poi));
                // Only POIs with the map-load flag on can be opened. The coordinate is converted
                // with CoordConverter and passed as longitude then latitude before this activity
                // closes.
                if (poi.getmMapLoad()) {
                    LatLng latLng = new LatLng(poi.getmLat(), poi.getmLng());
                    LatLng centerPoint = CoordConverter.convertLatLng(latLng);
                    MainActivity2.launchWithLocation(POIListActivity2.this, centerPoint.longitude, centerPoint.latitude);
                    finish();
                } else {
                    ToastUtil.showShortToast(this, "请先打开显示开关!");
                }
            } else {
                toggleItem(position);
            }
        } else if (isManageMode) {
            toggleItem(position);
        }

        updateBottomBar();
    }

    private void toggleItem(int position) {
        // Flips only the clicked row's flag, then redraws the list.
        poiList.get(position).checked = !poiList.get(position).checked;
        poiAdapter.notifyDataSetChanged();

        Boolean show_vertical_progress = true;
        Boolean show_hybrid_progress = false;
        for (POI poi : poiList) {
            if (!poi.checked) {
                show_vertical_progress = false;
            }

            if (poi.checked && poi.getmMapLoad()) {
                show_hybrid_progress = true;
            }
        }
    }

    private void editSelectedPoi() {
        if (isLocalMode) {
            // Keeps the last checked POI and a count, so zero checked items and several checked
            // items are both rejected.
            POI poi = null;
            int count = 0;
            for (POI item : poiList) {
                if (!item.checked) {
                    continue;
                }

                count++;
                poi = item;
            }

            if (count != 1) {
                ToastUtil.showShortToast(this, "请选择一条兴趣点编辑！");
                return;
            }

            Intent i = new Intent(this, SavePOIActivity.class);
            // SavePOIActivity receives the chosen POI along with the modify flag set to true.
            i.putExtra("poi", poi);
            i.putExtra("modify", true);
            startActivity(i);
        } else {
            ToastUtil.showShortToast(this, "云端兴趣点无法编辑");
        }
    }

    private void navigateToSelected() {
        // Works in both tabs, and exactly one checked POI is required.
        int count = 0;
        POI navPoi = null;
        for (POI poi : poiList) {
            if (!poi.checked) {
                continue;
            }
            count++;
            navPoi = poi;
        }

        if (count != 1) {
            ToastUtil.showShortToast(this, "请选择一个兴趣点导航！");
            return;
        }

        LatLng latLng = new LatLng(navPoi.getmLat(), navPoi.getmLng());
        LatLng LatLng = CoordConverter.convertLatLng(latLng);
        // The converted coordinates are passed to the dialog latitude first.
        MapNavigationDialog dlg = MapNavigationDialog.newInstance(LatLng.latitude, LatLng.longitude);
        dlg.show(getFragmentManager(), "dialog_navigation");
    }

    /**
     * One handler is shared by every share request. On status 1 it copies a share code to the
     * clipboard and shows ShareClipDialog.
     */
    private JsonHttpResponseHandler shareHandler = new JsonHttpResponseHandler() {
        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            // Shows the network retry message on a failure reply.
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
            try {
                int status = json.getInt("status");
                if (status == 1) {
                    JSONObject jData = json.getJSONObject("data");
                    String shareId = (String) jData.get("share_id");

                    Log.d("ZZZ", "add share success " + shareId);
                    // The clipboard text has the form "type:2?shareId:" followed by the returned
                    // id, e.g. id abc gives "type:2?shareId:abc".
                    String clip = "type:" + 2 + "?shareId:" + shareId;
                    ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData td = ClipData.newPlainText("lable", clip);
                    cm.setPrimaryClip(td);

                    ShareClipDialog shareDlg = new ShareClipDialog();
                    shareDlg.show(getFragmentManager(), "share_poi_dialog");
                } else {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), "分享失败，请稍后再试！");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.common_net_try));
            }
        }
    };

    private void shareSelected() {
        if (isLocalMode) {
            POI poi = null;
            int count = 0;
            for (POI item : poiList) {
                if (!item.checked) {
                    continue;
                }
                count++;
                poi = item;
            }

            // Sharing needs exactly one checked local POI, found the same way as in
            // editSelectedPoi.
            if (count != 1) {
                ToastUtil.showShortToast(this, "请选择一个兴趣点分享！");
                return;
            }

            // geom holds latitude then longitude, and create_time is in seconds, as in
            // uploadSelected.
            JSONObject data = new JSONObject();
            try {
                data.put("user_id", poi.getmUserId());
                JSONArray g = new JSONArray();
                g.put(poi.getmLat());
                g.put(poi.getmLng());
                data.put("geom", g);
                data.put("descriptions", poi.getmDesc());
                data.put("create_time", poi.getmCreateTime().getTime() / 1000L);
                data.put("name", poi.getmName());
                data.put("pointtype", poi.getType().ordinal());
                data.put("data_info", poi.getmDataInfoJson());
                data.put("id", poi.getmUuid());

                // Reached only if every put succeeds. A JSONException is printed, and no request
                // is sent.
                ServerApi.createShare(POIListActivity2.this, data, shareHandler);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            ToastUtil.showShortToast(this, "云端轨迹无法分享！");
        }

    }

}
