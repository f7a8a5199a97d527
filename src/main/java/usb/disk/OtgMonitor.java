/*
 * Tracks whether a USB disk is mounted at one OTG mount point, picked in the constructor from the
 * release version string. The first status query probes the mount point by creating and deleting a
 * test directory, then caches the result. After that, a registered receiver records the latest
 * media action for that exact path, and later queries adopt it. Both isMounted and getMountedPath
 * go through resolveStatus, so the file probe runs at most once per instance. Later answers change
 * only if registerReceiver has been called.
 */
package usb.disk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import app.logging.Logger;
import com.landicorp.system.SystemInfo;

import java.io.File;

public class OtgMonitor {
   /**
    * Set by registerReceiver and cleared by unregisterReceiver, so a repeated call to either one
    * does nothing.
    */
   OtgReceiver receiver = null;
   Context context;
   String mountPoint;
   /**
    * Filled by a successful probe or by a matching broadcast; getMountedPath appends a separator
    * to it.
    */
   private String mountPath = null;
   private String receivedAction = null;
   /**
    * Cached status, null only before the first resolveStatus call; nothing here resets it to null.
    */
   private String statusAction = null;

   public OtgMonitor(Context context) {
      this.context = context;
      if("4.2.2".equals(SystemInfo.getReleaseVersion())) {
         this.mountPoint = "/mnt/usbdisk";
      } else {
         this.mountPoint = "/mnt/udiskotg";
      }

   }

   /**
    * A recorded broadcast replaces the cached status with its raw action. For example, MEDIA_EJECT
    * for the mount point becomes the status, so isMounted turns false. With no broadcast recorded,
    * the first probe result stays even if the disk is later removed.
    */
   private String resolveStatus() {
      if(statusAction == null) {
         if(testMount()) {
            statusAction = "android.intent.action.MEDIA_MOUNTED";
         } else {
            statusAction = "android.intent.action.MEDIA_UNMOUNTED";
         }
      } else if(receivedAction == null) {
         Logger.log("acme_tag_AndComLib_UDISKOTG", "udiskOtgAction = null");
      } else if(mountPath.equals(this.mountPoint)) {
         statusAction = receivedAction;
      }

      return statusAction;
   }

   /**
    * Counts as mounted only if the mount directory exists and a probe directory can be made inside
    * it. A leftover probe is removed first, because mkdir fails on an existing directory. Returns
    * false when the directory is missing or mkdir fails.
    */
   private boolean testMount() {
      boolean exists = new File(this.mountPoint + File.separator).exists();
      boolean mounted = true;
      if(exists) {
         File testDir = new File(this.mountPoint + File.separator + "acme_uDiskMount_test");
         if(testDir.exists()) {
            boolean deleted = testDir.delete();
            StringBuilder message = new StringBuilder();
            message.append("delete otg file : ");
            message.append(deleted);
            Logger.log("acme_tag_AndComLib_UDISKOTG", message.toString());
         }

         // Success also sets mountPath, which getMountedPath needs. The probe is deleted again and
         // the result of the delete is only logged.
         if(testDir.mkdir()) {
            this.mountPath = this.mountPoint;
            boolean deleted = testDir.delete();
            StringBuilder message = new StringBuilder();
            message.append("delete otg file : ");
            message.append(deleted);
            Logger.log("acme_tag_AndComLib_UDISKOTG", message.toString());
         } else {
            mounted = false;
         }
      } else {
         mounted = false;
      }

      return mounted;
   }

   public void registerReceiver() {
      Logger.log("acme_tag_AndComLib_UDISKOTG", "registerUDiskOtgBroadcastReceiver...");
      if(this.receiver == null) {
         this.receiver = new OtgReceiver();
         IntentFilter filter = new IntentFilter();
         filter.addAction("android.intent.action.MEDIA_SHARED");
         filter.addAction("android.intent.action.MEDIA_MOUNTED");
         filter.addAction("android.intent.action.MEDIA_UNMOUNTED");
         filter.addAction("android.intent.action.MEDIA_CHECKING");
         filter.addAction("android.intent.action.MEDIA_EJECT");
         filter.addAction("android.intent.action.MEDIA_REMOVED");
         // With a data scheme in the filter, only intents whose data URI uses the file scheme
         // match; onReceive reads the path of that URI.
         filter.addDataScheme("file");
         this.context.registerReceiver(this.receiver, filter);
      }

   }

   public void unregisterReceiver() {
      Logger.log("acme_tag_AndComLib_UDISKOTG", "unRegisterUDiskOtgBroadcastReceiver...");
      if(this.receiver != null) {
         this.context.unregisterReceiver(this.receiver);
         this.receiver = null;
      }

   }

   /**
    * Gives the mount point with a trailing separator, such as /mnt/udiskotg/, or null when the
    * status is anything but MEDIA_MOUNTED.
    */
   public String getMountedPath() {
      String path;
      if(isMounted()) {
         path = this.mountPath + File.separator;
      } else {
         path = null;
      }

      return path;
   }

   public boolean isMounted() {
      String status = this.resolveStatus();
      return status.equals("android.intent.action.MEDIA_MOUNTED");
   }

   class OtgReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         String path = intent.getData().getPath();
         StringBuilder actionMessage = new StringBuilder();
         actionMessage.append("@@@@@@@@@@@@@@@@@@@@@@@@@@@usb broadcast action:");
         actionMessage.append(action);
         Logger.log("acme_tag_AndComLib_UDISKOTG", actionMessage.toString());
         StringBuilder pathMessage = new StringBuilder();
         pathMessage.append("@@@@@@@@@@@@@@@@@@@@@@@@@@@@usb broadcast path:");
         pathMessage.append(path);
         Logger.log("acme_tag_AndComLib_UDISKOTG", pathMessage.toString());
         // Exact string match, so a path with a trailing separator or another volume's path is
         // only logged.
         if(OtgMonitor.this.mountPoint.equals(path)) {
            OtgMonitor.this.receivedAction = action;
            OtgMonitor.this.mountPath = path;
         }
      }
   }
}
