/*
 * Calls BluetoothDevice methods through reflection for pairing (bond, PIN, passkey, confirmation,
 * out-of-band data) and for creating insecure RFCOMM sockets. Each method looks up a method by
 * name on the given class and invokes it on the given device. The bond and socket helpers let
 * reflection exceptions reach the caller. The four setters catch and log every exception, log the
 * invoked method's result, and return true whatever happens.
 */
package bluetooth.comm;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.UUID;

public class ReflectionBluetoothUtils {

    // 与设备配对
    public static boolean createBond(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        // getMethod finds public methods, inherited ones included; the Boolean result is unboxed
        // and returned, and reflection failures are thrown to the caller.
        Method createBondMethod = btClass.getMethod("createBond");
        Boolean returnValue = (Boolean) createBondMethod.invoke(btDevice);
        return returnValue.booleanValue();
    }

    // 设置配对
    public static boolean setPin(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice,
                                 String str) {
        boolean result = true;
        try {
            Method setPinMethod = null;

            // getDeclaredMethod only sees methods declared on btClass itself, so a class that
            // merely inherits setPin raises NoSuchMethodException, which the last catch logs.
            setPinMethod = btClass.getDeclaredMethod("setPin", byte[].class);
            // The PIN string becomes bytes in the platform default charset; for example, "1234"
            // gives four bytes, one per digit.
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Object[]{str.getBytes()});
            BtLogger.error("ClsUtils", "setPin returnValue=" + returnValue);
        } catch (SecurityException e) {
            BtLogger.error("ClsUtils", "setPin--SecurityException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            BtLogger.error("ClsUtils", "setPin--IllegalArgumentException");
            e.printStackTrace();
        } catch (Exception e) {
            BtLogger.error("ClsUtils", "setPin--Exception");
            e.printStackTrace();
        }
        // result is never reassigned, so callers get true even when the lookup or the invocation
        // failed; only the log shows the outcome.
        return result;
    }

    // 设置配对
    public static boolean setRemoteOutOfBandData(
            Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, String str) {
        boolean result = true;
        try {
            Method setPinMethod = null;

            // Looks up and invokes a method of this name that takes no arguments.
            setPinMethod = btClass.getDeclaredMethod("setRemoteOutOfBandData");
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice);
            BtLogger.error("ClsUtils", "setRemoteOutOfBandData+" + returnValue);
        } catch (SecurityException e) {
            BtLogger.error("ClsUtils", "setRemoteOutOfBandData--SecurityException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            BtLogger.error("ClsUtils", "setRemoteOutOfBandData--IllegalArgumentException");
            e.printStackTrace();
        } catch (Exception e) {
            BtLogger.error("ClsUtils", "setRemoteOutOfBandData--Exception");
            e.printStackTrace();
        }
        return result;
    }

    // 设置配对
    public static boolean setPasskey(Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice,
                                     String str) {
        boolean result = true;
        try {
            Method setPinMethod = null;

            setPinMethod = btClass.getDeclaredMethod("setPasskey", int.class);
            // new Integer parses str as a decimal int, for example "123456" to 123456; a
            // non-numeric string throws NumberFormatException, a subclass of
            // IllegalArgumentException, so the second catch logs it.
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Integer(str));
            BtLogger.error("ClsUtils", "setPasskey returnValue=" + returnValue);
        } catch (SecurityException e) {
            BtLogger.error("ClsUtils", "setPasskey--SecurityException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            BtLogger.error("ClsUtils", "setPasskey--IllegalArgumentException");
            e.printStackTrace();
        } catch (Exception e) {
            BtLogger.error("ClsUtils", "setPasskey--Exception");
            e.printStackTrace();
        }
        return result;
    }

    // 设置配对
    public static boolean setPairingConfirmation(
            Class<? extends BluetoothDevice> btClass, BluetoothDevice btDevice, boolean isSuccess) {
        boolean result = true;
        try {
            Method setPinMethod = null;

            setPinMethod = btClass.getDeclaredMethod("setPairingConfirmation", boolean.class);
            // The flag is boxed for invoke, and invoke unboxes it to the boolean parameter.
            Boolean returnValue = (Boolean) setPinMethod.invoke(btDevice, new Boolean(isSuccess));
            BtLogger.error("ClsUtils", "setPairingConfirmation=" + returnValue);
        } catch (SecurityException e) {
            BtLogger.error("ClsUtils", "setPairingConfirmation--SecurityException");
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            BtLogger.error("ClsUtils", "setPairingConfirmation--IllegalArgumentException");
            e.printStackTrace();
        } catch (Exception e) {
            BtLogger.error("ClsUtils", "setPairingConfirmation--Exception");
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Looks up the public UUID overload with getMethod, so inherited methods are found; only a
     * socket object is created, and no lookup or invoke failure is caught.
     */
    public static BluetoothSocket createInsecureRfcommSocketToServiceRecord(
            Class<?> btClass, BluetoothDevice btDevice, UUID paramUUID)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        BluetoothSocket returnValue = null;
        BtLogger.warn("ClsUtils", "ClsUtils--createInsecureRfcommSocketToServiceRecord...");
        Method createInsecureRfcommSocketToServiceRecordMethod = btClass.getMethod(
                "createInsecureRfcommSocketToServiceRecord", UUID.class);
        returnValue = (BluetoothSocket) createInsecureRfcommSocketToServiceRecordMethod
                .invoke(btDevice, paramUUID);
        BtLogger.warn("ClsUtils", "ClsUtils--createInsecureRfcommSocketToServiceRecord returnValue:" + returnValue);
        return returnValue;
    }

    public static BluetoothSocket createInsecureRfcommSocket(
            Class<?> btClass, BluetoothDevice btDevice, int port)
            throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        BluetoothSocket returnValue = null;
        BtLogger.warn("ClsUtils", "ClsUtils--createInsecureRfcommSocket...");
        Method createInsecureRfcommSocketMethod = btClass.getMethod(
                "createInsecureRfcommSocket", int.class);
        // port is boxed to Integer and unboxed to the int parameter; returnValue is null only if
        // the invoked method returned null.
        returnValue = (BluetoothSocket) createInsecureRfcommSocketMethod
                .invoke(btDevice, port);
        BtLogger.warn("ClsUtils", "createInsecureRfcommSocket returnValue:" + returnValue);
        return returnValue;
    }
}
