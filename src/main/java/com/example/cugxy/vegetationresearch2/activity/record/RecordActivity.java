/*
 * Collects three photos for a vegetation record, one per step, from the camera or the gallery,
 * then passes their paths to RecordDescActivity. step selects which of fullPhotoPath,
 * singlePhotoPath and maxRatioPhotoPath a click or a returned result affects. Request codes
 * 101-103 (gallery) and 111-113 (camera) encode that step, so onActivityResult can send the answer
 * back to the right field. A camera photo that arrives is rotated upright from its EXIF
 * orientation, tagged with the last known GPS position, shown as a thumbnail and optionally passed
 * to the media scanner, and a photo accepted at step 1 or 2 advances to the next step. Commit
 * requires all three paths and warns about photos without GPS before moving on.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import app.data.db.ImageUtil;
import app.data.db.LocationHelper;
import app.data.db.PrefsStore;
import app.data.db.ToastUtil;
import app.data.db.ToastUtil2;

import app.vegetation.research.core.listener.OnRecordImageListener;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.VegetationType;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;
import com.example.cugxy.vegetationresearch2.widget.dialog.ConfirmDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * step and the three path fields are the only link between a click and its later activity result,
 * so they must stay consistent across each camera or gallery round trip.
 */
public class RecordActivity extends BaseActivity implements OnRecordImageListener {

    private final String logTag = RecordActivity.class.getSimpleName();

    // 缩略图片大小
    private static int thumbSize = 256;

    // 当前采集的步骤
    public int step = 1;

    // 上传的三种类型图片
    private String fullPhotoPath = null;
    private String singlePhotoPath = null;
    private String maxRatioPhotoPath = null;
    private String extraPhotoPath = null;
    // Path held by the current step before the camera was opened
    private String prevPhotoPath = null;

    // 植被类型
    private VegetationType vegetationType = VegetationType.VT_Unknown;

    // 设置
    private PrefsStore settings;
    /**
     * Read once in onCreate. scanMediaFile broadcasts to the media scanner only when this equals
     * "1".
     */
    private String savePhotoFlag;

    @BindView(R.id.record_camera)
    public ImageView recordImageView;
    @BindView(R.id.record_imageview)
    public ImageView imageView;
    @BindView(R.id.record_step2_line)
    public ImageView step2lineImgView;
    @BindView(R.id.record_step3_line)
    public ImageView step3lineImgView;
    @BindView(R.id.record_step1_button)
    public Button step1Button;
    @BindView(R.id.record_step2_button)
    public Button step2Button;
    @BindView(R.id.record_step3_button)
    public Button step3Button;
    @BindView(R.id.rootview)
    public View rootview;

