/*
 * Lets the user download map tiles for a polygon area into the local database for offline use.
 * onCreate reads the layer id, URL, name and polygon points from the intent, builds a JTS polygon
 * and starts a background count of the tiles between minLevel and maxLevel, whose text reaches
 * text_level through textHandler. The download button checks the size estimate against free
 * storage and requires a non-blank name, then startDownload runs a worker thread that walks the
 * tile list, skips tiles already stored, fetches the rest and inserts them, posting progress to
 * progressHandler. DownloadDialog shows the counts and lets the user pause, resume or cancel. A
 * completed run is saved as a DownloadMapRecord, while a cancelled run passes the tiles in
 * downloadedMaps to deleteDownloadMaps.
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

/**
 * 离线下载瓦片地图
 */
public class DownloadMapTileActivity2 extends BaseActivity {

    /**
     * There is one record per activity instance: its uuid is set once in onCreate and saveRecord
     * fills in the remaining fields.
     */
    private DownloadMapRecord downloadRecord = new DownloadMapRecord();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    //采点
    private List<LatLng> points = new ArrayList<>();
    private Polygon polygon;

    private DataBaseUtil databaseHelper;
    /**
     * Tile list built by startDownload for minLevel to maxLevel inside polygon; successCount is
     * the index of the next tile to process.
     */
    private List<DownloadMap> downloadMaps = new ArrayList<>();
    /**
     * Holds tiles stored or already present during this run; it is passed to deleteDownloadMaps on
     * cancel or when the record cannot be saved.
     */
    private List<DownloadMap> downloadedMaps = new ArrayList<>();
    private TileCalculator tileQuery;
    private DownloadDialog downloadDialog;
    /**
     * Only the thread stored here keeps looping. startDownload replaces it on resume, and the
     * older thread sees the mismatch and exits.
     */
    private volatile Thread downloadThread = null;
    /**
     * Percentage of downloadMaps processed, computed by integer division, so 37 of 120 tiles gives
     * 30.
     */
    private int progress;
    /**
     * Counts every processed tile, failed ones included, so it also serves as the loop index and
     * as the resume point.
     */
    private int successCount = 0;
    private int failCount = 0;
    /**
     * Highest zoom level to fetch; it starts at 15 and then follows the seek bar each time the
     * user lets go of it.
     */
    private int maxLevel = 15;
    /**
     * Lowest zoom level; onCreate sets it to 0 for the google layer and to 8 for every other
     * layer.
     */
    public int minLevel = 0;
    private boolean cancelled = false;
    private boolean paused = false;
    public String layerId = null;
    public String layerUrl = null;
    public String layerName = null;
    /**
     * Size estimate from updateTileInfo at 50 per tile, read as kilobytes by the labels and by
     * onClick.
     */
    double estimatedSize;
    @BindView(R.id.btn_toolbar_back)
    public Button btn_toolbar_back;
    @BindView(R.id.btn_download)
    public Button btn_download;
    @BindView(R.id.edit_name)
    public TextView edit_name;
    @BindView(R.id.seekbar)
    public SeekBar seekbar;
    @BindView(R.id.text_level)
    public TextView text_level;
    @BindView(R.id.text_max_level)
    public TextView text_max_level;


