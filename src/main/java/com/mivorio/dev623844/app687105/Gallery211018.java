/*
 * Shows a grid of bundled photo assets and lets the user open one, share it, or set it as
 * wallpaper from a long-press context menu. onCreate sizes square columns from the display and
 * hands that width to PhotoGridAdapter, whose view holders report taps through openPhotoContent
 * and build the context menu. Choosing wallpaper checks the storage write permission first,
 * keeping the position in contextMenuPosition so onRequestPermissionsResult can resume.
 * setAsWallpaper then either streams the asset straight to WallpaperManager or copies it to the
 * public Pictures folder, registers it with MediaStore and offers a "Set as" chooser.
 * wallpaperSetPending is shared with the broadcast receiver, so its success toast follows only a
 * direct set.
 */
package com.mivorio.dev623844.app687105;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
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
import android.support.v7.app.AlertDialog;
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

public class Gallery211018 extends MivorioActivity implements PhotoClickListener
{
	/**
	 * -1 means not yet resolved; onCreate fills it from ThemeUtils only while it is still -1,
	 * before initActivity runs.
	 */
	int themeIndex = -1;
	private int unused = -1;
	/**
	 * Set to true just before a direct WallpaperManager.setStream call and cleared on an IO
	 * failure or by the receiver. The toast therefore appears once per direct set, and not for
	 * wallpaper changes the app did not start.
	 */
	private boolean wallpaperSetPending = false;
	
	/**
	 * Item that asked for wallpaper, kept across the asynchronous permission request so the result
	 * callback can finish the job for the same photo.
	 */
	private int contextMenuPosition;
	/**
	 * Read by PermissionRationaleListener when it asks again; it is set to 2 so the result matches
	 * the check in onRequestPermissionsResult.
	 */
	int permissionRequestCode;

