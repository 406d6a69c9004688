/*
 * A content provider that takes the pictures written by the product page's share path. Each insert
 * returns the given URI with a new numeric id appended. Each openFile returns a fresh, empty
 * temporary file opened in the requested mode. Updates report one row, deletes report none,
 * queries return null and every type is JPEG.
 */
package it.galmeza.cosalindo.productdetail;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.IOException;

/** Test fixture: the device's media store (pictures saved for sharing), one temporary file a picture. */
public class DeviceMediaStore extends ContentProvider {

    /**
     * Ids start at 1 and grow by one per insert, so no two inserts on one provider share a URI.
     */
    int next = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return ContentUris.withAppendedId(uri, next++);
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        try {
            File file = File.createTempFile("picture", ".jpg");
            // The file is removed only when the JVM exits, not after use.
            file.deleteOnExit();
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.parseMode(mode));
        } catch (IOException e) {
            // An I/O failure gives a null descriptor instead of an exception.
            return null;
        }
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 1;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }
}
