/*
 * Reads the app's JSON configuration file and extracts named option lists from it. Every call
 * rereads and reparses the file with Gson as a list of ConfigBean entries, each with a name and a
 * detail list of further ConfigBean items. Nothing is cached, so edits to the file show on the
 * next call. Lookups scan for entries whose name matches and return their details' names or the
 * details themselves.
 */
package cn.com.seldavik.utils;

import cn.com.seldavik.bean.ConfigBean;
import cn.com.seldavik.common.AppDir;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class ConfigUtils {
	@SuppressWarnings("unchecked")
	public static String[] getCarCheckType() {
		String[] str = null;
		List<ConfigBean> list = new ArrayList<ConfigBean>();
		List<String> tempList = new ArrayList<String>();
		String result = FileUtils.readFile(AppDir.CONFIG_DIR + AppDir.CONFIG_NAME);
		// Empty file content skips parsing and leaves list empty; the null check below covers a
		// parse that yields null.
		if (!android.text.TextUtils.isEmpty(result)) {
			Type type = new TypeToken<List<ConfigBean>>() {
			}.getType();
			Gson gson = new Gson();
			list = (List<ConfigBean>) gson.fromJson(result, type);
		}

		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				// Same lookup as getStringArray("carCheckType"): names from every matching entry
				// are appended in file order.
				if (android.text.TextUtils.equals(list.get(j).getName(),
						"carCheckType")) {
					List<ConfigBean> detailList = list.get(j).getDetail();
					if (detailList != null && detailList.size() > 0) {
						for (int p = 0; p < detailList.size(); p++) {
							tempList.add(detailList.get(p).getName());
						}
					}
				}
			}
		}

		// Returns null, not an empty array, when no name was collected.
		if (tempList != null && tempList.size() > 0) {
			str = new String[tempList.size()];
			tempList.toArray(str);
		}

		return str;
	}

	@SuppressWarnings("unchecked")
	public static String[] getStringArray(String name) {
		String[] str = null;
		List<ConfigBean> list = new ArrayList<ConfigBean>();
		List<String> tempList = new ArrayList<String>();
		String result = FileUtils.readFile(AppDir.CONFIG_DIR + AppDir.CONFIG_NAME);
		if (!android.text.TextUtils.isEmpty(result)) {
			Type type = new TypeToken<List<ConfigBean>>() {
			}.getType();
			Gson gson = new Gson();
			list = (List<ConfigBean>) gson.fromJson(result, type);
		}

		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				// Entries sharing a name all contribute; TextUtils.equals also lets a null
				// argument match entries with a null name.
				if (android.text.TextUtils.equals(list.get(j).getName(), name)) {
					List<ConfigBean> detailList = list.get(j).getDetail();
					if (detailList != null && detailList.size() > 0) {
						for (int p = 0; p < detailList.size(); p++) {
							tempList.add(detailList.get(p).getName());
						}
					}
				}
			}
		}

		if (tempList != null && tempList.size() > 0) {
			str = new String[tempList.size()];
			tempList.toArray(str);
		}

		return str;
	}

	@SuppressWarnings("unchecked")
	public static List<ConfigBean> getMapType() {
		List<ConfigBean> list = new ArrayList<ConfigBean>();
		List<ConfigBean> tempList = new ArrayList<ConfigBean>();
		String result = FileUtils.readFile(AppDir.CONFIG_DIR + AppDir.CONFIG_NAME);
		if (!android.text.TextUtils.isEmpty(result)) {
			Type type = new TypeToken<List<ConfigBean>>() {
			}.getType();
			Gson gson = new Gson();
			list = (List<ConfigBean>) gson.fromJson(result, type);
		}

		if (list != null && list.size() > 0) {
			for (int j = 0; j < list.size(); j++) {
				if (android.text.TextUtils.equals(list.get(j).getName(),
						"mapType")) {
					// Unlike the array lookups, the last entry named mapType wins and its detail
					// list is returned as is, so the result is null when that detail is null and
					// an empty list when no entry matches.
					tempList = list.get(j).getDetail();
				}
			}
		}
		return tempList;
	}
}
