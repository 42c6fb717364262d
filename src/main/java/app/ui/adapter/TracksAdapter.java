/*
 * Binds a linked list of track overlays into list rows that show name, start address, creation
 * time, a selection checkbox and a map-display switch. Row views are recycled through a holder
 * whose position field is refreshed on every bind. Because of that, the switch listener, created
 * once per inflated view, updates the overlay currently shown and writes its show-on-map state to
 * the database through the adapter's DataBaseUtil. Checkbox visibility follows the host
 * TracksActivity's editMode, which is why the constructor resolves that activity from the given
 * context.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import app.data.db.DataBaseUtil;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.maplayer.TracksActivity;
import com.example.cugxy.vegetationresearch2.logic.entity.Overay;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedList;

import org.json.JSONException;

/**
 * track轨迹列表适配器类
 */
public class TracksAdapter extends BaseAdapter {
    /**
     * 日期格式
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm");
    /**
     * 轨迹页面中包含轨迹数据的连接列表
     * 每一个表项的数据对应于listview中的一个条目：一条轨迹线
     */
    private LinkedList<Overay> overlays;
    /**
     * listview对应的Adapter中包含的上下文，这样Adapter中可以引用上下文内的资源
     */
    private Context context;
    /**
     * 数据库工具类
     */
    private DataBaseUtil overlayManager;

    /**
     * 上下文对应的主页面的类
     */
    private TracksActivity activity;
    private boolean switchVisible;

    public TracksAdapter(LinkedList<Overay> overlays, Context context) {
        this.overlays = overlays;
        this.context = context;
        // The cast requires the context to be, or to wrap, a TracksActivity; getView reads its
        // editMode on every bind.
        this.activity = (TracksActivity) getActivity(context);
        this.overlayManager = new DataBaseUtil(context);
    }

    /**
     * 调用上下文并转换为Activity以供调用
     */
    public static Activity getActivity(Context context) {
        // Walks the ContextWrapper chain through getBaseContext until it finds an Activity, and
        // returns null when the chain ends without one.
        if (context instanceof Activity) {
            return (Activity) context;
        } else if (context instanceof ContextWrapper) {
            return getActivity(((ContextWrapper) context).getBaseContext());
        }
        return null;
    }


    /**
     *  格式化返回的时间
     */
    private String formatTime(Overay overlay){
        Log.d("ZZZ","overay time "+overlay.getmcreate_time());
        // The stored create time is parsed as a count of seconds and scaled to milliseconds; a
        // non-numeric value throws NumberFormatException.
        long lTime = Long.valueOf(overlay.getmcreate_time())*1000L;
        Log.d("ZZZ","overay time LONG "+lTime);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(lTime);
        String time = dateFormat.format(calendar.getTime());
        // The pattern uses 12-hour hh and has one space, so the result reads yyyy/MM/dd 上午hh:mm or
        // yyyy/MM/dd 下午hh:mm; an AM_PM value of 0 means morning.
        time = time.replace(" ", (calendar.get(Calendar.AM_PM) == 0) ? " 上午" : " 下午");  //转换12小时进制
        return time;
    }

    public void setSwitchVisible(boolean switchVisible){
        this.switchVisible = switchVisible;
    }

    @Override
    public int getCount() {
        return overlays.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final TrackHolder holder;

        if (convertView == null) {

            convertView = LayoutInflater.from(context).inflate(R.layout.track_list_cell, parent, false);

            holder = new TrackHolder();

            holder.nameText = (TextView) convertView.findViewById(R.id.overay_name);
            holder.addressText = (TextView) convertView.findViewById(R.id.overay_address);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.overay_checkbox);

            // The checkbox is display-only: its state comes from overlay.checked on each bind, and
            // its listener does nothing.
            holder.checkBox.setClickable(false); // 不可点击
            holder.checkBox.setOnCheckedChangeListener(
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                        }
                    }
            );
            holder.switchView = (Switch) convertView.findViewById(R.id.overay_switch);
            final TrackHolder boundHolder = holder;
            // A click listener fires only on user taps, so setChecked during binding does not
            // trigger database writes.
            holder.switchView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("zzz","TracksAdapter onCheckedChanged");
                    boolean checkState = ((Switch)v).isChecked();
                    // The listener uses boundHolder.position rather than the getView argument
                    // because it outlives the first bind of a recycled row.
                    Overay key = overlays.get(boundHolder.position);
                    key.setShowOnMap(checkState);
                    String id = key.getUUID();
                    overlayManager.updateTrajectoryMapLoad(id, checkState);
                }
            });
            holder.timeText = (TextView) convertView.findViewById(R.id.overay_time);
            convertView.setTag(holder);
        } else {
            holder = (TrackHolder) convertView.getTag();
        }

        holder.position = position;
        final Overay overlay = overlays.get(position);

        // editMode is read on each bind, so toggling it takes effect as rows are rebound.
        if (activity.editMode) { // 编辑状态，显示checkbox
            holder.checkBox.setVisibility(View.VISIBLE);

        } else { // 隐藏checkbox
            holder.checkBox.setVisibility(View.GONE);
        }
        holder.checkBox.setChecked(overlay.checked); // 选中状态调节
        holder.switchView.setChecked(overlay.showOnMap); // 开关状态调节

        if(switchVisible){
            holder.switchView.setVisibility(View.VISIBLE);
        }else {
            holder.switchView.setVisibility(View.GONE);
        }

        holder.timeText.setText(formatTime(overlay)); // 返回格式化的时间

        holder.nameText.setText(overlay.getmname()!=null?overlay.getmname():"");

        // The address is set only when data info exists and has a start string; otherwise the text
        // view is left as it was.
        if(overlay.getmdata_info() != null){// 如果获取到了轨迹的数据
            try {
                final String start = overlay.getmdata_info().getString("start");
                holder.addressText.setText(start);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return convertView;
    }

    static class TrackHolder { // 每条轨迹对应的Item View

        int position;

        TextView nameText;
        TextView addressText;
        TextView timeText;
        Switch switchView;
        CheckBox checkBox;
    }
}
