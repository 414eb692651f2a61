/*
 * Shows the driver name and vehicle number held in the shared GClass object. The status button
 * opens DriverVehicleStatus and Back opens UserSelection. Both paths finish this screen, so
 * DriverVehicleStatus must restart it explicitly.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

public class Dashboard extends Activity {
	Button btnVehicleStatus;
	TextView txtDriverName, txtvehicleNo;
	String gDriverName_M, gVehicleNo, gVCode;
	DatabaseHelper helper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dashboard);
		btnVehicleStatus = (Button) findViewById(R.id.btnVehicleStatus);
		txtDriverName = (TextView) findViewById(R.id.lblDriverName);
		txtvehicleNo = (TextView) findViewById(R.id.lblVehicleNo);
		helper = new DatabaseHelper(Dashboard.this);
		// The cast only works when GClass is the app's application class; a value no setter has
		// filled is null, and setText then shows empty text.
		GClass gc = (GClass) getApplicationContext();
		gDriverName_M = gc.getDriverName(); 
		gVehicleNo = gc.getVehicleNo();

		txtDriverName.setText(gDriverName_M); 
		txtvehicleNo.setText(gVehicleNo);

		btnVehicleStatus.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				Intent i = new Intent(Dashboard.this, DriverVehicleStatus.class);
				startActivity(i);
				finish();

			}
		});
	}

	@Override
	public void onBackPressed() {
		Intent i = new Intent(Dashboard.this, UserSelection.class);
		startActivity(i);
		finish();
	}

}
