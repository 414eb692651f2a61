/*
 * Collects a driver's mobile number, looks it up on the server and stages the returned driver rows
 * in the local TempDriverMaster table before opening the OTP screen. onCreate stores the device ID
 * and today's date in the shared GClass application object. The submit handler validates the
 * number, checks for a network, empties the staging table and starts getUsers. getUsers fetches in
 * the background, then on the UI thread inserts each row whose TCode is not "0", saves the last
 * TCode into GClass and opens OTPGenerate only if the last insert returned a positive row id.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends ActionBarActivity {
	EditText edtMobileNo;
	Button btnSubmit;
	/**
	 * MobileNumber is set on every submit and read by getUsers in the background; gMobileEntryDate
	 * is set once in onCreate and written into every staged row.
	 */
	String MobileNumber,gIMEI,gMobileEntryDate;

	TelephonyManager tel;
	DatabaseHelper helper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		edtMobileNo=(EditText)findViewById(R.id.edtMobileNo);
		btnSubmit=(Button)findViewById(R.id.btnSubmit);
		helper=new DatabaseHelper(this);

		GClass GClass1= ((GClass) getApplicationContext());

		tel = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// The device ID kept here is read back in getUsers.onPostExecute and stored as UserIMEI.
		GClass1.setIMEI(tel.getDeviceId().toString());

		// Locale.ENGLISH keeps the three-letter month abbreviation in English whatever the device
		// language is.
		gMobileEntryDate = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());

		GClass1.setMobileEntryDate(gMobileEntryDate);

		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AlertClass alert=new AlertClass();
				GClass GClass1= ((GClass) getApplicationContext());
				MobileNumber=edtMobileNo.getText().toString();
				// The raw, untrimmed text is stored before validation, so rejected input also
				// overwrites the stored number.
				GClass1.setMobileNo(MobileNumber);
				// Only trimmed length is checked: empty text gets the first alert and 1 to 9
				// characters the second; there is no upper bound, so 11 characters pass.
				if (edtMobileNo.getText().toString().trim().length()==0)
					alert.alert_M(MainActivity.this," कृपया मोबाईल नंबर टाका");
				else
				if (edtMobileNo.getText().toString().trim().length()<10){
					alert.alert_M(MainActivity.this," कृपया  १० अंकी मोबाईल  नंबर  टाका");
				}

				else {
					if (isOnline()){
						// The staging table is emptied before the request starts, so a failed or
						// unmatched lookup leaves it empty.
						deleteDatabase();
						new getUsers().execute();
					}
					else {

						AlertDialog.Builder builder1 = new AlertDialog.Builder(MainActivity.this);
						builder1.setMessage("Please Check Internet Connection.....");
						builder1.setCancelable(true);

						builder1.setPositiveButton(
								"Ok",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int id) {
									}
								});
						AlertDialog alert11 = builder1.create();
						alert11.show();

					}

				}
			}
		});


	}

	private void deleteDatabase() {
		String queryE = "Delete from TempDriverMaster";
		SQLiteDatabase sd = helper.getWritableDatabase();
		sd.execSQL(queryE);
	}

	/**
	 * True whenever any active network exists; it does not test whether the server is reachable.
	 */
	public boolean isOnline() {
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		return cm.getActiveNetworkInfo() != null;
	}
	/**
	 * Runs the driver lookup off the UI thread while a non-cancelable progress dialog blocks
	 * input; onPostExecute does the parsing and database work on the UI thread.
	 */
	public class getUsers extends AsyncTask<String,String,String> {
		ProgressDialog pDialog;
		AlertClass alert=new AlertClass();
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(MainActivity.this);
			pDialog.setMessage("कृपया प्रतिक्षा करा ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			// The request carries the entered number and an action name; a null reply is treated
			// in onPostExecute as a network problem.
			HashMap<String, String> data = new HashMap<String, String>();
			data.put("MobileNo",MobileNumber);
			data.put("action", "getDriverLoginData");
			RequestHandler rh = new RequestHandler();
			String res = rh.sendGetRequestGet(
					URL_String.url_mobileuser,data);
			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();

			SQLiteDatabase sd = new DatabaseHelper(getApplicationContext())
					.getWritableDatabase();
			// One ContentValues is reused for every row; all eight keys are put again each time,
			// so no value carries over from the previous row.
			ContentValues cv = new ContentValues();

			String TCode = "";
			GClass GClass1= ((GClass) getApplicationContext());
			gIMEI=GClass1.getIMEI();
			// Holds the result of the most recent insert: it stays 0 when nothing is inserted, and
			// SQLiteDatabase.insert returns -1 on failure.
			long l=0;
			if (result == null) {
				alert.alert(MainActivity.this, "Network Problem");

			}

			else {
				try {

					JSONObject jsonResponse = new JSONObject(result);
					// Expects an object with a UserDetails array whose elements all have the five
					// string fields; a missing key throws JSONException, handled below with a
					// toast.
					JSONArray cast = jsonResponse.getJSONArray("UserDetails");

					for (int i = 0; i < cast.length(); i++) {
						JSONObject actor = cast.getJSONObject(i);
						TCode = actor.getString("TCode");
						String DriverName_M = actor.getString("DriverName_M");
						String VehicleNo = actor.getString("VehicleNo");
						String MobileNo = actor.getString("MobileNo");
						String VCode = actor.getString("VCode");

						// A TCode of "0" is treated as no match: only a dialog is shown and
						// nothing is inserted for that element.
						if (TCode.equals("0")) {
							AlertDialog.Builder builder1 = new AlertDialog.Builder(
									MainActivity.this);

							builder1.setMessage("कृपया मोबाईल नंबर तपासुन पहा");
							builder1.setCancelable(true);
							builder1.setPositiveButton(
									"ठिक",
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog,
															int id) {

										}
									});

							AlertDialog alert11 = builder1.create();
							alert11.show();

						} else {
							cv.put("TCode", TCode);
							cv.put("DriverName_M", DriverName_M);
							cv.put("VehicleNo", VehicleNo);
							cv.put("MobileNo", MobileNo);
							cv.put("UserIMEI", gIMEI);
							cv.put("MobileEntryDate", gMobileEntryDate);
							// Updated "0" marks the row as not yet uploaded; after transfer
							// OTPGenerate uploads Updated=0 rows and sets them to 1.
							cv.put("Updated", "0");
							cv.put("VCode", VCode);

							l = sd.insert("TempDriverMaster", null, cv);

						}
					}

					// With several rows, TCode and l come from the last element processed; for
					// elements with TCode 5 then 7, both are inserted and GClass receives 7.
					if (l > 0){
						GClass1.setTCode(TCode);
						Intent i = new Intent(MainActivity.this,OTPGenerate.class);
						startActivity(i);
						finish();

					}

				} catch (JSONException e) {
					e.printStackTrace();
					Toast.makeText(getApplicationContext(), ""+e.toString(),
							Toast.LENGTH_LONG).show();
					pDialog.dismiss();

				}



			}
		}
	}
}
