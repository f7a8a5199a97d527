/*
 * Answers pairing requests and tracks bond-state changes for the device held in
 * BluetoothCommManager.connectedDevice, writing results into fields of the manager given at
 * construction. A pairing request sets manager.pairing and, when reconnectPending or readyFlag
 * allows, supplies a PIN, passkey, confirmation or out-of-band data by reflection through
 * ReflectionBluetoothUtils. A bond-state change records a stage in frameCount. Once the bond has
 * finished or has finally failed, it opens manager.pairSignal so the thread waiting on it can go
 * on. While no bond exists and no pairing has begun, it calls createBond again and counts the
 * tries in bondCount.
 */
package bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class BtPairingRequestReceiver extends BroadcastReceiver {

    private static final String LOG_TAG = "BluetoothCommManager_noAck";

    /**
     * Manager whose flags choose the answers and whose fields this receiver updates; other threads
     * read the same fields.
     */
    final BluetoothCommManager manager;

    BtPairingRequestReceiver(BluetoothCommManager bluetoothCommManager) {
        manager = bluetoothCommManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BtLogger.error(LOG_TAG, "receive PairingRequest Broadcast:"+intent.getAction());
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (device == null) {
            BtLogger.warn(LOG_TAG, "device is null");
            return;
        }
        BtLogger.error(LOG_TAG, "BluetoothDevice="+device);
        BtLogger.error(LOG_TAG, "btDeviceCmp="+BluetoothCommManager.connectedDevice);
        // Broadcasts about other devices are dropped before any manager field changes.
        if(!BluetoothCommManager.connectedDevice.equals(device)){
            BtLogger.error(LOG_TAG, "BluetoothDevice is not equal last,exit");
            return;
        }else{
            BtLogger.warn(LOG_TAG, "BluetoothDevice equal last,coutinue...");
        }

        if (intent.getAction().equals(BluetoothDevice.ACTION_PAIRING_REQUEST)) {
            BtLogger.warn(LOG_TAG, "PairingRequest");
            manager.pairing = true;//开始配对标记
            // ERROR is the fallback when the variant extra is absent; it matches none of the
            // branches and ends at the incorrect-type log.
            int type = intent.getIntExtra(BluetoothDevice.EXTRA_PAIRING_VARIANT,
                    BluetoothDevice.ERROR);
            BtLogger.warn(LOG_TAG, "Pair type=" + type);
            try {
                // A pending reconnect answers with manager.defaultPin; otherwise a PIN taken from
                // the device name is used, and only when readyFlag is set.
                if(manager.reconnectPending==true){
                    String pinString = manager.defaultPin;
                    boolean needSetpin = true;
                    BtLogger.warn(LOG_TAG, "needSetpin="+needSetpin+"--user ready setpin");
                    // Each variant gets its matching reflective call; a false return is only
                    // logged and nothing is retried.
                    if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
                        boolean flag = ReflectionBluetoothUtils.setPin(device.getClass(), device,
                                pinString);
                        if (flag == false) {
                            BtLogger.error(LOG_TAG, "setPin fail");
                        }
                    } else if (type == 1) { // passkey
                        boolean flag = ReflectionBluetoothUtils.setPasskey(device.getClass(),
                                device, pinString);
                        if (flag == false) {
                            BtLogger.error(LOG_TAG, "setPasskey fail");
                        }
                    } else if (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
                        boolean flag = ReflectionBluetoothUtils.setPairingConfirmation(
                                device.getClass(), device, true);
                        if (flag == false) {
                            BtLogger.error(LOG_TAG, "setPairingConfirmation fail");
                        }
                    } else if (type == 3) { // consent
                        boolean flag = ReflectionBluetoothUtils.setPairingConfirmation(
                                device.getClass(), device, true);
                        if (flag == false) {
                            BtLogger.error(LOG_TAG, "setPairingConfirmation fail");
                        }
                    } else if (type == 4) {
                        // nothing to set for this variant
                    } else if (type == 5) {
                        // Variant 5 passes the PIN string as out-of-band data.
                        if (!ReflectionBluetoothUtils.setRemoteOutOfBandData(device.getClass(),
                                device, pinString)) {
                            BtLogger.error(LOG_TAG, "setRemoteOutOfBandData fail");
                        }
                    } else {
                        BtLogger.error(LOG_TAG, "Incorrect pairing type received");
                    }
                }else{
                    if(manager.readyFlag==true){
                        // Uses the last four characters of the name, so a name ending in 1234
                        // gives "1234"; a null name or one shorter than four characters throws,
                        // and the catch below logs PAIRING failed.
                        String pinString = device.getName().substring(device.getName().length()-4);
                        boolean needSetpin = true;
                        BtLogger.warn(LOG_TAG, "defaultNeedSetpin="+needSetpin+"--ready setpin");
                        if (type == BluetoothDevice.PAIRING_VARIANT_PIN) {
                            boolean flag = ReflectionBluetoothUtils.setPin(device.getClass(), device,
                                    pinString);
                            if (flag == false) {
                                BtLogger.error(LOG_TAG, "setPin fail");
                            }
                        } else if (type == 1) { // passkey
                            boolean flag = ReflectionBluetoothUtils.setPasskey(device.getClass(),
                                    device, pinString);
                            if (flag == false) {
                                BtLogger.error(LOG_TAG, "setPasskey fail");
                            }
                        } else if (type == BluetoothDevice.PAIRING_VARIANT_PASSKEY_CONFIRMATION) {
                            boolean flag = ReflectionBluetoothUtils.setPairingConfirmation(
                                    device.getClass(), device, true);
                            if (flag == false) {
                                BtLogger.error(LOG_TAG, "setPairingConfirmation fail");
                            }
                        } else if (type == 3) { // consent
                            boolean flag = ReflectionBluetoothUtils.setPairingConfirmation(
                                    device.getClass(), device, true);
                            if (flag == false) {
                                BtLogger.error(LOG_TAG, "setPairingConfirmation fail");
                            }
                        } else if (type == 4) {
                            // nothing to set for this variant
                        } else if (type == 5) {
                            if (!ReflectionBluetoothUtils.setRemoteOutOfBandData(device.getClass(),
                                    device, pinString)) {
                                BtLogger.error(LOG_TAG, "setRemoteOutOfBandData fail");
                            }
                        } else {
                            BtLogger.error(LOG_TAG, "Incorrect pairing type received");
                        }
                    }else{
                        // With neither reconnectPending nor readyFlag set, the request gets no
                        // answer from this receiver.
                        BtLogger.warn(LOG_TAG, "defaultNeedSetpin=false--not setpin");
                    }
                }
            } catch (Exception e) {
                // Reflection or name failures land here, and pairing stays marked as started.
                BtLogger.warn(LOG_TAG, "PAIRING failed");
                e.printStackTrace();
            }
        } else if(intent.getAction().equals(BluetoothDevice.ACTION_BOND_STATE_CHANGED)){
            // The bond state is read from the device itself, not from the intent extras.
            BtLogger.warn(LOG_TAG, "ACTION_BOND_STATE_CHANGED--device.getBondState()="+device.getBondState());
            int state = device.getBondState();
            switch (state){
                case BluetoothDevice.BOND_NONE:
                    BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded");
                    // frameCount records the bond stage: 10 for none, 11 for bonding, 12 for
                    // bonded.
                    manager.frameCount = 10;
                    // In a break-open process a lost bond is final, and the waiter is released
                    // with no retry.
                    if(manager.breakOpen==true) {
                        BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--isBreakOpenProcess="+manager.breakOpen);
                        if(manager.pairSignal!=null) {
                            manager.pairSignal.open();
                            BtLogger.warn(LOG_TAG, "BOND_NONE--mSetupBondCondition.open");
                        }
                    }else {
                        BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--isBreakOpenProcess="+manager.breakOpen);
                        try {
                            // Blocks the receiving thread for one second before manager.pairing is
                            // read.
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--pairing="+manager.pairing);
                        // No pairing request was seen, so the bond is treated as never started and
                        // requested again.
                        if(!manager.pairing) {
                            BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--creatBondCount="+manager.bondCount);
                            // Caps the retries at six: with bondCount from 0 to 5, createBond runs
                            // and bondCount rises by one; once it reaches 6, the waiter is
                            // released instead. This receiver never resets the count.
                            if(manager.bondCount<6) {
                                try {
                                    BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--createBond again...");
                                    manager.bondCount++;
                                    // The retry bonds manager.lastDevice, while the check above
                                    // compared the broadcast device only with connectedDevice.
                                    boolean result = ReflectionBluetoothUtils.createBond(manager.lastDevice.getClass(),
                                            manager.lastDevice);
                                    if (result == false) {
                                        BtLogger.error(LOG_TAG, "ReflectionBluetoothUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    BtLogger.error(LOG_TAG, "BOND_NONE--no bonded--ReflectionBluetoothUtils.createBond Exception e");
                                }
                            }else{// createBond already retried 6 times
                                if(manager.pairSignal!=null) {
                                    manager.pairSignal.open();
                                    BtLogger.warn(LOG_TAG, "BOND_NONE--mSetupBondCondition.open");
                                }
                            }
                        }else{
                            // A pairing that ended in BOND_NONE counts as failed, so the waiter is
                            // released with no further createBond.
                            BtLogger.warn(LOG_TAG, "BOND_NONE--no bonded--pairing, no createBond again");
                            if(manager.pairSignal!=null) {
                                manager.pairSignal.open();
                                BtLogger.warn(LOG_TAG, "BOND_NONE--mSetupBondCondition.open");
                            }
                        }
                    }
                    break;
                case BluetoothDevice.BOND_BONDING:
                    BtLogger.warn(LOG_TAG, "BOND_BONDING--is bonding......");
                    manager.frameCount = 11;
                    break;
                case BluetoothDevice.BOND_BONDED:
                    BtLogger.warn(LOG_TAG, "BOND_BONDED--finish bonding");
                    manager.frameCount = 12;
                    // A finished bond always releases the waiter, whatever the other flags say.
                    if(manager.pairSignal!=null) {
                        manager.pairSignal.open();
                        BtLogger.warn(LOG_TAG, "BOND_BONDED--mSetupBondCondition.open");
                    }
                    break;
                // Any other state leaves frameCount and pairSignal untouched.
                default:
                    break;
            }
        }
    }
}
