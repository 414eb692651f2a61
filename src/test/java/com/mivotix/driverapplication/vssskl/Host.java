package com.mivotix.driverapplication.vssskl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.EditText;

import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubs.PortalStub;

/**
 * Test helper: the host's part (the phone's IMEI, the portal stand-in reached through the JVM's
 * proxy setting) and waiting for the app's background requests.
 */
final class Host {
	static final String IMEI = "356938035643809";
	static PortalStub portal;

	static PortalStub portal() throws Exception {
		if (portal == null) {
			portal = new PortalStub(Paths.get("stubs/portal-data.txt"));
			System.setProperty("http.proxyPort", String.valueOf(portal.start(0)));
		}
		System.setProperty("http.proxyHost", "127.0.0.1");
		return portal;
	}

	static GClass app() {
		return (GClass) RuntimeEnvironment.getApplication();
	}

	static SQLiteDatabase db() {
		return new DatabaseHelper(app()).getWritableDatabase();
	}

	static void addDriver(String table, String tCode, String name, String vehicleNo, String vCode) {
		db().execSQL("insert into " + table + "(TCode,DriverName_M,VehicleNo,MobileNo,VCode,Updated) values(?,?,?,?,?,0)",
				new Object[] {tCode, name, vehicleNo, "9876543210", vCode});
	}

	/** Types the number into the login screen and submits it, as a driver does. */
	static MainActivity login(String number) {
		shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(IMEI);
		MainActivity login = Robolectric.buildActivity(MainActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edtMobileNo)).setText(number);
		login.findViewById(R.id.btnSubmit).performClick();
		return login;
	}

	/** The class name of the screen the activity started last. */
	static String started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Runs the main looper until done holds, for ten seconds at most. */
	static boolean waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		return done.getAsBoolean();
	}

	/** The message of the next alert the app built (not a progress or date dialog), once it shows, or null. */
	static String alert() throws InterruptedException {
		waitFor(() -> lastAlert() != null);
		AlertDialog dialog = lastAlert();
		ShadowDialog.reset();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	private static AlertDialog lastAlert() {
		AlertDialog alert = null;
		for (Dialog dialog : ShadowDialog.getShownDialogs())
			if (dialog.getClass() == AlertDialog.class)
				alert = (AlertDialog) dialog;
		return alert;
	}
}
