/*
 * Answers pairing requests and follows bond-state changes for the device held in
 * BluetoothCommManager3.currentDevice, sharing progress with the manager through its fields. A
 * PAIRING_REQUEST sets manager.pairing, picks a PIN and replies through BluetoothReflectionUtils
 * according to the pairing variant. A BOND_STATE_CHANGED either retries createBond on
 * manager.targetDevice or opens manager.pairDone, which releases whoever waits for bonding to
 * settle. The manager's sendingFlag, pinCode, defaultNeedPair, breakOpen and bondAttempts steer
 * these choices and are read as each broadcast arrives.
 */
package bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PairingRequestReceiver2 extends BroadcastReceiver {
    final BluetoothCommManager3 manager;

    PairingRequestReceiver2(BluetoothCommManager3 bluetoothcommmanager) {
        this.manager = bluetoothcommmanager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BtLogger.error("BluetoothCommManager_raw", "receive PairingRequest Broadcast:" + intent.getAction());
        // Without a device extra nothing can be matched to the tracked device, so the broadcast is
        // dropped.
        BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
        if (device == null) {
            BtLogger.warn("BluetoothCommManager_raw", "device is null");
            return;
        }
        BtLogger.error("BluetoothCommManager_raw", "BluetoothDevice=" + device);
        BtLogger.error("BluetoothCommManager_raw", "btDeviceCmp=" + BluetoothCommManager3.currentDevice);
        // Broadcasts about any device other than BluetoothCommManager3.currentDevice stop here, so
        // this receiver touches no other device's pairing.
        if (!BluetoothCommManager3.currentDevice.equals(device)) {
            BtLogger.error("BluetoothCommManager_raw", "BluetoothDevice is not equal last,exit");
            return;
        }
        BtLogger.warn("BluetoothCommManager_raw", "BluetoothDevice equal last,coutinue...");
        if (intent.getAction().equals("android.bluetooth.device.action.PAIRING_REQUEST")) {
            BtLogger.warn("BluetoothCommManager_raw", "PairingRequest");
            // Setting pairing here tells the BOND_NONE branch below that a request was seen, which
            // stops it from calling createBond again.
            this.manager.pairing = true;
            // A missing variant extra gives Integer.MIN_VALUE, which in either PIN branch falls
            // through to the incorrect-pairing-type log.
            int pairType = intent.getIntExtra("android.bluetooth.device.extra.PAIRING_VARIANT", Integer.MIN_VALUE);
            BtLogger.warn("BluetoothCommManager_raw", "Pair type=" + pairType);
            try {
                String pin;
                // A PIN from manager.pinCode takes precedence; the name-derived PIN below is used
                // only when sendingFlag is false and defaultNeedPair is true.
                if (this.manager.sendingFlag) {
                    pin = this.manager.pinCode;
                    BtLogger.warn("BluetoothCommManager_raw", "needSetpin=true--user ready setpin");
                    // Variants 0 and 1 send the PIN as a PIN or passkey, and 2 and 3 accept with a
                    // confirmation of true. Variant 4 gets no reply, and 5 passes the PIN to
                    // setRemoteOutOfBandData. Each failed call is only logged.
                    if (pairType == 0) {
                        if (!BluetoothReflectionUtils.setPin(device.getClass(), device, pin)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPin fail");
                        }
                    } else if (pairType == 1) {
                        if (!BluetoothReflectionUtils.setPasskey(device.getClass(), device, pin)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPasskey fail");
                        }
                    } else if (pairType == 2) {
                        if (!BluetoothReflectionUtils.setPairingConfirmation(device.getClass(), device, true)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPairingConfirmation fail");
                        }
                    } else if (pairType == 3) {
                        if (!BluetoothReflectionUtils.setPairingConfirmation(device.getClass(), device, true)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPairingConfirmation fail");
                        }
                    } else if (pairType != 4) {
                        if (pairType == 5) {
                            if (!BluetoothReflectionUtils.setRemoteOutOfBandData(device.getClass(), device, pin)) {
                                BtLogger.error("BluetoothCommManager_raw", "setRemoteOutOfBandData fail");
                            }
                        } else {
                            BtLogger.error("BluetoothCommManager_raw", "Incorrect pairing type received");
                        }
                    }
                } else if (this.manager.defaultNeedPair) {
                    // Takes the last four characters of the device name, so a device named
                    // ABC-5678 gets PIN 5678. A shorter or null name throws, and the catch below
                    // logs PAIRING failed.
                    pin = device.getName().substring(device.getName().length() - 4);
                    BtLogger.warn("BluetoothCommManager_raw", "defaultNeedSetpin=true--ready setpin");
                    if (pairType == 0) {
                        if (!BluetoothReflectionUtils.setPin(device.getClass(), device, pin)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPin fail");
                        }
                    } else if (pairType == 1) {
                        if (!BluetoothReflectionUtils.setPasskey(device.getClass(), device, pin)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPasskey fail");
                        }
                    } else if (pairType == 2) {
                        if (!BluetoothReflectionUtils.setPairingConfirmation(device.getClass(), device, true)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPairingConfirmation fail");
                        }
                    } else if (pairType == 3) {
                        if (!BluetoothReflectionUtils.setPairingConfirmation(device.getClass(), device, true)) {
                            BtLogger.error("BluetoothCommManager_raw", "setPairingConfirmation fail");
                        }
                    } else if (pairType != 4) {
                        if (pairType == 5) {
                            if (!BluetoothReflectionUtils.setRemoteOutOfBandData(device.getClass(), device, pin)) {
                                BtLogger.error("BluetoothCommManager_raw", "setRemoteOutOfBandData fail");
                            }
                        } else {
                            BtLogger.error("BluetoothCommManager_raw", "Incorrect pairing type received");
                        }
                    }
                } else {
                    // With neither flag set, this receiver leaves the request unanswered.
                    BtLogger.warn("BluetoothCommManager_raw", "defaultNeedSetpin=false--not setpin");
                }
            } catch (Exception e) {
                BtLogger.warn("BluetoothCommManager_raw", "PAIRING failed");
                e.printStackTrace();
            }
        } else if (intent.getAction().equals("android.bluetooth.device.action.BOND_STATE_CHANGED")) {
            BtLogger.warn("BluetoothCommManager_raw", "ACTION_BOND_STATE_CHANGED--device.getBondState()=" + device.getBondState());
            // Read from the device object rather than from an intent extra. States 10, 11 and 12
            // are handled as the logs name them; any other value is ignored.
            switch (device.getBondState()) {
                case 10:
                    BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded");
                    // When manager.breakOpen is set, a lost bond ends the wait at once, with no
                    // retry.
                    if (this.manager.breakOpen) {
                        BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--isBreakOpenProcess=" + this.manager.breakOpen);
                        if (this.manager.pairDone != null) {
                            this.manager.pairDone.open();
                            BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--mSetupBondCondition.open");
                        }
                    } else {
                        BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--isBreakOpenProcess=" + this.manager.breakOpen);
                        // The one-second pause blocks this receiver before manager.pairing is
                        // read; an interrupt is only printed and the check goes on.
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e2) {
                            e2.printStackTrace();
                        }
                        BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--pairing=" + this.manager.pairing);
                        // While manager.pairing is false a retry is tried; once it is true, a
                        // failed bond is final and pairDone opens.
                        if (!this.manager.pairing) {
                            BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--creatBondCount=" + this.manager.bondAttempts);
                            // Retries are capped by bondAttempts. Starting from 0, BOND_NONE
                            // events at counts 0 to 5 each trigger createBond, and the event that
                            // finds 6 opens pairDone instead.
                            if (this.manager.bondAttempts < 6) {
                                try {
                                    BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--createBond again...");
                                    // The count rises before createBond, so an attempt that throws
                                    // or returns false still uses up one of the six.
                                    this.manager.bondAttempts = this.manager.bondAttempts + 1;
                                    // The retry bonds manager.targetDevice; a false result or an
                                    // exception is only logged, and the next BOND_NONE decides
                                    // again.
                                    if (!BluetoothReflectionUtils.createBond(this.manager.targetDevice.getClass(), this.manager.targetDevice)) {
                                        BtLogger.error("BluetoothCommManager_raw", "ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
                                    }
                                } catch (Exception e3) {
                                    e3.printStackTrace();
                                    BtLogger.error("BluetoothCommManager_raw", "BOND_NONE--no bonded--ClsUtils.createBond Exception e");
                                }
                            } else if (this.manager.pairDone != null) {
                                this.manager.pairDone.open();
                                BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--mSetupBondCondition.open");
                            }
                        } else {
                            BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--no bonded--pairing, no createBond again");
                            if (this.manager.pairDone != null) {
                                this.manager.pairDone.open();
                                BtLogger.warn("BluetoothCommManager_raw", "BOND_NONE--mSetupBondCondition.open");
                            }
                        }
                    }
                    break;
                case 11:
                    // Bonding in progress changes no state, and the wait continues until a later
                    // broadcast.
                    BtLogger.warn("BluetoothCommManager_raw", "BOND_BONDING--is bonding......");
                    break;
                // A completed bond opens the same pairDone used by the failure paths, so its
                // opening alone does not say whether bonding succeeded.
                case 12:
                    BtLogger.warn("BluetoothCommManager_raw", "BOND_BONDED--finish bonding");
                    if (this.manager.pairDone != null) {
                        this.manager.pairDone.open();
                        BtLogger.warn("BluetoothCommManager_raw", "BOND_BONDED--mSetupBondCondition.open");
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
