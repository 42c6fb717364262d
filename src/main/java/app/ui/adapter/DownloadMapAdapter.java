/*
 * Binds saved map-download records into list rows, one record per row, and recycles row views
 * through a tag-held holder so the four TextViews are looked up only when a row is first inflated.
 * Each row shows the record name, its max level, the tile count and an estimated size derived from
 * that count.
 */
package app.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload.DownloadMapTileActivity;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.base.MyApplication;
import com.example.cugxy.vegetationresearch2.logic.entity.DownloadMapRecord;

import java.util.List;

public class DownloadMapAdapter extends BaseListAdapter<DownloadMapRecord> {


    public DownloadMapAdapter(LayoutInflater inflater, List<DownloadMapRecord> list) {
        super(list, inflater);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DownloadMapHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and the
        // holder is attached as its tag; otherwise the holder stored on the earlier inflation is
        // reused.
        if (convertView == null) {
            holder = new DownloadMapHolder();
            convertView = inflater.inflate(R.layout.map_record_item, null);
            holder.nameText = (TextView) convertView.findViewById(R.id.txt_map_name);
            holder.levelText = (TextView) convertView.findViewById(R.id.text_level);
            holder.maxLevelText = (TextView) convertView.findViewById(R.id.text_max_level);
            holder.sizeText = (TextView) convertView.findViewById(R.id.text_size);
            convertView.setTag(holder);
        } else {
            holder = (DownloadMapHolder) convertView.getTag();
        }

        DownloadMapRecord record = getItem(position);
        holder.nameText.setText(record.name);
        holder.maxLevelText.setText("层级:" + record.maxLevel);
        // Each tile in downloadMapList is counted as 50 KB, as on the download screen; the shown
        // size is an estimate, not a measured file size.
        String sizeStr = DownloadMapTileActivity.formatSize((float) record.downloadMapList.size() * 50 * 1024);
        // The view held as levelText receives the tile count followed by a string resource, not a
        // level; for example, 120 tiles shows "120" followed by that text.
        String sizeStr1 = record.downloadMapList.size() + MyApplication.getInstance().getString(R.string.poi_tile_size);
        holder.levelText.setText(sizeStr1);
        holder.sizeText.setText(sizeStr);

        return convertView;
    }

    class DownloadMapHolder {
        TextView nameText;
        TextView levelText;
        TextView maxLevelText;
        TextView sizeText;
    }
}
