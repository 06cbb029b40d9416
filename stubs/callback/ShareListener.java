package callback;

import com.umeng.socialize.bean.SharePlatform;
import com.umeng.socialize.bean.ShareEntity;

/**
 * Stand-in for the Umeng SDK's share listener: told when a share starts and how it ended.
 */
public interface ShareListener {
    void onStart();

    void onComplete(SharePlatform platform, int code, ShareEntity entity);
}
