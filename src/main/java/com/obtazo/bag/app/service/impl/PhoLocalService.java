/*
 * Builds the province, city and county tree for the address picker from a bundled JSON asset. The
 * other service calls come from the inherited MobLocalService. getAddressList reads the whole
 * asset into one string, walks the three nested arrays and fills each level through the generic
 * area helper, which sets only the id and the name.
 */
package com.obtazo.bag.app.service.impl;

import cn.qqtheme.framework.picker.AddressPicker;

import com.base.mob.AMApplication;
import com.base.mob.service.ActionException;
import com.base.mob.service.impl.MobLocalService;
import com.obtazo.bag.app.service.IPhoHttpService;
import com.obtazo.bag.app.service.IPhoLocalService;

import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * App-level local service; the framework calls (client update, candidate addresses) come from
 * MobLocalService, the area tree from the bundled asset area.json.
 */
public class PhoLocalService extends MobLocalService implements IPhoLocalService, IPhoHttpService {

    public static final String AREA_ASSET = "area.json";

    public PhoLocalService(PhoHttpService chainService, AMApplication imContext) {
        super(chainService, imContext);
    }

    /**
     * Reads [{"areaId","areaName","cities":[{"areaId","areaName","counties":[{"areaId","areaName"}]}]}].
     */
    @Override
    public ArrayList<AddressPicker.Province> getAddressList() throws ActionException {
        ArrayList<AddressPicker.Province> provinces = new ArrayList<AddressPicker.Province>();
        Scanner scanner = null;
        try {
            scanner = new Scanner(imContext.getAssets().open(AREA_ASSET), "UTF-8");
            // The \\A delimiter matches only at the start of input, so next() returns the whole
            // file as one token. An empty asset makes next() throw, which becomes the
            // ActionException below.
            JSONArray provinceArray = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJson = provinceArray.getJSONObject(i);
                AddressPicker.Province province = area(new AddressPicker.Province(), provinceJson);
                // getJSONArray throws when a province or city lacks its child array, which fails
                // the whole load instead of skipping that entry. A missing id or name becomes an
                // empty string through optString in area.
                JSONArray cityArray = provinceJson.getJSONArray("cities");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJson = cityArray.getJSONObject(j);
                    AddressPicker.City city = area(new AddressPicker.City(), cityJson);
                    JSONArray countyArray = cityJson.getJSONArray("counties");
                    for (int k = 0; k < countyArray.length(); k++) {
                        city.getCounties().add(area(new AddressPicker.County(), countyArray.getJSONObject(k)));
                    }
                    province.getCities().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any IO or JSON failure becomes ActionException code 3, so callers never get a partly
            // built list.
            throw new ActionException(3, "数据解析异常");
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return provinces;
    }

    /**
     * Generic over the area type, so one helper fills provinces, cities and counties and returns
     * the same object for chaining.
     */
    private static <T extends AddressPicker.Area> T area(T area, JSONObject json) {
        area.setAreaId(json.optString("areaId"));
        area.setAreaName(json.optString("areaName"));
        return area;
    }
}
