/*
 * On dialog cancel, deletes any pending capture file named by the picker's imageUri and clears the
 * field so it is not reused.
 */
package com.nortatia.upup.fragment;

import android.content.DialogInterface;

import java.io.File;

class CancelListener implements DialogInterface.OnCancelListener
{
	final AvatarPicker owner;

	CancelListener(AvatarPicker picker)
	{
		owner = picker;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (owner.imageUri != null)
		{
			new File(owner.imageUri.getPath()).delete();
			owner.imageUri = null;
		}
	}
}
