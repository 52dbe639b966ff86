/*
 * Province entry for the pickerview wheel. getPickerViewText gives the province name, and cityList
 * nests cities, each with a plain list of area names.
 */
package com.dorridor.primaryzsd.app.expand.entities;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.List;

/**
 * assets/province.json 中的省份: {"name":..,"cityList":[{"name":..,"area":[..]}]}
 */
public class LocationData implements IPickerViewData {
    private String name;
    private List<CityBean> cityList;

    /**
     * Only the province level implements IPickerViewData. CityBean exposes getName, and areas are
     * plain strings.
     */
    @Override
    public String getPickerViewText() {
        return name;
    }

    public List<CityBean> getCityList() {
        return cityList;
    }

    /**
     * One city with its area names; the areas are strings, not objects.
     */
    public static class CityBean {
        private String name;
        private List<String> area;

        public String getName() {
            return name;
        }

        public List<String> getArea() {
            return area;
        }
    }
}
