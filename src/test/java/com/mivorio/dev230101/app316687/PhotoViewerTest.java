/*
 * Robolectric tests of the photo viewer Gallery31357_Content and PhotoViewerFragment. They cover
 * which page opens for an index extra, page order, showing and fading captions, and sharing a
 * copied file through FileProvider. They also cover the long-press and options menus, caption
 * state across recreation, and Up to the grid. Helpers read the current page's views through the
 * activity's pager adapter.
 */
package com.mivorio.dev230101.app316687;

import static com.mivorio.dev230101.app316687.Screens.chosen;
import static com.mivorio.dev230101.app316687.Screens.idleUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.FileProvider;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PhotoViewerTest {
    private final Application application = RuntimeEnvironment.getApplication();

    /**
     * FileProvider keeps the folders of the first app that asked it, and each test has an app of
     * its own.
     */
    @Before
    public void forgetFileProviderFolders() throws Exception {
        // sCache is private and static, so it is read through reflection. Clearing it before each
        // test makes FileProvider read the paths again for the new app.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    /**
     * A negative index leaves the index_position extra out, to test the default page.
     */
    private static ActivityController<Gallery31357_Content> open(int index) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery31357_Content.class);
        if (index >= 0) {
            intent.putExtra("index_position", index);
        }
        return Robolectric.buildActivity(Gallery31357_Content.class, intent).setup();
    }

    /**
     * The page that the pager shows now.
     */
    private static View page(Gallery31357_Content activity) {
        PhotoViewPager pager = (PhotoViewPager) activity.findViewById(R.id.pager);
        // Takes the fragment for the pager's current position from the activity's pagerAdapter.
        Fragment fragment = (Fragment) activity.pagerAdapter.instantiateItem(pager, pager.getCurrentItem());
        return fragment.getView();
    }

    private static String title(Gallery31357_Content activity) {
        return ((TextView) page(activity).findViewById(R.id.photo_title)).getText().toString();
    }

    @Test
    public void showsTheChosenPhotoAndPagesInOrder() throws Exception {
        final Gallery31357_Content activity = open(2).get();
        // Index 2 opens the third photo.
        assertEquals("Blue", title(activity));
        final ImageView photo = (ImageView) page(activity).findViewById(R.id.photo);
        idleUntil(() -> photo.getDrawable() != null);
        assertEquals(640, photo.getDrawable().getIntrinsicWidth());
        assertEquals("A blue photo", ((TextView) page(activity).findViewById(R.id.photo_caption)).getText());
        // Captions start hidden.
        assertEquals(View.GONE, page(activity).findViewById(R.id.caption_area).getVisibility());

        ((PhotoViewPager) activity.findViewById(R.id.pager)).setCurrentItem(3);
        // Moving to item 3 shows the fourth photo.
        assertEquals("Yellow", title(activity));
        // The viewer places one banner.
        assertEquals(1, ((android.view.ViewGroup) activity.findViewById(R.id.contentAdLayout)).getChildCount());

        // Without the extra, the first photo opens. An index past the end lands on the last photo,
        // so 99 ends up on the fourth.
        assertEquals("Red", title(open(-1).get()));
        assertEquals("Yellow", title(open(99).get()));
    }

    @Test
    public void captionVisibilityFollowsSetCaptionVisible() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PhotoViewerFragment fragment = PhotoViewerFragment.newInstance("Gallery31357/gallery_0/photo_1.jpg",
                "Red", "A red photo", false, AdManager.getInstance(host));
        // The fragment is built with captions hidden and then set visible before it has a view.
        // The call only updates the arguments, which onCreateView then reads.
        fragment.setCaptionVisible(true, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        View captions = fragment.getView().findViewById(R.id.caption_area);
        assertEquals(View.VISIBLE, captions.getVisibility());
        // Without animate, no animation is attached.
        assertNull(captions.getAnimation());

        // Hiding with animate changes the visibility at once and attaches the fade.
        fragment.setCaptionVisible(false, true);
        assertEquals(View.GONE, captions.getVisibility());
        assertNotNull(captions.getAnimation());
    }

    @Test
    public void menuSharesACopyOfTheCurrentPhoto() throws Exception {
        Gallery31357_Content activity = open(1).get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        // Share shows an icon. Captions is not in this menu, though the activity still handles its
        // item id, as captionStateSurvivesRecreation shows.
        assertNotNull(menu.findItem(R.id.share).getIcon());
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNull(menu.findItem(R.id.captions));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.share));
        Intent send = chosen(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The authority is the app's FileProvider, and the URI's last segment names the copy in
        // the files folder.
        assertEquals("com.mivorio.dev230101.app316687.provider", uri.getAuthority());
        File copy = new File(activity.getFilesDir(), uri.getLastPathSegment());
        // Index 1 is photo_2.jpg, served unchanged through the provider.
        assertArrayEquals(application.getAssets().open("Gallery31357/gallery_0/photo_2.jpg").readAllBytes(),
                application.getContentResolver().openInputStream(uri).readAllBytes());
        assertTrue(copy.exists());
    }

    @Test
    public void longPressOnThePhotoOffersWallpaperAndShare() {
        Gallery31357_Content activity = open(0).get();
        // The page's photo view is registered for the activity's context menu, which offers the
        // same two items as the grid.
        Menu menu = Screens.longPress(activity, page(activity).findViewById(R.id.photo));
        assertEquals(2, menu.size());
        assertTrue(activity.onContextItemSelected(menu.getItem(1)));
        assertEquals(Intent.ACTION_SEND, chosen(shadowOf(activity).getNextStartedActivity()).getAction());

        // Without the permission, Set as wallpaper asks for it; once granted, the page's photo is
        // offered to "Set as".
        activity.onContextItemSelected(menu.getItem(0));
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops the recorded start of the permission request, so the next check sees only what the
        // denial starts.
        shadowOf(activity).getNextStartedActivity();
        // A denial with request code 2 starts nothing.
        activity.onRequestPermissionsResult(2, new String[0], new int[]{-1});
        assertNull(shadowOf(activity).getNextStartedActivity());

        shadowOf(application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Screens.useMediaStore();
        // With the permission granted, the options menu item takes the same path as the context
        // menu and offers the copy to Set as.
        assertTrue(shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper));
        assertEquals(Intent.ACTION_ATTACH_DATA, chosen(shadowOf(activity).getNextStartedActivity()).getAction());
    }

    @Test
    public void captionStateSurvivesRecreation() {
        ActivityController<Gallery31357_Content> controller = open(0);
        // The captions item goes straight to onOptionsItemSelected, because the menu does not show
        // it.
        controller.get().onOptionsItemSelected(new RoboMenuItem(R.id.captions));
        assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.caption_area).getVisibility());
        // recreate rebuilds the activity from saved state, and captions must stay visible on the
        // new page.
        controller.recreate();
        assertEquals(View.VISIBLE, page(controller.get()).findViewById(R.id.caption_area).getVisibility());
    }

    @Test
    public void upReturnsToTheGrid() {
        Gallery31357_Content activity = open(0).get();
        // Home leads through ParentChecker to Gallery31357, and this screen finishes.
        assertTrue(shadowOf(activity).clickMenuItem(android.R.id.home));
        assertEquals(Gallery31357.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
