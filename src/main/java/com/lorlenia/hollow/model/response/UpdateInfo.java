/*
 * Update description parsed by Gson, which maps the keys version, name, detail, url and force onto
 * renamed fields; brief_desc, version_platform and isAuto keep their JSON names.
 */
package com.lorlenia.hollow.model.response;

import com.google.gson.annotations.SerializedName;

/**
 * @description 更新返回
 */
public class UpdateInfo {
	public boolean isAuto;
	@SerializedName("version")
	public int versionCode;//版本号
	@SerializedName("name")
	public String versionName;//版本名
	public String brief_desc;
	@SerializedName("detail")
	public String detailDesc;//详情
	@SerializedName("url")
	public String versionUrl;//url地址
	public int version_platform;
	/**
	 * 是否强制更新
	 */
	@SerializedName("force")
	public boolean forceUpdate;

	/**
	 * Has no SerializedName, so Gson fills it only from a localFilePath key; otherwise it is set
	 * in code.
	 */
	public String localFilePath;//下载到本地的文件地址

	@Override
	public String toString() {
		// Omits isAuto and localFilePath and labels fields with snake_case names.
		return "UpdateInfo{" +
				", version_code=" + versionCode +
				", version_name='" + versionName + '\'' +
				", brief_desc='" + brief_desc + '\'' +
				", detail_desc='" + detailDesc + '\'' +
				", version_url='" + versionUrl + '\'' +
				", version_platform=" + version_platform +
				", is_force_update=" + forceUpdate +
				'}';
	}
	
	
}
