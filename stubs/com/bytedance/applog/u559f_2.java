/*
 * Stand-in for an AppLog SDK instance. It keeps its config, the ids the app side delivers and the
 * observers added to it; delivering ids or the oaid tells the observers on the caller's thread.
 */
package com.bytedance.applog;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class u559f_2 {
    private final List<u5cb7_2> idObservers = new CopyOnWriteArrayList<>();
    private final List<u8a78> oaidObservers = new CopyOnWriteArrayList<>();
    private volatile u5533 config;
    private volatile String did = "";
    private volatile String userUniqueId = "";
    private volatile String openUdid = "";

    /**
     * App side: starts the instance with its config.
     */
    public void init(u5533 config) {
        this.config = config;
    }

    /**
     * App side: the ids arrived; stores them and calls each id observer's ids-loaded callback
     * (this stand-in keeps no session, so session id and ssid are null).
     */
    public void setIds(String did, String userUniqueId, String openUdid) {
        this.did = did;
        this.userUniqueId = userUniqueId;
        this.openUdid = openUdid;
        for (u5cb7_2 observer : idObservers) {
            observer.釙(null, null, did);
        }
    }

    /**
     * App side: the oaid arrived; hands it to each oaid observer.
     */
    public void setOaid(String oaid) {
        u8a78.u91d9_2 result = new u8a78.u91d9_2(oaid);
        for (u8a78 observer : oaidObservers) {
            observer.釙(result);
        }
    }

    /**
     * Device id, empty until delivered.
     */
    public String 岷() {
        return did;
    }

    /**
     * User unique id.
     */
    public String 嘟() {
        return userUniqueId;
    }

    /**
     * Open udid.
     */
    public String 岽() {
        return openUdid;
    }

    /**
     * The config, null before init.
     */
    public u5533 峋() {
        return config;
    }

    public void 釙(u5cb7_2 observer) {
        idObservers.add(observer);
    }

    public void 釙(u8a78 observer) {
        oaidObservers.add(observer);
    }
}
