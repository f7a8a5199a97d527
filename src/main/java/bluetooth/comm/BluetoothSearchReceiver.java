/*
 * Handles Bluetooth discovery broadcasts for a BluetoothCommManager, reading and writing its
 * package-visible fields directly. A discovery-started broadcast sets the manager's openState to
 * START. While it is START, each found device whose name is not yet known is passed to the
 * manager's discoveryCallback as a DeviceInfo and recorded in extraParams. A discovery-finished
 * broadcast then resets the state, reports the end of the search and unregisters the manager's
 * searchReceiver. extraParams, keyed by the reported name with the address as value, is the only
 * duplicate filter, so a name already present is logged and skipped.
 */
package bluetooth.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.landicorp.robert.comm.api.BaseCommApi;
import com.landicorp.robert.comm.api.DeviceInfo;

class BluetoothSearchReceiver extends BroadcastReceiver {
	final BluetoothCommManager manager;

	 BluetoothSearchReceiver(BluetoothCommManager manager) {
	        super();
	        this.manager = manager;
	    }


   @Override
   @SuppressLint("NewApi")
   public void onReceive(Context context, Intent intent) {
      String action = intent.getAction();
      // Found devices are dropped unless openState is START, so any that arrive before the
      // discovery-started branch sets it, or after the finished branch resets it, are never
      // reported.
      if((this.manager.openState==BluetoothCommManager.OpenState.START) && ("android.bluetooth.device.action.FOUND".equals(action))) {
         BluetoothDevice device = ((BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE"));
         BtLogger.warn("BluetoothCommManager_noAck", "find Device:" + device.getName() + ",address:" + device.getAddress());
         // BluetoothDevice.getType only exists from API level 18, so older platforms skip the type
         // check and take the name-keyed path further down.
         if(Build.VERSION.SDK_INT>=18) {
        	 BtLogger.warn("BluetoothCommManager_noAck", " api level>=18,level=:" + Build.VERSION.SDK_INT);
        	 int type=device.getType();
        	 BtLogger.warn("BluetoothCommManager_noAck", " device type:" + type);
        	 // LE-only and unrecognized device types are only reported in test mode, under a suffixed name
        	 if(type!=BluetoothDevice.DEVICE_TYPE_UNKNOWN&&type!=BluetoothDevice.DEVICE_TYPE_CLASSIC&&type!=BluetoothDevice.DEVICE_TYPE_DUAL){
    				             
					BtLogger.warn("BluetoothCommManager_noAck", "isTestMode="+BluetoothCommManager.testMode);
					if (BluetoothCommManager.testMode){
						// The suffix keeps this entry's key in extraParams apart from a plain
						// entry with the same name, e.g. a device named "Pad" is reported and
						// stored as "Pad-LE-4.0".
						String deviceName=device.getName()+"-LE-"+"4.0";
					 	BtLogger.warn("BluetoothCommManager_noAck", "find Device:" + deviceName + ",address:" + device.getAddress());
					    if (this.manager.extraParams.containsKey(deviceName)) {
							BtLogger.error("BluetoothCommManager_noAck", "Repeat find Device:" + deviceName);        
					    } else {
					        // With no callback set the device is neither reported nor stored, so
					        // it can still be reported by a later found broadcast once a callback
					        // exists.
					        if (this.manager.discoveryCallback != null) {
					        	 DeviceInfo deviceInfo = new DeviceInfo();
					                    deviceInfo.setCommChannel(BaseCommApi.ChannelType.BLUETOOTH);
					                    deviceInfo.setName(deviceName);
					                    deviceInfo.setAddress(device.getAddress());
					                 // Paired is decided by membership in scannedDevices; when
					                 // that collection is null the flag is not set and keeps
					                 // whatever DeviceInfo starts with.
					                 if (this.manager.scannedDevices!=null){
   					                    if (this.manager.scannedDevices.contains(device)){
   					                        deviceInfo.setPaired(true);
   					                        BtLogger.debug("BluetoothCommManager_noAck", "this device paired");
   					                    }else {
   					                        deviceInfo.setPaired(false);
   					                        BtLogger.debug("BluetoothCommManager_noAck", "this device not paired");
   					                    }
									 }else{
										 BtLogger.debug("BluetoothCommManager_noAck", "bondedDevices=null");
				                	 }
					        	 this.manager.discoveryCallback.onDeviceFound(deviceInfo);
					        	 this.manager.extraParams.put(deviceName, device.getAddress());  
					        }
					     }
					} 	
         	 }else{
                  // Classic, dual and unknown types are reported under the plain device name, with
                  // the same duplicate check and pairing logic as the LE branch.
                  if (this.manager.extraParams.containsKey(device.getName())) {
            	      BtLogger.error("BluetoothCommManager_noAck", "Repeat find Device:" + device.getName());
                  } else {
                      if (this.manager.discoveryCallback != null) {
                    	  DeviceInfo deviceInfo = new DeviceInfo();
                          deviceInfo.setCommChannel(BaseCommApi.ChannelType.BLUETOOTH);
                          deviceInfo.setName(device.getName());
                          deviceInfo.setAddress(device.getAddress());
                  			   if (this.manager.scannedDevices!=null){
	                    			   if (this.manager.scannedDevices.contains(device)){
							                      deviceInfo.setPaired(true);
							                      BtLogger.debug("BluetoothCommManager_noAck", "this device paired");
									           }else {
							                      deviceInfo.setPaired(false);
							                      BtLogger.debug("BluetoothCommManager_noAck", "this device not paired");
							              	}
							  }else{
							  		BtLogger.debug("BluetoothCommManager_noAck", "bondedDevices=null");
				                	}
                          this.manager.discoveryCallback.onDeviceFound(deviceInfo);
            			  this.manager.extraParams.put(device.getName(), device.getAddress());                        
                       }
                      
                  }
         		
         	 }  
         }
         else {
        	 	
        	 BtLogger.warn("BluetoothCommManager_noAck", " api level<18,level=:" + Build.VERSION.SDK_INT);
             // Below API level 18 every found device takes this name-keyed path, whatever its
             // type.
             if(this.manager.extraParams.containsKey(device.getName())) {
            	 
            	 BtLogger.error("BluetoothCommManager_noAck", "Repeat find Device:" + device.getName());
                  
             }
             else {
                 if(this.manager.discoveryCallback != null) {
                     DeviceInfo deviceInfo = new DeviceInfo();
                     deviceInfo.setCommChannel(BaseCommApi.ChannelType.BLUETOOTH);
                     deviceInfo.setName(device.getName());
                     deviceInfo.setAddress(device.getAddress());
          			   if (this.manager.scannedDevices!=null){
                     			   if (this.manager.scannedDevices.contains(device)){
					                      deviceInfo.setPaired(true);
					                      BtLogger.debug("BluetoothCommManager_noAck", "this device paired");
							           }else {
					                      deviceInfo.setPaired(false);
					                      BtLogger.debug("BluetoothCommManager_noAck", "this device not paired");
					              	}
					  }else{
					  		BtLogger.debug("BluetoothCommManager_noAck", "bondedDevices=null");
		                			}
                     this.manager.discoveryCallback.onDeviceFound(deviceInfo);
    			  this.manager.extraParams.put(device.getName(), device.getAddress());
                 }
         	 }
         }
         
      }
      else if("android.bluetooth.adapter.action.DISCOVERY_STARTED".equals(action)) {
          BtLogger.error("BluetoothCommManager_noAck", "start search!");
          // Sets START whatever the current state is, which is what enables the found-device
          // branch above.
          this.manager.openState = BluetoothCommManager.OpenState.START;
      }
      else if((this.manager.openState==BluetoothCommManager.OpenState.START)&&"android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
    	  BtLogger.error("BluetoothCommManager_noAck", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED!");
    	  // Reached only while a search is in progress, so a second finished broadcast does
    	  // nothing.
    	  this.manager.openState = BluetoothCommManager.OpenState.NOTSTART;
          // The opening flag gates onSearchFinished: it fires only while opening is false and then
          // sets it true, so later finishes stay silent until other code clears the flag.
          if(this.manager.discoveryCallback != null && !this.manager.opening) {      
        	  BtLogger.error("BluetoothCommManager_noAck", "complete search!");  
        	  this.manager.discoveryCallback.onSearchFinished();
              this.manager.opening = true;
          }
          // Unregistering needs the manager's appContext; without it the receiver stays registered
          // and only an error is logged.
          if(this.manager.appContext== null) {
              BtLogger.error("BluetoothCommManager_noAck", "BroadcastReceiver sReceiver()--sSearchDeviceContext==null");
          }
          else {
              try {
                  // Unregistering a receiver that is not registered throws
                  // IllegalArgumentException, which is caught and logged so the handler returns
                  // normally.
                  this.manager.appContext.unregisterReceiver(this.manager.searchReceiver);
              }
              catch(IllegalArgumentException e) {
            	  BtLogger.warn("BluetoothCommManager_noAck", "Receiver not registered--6--");
              }
              catch(Exception e) {
              	BtLogger.warn("BluetoothCommManager_noAck", "--unknown Exception catched--8--");
              }
          }
          
      }
   }
}
