/*
 * Supplies a RecyclerView with pages for one RecordDetail, one page per Base64 image in imgList,
 * and each page repeats the record's author, description and extra description. Views are created
 * with a width fitted to the screen and then filled in onBindViewHolder. That method decodes the
 * image for its position and falls back to a placeholder when decoding yields no bitmap or there
 * are no images.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.record.RecordDetail;

public class RecordDetailAdapter extends RecyclerView.Adapter<RecordDetailAdapter.RecordHolder> {

    private final String tag = RecordDetailAdapter.class.getSimpleName();

    private RecordDetail detail;

    public RecordDetailAdapter(Context context, RecordDetail detail) {
        this.detail = detail;
    }

    @Override
    public int getItemCount() {
        // Never returns less than 1, so a record without images still gets one page carrying its
        // text and the placeholder image.
        return detail.imgList.size()>0?detail.imgList.size():1;
    }

    @Override
    public void onBindViewHolder(RecordHolder holder, int position) {
        try {
            app.logging.core.Logger.tag(tag).log((Object)("position="+position+","+detail.description+","+detail.otherDescription));
            // Position 0 is always bound, which covers the single page shown when imgList is
            // empty; any other position is bound only when an image exists for it.
            if(position == 0 || (position<detail.imgList.size())) {
                holder.comeFromText.setText(MyApplication.getAppContext().getString(R.string.from)+detail.username);
                holder.descriptionText.setText(detail.description);
                holder.moreDescriptionText.setText(detail.otherDescription);
                if(detail.imgList!=null && detail.imgList.size()>0) {
                    byte[] bis = Base64.decode(detail.imgList.get(position), Base64.DEFAULT);
                    Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
                    // BitmapFactory returns null when the bytes are not a decodable image, so such
                    // entries show the placeholder instead of a blank view.
                    if(bitmap != null)
                        holder.imageView.setImageBitmap(bitmap);
                    else
                        holder.imageView.setImageResource(R.mipmap.img_not_found);
                }else{
                    holder.imageView.setImageResource(R.mipmap.img_not_found);
                }
            }
        } catch (Exception e) {
            app.logging.core.Logger.tag(tag).log("imgUuid:"+detail.imgUuid+",username:"+detail.username);
            e.printStackTrace();
        }
    }

    @Override
    public RecordHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecordHolder holder = new RecordHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_window_marker2, parent, false));
        ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity)parent.getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The width is the screen width less twice the dp_33 dimension, which leaves equal margins
        // on both sides; the cast above needs the parent's context to be an Activity.
        lp.width = dm.widthPixels - parent.getContext().getResources().getDimensionPixelSize(R.dimen.dp_33) * 2;//设置宽度
        holder.itemView.setLayoutParams(lp);
        return holder;
    }

    public class RecordHolder extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView descriptionText;
        TextView moreDescriptionText;
        TextView comeFromText;

        public RecordHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img);
            descriptionText = itemView.findViewById(R.id.description_text);
            moreDescriptionText = itemView.findViewById(R.id.more_description_text);
            comeFromText = itemView.findViewById(R.id.text_come_from);
        }
    }
}
