/*
 * Callback that puts a click_id into a JSON header only when the header has none or an empty one,
 * so an existing value is never overwritten.
 */
package com.bytedance.ads.convert.core;

import android.text.TextUtils;
import android.util.Log;

import com.bytedance.applog.u91d4;

import org.json.JSONObject;

public class ClickIdHeaderTimelyCall implements u91d4 {
    private final String clickId;

    public ClickIdHeaderTimelyCall(String clickId) {
        this.clickId = clickId;
    }

    @Override
    public void 釙(JSONObject header) {
        // A null header is skipped, and any failure while writing is logged rather than thrown.
        try {
            if (header != null) {
                String oldClickId = header.optString("click_id");
                if (TextUtils.isEmpty(oldClickId)) {
                    header.put("click_id", clickId);
                    Log.d("ClickIdHeaderTimelyCall", "updateHeader: " + clickId);
                }
            }
        } catch (Throwable e) {
            Log.e("ClickIdHeaderTimelyCall", "updateHeader: ", e);
        }
    }
}
