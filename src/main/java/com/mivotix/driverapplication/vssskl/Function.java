package com.mivotix.driverapplication.vssskl;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Function {

	/**
	 * monthOfYear is zero-based, as DatePickerDialog hands it. Returns "MM-dd", so that
	 * year + "-" + this is "yyyy-MM-dd".
	 */
	public String Change_data(int dayOfMonth, int monthOfYear) {
		return String.format(Locale.ENGLISH, "%02d-%02d", monthOfYear + 1, dayOfMonth);
	}

	/**
	 * "yyyy-MM-dd" to "dd-MMM-yyyy" in English, e.g. 2027-01-05 to 05-Jan-2027.
	 */
	public String dateconvert(String date) throws ParseException {
		SimpleDateFormat in = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
		in.setLenient(false);
		return new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH).format(in.parse(date));
	}
}
