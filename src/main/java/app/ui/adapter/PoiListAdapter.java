/*
 * Binds point-of-interest records into list rows that show name, coordinates and creation time,
 * plus a checkbox and a switch whose visibility depends on the host activity's manage mode and on
 * setSwitchVisible. Row views are recycled through a holder. The holder's position field is
 * rewritten on each bind, so the listeners, created once per inflated view, act on the item
 * currently shown. Checkbox changes are kept only in the item's checked flag, while switch clicks
 * set the item's map-load flag and write it to the database at once.
 */
package app.ui.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.data.db.DataBaseUtil;
import app.data.db.TimeFormat;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.poi.POIListActivity2;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

import java.util.List;

/**
 * 兴趣点点列表 适配器
 */

public class PoiListAdapter extends BaseListAdapter<POI> {

    public PoiListAdapter(Activity activity, List<POI> list) {
        super(list, activity);
    }

    /**
     * Read only inside getView, so a change shows on rows bound after it is set.
     */
    private boolean switchVisible;

    public void setSwitchVisible(boolean switchVisible) {
        this.switchVisible = switchVisible;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        PoiHolder holder;

        if (convertView == null) {

            convertView = inflater.inflate(R.layout.track_list_cell, null);

            holder = new PoiHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.overay_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.overay_address);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.overay_checkbox);
            holder.checkBox.setClickable(true);
            final PoiHolder boundHolder=holder;
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    final POI key = items.get(boundHolder.position);
                    key.checked = isChecked;
                }
            });
            holder.switchView = (Switch) convertView.findViewById(R.id.overay_switch);
            // This is an OnClickListener, not a checked-change listener, so the database is
            // written only on a user tap and not when getView calls setChecked on a recycled
            // switch.
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final POI key = items.get(boundHolder.position);
                    key.setmMapLoad(boundHolder.switchView.isChecked());
                    DataBaseUtil overayManager = new DataBaseUtil(activity);
                    overayManager.updatePoi(key);
                }
            });

            holder.timeText = (TextView) convertView.findViewById(R.id.overay_time);
            convertView.setTag(holder);
        } else {
            holder = (PoiHolder) convertView.getTag();

        }
        final POI key = getItem(position);
        if (key == null) return null;
        // Must be set before setChecked below: that call fires the checkbox listener, which looks
        // up the item by this position, so the value written back goes to this row's own item.
        holder.position = position;

        holder.nameText.setText(key.getmName());
        // Longitude comes first and each value has six decimals; for example, 114.4 and 30.5 show
        // as "114.400000 30.500000".
        holder.addressText.setText("位置：" + String.format("%.6f", key.getmLng()) + " " + String.format("%.6f", key.getmLat()));
        holder.timeText.setText(TimeFormat.formatMillisWithPeriod(key.getmCreateTime().getTime()));
        if (!key.getmMapLoad()) {
            holder.switchView.setChecked(false);
        } else {
            holder.switchView.setChecked(true);
        }

        if(switchVisible){
            holder.switchView.setVisibility(View.VISIBLE);
        }else{
            holder.switchView.setVisibility(View.GONE);
        }

        // Requires the adapter's activity to be a POIListActivity2; any other one throws
        // ClassCastException here.
        if (((POIListActivity2)activity).isManageMode) {
            holder.checkBox.setVisibility(View.VISIBLE);
        }else{
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(key.checked);
        return convertView;

    }

    static class PoiHolder {

        int position;
        TextView nameText;
        TextView addressText;
        TextView timeText;
        Switch switchView;
        CheckBox checkBox;

    }
}
