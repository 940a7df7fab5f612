package com.mobvista.msdk.base.entity;

/**
 * Stand-in for the video SDK's campaign: the fields the player view reads, set by the host.
 */
public class CampaignEx {
    private String id, imageUrl, requestIdNotice, videoUrlEncode;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getRequestIdNotice() {
        return requestIdNotice;
    }

    public void setRequestIdNotice(String requestIdNotice) {
        this.requestIdNotice = requestIdNotice;
    }

    public String getVideoUrlEncode() {
        return videoUrlEncode;
    }

    public void setVideoUrlEncode(String videoUrlEncode) {
        this.videoUrlEncode = videoUrlEncode;
    }
}
