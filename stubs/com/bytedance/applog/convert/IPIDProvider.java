/*
 * Stand-in for the AppLog SDK's provider of the client id sent as client_tun. This stand-in has
 * no source for it, so it gives none.
 */
package com.bytedance.applog.convert;

public final class IPIDProvider {

    private IPIDProvider() {
    }

    public static String getClientAnpi() {
        return null;
    }
}
