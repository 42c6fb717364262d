/*
 * Shows a set of remote images as ViewPager pages with a position/total label. onCreate sets the
 * app-private thumbnail folder, then initData pairs each full image URL from the intent with its
 * thumbnail URL and a local thumbnail path. initView inflates one page per image, hands the pages
 * and the image list to ShowImageAdapter, and shows the first image. Each page change updates
 * currentIndex and calls showCurrentImage, which downloads the current thumbnail when its file is
 * absent and refreshes the adapter on success.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.ui.adapter.ShowImageAdapter;
import app.data.db.HttpClientUtil;
import app.data.db.StatusBarHelper;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadImage;
import com.loopj.android.http.FileAsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShowImageActivity extends BaseActivity {
    @BindView(R.id.viewpager)
    public ViewPager viewPager;
    @BindView(R.id.tv_index)
    public TextView tv_index;

    private List<View> pageViews = new ArrayList<>();
    private List<DownloadImage> images = new ArrayList<>();
    private ShowImageAdapter pagerAdapter;
    private int currentIndex = 0;

    //缩略图存放的文件夹，不存在时下载前创建
    private File imageDir;

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int value) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // There is one page per image, so the pager position is also the index into images.
            currentIndex = position;
            showCurrentImage();

        }
    };

    private void showCurrentImage() {
        // The label is 1-based, e.g. the first of 3 images shows "1/3". With no images there is
        // nothing to show.
        if (images.isEmpty()) {
            return;
        }
        tv_index.setText(currentIndex + 1 + "/" + images.size());
        DownloadImage currentImage = images.get(currentIndex);
        File file = new File(currentImage.thumbPath);
        // A thumbnail is downloaded only when its file is missing, so cached files are reused. The
        // folder is created on first need, and the handler writes the download into the target
        // file.
        if (!file.exists()) {
            if (!imageDir.exists()) {
                imageDir.mkdirs();
            }
            HttpClientUtil.getFile(MyApplication.getAppContext(), currentImage.thumbUrl, new FileAsyncHttpResponseHandler(file) {
                @Override
                public void onSuccess(int i, Header[] headers, File file) {
                    // Refreshing the adapter lets it pick up the newly written thumbnail. A failed
                    // download is ignored.
                    pagerAdapter.notifyDataSetChanged();
                }

                @Override
                public void onFailure(int i, Header[] headers, Throwable throwable, File file) {

                }
            });
        }
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        List<String> picList = bundle.getStringArrayList("img_urls");
        List<String> thumbList = bundle.getStringArrayList("thumb_urls");
        // A missing URL list, or a thumbnail list that is empty or starts with null, leaves images
        // empty, so no pages are shown. The loop expects thumbList to have at least as many
        // entries as picList.
        if (picList == null) {
            return;
        }
        if (thumbList== null || thumbList.isEmpty() || thumbList.get(0) == null) {
            return;
        }
        for (int i=0 ; i<picList.size(); i++) {
            DownloadImage image = new DownloadImage();
            image.imageUrl = picList.get(i);
            String splitUrl = image.imageUrl;
            // Takes the text after the last slash, so "a/b/c.jpg" gives "c.jpg". A URL with no
            // slash gets -1 and keeps its whole text.
            int startIndex = splitUrl.lastIndexOf("/");
            int endIndex = image.imageUrl.length();
            String imageName = splitUrl.substring(startIndex + 1, endIndex);

            image.thumbUrl = thumbList.get(i);
            String thumbUrl = image.thumbUrl;
            startIndex = thumbUrl.lastIndexOf("/");
            endIndex = image.thumbUrl.length();
            String thumbName = thumbUrl.substring(startIndex + 1, endIndex);
            // The thumbnail path is imageDir plus that last segment, so two thumbnails with the
            // same file name share one local file.
            File dst = new File(imageDir.getPath(), thumbName);
            image.thumbPath = dst.getPath();
            images.add(image);
        }

    }

    private void initView() {
        // The first image is loaded by the explicit showCurrentImage call below rather than by a
        // page-change callback.
        viewPager.addOnPageChangeListener(pageChangeListener);
        //为每张图片创建一个页面
        LayoutInflater inflater = getLayoutInflater();
        for (int i = 0; i < images.size(); i++) {
            View pageLayout = inflater.inflate(R.layout.image_view_pager_item, null);
            pageViews.add(pageLayout);

        }

        pagerAdapter = new ShowImageAdapter(pageViews, images, this);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(0);
        showCurrentImage();

    }

    @Override
    protected void initStatusStyle() {
        StatusBarHelper.setStatusBarColor(this, R.color.black, R.color.white);
    }

    //保存下载下来的图片
    public boolean saveImage(File file, byte[] bitmap) {
        // Decodes the bytes and rewrites them as PNG, creating the file if needed. Any exception
        // returns false, including undecodable bytes, where decodeByteArray returns null and
        // compress then throws.
        try {
            Bitmap bitmapResult = BitmapFactory.decodeByteArray(bitmap, 0, bitmap.length);
            Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
            int quality = 100;
            OutputStream stream = null;
            if (!file.exists()) {
                file.createNewFile();
            }
            stream = new FileOutputStream(file);
            bitmapResult.compress(format, quality, stream);
            stream.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_image);
        ButterKnife.bind(this);

        File rootDir = new File(Environment.getExternalStorageDirectory(), "VEGE/");
        // imageDir must be set before initData, which builds every thumbnail path from it.
        // getFilesDir is the app's private storage.
        imageDir = new File(getFilesDir(), "IMG/");
        initData();
        initView();
    }
}
