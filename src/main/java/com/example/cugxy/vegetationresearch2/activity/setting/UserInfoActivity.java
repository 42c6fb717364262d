/*
 * Shows the current user's nickname, avatar, introduction and gender, and lets the user change
 * them. onResume reloads the user from MyApplication every time the screen becomes visible, so
 * edits made in EditActivity or EditGenderActivity appear on return. Tapping the avatar opens a
 * popup. Picking from the gallery (request 100) goes through createCropIntent to a crop (102).
 * Taking a photo (101) goes through startCrop to the same crop step. On the crop result, the image
 * at cameraUri is written to a JPEG file and its path is sent through ServerApi.modifyUserInfo.
 * userUpdateHandler then stores, saves and redisplays the returned user. cameraUri is state shared
 * by these steps.
 */
package com.example.cugxy.vegetationresearch2.activity.setting;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import app.data.db.ImageUtil;
import app.data.db.ToastUtil;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.base.ServerApi;
import com.example.cugxy.vegetationresearch2.logic.entity.User;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoActivity extends BaseActivity {
    @BindView(R.id.userinfo_touxiang)
    ImageView ivHeadSHot;
    @BindView(R.id.userinfo_nicheng)
    TextView tvNickName;
    @BindView(R.id.userinfo_xingbie)
    TextView tvGender;
    @BindView(R.id.userinfo_jianjie)
    TextView tvIntroduction;

    @BindView(R.id.btn_toolbar_back) Button btnToolbarBack;
    private PopupWindow popupWindow;
    /**
     * Set either by the camera branch or by createCropIntent, and passed as the crop output. The
     * request 102 branch reads the finished image back from it.
     */
    private Uri cameraUri = null;       //拍照uri
    /**
     * Holds the raw gender string of the last user shown and is forwarded unchanged to
     * EditGenderActivity. It is null until showUserInfo has run.
     */
    private String sex;
    MyApplication app;
    User user;

    /**
     * The nickname and introduction views both open EditActivity and differ only by the "type"
     * extra: 1 for nickname, 2 for introduction.
     */
    @OnClick({R.id.userinfo_touxiang, R.id.userinfo_nicheng, R.id.userinfo_xingbie, R.id.userinfo_jianjie,R.id.btn_toolbar_back})
    public void onViewClicked(View view) {
        Intent intent=null;
        switch (view.getId()) {
            case R.id.userinfo_touxiang:
                showPopupWindow();
                break;
            case R.id.userinfo_nicheng:
                intent = new Intent(UserInfoActivity.this, EditActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.userinfo_xingbie:
                intent = new Intent(UserInfoActivity.this, EditGenderActivity.class);
                intent.putExtra("sex", sex);
                startActivity(intent);
                break;
            case R.id.userinfo_jianjie:
                intent = new Intent(UserInfoActivity.this, EditActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.btn_toolbar_back:
                finish();
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo);
        ButterKnife.bind(this);
        setTitle(getString(R.string.user_info));


    }

    private void showUserInfo(User user) {
        tvNickName.setText(user.getmUserName());
        if (user.getmAvatarImgData() != null) {
            Bitmap bitmap = ImageUtil.toRoundBitmap(user.getmAvatarImgData(), 200, 100);
            ivHeadSHot.setImageBitmap(bitmap);
        }
        tvIntroduction.setText(user.getMDesc());
        // The mapping below turns "male" and "female" into localized labels. Any other value, null
        // included, is shown as the secrecy label.
        sex=user.getmSex();
        Log.d("ZZZ","sex is "+sex);
        String xb=getString(R.string.secrecy);
        if ("male".equals(sex)) {
            xb=getString(R.string.male);
        } else if ("female".equals(sex)) {
            xb=getString(R.string.female);
        }
        tvGender.setText(xb);
    }


    private View.OnClickListener popupClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            Intent intentFromGallery;
            Intent intentFromCapture;
            switch (v.getId()) {

                case R.id.btn_photo:
                    popupWindow.dismiss();
                    intentFromGallery = new Intent(Intent.ACTION_PICK, null);
                    intentFromGallery.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    startActivityForResult(intentFromGallery, 100);

                    break;

                case R.id.btn_camera:
                    // Without camera permission, the code calls checkCameraPermission and starts
                    // no capture. The popup stays open, so the camera button can be tapped again.
                    if(!permissionAccept(Manifest.permission.CAMERA)){
                        checkCameraPermission();
                    }
                    else {
                        popupWindow.dismiss();
                        intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraUri = Build.VERSION.SDK_INT >= 24 ?
                                createProviderPhotoUri() : createExternalPhotoUri();

                        intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                        // The result arrives in onActivityResult as request 101. The photo itself
                        // is in the file behind cameraUri, not in the result intent.
                        startActivityForResult(intentFromCapture, 101);
                    }
                    break;
                case R.id.btn_cancel:
                    popupWindow.dismiss();
                    break;

                case R.id.btn_toolbar_back:

                    finish();
                    break;

            }
        }
    };



    /**
     * The content view is inflated fresh on every call, but the PopupWindow is created once and
     * reused. The window fills the screen and is focusable, and a tap on the backdrop outside the
     * buttons dismisses it.
     */
    private void showPopupWindow() {
        View contentView = View.inflate(getApplicationContext(), R.layout.pop_window, null);
        // Alpha ranges from 0 to 255, so 10 leaves the backdrop almost fully transparent.
        contentView.getBackground().setAlpha(10);
        Button photo = (Button) contentView.findViewById(R.id.btn_photo);
        Button camera = (Button) contentView.findViewById(R.id.btn_camera);
        Button cancel = (Button) contentView.findViewById(R.id.btn_cancel);

        photo.setOnClickListener(popupClickListener);
        camera.setOnClickListener(popupClickListener);
        cancel.setOnClickListener(popupClickListener);
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        if (popupWindow == null) {
            popupWindow  = new PopupWindow(this);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }
        popupWindow.setContentView(contentView);
        popupWindow.showAtLocation(ivHeadSHot, Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    /**
     * 得到 SD 卡中的 jpg 路径
     */
    private Uri createExternalPhotoUri() {
        // Builds a VEGE folder at the external storage root. The file is named after the current
        // time in yyyyMMdd_HHmmss form, so two captures in the same second get the same name.
        File path = new File(Environment.getExternalStorageDirectory(), "VEGE");
        if (!path.exists() && !path.mkdirs()) {
            return null;
        }

        String dir = path.getPath();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(dir, name);
        return Uri.fromFile(file);
    }



    /**
     * 得到 Provider 中的 jpg 路径
     */
    public Uri createProviderPhotoUri() {
        // Same naming as createExternalPhotoUri, but inside the public Pictures directory.
        File path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "VEGE");
        if (!path.exists() && !path.mkdirs()) {
            return null;
        }


        String dir = path.getPath();
        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File file = new File(dir, name);

        // The authority is the package name plus ".fileprovider". getUriForFile throws
        // IllegalArgumentException if no provider with that authority covers this path.
        return FileProvider.getUriForFile(UserInfoActivity.this,
                getPackageName() + ".fileprovider", file);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reading the user here rather than in onCreate picks up changes saved by the edit
        // screens. If there is no current user, the fields keep their previous content.
        app=(MyApplication)getApplication();
        user=app.getCurrentUser();
        if (user != null) {
            showUserInfo(user);
        }

    }

    /**
     * Expects a JSON body with "status", "msg" and "data.user". Status 1 shows the success toast;
     * anything else shows the failure toast. A missing key throws JSONException, which is only
     * printed, so no toast appears.
     */
    private JsonHttpResponseHandler userUpdateHandler = new JsonHttpResponseHandler() {

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            super.onSuccess(statusCode, headers, response);


            try {
                int statusCode0 = response.getInt("status");

                String statusMessage = response.getString("msg");

                if (statusCode0 == 1) {
                    ToastUtil.showShortToast(MyApplication.getAppContext(), getString(R.string.modify_successfully));
                    JSONObject data = response.getJSONObject("data");
                    JSONObject user_json = data.getJSONObject("user");
                    // The stored user is updated, saved and redisplayed only when fromJSON reports
                    // success. Otherwise only the toast shows.
                    if (user.fromJSON(user_json)) {

                        app.setUser(user);
                        user.save();
                        showUserInfo(user);
                    }
                }
                else {
                    ToastUtil.showShortToast(MyApplication.getAppContext(),getString(R.string.modify_failed));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorBody) {
            super.onFailure(statusCode, headers, throwable, errorBody);

        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);




        // The request codes form a pipeline: 100 is a gallery pick, 101 a camera capture, and both
        // lead to 102, the crop result. A result other than RESULT_OK ends the flow at that step.
        if (requestCode == 100) {
            if (resultCode == RESULT_OK) {
                // createCropIntent also points cameraUri at its own output file, so the 102 branch
                // later reads the cropped gallery image from there.
                Intent crop = createCropIntent(intent.getData());
                if (crop != null) {
                    startActivityForResult(crop,102);
                }
            }
        }


        else if (requestCode == 101) {
            if (resultCode == RESULT_OK) {

                // cameraUri still holds the captured file, and startCrop uses it as both the crop
                // input and the crop output.
                startCrop(cameraUri);
            }
        }


        else if (requestCode == 102) {
            if (resultCode == RESULT_OK) {
                if(user!=null) {
                    String userId = user.getmUserId();
                    // Gives a name such as "<userId>_IMG_yyyyMMdd_HHmmss.jpg", placed in a
                    // "pictures" folder at the external storage root.
                    String filename=userId+"_IMG_"+new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".jpg";
                    File filepath = new File(Environment.getExternalStorageDirectory(), "pictures");

                    if (!filepath.exists()) {
                        filepath.mkdirs();
                    }
                    File file = new File(filepath, filename);
                    final String headurl = file.getPath();
                    try {
                        // Both crop intents set EXTRA_OUTPUT to cameraUri, so the cropped image is
                        // read from there on either path. If decoding yields null, nothing is
                        // written or uploaded.
                        Bitmap bitmap = BitmapFactory.decodeStream(this.getContentResolver().openInputStream(cameraUri));

                        if (bitmap != null) {
                            FileOutputStream out = new FileOutputStream(file);//保存路径图片
                            try {
                                // Re-encodes at JPEG quality 100. The finally block closes the
                                // stream even if compress or flush throws.
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                                out.flush();
                            } finally {
                                out.close();
                            }
                            // Sends the local file path with a null second argument. The response
                            // is handled by userUpdateHandler.
                            ServerApi.modifyUserInfo(MyApplication.getAppContext(), userId,null,headurl,userUpdateHandler);
                        }

                    }
                    catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                    }

                }

            }
        }


    }

    /**
     * From API 24 on, the FileProvider Uri must be granted to the app doing the crop. Read and
     * write access is granted to every activity that matches the crop action, and the grant flags
     * are also added to the intent.
     */
    private void startCrop(Uri uri) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        if (Build.VERSION.SDK_INT >= 24) {
            List resInfoList = MyApplication.getAppContext().getPackageManager().queryIntentActivities(cropIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (Object aResInfoList : resInfoList) {
                ResolveInfo resolveInfo = (ResolveInfo) aResInfoList;
                String packageName = resolveInfo.activityInfo.packageName;
                MyApplication.getAppContext().grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }


        // Requests a 1:1 crop scaled to 200 by 200 pixels and written as JPEG to cameraUri rather
        // than returned in the result intent.
        cropIntent.setDataAndType(uri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 200);
        cropIntent.putExtra("outputY", 200);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true); // no face detection

        startActivityForResult(cropIntent, 102);

    }

    /**
     * Builds a crop intent for a gallery image. Returns null if the output file cannot be created;
     * the caller then skips the crop.
     */
    private Intent createCropIntent(Uri uri) {

        try {
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // A fixed file, cutcamera.png, at the external storage root is deleted and recreated
            // empty, so each crop replaces the previous one. If createNewFile throws IOException,
            // the method returns null.
            File mCameraeFile = new File(Environment.getExternalStorageDirectory().getPath(), "cutcamera.png");
            if (mCameraeFile.exists()){
                mCameraeFile.delete();
            }
            mCameraeFile.createNewFile();
            Log.d("UserInfoActivity", "CutForPhoto: " + mCameraeFile);

            // This overwrites cameraUri, which makes this file both the crop's output and the
            // image the request 102 branch decodes.
            cameraUri = Uri.fromFile(mCameraeFile);
            Log.d("UserInfoActivity", "mCameraUri: " + cameraUri);


            cropIntent.putExtra("crop", true);
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            cropIntent.putExtra("outputX", 200);
            cropIntent.putExtra("outputY", 200);
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("return-data", false);

            // With a null source Uri, the intent is sent without any data or type.
            if (uri != null) {
                cropIntent.setDataAndType(uri, "image/*");
            }


            if (cameraUri != null) {
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
            }

            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());



            return cropIntent;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

    }
}
