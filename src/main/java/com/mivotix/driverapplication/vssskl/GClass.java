/*
 * Holds session strings that activities share by casting getApplicationContext() to this class and
 * using its getter and setter pairs. There is one instance per app process, so values survive
 * moves between activities but are lost when the process ends. Nothing here is written to the
 * database.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Application;

public class GClass extends Application {
	/**
	 * Every field starts as null; setters store whatever reference they receive, including null,
	 * and getters return it unchanged, with no validation.
	 */
	private String VehicleNo,DriverName,VCode,IMEI,SeasonCode,FromDate,ToDate,TName,TCode,AppLanguage,MobileNo,MobileEntryDate,TDate;
	
	public String getVehicleNo() {
		return VehicleNo;
	}
	public void setVehicleNo(String gVehicleNo) {
		VehicleNo = gVehicleNo;
	}
	public String getDriverName() {
		return DriverName;
	}
	public void setDriverName(String gDriverName) {
		DriverName = gDriverName;
	}
	public String getVCode() {
		return VCode;
	}
	public void setVCode(String gVCode) {
		VCode = gVCode;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String gIMEI) {
		IMEI = gIMEI;
	}

	public String getSeasonCode() {
		return SeasonCode;
	}
	public void setSeasonCode(String gSeasonCode) {
		SeasonCode = gSeasonCode;
	}
	public String getFromDate() {
		return FromDate;
	}
	public void setFromDate(String gFromDate) {
		FromDate = gFromDate;
	}
	public String getToDate() {
		return ToDate;
	}
	public void setToDate(String gToDate) {
		ToDate = gToDate;
	}

	public String getTName() {
		return TName;
	}

	public void setTName(String gTName) {
		TName = gTName;
	}

	public String getTCode() {
		return TCode;
	}

	public void setTCode(String gTCode) {
		TCode = gTCode;
	}


	public String getAppLanguage() {
		return AppLanguage;
	}

	public void setAppLanguage(String gAppLanguage) {
		AppLanguage = gAppLanguage;
	}
	public String getMobileNo() {
		return MobileNo;
	}

	public void setMobileNo(String gMobileNo) {
		this.MobileNo = gMobileNo;
	}
	public String getMobileEntryDate() {
		return MobileEntryDate;
	}

	public void setMobileEntryDate(String gMobileEntryDate) {
		this.MobileEntryDate = gMobileEntryDate;
	}
	
	public String getTDate() {
		return TDate;
	}

	public void setTDate(String gTDate) {
		this.TDate = gTDate;
	}


	
}
