/*
 * The host's stand-in for the device's media store: Robolectric has no media provider, so this
 * plain ContentProvider answers the "media" authority. It keeps one SQLite row per item and the
 * item's bytes in a file under the app's files dir. It is registered by the start and by tests
 * (Robolectric.setupContentProvider or ShadowContentResolver.registerProviderInternal), never by
 * main code. A thumbnail request of a video row (an "image/*" open, as ContentResolver.loadThumbnail makes)
 * is answered with the video's first frame, taken by ffmpeg as the device's provider takes it with its retriever.
 */
package host;

import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {
    private static final String TABLE = "files";

    /** The action of the consent screen that MediaStore.createDeleteRequest hands out. */
    public static final String ACTION_DELETE_REQUEST = "host.media.action.DELETE_REQUEST";

    private SQLiteDatabase database;

    private int deleteRequests;

    @Override
    public boolean onCreate() {
        database = SQLiteDatabase.create(null);
        database.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + " collection TEXT NOT NULL, title TEXT, _display_name TEXT, mime_type TEXT,"
                + " relative_path TEXT, _data TEXT, album TEXT, artist TEXT,"
                + " duration INTEGER NOT NULL DEFAULT 0, date_added INTEGER, date_modified INTEGER,"
                + " _size INTEGER NOT NULL DEFAULT 0, is_pending INTEGER NOT NULL DEFAULT 0)");
        return true;
    }

    /** The collection of a URI is its path without the volume and the row id, e.g. "video/media". */
    private static String collection(Uri uri) {
        List<String> segments = uri.getPathSegments();
        int end = isItem(uri) ? segments.size() - 1 : segments.size();
        return String.join("/", segments.subList(1, end));
    }

    private static boolean isItem(Uri uri) {
        String last = uri.getLastPathSegment();
        return last != null && last.matches("\\d+");
    }

    /** Narrows a selection to the URI's collection, and to its row for an item URI. */
    private static String where(Uri uri, String selection) {
        String where = isItem(uri) ? "collection = ? AND _id = ?" : "collection = ?";
        return selection == null || selection.isEmpty() ? where : where + " AND (" + selection + ")";
    }

    /** The values of where(uri, selection): the collection, the row id of an item, then the selection's. */
    private static String[] whereArgs(Uri uri, String[] selectionArgs) {
        List<String> args = new ArrayList<>();
        args.add(collection(uri));
        if (isItem(uri)) {
            args.add(String.valueOf(ContentUris.parseId(uri)));
        }
        if (selectionArgs != null) {
            args.addAll(Arrays.asList(selectionArgs));
        }
        return args.toArray(new String[0]);
    }

    private File fileOf(long id) {
        File folder = new File(getContext().getFilesDir(), "media-store");
        folder.mkdirs();
        return new File(folder, String.valueOf(id));
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        ContentValues row = new ContentValues(values);
        row.put("collection", collection(uri));
        long now = System.currentTimeMillis() / 1000;
        if (!row.containsKey(MediaStore.MediaColumns.DATE_ADDED)) {
            row.put(MediaStore.MediaColumns.DATE_ADDED, now);
        }
        row.put(MediaStore.MediaColumns.DATE_MODIFIED, now);
        // With no album given, a device names it after the folder that holds the file.
        String relativePath = row.getAsString(MediaStore.MediaColumns.RELATIVE_PATH);
        String data = row.getAsString(MediaStore.MediaColumns.DATA);
        File folder = relativePath != null ? new File(relativePath) : data != null ? new File(data).getParentFile() : null;
        if (row.getAsString("album") == null && folder != null) {
            row.put("album", folder.getName());
        }
        // _data is kept as given, or left null; the device's media store fills it itself from the
        // relative path and display name.
        long id = database.insertOrThrow(TABLE, null, row);
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        // The size of each file is read when the rows are, as the device's scanner would keep it.
        try (Cursor ids = database.query(TABLE, new String[] {"_id"}, null, null, null, null, null)) {
            while (ids.moveToNext()) {
                ContentValues size = new ContentValues();
                size.put(MediaStore.MediaColumns.SIZE, fileOf(ids.getLong(0)).length());
                database.update(TABLE, size, "_id = ?", new String[] {String.valueOf(ids.getLong(0))});
            }
        }
        // Rows with is_pending 1 come back like any other here; the device's media store leaves
        // them out of queries unless QUERY_ARG_MATCH_PENDING asks for them.
        return database.query(TABLE, projection, where(uri, selection), whereArgs(uri, selectionArgs), null, null,
                sortOrder);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return database.update(TABLE, values, where(uri, selection), whereArgs(uri, selectionArgs));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        String where = where(uri, selection);
        String[] whereArgs = whereArgs(uri, selectionArgs);
        try (Cursor ids = database.query(TABLE, new String[] {"_id"}, where, whereArgs, null, null, null)) {
            while (ids.moveToNext()) {
                fileOf(ids.getLong(0)).delete();
            }
        }
        return database.delete(TABLE, where, whereArgs);
    }

    @Override
    public String getType(Uri uri) {
        try (Cursor row = database.query(TABLE, new String[] {"mime_type"}, where(uri, null), whereArgs(uri, null),
                null, null, null)) {
            return isItem(uri) && row.moveToFirst() ? row.getString(0) : null;
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        try (Cursor row = database.query(TABLE, new String[] {"_id"}, where(uri, null), whereArgs(uri, null),
                null, null, null)) {
            if (!isItem(uri) || !row.moveToFirst()) {
                throw new FileNotFoundException(uri.toString());
            }
        }
        return ParcelFileDescriptor.open(fileOf(ContentUris.parseId(uri)), ParcelFileDescriptor.parseMode(mode));
    }

    /**
     * MediaStore.createDeleteRequest calls "create_delete_request" with the items as clip data
     * ("clip_data") and takes the "result": a PendingIntent of the system's consent screen. Here that
     * screen's intent carries the clip data; the items go when the user allows it, by delete().
     */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"create_delete_request".equals(method)) {
            return super.call(method, arg, extras);
        }
        Intent consent = new Intent(ACTION_DELETE_REQUEST);
        consent.setClipData(extras.getParcelable("clip_data", ClipData.class));
        Bundle result = new Bundle();
        // Each request has its own consent screen: clip data is no part of a PendingIntent's identity.
        result.putParcelable("result", PendingIntent.getActivity(getContext(), ++deleteRequests, consent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        return result;
    }

    /** An "image/*" open of a video is its first frame as PNG, scaled to fit the requested size (EXTRA_SIZE). */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts)
            throws FileNotFoundException {
        String type = getType(uri);
        if (!mimeTypeFilter.startsWith("image/") || type == null || !type.startsWith("video/")) {
            return super.openTypedAssetFile(uri, mimeTypeFilter, opts);
        }
        Point size = opts == null ? null : opts.getParcelable(ContentResolver.EXTRA_SIZE, Point.class);
        String scale = size == null ? "null"
                : "scale=" + size.x + ":" + size.y + ":force_original_aspect_ratio=decrease";
        try {
            File frame = File.createTempFile("frame", ".png", getContext().getCacheDir());
            Process ffmpeg = new ProcessBuilder("ffmpeg", "-y", "-v", "error", "-i",
                    fileOf(ContentUris.parseId(uri)).getPath(), "-frames:v", "1", "-vf", scale, frame.getPath())
                    .redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            if (ffmpeg.waitFor() != 0) {
                throw new IOException("ffmpeg took no frame");
            }
            // The open descriptor keeps the frame readable after its file is gone.
            ParcelFileDescriptor descriptor = ParcelFileDescriptor.open(frame, ParcelFileDescriptor.MODE_READ_ONLY);
            frame.delete();
            return new AssetFileDescriptor(descriptor, 0, AssetFileDescriptor.UNKNOWN_LENGTH);
        } catch (IOException | InterruptedException e) {
            throw (FileNotFoundException) new FileNotFoundException(uri.toString()).initCause(e);
        }
    }
}
