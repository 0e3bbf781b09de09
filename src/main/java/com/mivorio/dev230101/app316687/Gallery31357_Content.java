/*
 * Shows the gallery's bundled photos in a swipeable pager, where the user can toggle captions,
 * share the current photo or set it as the wallpaper. The photo list comes from a string-array
 * resource: PhotoPagerAdapter builds one PhotoViewerFragment per entry and keeps weak references
 * to the fragments it hands out, so a caption change can reach the pages that exist. Sharing
 * copies the asset into app-private storage and sends a content URI through a chooser. Setting a
 * wallpaper checks the storage-write permission first, then either saves a public copy and offers
 * its media URI to an attach-data chooser, or streams the asset to WallpaperManager. A receiver,
 * registered in onCreate and unregistered in onDestroy, reports a finished direct wallpaper
 * change.
 */
package com.mivorio.dev230101.app316687;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.mivorio.dev230101.app316687.ads.AdPosition;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery31357_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    /**
     * Shared by every instance of this activity; isParentReachable asks it about the "material"
     * parent.
     */
    private static MivorioActivity.ParentChecker parentChecker = new MivorioActivity.ParentChecker();
    /**
     * Besides giving the starting caption state, this flag decides whether onCreateOptionsMenu
     * keeps the captions item; while it is false that item is removed.
     */
    private boolean captionsDefault = false;
    private boolean captionsVisible = this.captionsDefault;
    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int selectedIndex = -1;
    /**
     * When true, onCreate opens the pager at the page given by the launching intent.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once per instance when it is constructed; it gates the wallpaper menu items and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !MarketIntentHelper.isWallpaperBlocked();
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or by the receiver,
     * so only a change made by this activity is announced.
     */
    private boolean wallpaperPending = false;
    private boolean shareEnabled = true;
    /**
     * Obtained in onCreate and handed to every fragment that getItem creates, so it must be set
     * before the pager asks for pages.
     */
    private AdManager imageCache = null;
    /**
     * Reassigned to 2 on every wallpaper attempt; the rationale dialog's click handler reads it
     * later when it asks for the permission.
     */
    private int permissionRequestCode;

    /**
     * The chooser path never sets wallpaperPending, so a wallpaper set through another app
     * produces no toast here.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery31357_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that a later change from elsewhere is not reported as this activity's
                // success.
                Gallery31357_Content.this.wallpaperPending = false;
            }
        }
    }

    private Uri saveWallpaperFile(int contentId, boolean saveAsWallpaper) {
        String assetPath = getAssetPath(contentId);
        File destFile = null;
        if (assetPath != "") {
            Uri assetUri = Uri.parse(assetPath);
            if (assetUri != null) {
                String baseName = assetUri.getLastPathSegment();
                // The extension keeps its dot, e.g. "sunset.png" gives ".png".
                String extension = baseName.substring(baseName.lastIndexOf("."));
                if (saveAsWallpaper) {
                    if (baseName != null && !"".equals(baseName)) {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    } else {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                } else if (baseName == null || "".equals(baseName)) {
                    baseName = "image";
                    extension = ".jpg";
                }
                // Froyo and later use the public Pictures directory; older builds assemble the
                // same Pictures path from the storage root. Both use the same subfolder.
                File dir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO ? new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers") : new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers");
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                String absolutePath = dir.getAbsolutePath();
                if (absolutePath != null) {
                    absolutePath = uniqueFileUrl(absolutePath, baseName, extension);
                }
                Uri fileUri;
                if (absolutePath != null) {
                    fileUri = Uri.parse(absolutePath);
                    if (fileUri != null) {
                        destFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }
                if (destFile != null) {
                    try {
                        copyAsset(getResources().getAssets().openFd(assetPath), destFile);
                        // Asks the media scanner to index the new file, which lets the copy appear
                        // among the device's images.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose _data column equals the file's absolute path and
     * returns a content URI ending in that row's _ID. If there is no row and the file exists, it
     * inserts a row holding only that path and returns the inserted URI. If there is no row and no
     * file, it returns null. The finally block closes the cursor on every return.
     */
    private static Uri findMediaUri(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, "_data=? ", new String[]{absolutePath}, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID))));
            } else if (!file.exists()) {
                return null;
            } else {
                ContentValues contentValues = new ContentValues();
                contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private static String uniqueFileUrl(String parent, String baseName, String extension) {
        int i = 0;
        String fileName = baseName + extension;
        File file = new File(parent, fileName);
        // Tries the bare name first, then appends 1, 2 and so on: with wallpaper.jpg and
        // wallpaper1.jpg present, the loop settles on wallpaper2.jpg.
        while (file.exists()) {
            i++;
            fileName = baseName + i + extension;
            file = new File(parent, fileName);
        }
        return "file://" + parent + File.separator + fileName;
    }

    /**
     * When the permission is missing, the wallpaper is only set later, from
     * onRequestPermissionsResult, for whichever page is current when the grant arrives.
     */
    private void checkPermissionAndSetWallpaper() {
        this.permissionRequestCode = 2;
        // With the grant already in place the wallpaper is set right away.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showPermissionRationale(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Only the positive button asks for the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery31357_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery31357_Content.this.permissionRequestCode);
                        }
                    }
                });
            } else {
                // The literal 2 matches the code that onRequestPermissionsResult checks.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            }
        } else {
            setWallpaperFromAsset(this.pager.getCurrentItem());
        }
    }

    /**
     * Ignores indices outside the adapter's range, which covers position + 1 on the last page.
     * Going through the adapter's instantiateItem also refreshes that page's entry in
     * fragmentRefs.
     */
    private void updateFragment(int index, boolean showCaption, boolean animate) {
        if (index >= 0 && index < this.pagerAdapter.getCount()) {
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, index);
            if (photoViewerFragment != null) {
                photoViewerFragment.setCaptionVisible(showCaption, animate);
            }
        }
    }

    // Copies the asset into destFile; streams are closed and any failure is rethrown.
    private static void copyAsset(AssetFileDescriptor asf, File destFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The data moves in 8 KB chunks until read() returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(asf.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destFile));
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (th instanceof IOException) {
                th.printStackTrace();
            }
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
            throw th;
        }
        // On the success path the streams are closed here. Closing the buffered output stream
        // writes its last partial buffer, so the file is incomplete until this runs.
        try {
            inputStream.close();
            outputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery31357_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Swaps the two unpinned detail styles for their pinned counterparts, e.g.
     * DetailOverrides_UnpinnedNoImage becomes DetailOverrides_PinnedNoImage; any other style
     * passes through unchanged.
     */
    @Override
    protected int getDetailOverridesResId() {
        int resId = super.getDetailOverridesResId();
        return resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage ? R.style.DetailOverrides_PinnedWithBackgroundImage : resId == R.style.DetailOverrides_UnpinnedNoImage ? R.style.DetailOverrides_PinnedNoImage : resId;
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Caption state is read before super restores the view hierarchy; a missing key means captions
     * are shown.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * The saved caption state wins over captionsDefault. The adapter and page listener are
     * attached before the start page is chosen from the intent, and the wallpaper receiver
     * registered here stays registered until onDestroy.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Gallery31357_activity_title);
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        } else {
            this.captionsVisible = this.captionsDefault;
        }
        this.imageCache = AdManager.getInstance(this);
        registerReceiver(this.wallpaperReceiver, new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED));
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = (PhotoViewPager) findViewById(R.id.pager);
        // A 16dp gap between pages, e.g. 32px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        if (this.useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            // A missing extra or -1 leaves the pager on its first page; passing false jumps there
            // without a scroll animation.
            if (index != -1) {
                this.pager.setCurrentItem(index, false);
            }
        }
        // The same banner is loaded again in onDelayedAdLoad.
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    /**
     * All items share item id 0 and differ only in group id: 1 is the wallpaper item and 3 is
     * share. onContextItemSelected dispatches on the group id.
     */
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        Intent intent;
        int currentItem = this.pager.getCurrentItem();
        // With no current page, the selection falls through to super unhandled.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        switch (item.getGroupId()) {
            case 1:
                if (!this.wallpaperEnabled) {
                    return true;
                }
                checkPermissionAndSetWallpaper();
                return true;
            // Group 2 is consumed without doing anything.
            case 2:
                return true;
            case 3:
                // A null chooser, when the copy failed, still counts as handled.
                if (this.shareEnabled && (intent = createShareChooser(currentItem)) != null) {
                    startActivity(intent);
                    return true;
                }
                return true;
            default:
                return super.onContextItemSelected(item);
        }
    }

    /**
     * Both buttons share one listener, which looks at the button argument to tell them apart.
     */
    private void showPermissionRationale(String rationale, DialogInterface.OnClickListener onClickListener) {
        new android.support.v7.app.AlertDialog.Builder(this).setMessage(rationale).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create().show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    /**
     * Copies the asset into app-private storage and returns an ACTION_SEND intent whose stream is
     * a content URI for that copy, from the authority package name + ".provider". The copy is
     * named by the current millisecond count plus the asset's extension, so a ".png" asset becomes
     * "<millis>.png". It returns null when sharing is off, when the index has no asset, or on any
     * exception while copying.
     */
    private Intent createShareIntent(int index) {
        if (this.shareEnabled) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            String assetPath = getAssetPath(index);
            if (assetPath != "") {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                File file = new File(getFilesDir(), System.currentTimeMillis() + extension);
                try {
                    InputStream inputStream = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    while (true) {
                        int read = inputStream.read(buffer, 0, 1024);
                        // The copy ends once read returns zero or -1.
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    inputStream.close();
                    Uri contentUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);
                    // The receiving app may read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    return intent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps createShareIntent in a chooser titled with share_using; it returns null whenever that
     * intent is null.
     */
    private Intent createShareChooser(int index) {
        if (this.shareEnabled) {
            Intent shareIntent = createShareIntent(index);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, getString(R.string.share_using));
            }
            return null;
        }
        return null;
    }

    /**
     * The captions item flips captionsVisible. The current page animates the change; every other
     * page that still exists updates without animation. Pages with no entry in fragmentRefs, or
     * whose fragment has been collected, pick up the new state when getItem creates them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != R.id.captions) {
            if (itemId != R.id.set_as_wallpaper) {
                if (itemId != R.id.share) {
                    return super.onOptionsItemSelected(item);
                }
                Intent chooser = createShareChooser(this.pager.getCurrentItem());
                if (chooser != null) {
                    startActivity(chooser);
                }
                return true;
            } else {
                checkPermissionAndSetWallpaper();
                return true;
            }
        } else {
            this.captionsVisible = !this.captionsVisible;
            int currentItem = this.pager.getCurrentItem();
            updateFragment(currentItem, this.captionsVisible, true);
            for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                Fragment fragment = null;
                WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                if (reference != null) {
                    fragment = reference.get();
                }
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) fragment;
                // The current page is skipped because updateFragment above has already handled it.
                if (i != currentItem && photoViewerFragment != null) {
                    photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                }
            }
            return true;
        }
    }

    /**
     * Inflates the menu resource, then removes the captions item when captionsDefault is false and
     * the wallpaper item when wallpapers are disabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if (menu != null) {
            if (!this.captionsDefault) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than from the menu resource, and always
            // shows as an action.
            MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdBanner.loadBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdPosition.CONTENT);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final void onPageScrollStateChanged(int scrollState) {
    }

    /**
     * During a swipe both the page at position and the one after it can be on screen, so both get
     * the current caption state.
     */
    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        updateFragment(position, this.captionsVisible, false);
        updateFragment(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.d = null;
        updateFragment(position, this.captionsVisible, false);
    }

    /**
     * Serves one page per entry of the photo_files array. fragmentRefs maps a position to a weak
     * reference to the fragment last instantiated there, so the activity can reach live pages
     * without keeping them from being collected.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            // The resource array is read again on each call, so the count always matches the
            // array.
            return Gallery31357_Content.this.getResources().getStringArray(R.array.Gallery31357_photo_files).length;
        }

        /**
         * Builds the page from the file, title and caption at the same index of three parallel
         * arrays. Titles and captions must therefore be at least as long as files. The fragment is
         * created with the caption state current at that moment.
         */
        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery31357_Content.this.getResources();
            if (resources != null) {
                String[] files = resources.getStringArray(R.array.Gallery31357_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery31357_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery31357_photo_captions);
                if (!(files == null || titles == null || captions == null)) {
                    return PhotoViewerFragment.newInstance("Gallery31357/gallery_0/" + files[position], titles[position], captions[position], Gallery31357_Content.this.captionsVisible, Gallery31357_Content.this.imageCache);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            Object item = super.instantiateItem(container, position);
            if (item != null) {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment) item;
                // The earlier reference for this position is cleared before it is replaced, so the
                // map only ever points at the newest fragment.
                WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }

        /**
         * The map key stays after this call; later lookups get a cleared reference, and get() on
         * it returns null.
         */
        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            WeakReference<Fragment> weakReference = this.fragmentRefs.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }
    }

    /**
     * Returns "" when the index is out of range or its entry is empty; otherwise it returns the
     * asset path, e.g. entry "x.jpg" gives "Gallery31357/gallery_0/x.jpg". Callers treat "" as no
     * asset.
     */
    private String getAssetPath(int contentId) {
        String[] files = getResources().getStringArray(R.array.Gallery31357_photo_files);
        if (contentId < 0 || contentId >= files.length || files[contentId] == "") {
            return "";
        }
        return "Gallery31357/gallery_0/" + files[contentId];
    }

    /**
     * On Gingerbread and later, or when WallpaperHelper prefers a chooser, the work goes to
     * setWallpaperViaIntent. Otherwise the asset is streamed straight into WallpaperManager, and
     * the receiver confirms success with a toast.
     */
    private void setWallpaperFromAsset(int contentId) {
        if (this.wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.prefersChooser()) {
                setWallpaperViaIntent(contentId);
                return;
            }
            String assetPath = getAssetPath(contentId);
            if (assetPath != "") {
                try {
                    // Raised before the write so the change broadcast that follows the write is
                    // recognised as this activity's.
                    this.wallpaperPending = true;
                    WallpaperManager.getInstance(this).setStream(getResources().getAssets().open(assetPath));
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Saves a public copy, resolves its media-store URI and offers it to an ACTION_ATTACH_DATA
     * chooser with read and write grants. When no activity can handle the chooser, it shows the
     * WallpaperHelper fallback if one is available; otherwise it streams the asset directly, as
     * setWallpaperFromAsset does. A null media URI ends the attempt silently.
     */
    private void setWallpaperViaIntent(int contentId) {
        if (this.wallpaperEnabled) {
            String assetPath = getAssetPath(contentId);
            if (assetPath != "") {
                // wallpaperEnabled is true inside this branch, so the copy is always saved under
                // the "wallpaper" base name.
                Uri uri = saveWallpaperFile(contentId, this.wallpaperEnabled);
                Uri mediaUri = findMediaUri(this, new File(uri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The receiving app may read and write the media URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                        return;
                    } catch (ActivityNotFoundException e) {
                        if (WallpaperHelper.isFallbackAvailable()) {
                            WallpaperHelper.showFallback(this);
                            return;
                        }
                        try {
                            if (assetPath != "") {
                                try {
                                    this.wallpaperPending = true;
                                    WallpaperManager.getInstance(this).setStream(getResources().getAssets().open(assetPath));
                                    getActivityTitleForAnalytics();
                                } catch (IOException e2) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    /**
     * Only request code 2 is handled here. A denial, or an empty result from a cancelled request,
     * does nothing, and any other code goes to super.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permission, int[] grantResults) {
        if (requestCode == 2) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaperFromAsset(this.pager.getCurrentItem());
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permission, grantResults);
        }
    }
}
