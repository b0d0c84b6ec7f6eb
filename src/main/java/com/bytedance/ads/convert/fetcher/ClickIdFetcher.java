package com.bytedance.ads.convert.fetcher;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bytedance.ads.convert.fetcher.listener.ClickIdFetchListener;

/**
 * Asks the clicking app's click-id ContentProvider for the click id that led to this app.
 */
public class ClickIdFetcher {
    private static final String TAG = "Convert:ClickIdFetcher";
    /**
     * Authority of the click-id provider; it is queried as content://AUTHORITY/<package name>.
     */
    public static final String AUTHORITY = "ads.convert.clickid.provider";
    private static final String COLUMN_CLICK_ID = "click_id";

    private final Context context;
    private ClickIdFetchListener listener;

    public ClickIdFetcher(Context context) {
        this.context = context;
    }

    public void setListener(ClickIdFetchListener listener) {
        this.listener = listener;
    }

    /**
     * Queries the provider on a background thread and reports the result to the listener there.
     */
    public void fetch() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String clickId = query(AUTHORITY);
                if (TextUtils.isEmpty(clickId)) {
                    listener.onFailed();
                } else {
                    listener.onClickIdFetched(AUTHORITY, clickId);
                }
            }
        }).start();
    }

    /**
     * The provider's click id for this app, or null when there is no provider or no click id.
     */
    private String query(String authority) {
        Uri uri = Uri.parse("content://" + authority + "/" + context.getPackageName());
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, new String[]{COLUMN_CLICK_ID}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_CLICK_ID));
            }
        } catch (Exception e) {
            Log.e(TAG, "query " + authority + " failed", e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }
}
