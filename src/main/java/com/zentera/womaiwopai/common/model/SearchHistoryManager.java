/*
 * Keeps a list of recent strings per SharedPreferences file, stored under the key "value" as one
 * '#'-joined string. addSharedPreference puts a new entry in front, then rereads the list, keeps
 * only the first ten entries and drops repeats so the newest copy survives. getSharedPreference
 * splits the stored string back into an array, and clearSharedPreference wipes the whole file.
 */
package com.zentera.womaiwopai.common.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.zentera.womaiwopai.WomaiwopaiApp;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryManager {
    private static SearchHistoryManager instance;
    /**
     * The cap counts entries before duplicates are removed, so ten stored entries with two repeats
     * among them leave eight.
     */
    private final int MAX_LEN = 10;
    private SearchHistoryManager() {

    }
    public static SearchHistoryManager getInstance(){
        if(instance == null){
            instance = new SearchHistoryManager();
        }
        return instance;
    }

    public void clearSharedPreference(String cacheName) {
        SharedPreferences sp = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
    }

    public String[] getSharedPreference(String cacheName) {
        String regularEXT = "#";
        SharedPreferences sp = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        String values = sp.getString("value", "");
        String[] strs;
        if (TextUtils.isEmpty(values)) {
            strs = new String[]{};
        } else {
            // Entries containing '#' come back split apart; split also drops trailing empty
            // strings, so the trailing '#' written by setSharedPreference adds no empty entry.
            strs = values.split(regularEXT);
        }

        return strs;
    }

    public void setSharedPreference(String cacheName, String[] strs) {
        String regularEXT = "#";
        String strRegular = "";
        SharedPreferences sp = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        // A null or empty array writes nothing, leaving the previous history in place.
        if (strs != null && strs.length > 0) {
            for (String s : strs) {
                strRegular += s;
                strRegular += regularEXT;
            }
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("value", strRegular);
            editor.commit();
        }
    }

    public void addSharedPreference(String cacheName, String str) {
        String regularEXT = "#";
        SharedPreferences sp = WomaiwopaiApp.getApp().getSharedPreferences(cacheName, Context.MODE_PRIVATE);
        String values = sp.getString("value", "");

        // e.g. stored "b#a" plus "a" gives "a#b#a", which arrayUnique reduces to "a#b"; on an
        // empty history "a" becomes "a#" and then "a".
        values = str + regularEXT + values;

        SharedPreferences.Editor editor = sp.edit();
        editor.putString("value", values);
        editor.commit();
        String[] strs = getSharedPreference(cacheName);
        strs = arrayUnique(strs);
        values = TextUtils.join("#", strs);

        editor = sp.edit();
        editor.putString("value", values);
        editor.commit();
    }

    public String[] arrayUnique(String[] a) {
        List<String> list = new ArrayList<String>();

        int len = a.length;
        if (len > MAX_LEN)
            len = MAX_LEN;
        for (int i = 0; i < len; i++) {
            if (!list.contains(a[i])) {
                list.add(a[i]);
            }
        }
        String[] result = new String[list.size()];
        return list.toArray(result);
    }
}
