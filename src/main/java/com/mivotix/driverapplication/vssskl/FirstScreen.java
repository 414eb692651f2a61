/*
 * Startup router: when the local DriverMaster table has at least one row it opens UserSelection,
 * otherwise MainActivity, and it finishes itself in both cases so Back never returns here.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;

public class FirstScreen extends Activity {

	DatabaseHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.firstscreen);
		helper = new DatabaseHelper(this);
		checkdata();

	}

	public void checkdata() {

		SQLiteDatabase sd = helper.getReadableDatabase();

		String q = "select * FROM DriverMaster";
		Cursor c = sd.rawQuery(q, null);
		if (c.getCount() > 0) {

			if (c.moveToFirst()) {

				Intent i = new Intent(FirstScreen.this, UserSelection.class);
				startActivity(i);
				finish();

			}

		} else {

			Intent i = new Intent(FirstScreen.this, MainActivity.class);
			startActivity(i);
			finish();

		}
		// startActivity only queues the next screen, so closing the cursor here still releases it
		// on every path.
		c.close();
	}
}
