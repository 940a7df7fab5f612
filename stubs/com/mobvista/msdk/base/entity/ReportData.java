package com.mobvista.msdk.base.entity;

import android.content.ContentValues;

/**
 * Stand-in for the video SDK's report row: each value under its column of the reports table.
 */
public class ReportData {
    private final ContentValues values = new ContentValues();

    public ContentValues getValues() {
        return values;
    }

    public void setKey(String key) {
        values.put("key", key);
    }

    public void setNetworkType(int networkType) {
        values.put("network_type", networkType);
    }

    public void setCampaignId(String campaignId) {
        values.put("campaign_id", campaignId);
    }

    public void setImageUrl(String imageUrl) {
        values.put("image_url", imageUrl);
    }

    public void setRequestId(String requestId) {
        values.put("request_id", requestId);
    }

    public void setUnitId(String unitId) {
        values.put("unit_id", unitId);
    }

    public void setReason(String reason) {
        values.put("reason", reason);
    }
}
