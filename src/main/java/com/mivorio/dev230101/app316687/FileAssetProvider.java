/*
 * Serves app assets read-only through the content provider interface. The URI path, minus its
 * leading slash, is the asset name. Both open methods hand back an asset file descriptor from the
 * shared AssetManager, which onCreate fills in. The query method opens the same asset only to read
 * its length and returns a one-row cursor describing it. Every file is reported as JPEG, and
 * insert, update and delete change nothing.
 */
package com.mivorio.dev230101.app316687;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Builds the localized text for both open methods' FileNotFoundException, with the URI filled
     * into the string resource.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // Returns JPEG for every URI, without looking at the asset.
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Set once here and reused by every open and query call.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {

        // Drops the leading slash, so a path of "/photo.jpg" gives the asset name "photo.jpg".
        String assetFileName = uri.getPath().substring(1);

        if (assetFileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {

            return assetManager.openFd(assetFileName);

        } catch (IOException e) {

            // Any IOException from openFd, such as a missing asset, is rethrown as the
            // FileNotFoundException the provider contract declares.
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {

        // The MIME filter and options are ignored, so this opens the same asset as openAssetFile.
        String assetFileName = uri.getPath().substring(1);

        if (assetFileName == null) {
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

        try {

            return assetManager.openFd(assetFileName);

        } catch (IOException e) {

            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        }

    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {

        // Open the asset to find its length for the size column

        long fileLength = 0; // zero represents errors AND file really is zero size
        String assetFileName = uri.getPath().substring(1);

        if (assetFileName != null) {
            try {
                // The descriptor is opened only to read its length and is closed at once, with
                // close errors ignored.
                AssetFileDescriptor assetFileDescriptor = assetManager.openFd(assetFileName);
                if (assetFileDescriptor != null) {
                    fileLength = assetFileDescriptor.getLength();
                    try {
                        assetFileDescriptor.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        final String columnFileSize = "_size";
        final String columnFileDisplayName = "_display_name";
        final String columnFileType = "mime_type";
        final String columnFilePath = "_data";

        // The size column is left out when the length is unknown
        String[] columns;

        // With a length of 0, for example after a failed open, the _size column is left out rather
        // than reported as zero.
        if (fileLength == 0) {
            columns = new String[]{columnFileDisplayName, columnFileType, columnFilePath};
        } else {
            columns = new String[]{columnFileDisplayName, columnFileSize, columnFileType, columnFilePath};
        }

        MatrixCursor cursor = new MatrixCursor(columns);

        Object[] values;

        if (fileLength == 0) {
            // The last path segment serves as both the display name and the _data value.
            values = new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()};
        } else {
            values = new Object[]{uri.getLastPathSegment(), fileLength, "image/jpeg", uri.getLastPathSegment()};
        }

        cursor.addRow(values);
        return cursor;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
