/*
 * Decides whether a USB disk is mounted at a single mount point: /mnt/usbdisk2 when the release
 * version string is 4.2.2, and /mnt/udisk otherwise. The first status query tests the mount by
 * making and removing a probe directory, then caches MEDIA_MOUNTED or MEDIA_UNMOUNTED. While a
 * receiver is registered, media broadcasts for that exact path are stored and replace the cached
 * status on the next query. Each query and each probe logs its outcome.
 */
package usb.disk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.logging.Logger;
import com.landicorp.system.SystemInfo;

import java.io.File;

public class UDiskMonitor {
   UDiskReceiver receiver = null;
   Context context;
   String mountPoint;
   private String mountPath = null;
   /**
    * Latest action for mountPoint from UDiskReceiver; while it is null, the cached status stays as
    * it is.
    */
   private String receivedAction = null;
   /**
    * Null only until the first resolveStatus call and never set back, so the file probe runs once
    * per instance.
    */
   private String statusAction = null;

   public UDiskMonitor(Context context) {
      mountPoint = "/mnt/udisk";
      this.context = context;
      if("4.2.2".equals(SystemInfo.getReleaseVersion())) {
         mountPoint = "/mnt/usbdisk2";
      } else {
         mountPoint = "/mnt/udisk";
      }

   }

   /**
    * Once a broadcast is stored, the status becomes that raw action. Actions such as
    * MEDIA_CHECKING or MEDIA_SHARED therefore also make isMounted false.
    */
   private String resolveStatus() {
      if(statusAction == null) {
         if(testMount()) {
            statusAction = "android.intent.action.MEDIA_MOUNTED";
         } else {
            statusAction = "android.intent.action.MEDIA_UNMOUNTED";
         }
      } else if(receivedAction == null) {
         Logger.log("acme_tag_AndComLib_UDISK", "udiskAction == null");
      } else if(mountPath.equals(mountPoint)) {
         statusAction = receivedAction;
      }

      StringBuilder message = new StringBuilder();
      message.append("getUdiskStatus:");
      message.append(statusAction);
      Logger.log("acme_tag_AndComLib_UDISK", message.toString());
      return statusAction;
   }

   /**
    * Needs both an existing mount directory and the right to create a directory inside it. A
    * leftover probe is deleted first, since mkdir fails on an existing directory. mountPath is set
    * only when mkdir succeeds.
    */
   private boolean testMount() {
      Logger.log("acme_tag_AndComLib_UDISK", "DEBUG...");
      boolean exists = new File(mountPoint + File.separator).exists();
      boolean mounted = true;
      if(exists) {
         File testDir = new File(mountPoint + File.separator + "acme_uDiskMount_test");
         if(testDir.exists()) {
            boolean deleted = testDir.delete();
            StringBuilder message = new StringBuilder();
            message.append("delete udisk file : ");
            message.append(deleted);
            Logger.log("acme_tag_AndComLib_UDISK", message.toString());
         }

         if(testDir.mkdir()) {
            mountPath = mountPoint;
            boolean deleted = testDir.delete();
            StringBuilder message = new StringBuilder();
            message.append("delete udisk file : ");
            message.append(deleted);
            Logger.log("acme_tag_AndComLib_UDISK", message.toString());
         } else {
            mounted = false;
         }
      } else {
         mounted = false;
      }

      StringBuilder result = new StringBuilder();
      result.append("judgeUdiskMountedByFile ");
      result.append(mounted);
      Logger.log("acme_tag_AndComLib_UDISK", result.toString());
      return mounted;
   }

   /**
    * Calling it twice still registers only one receiver; after unregisterReceiver, a fresh
    * receiver is created.
    */
   public void registerReceiver() {
      Logger.log("acme_tag_AndComLib_UDISK", "registerUDiskBroadcastReceiver...");
      if(receiver == null) {
         receiver = new UDiskReceiver();
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.intent.action.MEDIA_SHARED");
         filter.addAction("android.intent.action.MEDIA_MOUNTED");
         filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
         filter.addAction("android.intent.action.MEDIA_CHECKING");
         filter.addAction("android.intent.action.MEDIA_REMOVED");
         filter.addAction("android.intent.action.MEDIA_EJECT");
         // Only intents whose data URI uses the file scheme match, and onReceive takes the volume
         // path from that URI.
         filter.addDataScheme("file");
         context.registerReceiver(receiver, filter);
      }

   }

   public void unregisterReceiver() {
      Logger.log("acme_tag_AndComLib_UDISK", "unRegisterUDiskBroadcastReceiver...");
      if(receiver != null) {
         context.unregisterReceiver(receiver);
         receiver = null;
      }

   }

   /**
    * Example: a successful probe or a MEDIA_MOUNTED broadcast for /mnt/udisk gives /mnt/udisk/;
    * any other status gives null.
    */
   public String getMountedPath() {
      String path;
      if(isMounted()) {
         path = mountPath + File.separator;
      } else {
         path = null;
      }

      return path;
   }

   public boolean isMounted() {
      String status = this.resolveStatus();
      return status.equals("android.intent.action.MEDIA_MOUNTED");
   }

   /**
    * Records the latest media action and its path when the path is this monitor's mount point;
    * events for other volumes are ignored.
    */
   class UDiskReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         String path = intent.getData().getPath();
         StringBuilder actionMessage = new StringBuilder();
         actionMessage.append("usb broadcast action:");
         actionMessage.append(action);
         Logger.log("acme_tag_AndComLib_UDISK", actionMessage.toString());
         StringBuilder pathMessage = new StringBuilder();
         pathMessage.append("usb broadcast path:");
         pathMessage.append(path);
         Logger.log("acme_tag_AndComLib_UDISK", pathMessage.toString());
         // Plain string equality, so /mnt/udisk/ would not match /mnt/udisk.
         if(UDiskMonitor.this.mountPoint.equals(path)) {
            UDiskMonitor.this.receivedAction = action;
            UDiskMonitor.this.mountPath = path;
         }
      }
   }
}
