/*
 * Shows a ViewPager of image pages. Each page is a prebuilt View paired by index with a
 * DownloadImage, and shows that image's local thumbnail, or a loading placeholder when the
 * thumbnail file is missing. A long press on the image opens a full-screen popup. Its download
 * button fetches imageUrl through HttpClientUtil, shows progress on the page's progress bar, and
 * saves the bytes into a VEGE folder in external storage through ShowImageActivity.saveImage. The
 * views and images lists have to stay aligned index for index. Returning POSITION_NONE from
 * getItemPosition makes notifyDataSetChanged recreate every page.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import app.data.db.HttpClientUtil;
import app.data.db.ToastUtil;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.record.ShowImageActivity;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadImage;
import com.loopj.android.http.BinaryHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class ShowImageAdapter extends PagerAdapter {
    private List<View> views;
    private List<DownloadImage> images;
    private ShowImageActivity activity;
    /**
     * Created lazily on the first long press and then reused; each showing replaces its content
     * view.
     */
    private PopupWindow popupWindow;

    public ShowImageAdapter(List<View> views, List<DownloadImage> images, ShowImageActivity activity) {
        this.views = views;
        this.images = images;
        this.activity = activity;
    }

    private void showDownloadPopup(final ImageItemHolder holder, final DownloadImage image){
        View contentView = View.inflate(MyApplication.getInstance(), R.layout.image_window, null);
        // The alpha is set to 10 out of 255, which leaves the popup background nearly transparent
        // over the image.
        contentView.getBackground().setAlpha(10);

        // Both buttons dismiss the popup first. Only the download button then starts a download,
        // so cancel simply closes the popup.
        View.OnClickListener listener = new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                switch(v.getId()){
                    case R.id.btn_download:
                        downloadImage(holder, image);
                        break;
                }
            }
        };
        Button downloadBtn = contentView.findViewById(R.id.btn_download);
        Button cancelBtn = contentView.findViewById(R.id.btn_cancel);
        downloadBtn.setOnClickListener(listener);
        cancelBtn.setOnClickListener(listener);

        // Tapping the content view outside the buttons also dismisses the popup.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        // Full-screen size, focus and outside touch let the popup cover the pager and close on
        // back or on a touch outside it.
        if (popupWindow == null) {
            popupWindow = new PopupWindow(activity);
            popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
        }

        popupWindow.setContentView(contentView);
        // Anchored to this page's image view at the bottom, with no offset.
        popupWindow.showAtLocation(holder.photoView, android.view.Gravity.BOTTOM, 0, 0);
        popupWindow.update();
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new holder is made per instantiation and captured by the long-press handler, so a
        // later download updates this page's progress bar.
        final ImageItemHolder holder = new ImageItemHolder();
        View v = views.get(position);
        holder.photoView = (ImageView) v.findViewById(R.id.touchimageview);
        holder.progressBar = (ProgressBar) v.findViewById(R.id.progressbar);

        final DownloadImage image = images.get(position);
        Bitmap bitmap = null;
        // The thumbnail is decoded at full size with no sampling options. When the file is absent,
        // the load_256 resource is shown instead.
        if (new File(image.thumbPath).exists()) {
            bitmap = BitmapFactory.decodeFile(image.thumbPath);
        } else {
            bitmap = BitmapFactory.decodeResource(MyApplication.getInstance().getResources(), R.mipmap.load_256);
        }
        holder.photoView.setImageBitmap(bitmap);
        holder.photoView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showDownloadPopup(holder, image);
                // Returning false leaves the long press unconsumed, so the view's default
                // long-press handling may still run afterwards.
                return false;
            }
        });

        // Index 0 inserts the page at the front of the container's children.
        container.addView(views.get(position), 0);
        return views.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removal is skipped when views has shrunk below this position since the page was created.
        if (views.size() > position) {
            container.removeView(views.get(position));
        }
    }

    public void downloadImage(final ImageItemHolder holder, final DownloadImage image) {
        // The bar is shown and reset to 0 before the request, so a repeated download starts from
        // an empty bar.
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.progressBar.setProgress(0);
        HttpClientUtil.getBinary(MyApplication.getInstance(), image.imageUrl, new BinaryHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] binaryData, Throwable error) {
                ToastUtil.showShortToast(MyApplication.getInstance(), activity.getString(R.string.pic_down_fail));
            }

            @Override
            public void onProgress(long bytesWritten, long totalSize) {
                super.onProgress(bytesWritten, totalSize);
                // The percentage is computed in long before the int cast, so large files do not
                // overflow. For example, 512 of 2048 bytes gives 25.
                int count = (int) ((bytesWritten * 100) / totalSize);
                // 进度每增加1%才更新一次进度条
                int rate = 1;
                // Because progress only rises, this updates the bar once per whole-percent step
                // rather than on every callback.
                if ((count - holder.progressBar.getProgress()) >= rate){
                    holder.progressBar.setProgress(count);
                }
                //  下载完成后自动消失进度条
                if (count == 100){
                    holder.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, final byte[] binaryData) {
                // Saving runs on a new thread with its own Looper; the handler processes one
                // message and then quits the loop, so the thread ends after the save.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        Looper.prepare();
                        new Handler(){
                            @Override
                            public void handleMessage(Message msg) {
                                // Files go into a VEGE folder in external storage, which is
                                // created on the first save.
                                File folder = new File(Environment.getExternalStorageDirectory(), "VEGE/");
                                if (!folder.exists()){
                                    folder.mkdirs();
                                }
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
                                String date = dateFormat.format(new Date());
                                // Names use yyyyMMdd_HHmmss with a .png suffix, so two saves
                                // within the same second get the same name.
                                String name = date+".png";
                                File outputFile = new File(folder.getPath(), name);
                                // saveImage runs on this worker thread. Its result is posted to
                                // the main looper so that the toast is shown on the UI thread.
                                final boolean saved = activity.saveImage(outputFile, binaryData);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (saved){
                                            ToastUtil.showShortToast(MyApplication.getInstance(), activity.getString(R.string.pic_hava_down));
                                        } else {
                                            ToastUtil.showShortToast(MyApplication.getInstance(), activity.getString(R.string.pic_down_fail));
                                        }
                                    }
                                });
                                // Quitting the looper lets the Looper.loop call below return,
                                // which ends the thread.
                                getLooper().quit();
                            }
                        }.sendEmptyMessage(1);
                        // Blocks this thread and delivers the single message sent above until
                        // getLooper().quit() runs.
                        Looper.loop();
                    }
                }).start();
            }
        });
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    class ImageItemHolder{
        ImageView photoView;
        ProgressBar progressBar;
    }
}
