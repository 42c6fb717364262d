/*
 * Holds one province's name and its cities, each city with its county names, as parsed from
 * province.json; a() returns the same name as getName, and the city picker's callback reads it for
 * the first level.
 */
package com.example.cugxy.vegetationresearch2.activity.maplayer.mapdownload;

import java.util.List;

// 省份，包含下属城市及县区
public class Province implements com.xuexiang.xui.widget.picker.wheelview.b.a_2 {
    private String name;
    private List<City> cities;

    @Override
    public String a() {
        return name;
    }

    public List<City> getCities() {
        return cities;
    }

    public String getName() {
        return name;
    }

    public static class City {
        private String name;
        private List<String> counties;    // 区域列表

        public List<String> getCounties() {
            return counties;
        }

        public String getName() {
            return name;
        }
    }
}
