package com.l308.appbuilder.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.l308.appbuilder.app19198.R;

/**
 * The question asked when back is pressed on a top screen: yes closes the app, no leaves it as it
 * was.
 */
public class OnBackAlert {

	/**
	 * Shows the dialog on the outermost activity, the tab host for a screen inside a tab, and
	 * returns it.
	 */
	public static AlertDialog getDialog(Activity activity) {
		while (activity.getParent() != null) {
			activity = activity.getParent();
		}
		final Activity host = activity;
		AlertDialog dialog = new AlertDialog.Builder(host)
				.setMessage(R.string.onback_alert_message)
				.setPositiveButton(R.string.onback_alert_yes, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						host.finish();
					}
				})
				.setNegativeButton(R.string.onback_alert_no, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.create();
		dialog.show();
		return dialog;
	}
}
