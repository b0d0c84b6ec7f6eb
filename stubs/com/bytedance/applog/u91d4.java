/*
 * Stand-in for the AppLog SDK's callback that may add fields to the event header before it is sent.
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface u91d4 {

    void 釙(JSONObject header);
}
