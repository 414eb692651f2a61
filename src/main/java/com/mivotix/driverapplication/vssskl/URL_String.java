/*
 * Holds the server base address and the endpoint addresses built from it; the endpoints are
 * concatenated when the class loads, so reassigning url at runtime leaves them unchanged.
 */
package com.mivotix.driverapplication.vssskl;

public class URL_String {
	public static String url = "http://portal.example/DriverPublish";

	public static String url_mobileuser = url + "/Get_DriverLoginData.aspx";
	public static String url_DriverVehicleStatus=url + "/Get_DriverVehicleCurrentStatus.aspx";
	public static String url_KataVehicleStatus=url + "/Get_KataVehicleStatus.aspx";
	public static String url_PostRegisterRecord=url + "/Post_Register_DriverRecord.aspx";
	public static String url_PostDriverCurrentVehicleStatus=url + "/PostDriverCurrentVehicleStatus.aspx";
}
