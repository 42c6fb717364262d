/*
 * Dialog for choosing the POI.PoiType of a point. A click on one of five options is mapped to a
 * PoiType constant and passed to the listener, if one is set, and the dialog then dismisses
 * itself.
 */
package com.example.cugxy.vegetationresearch2.widget.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.cugxy.vegetationresearch2.R;
import com.example.cugxy.vegetationresearch2.logic.entity.POI;

public class PickPoiTypeDialog extends BottomDialogFragment {
    private PoiTypeListener poiTypeListener;

    public void setPoiTypeListener(PoiTypeListener listener) {
        poiTypeListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mainView = inflater.inflate(R.layout.pick_poi_type, container, false);
        ButterKnife.bind(this, mainView);
        return mainView;
    }

    @OnClick({R.id.layout_poi_type1, R.id.layout_poi_type2, R.id.layout_poi_type3, R.id.layout_poi_type4, R.id.layout_poi_type5})
    public void onClick(View view) {
        // Starts as null and stays null only for an id outside the five cases, in which case the
        // listener receives null.
        POI.PoiType poiType = null;
        // Options map to types in fixed order: 1 CROSS, 2 RALLY, 3 START, 4 END, 5 OTHER.
        switch (view.getId()){
            case R.id.layout_poi_type1:
                poiType = POI.PoiType.CROSS;
                break;
            case R.id.layout_poi_type2:
                poiType = POI.PoiType.RALLY;
                break;
            case R.id.layout_poi_type3:
                poiType = POI.PoiType.START;
                break;
            case R.id.layout_poi_type4:
                poiType = POI.PoiType.END;
                break;
            case R.id.layout_poi_type5:
                poiType = POI.PoiType.OTHER;
                break;
        }
        // The listener is optional; without one the click only closes the dialog.
        if(poiTypeListener != null){
            poiTypeListener.onPoiTypePicked(poiType);
        }
        dismiss();
    }


    /**
     * 点类型选择监听器
     */
    public interface PoiTypeListener {
        /**
         * @param poiType 点类型
         */
        void onPoiTypePicked(POI.PoiType poiType);
    }


}
