/*
 * Helpers the Robolectric tests call. idleUntil drains the main looper until a condition holds.
 * longPress builds the context menu a view would show. chosen unwraps the intent a chooser
 * carries. useMediaStore registers a MediaStoreDouble under the media store authority and returns
 * its list of inserted file paths, so a test can check what was saved. That list is the double's
 * only state, and its positions give row ids.
 */
package com.mivorio.dev230101.app316687;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;

/**
 * What the tests share: waiting for Glide's decodes, a view's long-press menu, and the intent inside
 * a chooser.
 */
final class Screens {
    private Screens() {
    }

    /**
     * Polls up to 100 times, each time running the main looper's pending tasks and then sleeping
     * 20 ms so work on other threads can post back, which allows about two seconds. The final
     * assert fails the test if the condition still does not hold, and a condition that throws ends
     * the wait with that exception.
     */
    static void idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    /**
     * The menu that a long press on the view opens.
     */
    static ContextMenuBuilder longPress(Context context, View view) {
        assertTrue(view.isLongClickable());
        ContextMenuBuilder menu = new ContextMenuBuilder(context);
        view.createContextMenu(menu);
        return menu;
    }

    static Intent chosen(Intent chooser) {
        assertTrue(Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        // Null when the chooser carries no EXTRA_INTENT.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    /**
     * Android's media store as a device gives it to an app on legacy storage, which may name the
     * file of a row it inserts: Robolectric's own refuses that.
     */
    static List<String> useMediaStore() {
        // Resolver calls to the media store authority now reach this double, and the list returned
        // is the one it keeps appending to.
        return Robolectric.setupContentProvider(MediaStoreDouble.class, MediaStore.AUTHORITY).files;
    }

    public static final class MediaStoreDouble extends ContentProvider {
        /**
         * Data paths in insertion order; a row's id is its index plus one, so the first insert
         * gets id 1.
         */
        final List<String> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // Only the first selection argument is read, as a file path; the selection text and
            // projection are ignored, so args must hold at least one value.
            if (files.contains(args[0])) {
                // With files [a, b], a query for b gives one row whose _ID is 2, the same id
                // insert returned for it.
                cursor.addRow(new Object[]{files.indexOf(args[0]) + 1});
            }
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            files.add(values.getAsString(MediaStore.Images.Media.DATA));
            // The id is the new list size; a duplicate path gets a new id, while query keeps
            // reporting the first one.
            return ContentUris.withAppendedId(uri, files.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
