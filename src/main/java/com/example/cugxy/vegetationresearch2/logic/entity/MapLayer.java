/*
 * Holds one map layer's descriptor: a top-level id and display name, the nested layer_info url and
 * name, a bounding box, a UI checked flag and a layer type. fromJSON fills the fields from a
 * server JSON object, and the accessors read and replace the public fields directly.
 */
package com.example.cugxy.vegetationresearch2.logic.entity;

import com.example.cugxy.vegetationresearch2.base.LayerType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapLayer {
    public  String layer_name;
    public String layer_id;
    //layer_info url
    public String url;
    //layer_info name
    public String name;
    /**
     * fromJSON does not set this, so a parsed layer stays spot_layer unless settype is called.
     */
    public LayerType type = LayerType.spot_layer;

    public boolean checked = false;
    //bbox
    public List<Double> mBbox = new ArrayList<>();
    public MapLayer() {

    }

    /**
     * Reads layer_name and layer_id at the top level, then url, name and bbox inside layer_info. A
     * missing key throws JSONException, and any fields assigned before that point keep their new
     * values. Returns true whenever parsing finishes. The bbox values are appended to the existing
     * list, so calling this twice on one object doubles the list.
     */
    public boolean fromJSON(JSONObject oj) throws JSONException {
        layer_name = oj.getString("layer_name");
        layer_id = oj.getString("layer_id");
        JSONObject curJSON = oj.getJSONObject("layer_info");
        url = curJSON.getString("url");
        name = curJSON.getString("name");
        JSONArray array = curJSON.getJSONArray("bbox");
        for(int i =0; i< array.length(); i++){
            double x = array.getDouble(i);
            mBbox.add(x);
        }
        return true;
    }

    public boolean getchecked() { return checked; }

    public String getlayer_id() { return layer_id; }

    public String getlayer_name() { return layer_name; }

    public List<Double> getmBbox() { return mBbox; }

    public String getname() { return name; }

    public String geturl() { return url; }

    public void setchecked(boolean checked) { this.checked = checked; }

    public void setlayer_id(String layer_id) { this.layer_id = layer_id; }

    public void setlayer_name(String layer_name) { this.layer_name = layer_name; }

    public void setmBbox(List<Double> mBbox) { this.mBbox = mBbox; }

    public void setname(String name) { this.name = name; }

    public void seturl(String url) { this.url = url; }

    public LayerType gettype() { return type; }

    public void settype(LayerType type) { this.type = type; }

}
