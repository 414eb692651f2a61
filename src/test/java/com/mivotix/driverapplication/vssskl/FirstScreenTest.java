/*
 * Checks where FirstScreen sends the user: to MainActivity when DriverMaster is empty, and to
 * UserSelection once it holds a row, with a fresh FirstScreen built per check.
 */
package com.mivotix.driverapplication.vssskl;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirstScreenTest {

	private String started() {
		return Host.started(Robolectric.buildActivity(FirstScreen.class).setup().get());
	}

	@Test
	public void newInstallOpensLoginAndRegisteredPhoneOpensSelection() {
		assertEquals(MainActivity.class.getName(), started());
		Host.addDriver("DriverMaster", "101", "रमेश पाटील", "MH16AB1234", "11");
		assertEquals(UserSelection.class.getName(), started());
	}
}
