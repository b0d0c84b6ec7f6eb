/*
 * Stand-in for the AppLog SDK's provider of the client id sent as client_tun. The app side hands
 * the client id in; until then it gives none.
 */
package com.bytedance.applog.convert;

public final class IPIDProvider {
    private static volatile String clientAnpi;

    private IPIDProvider() {
    }

    /**
     * App side: the client id arrived.
     */
    public static void setClientAnpi(String clientId) {
        clientAnpi = clientId;
    }

    public static String getClientAnpi() {
        return clientAnpi;
    }
}
