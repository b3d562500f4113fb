/*
 * Loads province, city and district lists once per process and answers lookups over them. The
 * first getInstance call starts a background thread that, for each level, reads a JSON array from
 * a file in the app's files directory and falls back to a bundled raw resource when that yields
 * nothing, then parses all three into in-memory lists. Lookups scan only up to the volatile length
 * counters, which are set after each list is filled, so calls made before loading ends see empty
 * results or "" instead of partial data.
 */
package com.zentera.womaiwopai.common.model;

import android.content.Context;
import android.text.TextUtils;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.vo.CityItemVo;
import com.zentera.womaiwopai.common.model.vo.DistrictItemVo;
import com.zentera.womaiwopai.common.model.vo.ProvinceItemVo;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CityDataManager {
    private static CityDataManager instance;

    private ArrayList<ProvinceItemVo> provinceArrayList;
    private ArrayList<CityItemVo> cityArrayList;
    private ArrayList<DistrictItemVo> districtArrayList;
    /**
     * Written once, after the matching list is fully populated; being volatile, a reader that sees
     * a non-zero length also sees the elements added before it.
     */
    private volatile int provinceLen;
    private volatile int cityLen;
    private volatile int districtLen;
    private String provinceStr;
    private String cityStr;
    private String districtStr;

    /**
     * Private so instances come only from getInstance; the context is used by the loader thread
     * and is not kept in a field.
     */
    private CityDataManager(final Context context){
        provinceArrayList = new ArrayList<>();
        cityArrayList = new ArrayList<>();
        districtArrayList = new ArrayList<>();
        new Thread(new Runnable() {
            @Override
            public void run() {
                provinceStr = getFilesDirProvinceCityDistrict(context, "province.txt");
                cityStr = getFilesDirProvinceCityDistrict(context, "city.txt");
                districtStr = getFilesDirProvinceCityDistrict(context, "district.txt");

                // A missing or empty file gives null, so each level falls back on its own; e.g. a
                // present city.txt with no province.txt mixes file cities with bundled provinces.
                if (TextUtils.isEmpty(provinceStr)) {
                    provinceStr = getStringFileContent(R.raw.province);
                }
                if (TextUtils.isEmpty(cityStr)) {
                    cityStr = getStringFileContent(R.raw.city);
                }
                if (TextUtils.isEmpty(districtStr)) {
                    districtStr = getStringFileContent(R.raw.district);
                }
                // Runs on the same background thread after all three strings are settled, so
                // parsing never blocks the caller of getInstance.
                initData();
            }

        }).start();
    }


    /**
     * Returns only the first line of the file, so the stored JSON must sit on one line; any
     * exception, including a missing file, is printed and yields null.
     */
    private String getFilesDirProvinceCityDistrict(Context context, String fileStringMessage){
        try {
            File f = new File(context.getFilesDir(), fileStringMessage);

            InputStream instream = new FileInputStream(f);
            InputStreamReader inputreader = new InputStreamReader(instream);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            try {
                line = buffreader.readLine();
            } finally {
                buffreader.close();
            }
            if (line != null){
                System.out.println("from sdcard myfile_sdcard.txt============" + line);
                return line;
            }
            //关闭输入流
            buffreader.close();
            inputreader.close();
            instream.close();
        } catch (Exception e)
        {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads a whole raw resource through the app instance from WomaiwopaiApp; returns null if
     * reading fails.
     */
    private String getStringFileContent(int resId){
        String result = null;
        try {
            InputStream in = WomaiwopaiApp.getApp().getResources().openRawResource(resId);
            try {
                result = inputStream2String(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1, then decodes the bytes with the
     * platform default charset.
     */
    private String inputStream2String(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = in.read(b)) != -1;) {
            out.write(b, 0, n);
        }
        return out.toString();
    }

    /**
     * One try covers all three arrays, so a JSONException in provinces leaves cities and districts
     * unparsed with lengths at 0. A missing key leaves that field at its default; a value that
     * cannot be converted to the requested type throws and stops parsing.
     */
    private void initData(){
        try {
            JSONArray array = new JSONArray(provinceStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                ProvinceItemVo model = new ProvinceItemVo();
                if (object.has("id")) {
                    model.setId(object.getInt("id"));
                }
                if (object.has("name")) {
                    model.setName(object.getString("name"));
                }
                if (object.has("state")) {
                    model.setState(object.getInt("state"));
                }
                provinceArrayList.add(model);
            }
            // Set only after the loop, so lookups see 0 provinces until every one is added.
            provinceLen = provinceArrayList.size();

            array = new JSONArray(cityStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                CityItemVo model = new CityItemVo();
                if (object.has("id")) {
                    model.setId(object.getInt("id"));
                }
                if (object.has("code")) {
                    model.setCode(object.getString("code"));
                }
                if (object.has("name")) {
                    model.setName(object.getString("name"));
                }
                if (object.has("sortid")) {
                    model.setSortid(object.getInt("sortid"));
                }
                if (object.has("postcode")) {
                    model.setPostcode(object.getString("postcode"));
                }
                if (object.has("provinceid")) {
                    model.setProvinceid(object.getInt("provinceid"));
                }
                if (object.has("state")) {
                    model.setState(object.getInt("state"));
                }
                cityArrayList.add(model);
            }
            cityLen = cityArrayList.size();

            array = new JSONArray(districtStr);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                DistrictItemVo model = new DistrictItemVo();
                if (object.has("id")) {
                    model.setId(object.getInt("id"));
                }

                if (object.has("name")) {
                    model.setName(object.getString("name"));
                }
                if (object.has("cityid")) {
                    model.setCityId(object.getInt("cityid"));
                }
                if (object.has("state")) {
                    model.setState(object.getInt("state"));
                }
                districtArrayList.add(model);
            }
            districtLen = districtArrayList.size();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the first caller's context reaches the loader; contexts passed on later calls are
     * ignored.
     */
    public static CityDataManager getInstance(Context context) {
        if (instance == null) {
            instance = new CityDataManager(context);
        }

        return instance;
    }

    /**
     * Returns the shared list itself rather than a copy, without the provinceLen guard the other
     * lookups use.
     */
    public ArrayList<ProvinceItemVo> getProvinceArrayList(){
        return provinceArrayList;
    }

    /**
     * Builds a fresh list of cities whose provinceid matches, in file order; an unknown id or a
     * call before loading ends gives an empty list.
     */
    public ArrayList<CityItemVo> getCityArrayList(int provinceId){
        ArrayList<CityItemVo> cityData = new ArrayList<>();
        for (int i = 0; i < cityLen; i++) {
            if (cityArrayList.get(i).getProvinceid() == provinceId){
                cityData.add(cityArrayList.get(i));
            }
        }
        return cityData;
    }

    /**
     * Same filtering as getCityArrayList, keyed on cityId; returns a new, possibly empty, list on
     * each call.
     */
    public ArrayList<DistrictItemVo> geDistrictArrayList(int cityId){
        ArrayList<DistrictItemVo> districtData = new ArrayList<>();
        for (int i = 0; i < districtLen; i ++){
            if (districtArrayList.get(i).getCityId() == cityId){
                districtData.add(districtArrayList.get(i));
            }
        }
        return districtData;
    }

    /**
     * Linear scan returning the first matching name, so with duplicate ids the earliest entry
     * wins; "" when nothing matches or provinces are not loaded yet. The city and district
     * versions below work the same way.
     */
    public String getProvinceNameById(int id) {
        for (int i = 0; i < provinceLen; i++) {
            if (provinceArrayList.get(i).getId() == id){
                return provinceArrayList.get(i).getName();
            }
        }
        return "";
    }

    public String getCityNameById(int id) {
        for (int i = 0; i < cityLen; i++) {
            if (cityArrayList.get(i).getId() == id) {
                return cityArrayList.get(i).getName();
            }
        }
        return "";
    }

    public String getDistrictNameById(int id) {
        for (int i = 0; i < districtLen; i++) {
            if (districtArrayList.get(i).getId() == id) {
                return districtArrayList.get(i).getName();
            }
        }
        return "";
    }
}
