/*
 * Robolectric tests of the photo grid screen Gallery31357 and the helpers it uses. They cover
 * thumbnails loaded through AdManager and ImageLoadTask, taps that start the viewer, sharing from
 * the long-press menu through FileAssetProvider, and Set as wallpaper with its permission request,
 * media-store copy and fallbacks. Each test opens a fresh activity and waits for the four tiles
 * before acting, because the grid fills after setup returns.
 */
package com.mivorio.dev230101.app316687;

import static com.mivorio.dev230101.app316687.Screens.chosen;
import static com.mivorio.dev230101.app316687.Screens.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GalleryGridTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    /**
     * Robolectric gives each test a new application, so AdManager.getInstance hands each test an
     * empty cache.
     */
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * setup runs the activity through create, start and resume. The wait then lasts until all four
     * tiles are laid out, since every test picks tiles by child index.
     */
    private Gallery31357 open() throws Exception {
        final Gallery31357 activity = Robolectric.buildActivity(Gallery31357.class).setup().get();
        idleUntil(() -> tiles(activity).getChildCount() == 4);
        return activity;
    }

    private static RecyclerView tiles(Gallery31357 activity) {
        return (RecyclerView) activity.findViewById(R.id.recycler);
    }

    /**
     * Long-presses the tile at that child index and returns the context menu that
     * Screens.longPress built.
     */
    private static ContextMenuBuilder longPress(Gallery31357 activity, int position) {
        return Screens.longPress(activity, tiles(activity).getChildAt(position));
    }

    private static byte[] read(InputStream in) throws Exception {
        // try-with-resources closes the stream even when readAllBytes throws.
        try (InputStream stream = in) {
            return stream.readAllBytes();
        }
    }

    @Test
    public void opensWithTitleBannerAndOneThumbnailPerPhoto() throws Exception {
        final Gallery31357 activity = open();
        assertEquals("Photo Gallery", activity.getTitle().toString());
        // The grid has no parent to go Up to, so the home-as-Up bit stays clear.
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        for (int i = 0; i < 4; i++) {
            final ImageView thumbnail = (ImageView) tiles(activity).getChildAt(i).findViewById(R.id.thumbnail);
            // Each thumbnail decodes asynchronously; a null tag afterwards shows that the view was
            // served, either from the cache or by its task.
            idleUntil(() -> thumbnail.getDrawable() != null);
            assertNull(thumbnail.getTag());
            Bitmap bitmap = ((BitmapDrawable) thumbnail.getDrawable()).getBitmap();
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        }
        // Exactly one banner goes into the content ad layout.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());
    }

    @Test
    public void aDecodedThumbnailIsCachedAndGoesOnlyToAViewStillWaitingForIt() throws Exception {
        final String name = "Gallery31357/gallery_0/thumb_1.jpg";
        final AdManager cache = AdManager.getInstance(application);
        ImageView reused = new ImageView(application);
        reused.setTag("Gallery31357/gallery_0/thumb_2.jpg");
        // The task is built for thumb_1, but its view waits for thumb_2, as a recycled tile would.
        final ImageLoadTask forReused = new ImageLoadTask(reused, name);
        // The fresh cache misses, so getDrawable returns null and starts the task.
        assertNull(cache.getDrawable(name, forReused));
        // Polls the cache; every further miss starts one more task for the same name until the
        // first decode lands.
        idleUntil(() -> cache.getDrawable(name, forReused) != null);
        // The decoded thumb_1 reached the cache but not the view, whose tag still names thumb_2.
        assertNull(reused.getDrawable());
        assertEquals("Gallery31357/gallery_0/thumb_2.jpg", reused.getTag());

        final ImageView waiting = new ImageView(application);
        waiting.setTag(name);
        // start skips the cache lookup and decodes again. This time the tag matches, so the view
        // gets the image and its tag is cleared.
        new ImageLoadTask(waiting, name).start(cache);
        idleUntil(() -> waiting.getDrawable() != null);
        assertNull(waiting.getTag());
    }

    @Test
    public void tapOpensThePhotoThroughTheInterstitial() throws Exception {
        Gallery31357 activity = open();
        // Child 2 is the third tile, and its position is passed on as index_position.
        tiles(activity).getChildAt(2).performClick();
        // The start is already recorded right after the click, so the interstitial ran the action
        // without waiting for an ad.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Gallery31357_Content.class.getName(), started.getComponent().getClassName());
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    @Test
    public void sharesThePhotoThroughFileAssetProvider() throws Exception {
        Gallery31357 activity = open();
        // Position 1 maps to photo_2.jpg, because asset names count from 1.
        ContextMenuBuilder menu = longPress(activity, 1);
        assertEquals("Photo", menu.getHeaderTitle());
        assertEquals(2, menu.size());
        assertEquals("Set as wallpaper", menu.getItem(0).getTitle());
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));

        // Takes the send intent out of the started activity's intent.
        Intent send = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The URI's path is the asset path, under the provider's authority.
        assertEquals("content://com.mivorio.dev230101.app316687.provider.FileAssetProvider/Gallery31357/gallery_0/photo_2.jpg", uri.toString());

        ContentResolver resolver = application.getContentResolver();
        byte[] asset = read(application.getAssets().open("Gallery31357/gallery_0/photo_2.jpg"));
        assertArrayEquals(asset, read(resolver.openInputStream(uri)));
        // The query row carries the display name, the size and the MIME type, all matching the
        // asset.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_display_name")));
            assertEquals(asset.length, row.getLong(row.getColumnIndex("_size")));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
        }
        // An asset that does not exist surfaces as FileNotFoundException, with a message built
        // from the URI.
        Uri missing = Uri.parse("content://com.mivorio.dev230101.app316687.provider.FileAssetProvider/none.jpg");
        try {
            resolver.openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
    }

    @Test
    public void wallpaperAsksForPermissionAndDoesNothingWhenDenied() throws Exception {
        Gallery31357 activity = open();
        ShadowActivity shadow = shadowOf(activity);
        // Item 0 is Set as wallpaper; without WRITE_EXTERNAL_STORAGE it only requests the
        // permission.
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        assertArrayEquals(new String[]{WRITE}, shadow.getLastRequestedPermission().requestedPermissions);
        // Robolectric also records the permission request as a started activity. This call
        // consumes it, so the later null check sees only new starts.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // Request code 2 is the screen's code for this permission, and a denial starts nothing.
        activity.onRequestPermissionsResult(2, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadow.getNextStartedActivity());

        // Where Android wants a rationale, only the dialog's positive button asks.
        shadowOf(application.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        // Kept so the test can show later that the negative button makes no new request.
        ShadowActivity.PermissionsRequest asked = shadow.getLastRequestedPermission();
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling the main looper lets the dialog's click handling finish before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(asked, shadow.getLastRequestedPermission());
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only the positive button asks again, with the same request code.
        assertNotSame(asked, shadow.getLastRequestedPermission());
        assertEquals(2, shadow.getLastRequestedPermission().requestCode);
    }

    @Test
    public void wallpaperCopiesThePhotoAndOffersItToSetAs() throws Exception {
        // With the permission granted up front, Set as wallpaper goes straight to copying.
        shadowOf(application).grantPermissions(WRITE);
        // The returned list records the file paths inserted into the media store, in order.
        List<String> mediaStore = Screens.useMediaStore();
        Gallery31357 activity = open();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Black Wallpapers");
        // Two runs on the same photo write two files; the second copy takes a new name instead of
        // overwriting the first.
        for (String name : new String[]{"wallpaper.jpg", "wallpaper1.jpg"}) {
            activity.onContextItemSelected(longPress(activity, 3).getItem(0));
            Intent attach = chosen(shadowOf(activity).getNextStartedActivity());
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            File copy = new File(folder, name);
            // Media store ids follow insertion order from 1, so the first copy is id 1 and the
            // second is id 2.
            assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaStore.indexOf(copy.getPath()) + 1), attach.getData());
            // Tile 3 is photo_4.jpg, copied byte for byte.
            assertArrayEquals(read(application.getAssets().open("Gallery31357/gallery_0/photo_4.jpg")), read(new FileInputStream(copy)));
        }
        assertEquals(2, mediaStore.size());
    }

    @Test
    public void wallpaperFallsBackWhenNoAppTakesThePhoto() throws Exception {
        shadowOf(application).grantPermissions(WRITE);
        // checkActivities makes startActivity fail for intents that no activity resolves, so no
        // app takes the photo through Set as.
        shadowOf(application).checkActivities(true);
        Screens.useMediaStore();
        Gallery31357 activity = open();
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        // With no app to take the photo and no picker, the bitmap is set on the system wallpaper
        // directly.
        assertNotNull(shadowOf(WallpaperManager.getInstance(application)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast appears yet, because the success message waits for the wallpaper-changed
        // broadcast.
        assertNull(ShadowToast.getLatestToast());
        application.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());

        // With the system's picker at hand, that is offered instead.
        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new ActivityInfo();
        picker.activityInfo.packageName = "android";
        picker.activityInfo.name = "WallpaperPicker";
        // Once an activity resolves ACTION_SET_WALLPAPER, the same menu item starts it instead of
        // setting the bitmap.
        shadowOf(application.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        activity.onContextItemSelected(longPress(activity, 0).getItem(0));
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
