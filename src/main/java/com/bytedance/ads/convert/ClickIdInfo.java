/*
 * Holds one click id record: the id itself, its nature, the app channel and the source it arrived
 * through, which is stored as an enum and converted to and from its constant name.
 */
package com.bytedance.ads.convert;

public class ClickIdInfo {

    public String clickId;
    public String clickIdNature;
    public String appChannel;
    public IClickIdReceiver.ClickIdFrom clickIdFrom;

    public ClickIdInfo(String clickId, String clickIdNature, String appChannel, IClickIdReceiver.ClickIdFrom clickIdFrom) {
        this.clickId = clickId;
        this.clickIdNature = clickIdNature;
        this.appChannel = appChannel;
        this.clickIdFrom = clickIdFrom;
    }

    /**
     * Turns a stored name back into a ClickIdFrom; null input gives null, and so does a name
     * matching no constant, after its stack trace is printed.
     */
    public static IClickIdReceiver.ClickIdFrom parseClickIdFrom(String value) {
        IClickIdReceiver.ClickIdFrom clickIdFrom = null;
        if (value != null) {
            try {
                clickIdFrom = IClickIdReceiver.ClickIdFrom.valueOf(value);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        return clickIdFrom;
    }

    public String getClickIdFromName() {
        return this.clickIdFrom == null ? null : this.clickIdFrom.name();
    }
}
