/*
 * Shows the bundled photo assets as a grid of square thumbnails; tapping one opens a content
 * activity at that index, and long-pressing offers "set as wallpaper" and "share" through a
 * context menu. Context menu items carry the adapter position as their item id, which
 * onContextItemSelected turns into an asset path via getAssetPath. Setting a wallpaper first
 * checks the external storage write permission, keeping the row in pendingPosition until
 * onRequestPermissionsResult resumes it. setWallpaper then either streams the asset straight to
 * WallpaperManager or copies it into the public Pictures folder, registers it with MediaStore and
 * offers a "set as" chooser. The wallpaperPending flag is shared with a broadcast receiver
 * registered in onCreate and unregistered in onDestroy, so a success toast appears only for
 * changes this activity started.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Photo index Grid
 *
 */

public class Gallery31357 extends MivorioActivity implements PhotoClickListener {
	static {
        // The field declarations below carry no initializers, so these values set in the static
        // block are not overwritten even though the block comes first; the static nested holder
        // reads them too.
        wallpaperSupported = !MarketIntentHelper.isWallpaperBlocked();
		shareSupported = true;
	}
    private static boolean wallpaperSupported;
    private static boolean shareSupported;
    /**
     * One checker is shared by all instances and queried by isParentReachable with the key
     * "material".
     */
    private static ParentChecker featureChecker = new ParentChecker();
    PhotoAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Set to 2 before each permission request; onRequestPermissionsResult compares against the
     * literal 2.
     */
    int permissionRequestCode;
    /**
     * Row waiting for the storage permission, consumed by onRequestPermissionsResult once the
     * grant arrives.
     */
    private int pendingPosition;
    
    /**
     * -1 means not loaded yet; onCreate fills it from ConfigHelper only in that case.
     */
    int configId = -1;

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

	@Override
	protected boolean isDetailActivity() {
		return false;
	}
    
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
    
