/*
 * Holds a version string and a Version object, which is null until set and carries the Android
 * version name, information text and a forced-refresh int. A separate VersionInfo type carries a
 * version code, a list of string maps and a content string. Both inner classes are non-static, so
 * their instances need an enclosing VersionUpdate.
 */
package com.fenridex.gjmz.bean;

import java.util.List;
import java.util.Map;

/**
 * 版本更新模型类
 */
public class VersionUpdate {
	private String version;
	private Version appVersionInUse;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public Version getAppVersionInUse() {
		return appVersionInUse;
	}

	public void setAppVersionInUse(Version appVersionInUse) {
		this.appVersionInUse = appVersionInUse;
	}

	public class Version {
		private String androidVersion;
		private String androidInformation;
		/**
		 * An int flag rather than a boolean; which values mean a forced refresh is decided by the
		 * code that reads it.
		 */
		private int androidForcedRefresh;

		public String getAndroidInformation() {
			return androidInformation;
		}

		public void setAndroidInfomation(String androidInformation) {
			this.androidInformation = androidInformation;
		}

		public String getAndroidVersion() {
			return androidVersion;
		}

		public void setAndroidVersion(String androidVersion) {
			this.androidVersion = androidVersion;
		}

		public int getAndroidForcedRefresh() {
			return androidForcedRefresh;
		}

		public void setAndroidForcedRefresh(int androidForcedRefresh) {
			this.androidForcedRefresh = androidForcedRefresh;
		}
	}

	public class VersionInfo {
		private int versionCode;
		/**
		 * Each element is its own map of string keys to string values, and the list keeps elements
		 * in the order they were given.
		 */
		private List<Map<String, String>> versionInfo;
		private String versionContent;

		public int getVersionCode() {
			return versionCode;
		}

		public void setVersionCode(int versionCode) {
			this.versionCode = versionCode;
		}

		public List<Map<String, String>> getVersionInfo() {
			return versionInfo;
		}

		public void setVersionInfo(List<Map<String, String>> versionInfo) {
			this.versionInfo = versionInfo;
		}

		public String getVersionContent() {
			return versionContent;
		}

		public void setVersionContent(String versionContent) {
			this.versionContent = versionContent;
		}
	}
}
