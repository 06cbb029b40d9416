package content;

import java.util.List;

import net.ResultCallback;

/**
 * 배너 정보를 다루는 소스 기능의 인터페이스
 */
public interface BannerSource {

	/**
	 * 배너 정보 읽기
	 * 
	 * @param callback
	 *            성공 또는 실패시 콜백 객체
	 * @param imei
	 *            IMEI 번호
	 */
	public void loadBanners(ResultCallback callback, String imei);

	/**
	 * 읽은 배너 리스트 얻기.
	 */
	public List<Banner> getBanners();
}
