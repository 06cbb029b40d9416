/*
 * Handles the banner response: on success it clears or creates the owner's banner list, parses
 * each bannerList object into a Banner and then notifies the caller. Failures pass their status
 * through, and parse errors report -1.
 */
package content;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import net.ApiJsonCallback;
import net.ResultCallback;

class BannerCallback implements ApiJsonCallback {

    final BannerRepository owner;

    private final ResultCallback callback;

    BannerCallback(BannerRepository host, ResultCallback callback) {
        this.owner = host;
        this.callback = callback;
    }

    @Override
    public void onFailure(int status) {
        if (callback != null)
            callback.onFailure(status);
    }

    /**
     * The list is cleared in place, so a List obtained earlier from getBanners changes as well.
     */
    @Override
    public void onSuccess(JSONObject jsonEntity) {

        // create / clear banners
        if (owner.banners != null)
            owner.banners.clear();
        else
            owner.banners = new ArrayList<Banner>();

        // make from json
        try {
            // If parsing fails, the caller hears onFailure(-1) instead of a partial list.
            JSONArray blist = jsonEntity.getJSONArray("bannerList");
            for (int i = 0; i < blist.length(); i++) {
                JSONObject jobj = blist.getJSONObject(i);
                Banner bnr = new Banner();
                bnr.fromJson(jobj);
                owner.banners.add(bnr);
            }
        } catch (Exception e) {
            if (callback != null)
                callback.onFailure(-1);
            // Returning here keeps the caller to a single callback per response.
            return;
        }

        if (callback != null)
            callback.onSuccess();
    }
}
