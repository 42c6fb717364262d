/*
 * Lists map layers in a ListView, where each item is either a MapLayer or a WMSLayer. Each row has
 * a switch that toggles loading, a download button, and a delete button that is visible only for
 * WMS layers. Click handlers are attached once, when a row view is first inflated. They find their
 * item through the position stored as the switch's tag, and getView refreshes that tag on every
 * bind. Download picks a target by matching the layer name against string resources. It then opens
 * OfflineMapActivity, or OfflineMapListActivity with a Bundle of centre coordinates, layer id,
 * URL, name and a LayerType string. Toggling writes the state into
 * MapLayerActivity2.checkedLayerStates for MapLayers and saves the layer through its store.
 */
package app.ui.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import app.data.db.ToastUtil2;
import app.core.lib.common.data.db.MapLayerStore;
import app.core.lib.common.data.db.WmsLayerManager;

import com.amap.api.maps.offlinemap.OfflineMapActivity;
import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.activity.main.MainActivity2;
import com.example.cugxy.vegetationresearch2.activity.maplayer.MapLayerActivity2;
import com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload.OfflineMapListActivity;
import com.example.cugxy.vegetationresearch2.base.BaseListAdapter;
import com.example.cugxy.vegetationresearch2.base.LayerType;
import com.example.cugxy.vegetationresearch2.logic.entity.MapLayer;
import com.example.cugxy.vegetationresearch2.logic.entity.WMSLayer;

import java.util.List;

public class MapLayerAdapter extends BaseListAdapter<Object> {
    private final String tag = MapLayerAdapter.class.getSimpleName();
    /**
     * Set through setDeleteListener; while it is null, delete taps do nothing.
     */
    public OnDeleteListener deleteListener;

    public MapLayerAdapter(MapLayerActivity2 activity, List<Object> layers) {
        super(layers, activity);
    }

