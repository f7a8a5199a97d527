/*
 * Handles pairing-request and bond-state broadcasts only for the device held in the static
 * BluetoothCommManager2.device, and drops the broadcast when that field is cleared or names
 * another device. On a pairing request it marks the manager as pairing and hands any shown passkey
 * to a worker thread when a listener is set. It then answers the request through
 * BluetoothReflectionUtils, using either manager.pairingPin or a pin taken from the device name.
 * On a bond-state change it records the state in manager.ackCount, and either retries createBond
 * or opens manager.pairCondition so that a waiting caller can go on.
 */
package bluetooth.comm;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class PairingRequestReceiver extends BroadcastReceiver {
	/**
	 * Manager whose flags (pairing, connected2, discoveryPending, userBreak), bondAttemptCount,
	 * ackCount and pairCondition are read and updated by every broadcast.
	 */
	final BluetoothCommManager2 manager;

	PairingRequestReceiver(
			BluetoothCommManager2 paramBluetoothCommManager2) {
		super();
		manager = paramBluetoothCommManager2;
	}

	/**
	 * Checks the device first and only then looks at the action, so an action other than the two
	 * handled passes the device checks and then does nothing.
	 */
	@SuppressLint({ "DefaultLocale" })
	@Override
	public void onReceive(Context paramContext, Intent paramIntent) {
		BtLogger.error("BluetoothCommManager",
				"receive PairingRequest Broadcast:" + paramIntent.getAction());
		// A broadcast with no device extra is dropped before any manager state changes.
		BluetoothDevice localBluetoothDevice = (BluetoothDevice) paramIntent
				.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
		if (localBluetoothDevice == null) {
			BtLogger.warn("BluetoothCommManager", "device is null");
			return;
		} 	
		BtLogger.error("BluetoothCommManager", "BluetoothDevice="
				+ localBluetoothDevice);
		BtLogger.error("BluetoothCommManager", "btDeviceCmp="
				+ String.valueOf(BluetoothCommManager2.device));
		// A null static target means nothing is being paired, so the broadcast is dropped; a
		// broadcast for a different device is dropped as well.
		if (BluetoothCommManager2.device == null) {
			BtLogger.error("BluetoothCommManager",
					"btDeviceCmp==null,user close, so exit");
			return;
		} else if (!BluetoothCommManager2.device
				.equals(localBluetoothDevice)) {
			BtLogger.error("BluetoothCommManager",
					"BluetoothDevice is not equal last,exit");
			return;
		}
		BtLogger.warn("BluetoothCommManager",
				"BluetoothDevice equal last,coutinue...");

		if (paramIntent.getAction().equals(
				"android.bluetooth.device.action.PAIRING_REQUEST")) {
			// 配对请求
			BtLogger.warn("BluetoothCommManager", "PairingRequest");
			// Set before any reply is made; on a later BOND_NONE this flag opens pairCondition
			// instead of retrying createBond.
			manager.pairing = true;
			// Integer.MIN_VALUE is the default, so a missing variant skips the passkey step and
			// reaches the incorrect-type log once a pin source is chosen.
			int type = paramIntent.getIntExtra(
					"android.bluetooth.device.extra.PAIRING_VARIANT",
					-2147483648);
			BtLogger.warn("BluetoothCommManager", "Pair type=" + type);

			// Only types 2 and 4 carry a passkey to show; this step runs before, and apart from,
			// the reply sent in the try block below.
			if ((type == 2) || (type == 4)) {
				// display pin code cb
				int confirmationPasskey = paramIntent.getIntExtra(
						"android.bluetooth.device.extra.PASSKEY", -2147483648);
				// Integer.MIN_VALUE marks an absent PASSKEY extra, so the PAIRING_KEY extra is
				// tried next; if both are absent, no thread starts.
				if (confirmationPasskey == -2147483648) {
					BtLogger
							.warn("BluetoothCommManager",
									"android.bluetooth.device.extra.PASSKEY--Invalid ConfirmationPasskey received");
					confirmationPasskey = paramIntent.getIntExtra(
							"android.bluetooth.device.extra.PAIRING_KEY",
							-2147483648);
					if (confirmationPasskey == -2147483648) {
						BtLogger
								.warn("BluetoothCommManager",
										"android.bluetooth.device.extra.PAIRING_KEY--Invalid ConfirmationPasskey received");
					} else {
						BtLogger.warn("BluetoothCommManager",
								"strPasskey received");
						if (BluetoothCommManager2.listener != null) {
							// lastResult is written before start(), so the value is already set
							// when the new thread runs.
							BluetoothCommManager2.lastResult = confirmationPasskey;
							new ConfigApplyThread(this).start();
						} else {
							BtLogger.warn("BluetoothCommManager",
									"passkeyCb=null");
						}
					}
				} else {
					BtLogger.warn("BluetoothCommManager",
							"strPasskey received");
					if (BluetoothCommManager2.listener != null) {
						BluetoothCommManager2.lastResult = confirmationPasskey;
						new ConfigApplyWorker(this).start();
					} else {
						BtLogger.warn("BluetoothCommManager",
								"passkeyCb=null");
					}
				}

			}
			// Chooses the pin source: manager.pairingPin when connected2 is set, else the
			// name-derived pin when discoveryPending is set, else no reply; connected2 wins when
			// both are set.
			try {
				String str2;
				if (manager.connected2) {
					str2 = manager.pairingPin;
					BtLogger.warn("BluetoothCommManager",
							"needSetpin=true--user ready setpin");
					// Types 0 and 1 send the pin text, 2 and 3 only confirm, 4 sends nothing and 5
					// passes the pin to setRemoteOutOfBandData; a false return is logged and not
					// retried.
					if (type == 0) {
						boolean setPin = BluetoothReflectionUtils.setPin(
								localBluetoothDevice.getClass(),
								localBluetoothDevice, str2);
						if (!setPin) {
							BtLogger.error("BluetoothCommManager",
									"setPin fail");
						}
					} else if (type == 1) {
						boolean setPasskey = BluetoothReflectionUtils
								.setPasskey(localBluetoothDevice.getClass(),
										localBluetoothDevice, str2);
						if (!setPasskey) {
							BtLogger.error("BluetoothCommManager",
									"setPasskey fail");
						}
					} else if (type == 2) {
						boolean setPairingConfirmation = BluetoothReflectionUtils
								.setPairingConfirmation(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, true);
						if (!setPairingConfirmation) {
							BtLogger.error("BluetoothCommManager",
									"setPairingConfirmation fail");
						}
					} else if (type == 3) {
						boolean setPairingConfirmation2 = BluetoothReflectionUtils
								.setPairingConfirmation(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, true);
						if (!setPairingConfirmation2) {
							BtLogger.error("BluetoothCommManager",
									"setPairingConfirmation fail");
						}
					} else if (type == 4) {
						// nothing to set for this pairing type
					} else if (type == 5) {
						boolean remoteOutOfBandData = BluetoothReflectionUtils
								.setRemoteOutOfBandData(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, str2);
						if (!remoteOutOfBandData) {
							BtLogger.error("BluetoothCommManager",
									"setRemoteOutOfBandData fail");
						}
					} else {
						BtLogger.error("BluetoothCommManager",
								"Incorrect pairing type received");
					}
				} else if (manager.discoveryPending) {	
					// default pin is the last four characters of the device name
					String defaultNeedSetpinPin = localBluetoothDevice.getName()
							.substring(localBluetoothDevice.getName().length() - 4);
					// A null name, or one shorter than four characters, makes the substring above
					// throw, and the catch below logs that as PAIRING failed; a name ending in
					// 1234 gives the pin 1234.
					BtLogger.warn("BluetoothCommManager",
							"defaultNeedSetpin=true--ready setpin");
					// Sends the same replies for each type as the connected2 branch, but with the
					// pin taken from the name.
					if (type == 0) {
						boolean setPin = BluetoothReflectionUtils.setPin(
								localBluetoothDevice.getClass(),
								localBluetoothDevice, defaultNeedSetpinPin);
						if (!setPin) {
							BtLogger.error("BluetoothCommManager",
									"setPin fail");
						}
					} else if (type == 1) {
						boolean setPasskey = BluetoothReflectionUtils
								.setPasskey(localBluetoothDevice.getClass(),
										localBluetoothDevice, defaultNeedSetpinPin);
						if (!setPasskey) {
							BtLogger.error("BluetoothCommManager",
									"setPasskey fail");
						}
					} else if (type == 2) {
						boolean setPairingConfirmation = BluetoothReflectionUtils
								.setPairingConfirmation(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, true);
						if (!setPairingConfirmation) {
							BtLogger.error("BluetoothCommManager",
									"setPairingConfirmation fail");
						}
					} else if (type == 3) {
						boolean setPairingConfirmation2 = BluetoothReflectionUtils
								.setPairingConfirmation(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, true);
						if (!setPairingConfirmation2) {
							BtLogger.error("BluetoothCommManager",
									"setPairingConfirmation fail");
						}
					} else if (type == 4) {
						// nothing to set for this pairing type
					} else if (type == 5) {
						boolean remoteOutOfBandData = BluetoothReflectionUtils
								.setRemoteOutOfBandData(
										localBluetoothDevice.getClass(),
										localBluetoothDevice, defaultNeedSetpinPin);
						if (!remoteOutOfBandData) {
							BtLogger.error("BluetoothCommManager",
									"setRemoteOutOfBandData fail");
						}
					} else {
						BtLogger.error("BluetoothCommManager",
								"Incorrect pairing type received");
					}
				} else {
					// With neither flag set, no reply is sent here, though pairing has already
					// been set to true above.
					BtLogger.warn("BluetoothCommManager",
							"defaultNeedSetpin=false--not setpin");
				}
			} catch (Exception e) {
				// Any exception from a reflection call or from building the pin ends the reply at
				// this point, and the pairing flag stays true.
				BtLogger.warn("BluetoothCommManager",
						"PAIRING failed");
				e.printStackTrace();
			}
		} else if (paramIntent.getAction().equals(
				"android.bluetooth.device.action.BOND_STATE_CHANGED")) {
			BtLogger.warn("BluetoothCommManager",
					"ACTION_BOND_STATE_CHANGED--device.getBondState()="
							+ localBluetoothDevice.getBondState());
			// A bond state other than the three handled here is only logged.
			switch (localBluetoothDevice.getBondState()) {
			case BluetoothDevice.BOND_NONE:
				BtLogger.warn("BluetoothCommManager",
						"BOND_NONE--no bonded");
				// ackCount takes the raw bond-state constant, so it holds the latest state seen
				// for the target device.
				manager.ackCount = BluetoothDevice.BOND_NONE;
				// If the open process was broken off, the waiter is released at once and
				// createBond is not retried.
				if (manager.userBreak) {
					BtLogger.warn(
							"BluetoothCommManager",
							"BOND_NONE--no bonded--isBreakOpenProcess="
									+ manager.userBreak);
					if (manager.pairCondition != null) {
						manager.pairCondition.open();
						BtLogger.warn("BluetoothCommManager",
								"BOND_NONE--mSetupBondCondition.open");
					}
				} else {
					BtLogger.warn(
							"BluetoothCommManager",
							"BOND_NONE--no bonded--isBreakOpenProcess="
									+ manager.userBreak);

					// Blocks this callback for one second before pairing is read; an interrupt is
					// only logged and the flow goes on.
					try {
						Thread.sleep(1000L);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					BtLogger.warn("BluetoothCommManager",
							"BOND_NONE--no bonded--pairing="
									+ manager.pairing);
					if (!manager.pairing) {
						BtLogger.warn(
								"BluetoothCommManager",
								"BOND_NONE--no bonded--creatBondCount="
										+ manager.bondAttemptCount);
						// Allows six retries: with bondAttemptCount at 5, a retry raises it to 6,
						// and the next BOND_NONE opens pairCondition instead; the counter is not
						// reset here.
						if (manager.bondAttemptCount < 6) {
							try {
								BtLogger.warn("BluetoothCommManager",
										"BOND_NONE--no bonded--createBond again...");

								// Counted before the call, so a createBond that throws or returns
								// false still uses up an attempt.
								manager.bondAttemptCount += 1;

								// Retries with manager.remoteDevice rather than with the device
								// taken from the intent.
								boolean createBond = BluetoothReflectionUtils
										.createBond(
												manager.remoteDevice.getClass(),
												manager.remoteDevice);
								if (!createBond) {
									BtLogger.error("BluetoothCommManager",
											"ClsUtils.createBond fail in bluetoothPairingRequest BroadcastReceiver()");
								}
							} catch (Exception e) {
								e.printStackTrace();
								BtLogger.error("BluetoothCommManager",
										"BOND_NONE--no bonded--ClsUtils.createBond Exception e");
							}
						} else {
							// Once the retries are used up, the waiter is released while ackCount
							// still holds BOND_NONE.
							if (manager.pairCondition != null) {
								manager.pairCondition.open();
								BtLogger.warn("BluetoothCommManager",
										"BOND_NONE--mSetupBondCondition.open");
							}
						}
					} else {
						BtLogger.warn(
								"BluetoothCommManager",
								"BOND_NONE--no bonded--pairing, no createBond again");
						// A pairing request was seen, so a failure here is not retried and the
						// waiter is released.
						if (manager.pairCondition != null) {
							manager.pairCondition.open();
							BtLogger.warn("BluetoothCommManager",
									"BOND_NONE--mSetupBondCondition.open");
						}
					}
				}
				break;

			case BluetoothDevice.BOND_BONDING:
				BtLogger.warn("BluetoothCommManager",
						"BOND_BONDING--is bonding......");
				// Records that bonding is in progress; pairCondition stays closed.
				manager.ackCount = BluetoothDevice.BOND_BONDING;
				break;

			case BluetoothDevice.BOND_BONDED:
				BtLogger.warn("BluetoothCommManager",
						"BOND_BONDED--finish bonding");
				manager.ackCount = BluetoothDevice.BOND_BONDED;
				// Success releases the waiter; when no pairCondition is set, only the state is
				// recorded.
				if (manager.pairCondition != null) {
					manager.pairCondition.open();
					BtLogger.warn("BluetoothCommManager",
							"BOND_BONDED--mSetupBondCondition.open");
				}
				break;
			}

		}
	}
}
