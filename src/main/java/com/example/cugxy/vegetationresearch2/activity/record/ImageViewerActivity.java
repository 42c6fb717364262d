/*
 * Shows a swipeable, zoomable gallery of record images passed in through the launching Intent.
 * onCreate inflates the layout and binds the views. initData then reads the start index and the
 * image list from the extras, and initView builds one PhotoView per image, loads each with Glide
 * and hands them to the pager adapter. A page-change listener keeps currentIndex in step with the
 * pager and refreshes the position label. initData must run before initView, because initView's
 * loop and label read the list and count that initData fills.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.data.db.StatusBarHelper;
import app.ui.adapter.ImagePagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseActivity;
import com.github.chrisbanes.photoview.PhotoView;

import java.util.ArrayList;
import java.util.List;

public class ImageViewerActivity extends BaseActivity{

    private final String TAG = ImageViewerActivity.class.getSimpleName();

    private Context context = this;

    private List<RecordImageInfo> imageInfos = new ArrayList<>();

    private List<View> views = new ArrayList<>();
    @BindView(R.id.vp_image)
    ViewPager vpImage;

    private int currentIndex = 0;

    private int imageCount = 0;

    @BindView(R.id.tv_index)
    TextView tvIndex;

    private ImagePagerAdapter pagerAdapter;
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        @Override
        public void onPageSelected(int i) {
            // Pager positions are zero-based; updateIndexText adds one for display.
            currentIndex = i;
            updateIndexText();
            Log.d(TAG, "onPageSelected: " + i);
        }
    };

    /**
     * 更新数字角标
     */
    private void updateIndexText(){
        // Shows a one-based position; for example, currentIndex 0 with imageCount 3 gives "1/3".
        tvIndex.setText((currentIndex + 1) + "/" + imageCount);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        Bundle bundle = this.getIntent().getExtras();
        currentIndex = bundle.getInt("index");
        // The caller must put a serializable List of RecordImageInfo under the key "imgInfos", and
        // the start position under "index".
        imageInfos = (List<RecordImageInfo>) bundle.getSerializable("imgInfos");
        imageCount = imageInfos.size();
        if (imageInfos == null) {
            return;
        }
        for (int i = 0; i < imageInfos.size(); i++) {
            Log.d(TAG, "initData: " + imageInfos.get(i).getImagePath());
        }

    }

    /**
     * 初始化View
     */
    private void initView() {
        vpImage.addOnPageChangeListener(pageChangeListener);
        views = new ArrayList<View>();
        for (int i = 0; i < imageInfos.size(); i++) {
            PhotoView imageView = new PhotoView(this);
            Glide.with(context).load(imageInfos.get(i).getImagePath()).into(imageView);
            imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            imageView.setTransitionName("shareElement_img");
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            views.add(imageView);
        }
        // Sets the label for the starting index; later swipes update it through onPageSelected.
        updateIndexText();
        pagerAdapter = new ImagePagerAdapter(views);
        vpImage.setAdapter(pagerAdapter);
        // Moves to the caller's chosen image only after the adapter is set, since the pager needs
        // its pages first.
        vpImage.setCurrentItem(currentIndex);
    }
    @Override
    protected void initStatusStyle() {
        StatusBarHelper.setStatusBarColor(this, R.color.black, R.color.white);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewer_image);
        // Binding must follow setContentView so the ids resolve, and must precede initView, which
        // uses vpImage and tvIndex.
        ButterKnife.bind(this);
        initData();
        initView();
    }
}
