/*
 * Stand-in for the click-id ContentProvider of the clicking app. It keeps the click ids given to
 * it per package name and answers a query for content://<authority>/<package name> with a
 * click_id column (no row when it holds none for that package). Tests register it with
 * Robolectric.setupContentProvider under ClickIdFetcher's authority.
 */
package stub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ClickIdProvider extends ContentProvider {
    private final Map<String, String> clickIds = new ConcurrentHashMap<>();

    /**
     * Keeps the click id of a click that leads to the app packageName.
     */
    public void putClickId(String packageName, String clickId) {
        clickIds.put(packageName, clickId);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{"click_id"});
        String clickId = clickIds.get(uri.getLastPathSegment());
        if (clickId != null) {
            cursor.addRow(new Object[]{clickId});
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
