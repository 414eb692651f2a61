/*
 * Follows a known number from login into OTPGenerate and checks the OTP path against PortalStub.
 * The SMS request must carry a four-digit code, a wrong code must raise an alert, and the right
 * code must register the driver. Registration is checked on both sides. Each DriverMaster row must
 * have Updated set to 1. Each row must also match, by position, a record PortalStub received with
 * the same TrID, TCode, mobile number and IMEI.
 */
package com.mivotix.driverapplication.vssskl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.widget.EditText;
import android.widget.TextView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import stubs.PortalStub;

@RunWith(RobolectricTestRunner.class)
public class OTPGenerateTest {

	@Test
	public void smsCarriesTheOtpAndTheRightOneRegistersTheDriver() throws Exception {
		PortalStub portal = Host.portal();
		MainActivity login = Host.login("9876543210");
		assertTrue(Host.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
		// The SMS task runs at once, so it sends what onCreate has read before starting it.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Built from the intent the login started, so the activity gets the same extras a real
		// start would give it.
		OTPGenerate otp = Robolectric.buildActivity(OTPGenerate.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("रमेश पाटील", ((TextView) otp.findViewById(R.id.txtDriverName)).getText().toString());
		assertTrue(Host.waitFor(() -> !portal.sms.isEmpty()));
		String sms = portal.sms.get(portal.sms.size() - 1);
		// Four digits with no leading zero, e.g. "SMS to 9876543210: Your OTP 4821", so "0000"
		// below can never be the sent code.
		assertTrue(sms, sms.matches("SMS to 9876543210: Your OTP [1-9][0-9]{3}"));

		EditText edOTP = (EditText) otp.findViewById(R.id.edOTP);
		edOTP.setText("0000");
		otp.findViewById(R.id.btnOTPsave).performClick();
		assertEquals(" कृपया  OTP तपासा", Host.alert());

		// The code is the SMS's last four characters.
		edOTP.setText(sms.substring(sms.length() - 4));
		otp.findViewById(R.id.btnOTPsave).performClick();
		assertTrue(Host.waitFor(() -> shadowOf(otp).peekNextStartedActivity() != null));
		assertEquals(UserSelection.class.getName(), Host.started(otp));

		Cursor c = Host.db().rawQuery("select TrID, Updated from DriverMaster", null);
		assertEquals(2, c.getCount());
		assertEquals(2, portal.registered.size());
		while (c.moveToNext()) {
			assertEquals(1, c.getInt(1));
			// Pairs cursor rows with posted records by position, so it relies on DriverMaster
			// returning rows in the order they were sent.
			Map<String, String> record = portal.registered.get(c.getPosition());
			assertEquals(c.getString(0), record.get("TrID"));
			assertEquals("101", record.get("TCode"));
			assertEquals("9876543210", record.get("MobileNo"));
			assertEquals(Host.IMEI, record.get("UserIMEI"));
		}
	}
}