    /**
     * The centre is the bbox midpoint: entries 0 and 2 are averaged for longitude, and 1 and 3 for
     * latitude. For example, [110, 30, 112, 32] gives lng 111 and lat 31. If the bbox is null or
     * has fewer than four entries, the exception is printed and both values stay 256.0.
     */
    private void openLayerDownload(MapLayer mapLayer){
        String id = mapLayer.getlayer_id();
        String url = mapLayer.geturl();
        String name = mapLayer.getname();
        List<Double> bBox = mapLayer.getmBbox();
        double lng = 256.0D;
        double lat = 256.0D;
        try {
            lng = (bBox.get(0) + bBox.get(2)) / 2;
            lat = (bBox.get(1) + bBox.get(3)) / 2;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // These extras keys are what OfflineMapListActivity receives. Here LayerType is
        // "OtherLayer", while the fixed entries below send "Layer" and WMS layers send "WMSLayer".
        Intent intent = new Intent(activity, OfflineMapListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", lat);
        bundle.putDouble("longitude", lng);
        bundle.putString("layer_id", id);
        bundle.putString("layer_url", url);
        bundle.putString("layer_name", name);
        bundle.putString("LayerType", "OtherLayer");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * This entry goes to the map SDK's own offline download screen instead of
     * OfflineMapListActivity, and passes no extras.
     */
    private void openAmapDownload() {
        activity.startActivity(new Intent(activity, OfflineMapActivity.class));
    }

    /**
     * A fixed layer with no bbox, so both coordinates are sent as 256.0. That is the same value
     * the bbox-based methods keep when the bbox cannot be read.
     */
    private void openVegeDownload() {
        double lat = 256D;
        double lng = 256D;
        Intent intent = new Intent(activity, OfflineMapListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", lat);
        bundle.putDouble("longitude", lng);
        bundle.putString("layer_id", "vege100");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/vege/wms?");
        bundle.putString("layer_name", "vege:zhibeituWGS1984");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Unlike the other fixed entries, no layer_name is put. The layer_url is a format template
     * with %d placeholders rather than a plain endpoint.
     */
    private void openTiandituDownload(){
        Intent intent = new Intent(activity, OfflineMapListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", 256.0D);
        bundle.putDouble("longitude", 256.0D);
        bundle.putString("layer_id", "tianditu");
        bundle.putString("layer_url", "http://t%d.tianditu.gov.cn/img_w/wmts?tk=YOUR_TIANDITU_KEY&SERVICE=WMTS&REQUEST=GetTile&VERSION=1.0.0&LAYER=img&STYLE=default&TILEMATRIXSET=w&FORMAT=tiles&TILECOL=%d&TILEROW=%d&TILEMATRIX=%d");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Built the same way as openVegeDownload, with its own layer id, URL and layer name.
     */
    private void openVege50Download() {
        double lat = 256D;
        double lng = 256D;
        Intent intent = new Intent(activity, OfflineMapListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", lat);
        bundle.putDouble("longitude", lng);
        bundle.putString("layer_id", "vege50_plaque");
        bundle.putString("layer_url", "http://203.0.113.10:9003/geoserver/zbt50/wms?");
        bundle.putString("layer_name", "zbt50:zbt50bk");
        bundle.putString("LayerType", "Layer");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    /**
     * Follows openLayerDownload for WMS layers. It uses the uuid as layer_id and "WMSLayer" as
     * LayerType, and applies the same bbox midpoint and 256.0 defaults.
     */
    private void openWmsDownload(WMSLayer wmsLayer){
        String id = wmsLayer.getmUuid();
        String url = wmsLayer.getmUrl();
        String name = wmsLayer.getmName();
        List<Double> bBox = wmsLayer.getmBbox();
        double lng = 256.0D;
        double lat = 256.0D;
        try {
            lng = (bBox.get(0) + bBox.get(2)) / 2;
            lat = (bBox.get(1) + bBox.get(3)) / 2;
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Intent intent = new Intent(activity, OfflineMapListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putDouble("latitude", lat);
        bundle.putDouble("longitude", lng);
        bundle.putString("layer_id", id);
        bundle.putString("layer_url", url);
        bundle.putString("layer_name", name);
        bundle.putString("LayerType", "WMSLayer");
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }
    public void setDeleteListener(OnDeleteListener listener) {
        this.deleteListener = listener;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MapLayerViewHolder holder = null;


        // Listeners are created only for newly inflated rows and capture viewHolder rather than
        // position. They therefore read the current position from the switch tag, which is set at
        // the end of every getView call.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.map_layer_list_item, null);
            holder = new MapLayerViewHolder();
            holder.toggle = (Switch) convertView.findViewById(R.id.switch_map);
            holder.name = (TextView) convertView.findViewById(R.id.text_name);
            holder.deleteButton = (TextView) convertView.findViewById(R.id.delete);
            holder.downloadButton = (TextView)convertView.findViewById(R.id.download_offline);

            final MapLayerViewHolder viewHolder = holder;

            holder.downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag is the Integer position stored by the most recent getView for this
                    // row, so the handler acts on the item the row currently shows.
                    final int pos = (Integer) viewHolder.toggle.getTag();
                    Object object = getItem(pos);
                    if (object instanceof MapLayer) {
                        final MapLayer mapLayer = (MapLayer) object;
                        // Fixed entries are recognised by comparing the display name with
                        // localized string resources, so renaming a layer or a resource changes
                        // which branch runs. The Google entry only shows a toast. Any MapLayer
                        // that matches no resource falls through to the bbox-based download.
                        if (mapLayer.layer_name.equals(activity.getString(R.string.Amap))) {
                            openAmapDownload();
                        } else if (mapLayer.layer_name.equals(activity.getString(R.string.google_map))) {
                            ToastUtil2.showToast(R.string.google_map_unavailable);
                        } else if (mapLayer.layer_name.equals(activity.getString(R.string.tianditu_map))) {
                            openTiandituDownload();
                        } else if (mapLayer.layer_name.equals(activity.getString(R.string.map_vege))) {
                            openVegeDownload();
                        } else if (mapLayer.layer_name.equals(activity.getString(R.string.map_vege_50))) {
                            openVege50Download();
                        } else {
                            openLayerDownload(mapLayer);
                        }
                    } else if (object instanceof WMSLayer){
                        WMSLayer wmsLayer = (WMSLayer)object;
                        openWmsDownload(wmsLayer);
                    }
                }
            });

            holder.deleteButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (deleteListener != null) {
                        // The value passed is the row position taken from the switch tag, not an
                        // id stored on the layer.
                        deleteListener.onDelete((Integer) viewHolder.toggle.getTag());
                    }

                }
            });

            convertView.setTag(holder);
            holder.toggle.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (Integer) viewHolder.toggle.getTag();
                    Object object = getItem(pos);
                    if (object instanceof MapLayer){
                        MapLayer ml = (MapLayer) object;
                        // The switch state is stored as the string "1" when on and "0" when off.
                        String map_load = viewHolder.toggle.isChecked() ? "1" : "0";

                        // The three satellite base maps are keyed by layer_name in
                        // checkedLayerStates, and every other MapLayer by layer_id. Code that
                        // reads the map has to use the same keys.
                        if (ml.type == LayerType.gaode_satellite || ml.type == LayerType.google_satellite || ml.type == LayerType.tianditu_satellite) {
                            ((MapLayerActivity2) activity).checkedLayerStates.put(ml.layer_name, map_load);
                            Log.d(tag, "onClick: " + position);
                        } else {
                            ((MapLayerActivity2) activity).checkedLayerStates.put(ml.layer_id, map_load);
                        }

                        // The checked flag is written back to the layer object, so later binds of
                        // this row show the new state. The layer is then saved and
                        // MainActivity2.flagUnused is set.
                        ml.checked = viewHolder.toggle.isChecked();
                        MapLayerStore store = null;
                        store.getInstance().updateLayer(ml);
                        MainActivity2.flagUnused = true;
                    }else if (object instanceof WMSLayer){
                        WMSLayer wmsLayer = (WMSLayer)object;
                        WmsLayerManager layerManager = ((WmsLayerManager) null).getInstance();
                        // For WMS layers the load flag is set on the object and saved through
                        // WmsLayerManager; checkedLayerStates is left unchanged.
                        wmsLayer.setmMapLoad(viewHolder.toggle.isChecked());
                        layerManager.updateLayer(wmsLayer);
                    }

                }
            });

        } else {
            holder = (MapLayerViewHolder) convertView.getTag();
        }
        // Refreshing the tag on every bind keeps the listeners created above pointed at the item
        // now shown in a recycled row.
        holder.toggle.setTag(position);
        Object object = getItem(position);
        if (object instanceof MapLayer){
            MapLayer layer = (MapLayer) getItem(position);

            // MapLayers show their name with the delete button INVISIBLE, so its space stays
            // reserved. WMS layers show their uuid and a visible delete button.
            holder.name.setText(layer.layer_name);
            holder.toggle.setChecked(layer.checked);
            holder.deleteButton.setVisibility(View.INVISIBLE);
        }else if (object instanceof WMSLayer){
            WMSLayer wmsLayer = (WMSLayer) getItem(position);

            holder.name.setText(wmsLayer.getmUuid());
            holder.toggle.setChecked(wmsLayer.getmMapLoad());
            holder.deleteButton.setVisibility(View.VISIBLE);
        }else {
            return convertView;
        }

        return convertView;
    }

    public interface OnDeleteListener {
        public void onDelete(int id);
    }

    /**
     * Kept in the row's tag so recycled rows reuse these lookups.
     */
    static class MapLayerViewHolder {
        Switch toggle;
        TextView name;
        TextView downloadButton;
        TextView deleteButton;
    }
}
