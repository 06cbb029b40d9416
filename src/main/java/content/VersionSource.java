package content;

import net.ResultCallback;

/**
 * 버전처리를 위한 소스
 */
public interface VersionSource {

	/**
	 * 버전 체크
	 */
	public void loadVersion(ResultCallback callback, String imei);

	/**
	 * 버전 정보 얻기. 읽어오지 못했다면 null을 반환.
	 */
	public VersionInfo getVersion();
}
