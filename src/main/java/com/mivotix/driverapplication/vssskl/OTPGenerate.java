/*
 * Verifies the driver's phone with a four-digit code. onCreate reads the TCode and mobile number
 * that MainActivity left in GClass, shows the staged driver's name, generates a PIN and sends it
 * by SMS through getOTPData. When the typed code matches, checkOTP replaces the contents of
 * DriverMaster with the TempDriverMaster rows and uploads the rows still marked Updated=0. The
 * server echoes TrIDs, which are marked Updated=1, and the app moves on to UserSelection.
 * PINString is the state shared by generation, sending and checking.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.security.SecureRandom;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OTPGenerate extends Activity {

TextView txtDriverName;
EditText edOTP;
	Button btnOTPsave;
	String gTCode,PINString,MobileNumber;
	DatabaseHelper helper;
	int flag=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.otp);
		helper=new DatabaseHelper(this);
		txtDriverName=(TextView)findViewById(R.id.txtDriverName);
		edOTP=(EditText)findViewById(R.id.edOTP);
		btnOTPsave=(Button)findViewById(R.id.btnOTPsave);
		GClass GClass1 = ((GClass) getApplicationContext());
		// gTCode must be set before setDetails, and MobileNumber before generatePIN, because the
		// SMS task reads it.
		gTCode=GClass1.getTCode() ;
		setDetails();
		MobileNumber=GClass1.getMobileNo() ;
		generatePIN();

		btnOTPsave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkOTP();
			}
		});


	}

	/**
	 * Shows the name from the first staged row with the current TCode; if no row matches, the text
	 * view keeps its layout text.
	 */
	private void setDetails() {
		SQLiteDatabase sd = helper.getReadableDatabase();
		String q = "select DriverName_M FROM TempDriverMaster where TCode=?"
				+ " ORDER BY TCode LIMIT 1 ";
		Cursor c = sd.rawQuery(q, new String[]{String.valueOf(gTCode)});
		if (c.moveToFirst()) {

			txtDriverName
					.setText(c.getString(c
							.getColumnIndex("DriverName_M")));
		}
		c.close();
	}
	public void generatePIN() {

		// four-digit PIN in the range 1000..9999
		int randomPIN = new SecureRandom().nextInt(9000) + 1000;

		// Kept as text so checkOTP can compare it with the typed string; since the range starts at
		// 1000, the PIN never has a leading zero.
		PINString = String.valueOf(randomPIN);

		// A new PIN is generated and sent each time onCreate runs, replacing the one kept in
		// PINString.
		new getOTPData().execute();

	}

	public void checkOTP() {
		AlertClass alert = new AlertClass();
		// Compared exactly without trimming, so a code typed with a trailing space does not match.
		String Code = edOTP.getText().toString();

		if (Code.equals(PINString)){

			// clear the main table
			deleteDatabase();

			// copy the Temp table into the main table
			TransferDatabase();
			// Must follow the transfer, because the upload reads the not-yet-uploaded rows from
			// DriverMaster.
			UploadRegisterRecord();

		}else{

			alert.alert_M(OTPGenerate.this, " कृपया  OTP तपासा");
		}
	}

	private void deleteDatabase() {
		String queryE = "Delete from DriverMaster";
		SQLiteDatabase sd = helper.getWritableDatabase();
		sd.execSQL(queryE);
	}

	/**
	 * TrID is not in the column list; UploadRegisterRecord reads it from DriverMaster.
	 */
	private void TransferDatabase() {
		String queryE = "Insert into DriverMaster(TCode,DriverName_M,VehicleNo,MobileNo,UserIMEI,MobileEntryDate,Updated,VCode)" +
				"Select TCode,DriverName_M,VehicleNo,MobileNo,UserIMEI,MobileEntryDate,Updated,VCode from TempDriverMaster" ;
		SQLiteDatabase sd = helper.getWritableDatabase();
		sd.execSQL(queryE);
	}

	/**
	 * Flattens the pending rows into one parameter map with the row index appended to each key;
	 * two rows give TrID0, TCode0 … TrID1, TCode1 … and count "2". ifnull substitutes defaults so
	 * getString gets no null for these columns. With no pending rows only an alert is shown and
	 * nothing is sent.
	 */
	private void UploadRegisterRecord() {
		AlertClass AlertClass=new AlertClass();
		int i=0;

		String q = "SELECT ifnull(TrID,0) as TrID, ifnull(TCode,0) as TCode," +
				"ifnull(DriverName_M,0) as DriverName_M ," +
				"ifnull(MobileNo,0) as MobileNo," +
				"ifnull(VehicleNo,0) as VehicleNo," +
				"ifnull(UserIMEI,0) as UserIMEI ," +
				"ifnull(MobileEntryDate,'1/1/1900') as MobileEntryDate FROM DriverMaster " +
				"where Updated=0 ";

		SQLiteDatabase sd = helper.getReadableDatabase();
		Cursor c = sd.rawQuery(q, null);
		HashMap<String, String> data = new HashMap<String, String>();
		if (c.moveToFirst()) {
			do {
				data.put("TrID" + i, c.getString(c.getColumnIndex("TrID")));
				data.put("TCode" + i, c.getString(c.getColumnIndex("TCode")));
				data.put("DriverName_M" + i, c.getString(c.getColumnIndex("DriverName_M")));
				data.put("MobileNo" + i, c.getString(c.getColumnIndex("MobileNo")));
				data.put("UserIMEI" + i, c.getString(c.getColumnIndex("UserIMEI")));
				data.put("MobileEntryDate" + i, c.getString(c.getColumnIndex("MobileEntryDate")));

				i = i + 1;
			} while (c.moveToNext());

			// count tells the receiver how many suffixed groups of keys the map holds.
			data.put("count", "" + i);
			data.put("action", "post_RegisterDriverRecord");
			new UploadRegisterRecord().execute(data);

		} else {

			AlertClass.alert_M(OTPGenerate.this,"डेटा पाठवलेला आहे ");

		}
		c.close();
	}
	/**
	 * Non-cancelable dialog whose OK button only closes it; used by the upload task for its error
	 * messages.
	 */
	public void alert(String msg) {
		AlertDialog.Builder builder1 = new AlertDialog.Builder(OTPGenerate.this);
		builder1.setMessage(msg);
		builder1.setCancelable(false);
		builder1.setPositiveButton("Ok",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		AlertDialog alert11 = builder1.create();
		alert11.show();

	}
	/**
	 * Posts the flattened register map built by UploadRegisterRecord() and marks the rows the
	 * server acknowledges as uploaded.
	 */
	public class UploadRegisterRecord extends AsyncTask<HashMap<String, String>,String, String> {
		ProgressDialog pDialog;
		AlertClass AlertClass = new AlertClass();


		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(OTPGenerate.this);
			pDialog.setMessage("Uploading Register Transporter Record ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@SuppressWarnings("unchecked")
		@Override
		protected String doInBackground(HashMap<String, String>... params) {
			HashMap<String, String> data = params[0];
			RequestHandler rh = new RequestHandler();

			String res = rh.sendPostRequest(
					URL_String.url_PostRegisterRecord,data);

			return res;
		}

		protected void onPostExecute(String result) {
			// On a null reply an error dialog is shown and the screen stays put; the rows keep
			// Updated=0 for a later attempt.
			if (result == null) {

				alert("सर्व्हरचे इटरनेट बंद आहे. EDP विभागाशी संपर्क करा");
				pDialog.dismiss();


			} else {
				try {
					JSONObject jsonResponse = new JSONObject(result);
					// Expects an OutData array of objects carrying TrID; only the echoed TrIDs are
					// set to Updated=1, so rows not echoed are selected again by the next upload
					// query.
					JSONArray cast = jsonResponse.getJSONArray("OutData");

					SQLiteDatabase sd = helper.getReadableDatabase();
					for (int i = 0; i < cast.length(); i++) {
						JSONObject actor = cast.getJSONObject(i);
						String TrID = actor.getString("TrID");

						String queryE = "Update DriverMaster set Updated=1 where TrID=?";

						sd.execSQL(queryE, new Object[]{TrID});

					}

				} catch (JSONException e) {
					e.printStackTrace();
					alert("Please Try Again Register Register Record");

				} finally {

					// Runs after success or a parse error alike, so the app moves to UserSelection
					// even when the reply could not be read.
					pDialog.dismiss();
					Intent i = new Intent(OTPGenerate.this, UserSelection.class);
					startActivity(i);
					finish();				}
			}
		}

	}
	/**
	 * Posts the current PIN to an SMS gateway for MobileNumber while a progress dialog blocks
	 * input.
	 */
	public class getOTPData extends AsyncTask<String, String, String> {


		ProgressDialog pDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			pDialog = new ProgressDialog(OTPGenerate.this);
			pDialog.setMessage("कृपया प्रतिक्षा करा  ...");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {
			HashMap<String, String> data = new HashMap<String, String>();

			data.put("ID","YOUR_SMS_ACCOUNT_ID");
			data.put("Pwd","YOUR_SMS_PASSWORD");
			data.put("PhNo",MobileNumber);
			// The message is "Your OTP " followed by the four digits, so PIN 4821 is sent as "Your
			// OTP 4821".
			data.put("Text","Your OTP "+ PINString);
			data.put("ClientIP","");
			data.put("SMSType","0");
			data.put("SenderID","SMSJS");

			RequestHandler rh = new RequestHandler();

			String smsurl="http://www.businesssms.co.in/sms.aspx";

			String res = rh.sendPostRequest(
					smsurl,data);
			return res;
		}


		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The gateway's reply is not examined; only the progress dialog is closed.
			pDialog.dismiss();



		}




	}

}
