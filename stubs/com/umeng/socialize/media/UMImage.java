package com.umeng.socialize.media;

/**
 * Stand-in for the Umeng SDK's shared image: its address, which also serves as the thumbnail's.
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
