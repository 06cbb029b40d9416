/*
 * Handles the board response in the same way as BannerCallback: it clears or creates the owner's
 * boards list, parses each boardList object into a Board, then calls onSuccess. Failures pass
 * their status through, and parse errors report -1.
 */
package content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BoardCallback implements ApiJsonCallback {

	final BoardRepository owner;

	private final ResultCallback callback;

	BoardCallback(BoardRepository host, ResultCallback callback) {
		this.owner = host;
		this.callback = callback;
	}

	@Override
	public void onFailure(int status) {
		if (callback != null)
			callback.onFailure(status);
	}

	/**
	 * The list is cleared in place, so a List returned earlier by getBoards reflects the change.
	 */
	@Override
	public void onSuccess(JSONObject jsonEntity) {

		// create / clear boards
		if (owner.boards != null)
			owner.boards.clear();
		else
			owner.boards = new ArrayList<Board>();

		// make from json
		try {
			// If parsing fails, the caller hears onFailure(-1) instead of a partial list.
			JSONArray blist = jsonEntity.getJSONArray("boardList");
			for (int i = 0; i < blist.length(); i++) {
				JSONObject bobj = blist.getJSONObject(i);
				Board b = new Board();
				b.fromJson(bobj);
				owner.boards.add(b);
			}
		} catch (Exception e) {
			if (callback != null)
				callback.onFailure(-1);
			return;
		}

		if (callback != null)
			callback.onSuccess();
	}
}
