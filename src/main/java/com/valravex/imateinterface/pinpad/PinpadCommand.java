/*
 * Drives the pinpad through the DeviceConnection singleton. Each request is packed into a 50-byte
 * frame: the first byte is -112 and the second is an operation code (0 master key, 1 working key,
 * 2 PIN block). The frame is sent with sendReceive, and the first reply byte is a status where 0
 * means success. Every request except cancel first runs checkDeviceReady, and failures leave the
 * methods through sneakyThrow.
 */
package com.valravex.imateinterface.pinpad;

import com.valravex.imateinterface.DeviceConnection;

public class PinpadCommand implements Pinpad {
    public PinpadCommand() {
    }

    /**
     * Throws if the device is busy or not connected. The catch passes these checked exceptions on
     * undeclared, so callers need no throws clause.
     */
    private void checkDeviceReady() {
        try {
            if (DeviceConnection.getInstance().isBusy()) {
                throw new Exception("设备忙");
            } else if (!DeviceConnection.getInstance().isConnected()) {
                throw new Exception("设备没有连接");
            } else if (DeviceConnection.getInstance() == null) {
                throw new Exception("BluetoothThread未创建");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    @Override
    public void connect() {
        try {
            this.checkDeviceReady();
        } finally {
            ;
        }

    }

    @Override
    public byte[] getSerialNumber() {
        try {
            this.checkDeviceReady();
        } finally {
            ;
        }

        String serial = DeviceConnection.getInstance().readSerialNumber();
        // Uses the platform default charset; a null serial stays null.
        return serial == null ? null : serial.getBytes();
    }

    @Override
    public void cancel() {
        // Skips the readiness check, so a busy device does not make cancel throw.
        DeviceConnection.getInstance().cancel();
    }

    @Override
    public void downloadMasterKey(int keyType, int keyIndex, byte[] keyData, int keyLength) {
        try {
            this.checkDeviceReady();
            // Only 8, 16 or 24 byte keys pass, and key type 0 must be 8 bytes.
            if (keyLength != 8 && keyLength != 16 && keyLength != 24) {
                throw new Exception("密钥长度错误1");
            }

            if (keyType == 0 && keyLength != 8) {
                throw new Exception("密钥长度错误2");
            }

            byte[] recvBuffer = new byte[50];
            byte[] sendBuffer = new byte[50];
            sendBuffer[0] = -112;
            sendBuffer[1] = 0;
            sendBuffer[2] = (byte)keyIndex;
            System.arraycopy(keyData, 0, sendBuffer, 3, keyLength);
            // An 8-byte key is written twice, filling bytes 3 to 18, so the 19 bytes sent are 3
            // header bytes plus 16 key bytes.
            if (keyLength == 8) {
                System.arraycopy(keyData, 0, sendBuffer, 11, keyLength);
            }

            // One status byte is expected back; a length of zero or less means the exchange
            // failed.
            int recvLength = DeviceConnection.getInstance().sendReceive(sendBuffer, 19, recvBuffer, 1);
            if (recvLength <= 0) {
                throw new Exception("Pinpad通讯失败");
            }

            if (recvBuffer[0] != 0) {
                throw new Exception("不支持该功能");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    @Override
    public void downloadWorkingKey(int keyType, int keyIndex, int workingKeyType, byte[] keyData, int keyLength) {
        try {
            this.checkDeviceReady();
            if (keyLength != 8 && keyLength != 16 && keyLength != 24) {
                throw new Exception("密钥长度错误1");
            }

            byte[] recvBuffer = new byte[50];
            byte[] sendBuffer = new byte[50];
            sendBuffer[0] = -112;
            sendBuffer[1] = 1;
            sendBuffer[2] = (byte)keyIndex;
            sendBuffer[3] = (byte)workingKeyType;
            System.arraycopy(keyData, 0, sendBuffer, 4, keyLength);
            if (keyLength == 8) {
                // Same doubling, shifted by one byte for the working key type: bytes 4 to 19, so
                // 20 bytes are sent.
                System.arraycopy(keyData, 0, sendBuffer, 12, keyLength);
            }

            int recvLength = DeviceConnection.getInstance().sendReceive(sendBuffer, 20, recvBuffer, 1);
            if (recvLength <= 0) {
                throw new Exception("Pinpad通讯失败");
            }

            if (recvBuffer[0] != 0) {
                throw new Exception("不支持该功能");
            }
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }

    }

    @Override
    public byte[] getPinBlock(int algorithm, boolean doubleCheck, int timeout, int fromMasterKey, String accountNo, int minPinSize, int maxPinSize) throws Exception {
        try {
            this.checkDeviceReady();
        } finally {
            ;
        }

        // A null account leaves the field as twelve ASCII zeros. A non-null account needs at least
        // 13 characters, because the copy below starts reading at index length minus 13.
        if (accountNo != null && accountNo.length() < 13) {
            throw new Exception("卡号/帐号长度错误");
        } else {
            byte[] recvBuffer = new byte[50];
            byte[] sendBuffer = new byte[50];
            sendBuffer[0] = -112;
            sendBuffer[1] = 2;
            sendBuffer[2] = (byte)algorithm;
            sendBuffer[3] = (byte)timeout;
            sendBuffer[4] = (byte)fromMasterKey;
            sendBuffer[5] = 0;
            sendBuffer[6] = (byte)minPinSize;
            sendBuffer[7] = (byte)maxPinSize;
            byte[] accountNoData = "000000000000".getBytes();
            System.arraycopy(accountNoData, 0, sendBuffer, 8, accountNoData.length);
            if (accountNo != null) {
                byte[] accountNumber = accountNo.getBytes();

                // the 12 digits before the account number's last digit
                for(int i = 0; i < 12; ++i) {
                    // For a 16-digit account the index runs 3 to 14; at the 13-character minimum
                    // it runs 0 to 11.
                    sendBuffer[8 + i] = accountNumber[accountNumber.length + i + 3 - 16];
                }
            }

            int recvLength = DeviceConnection.getInstance().sendReceive(sendBuffer, 20, recvBuffer, maxPinSize + 1);
            if (recvLength <= 0) {
                throw new Exception("Pinpad通讯失败");
            } else {
                if (recvBuffer[0] != 0) {
                    // Status 4 is reported as a user cancel, and any other non-zero status as a
                    // general error.
                    if (recvBuffer[0] == 4) {
                        throw new Exception("用户取消");
                    }

                    throw new Exception("其他错误");
                }

                int blockLength = 8;
                // Algorithm 2 yields a 16-byte block and any other algorithm 8. The block is read
                // from just after the status byte, for example recvBuffer[1..8] for an 8-byte
                // block.
                if (algorithm == 2) {
                    blockLength = 16;
                }

                byte[] result = new byte[blockLength];

                for(int i = 0; i < blockLength; ++i) {
                    result[i] = recvBuffer[i + 1];
                }

                return result;
            }
        }
    }

    // Rethrows any throwable, checked or not, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so the original throwable propagates unchanged. The
        // RuntimeException return type is never produced; it lets callers write throw
        // sneakyThrow(t).
        throw (T) thrown;
    }
}
