/*
 * Builds the JSON body as nested objects: action_info holds a scene, which holds scene_str, so the
 * request reads {expire_seconds, action_name, action_info: {scene: {scene_str}}}.
 */
package com.fenridex.gjmz.bean;

/**
 * The body of a WeChat QR-code request.
 */
public class WxQrCode {

	private int expire_seconds;
	private String action_name;
	private ActionInfo action_info;

	public int getExpire_seconds() {
		return expire_seconds;
	}

	public void setExpire_seconds(int expire_seconds) {
		this.expire_seconds = expire_seconds;
	}

	public String getAction_name() {
		return action_name;
	}

	public void setAction_name(String action_name) {
		this.action_name = action_name;
	}

	public ActionInfo getAction_info() {
		return action_info;
	}

	public void setAction_info(ActionInfo action_info) {
		this.action_info = action_info;
	}

	/**
	 * ActionInfo and Scene are non-static inner classes, so each is created through a WxQrCode
	 * instance, e.g. qr.new Scene().
	 */
	public class ActionInfo {
		private Scene scene;

		public Scene getScene() {
			return scene;
		}

		public void setScene(Scene scene) {
			this.scene = scene;
		}
	}

	public class Scene {
		private String scene_str;

		public String getScene_str() {
			return scene_str;
		}

		public void setScene_str(String scene_str) {
			this.scene_str = scene_str;
		}
	}
}
