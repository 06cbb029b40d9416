package com.umeng.socialize.bean;

/**
 * Stand-in for the Umeng SDK's share content: what is shared, and what to do once it is.
 */
public class ShareEntity {

    public final String content;
    private final Runnable onSuccess;

    public ShareEntity(String content, Runnable onSuccess) {
        this.content = content;
        this.onSuccess = onSuccess;
    }

    public void onShareSuccess() {
        onSuccess.run();
    }
}
