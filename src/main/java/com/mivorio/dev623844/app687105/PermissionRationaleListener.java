/*
 * Handles the buttons of the storage-permission rationale dialog from Gallery211018. OK asks for
 * WRITE_EXTERNAL_STORAGE again using the activity's permissionRequestCode, so the result reaches
 * its onRequestPermissionsResult; Cancel does nothing.
 */
package com.mivorio.dev623844.app687105;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

final class PermissionRationaleListener implements DialogInterface.OnClickListener
{
    final Gallery211018 activity;
	
	PermissionRationaleListener(Gallery211018 activity)
	{
		this.activity = activity;
	}

	  @Override
	  public final void onClick(DialogInterface dialog, int which)
	  {
	      switch (which)
	      {
	          case DialogInterface.BUTTON_POSITIVE:
	        	  // Request the permission again after the explanation was accepted
	        		  ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},  activity.permissionRequestCode);
	          	  break;
	          case DialogInterface.BUTTON_NEGATIVE:
	              break;
	      }
	  }	
}
