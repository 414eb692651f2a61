/*
 * Lets the driver pick a date, fetches vehicle status rows for that date from a web service and
 * lists them, then makes a second request that fills in the current kata token number, date and
 * time. TCode and VehicleNo come from the shared GClass object, and the date comes only from the
 * picker callback. getVehicleStatus runs first: it clears and refills five parallel lists that the
 * Data adapter reads by index, then starts getCurrentTokenNo. Both tasks make their network call
 * in doInBackground and touch views only in onPostExecute.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DriverVehicleStatus extends Activity implements android.app.DatePickerDialog.OnDateSetListener {
	Button btnDate, btnShow;

	EditText edtDate;

	int d, m, y;
	int mHour, mMinute;

	ContentValues cv = new ContentValues();
	DatePickerDialog datepicker, dialog;
	/**
	 * gTDate is set only in onDateSet after a successful conversion, so it stays null until a date
	 * has been picked.
	 */
	String DateControl, gTCode, gVCode, gVehicleNo, gTimeDate, gTDate, gMobileEntryDate;
	int gStatus;

	ListView ls;

	/**
	 * Parallel lists: entry i of each belongs to the same record, so they must always be cleared
	 * and appended together.
	 */
	ArrayList<String> VehicleNo = new ArrayList<String>();
	ArrayList<String> TokenNo = new ArrayList<String>();
	ArrayList<String> TDate = new ArrayList<String>();
	ArrayList<String> TCode = new ArrayList<String>();
	ArrayList<String> TDateTime = new ArrayList<String>();

	DatabaseHelper helper;

	TextView txtKataTokenNo, txtDate, txtTime;
	Function fun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.drivervehiclestatus);

		edtDate = (EditText) findViewById(R.id.edtDate);
		btnDate = (Button) findViewById(R.id.btnDate);
		btnShow = (Button) findViewById(R.id.btnShow);

		ls = (ListView) findViewById(R.id.list_item);

		txtKataTokenNo = (TextView) findViewById(R.id.txt_kataTokenNo);
		txtDate = (TextView) findViewById(R.id.txt_TokenDate);
		txtTime = (TextView) findViewById(R.id.txt_TokenTime);
		helper = new DatabaseHelper(DriverVehicleStatus.this);
		fun = new Function();

		final Calendar c = Calendar.getInstance();
		d = c.get(Calendar.DAY_OF_MONTH);
		m = c.get(Calendar.MONTH);
		y = c.get(Calendar.YEAR);
		mHour = c.get(Calendar.HOUR_OF_DAY);
		mMinute = c.get(Calendar.MINUTE);
		// The picker is built once and opens on today's date; the chosen date reaches this
		// activity through onDateSet.
		dialog = new DatePickerDialog(this, this, y, m, d);

		GClass gc = (GClass) getApplicationContext();
		gTCode = gc.getTCode();
		gVCode = gc.getVCode();
		gVehicleNo = gc.getVehicleNo();

		btnDate.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Clearing the field first means a failed conversion in onDateSet leaves it empty,
				// and the Show button then refuses to send a request.
				edtDate.setText("");
				dialog.show();
			}
		});

		btnShow.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AlertClass alert = new AlertClass();

				// Only checks that the field is non-empty; the value actually sent is gTDate, not
				// this text.
				if (edtDate.getText().toString().trim().length() == 0) {
					alert.alert_M(DriverVehicleStatus.this, "कृपया तारीख टाका");
				} else {

					if (isOnline()) {
						new getVehicleStatus().execute();

					} else {
						alert.alert_M(DriverVehicleStatus.this, "कृपया  ईंटरनेट कनेक्शन तपासा.....");
					}
				}
			}
		});
		
	}

	/**
	 * Returns true whenever the system reports an active network (getActiveNetworkInfo is
	 * non-null), without asking whether that network is connected.
	 */
	public boolean isOnline() {
		ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		return (networkInfo != null);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// DatePicker passes a zero-based month; Function.Change_data receives it along with the
		// day, and its result is joined to the year with "-".
		String day = fun.Change_data(dayOfMonth, monthOfYear);
		String date = year + "-" + day;
		try {

			edtDate.setText(fun.dateconvert(date));
			gTDate = edtDate.getText().toString();
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
	}
	/**
	 * Posts the action name together with gTCode, gTDate and gVehicleNo; the progress dialog
	 * cannot be cancelled, so the user waits until onPostExecute dismisses it.
	 */
	public class getVehicleStatus extends AsyncTask<String, String, String> {

		String modifiedDate;

		ProgressDialog pDialog;
		AlertClass AlertClass = new AlertClass();

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DriverVehicleStatus.this);
			pDialog.setMessage("कृपया प्रतिक्षा करा ....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "Post_CurrentVehicleStatus");
			params.put("TCode", gTCode);
			params.put("TDate", gTDate);
			params.put("VehicleNo", gVehicleNo);
			RequestHandler rh = new RequestHandler();
			String res = rh.sendPostRequest(URL_String.url_PostDriverCurrentVehicleStatus, params);

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			pDialog.dismiss();
			// The lists are emptied before any branch, and setAdapter below runs in every case, so
			// a null or unparsable response shows an empty list.
			VehicleNo.clear();
			TokenNo.clear();
			TDateTime.clear();
			TCode.clear();
			TDate.clear();
			// A null result is taken to mean the server could not be reached; in that case the
			// follow-up token request is not started.
			if (result == null) {
				AlertClass.alert_M(DriverVehicleStatus.this, "सर्व्हरचे इटरनेट बंद आहे. EDP विभागाशी संपर्क करा");
				pDialog.dismiss();
			} else {

				try {
					JSONObject jObj = new JSONObject(result);
					JSONArray cast = jObj.getJSONArray("DriverCurrentVehicleStatus");
					AlertClass alert = new AlertClass();

					for (int i = 0; i < cast.length(); i++) {
						JSONObject actor = cast.getJSONObject(i);

						String Tcode = actor.getString("TCode");
						// A TCode of "0" marks a no-record entry: an alert shows the chosen date
						// and nothing is added to the lists.
						if (Tcode.equals("0")) {

							
							alert.alert_M(DriverVehicleStatus.this,"("+gTDate+")चे रेकॅार्ड नाही");
						} else {
							// All five values are added together so their indexes stay aligned for
							// getView.
							TokenNo.add(actor.getString("TokenNo"));
							VehicleNo.add(actor.getString("VehicleNo"));
							TDateTime.add(actor.getString("TDateTime"));
							TCode.add(actor.getString("TCode"));
							TDate.add(actor.getString("TDate"));
						}
					}

				} catch (JSONException e) {
					// Any rows parsed before the failing entry stay in the lists and are still
					// displayed.
					e.printStackTrace();
					AlertClass.alert(DriverVehicleStatus.this, "Please Try Again VehicleStatusMaster");
				} finally {

					// This runs only for a non-null result, so the second task starts after this
					// dialog is gone and the two progress dialogs never overlap.
					pDialog.dismiss();
					if (isOnline())
						new getCurrentTokenNo().execute();
				}
			}
			ls.setAdapter(new Data());
		}
	}
	/**
	 * GET request that carries only the action parameter, so the result does not depend on the
	 * selected date or vehicle.
	 */
	public class getCurrentTokenNo extends AsyncTask<String, String, String> {

		String modifiedDate;

		ProgressDialog pDialog;
		AlertClass AlertClass = new AlertClass();

		protected void onPreExecute() {
			super.onPreExecute();
			pDialog = new ProgressDialog(DriverVehicleStatus.this);
			pDialog.setMessage("कृपया प्रतिक्षा करा ....");
			pDialog.setIndeterminate(false);
			pDialog.setCancelable(false);
			pDialog.show();
		}

		@Override
		protected String doInBackground(String... arg0) {

			HashMap<String, String> params = new HashMap<String, String>();
			params.put("action", "getkataVehicleStatus");
			RequestHandler rh = new RequestHandler();
			String res = rh.sendGetRequestGet(URL_String.url_KataVehicleStatus, params);

			return res;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (result == null) {
				AlertClass.alert_M(DriverVehicleStatus.this, "सर्व्हरचे इटरनेट बंद आहे. EDP विभागाशी संपर्क करा");
				pDialog.dismiss();
			} else {

				try {
					JSONObject jObj = new JSONObject(result);
					JSONArray cast = jObj.getJSONArray("kataVehicleStatus");

					for (int i = 0; i < cast.length(); i++) {
						JSONObject actor = cast.getJSONObject(i);
						// getString throws JSONException when a key is missing, so Id, TrDate and
						// SlipDate must be present even though they are never used.
						String Id = actor.getString("Id");
						String TokenNo = actor.getString("TokenNo");
						String TrDate = actor.getString("TrDate");
						String Date = actor.getString("SlipDate");
						String TDate = actor.getString("TDate");
						String TDateTime = actor.getString("TDateTime");

						// Each entry overwrites the same three views, so the last entry is what
						// stays shown; an empty array leaves the earlier text in place.
						txtKataTokenNo.setText(TokenNo);
						txtDate.setText(TDate);
						txtTime.setText(TDateTime);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AlertClass.alert(DriverVehicleStatus.this, "Please Try Again CurrentTokenNo");
				} finally {

					pDialog.dismiss();
				}
			}

		}
	}
	
	/**
	 * Dashboard finished itself when it opened this screen, so Back has to start it again.
	 */
	@Override
	public void onBackPressed() {
		Intent i = new Intent(DriverVehicleStatus.this, Dashboard.class);
		startActivity(i);
		finish();
	}

	/**
	 * Row count comes from VehicleNo.size(), and getView indexes the other lists at the same
	 * position; getItem and getItemId return only placeholders.
	 */
	public class Data extends BaseAdapter implements ListAdapter {
		LayoutInflater inf = getLayoutInflater();
		String litre=" लि.";

		@Override
		public int getCount() {
			return VehicleNo.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row layout rather than reusing convertView.
			convertView = inf.inflate(R.layout.currentstatus_listview, null);
			TextView txt_VehicleNo = (TextView) convertView.findViewById(R.id.txt_VehicleNo);
			TextView txt_TokenNo = (TextView) convertView.findViewById(R.id.txt_TokenNo);
			TextView txt_Date = (TextView) convertView.findViewById(R.id.txt_Date);
			TextView txt_DateTime = (TextView) convertView.findViewById(R.id.txt_DateTime);
		

			txt_VehicleNo.setText(VehicleNo.get(position));
		
			txt_TokenNo.setText(TokenNo.get(position));
			txt_Date.setText(TDate.get(position));
			txt_DateTime.setText(TDateTime.get(position));
	


			return convertView;
		}

	}
}
