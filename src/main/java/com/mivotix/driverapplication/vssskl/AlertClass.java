package com.mivotix.driverapplication.vssskl;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows a message in an AlertDialog with one button that closes it.
 */
public class AlertClass {

	/**
	 * For the Marathi messages: the button says "ठिक".
	 */
	public void alert_M(Context context, String msg) {
		show(context, msg, "ठिक");
	}

	public void alert(Context context, String msg) {
		show(context, msg, "Ok");
	}

	private void show(Context context, String msg, String button) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(context);
		builder1.setMessage(msg);
		builder1.setCancelable(true);
		builder1.setPositiveButton(button, null);
		builder1.create().show();
	}
}
