package com.torbelor.architecture.common.util;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON 工具 (gson)
 */
public class JsonTool {

	public static Gson gson = new Gson();

	private static JsonElement getByKey(String json, String key) {
		JsonObject obj = JsonParser.parseString(json).getAsJsonObject();
		return obj.get(key);
	}

	/**
	 * The array under key in the json object, or null when absent or not an array.
	 */
	public static JsonArray GetJsonArrayByLevel(String json, String key) {
		JsonElement element = getByKey(json, key);
		return element != null && element.isJsonArray() ? element.getAsJsonArray() : null;
	}

	/**
	 * The object under key in the json object, or null when absent or not an object.
	 */
	public static JsonObject GetJsonObjByLevel(String json, String key) {
		JsonElement element = getByKey(json, key);
		return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
	}

	/**
	 * The string under key in the json object, or null when absent or not a value.
	 */
	public static String GetStringByLevel(String json, String key) {
		JsonElement element = getByKey(json, key);
		return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
	}

	public static <T> T GetEntity(JsonObject obj, Class<T> clazz) {
		if (obj == null) {
			return null;
		}
		return gson.fromJson(obj, clazz);
	}

	/**
	 * The entities of the array, or null for a null or empty array.
	 */
	public static <T> List<T> GetEntityS(JsonArray array, Class<T> clazz) {
		if (array == null || array.size() == 0) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		for (JsonElement element : array) {
			list.add(gson.fromJson(element, clazz));
		}
		return list;
	}
}
