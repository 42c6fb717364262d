/*
 * A bottom dialog with three navigation buttons leading to one fixed point. newInstance stores the
 * latitude and longitude in the fragment arguments, and onCreateView reads them back into
 * location. A tap on any button hands that point to the matching MapUtil method and then closes
 * the dialog.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.data.db.MapUtil;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;

public class MapNavigationDialog extends BottomDialogFragment {
    private double[] location;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map_navigation, container, false);
        ButterKnife.bind(this, view);

        // The arguments come from newInstance. An instance built without arguments fails here.
        location = getArguments().getDoubleArray("location");   // 初始化导航终点坐标
        return view;
    }

    public static MapNavigationDialog newInstance(double lat, double lng){
        MapNavigationDialog dialog = new MapNavigationDialog();
        Bundle args = new Bundle();
        // Stored as {lat, lng}, so index 0 is latitude and index 1 is longitude.
        args.putDoubleArray("location", new double[]{lat, lng});
        dialog.setArguments(args);

        return dialog;
    }

    @OnClick({R.id.map_gaode, R.id.map_baidu, R.id.map_tecent})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.map_gaode:
                MapUtil.navigateWithAmap(getContext(), location);
                break;
            case R.id.map_baidu:
                MapUtil.navigateWithBaidu(getContext(), location);
                break;
            case R.id.map_tecent:
                MapUtil.navigateWithTencent(getContext(), location);
                break;
        }

        // Runs after every click, including any id that none of the cases match.
        dismiss();
    }
}
