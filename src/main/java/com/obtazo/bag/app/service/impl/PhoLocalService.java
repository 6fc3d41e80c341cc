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
            JSONArray provinceArray = new JSONArray(scanner.useDelimiter("\\A").next());
            for (int i = 0; i < provinceArray.length(); i++) {
                JSONObject provinceJson = provinceArray.getJSONObject(i);
                AddressPicker.Province province = new AddressPicker.Province();
                province.setAreaId(provinceJson.optString("areaId"));
                province.setAreaName(provinceJson.optString("areaName"));
                JSONArray cityArray = provinceJson.getJSONArray("cities");
                for (int j = 0; j < cityArray.length(); j++) {
                    JSONObject cityJson = cityArray.getJSONObject(j);
                    AddressPicker.City city = new AddressPicker.City();
                    city.setAreaId(cityJson.optString("areaId"));
                    city.setAreaName(cityJson.optString("areaName"));
                    JSONArray countyArray = cityJson.getJSONArray("counties");
                    for (int k = 0; k < countyArray.length(); k++) {
                        JSONObject countyJson = countyArray.getJSONObject(k);
                        AddressPicker.County county = new AddressPicker.County();
                        county.setAreaId(countyJson.optString("areaId"));
                        county.setAreaName(countyJson.optString("areaName"));
                        city.getCounties().add(county);
                    }
                    province.getCities().add(city);
                }
                provinces.add(province);
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new ActionException(3, "数据解析异常");
        } finally {
            if (scanner != null) {
                scanner.close();
            }
        }
        return provinces;
    }
}
