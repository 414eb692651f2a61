/*
 * Tests UserSelection and Dashboard, the screens after login, using DriverMaster rows inserted
 * through Host.addDriver. Choices flow through two spinners. The driver spinner lists distinct
 * names, and picking one fills the vehicle spinner with that driver's vehicles. Next then stores
 * the name, vehicle, VCode and TCode on GClass and starts Dashboard. Further tests cover the alert
 * for an empty choice, the exit dialog that goes to the home screen, and the database copy made
 * when the screen opens. The last test covers Dashboard's navigation to the status screen and
 * back.
 */
package com.mivotix.driverapplication.vssskl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserSelectionTest {

	/**
	 * Four rows for two drivers; MH16CD5678 appears under both with VCode 12 and 14, so the
	 * vehicle alone does not fix the VCode.
	 */
	private void addDrivers() {
		Host.addDriver("DriverMaster", "101", "रमेश पाटील", "MH16AB1234", "11");
		Host.addDriver("DriverMaster", "101", "रमेश पाटील", "MH16CD5678", "12");
		Host.addDriver("DriverMaster", "102", "सुनील जाधव", "MH16EF9012", "13");
		// The same vehicle also listed under another driver.
		Host.addDriver("DriverMaster", "102", "सुनील जाधव", "MH16CD5678", "14");
	}

	@SuppressWarnings("unchecked")
	@Test
	public void pickedDriverAndVehicleGoToTheDashboard() {
		addDrivers();
		UserSelection selection = Robolectric.buildActivity(UserSelection.class).setup().get();
		Spinner drivers = (Spinner) selection.findViewById(R.id.SpinnerTransporterCode);
		Spinner vehicles = (Spinner) selection.findViewById(R.id.SpinnerVehicleNo);
		// Four rows but two distinct names, so duplicate names collapse to one entry.
		assertEquals(2, drivers.getCount());
		drivers.setSelection(((ArrayAdapter<String>) drivers.getAdapter()).getPosition("रमेश पाटील"));
		// Idling lets the spinner's selection listener run, so the vehicle spinner is refilled
		// before it is counted.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(2, vehicles.getCount());
		vehicles.setSelection(((ArrayAdapter<String>) vehicles.getAdapter()).getPosition("MH16CD5678"));
		shadowOf(Looper.getMainLooper()).idle();

		selection.findViewById(R.id.btnNext).performClick();
		assertEquals(Dashboard.class.getName(), Host.started(selection));
		GClass gc = Host.app();
		// VCode 12 comes from the first driver's own MH16CD5678 row, not 14 from the second
		// driver's row.
		assertArrayEquals(new String[] {"रमेश पाटील", "MH16CD5678", "12", "101"},
				new String[] {gc.getDriverName(), gc.getVehicleNo(), gc.getVCode(), gc.getTCode()});
	}

	@Test
	public void nextWithNoDriverAlertsAndBackExitsHome() throws Exception {
		// With no DriverMaster rows there is nothing to choose, so Next must alert.
		UserSelection selection = Robolectric.buildActivity(UserSelection.class).setup().get();
		selection.findViewById(R.id.btnNext).performClick();
		assertEquals("कृपया  शेतकरी  निवडा", Host.alert());

		selection.onBackPressed();
		AlertDialog exit = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit", shadowOf(exit).getTitle().toString());
		exit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the click's posted work, so the home intent has been started before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		Intent home = shadowOf(selection).getNextStartedActivity();
		assertEquals(Intent.ACTION_MAIN, home.getAction());
		// ACTION_MAIN with CATEGORY_HOME is the intent that shows the launcher, leaving the app
		// rather than going back a screen.
		assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void openingBacksUpTheDatabase() throws Exception {
		addDrivers();
		UserSelection selection = Robolectric.buildActivity(UserSelection.class).setup().get();
		// The "DriverVehicleStatus" database must be copied byte for byte to BNI.db in the app's
		// external files directory.
		assertArrayEquals(Files.readAllBytes(selection.getDatabasePath("DriverVehicleStatus").toPath()),
				Files.readAllBytes(new File(selection.getExternalFilesDir(null), "BNI.db").toPath()));
		// The copy must not go to the root of shared external storage.
		assertFalse(new File(Environment.getExternalStorageDirectory(), "BNI.db").exists());
	}

	@Test
	public void dashboardShowsTheDriverAndLeadsToStatusAndBack() {
		// Set on GClass before the build, since Dashboard reads the labels from there.
		Host.app().setDriverName("रमेश पाटील");
		Host.app().setVehicleNo("MH16AB1234");
		Dashboard dashboard = Robolectric.buildActivity(Dashboard.class).setup().get();
		assertEquals("रमेश पाटील", ((TextView) dashboard.findViewById(R.id.lblDriverName)).getText().toString());
		assertEquals("MH16AB1234", ((TextView) dashboard.findViewById(R.id.lblVehicleNo)).getText().toString());
		dashboard.findViewById(R.id.btnVehicleStatus).performClick();
		assertEquals(DriverVehicleStatus.class.getName(), Host.started(dashboard));
		dashboard.onBackPressed();
		assertEquals(UserSelection.class.getName(), Host.started(dashboard));

		// Built without a TCode; only its back navigation to Dashboard is checked.
		DriverVehicleStatus status = Robolectric.buildActivity(DriverVehicleStatus.class).setup().get();
		status.onBackPressed();
		assertEquals(Dashboard.class.getName(), Host.started(status));
	}
}