	  /**
	   * Registered in onCreate and unregistered in onDestroy, so it only lives as long as the
	   * activity.
	   */
	  private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
	    @Override
	    public final void onReceive(Context context, Intent intent) 
	    {
	    	// Wallpaper-changed broadcasts arriving while no direct set is pending are ignored.
	    	if (wallpaperSetPending)
	    	{
	    	    Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
	    	    wallpaperSetPending = false;
	    	}
	    }
	}  
	
	/**
	 * Both values are computed in onCreate from the display size; columnWidth is also the square
	 * thumbnail size.
	 */
	private int columnWidth = 0;
	private int spanCount = 0;
	/**
	 * 1 selects a grid with spacing decoration; 0 or any other value gives a plain vertical list.
	 */
	private int layoutType = 1;	
	
	 PhotoGridAdapter photoGridAdapter;
	 protected RecyclerView recyclerView;
	 protected RecyclerView.LayoutManager layoutManager;
	
	  /**
	   * Static so the static nested view holder can read them when deciding whether to offer a
	   * context menu.
	   */
	  private static boolean shareEnabled = true;
	  /**
	   * The wallpaper menu entry and action are disabled whenever WallpaperSupport reports
	   * wallpaper as unavailable.
	   */
	  private static boolean wallpaperEnabled = !WallpaperSupport.isUnavailable();

	  private Uri createShareUri(int position, boolean isSetAsWallpaper)
	  {
		  Uri fileUri = null;
		  File file = null;
		  String assetPath = getPhotoPath(position);
		  if (assetPath != "")
		  {
			  String fileName;
			  String fileExtension;
			  fileUri = Uri.parse(assetPath);
			  if (fileUri != null)
			  {
				  fileName = fileUri.getLastPathSegment();
				  // The extension keeps its dot, for example "sunset.png" gives ".png".
				  fileExtension = fileName.substring(fileName.lastIndexOf("."));			  
				  // A wallpaper copy is renamed but keeps the source extension, so "sunset.png" is
				  // saved as "wallpaper.png", or "wallpaper1.png" if that exists; a share copy
				  // keeps its original name.
				  if (isSetAsWallpaper)
				  {
					  if (fileName != null && !"".equals(fileName))
					  {
						  fileExtension = fileName.substring(fileName.lastIndexOf("."));
						  fileName = "wallpaper";
					  }
					  else
					  {
						  fileName = "wallpaper";
						  fileExtension = ".jpg";
					  }
				  }
				  else 
				  {
					  if (fileName == null || "".equals(fileName))
					  {
						  fileName = "image";
						  fileExtension = ".jpg";
					  } 
				  }
				  File photoDir;
				  if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				  {
					  // Use new method of getting directory
					  photoDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Gradient Wallpapers");
				  }
				  else
				  {
					  // Get directory using the old approach with hard coded value
					  photoDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Gradient Wallpapers");
				  }
				  // Make sure the directory exists
				  if (!photoDir.exists())
					  photoDir.mkdirs();
				  // The directory path is combined with the chosen name; a null result leaves both
				  // the Uri and the file null.
				  String fullPath = photoDir.getAbsolutePath();
				  if (fullPath != null)
					  fullPath = uniqueFileUri(fullPath, fileName, fileExtension);
				  if (fullPath != null)
				  {
					  fileUri = Uri.parse(fullPath);
					  if (fileUri != null)			  
						  file = new File(fileUri.getPath());
				  }
				  else
				  {
					  fileUri = null;
				  }

				  // file is non-null only when a free target path was found and parsed.
				  if (file != null)
				  {
					  try 
					  {
						  copyAssetToFile(getResources().getAssets().openFd(assetPath), file);
						  // Scanning the new file makes it visible to MediaStore and to other apps
						  // such as galleries.
						  sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
					  }
					  catch (IOException e) 
					  {
						  e.printStackTrace();
						  // A missing or partial copy is neither registered nor offered.
						  file.delete();
						  Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					  }
				  }
			  }
		  }
		  return fileUri;
	  }  
	  
	  private static String uniqueFileUri(String dirPath, String baseName, String extension)
	  {
		    String fileName = baseName + extension;
		    File file = new File(dirPath, fileName);
		    for (int i = 1;; i++)
		    {
		      boolean exists = file.exists();
		      if (!exists)
		    	  return "file://" + dirPath + File.separator + fileName;
		      fileName = baseName + i + extension;
		      file = new File(dirPath, fileName);
		    }
	  }  
	  
	    /**
	     * Streams the asset into file in 8 KB chunks. Errors are logged and rethrown so
	     * createShareUri can delete a partial copy. Both streams are closed in the finally block.
	     */
	    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException
	    {
	        InputStream inputStream = null;
	        OutputStream outputStream = null;
	        try 
	        {
	            byte[] data = new byte[8192];
	            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
	            outputStream = new BufferedOutputStream(new FileOutputStream(file)) ;
	            int readLength;
	            // read returns -1 at end of stream; only readLength bytes are written because the
	            // last chunk is usually shorter than the buffer.
	            while ((readLength = inputStream.read(data)) != -1) 
	            {
	                outputStream.write(data, 0, readLength);
	            }
	        } 
	        catch (IOException e) 
	        {
	            e.printStackTrace();
	            throw e;
	        } 
	        finally 
	        {
	            try 
	            {
	                if (inputStream != null) 
	                {
	                    inputStream.close();
	                }
	                if (outputStream != null) 
	                {
	                    outputStream.close();
	                }
	            } 
	            catch (IOException e) 
	            {
	                e.printStackTrace();
	                throw e;
	            }
	        }
	    }	  
	
	/**
	 * Provides one square thumbnail cell for each entry of the photo index array. Taps and context
	 * menus are routed back through the PhotoClickListener passed in.
	 */
	public static final class PhotoGridAdapter extends RecyclerView.Adapter
	{
	    public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
	    {
	        ImageView thumbnail = null;
	        private PhotoClickListener listener;

	        /**
	         * The context menu listener is attached only when at least one of its two actions is
	         * enabled. The thumbnail is forced to size by size pixels so cells stay square.
	         */
	        public PhotoViewHolder(View view, int size, PhotoClickListener clickListener)
	        {
	            super(view);
	            this.listener = clickListener;
	            view.setOnClickListener(this);
	            if ((wallpaperEnabled) || (shareEnabled)) 
	            	view.setOnCreateContextMenuListener(this);
	            thumbnail = (ImageView)view.findViewById(R.id.thumbnail);
	            if (thumbnail != null)
	                thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
	        }
	        
	        @Override
	        public final void onClick(View view)
	        {
	            if (listener != null)
	            {
	                // getAdapterPosition gives the holder's current position, which can be
	                // RecyclerView.NO_POSITION (-1) while a layout is pending.
	                int position = getAdapterPosition();
	                listener.openPhotoContent(position);
	            }
	        }
	        
	        @Override
	        public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
	        {
	            // The adapter position is stored as the menu item id and read back in
	            // onContextItemSelected. Group 1 means wallpaper and group 3 means share.
	            int position = getAdapterPosition();
	            menu.setHeaderTitle(R.string.photo_context_menu_title);
	            if (wallpaperEnabled) 
	            	menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
	            if (shareEnabled) 
	            	menu.add(3, position, 0, R.string.photo_context_menu_share);
	        }
	    }

	    private final LayoutInflater inflater;
	    private ThumbnailCache thumbnailCache = null;
	    /**
	     * Thumbnail file names drive the grid, while getPhotoPath reads a separate full-photo
	     * array at the same position. That array must have an entry for every position shown here.
	     */
	    int photoArrayRes = R.array.Gallery211018_photo_index_files;
	    Resources resources;
	    String[] indexFiles;
	    private int itemWidth;

	    private PhotoClickListener clickListener;

	    @Override
	    public final int getItemCount()
	    {
	       return indexFiles.length;
	    }

	    public PhotoGridAdapter(Context context, int itemWidth, PhotoClickListener clickListener)
	    {
	        inflater = LayoutInflater.from(context);
	        thumbnailCache = ThumbnailCache.getInstance(context);
	        resources = context.getResources();
	        indexFiles = resources.getStringArray(photoArrayRes);
	        this.itemWidth = itemWidth;
	        this.clickListener = clickListener;
	    }

	    @Override
	    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
	    {
	        PhotoViewHolder viewHolder = (PhotoViewHolder)holder;
	        if ((viewHolder != null) && (viewHolder.thumbnail != null))
	        {
	            // The tag marks the view as waiting for this path. On a cache hit the drawable is
	            // set at once and the tag cleared.
	            String path = "Gallery211018/gallery_687105_623844_211018/" + indexFiles[position];
	            ThumbnailLoader thumbnailLoader = new ThumbnailLoader(viewHolder.thumbnail, path);
	            viewHolder.thumbnail.setTag(path);
	            
	            BitmapDrawable cachedDrawable = thumbnailCache.get(path, thumbnailLoader);
		        if (cachedDrawable != null)
		        {
		        	viewHolder.thumbnail.setImageDrawable(cachedDrawable);
		            viewHolder.thumbnail.setTag(null);
		        }            
	        }
	    }

	    @Override
	    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	    {
	    	// Inflated without attaching to parent; RecyclerView attaches it. Every holder gets
	    	// the same square itemWidth.
	    	View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
	        return new PhotoViewHolder(view, itemWidth, clickListener);
	    }
	}
			
	@Override
	public void onBackPressed() 
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) 
	{
	    // The id carries the adapter position set in onCreateContextMenu; -1 means no position and
	    // falls through to super.
	    int position = item.getItemId();
	    if (position != -1) 
	    {
	        switch(item.getGroupId()) 
	        {
	            case 1:
	            {
	                if (wallpaperEnabled)
	                {
		                	// Code and position are saved before branching, so the rationale
		                	// dialog path and the direct request both resume with the same photo.
		                	permissionRequestCode = 2;
		                	contextMenuPosition = position;
		    	    		if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		    	    		{
		    	    		    // Permission is not granted
		    	    		    // Should we show an explanation?
		    	    		    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) 
		    	    		    {
		    	    		        // Show an explanation to the user *asynchronously* -- don't block
		    	    		        // this thread waiting for the user's response! After the user
		    	    		        // sees the explanation, try again to request the permission.
		    	    		    	PermissionRationaleListener rationaleListener = new PermissionRationaleListener(this);
		    	    		    	// OK re-requests the permission through
		    	    		    	// PermissionRationaleListener; Cancel drops the action.
		    	    		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		    	    		         builder.setMessage(getString(R.string.file_save_permission_request))
		    	    		           .setPositiveButton(android.R.string.ok, rationaleListener)
		    	    		           .setNegativeButton(android.R.string.cancel, rationaleListener)
		    	    		           .create()
		    	    		          .show();
		    	    		    } 
		    	    		    else 
		    	    		    {
		    	    		        // No explanation needed, we can request the permission.
		    	    		        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		    	    		        // 2 is an app-defined int constant. The callback method gets the
		    	    		        // result of the request.
		    	    		    }
		    	    		}
		                	else
		                	{
		                	   	// Permission already held, so the wallpaper is set at once.
		                	   	setAsWallpaper(contextMenuPosition);
		                	}
	                }
	                break;
	            }
	            case 2:
	            {
	            	
	            	break;
	            }
	            case 3:
	            {
	            	if (shareEnabled)
	                {
	                	Intent shareIntent = null;
	                	if (shareEnabled)
	                	{
			                // Shares through the FileAssetProvider content Uri built from the
			                // asset path, so no file copy is needed. The type is fixed to
			                // image/jpeg, and an empty path starts nothing.
			                shareIntent = new Intent(Intent.ACTION_SEND);
			                shareIntent.setType("image/jpeg");
			                String path = getPhotoPath(position);
			                if (path != "")
			                {
			                	shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.mivorio.dev623844.app687105.provider.FileAssetProvider/" + path));
			                	shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
			                }
			                else
			                {
			                	shareIntent = null;
			                }
		                }
		                if (shareIntent != null)
		                	startActivity(shareIntent);
	                }
	                break;
	            }
	            default:
	                // Menu groups this activity does not handle are passed to the base class.
	                return super.onContextItemSelected(item);
	        }
	        return true;
	    }
	    return super.onContextItemSelected(item);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	    // Registered before the layout is built and paired with unregisterReceiver in onDestroy.
	    IntentFilter wallpaperChangeIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
	    registerReceiver(wallpaperReceiver, wallpaperChangeIntentFilter);
	    
	    // The theme index is resolved before initActivity builds the layout.
	    if (themeIndex == -1) themeIndex = ThemeUtils.getThemeIndex(this);
	    initActivity();
	    
	    recyclerView = (RecyclerView) findViewById(R.id.recycler);
	    if (recyclerView != null)
	    {
	    	WindowManager wm = (WindowManager) this.getSystemService(WINDOW_SERVICE);
	    	Display display = wm.getDefaultDisplay();
	    	// Aims for columns a third of the shorter side, then rounds the column count up so
	    	// cells fill the full width. A 1080×1920 screen gives min(360, 640) = 360, 3 columns,
	    	// width 360. A 1920×1080 screen gives 360, 1920/360 = 5 (5.33 exact) raised to 6, then
	    	// width 1920/6 = 320.
	    	columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	    	
	    	spanCount = display.getWidth() / columnWidth;
	    	double floatSpanCount = (double)display.getWidth() / columnWidth;
	    	
	    	if (spanCount < floatSpanCount)
	    			spanCount += 1;
	    	columnWidth = display.getWidth() / spanCount;
	    	
	        // Fixed size is valid because the item set comes from a static resource array and
	        // never changes.
	        recyclerView.setHasFixedSize(true);          
	        switch (layoutType) 
	        {
	            case 0:
	            {
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            }
	            case 1:
	            {
	                layoutManager = new GridLayoutManager(this, spanCount);
	                break;
	            }
	            default:
	            {
	                layoutManager = new LinearLayoutManager(this);
	                break;
	            }
	        }
	        recyclerView.setLayoutManager(layoutManager);
	        
	        // The final column width becomes the square cell size; the activity itself receives
	        // tap callbacks.
	        photoGridAdapter = new PhotoGridAdapter(this, columnWidth, this);
		    if (layoutType == 1)
		        recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F)); 
		    recyclerView.setAdapter(photoGridAdapter);
	    }

	    // The content banner is shown on creation; refreshAds rebuilds it later in the same slot.
	    LinearLayout adLayout = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Ads are set up here and again in refreshAds.
        AdHelper.showBanner(this, adLayout, AdConfig.BannerSlot.CONTENT);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
	  return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		// Matches the registerReceiver call in onCreate.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() 
	{
		super.onPause();
	}
	
	@Override
	public void onRequestPermissionsResult(int pendingResultCode, String[] perms, int[] grantResults)
	{
		// Code 2 is the wallpaper request. A denial or empty result does nothing, and other codes
		// go to the base class.
		if (pendingResultCode == 2)
		{
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
			{
					setAsWallpaper(contextMenuPosition);
			}
		}
		else
		{
			super.onRequestPermissionsResult(pendingResultCode, perms, grantResults);
		}
	}
	
	@Override
	protected void onResume() 
	{
		super.onResume();
	}	

	@Override
	protected void onStart() {
		super.onStart();

	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * Returns the full photo asset path for position, or "" when the array entry is empty.
	 * position must be a valid index into the photo_files array.
	 */
	private String getPhotoPath(int position)
	{
		String photo = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery211018_photo_files);
	    if (!photoFiles[position].isEmpty())
	    	photo = "Gallery211018/gallery_687105_623844_211018/" + photoFiles[position];
	    return photo;
	}
	
	/**
	 * Uses one of two routes. On platforms below GINGERBREAD, unless WallpaperSupport prefers a
	 * chooser, the asset is streamed straight to WallpaperManager. Otherwise a copy is registered
	 * with MediaStore and handed to a "Set as" chooser, with direct setting as the last resort.
	 */
	private void setAsWallpaper(int position)
	{
		 if (wallpaperEnabled)
	    {
			 // Older platforms set the wallpaper directly from the asset
			 if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperSupport.prefersChooser())
			 {
				 String photoPath = getPhotoPath(position);
				 if (photoPath != "")
				 {
					 try
					 {
						 // The flag is raised before setStream so a wallpaper-changed broadcast
						 // arriving during the call is not missed.
						 wallpaperSetPending = true;
						 InputStream inputStream = getResources().getAssets().open(photoPath);
						 try
						 {
						 	WallpaperManager.getInstance(this).setStream(inputStream);
						 }
						 finally
						 {
						 	// The asset stream is closed even when setStream throws.
						 	inputStream.close();
						 }
					 }
					 catch (IOException ioException)
					 {
						 wallpaperSetPending = false;
						 Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					 }
				 }
				 return;
			 }
			 if (wallpaperEnabled)
	    	  {
				  String photoPath = getPhotoPath(position);
				  if (photoPath != "")
				  {
					  // wallpaperEnabled is true here, so the copy is named "wallpaper" with the
					  // source extension.
					  Uri fileUri = createShareUri(position, wallpaperEnabled);
					  File file = new File(fileUri.getPath());
					  String absolutePath = file.getAbsolutePath();
					  Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { "_id" }, "_data=? ", new String[] { absolutePath }, null);

					  Uri contentUri = null;
					  if ((cursor != null) && (cursor.moveToFirst()))
					  {
						  int id = cursor.getInt(cursor.getColumnIndex("_id"));
						  contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
					  }
					  else if (file.exists())
					  {
						  ContentValues contentValues = new ContentValues();
						  contentValues.put("_data", absolutePath);
						  contentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
					  }
					  if (cursor != null)
						  cursor.close();

					  if (contentUri != null)
					  {
						  // ACTION_ATTACH_DATA lists "Set as" targets such as wallpaper pickers.
						  // Read and write grants let the chosen app open the content Uri.
						  Intent attachIntent = new Intent(Intent.ACTION_ATTACH_DATA);
						  attachIntent.setDataAndType(contentUri, "image/*");
						  attachIntent.putExtra("mimeType", "image/*");
						  attachIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
						  attachIntent = Intent.createChooser(attachIntent, getString(R.string.set_as_chooser_title));
						  // NEW_TASK is added to the chooser intent itself, after wrapping.
						  attachIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						  try
						  {
							  startActivity(attachIntent);
							  return;
						  }
						  catch (ActivityNotFoundException e)
						  {
							  // No app can take the image: WallpaperSupport's fallback is tried
							  // first, otherwise the asset is set directly as on older platforms.
							  if (WallpaperSupport.hasFallback())
							  {
						          WallpaperSupport.runFallback(this);	
						          return;
							  }
			  				  try
			  				  {
			  				      if (photoPath != "")
			  				      {
			  				          try
			  				          {
			  				              wallpaperSetPending = true; 
			  				              InputStream inputStream = getResources().getAssets().open(photoPath);
			  				              try
			  				              {
			  				                  WallpaperManager.getInstance(this).setStream(inputStream);
			  				              }
			  				              finally
			  				              {
			  				                  inputStream.close();
			  				              }
			  				          } 
			  				          catch (IOException ioException)
			  				          {
			  				        	  wallpaperSetPending = false; 
			  				              Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show(); 
			  				          }
			  				      }
			  				  }
			  				  catch (NullPointerException nullPointerException){}
							  return;
						  } 
					  }
				  }
			  }
	    }
	    
	}	
	
	@Override
	public final void openPhotoContent(int position)
	{
	    try
	    {
	        // The detail activity is looked up by name; if the class is missing the tap does
	        // nothing. CLEAR_TOP and the "index_position" extra tell it which photo to show.
	        Intent intent = new Intent(this, Class.forName("com.mivorio.dev623844.app687105.Gallery211018_Content"));
	        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        intent.putExtra("index_position", position);
	        ActivityStarter.start(this, intent);	   
	    }
	    catch (ClassNotFoundException classNotFoundException){}
	}	
	
	@Override
	  protected final boolean isDetailActivity()
	  {
	    // Marks this activity as the index, not a detail view.
	    return false;
	  }
	
	  @Override
	  public final String[] getActivityClasses()
	  {
	      // Activity class list from the shared resource array used by the base activity.
	      return getResources().getStringArray(R.array.activity_000_classes);
	  }	
		
	  @Override
	  protected final String getActivityType()
	  {
	    return "Photo Index";
	  }
	
	  @Override
	  protected final String getActivityTitle()
	  {
	    return getString(R.string.Gallery211018_activity_title);
	  }

	  @Override
	  protected final boolean runActivityChecks()
	  {
	    // Shared static helper run with the "none" check set.
	    return checksHelper.check(this, "none");
	  }
	
	  @Override
	  protected final void setContentLayout()
	  {
	    // Called by the base class; the recycler and ad layout ids found in onCreate live in this
	    // layout.
	    setContentView(R.layout.photo_index_main);
	  }
	  
	  private static MivorioActivity.ChecksHelper checksHelper = new MivorioActivity.ChecksHelper();

	  @Override
	  public final void refreshAds()
	  {
	      // The base refresh runs first, then the content banner is rebuilt in the same slot
	      // onCreate used.
	      super.refreshAds();
	      LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
	      AdHelper.showBanner(this, adLayout, AdConfig.BannerSlot.CONTENT);
	  }	
}