    /**
     * This handler is created on the thread that constructs the activity, so the tile count
     * computed on a worker thread is displayed there; only message 1 is handled.
     */
    private Handler textHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                String text = msg.getData().getString("text");
                text_level.setText(text);
            }
        }
    };

    /**
     * Message 0 redraws the dialog counters and message 1 ends the run through finishDownload,
     * which branches on cancelled; the worker thread sends both.
     */
    private Handler progressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    downloadDialog.refreshViews();
                    break;
                case -1:
                    ToastUtil2.showToast("下载出错");
                    break;
                case 1:
                    downloadDialog.finishDownload();
                    break;
                default:
                    break;
            }
        }
    };


    /**
     * Non-cancelable progress dialog that is reused across pause and resume; its views exist only
     * after onCreate runs inside the first show.
     */
    public class DownloadDialog extends Dialog {
        WaterWaveProgress waveProgress;
        private LinearLayout cancelLayout;
        private Button sureButton;
        private TextView sizeText;
        private TextView successText;
        private TextView failText;
        private TextView progressText;
        private Button cancelButton;
        private Button pauseButton;
        public Context context;

        public DownloadDialog(Context context) {
            super(context);
            this.context = context;
        }


        private View.OnClickListener buttonListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.btn_cancel:
                        cancelDownload();
                        break;
                    case R.id.btn_pause:
                        // Resuming calls startDownload with successCount so the rebuilt tile list
                        // is entered at the same index, which holds while buildDownloadMaps
                        // returns tiles in the same order for the same inputs. Pausing only sets
                        // the flag that the worker polls every 500 ms.
                        if (paused) {
                            paused = false;
                            pauseButton.setText(getString(R.string.common_pause));
                            startDownload(successCount);
                        } else {
                            paused = true;
                            pauseButton.setText(getString(R.string.common_carry_on));
                        }
                        break;
                }
            }
        };

        private void cancelDownload() {
            // The worker sees this flag and leaves its loop; if progress is below 100, it posts
            // message 1 so finishDownload takes its cancelled branch.
            cancelled = true;
            dismiss();
        }

        private void finishDownload() {
            // A cancelled run passes downloadedMaps to deleteDownloadMaps. A finished run shows
            // the final counts, swaps the cancel row for the confirm button and saves the record.
            if (cancelled) {
                databaseHelper.deleteDownloadMaps(downloadedMaps, null);
            } else {
                progress = 100;
                sizeText.setText(successCount + "/" + downloadMaps.size());
                successText.setText(String.valueOf(successCount));
                failText.setText(String.valueOf(failCount));
                progressText.setText(progress + "%");
                waveProgress.setProgress(progress);
                cancelLayout.setVisibility(View.GONE);
                sureButton.setVisibility(View.VISIBLE);
                saveRecord();
            }
        }

        private void refreshViews() {
            Log.d("DownloadMapTileActivity", "initData: " + downloadMaps.size());
            sizeText.setText(successCount + "/" + downloadMaps.size());
            successText.setText(String.valueOf(successCount));
            failText.setText(String.valueOf(failCount));
            progressText.setText(progress + "%");
            //设置进度条
            waveProgress.setProgress(progress);
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
        }

        private void initViews(View v) {
            cancelLayout = v.findViewById(R.id.layout_cancel);
            cancelButton = v.findViewById(R.id.btn_cancel);
            pauseButton = v.findViewById(R.id.btn_pause);
            sizeText = v.findViewById(R.id.text_size);
            successText = v.findViewById(R.id.text_success);
            failText = v.findViewById(R.id.text_fail);
            progressText = v.findViewById(R.id.text_progress);
            sureButton = v.findViewById(R.id.btn_sure);
            // This is looked up on the dialog rather than on v; it resolves because setContentView
            // ran before initViews.
            waveProgress = findViewById(R.id.waterWaveProgress1);
            cancelLayout.setVisibility(View.VISIBLE);
            sureButton.setVisibility(View.GONE);
            sureButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    finish();
                }
            });

            cancelButton.setOnClickListener(buttonListener);
            pauseButton.setOnClickListener(buttonListener);

        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            View view = View.inflate(context, R.layout.view_download_dialog, null);
            setContentView(view);
            this.setCanceledOnTouchOutside(false);
            this.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode,
                                     KeyEvent event) {
                    // The back key is consumed, so the dialog can only close through cancel or
                    // confirm.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    }
                    return false;
                }
            });
            initViews(view);
        }

        @Override
        public void show() {
            super.show();
            // waveProgress is assigned in onCreate, which the first super.show triggers, so it is
            // set by the time this line runs.
            waveProgress.startWave();
        }

        @Override
        public void dismiss() {
            super.dismiss();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_map_tile);
        ButterKnife.bind(this);

        // Missing extras throw inside the try and are only logged, and layerId then stays null.
        Bundle bundle = getIntent().getExtras();
        try {
            bundle.getDouble("latitude");
            bundle.getDouble("longitude");
            layerId = bundle.getString("layer_id");

            layerUrl = bundle.getString("layer_url");
            layerName = bundle.getString("layer_name");

            // The points must form a closed ring for buildPolygon, because JTS createPolygon
            // requires the first and last coordinates to match and at least four coordinates.
            points = (List<LatLng>) getIntent().getSerializableExtra("points");

            edit_name.setText(bundle.getString("area_name"));

            Log.d("DownloadMapTileActivity", "points : " + points);
            Log.d("DownloadMapTileActivity", "mLayerId : " + layerId);
            Log.d("DownloadMapTileActivity", "mLayerUrl : " + layerUrl);
            Log.d("DownloadMapTileActivity", "mLayerName : " + layerName);
        } catch (Exception e){
            Log.e("DownloadMapTileActivity", e.toString());
        }
        minLevel = 0;
        if (!layerId.equals("google")) {
            minLevel = 8;
        }
        initView();
        databaseHelper = new DataBaseUtil(MyApplication.getAppContext());
        tileQuery = new TileCalculator();

        downloadRecord.uuid = UUID.randomUUID().toString();

        buildPolygon();
        updateTileInfo();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running worker at its next loop check; the worker then posts message 1 if
        // progress is below 100.
        cancelled = true;
    }

    private void initView() {
        seekbar.setProgress(maxLevel);
        seekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The tile count is refreshed only when the thumb is released, not while the user
                // is dragging.
                maxLevel = seekBar.getProgress();
                updateTileInfo();
            }
        });
    }

    private void buildPolygon() {
        GeometryFactory factory = new GeometryFactory();
        Coordinate[] coordinates = new Coordinate[points.size()];
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            // JTS coordinates take x then y, so longitude goes first.
            coordinates[i] = new Coordinate(point.longitude, point.latitude);
        }
        polygon = factory.createPolygon(coordinates);
    }

    private void saveRecord() {
        downloadRecord.name = edit_name.getText().toString().trim();
        downloadRecord.createTime = dateFormat.format(new Date());
        downloadRecord.polygon = polygon;
        downloadRecord.maxLevel = maxLevel;
        downloadRecord.layerId = layerId;
        int rtnId = databaseHelper.insertDownloadMap(downloadRecord);
        // Any return value other than 1 counts as a failed insert: the stored tiles are handed to
        // deleteDownloadMaps and RESULT_OK is not set.
        if (rtnId != 1) {
            databaseHelper.deleteDownloadMaps(downloadedMaps,null);
            ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.save_error));
        } else {
            setResult(RESULT_OK);
        }
    }

    private void startDownload(final int downloadedCount) {
        // The list is rebuilt on every call, including resume, so downloadMaps reflects the
        // current maxLevel.
        downloadMaps = tileQuery.buildDownloadMaps(minLevel, maxLevel, polygon, layerId);
        Log.d("DownloadMapTileActivity", "downloadMapList 大小: " + downloadMaps.size());
        progress = 0;
        // successCount starts at the value passed in, which is 0 for a new run and the pause point
        // on resume, while failCount always restarts at zero.
        successCount = downloadedCount;
        failCount = 0;

        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(this);
        }

        downloadDialog.show();

        DisplayMetrics dm = new DisplayMetrics();

        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Stretches the dialog to the full screen width while keeping its height.
        downloadDialog.getWindow().setLayout(dm.widthPixels, downloadDialog.getWindow().getAttributes().height);
        downloadDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        downloadDialog.refreshViews();

        // Both flags are reset before the thread starts, so stale state does not stop a resumed
        // run.
        cancelled = false;
        paused = false;
        downloadThread = new Thread(new Runnable() {
            public void run() {
                while (successCount < downloadMaps.size()) {
                    // downloadThread is volatile, so a thread replaced by a later startDownload
                    // leaves on its next pass.
                    if (cancelled || Thread.currentThread() != downloadThread) {
                        break;
                    }

                    // A paused worker stays alive and polls every 500 ms until a resume replaces
                    // it or a cancel ends it.
                    if (paused) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        DownloadMap downloadMap = downloadMaps.get(successCount);
                        // Tiles already in the database count as success without any request and
                        // are also added to downloadedMaps.
                        if (databaseHelper.hasTile(downloadMap.x, downloadMap.y, downloadMap.z, layerId)) {
                            downloadedMaps.add(downloadMap);
                            successCount++;
                        } else {
                            String url_path = null;
                            Log.d("DownloadMapTileActivity", "mLayerId : " + layerId);
                            // Google URLs take x, y and z; tianditu URLs take 0 followed by x, y
                            // and z. Any other layer gets a WMS GetMap request in EPSG:4326 with a
                            // bounding box from TileUtil.
                            if (layerId.equals("google")) {
                                url_path = String.format(layerUrl,downloadMap.x , downloadMap.y, downloadMap.z);
                            } else if (layerId.equals("tianditu")) {
                                url_path = String.format(layerUrl,0, downloadMap.x, downloadMap.y, downloadMap.z);
                            } else {
                                String rootURL = layerUrl + "service=WMS&version=1.1.0&request=GetMap&layers="+layerName + "&styles=&srs=EPSG:4326&format=image/png&transparent=true&bbox=";
                                Log.d("DownloadMapTileActivity", "rootURL : " + rootURL);
                                url_path = rootURL + TileUtil.getBboxParam(downloadMap.x,downloadMap.y,downloadMap.z);
                            }

                            Log.d("DownloadMapTileActivity", "url_path : " + url_path);
                            if(url_path == null){
                                failCount++;
                                // no progress update for a tile without an address
                                successCount++;
                                continue;
                            }

                            byte[] data = new byte[0];
                            try {

                                data = downloadTile(url_path);

                            } catch (Exception e) {
                                Log.e("DownloadMapTileActivity", "run: " + e.toString() );
                                e.printStackTrace();
                            }

                            Log.d("DownloadMapTileActivity", "data : " + data);
                            // downloadTile returns null on an exception and also when the response
                            // has no bytes, so both count as failures. Failures still advance
                            // successCount so the loop moves on to the next tile.
                            if (data == null) {
                                //下载失败
                                failCount++;
                                successCount++;
                            } else {
                                //下载成功  保存到数据库
                                databaseHelper.insertTile(downloadMap.x, downloadMap.y, downloadMap.z, layerId, data);
                                downloadedMaps.add(downloadMap);
                                successCount++;
                            }
                        }
                        Log.d("DownloadMapTileActivity", "run: 下载成功数量：" + successCount);
                        Log.d("DownloadMapTileActivity", "run: 下载总数：" + downloadMaps.size());
                        // For example, with 120 tiles a successCount of 60 gives 50; the last tile
                        // gives exactly 100 and triggers message 1 to finish.
                        progress = successCount * 100 / downloadMaps.size();
                        progressHandler.sendEmptyMessage(0);

                        if (progress >= 100) {
                            progress = 100;
                            progressHandler.sendEmptyMessage(1);
                        }
                    }
                }
                // A cancelled run that stopped short posts message 1 so finishDownload runs its
                // cancelled branch.
                if (cancelled && progress < 100) {
                    progressHandler.sendEmptyMessage(1);
                }
            }
        });
        downloadThread.start();
    }

    /**
     * Returns the free bytes on external storage as a float, which onClick compares against the
     * estimate converted to bytes.
     */
    private float getAvailableStorage() {
        StatFs statFs = new StatFs(Environment.getExternalStorageDirectory().getPath());
        statFs.getTotalBytes();
        long availableCount = statFs.getAvailableBytes();
        return availableCount;
    }

    /**
     * Uses 1024-based units with two decimals, so 1536 gives 1536 / 1024 = 1.5, formatted as
     * "1.50KB". Values under 1024 fall back to whole bytes, and zero or negative values give "0B".
     */
    public static String formatSize(float size) {
        StringBuffer sb = new StringBuffer();
        DecimalFormat format = new DecimalFormat("###.00");
        if (size >= 1024 * 1024 * 1024) {
            sb.append(format.format((double) size / (1024 * 1024 * 1024))).append("GB");
        } else if (size >= 1024 * 1024) {
            sb.append(format.format((double) size / (1024 * 1024))).append("MB");
        } else if (size >= 1024) {
            sb.append(format.format((double) size / 1024)).append("KB");
        } else if (size <= 0) {
            sb.append("0").append("B");
        } else {
            int a = (int)size;
            sb.append(a).append("B");
        }
        return sb.toString();
    }

    /**
     * Counts the tiles on a worker thread and hands the label text to textHandler; it is called
     * from onCreate and whenever the seek bar is released.
     */
    private void updateTileInfo() {
        text_max_level.setText(String.valueOf(maxLevel));
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.tag("DownloadMapTileActivity").debug((Object) ("" + downloadMaps.size()));
                    long total = tileQuery.countTiles(minLevel, maxLevel, polygon, layerId);
                    // For example, 300 tiles give 15000, which is at least 1024 but under
                    // 1024*1024, so the label reads 15000 / 1024 = 14.65M.
                    estimatedSize = total * 50.0;
                    String size;
                    if(estimatedSize < 1024){
                        size = (int) estimatedSize + "K";
                    }else if(estimatedSize < 1024*1024){
                        size = String.format("%.2f", (estimatedSize/1024)) + "M";
                    }else {
                        size = String.format("%.2f", (estimatedSize/(1024*1024))) + "G";
                    }
                    String str = total + getString(R.string.tiles_total) + size;
                    Message msg = new Message();
                    msg.what = 1;
                    Bundle data = new Bundle();
                    data.putString("text", str);
                    msg.setData(data);

                    textHandler.sendMessage(msg);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

    }

    /**
     * Reads the response in 4096-byte chunks and grows the result by copying the previous bytes
     * plus each new chunk, so 4096 then 1000 bytes yield 5096. Any exception sets the result to
     * null, and the stream is closed in every case.
     */
    public byte[] downloadTile(String url) {
        byte[] readBytes = null;
        InputStream is = null;
        try {
            byte[] data = new byte[4096];

            is = new URL(HttpClientUtil.route(url)).openStream();

            int len = 0;
            while ((len = is.read(data)) != -1) {
                byte[] temp = readBytes;
                int readedLen = temp == null ? 0 : temp.length;
                readBytes = new byte[readedLen + len];
                if (temp != null) {
                    System.arraycopy(temp, 0, readBytes, 0, temp.length);
                    System.arraycopy(data, 0, readBytes, temp.length, len);
                } else {
                    System.arraycopy(data, 0, readBytes, 0, len);
                }

            }
        } catch (Exception ex) {
            textHandler.sendEmptyMessage(-1);
            ex.printStackTrace();
            readBytes = null;
        } finally {
            CloseUtils.closeQuietly(is);
        }
        return readBytes;
    }


    @OnClick({R.id.btn_toolbar_back, R.id.btn_download})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
                // estimatedSize is in kilobytes, so multiplying by 1024 gives bytes, the unit
                // getAvailableStorage returns; for example, 15000 becomes 15,360,000.
                double filesize = estimatedSize;
                float needSize = (float) filesize * 1024;
                float canUseSize = getAvailableStorage();
                if(needSize>=canUseSize) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.file_size) + formatSize(needSize) + "," + getString(R.string.store_remain) + formatSize(canUseSize) + "," + getString(R.string.file_too_large));
                } else {
                    // A blank area name blocks the download because saveRecord stores it as the
                    // record name.
                    if (edit_name.getText().toString().trim().equals("")) {
                        ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.poi_fill_name));
                    } else {
                        startDownload(0);
                    }
                }
                break;
            case R.id.btn_toolbar_back:
                finish();
                break;
        }
    }


}
