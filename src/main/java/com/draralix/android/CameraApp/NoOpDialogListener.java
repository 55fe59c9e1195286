package com.draralix.android.CameraApp;

import android.content.DialogInterface;

/**
 * Dialog button listener that does nothing.
 */
final class NoOpDialogListener implements DialogInterface.OnClickListener {
	/**
	 * The dialog still closes, because AlertDialog buttons dismiss it themselves.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int id) 
	{
	}
}
