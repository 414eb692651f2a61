/*
 * Drives the DriverVehicleStatus screen under Robolectric against the portal that Host.portal
 * starts. A driver code and vehicle are put on the GClass application first. A date is then chosen
 * through the screen's own DatePickerDialog, and Show is clicked. Answers come from background
 * requests, so the checks wait through Host.waitFor or Host.alert before reading views. One test
 * checks the status rows, the kata token fields and the cleared list after the portal becomes
 * unreachable. The other checks the alerts for no date, a date without a record and no network.
 */
package com.mivotix.driverapplication.vssskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DriverVehicleStatusTest {

	/**
	 * Set before setup(), so they are in place when the activity is created; PortalStub matches
	 * status records on TCode, TDate and VehicleNo.
	 */
	private DriverVehicleStatus open() {
		Host.app().setTCode("101");
		Host.app().setVehicleNo("MH16AB1234");
		return Robolectric.buildActivity(DriverVehicleStatus.class).setup().get();
	}

	/** Picks the date in the screen's date picker, as a driver does. */
	private String pick(DriverVehicleStatus status, int year, int month, int day) {
		status.findViewById(R.id.btnDate).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Months are zero-based here, so (2027, 0, 5) is 5 January and edtDate is expected to show
		// "05-Jan-2027".
		picker.updateDate(year, month, day);
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the callbacks posted by the OK click, so edtDate is filled before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		return text(status.getWindow().getDecorView(), R.id.edtDate);
	}

	private String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void pickedDateListsTheVehicleStatusAndTheLastKataToken() throws Exception {
		Host.portal();
		DriverVehicleStatus status = open();
		assertEquals("05-Jan-2027", pick(status, 2027, 0, 5));
		status.findViewById(R.id.btnShow).performClick();
		TextView kataToken = (TextView) status.findViewById(R.id.txt_kataTokenNo);
		// Waits up to ten seconds for the kata answer, so the rows below are read only after the
		// background requests finish.
		assertTrue(Host.waitFor(() -> kataToken.length() > 0));

		ListView list = (ListView) status.findViewById(R.id.list_item);
		assertEquals(2, list.getAdapter().getCount());
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("MH16AB1234", text(row, R.id.txt_VehicleNo));
		assertEquals("63", text(row, R.id.txt_TokenNo));
		assertEquals("05-Jan-2027", text(row, R.id.txt_Date));
		assertEquals("02:40 PM", text(row, R.id.txt_DateTime));
		assertEquals("62", kataToken.getText().toString());
		View screen = status.getWindow().getDecorView();
		assertEquals("05-Jan-2027", text(screen, R.id.txt_TokenDate));
		assertEquals("02:10 PM", text(screen, R.id.txt_TokenTime));

		// Points the proxy at an address where nothing from Host.portal listens; the property
		// stays set until Host.portal runs again and restores 127.0.0.1.
		System.setProperty("http.proxyHost", "127.0.0.2");
		status.findViewById(R.id.btnShow).performClick();
		assertEquals("सर्व्हरचे इटरनेट बंद आहे. EDP विभागाशी संपर्क करा", Host.alert());
		assertEquals(0, list.getCount());
	}

	@Test
	public void dateWithoutRecordEmptyDateAndOfflineGetTheirAlerts() throws Exception {
		Host.portal();
		DriverVehicleStatus status = open();
		status.findViewById(R.id.btnShow).performClick();
		// Host.alert also clears the shown dialogs, so each later call sees only newer alerts.
		assertEquals("कृपया तारीख टाका", Host.alert());

		pick(status, 2027, 0, 6);
		status.findViewById(R.id.btnShow).performClick();
		assertEquals("(06-Jan-2027)चे रेकॅार्ड नाही", Host.alert());

		// With no active network info, the screen sees no connection and alerts without reaching
		// the portal.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		status.findViewById(R.id.btnShow).performClick();
		assertEquals("कृपया  ईंटरनेट कनेक्शन तपासा.....", Host.alert());
	}
}
