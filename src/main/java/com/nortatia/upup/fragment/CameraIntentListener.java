/*
 * Dialog click handler that launches a camera app to take an avatar photo. Before launching, it
 * stores in the picker's imageUri a timestamped file under external storage as the capture target,
 * which CancelListener deletes if the dialog is cancelled.
 */
package com.nortatia.upup.fragment;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;

class CameraIntentListener implements DialogInterface.OnClickListener
{
	final AvatarPicker owner;

	CameraIntentListener(AvatarPicker picker)
	{
		owner = picker;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i)
	{
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The millisecond timestamp gives each capture its own name, in the form
		// tmp_avatar_<millis>.jpg.
		owner.imageUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "tmp_avatar_" + String.valueOf(System.currentTimeMillis()) + ".jpg"));
		intent.putExtra(MediaStore.EXTRA_OUTPUT, owner.imageUri);
		try
		{
			intent.putExtra("return-data", true);
			// If no camera app exists, imageUri stays set.
			owner.startActivityForResult(intent, AvatarPicker.REQUEST_CAMERA);
		}
		catch (ActivityNotFoundException e)
		{
			// A missing camera app is only logged, and nothing is shown to the user.
			e.printStackTrace();
		}
	}
}
