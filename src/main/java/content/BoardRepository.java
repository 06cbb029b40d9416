/*
 * Loads board items and service rules with two separate requests; BoardCallback and RuleCallback
 * write the package-visible boards and rules fields that the getters read.
 */
package content;

import java.util.List;

import net.ApiClient;
import net.ResultCallback;

public class BoardRepository implements BoardSource {

	List<Board> boards;

	StringBuilder rules;

	@Override
	public void loadBoards(ResultCallback callback, String imei) {
		ApiClient.request("/index/queryBoard", null, new BoardCallback(this,
				callback), imei);
	}

	@Override
	public List<Board> getBoards() {
		return boards;
	}

	@Override
	public void loadRules(ResultCallback callback, String imei) {
		ApiClient.request("/index/queryRule", null, new RuleCallback(this,
				callback), imei);
	}

	@Override
	public String getRules() {
		// Returns null until a rules response arrives, and at least an empty string afterwards.
		return (rules == null) ? null : rules.toString();
	}
}
