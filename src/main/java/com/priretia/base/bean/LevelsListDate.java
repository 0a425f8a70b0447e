/*
 * Reads a JSON array from an assets file through RxFileTool.getAssetsFiles, turns each element
 * into an AddressBean with Gson, and reshapes the result into nested lists for a province, city
 * and area picker. Each init method reads and parses the named file again on its own, so none
 * needs another to have run first. The three results line up by index only when they are built
 * from the same file. Each method clears its own field and returns it, so a list returned earlier
 * by the same method is emptied or refilled when that method is called again.
 */
package com.priretia.base.bean;

import android.content.Context;

import com.priretia.base.utils.RxFileTool;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

public class LevelsListDate {
    /**
     * Top-level beans from the last initJsonData call. That method replaces the reference, so a
     * caller holding an older list sees it emptied rather than refilled.
     */
    private ArrayList<AddressBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    /**
     * Held for the object's lifetime and used only to open files in the assets directory.
     */
    private Context context;
    public LevelsListDate(Context context) {
        this.context = context;
    }

    /**
     * Returns the parsed top-level beans in file order. The list is empty when the file cannot be
     * parsed as a JSON array, because parseData swallows the error.
     */
    public ArrayList<AddressBean> initJsonData(String mName) {//解析数据
        //  获取assets目录下的json文件数据
        String JsonData = RxFileTool.getAssetsFiles(mName,context);
        // Empties the list handed out by the previous call before the field is pointed at a
        // freshly parsed list.
        options1Items.clear();
        options1Items = parseData(JsonData);//用Gson 转成实体
        return options1Items;
    }
    /**
     * Returns one list of city names per top-level entry, in the same order as initJsonData.
     * Element i holds the names of every city under entry i. Per-city area lists are built in the
     * loop, but only the city names reach the result.
     */
    public ArrayList<ArrayList<String>> initJsonData1(String mName) {//解析数据
        // This local shadows the field, so the options1Items field is neither read nor changed
        // here.
        ArrayList<AddressBean> options1Items= parseData(RxFileTool.getAssetsFiles(mName,context));
        options2Items.clear();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < options1Items.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市

            ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
            //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
            if (options1Items.get(i).getCity().get(c).getDistrict() == null
                    || options1Items.get(i).getCity().get(c).getDistrict().size() == 0) {
                City_AreaList.add("");
            } else {
                for (int d = 0; d < options1Items.get(i).getCity().get(c).getDistrict().size(); d++) {//该城市对应地区所有数据
                    String AreaName = options1Items.get(i).getCity().get(c).getDistrict().get(d).getName();
                    City_AreaList.add(AreaName);//添加该城市所有地区数据
                }
            }
            Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加城市数据
             */
            options2Items.add(CityList);
        }
        return options2Items;
    }

    /**
     * Returns, for each top-level entry i and each city c under it, the area names of that city,
     * so result[i][c] matches the c-th name from initJsonData1 for the same file. A city with no
     * areas still gets a one-element list, so every city index has at least one area entry.
     */
    public ArrayList<ArrayList<ArrayList<String>>> initJsonData2(String mName) {//解析数据
        ArrayList<AddressBean> options1Items= parseData(RxFileTool.getAssetsFiles(mName,context));
        options3Items.clear();
        for (int i = 0; i < options1Items.size(); i++) {//遍历省份
            ArrayList<String> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）
            for (int c = 0; c < options1Items.get(i).getCity().size(); c++) {//遍历该省份的所有城市
                String CityName = options1Items.get(i).getCity().get(c).getName();
                CityList.add(CityName);//添加城市

                ArrayList<String> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //如果无地区数据，建议添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (options1Items.get(i).getCity().get(c).getDistrict() == null
                        || options1Items.get(i).getCity().get(c).getDistrict().size() == 0) {
                    // Example: a city whose district is null or [] yields [""] here, while a city
                    // with districts A and B yields ["A","B"].
                    City_AreaList.add("");
                } else {
                    for (int d = 0; d < options1Items.get(i).getCity().get(c).getDistrict().size(); d++) {//该城市对应地区所有数据
                        String AreaName = options1Items.get(i).getCity().get(c).getDistrict().get(d).getName();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
            }
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        return options3Items;
    }
        /**
         * Parses result as a JSON array and maps each element to an AddressBean. Any exception,
         * such as a null or malformed input, is printed and swallowed. The method returns what it
         * had built so far: an empty list if the array itself fails to parse, or a shorter list if
         * an element is not a JSON object.
         */
        public ArrayList<AddressBean> parseData(String result) {//Gson 解析
        ArrayList<AddressBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // Each element is turned back into text and handed to Gson, so field mapping
                // follows AddressBean's field names.
                AddressBean entity = gson.fromJson(data.optJSONObject(i).toString(), AddressBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
