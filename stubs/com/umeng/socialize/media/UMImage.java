package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng SDK's shared image: its address. It has no thumbnail address, so the
 * preview loads the image itself.
 */
public class UMImage {

    private final String imageUrl;

    public UMImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getThumbUrl() {
        return null;
    }
}
