/*
 * Tests the MainActivity login through Host.login, which sets the IMEI, types the number and
 * clicks submit. The first test checks a number the portal knows. It expects OTPGenerate to start
 * and the TCode to be kept on GClass. It also expects TempDriverMaster to hold only the portal's
 * rows, each stamped with the IMEI and today's date. The other tests check the alert for each bad
 * input and for a failed connection.
 */
package com.mivotix.driverapplication.vssskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void knownNumberKeepsItsRowsWithTheImeiAndOpensOtp() throws Exception {
		Host.portal();
		// An older row put in first; the count of two below, with neither vehicle being "OLD",
		// shows login replaced it.
		Host.addDriver("TempDriverMaster", "999", "जुना", "OLD", "1");
		MainActivity login = Host.login("9876543210");
		assertTrue(Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		assertEquals(OTPGenerate.class.getName(), Host.started(login));
		assertEquals("101", Host.app().getTCode());

		// Ordered by VehicleNo so the rows line up with the array looped over below.
		Cursor c = Host.db().rawQuery("select * from TempDriverMaster order by VehicleNo", null);
		assertEquals(2, c.getCount());
		// The same dd-MMM-yyyy English form that Function.dateconvert produces.
		String today = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(new Date());
		for (String vehicleNo : new String[] {"MH16AB1234", "MH16CD5678"}) {
			c.moveToNext();
			assertEquals(vehicleNo, c.getString(c.getColumnIndex("VehicleNo")));
			assertEquals("रमेश पाटील", c.getString(c.getColumnIndex("DriverName_M")));
			assertEquals(Host.IMEI, c.getString(c.getColumnIndex("UserIMEI")));
			assertEquals(today, c.getString(c.getColumnIndex("MobileEntryDate")));
		}
	}

	@Test
	public void emptyShortAndOfflineNumbersGetTheirAlerts() throws Exception {
		Host.login("");
		assertEquals(" कृपया मोबाईल नंबर टाका", Host.alert());
		Host.login("98765");
		assertEquals(" कृपया  १० अंकी मोबाईल  नंबर  टाका", Host.alert());
		// With no active network, the English alert comes before any request is made.
		shadowOf((ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Host.login("9876543210");
		assertEquals("Please Check Internet Connection.....", Host.alert());
	}

	@Test
	public void unknownNumberAndNoPortalGetTheirAlerts() throws Exception {
		Host.portal();
		Host.login("9000000000");
		assertEquals("कृपया मोबाईल नंबर तपासुन पहा", Host.alert());
		// No server listens at this proxy address, so the request gets no answer and the login
		// shows the "Network Problem" alert.
		System.setProperty("http.proxyHost", "127.0.0.2");
		Host.login("9876543210");
		assertEquals("Network Problem", Host.alert());
	}
}
