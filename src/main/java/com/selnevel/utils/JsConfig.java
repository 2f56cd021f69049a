/*
 * Holds app-wide configuration parsed from JSON: a map from plugin name to its package and zip
 * URL, and a LayaStoreConfig of background-update flags, intervals and a config version. Both live
 * in static fields, so every instance sees and changes the same data. loadPluginConfigJs reads a
 * stream into text and hands it to loadPluginConfigByString, which adds entries to the map;
 * parseLayaStoreConfig overwrites fields of the single LayaStoreConfig. Nothing here clears the
 * map, so repeated loads merge, and a later entry replaces an earlier one with the same name.
 */
package com.selnevel.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsConfig {
	private static Map<String, PluginConfigInfo> s_mapPluginConfig = new HashMap<String, JsConfig.PluginConfigInfo>();
	private static LayaStoreConfig s_LayastoreConfig = new LayaStoreConfig();
	private static JsConfig _config = null;

	/**
	 * Created on the first call and reused afterwards; the data itself is static, so the instance
	 * only gives access to it.
	 */
	public static JsConfig getInstance() {
		if (_config == null) {
			_config = new JsConfig();
		}
		return _config;
	}

	// / <summary>
	// / 返回存储配置信息
	// / </summary>
	public LayaStoreConfig getLayaStoreConfig() {
		// Returns the shared object itself, so a caller's setters change the configuration
		// everyone sees.
		return s_LayastoreConfig;
	}

	// / <summary>
	// / 获得PackageJs配置文件
	// / </summary>
	public Map<String, PluginConfigInfo> getPluginConfigMap() {
		// Returns the live map rather than a copy, so a caller's changes show up in later lookups.
		return s_mapPluginConfig;
	}

	// / 返回js内容接口
	public PluginConfigInfo getPluginJsInfo(String dllname) {
		// Returns null when no plugin of that name has been loaded.
		return s_mapPluginConfig.get(dllname);
	}

	// / <summary>
	// / 根据标准的JSON 数据 转换PluginConfig.JS格式的文档数据
	// / </summary>
	public void loadPluginConfigByString(String strJson) {
		// Expects {"layaStorePlugin": [ {name: {"package": ..., "zipurl": ...}}, ... ]}. Only the
		// first key each element's iterator yields is read; other keys in the same element are
		// ignored. A missing field throws JSONException, which stops the loop but keeps entries
		// already added. An array element that is not an object throws ClassCastException out of
		// the method.
		try {
			JSONObject jobj = new JSONObject(strJson);
			JSONArray Onearray = jobj.getJSONArray("layaStorePlugin");

			for (int i = 0; i < Onearray.length(); i++) {
				JSONObject item = (JSONObject) Onearray.get(i);
				Iterator iterator = item.keys();
				String item_key = "";

				// 遍历JSONArray中每个JSONObject
				if (iterator.hasNext()) {
					item_key = (String) iterator.next();
					JSONObject item2 = item.getJSONObject(item_key);

					PluginConfigInfo pci = new PluginConfigInfo();
					pci.setPluginName(item_key);
					pci.setInitJar(item2.getString("package"));
					pci.setZipUrl(item2.getString("zipurl"));
					s_mapPluginConfig.put(item_key, pci);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	// / <summary>
	// / 加载PluginConfig.JS文档
	// / </summary>
	public void loadPluginConfigJs(InputStream ins) {
		try {
			String strJson = "";
			String line = null;
			InputStreamReader isr = new InputStreamReader(ins, "UTF-8");
			BufferedReader br = new BufferedReader(isr);
			while ((line = br.readLine()) != null) {

				// Line breaks are dropped; JSON does not need them between tokens.
				strJson += line;

			}
			// Closing the reader also closes ins, so the caller cannot reuse that stream.
			isr.close();
			br.close();
			if(Common.DEBUG) {
				Log.e("", "&&&&&&&&strJson = " + strJson);
			}
			

			loadPluginConfigByString(strJson);

		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	// / <summary>
	// / 解析配置代码
	// / </summary>
	public void parseLayaStoreConfig(String strJson) {

		// Every top-level key must map to an object holding all the fields read below. Each such
		// object overwrites the same settings, so the last key processed wins. A flag becomes true
		// only for the exact string "1". A missing field throws JSONException and keeps the fields
		// already set. A non-numeric interval throws NumberFormatException, which is not caught
		// here.
		try {
			JSONObject jobj = new JSONObject(strJson);
			JSONObject jCjson;
			String item_key = "";
			Iterator iterator = jobj.keys();
			// 遍历JSONObject中每个键
			while (iterator.hasNext()) {
				item_key = (String) iterator.next();
				jobj.getString(item_key);
				jCjson = jobj.getJSONObject(item_key);

				if (jCjson.getString("wifi_bg_layastore").equals("1")) {
					s_LayastoreConfig.setWifi_BG_LayaStore(true);
				} else {
					s_LayastoreConfig.setWifi_BG_LayaStore(false);
				}

				if (jCjson.getString("wifi_bg_layaplugin").equals("1")) {
					s_LayastoreConfig.setWifi_BG_LayaPlugin(true);
				} else {
					s_LayastoreConfig.setWifi_BG_LayaPlugin(false);
				}

				// This setter and the next are both driven by the same "wifi_bg_layasdk" field.
				if (jCjson.getString("wifi_bg_layasdk").equals("1")) {
					s_LayastoreConfig.setWifi_BG_LayaPay(true);
				} else {
					s_LayastoreConfig.setWifi_BG_LayaPay(false);
				}

				if (jCjson.getString("wifi_bg_layasdk").equals("1")) {
					s_LayastoreConfig.setWifi_BG_LayaSDK(true);
				} else {
					s_LayastoreConfig.setWifi_BG_LayaSDK(false);
				}

				if (jCjson.getString("wifi_bg_splashjpg").equals("1")) {
					s_LayastoreConfig.setWifi_BG_SplashJPG(true);
				} else {
					s_LayastoreConfig.setWifi_BG_SplashJPG(false);
				}

				// 是否上传数据统计
				if (jCjson.getString("dataStatistics").equals("1")) {
					s_LayastoreConfig.setIsOpenDataStatistics(true);
				} else {
					s_LayastoreConfig.setIsOpenDataStatistics(false);
				}

				// 当前网络不能操作在wifi数据网络情况下，发送数据统计信息时间间隔
				s_LayastoreConfig.setCellularCommitInterval(Integer
						.parseInt(jCjson.getString("cellularCommitInterval")));

				// 设置检查间隔信息
				s_LayastoreConfig.setCheckVersionInterval(Integer
						.parseInt(jCjson.getString("checkVersionInterval")));

				// / 设置当前plugin.txt文件版本
				s_LayastoreConfig.setPluginConfigVersion(jCjson
						.getString("pluginConfigVersion"));

			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// / <summary>
	// / plugin.txt文件 md5对象
	// / </summary>
	public static class FileMD5 {
		public String FileName;
		public int FileSize;
		public String FileUrl;
		public String MD5;
	}

	// / <summary>
	// / LayaStoreConfig配置信息，对应laya.txt
	// / </summary>
	public static class LayaStoreConfig implements Serializable {

		/**
		 * Fields keep their declared defaults until parseLayaStoreConfig overwrites them.
		 */
		public LayaStoreConfig() {
		}

		private boolean Wifi_BG_LayaStore = false; // / 更新LayaStore是否wifi更新
		private boolean Wifi_BG_LayaPlugin = false; // /
													// 更新LayaPlugin中plugin.js文件是否后台更新wifi下
		private boolean Wifi_BG_LayaSDK = false; // / 更新LayaSDK是否wifi更新
		private boolean Wifi_BG_SplashJPG = false; // / 更新splash.jpg是否wifi更新

		/**
		 * 是否开启数据统计上传
		 */
		private boolean IsOpenDataStatistics = true;
		/**
		 * 移动变化上传时间间隔
		 */
		private int CellularCommitInterval = 10 * 1000;

		/**
		 * 版本校验时间
		 */
		private int CheckVersionInterval = 1000 * 1000;

		/**
		 * Stays null until parseLayaStoreConfig sets it.
		 */
		private String PluginConfigVersion; // /< 当前plugin.txt文件版本

		/**
		 * The default is 10 000, and the check-version interval defaults to 1 000 000, until
		 * parsing replaces them.
		 */
		public int getCellularCommitInterval() {
			return CellularCommitInterval;
		}

		public int getCheckVersionInterval() {
			return CheckVersionInterval;
		}

		public String getPluginConfigVersion() {
			return PluginConfigVersion;
		}

		public boolean isOpenDataStatistics() {
			return IsOpenDataStatistics;
		}

		/**
		 * isWifi_BG_LayaPay and setWifi_BG_LayaPay read and write Wifi_BG_LayaSDK, so the Pay and
		 * SDK flags always hold one value.
		 */
		public boolean isWifi_BG_LayaPay() {
			return Wifi_BG_LayaSDK;
		}

		public boolean isWifi_BG_LayaPlugin() {
			return Wifi_BG_LayaPlugin;
		}

		public boolean isWifi_BG_LayaSDK() {
			return Wifi_BG_LayaSDK;
		}

		public boolean isWifi_BG_LayaStore() {
			return Wifi_BG_LayaStore;
		}

		public boolean isWifi_BG_SplashJPG() {
			return Wifi_BG_SplashJPG;
		}

		public void setCellularCommitInterval(int cellularCommitInterval) {
			CellularCommitInterval = cellularCommitInterval;
		}

		public void setCheckVersionInterval(int checkVersionInterval) {
			CheckVersionInterval = checkVersionInterval;
		}

		public void setIsOpenDataStatistics(boolean isOpenDataStatistics) {
			IsOpenDataStatistics = isOpenDataStatistics;
		}

		public void setPluginConfigVersion(String pluginConfigVersion) {
			PluginConfigVersion = pluginConfigVersion;
		}

		public void setWifi_BG_LayaPay(boolean wifi_BG_LayaPay) {
			Wifi_BG_LayaSDK = wifi_BG_LayaPay;
		}

		public void setWifi_BG_LayaPlugin(boolean wifi_BG_LayaPlugin) {
			Wifi_BG_LayaPlugin = wifi_BG_LayaPlugin;
		}

		public void setWifi_BG_LayaSDK(boolean wifi_BG_LayaSDK) {
			Wifi_BG_LayaSDK = wifi_BG_LayaSDK;
		}

		public void setWifi_BG_LayaStore(boolean wifi_BG_LayaStore) {
			Wifi_BG_LayaStore = wifi_BG_LayaStore;
		}

		public void setWifi_BG_SplashJPG(boolean wifi_BG_SplashJPG) {
			Wifi_BG_SplashJPG = wifi_BG_SplashJPG;
		}

	}

	// / <summary>
	// / 配置信息列表结构对象 PackageJs.js
	// / </summary>
	public static class PluginConfigInfo implements Serializable {

		/**
		 * Filled by loadPluginConfigByString: InitJar from "package", PluginName from the entry's
		 * key and ZipUrl from "zipurl".
		 */
		public String InitJar;
		public String PluginName;
		public String ZipUrl;

		public String getInitJar() {
			return InitJar;
		}

		public String getPluginName() {
			return PluginName;
		}

		public String getZipUrl() {
			return ZipUrl;
		}

		public void setInitJar(String initJar) {
			InitJar = initJar;
		}

		public void setPluginName(String pluginName) {
			PluginName = pluginName;
		}

		public void setZipUrl(String zipUrl) {
			ZipUrl = zipUrl;
		}

	}

	/**
	 * Keeps whatever map reference setMap is given, without copying, so the map stays shared with
	 * the caller while it is passed where a Serializable is required.
	 */
	public static class SerializableMap implements Serializable {
		private Map<String, PluginConfigInfo> map;

		public Map<String, PluginConfigInfo> getMap() {
			return map;
		}

		public void setMap(Map<String, PluginConfigInfo> map) {
			this.map = map;
		}
	}
}
