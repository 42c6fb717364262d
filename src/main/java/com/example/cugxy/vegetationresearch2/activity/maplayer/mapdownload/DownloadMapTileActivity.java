/*
 * Lets the user choose a maximum zoom level for a polygon area, estimates how many map tiles that
 * covers, and downloads the missing ones into a local tile database. onCreate reads the layer and
 * polygon points from the intent and shows the first estimate, and each release of the seek bar
 * reruns it. The download button checks free space and the name, then startDownload runs a worker
 * thread over the tile list. The worker shares its counters, progress and the paused and cancelled
 * flags with the main thread, and reports through progressHandler to a DownloadDialog. On
 * completion the dialog either saves a DownloadMapRecord or removes this session's tiles after a
 * cancel.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import app.data.db.CloseUtils;
import app.data.db.DataBaseUtil;
import app.data.db.HttpClientUtil;
import app.data.db.TileCalculator;
import app.data.db.TileUtil;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;

import app.logging.core.Logger;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.amap.api.maps.model.LatLng;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMap;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMapRecord;
import com.example.cugxy.vegetationresearch2.widget.waterwave_progress.WaterWaveProgress;
import com.vividsolutions.jts.geom.Coordinate;
import com.vividsolutions.jts.geom.GeometryFactory;
import com.vividsolutions.jts.geom.Polygon;

import java.io.InputStream;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class DownloadMapTileActivity extends BaseActivity {

    private static final String TAG = "DownloadMapTileActivity";

    /**
     * Filled by the generated binder, which also routes both buttons to onClick.
     */
    @BindView(R.id.btn_toolbar_back)
    public Button btn_toolbar_back;
    @BindView(R.id.btn_download)
    public Button btn_download;
    @BindView(R.id.edit_name)
    public TextView edit_name;

    /**
     * Local tile store: checked before each fetch, written after each success, and also holding
     * the saved download records.
     */
    private DataBaseUtil tileCache;
    private TileCalculator downloadQuery;
    /**
     * One record per activity: onCreate sets its uuid, and saveRecord fills in the rest.
     */
    private DownloadMapRecord downloadRecord = new DownloadMapRecord();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    private List<LatLng> points = new ArrayList<>();
    /**
     * Estimated download size in KB. The estimate thread writes it and the download button reads
     * it.
     */
    double totalSize;
    @BindView(R.id.text_level)
    public TextView text_level;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.text_max_level)
    public TextView text_max_level;
    /**
     * Maximum zoom level, shared with the seek bar. It stays 15 until the user releases the
     * slider.
     */
    private int level = 15;
    private Polygon polygon;
    private List<DownloadMap> tiles = new ArrayList<>();
    /**
     * Collects every tile that ended up in the cache, whether fetched or already present. Only add
     * is called on it, so it spans all runs of this activity.
     */
    private List<DownloadMap> downloadedTiles = new ArrayList<>();
    private DownloadDialog downloadDialog;
    /**
     * Volatile because it identifies the current run: a worker stops when its own thread no longer
     * equals this field, which is how a new startDownload retires an older thread.
     */
    private volatile Thread downloadThread = null;
    private int successCount = 0;
    private int failCount = 0;

    /**
     * Percent of tiles tried, from 0 to 100. The worker writes it and the dialog reads it on the
     * main thread.
     */
    private int progress;
    /**
     * 0 for the google layer and 8 for any other layer. onCreate sets it and the tile calculator
     * receives it.
     */
    public int mapType = 0;

    /**
     * The worker checks this before each tile. The dialog's cancel button and onDestroy set it.
     */
    private boolean cancelled = false;
    /**
     * Progress at the moment of pausing; refreshState shows new progress only once it exceeds this
     * value.
     */
    private int pausedProgress = 0;
    private boolean paused = false;
    public String layerId = null;
    public String layerUrl = null;
    public String layerName = null;

    /**
     * Created on the main thread, so the estimate text sent from the background thread is set on
     * the UI thread.
     */
    private Handler textHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                Bundle data = msg.getData();
                String total_Size = data.getString("text");
                text_level.setText(total_Size);
            }
        }
    };

    /**
     * Runs on the main thread: 0 refreshes the dialog counters, -1 shows an error toast, and 1
     * shows completion.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 0:
                    downloadDialog.refreshState();
                    break;
                case -1:
                    ToastUtil2.showToast("下载出错");
                    break;
                case 1:
                    downloadDialog.showCompletion();
            }
        }
    };

    /**
     * Turns a byte count into text with two decimals from 1 KB up. For example, 1536 gives
     * 1536/1024 = 1.5, shown as 1.50KB; 500 gives 500B; zero or a negative value gives 0B.
     */
    public static String formatSize(float size) {
        StringBuffer sb1 = new StringBuffer();
        DecimalFormat df = new DecimalFormat("###.00");
        String size_str;
        if (size >= 1024*1024*1024) {
            double i = (size / (1024.0 * 1024.0 * 1024.0));
            sb1.append(df.format(i));
            size_str = "GB";
        } else if (size >= 1024 * 1024) {
            double i = (size / (1024.0 * 1024.0));
            sb1.append(df.format(i));
            size_str = "MB";
        } else if (size >= 1024) {
            double i = (size / 1024.0);
            sb1.append(df.format(i));
            size_str = "KB";
        } else if (size <= 0) {
            size_str = "0B";
        } else {
            sb1.append((int) size);
            size_str = "B";
        }
        sb1.append(size_str);
        return sb1.toString();
    }

    /**
     * 开始下载
     */
    private void startDownload() {
        // Rebuilds the tile list and resets the counters, so a resumed run goes over the whole
        // list again; tiles already cached are then counted without being fetched.
        tiles = downloadQuery.buildDownloadMaps(mapType, level, polygon, layerId);
        progress = 0;
        successCount = 0;
        failCount = 0;
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }
        // show must come before refreshState, because the dialog binds its views in onCreate,
        // which the first show triggers.
        downloadDialog.show();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // Stretches the dialog to the screen width while keeping its own height.
        downloadDialog.getWindow().setLayout(displayMetrics.widthPixels, downloadDialog.getWindow().getAttributes().height);
        downloadDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        downloadDialog.refreshState();
        cancelled = false;
        paused = false;
        downloadThread = new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < tiles.size() ; i++) {
                    // A run replaced by a newer startDownload stops here.
                    if (cancelled || Thread.currentThread() != downloadThread) {
                        break;
                    }
                    // While paused, each pass sleeps 500 ms and then continues the loop.
                    if (paused) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        continue;
                    }
                    DownloadMap downloadMap = tiles.get(i);
                    // A tile already cached for this layer is not fetched, but it still counts as
                    // a success and goes into downloadedTiles.
                    if (!tileCache.hasTile(downloadMap.x, downloadMap.y, downloadMap.z, layerId)) {
                        Log.d(TAG, "mLayerId : " +layerId);
                        String url_path = null;
                        // Tianditu layers use layerUrl as a format pattern filled with 0, x, y and
                        // z. Every other layer gets a WMS GetMap request in EPSG:4326 whose bbox
                        // comes from the tile's x, y and z.
                        if (layerId.equals("tianditu")){
                            url_path = String.format(layerUrl, 0, downloadMap.x, downloadMap.y, downloadMap.z);
                        } else {
                            String rootURL = layerUrl+"service=WMS&version=1.1.0&request=GetMap&layers="+layerName+"&styles=&srs=EPSG:4326&format=image/png&transparent=true&bbox=";
                            Log.d(TAG, "rootURL : "+rootURL);
                            url_path = rootURL + TileUtil.getBboxParam(downloadMap.x, downloadMap.y, downloadMap.z);
                        }
                        Log.d(TAG, "url_path : "+url_path);
                        if (url_path == null){
                            failCount++;
                            continue;
                        }
                        byte[] data = new byte[0];
                        try {
                            data = fetchTile(url_path);
                        } catch (Exception e) {
                            Log.e(TAG, "run: "+e.toString());
                            e.printStackTrace();
                        }
                        // A run replaced while its request was in flight drops the result without
                        // storing or counting it.
                        if (Thread.currentThread() != downloadThread) {
                            break;
                        }
                        Log.d(TAG, "data : "+data);
                        // Null covers both a failed request and an empty response, since fetchTile
                        // returns null when nothing was read.
                        if (data == null) {
                            failCount++;
                        }
                        else {
                            tileCache.insertTile(downloadMap.x, downloadMap.y, downloadMap.z, layerId, data);
                            downloadedTiles.add(downloadMap);
                            successCount++;
                        }
                    } else {
                        downloadedTiles.add(downloadMap);
                        successCount++;
                    }
                    Log.d(TAG, "run: 下载成功数量："+successCount);
                    Log.d(TAG, "run: 下载总数："+tiles.size());
                    // Progress counts every tile tried, successful or failed.
                    progress = (successCount + failCount) * 100 / tiles.size();

                    // Progress is an integer percent, so with 3 tiles it goes 33, 66, 100. The
                    // message only asks the main thread to redraw from the shared fields.
                    progressHandler.sendEmptyMessage(0);
                    if (progress >= 100) {
                        progress = 100;
                    }
                }
                // Completion (and with it saving the record) is signalled once every tile has been
                // tried.
                if (progress >= 100 && Thread.currentThread() == downloadThread) {
                    progress = 100;
                    progressHandler.sendEmptyMessage(1);
                } else if (cancelled) {
                    // A cancelled run posts completion too, which removes the tiles it stored.
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Free bytes on external storage, returned as a float so it can be compared with the size
     * estimate.
     */
    private float availableStorage(){
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getPath());
        stat.getTotalBytes();
        long availableBlocks = stat.getAvailableBytes();
        return availableBlocks;
    }

    /**
     * 构建多边形：
     */
    private void buildPolygon() {
        // JTS needs a closed ring, so the points must end with the start point and give at least
        // four coordinates. x is the longitude and y the latitude.
        GeometryFactory geometryFactory = new GeometryFactory();
        Coordinate[] coordinates = new Coordinate[points.size()];
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            coordinates[i] = new Coordinate(point.longitude, point.latitude);
        }
        polygon = geometryFactory.createPolygon(coordinates);
    }

    /**
     * 保存下载信息
     */
    private void saveRecord() {
        // Called only from showCompletion of a run that was not cancelled. The name comes from the
        // same field the download button required to be non-blank.
        downloadRecord.name = edit_name.getText().toString().trim();
        downloadRecord.createTime = dateFormat.format(new Date());
        downloadRecord.polygon = polygon;
        downloadRecord.maxLevel = level;
        downloadRecord.layerId = layerId;
        // insertDownloadMap must return 1. Any other result removes the tiles in downloadedTiles
        // and reports the error, while success sets RESULT_OK for the calling screen.
        if (tileCache.insertDownloadMap(downloadRecord) != 1) {
            tileCache.deleteDownloadMaps(downloadedTiles, null);
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.save_error));
        } else {
            setResult(RESULT_OK);
        }

    }

    /**
     * 计算总大小
     */
    private void refreshTotalSize() {
        // The level text updates at once. The tile count runs on a background thread and comes
        // back through textHandler.
        text_max_level.setText(String.valueOf(level));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.tag(TAG).log(tiles.size() + "");
                    long count = downloadQuery.countTiles(mapType, level, polygon, layerId);
                    // Assumes 50 KB per tile: 30 tiles give 1500 KB, which is at least 1024, so
                    // the text becomes 1500/1024 = 1.46M.
                    totalSize = count * 50.0;
                    String size;
                    if (totalSize < 1024) {
                        size = ((int) totalSize) + "K";
                    } else if (totalSize < 1024 * 1024) {
                        size = String.format("%.2f", totalSize / 1024) + "M";
                    } else {
                        size = String.format("%.2f", totalSize / (1024 * 1024)) + "G";
                    }
                    String total_size = count + getString(R.string.tiles_total) + size;
                    Message message = new Message();

                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("text", total_size);
                    message.setData(bundle);

                    textHandler.sendMessage(message);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    /**
     * 初始化级别滑块
     */
    private void initView() {
        // The slider starts at the default level; level and the estimate change only when the user
        // lets go of it.
        seekbar.setProgress(level);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                level = seekBar.getProgress();
                refreshTotalSize();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_map_tile);
        ButterKnife.bind(this);

        // Any failure while reading extras is logged and leaves the fields not yet read at their
        // defaults.
        Bundle bundle = getIntent().getExtras();
        try {
            bundle.getDouble("latitude");
            bundle.getDouble("longitude");
            layerId = bundle.getString("layer_id");
            layerUrl = bundle.getString("layer_url");
            layerName = bundle.getString("layer_name");
            // Polygon vertices, turned into a JTS polygon by buildPolygon below.
            points = (List<LatLng>) getIntent().getSerializableExtra("points");
            String name = bundle.getString("area_name");
            edit_name.setText(name);
            Log.d(TAG, "points : "+points);
            Log.d(TAG, "mLayerId : "+layerId);
            Log.d(TAG, "mLayerUrl : "+layerUrl);
            Log.d(TAG, "mLayerName : "+layerName);
        } catch (Exception e) {
            Log.e(TAG, e.toString());
        }

        mapType = 0;
        // Requires the layer_id extra. google keeps map type 0, and any other layer uses 8.
        if (!layerId.equals("google")){
            mapType = 8;
        }
        initView();
        tileCache = new DataBaseUtil(MyApplication.getAppContext());


        downloadQuery = new TileCalculator();
        // The uuid is set once per activity, so every download started from this screen uses the
        // same one.
        downloadRecord.uuid = UUID.randomUUID().toString();
        // The polygon must exist before the first estimate, because the estimate thread reads it.
        buildPolygon();

        refreshTotalSize();

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The worker checks this flag before its next tile, and its completion message then takes
        // the cancelled path in showCompletion.
        cancelled = true;
    }



    /**
     * Reads the whole response into memory, growing the array once per read of up to 4 KB. A
     * failure posts the error message and returns null.
     */
    public byte[] fetchTile(String urlString) {
        byte[] data = null;
        InputStream is = null;
        try{
            byte[] buffer = new byte[4096];
            // The request goes to whatever URL HttpClientUtil.route returns for the tile URL.
            URL url = new URL(HttpClientUtil.route(urlString));
            is = url.openStream();
            int bytesRead;

            // read may return fewer than 4096 bytes: a 10000-byte reply read as 4096, 4096 and
            // 1808 bytes yields arrays of 4096, 8192 and 10000 bytes.
            while ((bytesRead = is.read(buffer)) != -1) {
                byte[] newData = new byte[(data == null ? 0 : data.length) + bytesRead];
                if (data != null)
                {
                    System.arraycopy(data, 0, newData, 0, data.length);
                    System.arraycopy(buffer, 0, newData, data.length, bytesRead);
                }
                else
                {
                    System.arraycopy(buffer, 0, newData, 0, bytesRead);
                }
                data = newData;
            }
        }catch (Exception e){
            data = null;
            progressHandler.sendEmptyMessage(-1);
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not reading failed.
            CloseUtils.closeQuietly(is);
        }

        return data;
    }

    @OnClick({R.id.btn_toolbar_back, R.id.btn_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_download:
                // totalSize is already in KB, so multiplying by 1024 gives bytes before it is
                // compared with free space.
                float size = (float) totalSize * 1024;
                float store = availableStorage();
                // When the estimate reaches the free space, a toast shows both sizes and stops the
                // download. After that, a blank name also stops it.
                if (size >= store){
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.file_size) + formatSize(size)+","+getString(R.string.store_remain) + formatSize(store)+","+ getString(R.string.file_too_large));
                    return;
                }
                if (edit_name.getText().toString() .trim().equals("")) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.poi_fill_name));
                    return;
                }
                startDownload();
                break;
        }
    }

    /**
     * Inner dialog tied to this activity's fields. It shows counters taken from the worker's
     * shared state, and its buttons pause, resume or cancel the run, or close the activity after
     * completion.
     */
    public class DownloadDialog extends Dialog {
        private TextView sizeText, successText, failText, progressText;
        private Button cancelButton, pauseButton, sureButton;
        private LinearLayout cancelLayout;
        public Context context;
        WaterWaveProgress mWaterWaveProgress;

        public DownloadDialog(Context context) {
            super(context);
            this.context = context;
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.view_download_dialog, null);
            this.setContentView(view);
            // Neither an outside touch nor the back key closes it, so only its buttons end the
            // dialog.
            this.setCanceledOnTouchOutside(false);
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                            return true;
                        default:
                            return false;
                    }
                }
            });
            // bindViews runs after setContentView, because the progress view is found through the
            // dialog's own findViewById.
            bindViews(view);
        }

        /**
         * 取消和暂停按钮的响应事件
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cancel:
                        cancelDownload();
                        break;
                    case R.id.btn_pause:
                        // Resume calls startDownload again, which builds a new list and thread.
                        // The old worker stops once it sees it is no longer downloadThread.
                        if (paused) {
                            paused = false;
                            pauseButton.setText(getString(R.string.common_pause));
                            startDownload();
                        } else {
                            paused = true;
                            pauseButton.setText(getString(R.string.common_carry_on));
                            pausedProgress = progress;
                        }
                        break;
                }
            }
        };

        private void cancelDownload() {
            // Resetting pausedProgress lets a later run show its progress from the start.
            pausedProgress = 0;
            // The running thread sees the flag before its next tile, stops and posts completion,
            // which removes the tiles of this session.
            cancelled = true;
            dismiss();
        }

        private void bindViews(View rootView) {
            cancelLayout = (LinearLayout) rootView.findViewById(R.id.layout_cancel);
            cancelButton = (Button) rootView.findViewById(R.id.btn_cancel);
            pauseButton = (Button) rootView.findViewById(R.id.btn_pause);
            sizeText = (TextView) rootView.findViewById(R.id.text_size);
            successText = (TextView) rootView.findViewById(R.id.text_success);
            failText = (TextView) rootView.findViewById(R.id.text_fail);
            progressText = (TextView) rootView.findViewById(R.id.text_progress);
            sureButton = (Button) rootView.findViewById(R.id.btn_sure);
            mWaterWaveProgress = (WaterWaveProgress)findViewById(R.id.waterWaveProgress1);

            // Starts in the running state: cancel and pause are visible, and the finish button
            // stays hidden until showCompletion.
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Finishing closes the dialog first, then the activity.
                    dismiss();
                    DownloadMapTileActivity.this.finish();
                }
            });
            cancelButton.setOnClickListener(clickListener);
            pauseButton.setOnClickListener(clickListener);
        }

        /**
         * 下载完成时候的显示
         */
        private void showCompletion() {
            // A cancelled run deletes every tile in downloadedTiles and leaves the dialog as it
            // is. Otherwise the final counts are shown and the record is saved.
            if (cancelled) {
                tileCache.deleteDownloadMaps(downloadedTiles, null);
            } else {
                progress = 100;
                sizeText.setText(successCount + "/" + tiles.size());
                successText.setText(String.valueOf(successCount));
                failText.setText(String.valueOf(failCount));
                progressText.setText(progress + "%");
                mWaterWaveProgress.setProgress(progress);
                cancelLayout.setVisibility(View.GONE);
                sureButton.setVisibility(View.VISIBLE);
                saveRecord();
            }

        }

        private void refreshState() {
            Log.d(TAG, "initData: "+tiles.size());
            sizeText.setText(successCount + "/" + tiles.size());
            successText.setText(String.valueOf(successCount));
            failText.setText(String.valueOf(failCount));
            // Keeps the display from dropping below the value shown at pause time while a resumed
            // run counts up again from zero.
            if (progress > pausedProgress) {
                progressText.setText(progress + "%");
                mWaterWaveProgress.setProgress(progress);
            }
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
        }

        @Override
        public void show() {
            super.show();
            // The first show also runs onCreate, so mWaterWaveProgress is bound before the wave
            // starts.
            mWaterWaveProgress.startWave();
        }
    }
}
