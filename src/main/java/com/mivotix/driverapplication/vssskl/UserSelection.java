/*
 * Lets the user pick a driver and then one of that driver's vehicles from the local DriverMaster
 * table, and passes the matching row's values to the application object before opening Dashboard.
 * onCreate fills the driver spinner through getTName. Choosing a driver reloads the vehicle
 * spinner through getDriverVehicles. Choosing a vehicle runs getVehicleNo, which sets the
 * g-prefixed fields that the Next button copies into GClass. onCreate also copies the database
 * file to the app's external files folder.
 */
package com.mivotix.driverapplication.vssskl;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class UserSelection extends Activity {
	
	Spinner spinnTransporterCode,SpinnerVehicleNo;
	Button btnNext;
	  DatabaseHelper helper;
	  ArrayList<String> TCode = new ArrayList<String>();
	  ArrayList<String> DriverName_M=new ArrayList<String>();
	  ArrayList<String> VehicleNo=new ArrayList<String>();
	  
	  /**
	   * gDriverName_M holds the driver spinner's text and is the query parameter for both lookups;
	   * the other four are filled by getVehicleNo.
	   */
	  String gDriverName_M,gDriverName,gVCode,gTCode,gVehicleNo;
	  AlertDialog OptionDialog;
	  

		 @Override
		    public void onBackPressed() {
		          // On "yes", a home intent is sent and the activity finishes, so the user lands
		          // on the launcher instead of the previous screen; "no" has a null listener and
		          // only dismisses the dialog.
		          new AlertDialog.Builder(this)
		      .setIcon(android.R.drawable.ic_dialog_alert)
		      .setTitle("Exit")
		      .setMessage("Are you sure?")
		      .setPositiveButton("yes", new DialogInterface.OnClickListener() {

		          @Override
		          public void onClick(DialogInterface dialog, int which) {
		              Intent intent = new Intent(Intent.ACTION_MAIN);
		              intent.addCategory(Intent.CATEGORY_HOME);
		              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		              startActivity(intent);
		              finish();
		          }

		      }).setNegativeButton("no", null).show();
		      }
	
	@Override
	  protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.userselection);
	    
	    spinnTransporterCode = (Spinner) findViewById(R.id.SpinnerTransporterCode);
	    SpinnerVehicleNo = (Spinner) findViewById(R.id.SpinnerVehicleNo);
	    btnNext=(Button)findViewById(R.id.btnNext);
	    

        // helper must exist before getTName and backupDatabase, since both open the database file.
        helper=new DatabaseHelper(this);
        getTName();
        
     // A failed backup is only logged, and the screen still starts.
     try {
	        backupDatabase();
	    } catch (IOException e1) {
	        e1.printStackTrace();
	    }
          
     spinnTransporterCode.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

   		@Override
   		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
   				long arg3) {
   			// A Spinner also reports its first item once it is laid out, so the first driver's
   			// vehicles load without a tap.
   			gDriverName_M=spinnTransporterCode.getSelectedItem().toString();
   			getDriverVehicles();
   		
   		}

   		@Override
   		public void onNothingSelected(AdapterView<?> arg0) {
   		}
   	});

     SpinnerVehicleNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

    		@Override
    		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
    				long arg3) {
    			// The vehicle and the current driver name together select the rows that
    			// getVehicleNo reads.
    			gVehicleNo=SpinnerVehicleNo.getSelectedItem().toString();
    			getVehicleNo();
    		
    		}

    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {
    		}
    	});

     btnNext.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AlertClass alert=new AlertClass();
				GClass gclass=(GClass) getApplicationContext();
				// The position is -1 when the spinner has no items, for example when DriverMaster
				// is empty.
				if(spinnTransporterCode.getSelectedItemPosition()<0){
					alert.alert_M(UserSelection.this,"कृपया  शेतकरी  निवडा");
				}
				else{
					gclass.setDriverName(gDriverName);
					gclass.setVCode(gVCode);
					gclass.setVehicleNo(gVehicleNo);
					gclass.setTCode(gTCode);
					Intent obj = new Intent(UserSelection.this,Dashboard.class);
					startActivity(obj);	
					finish();
				}
			
			}
		});

	  }
  
	private void getTName(){
		// Grouping by name gives one row per driver, so the two lists stay index-aligned. getTName
		// runs only from onCreate, so the lists are never cleared before being filled.
		String queryE="SELECT TCode,DriverName_M FROM DriverMaster " +
				" group by DriverName_M";
        SQLiteDatabase sd=helper.getReadableDatabase();
        Cursor c =sd.rawQuery(queryE, null);
		if (c != null ) {
		    if  (c.moveToFirst()) {
		        do {
		        	TCode.add(c.getString(c.getColumnIndex("TCode")));
		        	DriverName_M.add(c.getString(c.getColumnIndex("DriverName_M")));
		        	 		        	
		        } while (c.moveToNext());
		    }
		}
		
		  c.close();
		   sd.close();

		  ArrayAdapter<String> adp = new ArrayAdapter<String>(this, 
		     android.R.layout.simple_list_item_1, DriverName_M);
		 		 
		spinnTransporterCode.setAdapter(adp);
	}
	
	
	private void getDriverVehicles(){
		
	  SQLiteDatabase sd=helper.getReadableDatabase();
 	  String queryE="SELECT  VehicleNo FROM DriverMaster Where DriverName_M=? group by VehicleNo";
 
      Cursor c =sd.rawQuery(queryE, new String[]{gDriverName_M});
      // Clearing drops the previous driver's vehicles. The new adapter then resets the vehicle
      // spinner's selection.
      VehicleNo.clear();
		if (c != null ) {
		    if  (c.moveToFirst()) {
		        do {
		        	
		        	VehicleNo.add(c.getString(c.getColumnIndex("VehicleNo")));
		        	
		        	 
		        } while (c.moveToNext());
		    }
		}
		c.close();
		   sd.close();
		   
		  ArrayAdapter<String> adp = new ArrayAdapter<String>(this, 
  		     android.R.layout.simple_list_item_1, VehicleNo);
  		 
  		SpinnerVehicleNo.setAdapter(adp);
} 
      
	private void getVehicleNo() {
		
		 // If several rows match the pair, the loop keeps the values of the last one. For example,
		 // VCode A and then B leaves gVCode as B.
		 String queryE="SELECT DriverName_M ,VehicleNo,VCode,TCode FROM DriverMaster " +
		 		" where VehicleNo=? and DriverName_M=? order by VehicleNo";
	     SQLiteDatabase sd=helper.getReadableDatabase();
	     Cursor c =sd.rawQuery(queryE, new String[]{gVehicleNo, gDriverName_M});
		
		if (c != null ) {
			if  (c.moveToFirst()) {
			 do {
				 gVehicleNo=c.getString(c.getColumnIndex("VehicleNo"));
				 gDriverName=c.getString(c.getColumnIndex("DriverName_M"));
				 gVCode=c.getString(c.getColumnIndex("VCode"));
				 gTCode=c.getString(c.getColumnIndex("TCode"));
				 			        	 
			  } while (c.moveToNext());
			}
			c.close();
		}

		}
	
	 /**
	  * Copies the database file in 1024-byte chunks to BNI.db in the external files folder.
	  */
	 public void backupDatabase() throws IOException {
		   //Open your local db as the input stream
		    String inFileName =getDatabasePath("DriverVehicleStatus").getPath();

		    File dbFile = new File(inFileName);
		    FileInputStream fis = new FileInputStream(dbFile);

		    // Path of the backup copy in this app's own folder on external storage
		    String outFileName = getExternalFilesDir(null)+"/BNI.db";

		    // Remove an older backup first
		    File myFile = new File(outFileName);
		    // Any earlier backup is deleted first, so the copy always starts from an empty file.
		    if(myFile.exists())
		    {
		    	myFile.delete();
		    }

		    //Open the backup file as the output stream
		    OutputStream output = new FileOutputStream(outFileName);

		    //Transfer bytes from the input file to the output file
		    byte[] buffer = new byte[1024];
		    int length;
		    // read returns -1 at end of file. A 2500-byte file is copied as 1024, 1024 and 452
		    // bytes.
		    while ((length = fis.read(buffer))>0){
		        output.write(buffer, 0, length);
		    }

		    //Close the streams
		    output.flush();
		    output.close();
		    fis.close();
	 }

       }
