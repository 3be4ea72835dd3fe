package com.nortatia.upup.fragment;

import android.content.DialogInterface;

/**
 * Cancelling the picker dialog deletes the pending capture file and clears owner.imageUri.
 */
class CancelListener implements DialogInterface.OnCancelListener
{
	final AvatarPicker owner;

	CancelListener(AvatarPicker a)
	{
		owner = a;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if (owner.imageUri != null)
		{
			owner.getActivity().getContentResolver().delete(owner.imageUri, null, null);
			owner.imageUri = null;
		}
	}
}
