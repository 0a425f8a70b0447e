/*
 * Turns region codes into display names, and a city name back into its code, by reading bundled
 * JSON lists of provinces, cities and areas. Each method loads one asset's text through
 * RxFileTool, parses it with Gson into a list of Areas, and scans that list for an exact match.
 * Nothing is cached, so every call rereads and reparses a whole file. Empty input or no match
 * gives an empty string rather than null.
 */
package com.priretia.base.utils;

import android.content.Context;

import com.priretia.base.bean.Areas;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class AreaUtils {

    /**
     * Each non-empty id reads its own file. A part whose id is empty or unmatched adds an empty
     * string, and the names are joined with no separator, so province name P, city name C and an
     * empty area id give PC.
     */
    public static String getFullAddress(Context context, String provinceId, String cityId, String areaId) {
        String areaName = "";
        String cityName = "";
        String provinceName = "";
        if (!StringUtils.isEmpty(provinceId)) {
            String areasData = RxFileTool.getAssetsFiles("provinces.json", context);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the ArrayList<Areas> generic type at runtime,
            // so Gson builds Areas objects rather than generic maps.
            List<Areas> beans = gson.fromJson(areasData, new TypeToken<ArrayList<Areas>>() {
            }.getType());
            // Unlike the single lookups below, this loop has no break, so if a code appears more
            // than once, the last matching entry's name is kept.
            for (Areas bean : beans) {
                if (bean.getCode().equals(provinceId)) {
                    provinceName = bean.getName();
                }
            }
        }

        if (!StringUtils.isEmpty(cityId)) {
            String areasData2 = RxFileTool.getAssetsFiles("cities.json", context);
            Gson gson2 = new Gson();
            List<Areas> beans2 = gson2.fromJson(areasData2, new TypeToken<ArrayList<Areas>>() {
            }.getType());
            for (Areas bean : beans2) {
                if (bean.getCode().equals(cityId)) {
                    cityName = bean.getName();
                }
            }
        }

        if (!StringUtils.isEmpty(areaId)) {
            String areasData3 = RxFileTool.getAssetsFiles("areas.json", context);
            Gson gson3 = new Gson();
            List<Areas> beans3 = gson3.fromJson(areasData3, new TypeToken<ArrayList<Areas>>() {
            }.getType());
            for (Areas bean : beans3) {
                if (bean.getCode().equals(areaId)) {
                    areaName = bean.getName();
                }
            }
        }
        return provinceName + cityName + areaName;
    }

    /**
     * 根据省份id获取省份名称
     */
    public static String getProvinceNameById(Context context, String id) {
        String name = "";
        // Returns before touching the asset when the id is empty, so no file is read.
        if (StringUtils.isEmpty(id)) {
            return name;
        }
        String areasData = RxFileTool.getAssetsFiles("provinces.json", context);
        Gson gson = new Gson();
        List<Areas> beans = gson.fromJson(areasData, new TypeToken<ArrayList<Areas>>() {
        }.getType());
        for (Areas bean : beans) {
            if (bean.getCode().equals(id)) {
                name = bean.getName();
                // Stops at the first match, so a duplicate code resolves to its earliest entry.
                break;
            }
        }
        return name;
    }

    /**
     * 根据城市id获取城市名称
     */
    public static String getCityNameById(Context context, String id) {
        String name = "";
        if (StringUtils.isEmpty(id)) {
            return name;
        }
        String areasData = RxFileTool.getAssetsFiles("cities.json", context);
        Gson gson = new Gson();
        List<Areas> beans = gson.fromJson(areasData, new TypeToken<ArrayList<Areas>>() {
        }.getType());
        for (Areas bean : beans) {
            if (bean.getCode().equals(id)) {
                name = bean.getName();
                break;
            }
        }
        return name;
    }

    /**
     * 根据城市名称获取城市id
     */
    public static String getCityIdByName(Context context, String name) {
        String id = "";
        if (StringUtils.isEmpty(name)) {
            return id;
        }
        String areasData = RxFileTool.getAssetsFiles("cities.json", context);
        Gson gson = new Gson();
        List<Areas> beans = gson.fromJson(areasData, new TypeToken<ArrayList<Areas>>() {
        }.getType());
        for (Areas bean : beans) {
            // Matching is on the exact name string, so case and spacing must agree. If two cities
            // share a name, the earlier one's code is returned.
            if (bean.getName().equals(name)) {
                id = bean.getCode();
                break;
            }
        }
        return id;
    }

    /**
     * 根据地区id获取地区名称
     */
    public static String getDistrictNameById(Context context, String id) {
        String name = "";
        if (StringUtils.isEmpty(id)) {
            return name;
        }
        String areasData = RxFileTool.getAssetsFiles("areas.json", context);
        Gson gson = new Gson();
        List<Areas> beans = gson.fromJson(areasData, new TypeToken<ArrayList<Areas>>() {
        }.getType());
        for (Areas bean : beans) {
            if (bean.getCode().equals(id)) {
                name = bean.getName();
                break;
            }
        }
        return name;
    }
}
