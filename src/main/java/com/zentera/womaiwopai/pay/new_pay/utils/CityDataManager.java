/*
 * Loads province, city and district tables from three raw JSON resources and keeps them in memory
 * for lookup by id. The first getInstance call creates the single instance, and its constructor
 * starts a background thread that reads the three files into strings and then parses them, in that
 * order, into three lists. Lookups scan the lists only up to the stored counts, which stay 0 until
 * each list is parsed, so calls made before loading finishes return empty lists or empty strings.
 * getProvinceArrayList hands out the live list, which may still be growing while parsing runs.
 */
package com.zentera.womaiwopai.pay.new_pay.utils;

import com.zentera.womaiwopai.R;
import com.zentera.womaiwopai.WomaiwopaiApp;
import com.zentera.womaiwopai.common.model.vo.CityItemVo;
import com.zentera.womaiwopai.common.model.vo.DistrictItemVo;
import com.zentera.womaiwopai.common.model.vo.ProvinceItemVo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 读取所有地区信息
 */
public class CityDataManager {
    /**
     * Created lazily by getInstance and never reset in this code, so the loaded data lives as long
     * as the class does.
     */
    private static CityDataManager instance;

    /**
     * Raw JSON text of each resource, kept after parsing. Each is null if its resource failed to
     * read.
     */
    private String provinceStr;
    private String cityStr;
    private static String districtStr;

    /**
     * These are the element counts of the parsed arrays, each set once its list is filled.
     * Lookups loop up to these counts.
     */
    private volatile int provinceLen;
    private volatile int cityLen;
    private volatile int districtLen;

    /**
     * Filled in file order on the loading thread, and only ever appended to.
     */
    private ArrayList<ProvinceItemVo> provinceArrayList = new ArrayList<>();
    private ArrayList<CityItemVo> cityArrayList = new ArrayList<>();
    private ArrayList<DistrictItemVo> districtArrayList = new ArrayList<>();

    private CityDataManager() {
        // Reading and parsing run off the calling thread, so the constructor returns before any
        // data exists.
        new Thread(new Runnable() {
            @Override
            public void run() {
                provinceStr = getStringFileContent(R.raw.province);
                cityStr = getStringFileContent(R.raw.city);
                districtStr = getStringFileContent(R.raw.district);
                initData();
            }
        }).start();
    }

