package cn.pridalor.platform;

/**
 * The resource server's list of versions, read from code_update/latest_version.txt.
 */
public class VersionList {
	public VersionData[] datas;
}