	@Override
	protected boolean isParentReachable() {
		return featureChecker.isReachable(this, "material");
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery31357_activity_title);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}

	/**
	 * Inner, not static, so it can read and clear the activity's wallpaperPending flag; wallpaper
	 * changes this activity did not start show no toast.
	 */
	final class WallpaperReceiver extends BroadcastReceiver
    {
    	@Override
    	public final void onReceive (Context context, Intent intent)
    	{
    		if (wallpaperPending)
    		{
        		Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
    			wallpaperPending = false;
    		}
    	}
    }

    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();
    private boolean wallpaperPending = false;

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		// Register BroadcastReceiver to be informed when a wallpaper update has been completed
		IntentFilter filt = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Must stay paired with the unregisterReceiver call in onDestroy, or the activity leaks
		// the receiver.
		registerReceiver(wallpaperReceiver, filt);

		if (configId == -1) {
			configId = ConfigHelper.getConfigId(this);
		}

		setToolbarTitle(R.string.Gallery31357_activity_title);

		recyclerView = (RecyclerView) findViewById(R.id.recycler);

		if (recyclerView != null) {
			WindowManager w = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
			Display d = w.getDefaultDisplay();
			// Columns are rounded up and the width is then shrunk to fit, e.g. a 1920x1080 display
			// gives min(640,360)=360, 1920/360=5, 5 < 5.33 so 6 columns, and itemWidth becomes
			// 1920/6=320.
			itemWidth = Math.min(d.getWidth() / 3, d.getHeight() / 3);
			spanCount = d.getWidth() / itemWidth;
			if (spanCount < d.getWidth() / ((double) itemWidth)) {
				spanCount++;
			}
			itemWidth = d.getWidth() / spanCount;
			
			recyclerView.setHasFixedSize(true);
			// layoutType starts as LAYOUT_TYPE_GRID, so this normally builds a GridLayoutManager
			// with spanCount columns.
			recyclerView.setLayoutManager(layoutManager = getLayoutManager(layoutType, recyclerView, this, spanCount));
			adapter = new PhotoAdapter(this, itemWidth, this);

			if (layoutType == LAYOUT_TYPE_GRID) {
				// Spacing is added only for the grid; a linear list gets none.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(adapter);
		}

		AdBanner.setUpBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    private int itemWidth = 0;
    private int spanCount = 0;
    private int layoutType = 1;

	private static final int LAYOUT_TYPE_LINEAR = 0;
	private static final int LAYOUT_TYPE_GRID = 1;

	/**
	 * Any layout type other than the two constants falls back to a vertical linear list.
	 */
	private static RecyclerView.LayoutManager getLayoutManager(int layoutType, RecyclerView recyclerView,
															   Context context, int spanCount) {
		switch (layoutType) {
			case LAYOUT_TYPE_LINEAR: {
				return new LinearLayoutManager(context);
			}
			case LAYOUT_TYPE_GRID: {
				return new GridLayoutManager(context, spanCount);
			}
			default: {
				return new LinearLayoutManager(context);
			}
		}
	}

	/**
	 * Static, so it gets its context and click listener through the constructor; the item count is
	 * the length of the photo_index_files array, and its positions are the indexes later passed to
	 * getAssetPath, which reads a different array.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {

        private AdManager imageCache = null;
        int photoFilesArrayId = R.array.Gallery31357_photo_index_files;
		String [] photoFiles;
		private final LayoutInflater inflater;
		Resources resources;
		private PhotoClickListener clickListener;

	    public PhotoAdapter(Context context, int imageWidth, PhotoClickListener clickListener) {
	        inflater = LayoutInflater.from(context);
            imageCache = AdManager.getInstance(context);
	        resources = context.getResources();
	        photoFiles = resources.getStringArray(photoFilesArrayId);
	        // Thumbnails are square, with both sides set to the column width computed in onCreate.
	        thumbnailSize = imageWidth;
            this.clickListener = clickListener;
	    }

		private int thumbnailSize;

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder
				implements View.OnClickListener, View.OnCreateContextMenuListener {
			ImageView thumbnail = null;
			private PhotoClickListener clickListener;

			/**
			 * The context menu listener is attached only when at least one of wallpaper or share
			 * is enabled, so long-press does nothing when neither is.
			 */
			public ThumbnailHolder(View itemView, int imageWidth, PhotoClickListener clickListener) {
				super(itemView);

				this.clickListener = clickListener;

				itemView.setOnClickListener(this);

				if (wallpaperSupported || shareSupported) {
					itemView.setOnCreateContextMenuListener(this);
				}

				thumbnail = (ImageView) itemView.findViewById (R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(imageWidth, imageWidth));
			}

			@Override
			public final void onClick(final View view) {
                if (clickListener != null) {
                    // getAdapterPosition can return RecyclerView.NO_POSITION (-1) if the item has
                    // left the adapter; the value is passed through unchanged.
                    final int position = getAdapterPosition();
                    clickListener.openContentActivity(position);
                }
			}

			@Override
			public final void onCreateContextMenu(final ContextMenu menu, final View v, final ContextMenu.ContextMenuInfo menuInfo) {
				final int position = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (wallpaperSupported) {
					// Group id 1 means wallpaper and 3 means share; the item id is the adapter
					// position, which onContextItemSelected uses to pick the photo.
					menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}
				if (shareSupported) {
					menu.add(3, position, 0, R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		@Override
		public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
			// The adapter only ever creates ThumbnailHolder instances, which makes the cast hold.
			final ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
			if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
				// Uses the same folder prefix as getAssetPath.
				final String fileName = "Gallery31357/gallery_0/" + photoFiles[position];

				// Use the cached thumbnail if there is one, otherwise the task loads it
				final ImageLoadTask task = new ImageLoadTask(thumbnailHolder.thumbnail, fileName);
				// The tag names the file this view is waiting for; when a cached drawable is
				// applied at once the tag is cleared, so the view no longer marks a pending load.
				thumbnailHolder.thumbnail.setTag(fileName);

				BitmapDrawable drawable = imageCache.getDrawable(fileName, task);
				if (drawable != null) {
					thumbnailHolder.thumbnail.setImageDrawable(drawable);
					thumbnailHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int viewType) {
			final View itemView = LayoutInflater.from(viewGroup.getContext())
					.inflate(R.layout.index_grid_entry, viewGroup, false);
			// Inflates a fresh grid entry sized to the thumbnail width computed by the activity.
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}
	}

    @Override
    public boolean onContextItemSelected(MenuItem myItem) 
    {
	    // The item id holds the adapter position; -1 (no position) is left to the superclass.
	    int rowPosition = myItem.getItemId();
	    if (rowPosition == -1) {
	    	return super.onContextItemSelected(myItem);
	    }

	    switch (myItem.getGroupId())
	    {
	    	// Group 2 is consumed without action and reported as handled.
	    	case 2:
	    		break;
	    		
			case 1:
				// Wallpaper
		    	if (!wallpaperSupported)
		    		break;

				// Request code and row are stored first because the permission result arrives
				// later and carries only the code.
				permissionRequestCode = 2;
				pendingPosition = rowPosition;
				if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
					// When a rationale is due, the request is made only if the user presses OK;
					// Cancel leaves the wallpaper unset.
					if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
						String message = getString(R.string.file_save_permission_request);
						DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								if (which == DialogInterface.BUTTON_POSITIVE) {
									ActivityCompat.requestPermissions(Gallery31357.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
								}
							}
						};
						android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this)
								.setMessage(message)
								.setPositiveButton(android.R.string.ok, listener)
								.setNegativeButton(android.R.string.cancel, listener);
						builder.create().show();
					} else {
						ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
					}
				} else {
					// Permission already granted, so the wallpaper is set right away.
					setWallpaper(rowPosition);
				}
	    		break;
				
    		case 3:
    			// Share
	    		if (!shareSupported)
		    		break;

    			Intent sendIntent = null;
		    	if (shareSupported)
	    		{
	    			sendIntent = new Intent(Intent.ACTION_SEND);
	    			sendIntent.setType("image/jpeg");
	    			
	    			String fileName = getAssetPath(rowPosition);
	    			// An empty asset path leaves sendIntent null, so nothing is started.
	    			if (fileName != "")
	    			{
	    				sendIntent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse("content://com.mivorio.dev230101.app316687.provider.FileAssetProvider/"+fileName));
	    		    	sendIntent = Intent.createChooser(sendIntent, getString(R.string.share_using));
	    			}
	    			else
	    				sendIntent = null;
		    	}
				if (sendIntent != null)
				{
					startActivity(sendIntent);
				}	    		
    			break;

			default:
				// Groups this activity did not add go to the superclass.
				return super.onContextItemSelected(myItem);
    	}
	
	    return true;
	}

	@Override
	public final void openContentActivity(final int position) {
		try {
			// The content activity is looked up by name at run time; if the class is missing the
			// tap silently does nothing.
			Class<?> contentClass = Class.forName("com.mivorio.dev230101.app316687.Gallery31357_Content");
			Intent contentIntent = new Intent (this, contentClass);
			contentIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			// The tapped position travels as "index_position"; CLEAR_TOP reuses an existing
			// instance above this activity in the task.
			contentIntent.putExtra("index_position", position);
			IntentLauncher.startActivity(this, contentIntent);
		}
		catch (ClassNotFoundException e)
		{
		}
	}
    
    private void setWallpaper(int rowPosition)
    {
		if (!wallpaperSupported)
    		return;
    	
    	// Direct streaming is used only before Gingerbread when no chooser is preferred; every
    	// other case goes through the "set as" chooser.
    	if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.prefersChooser())
    	{
	    	String fileName = getAssetPath(rowPosition);
	    	if (fileName != "")
	    	{
	    		InputStream stream;
	    		try {
	    			// Raised before setStream so the following ACTION_WALLPAPER_CHANGED broadcast
	    			// is recognized; an IOException lowers it again and shows a failure toast.
	    			wallpaperPending = true;

	    			stream = getResources().getAssets().open(fileName);
	    			WallpaperManager manager = WallpaperManager.getInstance(this);
	    			manager.setStream(stream);
	    			stream.close();

			    	getActivityTitleForAnalytics();
				}
	    		catch (IOException e) {
		    		wallpaperPending = false;
	    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
	    	}
    	}
    	else {
			openWallpaperChooser(rowPosition);
    	}
    }
    
	private void openWallpaperChooser (int rowPosition)
	{
    	if (!wallpaperSupported)
    		return;
    	
    	String fileName = getAssetPath(rowPosition);
    	if (fileName != "")
    	{
    		// The asset is copied to a real file and registered with MediaStore because
    		// ACTION_ATTACH_DATA needs a content URI that other apps can read.
    		Uri localFile = copyAssetToPictures(rowPosition, wallpaperSupported);
			Uri uri = insertImageIntoMediaStore(this, new File(localFile.getPath()));
	    	if (uri != null)
	    	{
		    	Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
		    	intent.setDataAndType(uri, "image/*");
		    	intent.putExtra("mimeType", "image/*");
		    	// Read and write grants let the receiving app open the MediaStore entry; NEW_TASK
		    	// below starts the chooser in its own task.
		    	intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

		    	Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
		    	chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		    	getActivityTitleForAnalytics();

		    	try {
		    		startActivity(chooserIntent);
		    	} catch (ActivityNotFoundException e) {
		    		// With no app to handle the chooser, a helper fallback is used if available,
		    		// otherwise the asset is streamed directly to WallpaperManager as in
		    		// setWallpaper.
		    		if (WallpaperHelper.isFallbackAvailable())
					{
		    			WallpaperHelper.showFallback(this);
					}
					else
		    		{
		    			try {
		    				if (fileName != "")
		    				{
				    			InputStream stream;
				    			try {
					    			wallpaperPending = true;

				    				stream = getResources().getAssets().open(fileName);
					    			WallpaperManager manager = WallpaperManager.getInstance(this);
					    			manager.setStream(stream);
					    			stream.close();

					    	    	getActivityTitleForAnalytics();

			    				} catch (IOException e1) {
					    			wallpaperPending = false;
					    			Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
			    				}
		    				}
		    			} catch (NullPointerException e2) {
		    			}
		    		}
		    	}
	    	}
    	}
	}
	
	/**
	 * Builds a destination in Pictures/Black Wallpapers and copies the asset there; for wallpapers
	 * the name becomes "wallpaper" plus the original extension, e.g. ".../gallery_0/sunset.jpg"
	 * gives wallpaper.jpg, or wallpaper1.jpg if that exists.
	 */
	private Uri copyAssetToPictures(int rowPosition, boolean isWallpaper) {
		final String fileName = getAssetPath(rowPosition);
		Uri sourceUri = null;
		File destFile = null ;
		String fullPath = "";
		String dir;
		Uri destFileUri = null;
		String fileBaseName = "";
		String extension = "";

		if (fileName != "")
			sourceUri = Uri.parse(fileName);

		if (sourceUri != null)
		{
			String lastPart = sourceUri.getLastPathSegment();
			extension = lastPart.substring(lastPart.lastIndexOf("."));
			fileBaseName = lastPart;
			if (isWallpaper)
			{
				if (lastPart == null || "".equals(lastPart))
				{
					extension = ".jpg";
					fileBaseName = "wallpaper";
				}
				else
				{
					fileBaseName = "wallpaper";
					extension = lastPart.substring(lastPart.lastIndexOf("."));
				}
			}
			else if (lastPart == null || "".equals(lastPart))
			{
				extension = ".jpg";
				fileBaseName = "image";
			}
			// Froyo and later use the public Pictures directory; older builds assemble the same
			// path from the storage root. Either way the subfolder is created when absent.
			if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
				File file = new File(Environment.getExternalStoragePublicDirectory(
						Environment.DIRECTORY_PICTURES), File.separator + "Black Wallpapers"
	                );
				dir = file.getAbsolutePath();

				if (!file.exists())
				{
					file.mkdirs();
				}
			} else {
				dir = Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Black Wallpapers";

				File file = new File(dir);

				if (!file.exists())
				{
					file.mkdirs();
				}
			}

			if (dir != null)
			{
				fullPath = uniqueFileUri(dir, fileBaseName, extension);
			}

			if (fullPath != null) {
				destFileUri = Uri.parse(fullPath);
				if (destFileUri != null)
					destFile = new File(destFileUri.getPath());
			}

			if (destFile != null) {
				try {
					// After a successful copy, a media scanner broadcast asks the system to index
					// the new file; a failed copy is only logged, and the URI is still returned.
					copyAssetToFile(getResources().getAssets().openFd(fileName), destFile);
					final Intent imageScanIntent
							= new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
					sendBroadcast(imageScanIntent);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return destFileUri;
	}

	/**
	 * Looks up the file's MediaStore row by its DATA path and builds EXTERNAL_CONTENT_URI/<id>
	 * from it; if there is no row but the file exists, a row holding only the path is inserted.
	 * Returns null when neither applies.
	 */
	private static Uri insertImageIntoMediaStore(Context context, File imageFile) {
		Uri imageContentUri = null;
		final String filePath = imageFile.getAbsolutePath();
        final Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            imageContentUri = Uri.withAppendedPath(baseUri, "" + id);
        } else if (imageFile.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, filePath);
			imageContentUri = context.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
	    }
		if (cursor != null)
			cursor.close();

		return imageContentUri;
	}

	private static String uniqueFileUri (String dir, String fileBaseName, String fileExt)
	{
		int i = 0;
		String fileName = fileBaseName+fileExt;
		File fileObj = new File(dir, fileName);
		while (fileObj.exists())
		{	// If we get here then dir+fileName already exists
			// try dir+fileBaseName+i+fileExt
			i++;
			fileName = fileBaseName+String.valueOf(i)+fileExt;
			fileObj = new File(dir, fileName);
		}
		
		return "file://"+ dir + File.separator + fileName;
	}
	
	/**
	 * Copies in 8 KB chunks through buffered streams; the finally block closes both streams even
	 * after a failure, and errors are logged and rethrown to the caller.
	 */
	private static void copyAssetToFile (AssetFileDescriptor source, File dest)
	throws IOException
	{
		OutputStream destOutputStream = null;
		InputStream sourceEntry = null;
		try {
          int nRead;
          byte[] data = new byte[8192];
          sourceEntry = new BufferedInputStream(source.createInputStream());
          destOutputStream = new BufferedOutputStream(new FileOutputStream(dest));
          while ((nRead = sourceEntry.read(data)) != -1) {
            destOutputStream.write(data, 0, nRead);
          }
		  sourceEntry.close();
		  destOutputStream.close();
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
         try {
           if (sourceEntry != null) {
             sourceEntry.close();
           }
           if (destOutputStream != null) {
             destOutputStream.close();
           }
         }
         catch (IOException e) {
           e.printStackTrace();
           throw e;
         }
		}
	}

	/**
	 * Prefixes the entry of photo_files at the given index with the gallery folder; an index
	 * outside the array throws ArrayIndexOutOfBoundsException.
	 */
	private String getAssetPath(int index) {
		String fileName = "";
		String [] assetFiles;
		assetFiles = getResources().getStringArray(R.array.Gallery31357_photo_files);

		if (assetFiles[index] != "") {
			fileName = "Gallery31357/gallery_0/"+assetFiles[index];
		}

		return fileName;
	}

	/**
	 * These overrides only delegate to MivorioActivity and add no behavior.
	 */
	@Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	return super.onCreateOptionsMenu(menu);
    }

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
	public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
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
	public void onDestroy() {
    	// Pairs with the registerReceiver call in onCreate.
    	super.onDestroy();
    	
    	// Unregister the BroadcastReceiver
    	unregisterReceiver(wallpaperReceiver);
    }

    @Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		// Sets the banner up again once the delayed ad load completes, using the same layout as
		// onCreate.
		AdBanner.setUpBanner(this, (LinearLayout) findViewById(R.id.contentAdLayout));
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

		// Code 2 is the wallpaper request; a denial or an empty result does nothing, and other
		// codes go to the superclass.
		if (requestCode == 2) {
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				setWallpaper(pendingPosition);
			}
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}
}