    /**
     * Returns the full text of a raw resource, or null if reading throws IOException. The stream
     * is closed in finally either way, and a failure to close is only logged.
     */
    private String getStringFileContent(int id) {
        InputStream in = null;
        try {
            in = WomaiwopaiApp.getApp().getResources().openRawResource(id);
            String result = inputStream2String(in);
            return result;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    private String inputStream2String(InputStream is) throws IOException {
        // collect all bytes first so multi-byte characters are not split at buffer boundaries
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        for (int n; (n = is.read(b)) != -1; ) {
            out.write(b, 0, n);
        }
        // Decodes the collected bytes with the platform default charset.
        return out.toString();
    }

    /**
     * Parses the strings in the order province, city, district. A JSONException anywhere stops the
     * rest. For example, a bad city entry leaves provinceLen set, cityLen and districtLen at 0,
     * and the city list holding only the entries parsed before the error.
     */
    private void initData() {
        try {
            JSONArray provinceArr = new JSONArray(provinceStr);
            for (int index = 0; index < provinceArr.length(); index++) {
                JSONObject jsonObject = provinceArr.getJSONObject(index);
                ProvinceItemVo vo = new ProvinceItemVo();
                // Each key is copied only if present, so a missing key leaves the value object's
                // default. A present value of an unconvertible type still throws JSONException.
                if (jsonObject.has("id")) {
                    vo.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("name")) {
                    vo.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("state")) {
                    vo.setState(jsonObject.getInt("state"));
                }
                provinceArrayList.add(vo);
            }
            // Set only after the loop finishes, so lookups see either no provinces or all of them.
            provinceLen = provinceArrayList.size();

            JSONArray cityArr = new JSONArray(cityStr);
            for (int index = 0; index < cityArr.length(); index++) {
                JSONObject jsonObject = cityArr.getJSONObject(index);
                CityItemVo vo = new CityItemVo();
                if (jsonObject.has("id")) {
                    vo.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("code")) {
                    vo.setCode(jsonObject.getString("code"));
                }
                if (jsonObject.has("name")) {
                    vo.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("sortid")) {
                    vo.setSortid(jsonObject.getInt("sortid"));
                }
                if (jsonObject.has("postcode")) {
                    vo.setPostcode(jsonObject.getString("postcode"));
                }
                if (jsonObject.has("provinceid")) {
                    vo.setProvinceid(jsonObject.getInt("provinceid"));
                }
                if (jsonObject.has("state")) {
                    vo.setState(jsonObject.getInt("state"));
                }
                cityArrayList.add(vo);
            }
            cityLen = cityArrayList.size();

            JSONArray districtArr = new JSONArray(districtStr);
            for (int index = 0; index < districtArr.length(); index++) {
                JSONObject jsonObject = districtArr.getJSONObject(index);
                DistrictItemVo vo = new DistrictItemVo();
                if (jsonObject.has("id")) {
                    vo.setId(jsonObject.getInt("id"));
                }
                if (jsonObject.has("name")) {
                    vo.setName(jsonObject.getString("name"));
                }
                if (jsonObject.has("cityid")) {
                    vo.setCityId(jsonObject.getInt("cityid"));
                }
                if (jsonObject.has("state")) {
                    vo.setState(jsonObject.getInt("state"));
                }
                districtArrayList.add(vo);
            }
            districtLen = districtArrayList.size();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The first call creates the instance and so starts loading; later calls return the same
     * object.
     */
    public static CityDataManager getInstance() {
        if (instance == null) {
            instance = new CityDataManager();
        }
        return instance;
    }

    public ArrayList<ProvinceItemVo> getProvinceArrayList() {
        return provinceArrayList;
    }

    /**
     * Collects every city whose provinceid equals id, in file order. For example, id 5 returns all
     * cities with provinceid 5; an unknown id, or a call made before cities are parsed, gives an
     * empty list.
     */
    public ArrayList<CityItemVo> getCityArrayList(int id) {
        ArrayList<CityItemVo> cityList = new ArrayList<>();
        for (int index = 0; index < cityLen; index++) {
            if (cityArrayList.get(index).getProvinceid() == id) {
                cityList.add(cityArrayList.get(index));
            }
        }
        return cityList;
    }

    /**
     * Same filtering as getCityArrayList, applied to districts by their city id.
     */
    public ArrayList<DistrictItemVo> geDistrictArrayList(int id) {
        ArrayList<DistrictItemVo> districtList = new ArrayList<>();
        for (int index = 0; index < districtLen; index++) {
            if (districtArrayList.get(index).getCityId() == id) {
                districtList.add(districtArrayList.get(index));
            }
        }
        return districtList;
    }

    /**
     * Linear search returning the name of the first province with this id. Returns an empty string
     * if none matches or provinces are not yet parsed.
     */
    public String getProvinceNameById(int id) {
        for (int index = 0; index < provinceLen; index++) {
            if (provinceArrayList.get(index).getId() == id) {
                return provinceArrayList.get(index).getName();
            }
        }
        return "";
    }

    /**
     * First match by id within the parsed cities, or an empty string.
     */
    public String getCityNameById(int id) {
        for (int index = 0; index < cityLen; index++) {
            if (cityArrayList.get(index).getId() == id) {
                return cityArrayList.get(index).getName();
            }
        }
        return "";
    }

    /**
     * First match by id within the parsed districts, or an empty string if none matches.
     */
    public String getDistrictNameById(int id) {
        for (int index = 0; index < districtLen; index++) {
            if (districtArrayList.get(index).getId() == id) {
                return districtArrayList.get(index).getName();
            }
        }
        return "";
    }
}
