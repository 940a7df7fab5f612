package com.mobvista.msdk.base.db;

import com.mobvista.msdk.base.entity.ReportData;

/**
 * Stand-in for the video SDK's report store.
 */
public class ReportDao {
    private final DatabaseHelper helper;

    private ReportDao(DatabaseHelper helper) {
        this.helper = helper;
    }

    public static ReportDao getInstance(DatabaseHelper helper) {
        return new ReportDao(helper);
    }

    public long insert(ReportData data) {
        return helper.getWritableDatabase().insert(DatabaseHelper.REPORTS, null, data.getValues());
    }
}
