/*
 * Stand-in for the AppLog SDK's observer of its ids (device id, session, config and ab results).
 */
package com.bytedance.applog;

import org.json.JSONObject;

public interface u5cb7_2 {

    void 峄(boolean flag, JSONObject jsonObject);

    void 釙(boolean flag, JSONObject jsonObject);

    void 釙(boolean flag, String sessionId, String ssid, String installId, String did, String userId, String userUniqueId);

    void 釙(String ab, String version);

    /**
     * The ids were loaded.
     */
    void 釙(String sessionId, String ssid, String did);
}