    /**
     * The step buttons only change step, the highlighted circle and the preview. Unlike
     * gotoNextStep they do not colour the connecting lines, and they let the user jump to any step
     * even when earlier steps are empty.
     */
    @OnClick({R.id.btn_toolbar_back, R.id.btn_toolbar_commit, R.id.record_step1_button,
            R.id.record_step2_button, R.id.record_step3_button,
            R.id.record_camera, R.id.record_imageview})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_toolbar_back:
                finish();
                break;
            case R.id.btn_toolbar_commit:
                // The paths are checked in order, so only the first empty one produces a toast.
                // When confirmWithoutGps returns false a dialog is already showing, and its
                // confirm button calls gotoDescActivity itself.
                if(!checkPhotoSelected(fullPhotoPath)) return;
                if(!checkPhotoSelected(singlePhotoPath)) return;
                if(!checkPhotoSelected(maxRatioPhotoPath)) return;
                if(!confirmWithoutGps()) return;
                gotoDescActivity();
                break;
            case R.id.record_step1_button:
                step = 1;
                step1Button.setBackgroundResource(R.drawable.record_circle_select);
                step2Button.setBackgroundResource(R.drawable.record_circle);
                step3Button.setBackgroundResource(R.drawable.record_circle);
                // An empty or null path falls back to the placeholder image.
                if(!TextUtils.isEmpty(fullPhotoPath))
                    showPhoto(imageView, fullPhotoPath);
                else
                    imageView.setImageResource(R.mipmap.record_pic);
                break;
            case R.id.record_step2_button:
                step = 2;
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle_select);
                step3Button.setBackgroundResource(R.drawable.record_circle);
                if(!TextUtils.isEmpty(singlePhotoPath))
                    showPhoto(imageView, singlePhotoPath);
                else
                    imageView.setImageResource(R.mipmap.record_pic);
                break;
            case R.id.record_step3_button:
                step = 3;
                step1Button.setBackgroundResource(R.drawable.record_circle);
                step2Button.setBackgroundResource(R.drawable.record_circle);
                step3Button.setBackgroundResource(R.drawable.record_circle_select);
                if(!TextUtils.isEmpty(maxRatioPhotoPath))
                    showPhoto(imageView, maxRatioPhotoPath);
                else
                    imageView.setImageResource(R.mipmap.record_pic);
                break;
            case R.id.record_camera:
                openCamera();
                break;
            case R.id.record_imageview:
                pickImage();
                break;
        }
    }

    /**
     * 从相册选择当前步骤的图片
     */
    private void pickImage() {
        // Without read permission the permission is requested and this click is dropped, so the
        // user must tap again after granting it.
        if(!permissionAccept(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            checkStoragePermission();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 如果限制上传到服务器的图片类型时可以直接写如："image/jpeg 、 image/png等的类型"
        // 所有类型则写 "image/*"
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        // The request code is 100 + step, which tells onActivityResult which field receives the
        // picked image. For example, step 2 gives 102, which fills singlePhotoPath.
        int request = 0;
        switch (step) {
            case 1:
                request = 101;
                break;
            case 2:
                request = 102;
                break;
            case 3:
                request = 103;
                break;
            default:
                // A step outside 1..3 starts nothing.
                return;
        }
        startActivityForResult(intent, request);
    }

    /**
     * 打开相机拍摄当前步骤的图片
     */
    private void openCamera() {
        if(!permissionAccept(Manifest.permission.CAMERA)) {
            checkCameraPermission();
            return;
        }
        // Saved before the URI builders overwrite the current step's path with the new file name,
        // so a cancelled capture can put it back. For example, at step 2 the current
        // singlePhotoPath is kept here.
        prevPhotoPath = step == 1 ? fullPhotoPath : (step == 2 ? singlePhotoPath : maxRatioPhotoPath);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createFileProviderUri());
        } else {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, createPhotoUri());
        }
        // Camera request codes are 110 + step, for example 112 for step 2.
        int request = 0;
        switch (step) {
            case 1:
                request = 111;
                break;
            case 2:
                request = 112;
                break;
            case 3:
                request = 113;
                break;
            default:
                return;
        }
        // The URI builders have already stored the target path in the current step's field. That
        // field is set before the camera runs, and a failed capture restores the earlier path.
        startActivityForResult(intent, request);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record2);
        // Binding must come before initView and any other use of the view fields.
        ButterKnife.bind(this);
        settings = new PrefsStore(MyApplication.getAppContext());
        savePhotoFlag = settings.get("save_photo");
        initView();
        loadLocalRecord();
        // The camera permission is requested right away, before the user taps the camera.
        checkCameraPermission();
    }

    /**
     * 重置为无记录状态
     */
    private void resetRecord() {
        // Runs when RecordDescActivity returns result code 1. The three paths go back to null and
        // the step lines to gray, while prevPhotoPath and extraPhotoPath keep their values.
        Log.d(logTag, "reset: ");
        fullPhotoPath = null;
        singlePhotoPath = null;
        maxRatioPhotoPath = null;
        step = 1;
        initView();
        step2lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
        step3lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.light_gray));
        imageView.setImageResource(R.mipmap.record_pic);
    }

    /**
     * 初始化
     */
    private void initView() {
        // Because initView resets vegetationType, it must run before loadLocalRecord, which may
        // set the type from the intent. A later resetRecord also drops a loaded type this way.
        vegetationType = VegetationType.VT_Unknown;
        step1Button.setBackgroundResource(R.drawable.record_circle_select);
        step2Button.setBackgroundResource(R.drawable.record_circle);
        step3Button.setBackgroundResource(R.drawable.record_circle);
    }

    /**
     * 加载本地记录
     */
    private void loadLocalRecord() {
        Intent intent = getIntent();
        if(intent.hasExtra("local_recoder")) {
            LocalRecord localRecord = (LocalRecord)intent.getSerializableExtra("local_recoder");
            Map<Integer, VegetationType> vegetationMap = new HashMap<>();
            vegetationMap.put(0, VegetationType.VT_Unknown);
            vegetationMap.put(1, VegetationType.VT_Herb);
            vegetationMap.put(2, VegetationType.VT_Shrub);
            vegetationMap.put(3, VegetationType.VT_Arbor);
            vegetationMap.put(4, VegetationType.VT_Desert);
            vegetationMap.put(5, VegetationType.VT_ArableLand);
            // The stored type is shifted by one before lookup. For example, a stored 0 gives key
            // 1, VT_Herb, and a stored -1 gives VT_Unknown. A stored value outside -1..4 finds no
            // key and yields null.
            vegetationType = vegetationMap.get(localRecord.getMVegeType() + 1);
        }
    }

    /**
     * Besides building the URI, this sets the current step's path field to the new file, which is
     * how onActivityResult later finds the photo. The name is IMG_ plus the current time to the
     * second plus the step, for example IMG_<yyyyMMdd_HHmmss>_2.jpg. If the folder cannot be
     * created it returns null and the path field keeps its old value.
     */
    public Uri createFileProviderUri() {
        // 创建存储的路径
        File photoCapturePathDir = new File(Environment.getExternalStorageDirectory(),"VEGE/");
        if (!photoCapturePathDir.exists()) {
            if (!photoCapturePathDir.mkdirs()) {
                return null;
            }
        }
        // 创建存储的文件
        String photoCapturePath = photoCapturePathDir.getPath();
        // The name has one-second resolution, so two captures for the same step within one second
        // get the same name and the same file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String photoName = format.format(new Date());
        File imageFile = null;
        switch(step) {
            case 1:
                photoName = "IMG_" + photoName + "_1.jpg";
                imageFile = new File(photoCapturePath, photoName);
                fullPhotoPath = imageFile.getPath();
                break;
            case 2:
                photoName = "IMG_" + photoName + "_2.jpg";
                imageFile = new File(photoCapturePath, photoName);
                singlePhotoPath = imageFile.getPath();
                break;
            case 3:
                photoName = "IMG_" + photoName + "_3.jpg";
                imageFile = new File(photoCapturePath, photoName);
                maxRatioPhotoPath = imageFile.getPath();
                break;
            default:
                return null;
        }

        //通过FileProvider创建一个content类型的Uri
        return FileProvider.getUriForFile(this, getPackageName() + ".fileprovider",imageFile);

    }


    private Uri createPhotoUri() {
        // 创建存储的路径
        File photoCapturePathDir = new File(Environment.getExternalStorageDirectory(),"VEGE/");
        if (!photoCapturePathDir.exists()) {
            if (!photoCapturePathDir.mkdirs()) {
                return null;
            }
        }
        // 创建存储的文件
        String photoCapturePath = photoCapturePathDir.getPath();
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String photoName = format.format(new Date());
        File imageFile = null;
        switch(step) {
            case 1:
                photoName = "IMG_" + photoName + "_1.jpg";
                imageFile = new File(photoCapturePath, photoName);
                fullPhotoPath = imageFile.getPath();
                break;
            case 2:
                photoName = "IMG_" + photoName + "_2.jpg";
                imageFile = new File(photoCapturePath, photoName);
                singlePhotoPath = imageFile.getPath();
                break;
            case 3:
                photoName = "IMG_" + photoName + "_3.jpg";
                imageFile = new File(photoCapturePath, photoName);
                maxRatioPhotoPath = imageFile.getPath();
                break;
            default:
                return null;
        }
        return Uri.fromFile(imageFile);
    }

    /**
     * 当前步骤已有图片时进入下一步
     */
    private void gotoNextStep() {
        Log.d(logTag, "gotoNextStep step : " + step);
        // Advances only from steps 1 and 2. At step 3 nothing happens, so the last capture simply
        // stays on screen. The line leading to the new step turns green, and the preview shows
        // that step's photo if it already has one.
        if(1 == step) {
            if(!checkPhotoSelected(fullPhotoPath))
                return;
            step = 2;
            step2lineImgView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.green));
            step1Button.setBackgroundResource(R.drawable.record_circle);
            step2Button.setBackgroundResource(R.drawable.record_circle_select);
            step3Button.setBackgroundResource(R.drawable.record_circle);
            if(!TextUtils.isEmpty(singlePhotoPath))
                showPhoto(imageView, singlePhotoPath);
            else
                imageView.setImageResource(R.mipmap.record_pic);
        }
        else if(2 == step) {
            if(!checkPhotoSelected(singlePhotoPath))
                return;
            step = 3;
            step3lineImgView.setBackgroundColor(ContextCompat.getColor(this, R.color.green));
            step1Button.setBackgroundResource(R.drawable.record_circle);
            step2Button.setBackgroundResource(R.drawable.record_circle);
            step3Button.setBackgroundResource(R.drawable.record_circle_select);
            if(!TextUtils.isEmpty(maxRatioPhotoPath))
                showPhoto(imageView, maxRatioPhotoPath);
            else
                imageView.setImageResource(R.mipmap.record_pic);
        }

    }

    private void gotoDescActivity() {
        // If MainActivity2.lastKnownLocation is null, the exception is caught and RecordDescActivity's
        // "no position" values 128,256 are sent, so it reads the photos' GPS instead.
        double latitude = 128;
        double longitude = 256;
        try{
            // Both coordinates are read in one try block, so any exception leaves the remaining
            // defaults in place.
            latitude = MainActivity2.lastKnownLocation.getLatitude();
            longitude = MainActivity2.lastKnownLocation.getLongitude();
        } catch (Exception e) {
            e.printStackTrace();
        }



        Intent intent = new Intent(this, RecordDescActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", latitude);
        bundle.putDouble("longitude", longitude);
        bundle.putString("full", fullPhotoPath);
        bundle.putString("single", singlePhotoPath);
        bundle.putString("max_ratio", maxRatioPhotoPath);
        bundle.putInt("vegetation_type",vegetationType.ordinal());
        bundle.putInt("review_state",0);
        bundle.putString("activity_from","RecordActivity");
        intent.putExtras(bundle);

        // When a local record came in with this screen, it is passed on unchanged.
        if(getIntent().hasExtra("local_recoder")) {
            intent.putExtra("local_recoder", getIntent().getSerializableExtra("local_recoder"));
        }

        // For request 121, onActivityResult finishes this screen on RESULT_OK and resets it on
        // result code 1.
        startActivityForResult(intent, 121);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(logTag, "onActivityResult: requestCode:" + requestCode);
        Log.d(logTag, "onActivityResult: resultCode:" + resultCode);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            int hasWriteContactsPermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            // -1 is PackageManager.PERMISSION_DENIED. From M on, this toast appears on every
            // returned result, whatever the request code.
            if (hasWriteContactsPermission == -1) {
                ToastUtil2.showToast("没有读写权限无法将拍摄图片保存到相册！请在设置中打开该权限。");
            }
        }



        if(111 == requestCode) {
            // 相机返回
            Log.d(logTag, "mImgPath1 : " + fullPhotoPath);
            // The camera's RESULT_OK is not enough; the file set by the URI builder must also
            // exist. Otherwise the path saved by openCamera comes back, so a cancelled retake
            // keeps the earlier photo.
            if (Activity.RESULT_OK == resultCode && new File(fullPhotoPath).exists()) {
                showPhoto(imageView, fullPhotoPath);
                gotoNextStep();
            } else {
                fullPhotoPath = prevPhotoPath;
            }
        }
        else if(112 == requestCode) {
            if (Activity.RESULT_OK == resultCode && new File(singlePhotoPath).exists()) {
                showPhoto(imageView, singlePhotoPath);
                gotoNextStep();
            } else {
                singlePhotoPath = prevPhotoPath;
            }
        }
        else if(113 == requestCode) {
            // Step 3 has no next step, so only the preview updates.
            if(Activity.RESULT_OK == resultCode && new File(maxRatioPhotoPath).exists()) {
                showPhoto(imageView, maxRatioPhotoPath);
            } else {
                maxRatioPhotoPath = prevPhotoPath;
            }
        }
        else if(114 == requestCode) {
            if(Activity.RESULT_OK == resultCode && new File(extraPhotoPath).exists()) {
                showPhoto(null, extraPhotoPath);
            }
        }
        else if(101 == requestCode) {
            // A gallery pick replaces the path with the chosen file, and getImagePath has already
            // shown its thumbnail. The file is not rotated or GPS-tagged here; that happens only
            // if showPhoto later displays it through a step button or gotoNextStep.
            if (Activity.RESULT_OK == resultCode) {
                String path = getImagePath(imageView, data);
                // A null path, from a failed query, leaves the field and the step unchanged.
                if(path == null) return;
                fullPhotoPath = path;
                gotoNextStep();
            }
        }
        else if(102 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String path = getImagePath(imageView, data);
                if(path == null) return;
                singlePhotoPath = path;
                gotoNextStep();
            }
        }
        else if(103 == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                String path = getImagePath(imageView, data);
                if(path == null) return;
                maxRatioPhotoPath = path;
            }
        }
        else if(104 == requestCode) {
            if(Activity.RESULT_OK == resultCode) {
                String path = getImagePath(null, data);
                if(path == null) return;
                extraPhotoPath = path;
            }
        }
        else if(121 == requestCode) {
            if(Activity.RESULT_OK == resultCode) {
                setResult(Activity.RESULT_OK);
                finish();
            }
            else if(1 == resultCode) {
                resetRecord();
            }
        }

    }

    /**
     * 从相册返回的数据中取出图片路径，并显示缩略图
     */
    private String getImagePath(ImageView imageView, Intent data) {
        String path = null;
        try {
            Uri uri = data.getData();
            // The MediaStore _data column holds the file path, and only the first row of the
            // returned cursor is read. A failed query, such as a null cursor or no rows, is caught
            // and leaves path null. If only the thumbnail decode fails, the path found before it
            // is still returned.
            String[] projection = {"_data"};
            Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
            cursor.moveToFirst();
            path = cursor.getString(cursor.getColumnIndex(projection[0]));
            cursor.close();
            if(imageView != null) imageView.setImageBitmap(ImageUtil.decodeSampledThumbnail(path, thumbSize, thumbSize));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return path;
    }

    /**
     * 显示缩略图，并将 GPS 位置插入照片
     */
    private void showPhoto(ImageView imageView, String path) {
        // The order matters. The file is first re-encoded upright, then the GPS tags are written
        // into it, then the thumbnail is decoded and the scanner notified. Bitmap.compress writes
        // no orientation tag, so a later call on the same file finds rotation 0 and does not
        // rotate it twice. Each call rewrites the GPS tags with the current last location.
        int rotation = getExifRotation(path);
        rotateImageFile(path, rotation);
        writeGpsExif(path, LocationHelper.getInstance(MyApplication.getAppContext(), null).getLastLocation());
        if(imageView != null) imageView.setImageBitmap(ImageUtil.decodeSampledThumbnail(path, thumbSize, thumbSize));
        scanMediaFile(path); // 通知一下图库有新图片产生
    }

    /**
     * 旋转图片
     */
    private void rotateImageFile(String path, int rotation) {
        if(path == null) return;
        if(rotation == 0) return;
        // For example, an orientation of ROTATE_90 gives rotation 90, and a width × height bitmap
        // becomes height × width.
        Matrix m = new Matrix();
        m.postRotate(rotation);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if(bitmap == null) return;
        Bitmap target = Bitmap.createBitmap(bitmap, 0,0,bitmap.getWidth(),bitmap.getHeight(), m, true);
        if(target == null) return;

        File file = new File(path);
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            // The rotated bitmap overwrites the original file in place at JPEG quality 100.
            target.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if(outStream != null) {
                try{
                    outStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 将 GPS 写入到图片 EXIF 信息
     */
    private void writeGpsExif(String path, Location loc) {
        if(path == null || path.length() == 0) return;
        if (loc == null) return;
        try {
            ExifInterface exif = new ExifInterface(path);
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, LocationHelper.degreesToExifStringCopy(loc.getLongitude()));
            // The hemisphere comes from the sign, and exactly 0 counts as W for longitude and S
            // for latitude.
            exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, loc.getLongitude() > 0 ? "E":"W");
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, LocationHelper.degreesToExifString(loc.getLatitude()));
            exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, loc.getLatitude() > 0 ? "N":"S");
            exif.saveAttributes();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通知一下图库有新图片产生
     */
    private void scanMediaFile(String path) {
        // Returns at once unless the setting is "1", so photos are announced to the gallery only
        // when saving is enabled.
        if(!savePhotoFlag.equals("1")) return; // 不需要保存拍摄照片时直接返回
        if(path == null || path.length() == 0) return;
        File file = new File(path);
        if(!file.exists()) return;
        // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index this one file.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri contentUri = Uri.fromFile(file);
        mediaScanIntent.setData(contentUri);
        sendBroadcast(mediaScanIntent);
    }

    /**
     * 检查图片是否已选择，未选择时提示用户
     */
    private boolean checkPhotoSelected(String path) {
        // The toast is a side effect. Callers that chain checks and return on the first false show
        // at most one toast.
        if (TextUtils.isEmpty(path)) {
            ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.local_no_picture));
            return false;
        }
        return true;
    }

    /**
     * 根据 EXIF 方向信息取得图片需要旋转的角度
     */
    private int getExifRotation(String path) {
        if(path == null || path.length() == 0) return 0;
        int rotation = 0;
        try {
            ExifInterface exif=new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_UNDEFINED);
            // Only the three plain rotations map to an angle. Mirrored orientations and UNDEFINED
            // give 0, so those images are left as they are.
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotation =  180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotation = 270;
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return rotation;
    }

    /**
     * 图片无GPS信息警告
     */
    private boolean confirmWithoutGps() {
        List<String> imgPaths = new ArrayList<>();
        imgPaths.add(fullPhotoPath);
        imgPaths.add(singlePhotoPath);
        imgPaths.add(maxRatioPhotoPath);
        String imgIdxStr = "";
        boolean resBool = true;
        // Collects the 1-based positions of photos without GPS. For example, if photos 1 and 3
        // lack it, imgIdxStr holds entries for 1 and 3 and resBool ends false.
        for(int i=0; i<imgPaths.size(); i++) {
            String path = imgPaths.get(i);
            if(!ImageUtil.hasGpsExif(path)) {
                imgIdxStr += " 第" + (i+1) + " 张 ";
                resBool = false;
            }
        }
        if(resBool)
            return true;
        // Returns false right after showing the dialog, so the caller stops. onConfirm then opens
        // the description screen directly, and cancel keeps the user on this screen.
        new ConfirmDialog(this, new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                gotoDescActivity();
            }

            @Override
            public void cancel() {

            }
        }).setTitleText(getString(R.string.dialog_hint))
                .setMessageText("请注意,"+imgIdxStr+"图片无 gps 信息,是否继续?")
                .show();
        return false;
    }


}
