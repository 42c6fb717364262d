/*
 * Fills ListView rows for locally stored records. Each row decodes the record's first image as a
 * small thumbnail and shows the description, coordinates, image time and a checkbox. Rows are
 * recycled through a view holder kept in the row's tag. The checkbox is shown only while the
 * hosting LocalRecordActivity's top_view is visible. Binding errors are printed, and the row is
 * returned as far as it was filled.
 */
package app.ui.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.db.ImageUtil;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.record.LocalRecordActivity;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.logic.entity.record.LocalRecord;

import java.text.DecimalFormat;
import java.util.List;

public class LocalRecordAdapter extends BaseListAdapter<LocalRecord> {
    /**
     * The pattern ".0000" always prints four decimals and has no minimum integer digits. So
     * 114.30567 becomes "114.3057" and 0.5 becomes ".5000".
     */
    DecimalFormat decimalFormat = new DecimalFormat(".0000");

    public LocalRecordAdapter(LocalRecordActivity activity, List<LocalRecord> records) {
        super(records, activity);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocalRecordViewHolder holder = null;
        try {
            // 如果要显示的Item是第一次显示，则新建View
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.local_record_list_item, null);
                holder = new LocalRecordViewHolder();
                holder.thumbnail = (ImageView) convertView.findViewById(R.id.commit_record_img_view);
                holder.description = (TextView) convertView.findViewById(R.id.commit_record_description);
                holder.gps = (TextView) convertView.findViewById(R.id.commit_record_GPS);
                holder.datetime = (TextView) convertView.findViewById(R.id.commit_record_img_datetime);
                TextView commitTime = (TextView) convertView.findViewById(R.id.commit_record_commit_time);
                holder.score = (TextView) convertView.findViewById(R.id.commit_record_socre_text);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox);
                // Storing the holder in the tag lets a recycled convertView skip the findViewById
                // lookups in the else branch.
                convertView.setTag(holder);
            } else {
                holder = (LocalRecordViewHolder) convertView.getTag();
            }

            LocalRecord record = getItem(position);
            // The thumbnail is decoded on every bind from the file path, with a 100 by 100 target.
            // A null result, such as a missing file, shows img_not_found.
            Bitmap thumbnail = ImageUtil.decodeSampledThumbnail(record.getImagePath1(), 100, 100);
            if (thumbnail != null){
                holder.thumbnail.setImageBitmap(thumbnail);
            } else {
                holder.thumbnail.setImageResource(R.mipmap.img_not_found);
            }
            holder.description.setText(record.getMDesc());
            String gps = decimalFormat.format(record.getMgpsLng()) + " " + decimalFormat.format(record.getMgpsLat());
            holder.gps.setText(gps);
            holder.datetime.setText(record.getMStrImgTime());
            // The score is blanked on every bind, so a recycled row never shows a value.
            holder.score.setText("");
            if (record.getChecked()){
                holder.checkBox.setChecked(true);
            } else {
                holder.checkBox.setChecked(false);
            }
            // The cast works because the constructor only accepts a LocalRecordActivity. Reading
            // top_view on every bind keeps recycled rows in step with the current mode.
            if (((LocalRecordActivity)activity).top_view.getVisibility() == View.VISIBLE){
                holder.checkBox.setVisibility(View.VISIBLE);
            }else{
                holder.checkBox.setVisibility(View.GONE);
            }
            convertView.setBackgroundResource(R.color.list_item_bg);
        } catch (Exception ex){
            ex.printStackTrace();
        }

        return convertView;
    }

    static class LocalRecordViewHolder{
        ImageView thumbnail;
        TextView description;
        TextView gps;
        TextView datetime;
        TextView score;
        CheckBox checkBox;
    }
}
