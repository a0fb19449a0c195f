// Stand-in for the device's media provider and scanner (MediaStore), which Robolectric lacks.
// One SQLite table serves both content://media/external/video/media and content://media/external/file;
// the start and the tests register it for the authority "media".
package media;

import android.content.BroadcastReceiver;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

public class MediaStoreProvider extends ContentProvider {

    private static final String TABLE = "files";
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        // A null name makes the database in-memory, so rows last only as long as this provider,
        // unlike the platform's store, which keeps them on the device.
        db = new SQLiteOpenHelper(getContext(), null, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // Only these columns exist. A projection or selection naming another MediaStore
                // column, such as _size or _display_name, throws here, though the platform's
                // provider has them.
                db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, _data TEXT,"
                        + " bucket_display_name TEXT, resolution TEXT, datetaken INTEGER, duration INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
        // The scanner: the app asks it to look at one path through this broadcast.
        IntentFilter filter = new IntentFilter(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        filter.addDataScheme("file");
        getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                scan(new File(intent.getData().getPath()));
            }
        }, filter, Context.RECEIVER_EXPORTED);
        return true;
    }

    /**
     * A path that is gone loses its row and the rows under it; an existing video file, or the video
     * files directly inside an existing folder, get a row unless they have one.
     */
    void scan(File file) {
        String path = file.getAbsolutePath();
        if (!file.exists()) {
            db.delete(TABLE, "_data = ? OR _data LIKE ?", new String[]{path, path + "/%"});
        } else if (file.isDirectory()) {
            for (File child : file.listFiles()) {
                if (isVideo(child)) add(child);
            }
        } else if (isVideo(file)) {
            add(file);
        }
    }

    private static boolean isVideo(File file) {
        return file.isFile() && file.getName().toLowerCase().matches(".*\\.(mp4|m4v|mkv|webm|3gp|avi|mov|ts|mpg|mpeg|wmv|flv)");
    }

    private void add(File file) {
        String path = file.getAbsolutePath();
        try (Cursor cursor = db.query(TABLE, null, "_data = ?", new String[]{path}, null, null, null)) {
            if (cursor.getCount() > 0) return;
        }
        ContentValues values = new ContentValues();
        values.put("_data", path);
        values.put("bucket_display_name", file.getParentFile().getName());
        values.put("datetaken", file.lastModified());
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            values.put("duration", retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            if (width != null && height != null) values.put("resolution", width + "x" + height);
            retriever.release();
        } catch (Exception e) {
            // A file the retriever cannot read keeps its row, without duration and resolution.
        }
        db.insert(TABLE, null, values);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (isRow(uri)) {
            selection = "_id = ?";
            selectionArgs = new String[]{uri.getLastPathSegment()};
        }
        return db.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, db.insert(TABLE, null, values));
    }

    /**
     * Deletes the matching rows and, as the platform's provider does, their files.
     */
    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor cursor = query(uri, new String[]{"_id", "_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                new File(cursor.getString(1)).delete();
                deleted += db.delete(TABLE, "_id = ?", new String[]{cursor.getString(0)});
            }
        }
        return deleted;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This applies the selection to the whole table and ignores a row id at the end of the
        // URI, unlike query and delete here and unlike the platform's provider.
        return db.update(TABLE, values, selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This returns no MIME type, whereas the platform's provider returns one for its URIs.
        return null;
    }

    private static boolean isRow(Uri uri) {
        return uri.getLastPathSegment().matches("\\d+");
    }
}
