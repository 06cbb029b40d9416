package content;

import java.util.List;

import net.ResultCallback;

/**
 * 게시판 정보를 갖는 인터페이스
 */
public interface BoardSource {

	/**
	 * 게시판 정보를 읽는다.
	 * 
	 * @param callback
	 *            성공 또는 실패를 위한 콜백 메소드
	 * @param imei
	 *            IMEI 번호
	 */
	public void loadBoards(ResultCallback callback, String imei);

	/**
	 * 게시판 정보 리스트 읽기
	 */
	public List<Board> getBoards();

	/**
	 * 서비스 규정 로드
	 */
	public void loadRules(ResultCallback callback, String imei);

	/**
	 * 서비스 규정 정보 읽기
	 */
	public String getRules();
}
