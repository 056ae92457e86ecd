/*
 * Exposes device queries to the Unity game: a key hash of the first signing certificate, free
 * space on the data partition, and network status, which reaches Unity asynchronously through
 * mHandler and UnitySendMessage. The constructor stores the instance in shared; onCreate starts
 * crash reporting and logs free space.
 */
package com.daltatra.cm;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.security.MessageDigest;

public class MainActivity extends UnityPlayerActivity {

	public static final String TAG = "TkJava";
	public static MainActivity shared = null;
	
	public MainActivity(){
		// shared points at the most recently constructed activity and stays null until one exists.
		shared = this;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState){
      super.onCreate(savedInstanceState);
      
      try{
    	  ApplicationInfo info = this.getPackageManager().getApplicationInfo(
    			  this.getPackageName(),PackageManager.GET_META_DATA);
    	  if (info != null){
    		  // Any exception from the lookup or crash-report setup is caught below, which also
    		  // skips the free-space log.
    		  CrashReport.initCrashReport(getApplicationContext());
    	  }
    	  this.GetAvailableInternalMemorySize();
      }catch(Exception e){
    	  e.printStackTrace();
      }
    }
	/**
	 * 取得安全碼
	 */
	public String GetKeyHash(){
		// Stays empty when there is no signature or hashing fails, so callers get an empty string
		// rather than null.
		String res = "";
		try{
			PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if (info.signatures.length > 0){
				Signature sig = info.signatures[0];
				
				//取得SHA碼
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(sig.toByteArray());
				byte[] key = md.digest();
				res = Base64.encode(key);
				Log.d(TAG,"KeyHash: " + res);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return res;
	}
	
	/*取得記憶體大小*/
	public long GetAvailableInternalMemorySize(){
		File path = Environment.getDataDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		// For example, 1000 available blocks of 4096 bytes give 4,096,000 bytes.
		long MemorySize =  availableBlocks * blockSize;
		Log.d(TAG,"MemorySize: " + MemorySize);
		return MemorySize;
	}
	
	/*取得網路狀態*/
    public void GetNetStatus(){

    	if(this.GetStatus()){
    		// Posts rather than returns: -5 when any network is connected, -6 otherwise.
    		mHandler.sendEmptyMessage(-5);
    	}else{
    		mHandler.sendEmptyMessage(-6);
    	}
    }
    
    /*取得網路裝置狀態*/
    private boolean GetStatus(){
    	ConnectivityManager connector = (ConnectivityManager)this.getSystemService(CONNECTIVITY_SERVICE);
    	if(connector != null){
    		NetworkInfo[] networkinfos = connector.getAllNetworkInfo();//取得網路資訊
    		// The first network in the CONNECTED state ends the search.
    		for(NetworkInfo networkinfo : networkinfos){//取得裝置網路狀態
    			NetworkInfo.State state = networkinfo.getState();
    			if(state == NetworkInfo.State.CONNECTED){
    				return true;
    			}
    		}
    		return false;
    	}else{
    		return false;
    	}

    }
    
    Handler mHandler = new Handler(){
    	 public void handleMessage(Message msg) {
    		 switch (msg.what) {
	    		 case -2:
	    		 case -4:
	    		 case -5:
	    		 case -6:
    				 // Sends the code as a decimal string, such as "-5", to _NetStatus; other
    				 // codes are dropped.
    				 UnityPlayer.UnitySendMessage(MsgObject, "_NetStatus",msg.what + "");
    			 	 break;
	    		 default: break;
    		 }
    	 }  
    };

    /**
     * Names the Unity object that receives _NetStatus.
     */
    private String MsgObject = "SDK";

    @Override  
    protected void onResume(){
        super.onResume();
    }
    
    @Override  
    protected void onPause()
    {  
        super.onPause(); 
    }  
    
    @Override  
    protected void onDestroy()
    {  
    	super.onDestroy();  
    }  
}
