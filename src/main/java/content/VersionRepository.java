/*
 * Sends a version check with an appId parameter; VersionCallback stores the parsed VersionInfo,
 * which getVersion returns, and which is null before any response.
 */
package content;

import java.util.HashMap;
import java.util.Map;

import net.ApiClient;
import net.ResultCallback;

public class VersionRepository implements VersionSource {

    VersionInfo version = null;

    @Override
    public void loadVersion(ResultCallback callback, String imei) {

        Map<String, String> param = new HashMap<String, String>();
        param.put("appId", "YOUR_APP_ID");

        ApiClient.request("/version/check", param, new VersionCallback(this, callback), imei);
    }

    @Override
    public VersionInfo getVersion() {
        return version;
    }
}
