package cn.fx12.apkoperate;

/**
 * What is known of one installed app; AppInfoDb caches it in its AppInfos table.
 */
public class AppInfo {
	public String package_name;
	// 应用程序的名字
	public String name;
	public int uid;
	public long install_time;
	public String version;
	public String apk_path;
	public boolean is_sd_installed;
	public boolean is_system_app;
	public int v_code;

	public AppInfo(String package_name, String name, int uid, long install_time, String version,
			String apk_path, boolean is_sd_installed, boolean is_system_app, int v_code) {
		this.package_name = package_name;
		this.name = name;
		this.uid = uid;
		this.install_time = install_time;
		this.version = version;
		this.apk_path = apk_path;
		this.is_sd_installed = is_sd_installed;
		this.is_system_app = is_system_app;
		this.v_code = v_code;
	}
}
