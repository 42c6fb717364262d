/*
 * Fills a grid with one cell per RecordImageInfo item. Each cell either shows a fixed "add"
 * picture or loads the item's image with Glide next to its description. A cell may also show a
 * delete button, whose click is passed with the item and its position to the ImageDeleteListener
 * given at construction. Cells reuse recycled row views through a holder stored in the view's tag,
 * so getView must reset the content and visibility it sets on every call.
 */
package com.example.cugxy.vegetationresearch2.activity.record;

import static com.bumptech.glide.request.RequestOptions.bitmapTransform;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RecordImageAdapter extends BaseListAdapter<RecordImageInfo> {

    private Context context;
    private ImageDeleteListener listener;
    private Map<String, Bitmap> imageCache = new HashMap<>();

    public RecordImageAdapter(LayoutInflater inflater, List<RecordImageInfo> list, Context context, ImageDeleteListener listener) {
        super(list, inflater);
        this.context = context;
        this.listener = listener;
    }


    /**
     * Callback for the delete button; it receives the cell position and the item that was shown in
     * that cell when it was bound.
     */
    public interface ImageDeleteListener {
        boolean onDelete(int position, RecordImageInfo info);
    }

    public void clearCache(){
        imageCache.clear();
    }

    /**
     * Holds the four child views of one cell so a recycled row skips the findViewById lookups; it
     * lives in the row view's tag.
     */
    static class ImageViewHolder {
        ImageView image;
        ImageView imageBackground;
        TextView description;
        ImageButton deleteButton;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ImageViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // views are looked up once; otherwise the holder saved in the tag is reused.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.record_image_grid_item, null);
            holder = new ImageViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.record_desc_item_image);
            holder.description = (TextView) convertView.findViewById(R.id.record_desc_item_text);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.record_desc_item_delete);
            holder.imageBackground = (ImageView) convertView.findViewById(R.id.record_desc_item_bg);
            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        final RecordImageInfo info = getItem(position);

        // Add-button items show the fixed add picture with the background hidden and an empty
        // description, overwriting whatever a recycled row last displayed.
        if (info.isAddButton()) {
            holder.image.setImageResource(R.mipmap.pic_add);
            holder.imageBackground.setVisibility(View.INVISIBLE);
            holder.description.setText("");
        } else {
            // remote images load as they are, local ones get a bitmap transformation
            RequestBuilder<Drawable> builder = null;
            // A path containing "http" is loaded unchanged, while any other path, including a null
            // one, goes through the CenterCrop bitmap transform.
            if (info.getImagePath() != null && info.getImagePath().contains("http")) {
                builder = Glide.with(context).load(info.getImagePath());
            } else {
                builder = Glide.with(context).load(info.getImagePath()).apply(bitmapTransform(new CenterCrop()));
            }
            // Glide attaches the request to the ImageView and replaces any earlier request still
            // pending on a recycled cell.
            builder.into(holder.image);
            holder.description.setText(info.getImageDescription());
            holder.imageBackground.setVisibility(View.VISIBLE);

        }

        // The listener is set again on each bind because the row may be recycled; the anonymous
        // class captures this call's position and info, so a click reports the item currently
        // shown. An invisible button keeps its old listener but receives no clicks.
        if (info.isCouldDelete()) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onDelete(position, info);
                }
            });
        } else {
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }
}
