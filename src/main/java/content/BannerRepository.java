/*
 * Requests banners from the server; BannerCallback fills banners, so getBanners returns null until
 * a response reaches onSuccess.
 */
package content;

import java.util.List;

import net.ApiClient;
import net.ResultCallback;

public class BannerRepository implements BannerSource {

    List<Banner> banners;

    @Override
    public void loadBanners(ResultCallback callback, String imei) {
        ApiClient.request("/index/queryBanner", null, new BannerCallback(this, callback), imei);
    }

    @Override
    public List<Banner> getBanners() {
        return banners;
    }
}
