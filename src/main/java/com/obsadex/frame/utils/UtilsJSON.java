/*
 * JSON helpers built on one shared static Gson that also writes null fields. isGoodJson checks
 * syntax by parsing with JsonParser and treats blank input as invalid. The conversion methods
 * return null or an empty string, instead of throwing, when they hit the exception type each one
 * catches.
 */
package com.obsadex.frame.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

/**
 * JSON帮助类
 */
public class UtilsJSON {
	private static Gson mGson = new GsonBuilder().serializeNulls().create();

	public static Gson gsonInstance() {
		return mGson;
	}

	public static boolean isValidate(String jsonString) {
		// Returns the negation of isGoodJson, so it is true for blank or unparseable text.
		return !isGoodJson(jsonString);
	}

	/**
	 * 判断传入的string是否是json格式
	 */
	public static boolean isGoodJson(String jsonString) {
		boolean isValidate = false;
		// Blank input skips parsing and stays false; for example "  " returns false and logs
		// nothing.
		if (!isBlank(jsonString)) {
			try {
				new JsonParser().parse(jsonString);
				isValidate = true;
			} catch (JsonParseException e) {
				SysoutUtils.out("bad json: " + jsonString);
			}
		}
		return isValidate;
	}

	/**
	 * 将json字符串转换为Java对象实例
	 * 
	 * @param jsonString
	 * @param jsonDataType 解析的实例类型
	 * @examples 使用gson的解析方式，和创立新的实例方式类似：new TypeToken<DataType>(){}.getType()
	 * @return data对应的java对象的实例
	 */
	public static <T> T getJavaBean(String jsonString, Type jsonDataType) {
		T javaBean;
		try {
			// Only JsonSyntaxException is caught, and it turns into a null result.
			javaBean = gsonInstance().fromJson(jsonString, jsonDataType);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			javaBean = null;
		}
		return javaBean;
	}

	public static <T> T fromJsonString(String jsonString, Type typeOfT) {
		T result;
		try {
			result = gsonInstance().fromJson(jsonString, typeOfT);
		} catch (JsonSyntaxException e) {
			e.printStackTrace();
			result = null;
		}
		return result;
	}

	public static String toJsonString(Object javaInstance) {
		String json;
		try {
			json = gsonInstance().toJson(javaInstance);
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
			json = "";
		}
		return json;
	}

	/**
	 * <p>判断字符串是否为null或者为空或者为空格</p>
	 */
    public static boolean isBlank(final CharSequence cs) {
        int strLen;
        // The length is assigned inside the condition so the loop can reuse it; null or empty
        // input returns true.
        if (cs == null || (strLen = cs.length()) == 0) {
            return true;
        }
        for (int i = 0; i < strLen; i++) {
            // Stops at the first non-whitespace character; for example, " a" returns false at
            // index 1.
            if (!Character.isWhitespace(cs.charAt(i))) {
                return false;
            }
        }
        return true;
    }
}
