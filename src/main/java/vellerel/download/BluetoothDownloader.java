/*
 * Downloads a file, or a package of files, to a device over an already connected Bluetooth socket
 * using a request-and-reply protocol. The constructor configures FrameUtil and starts three
 * threads: an exchange thread holding the socket streams, one running controlHandler and one
 * running unpackHandler. download reads and classifies the file. downloadBytes then sends a 0x70
 * CRC command, one sendFileFrames exchange per file (type handshake, CRC-and-length handshake,
 * data halves of up to 2048 bytes) and a closing end marker. Every send goes through sendData,
 * which packs and writes a frame, arms timeout timers and blocks until replyCondition opens; the
 * caller then waits on downloadCondition and reads downloadState. Incoming bytes are parsed by
 * unpackBluetoothFrame and posted to controlHandler, while reset paths clear the shared download
 * flags and some also start a notifier thread.
 */
package vellerel.download;

import android.bluetooth.BluetoothSocket;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import bluetooth.comm.BtLogger;
import bluetooth.comm.CommEventListener;
import bluetooth.comm.FrameException;

import pos.sdk.util.LogPrefix;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

public class BluetoothDownloader {
    /**
     * Static, so every instance shares one handler. It stays null until ControlThread.run creates
     * it, endDownload sets it back to null, and posting code checks it for null first.
     */
    static Handler controlHandler = null;  // The Handler running on the ControlThread
    private static boolean downloading;
    /**
     * Protocol state number: the constructor and resetAckTimeouts set 2, sendData sets 3, and
     * unpackBluetoothFrame moves 2 to 4 when a whole frame arrives.
     */
    private int state = 0;
    ErrorThread errorThread = null;

    boolean ready = false;

    ConditionVariable closeCondition = null;

    private Lock stateLock = null;

    ControlThread controlThread = null;//the thread running the control handler
    UnpackDataThread unpackThread = null;//the thread running the unpack handler
    //unpack frame state machine
    UnpackState unpackState = UnpackState.STX;
    /**
     * Bytes received but not yet consumed. unpackBluetoothFrame appends each chunk and removes
     * bytes from the front as the state machine advances, so a frame may arrive split across
     * several calls.
     */
    ArrayList<Byte> rawDataList = new ArrayList<Byte>();//raw data received from db
    /**
     * Data-field bytes of the frame being parsed; filled in FRAMEDATA and cleared once the frame
     * has been handed on.
     */
    ArrayList<Byte> frameData = new ArrayList<Byte>();//data field received from db
    /**
     * Collects the header fields of the frame in progress; replaced with a new Frame2 after each
     * completed frame.
     */
    Frame2 currentFrame = null;//the frame being unpacked
    /**
     * Running XOR of the type, frame number, length and data bytes of the incoming frame; compared
     * with the received LRC byte and reset to 0 on a match.
     */
    byte lrc = 0;
    private Object pendingLock = new Object();

    /**
     * Guards the parser state (unpackState, rawDataList, frameData, currentFrame, lrc), so chunks
     * from different threads are parsed one at a time.
     */
    Object unpackLock = new Object();

    private Object unusedLock = new Object();

    /**
     * Set true at the end of the constructor; while it is false, downloadBytes returns -6 and
     * sendData returns -2.
     */
    boolean deviceOpen = false;//mark the db is opened or not
    /**
     * Set by sendData on entry. While it is true a further sendData call returns -1;
     * resetAckTimeouts clears it.
     */
    boolean exchanging = false;//the thread is exchanging data or not

    /**
     * Serialises sendData's setup, the timer tasks' postings and the frame hand-off in
     * unpackBluetoothFrame; a reentrant lock created in the constructor.
     */
    Lock exchangeLock = null;//only one thread can exchange data at a time

    //communication flow control
    long ackTimeout = 1000;//the waiting time for receiving ack
    /**
     * Delay in ms for frameTimer. sendData sets it to the larger of its commTimeout argument and
     * ackTimeout, and resetAckTimeouts restores 5000.
     */
    private long frameTimeout = 5000;//the waiting time for receiving frame

    /**
     * Written under exchangeLock when the LRC check fails in unpackBluetoothFrame.
     */
    boolean lrcError = false;//set when an incoming frame fails the lrc check

    /**
     * Set together with the move from state 2 to 4 when a frame arrives in state 2.
     */
    boolean replyPending = false;

    /**
     * Assigned on UnpackDataThread once its Looper is prepared; endDownload quits that Looper and
     * sets this to null.
     */
    public Handler unpackHandler = null;

    private final int MODE_A = 0;
    private final int MODE_B = 1;

    int sentFrames = 0;

    int receivedFrameNum = 75536;
    int lastReceivedFrameNum = 75536;

    int retryCount = 0;

    /**
     * One-shot timer armed by sendData for ackTimeout ms after cancelling any earlier instance;
     * when it fires it posts arg1 5 to controlHandler.
     */
    Timer ackTimer = null;//timer for waiting ack reply
    /**
     * One-shot timer armed by sendData only while idle is true; it fires after frameTimeout ms and
     * posts arg1 14.
     */
    Timer frameTimer = null;//timer for waiting a valid frame


    /**
     * The most recent outgoing Frame, built by sendData with type byte 0x44.
     */
    Frame pendingData = null;//the last frame sent

    /**
     * Decides whether sendData arms frameTimer. The handshake sends in sendFileFrames set it true
     * first, while the 0x70 command, the data halves and the end marker set it false.
     */
    private boolean idle = true;

    /**
     * Closed by sendData after each write and then waited on with no time limit, so the sending
     * thread stays blocked until it is opened.
     */
    ConditionVariable replyCondition = null;//when a frame is send, it will wait for the reply,

    int sequenceNo = 0;

    //exchange thread
    ExchangeThread exchangeThread;


    //download state machine
    //download flow control
    boolean downloadActive = false;
    /**
     * Set true before each send that expects an acknowledgement, and cleared wherever
     * downloadActive is cleared.
     */
    boolean waitingAck = false;
    /**
     * Created fresh for each downloadBytes call. After every send the caller waits on it for up to
     * gCmd70_Timeout ms, closes it, then inspects downloadState.
     */
    ConditionVariable downloadCondition = null;
    /**
     * Reply bytes from the device. sendFileFrames reads bytes 0 to 4 after each handshake, and the
     * buffer is zeroed at the start of every download and every file.
     */
    byte[] receiveBuffer = new byte[512];

    /**
     * Sent as the last command once all files succeed; downloadBytes expects DOWNLOAD_SEND_OK in
     * reply.
     */
    private byte[] endMarker = {0x60, 0x55, 0x55, 0x55, 0x55};

    /**
     * After a wait on downloadCondition, callers accept DOWNLOAD_SEND_OK after commands and data
     * halves and DOWNLOAD_RECEIVE after handshakes. DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR and any other
     * value count as failure. Every path that clears downloadActive also sets DOWNLOAD_END.
     */
    static enum DownloadState {DOWNLOAD_START, DOWNLOAD_END, DOWNLOAD_SEND_OK, DOWNLOAD_RECEIVE, DOWNLOAD_TIMEOUT, DOWNLOAD_ERROR};
    DownloadState downloadState = DownloadState.DOWNLOAD_START;
    int lastError = -1;

    /**
     * 4096 bytes of file data per frame. Frame counts are ceiling divisions by it, so 10000 bytes
     * give (10000 + 4095) / 4096 = 3 frames.
     */
    private final int frameSize = 0x1000;
    /**
     * Each frame is sent as up to two halves of this size (2048 bytes); the value is also passed
     * to FrameUtil.configure.
     */
    private final int halfFrameSize = 0x0800;

    private final int typeCtrl = 0;
    private final int typeUser = 1;

    /**
     * 1 when the path ends in "NLP" or "nlp", which makes downloadBytes skip header parsing and
     * use type 50.
     */
    private int fileTypeKind = 0; //0: normal file, 1: NLP file

    /**
     * Scratch list for each outgoing payload; cleared before every command is built and wherever
     * the download is reset.
     */
    private List<Byte> outgoingBytes = new ArrayList<Byte>();
    int sentBytes = 0;

    /**
     * Set once downloadBytes has passed its closed-device and already-active checks.
     */
    CommEventListener downloadCallback = null;//the callback of the running download
    /**
     * Set by download and downloadBytes before any check, so it holds the callback even for a
     * refused call.
     */
    CommEventListener currentCallback = null;//intermediate variable passed by download method
    /**
     * Frame count for the whole download: the sum over UNS entries, or the count for the single
     * file.
     */
    int totalFrames = 0;//download total frames
    /**
     * Frames of the UNS entries already sent, passed as lastFrameTotal in UNS progress notices. It
     * is cleared at the start of a UNS package and after a plain file's 0x70 command.
     */
    private int sentFrameCount = 0;//frames finished by the earlier files of a uns package

    /**
     * Chooses the progress notifier in sendFileFrames. It is set true for UNS packages and cleared
     * for plain files once their 0x70 command succeeds.
     */
    private boolean isUnsFile = false;
    /**
     * Frame index and total published for the progress notifier threads just before each one
     * starts.
     */
    int lastFrameIndex = 0;//the last frame index
    int lastFrameTotal = 0;//the last frame total

    /**
     * Declared length of the incoming data field, built from two bytes; because it is a short,
     * values from 0x8000 upward come out negative.
     */
    private short frameLength = 0;

    /**
     * Frame number of the incoming frame, built big-endian from two bytes and stored through
     * setOffset.
     */
    private int rcvFrameNumber = 0;

    /**
     * Resets all link and download state, configures FrameUtil, starts the exchange, control and
     * unpack threads, and marks the device open in state 2. controlHandler and unpackHandler are
     * created inside the new threads, so right after start they can still be null. The pause after
     * starting those threads gives them time to run before the device is marked open.
     */
    public BluetoothDownloader(BluetoothSocket socket, String address) {

        DeviceLog.debug("posDownload", LogPrefix.get() + "posDownload version=1.1.5.0812");
        controlThread = null;
        unpackThread = null;
        currentFrame = null;
        lrc = 0;
        deviceOpen = false;
        exchanging = false;
        lrcError = false;

        controlHandler = null;
        replyPending = false;
        unpackHandler = null;
        retryCount = 0;
        ackTimer = null;
        frameTimer = null;
        pendingData = null;
        idle = true;
        replyCondition = new ConditionVariable();

        downloading = false;
        sequenceNo = 0;

        //download state machine
        downloadActive = false;
        waitingAck = false;

        unpackState = UnpackState.STX;

        //when constructor is called,it will reset all the binding parameters
        this.exchangeLock = new ReentrantLock();
        this.stateLock = new ReentrantLock();

        rawDataList.clear();
        frameData.clear();
        currentFrame = new Frame2();

        try {

            // The Random seed is fixed, so framNum comes out the same on every construction.
            Random rand = new Random(0x100);

            // nextInt() % 0x100 lies between -255 and 255, and the byte cast keeps only the low
            // eight bits, so any result maps into -128..127.
            byte framNum = (byte) (rand.nextInt() % 0x100);
            DeviceLog.debug("posDownload", LogPrefix.get() + "creator fun--framNum =" + framNum);

            // Sets up FrameUtil with the half-frame size and this frame number before any thread
            // packs a frame. The catch lets construction continue if the call throws.
            FrameUtil.configure(halfFrameSize, (short) framNum, (short) 0, (byte) 0x01);

        } catch (Exception ef) {
            ef.printStackTrace();
        }

        // Repeats the parser reset under unpackLock, the lock unpackBluetoothFrame holds, so
        // parsing starts at STX with empty buffers and a zero LRC.
        synchronized (this.unpackLock) {
            this.unpackState = UnpackState.STX;
            this.rawDataList.clear();
            this.frameData.clear();
            this.currentFrame = new Frame2();
            this.lrc = 0;

        }

        // Wraps the socket's streams; sendCommData writes every outgoing frame through it.
        this.exchangeThread = new ExchangeThread(socket);
        this.exchangeThread.start();
        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        //create control thread
        DeviceLog.error("posDownload", LogPrefix.get() + "creat CtrlThread");
        // Runs the Looper that hosts controlHandler, which receives parsed frames and timeout
        // events.
        this.controlThread = new ControlThread();
        controlThread.start();

        //create unpack thread
        DeviceLog.error("posDownload", LogPrefix.get() + "creat UnpackDataThread");
        // Runs the Looper that hosts unpackHandler.
        unpackThread = new UnpackDataThread();
        unpackThread.start();

        try {
            Thread.sleep(100);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
        }

        // Only from here on do downloadBytes and sendData get past their device-open checks.
        deviceOpen = true;
        exchanging = false;

        // State 2 is the value unpackBluetoothFrame checks before moving to 4 when a frame
        // arrives.
        this.setState(2);
    }

    /**
     * Read by unpackBluetoothFrame while it holds exchangeLock.
     */
    final int getState() {
        return state;
    }

    /**
     * Restores the default ack and frame timeouts, returns to state 2 and clears exchanging; while
     * exchanging stays set, every sendData call returns -1.
     */
    final void resetAckTimeouts() {
        ackTimeout = 1000;
        frameTimeout = 5000;
        setState(2);
        exchanging = false;
    }

    /**
     * Cancels both timers, stops the two Looper threads, closes the exchange thread and resets the
     * download flags to DOWNLOAD_END. controlHandler is static, so clearing it here also affects
     * any other instance.
     */
    public void endDownload() {

        DeviceLog.error("posDownload", LogPrefix.get() + "downloadEnd begin");

        if (frameTimer != null) {
            frameTimer.cancel();
            frameTimer = null;
        }

        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        if (controlHandler != null) {
            // Messages in this class come from obtainMessage without setting what, so they all
            // carry what 0 and are removed here before the Looper quits.
            controlHandler.removeMessages(0);
            // Quitting the Looper makes Looper.loop return, ending ControlThread.run.
            controlHandler.getLooper().quit();
            controlHandler = null;
            controlThread = null;
        }

        if (unpackHandler != null) {
            unpackHandler.removeMessages(0);
            unpackHandler.getLooper().quit();
            unpackHandler = null;
            unpackThread = null;
        }

        if (exchangeThread != null) {
            // After this, a send meets a null exchangeThread; sendCommData catches the resulting
            // NullPointerException and reports it through ExchangeFailedNotifier.
            exchangeThread.close();
            exchangeThread = null;
        }

        outgoingBytes.clear();

        downloadActive = false;

        //download state machine
        waitingAck = false;

        sentBytes = 0;

        //download state machine end
        idle = true;

        this.downloadState = DownloadState.DOWNLOAD_END;

        DeviceLog.error("posDownload", LogPrefix.get() + "downloadEnd end");
    }

    /**
     * Downloads a file to the device.
     *
     * @param path      Full path of the file
     * @param callback  download callback
     * @return 0 on success, otherwise a negative errno:
     * -3 if the file cannot be found, -4 if it cannot be read,
     * -1 if it is shorter than 16 bytes.
     * Download result and errno is notified to callback function
     */
    public int download(String path, CommEventListener callback) {

        DeviceLog.warn("posDownload", LogPrefix.get() + "downLoad(path, dlCB");

        // Reset on every call so an earlier NLP download does not carry over.
        fileTypeKind = 0;
        currentCallback = callback;

        // Only these two spellings of the suffix select NLP handling; a mixed-case suffix such as
        // "Nlp" does not.
        if (path.endsWith("NLP") || path.endsWith("nlp")) {
            DeviceLog.warn("posDownload", LogPrefix.get() + "nlp download--0");
            fileTypeKind = 1;
        }

        // readFile returns either the file content or a one-byte status array.
        byte[] rawFileData = readFile(path);
        int fileLen = rawFileData.length;

        // A one-byte array is read as a readFile status, not as content. A status of 1 means not
        // found and gives -3 with a notifier, 2 means a read failure and gives -4 with a notifier,
        // and any other byte gives -4 with no notifier.
        if (fileLen == 1) {
            DeviceLog.warn("posDownload", LogPrefix.get() + "downLoad FileNotFoundException");

            switch (rawFileData[0]) {
                case 1:
                    new Error4NotifyThread(this).start();
                    return -3;
                case 2:
                    new Error5NotifyThread(this).start();
                    return -4;
                default:
                    return -4;
            }

        } else if (fileLen < 16) {
            DeviceLog.error("posDownload", LogPrefix.get() + "fileLen<16, no surport this file");
            new Error1NotifyThread(this).start();
            return -1;
        }

        return downloadBytes(rawFileData, callback);
    }

    /**
     * Runs a whole download on the calling thread and blocks it through every exchange. Returns -6
     * if the device is closed and -7 if a download is already active. Returns -1 for a malformed
     * UNS package, -2 if the 0x70 command fails and -8 if the end marker fails. Returns 0 on
     * success, or otherwise the failing result of sendFileFrames. Once the first two checks pass
     * it sets downloadActive, so a second call made meanwhile returns -7.
     */
    private int downloadBytes(byte[] rawFileData, CommEventListener callback) {
        int fileLen = rawFileData.length;

        currentCallback = callback;


        // Clears the download flags before refusing, then reports -6 through Error6NotifyThread.
        if (!deviceOpen) {
            DeviceLog.error("posDownload", LogPrefix.get() + "Device is not open");

            outgoingBytes.clear();

            downloadActive = false;

            //download state machine
            waitingAck = false;

            sentBytes = 0;

            //download state machine end
            idle = true;

            downloadState = DownloadState.DOWNLOAD_END;

            new Error6NotifyThread(this).start();

            return -6;
        }

        // Unlike the closed-device case, nothing is reset here, so the running download is left
        // untouched.
        if (this.downloadActive) {
            DeviceLog.error("posDownload", LogPrefix.get() + "is downloading state,you cann't download again");

            new Error7NotifyThread(this).start();

            return -7;

        }
        // Each download gets a new ConditionVariable, which starts closed.
        downloadCondition = new ConditionVariable();
        downloadCallback = callback;

        downloadActive = true;
        //download state machine
        downloadState = DownloadState.DOWNLOAD_START;
        idle = false;
        waitingAck = false;

        sentBytes = 0;


        int i, j, k, m;
        int result = -1;

        // Clears any reply bytes left from an earlier download.
        for (i = 0; i < receiveBuffer.length; i++) {
            receiveBuffer[i] = 0;
        }

        byte fileTypeFlag[] = new byte[16];
        int fileType = -1;
        short crc = 0;
        byte data_CRC16_low = 0;
        byte data_CRC16_hi = 0;

        int fileOffSet = 0;

        // The first 16 bytes are decoded as UTF-8 and searched for type names in a fixed order,
        // and the first match wins. For example, a header containing both "USER" and "PAR" is
        // classed as USER (1).
        if (fileTypeKind == 0) {
            for (i = 0; i < 16; i++) {
                fileTypeFlag[i] = rawFileData[i];
            }
            try {
                String fileTypeString = new String(fileTypeFlag, new String("UTF-8"));

                DeviceLog.debug("posDownload", LogPrefix.get() + "fileTypeString=" + fileTypeString);
                //CTRL file
                if (fileTypeString.contains("CTRL")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is CTRL file");
                    fileType = 0;
                }
                //USER file
                else if (fileTypeString.contains("USER")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is USER file");
                    fileType = 1;
                }
                //para file
                else if (fileTypeString.contains("PAR")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is PARA file");
                    fileType = 2;
                }
                //UNS file
                else if (fileTypeString.contains("VELLEREL-UNS")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is UNS file");
                    fileType = 3;
                } else if (fileTypeString.contains("FONT")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is FONT file");
                    fileType = 4;
                }
                //USCFG file
                else if (fileTypeString.contains("USCFG")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is USCFG file");
                    fileType = 5;
                }
                //DBCFG file
                else if (fileTypeString.contains("DBCFG")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is DBCFG file");
                    fileType = 6;
                }
                //PROMPT file
                else if (fileTypeString.contains("PMPT")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is PROMPT file");
                    fileType = 7;
                }
                // bluetooth file
                else if (fileTypeString.contains("BTFW")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is BTFW file");
                    fileType = 8;
                } else if (fileTypeString.contains("GM")) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "file is GM file");
                    fileType = 9;
                } else {
                    BtLogger.error("posDownload", LogPrefix.get() + "no surport type, set type=NO_SUPPORT, then download it to mPOS directly");
                    fileType = 51;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                DeviceLog.error("posDownload", LogPrefix.get() + "UnsupportedEncodingException");

                // Type -1 passes on to sendFileFrames, which refuses it with -1.
                fileType = -1;
            }
        } else if (fileTypeKind == 1) {
            fileType = 50;
        }

        // Number of files to send: 1 for a plain file, or read from the header for UNS. It is
        // compared at the end with the count of files that succeeded.
        int fileNum = 1;
        //UNS file
        if (fileType == 3)  //UNS file
        {
            //is UNS file
            isUnsFile = true;

            // Bytes 16 to 19 hold the package CRC and the file count, so a shorter package fails
            // through failUnsPackage.
            if (fileLen < 20) {
                DeviceLog.error("posDownload", LogPrefix.get() + "uns header too short, fileLen=" + fileLen);
                return failUnsPackage();
            }

            //get uns file crc16, it's 16, 17 bytes of raw data
            byte send_crc16_low = rawFileData[16];
            // The stored CRC is little-endian: low byte at 16, high byte at 17.
            byte send_crc16_hi = rawFileData[17];

            //get the index file number in uns file
            fileNum = (int) rawFileData[19] * 0x100 & 0xff00;
            // The file count is little-endian in bytes 18 and 19, and the masks undo sign
            // extension: byte 19 = 0x80 and byte 18 = 0x02 give 0x8000 + 0x02 = 32770.
            fileNum += (int) rawFileData[18] & 0xff;

            DeviceLog.debug("posDownload", LogPrefix.get() + "rawFileData[16]=" + rawFileData[16] + ",rawFileData[17]=" + rawFileData[17] + ",rawFileData[18]=" + rawFileData[18] + ",rawFileData[19]=" + rawFileData[19]);
            DeviceLog.debug("posDownload", LogPrefix.get() + "((int)rawFileData[18])&0xff=" + (((int) rawFileData[18]) & 0xff));
            DeviceLog.debug("posDownload", LogPrefix.get() + "fileNum=" + fileNum);
            DeviceLog.debug("posDownload", LogPrefix.get() + "uns_CRC16_hi=" + send_crc16_hi + ",uns_CRC16_low=" + send_crc16_low);

            //get after crc16 field
            byte[] unsAfterCrcFile = new byte[fileLen - 18];

            // The CRC covers everything after the CRC field, from byte 18 to the end, so the file
            // count and the index table are included.
            for (j = 18; j < fileLen; j++) {
                unsAfterCrcFile[j - 18] = rawFileData[j];
            }

            crc = new CrcCalculator().crc16(unsAfterCrcFile);

            // Split into bytes the same way as the stored field, so the comparison below is byte
            // for byte.
            data_CRC16_low = (byte) (crc & 0xff);
            data_CRC16_hi = (byte) ((crc >> 8) & 0xff);

            DeviceLog.debug("posDownload", LogPrefix.get() + "cac_uns_CRC16_hi=" + (data_CRC16_hi & 0xff) + ",cac_uns_CRC16_low=" + (data_CRC16_low & 0xff) + ",cac_uns_CRC16=" + (crc & 0xffff));

            // A mismatch rejects the whole package with -1 before anything is sent.
            if (!((data_CRC16_low == send_crc16_low) && (data_CRC16_hi == send_crc16_hi))) {
                DeviceLog.error("posDownload", LogPrefix.get() + "uns CRC wrong");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify13Thread(this).start();

                return -1;
            }

            //modify the file total frames according the index file number
            totalFrames = 0;
            sentFrameCount = 0;//clear the finished frames

            //each index entry is 32 bytes, starting at byte 128:
            //four bytes for offSet, then four for length

            int unsIndexFileLen = fileNum * 32;

            // The index table runs from byte 128 to 128 + 32 × fileNum, so 3 files need a package
            // of at least 224 bytes. With fileNum 0 the check is skipped and the table is empty.
            if (unsIndexFileLen > 0 && 128 + unsIndexFileLen > fileLen) {
                DeviceLog.error("posDownload", LogPrefix.get() + "uns index exceeds file, fileNum=" + fileNum + ",fileLen=" + fileLen);
                return failUnsPackage();
            }

            int st = 0, temp = 0;
            for (st = 0; st < unsIndexFileLen; st += 0x20) {
                // First pass: every entry is validated and its frames counted before anything is
                // sent. Each entry holds a little-endian offset in its bytes 0 to 3 and a
                // little-endian length in bytes 4 to 7. The masks strip sign extension, and a top
                // byte of 0x80 or more makes the value negative.
                fileOffSet = rawFileData[131 + st] * 0x100 * 0x100 * 0x100 & 0xff000000;
                fileOffSet += rawFileData[130 + st] * 0x100 * 0x100 & 0x00ff0000;
                fileOffSet += rawFileData[129 + st] * 0x100 & 0x0000ff00;
                fileOffSet += rawFileData[128 + st] & 0x000000ff;

                int themSGMST_LEN = rawFileData[135 + st] * 0x100 * 0x100 * 0x100 & 0xff000000;
                themSGMST_LEN += rawFileData[134 + st] * 0x100 * 0x100 & 0x00ff0000;
                themSGMST_LEN += rawFileData[133 + st] * 0x100 & 0x0000ff00;
                themSGMST_LEN += rawFileData[132 + st] & 0x000000ff;
                //get file offSet and len

                DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",fileOffSet=" + fileOffSet + ",fileLen=" + themSGMST_LEN);

                // An entry must start at a non-negative offset, be at least 16 bytes long for its
                // own type header, and end inside the package. For example, offset 300 with length
                // 200 in a 450-byte package fails, since only 150 bytes remain.
                if (fileOffSet < 0 || themSGMST_LEN < 16 || themSGMST_LEN > fileLen - fileOffSet) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",uns entry out of range");
                    return failUnsPackage();
                }

                //get file type first

                for (k = 0; k < 16; k++) {
                    fileTypeFlag[k] = rawFileData[fileOffSet + k];
                }

                try {
                    // Uses the same ordered type search as for a plain file, except that no UNS
                    // name is checked, so an entry header matching only that name falls to the
                    // unsupported branch.
                    String fileTypeString = new String(fileTypeFlag, new String("UTF-8"));
                    DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",fileTypeString=" + fileTypeString);
                    //CTRL file


                    if (fileTypeString.contains("CTRL")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is CTRL file");
                    }
                    //USER file
                    else if (fileTypeString.contains("USER")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is USER file");
                    }
                    //para file
                    else if (fileTypeString.contains("PAR")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is PARA file");
                        // PARA entries are counted at no more than PAR_FILE_SIZE (8192) bytes,
                        // matching the truncated copy sent later: a 10000-byte PARA entry counts
                        // as 2 frames, not 3.
                        if (themSGMST_LEN > PAR_FILE_SIZE) {
                            DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",PARA file--fileLen=" + themSGMST_LEN + ",set it to " + PAR_FILE_SIZE);

                            themSGMST_LEN = PAR_FILE_SIZE;

                        } else {
                            DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",PARA file--fileLen=" + themSGMST_LEN);
                        }
                    }
                    //FONT file
                    else if (fileTypeString.contains("FONT")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is FONT file");
                    }
                    //USCFG file
                    else if (fileTypeString.contains("USCFG")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is USCFG file");
                    }
                    //DBCFG file
                    else if (fileTypeString.contains("DBCFG")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is DBCFG file");
                    }
                    // PROMPT file
                    else if (fileTypeString.contains("PMPT")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is PROMPT file");
                    }
                    // BTFW file
                    else if (fileTypeString.contains("BTFW")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is BTFW file");
                    } else if (fileTypeString.contains("GM")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",file is GM file");
                    } else {
                        // Unlike for a plain file, an unrecognised entry type is fatal for the
                        // whole package.
                        DeviceLog.error("posDownload", LogPrefix.get() + "k=" + st / 0x20 + ",no surport type--0");

                        outgoingBytes.clear();

                        downloadActive = false;

                        //download state machine
                        waitingAck = false;

                        sentBytes = 0;

                        //download state machine end
                        idle = true;

                        downloadState = DownloadState.DOWNLOAD_END;

                        new Notify2Thread(this).start();

                        return -1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    // If decoding fails, the entry is still counted here; the second pass then
                    // leaves its type at -1, which sendFileFrames refuses.
                    DeviceLog.error("posDownload", LogPrefix.get() + "i=" + 0 + ",UnsupportedEncodingException--11");
                }
                // Ceiling division by 4096, so a 5000-byte entry counts as 2 frames.
                temp = ((themSGMST_LEN + frameSize - 1) / frameSize);
                totalFrames += temp;

                DeviceLog.debug("posDownload", LogPrefix.get() + "k=" + st / 0x20 +
                        ",fileLen=" + themSGMST_LEN + ",singleFileTotalFrame=" + temp);

            }
            DeviceLog.debug("posDownload", LogPrefix.get() + "AllFileTotalFrame=" + totalFrames);


            //send the 0x70 type crc16
            outgoingBytes.clear();

            //1:cmd
            outgoingBytes.add((byte) 0x70);

            // Command 0x70 carries the package CRC, high byte first.
            outgoingBytes.add(data_CRC16_hi);

            outgoingBytes.add(data_CRC16_low);

            //download state machine
            waitingAck = true;

            //download state machine end
            idle = false;

            // idle is false here, so sendData arms only the ack timer for this command.
            result = sendData(outgoingBytes, 1000);

            if (!(result >= 0)) {
                DeviceLog.debug("posDownload", LogPrefix.get() + "downloadSendData failed--222222");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3bThread(this).start();

                return -2;
            }

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--3333333");
            // Waits up to 10 s for the device's verdict on the CRC. Closing the condition
            // afterwards makes the next wait block afresh.
            downloadCondition.block(gCmd70_Timeout);//10s
            downloadCondition.close();

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--333333333");
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

            // All three branches reset the same flags and differ only in the log line; none starts
            // a notifier, and the result is -2.
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {

                if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;

                } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                } else {
                    DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                }
                return -2;
            }

            // Second pass over the already validated index: each entry is copied out, classified
            // again and sent as its own file.
            for (i = 0; i < fileNum; i++) {

                fileOffSet = rawFileData[i * 0x20 + 131] * 0x100 * 0x100 * 0x100 & 0xff000000;
                fileOffSet += rawFileData[i * 0x20 + 130] * 0x100 * 0x100 & 0x00ff0000;
                fileOffSet += rawFileData[i * 0x20 + 129] * 0x100 & 0x0000ff00;
                fileOffSet += rawFileData[i * 0x20 + 128] & 0x000000ff;

                int themSGMST_LEN = rawFileData[i * 0x20 + 135] * 0x100 * 0x100 * 0x100 & 0xff000000;
                themSGMST_LEN += rawFileData[i * 0x20 + 134] * 0x100 * 0x100 & 0x00ff0000;
                themSGMST_LEN += rawFileData[i * 0x20 + 133] * 0x100 & 0x0000ff00;
                themSGMST_LEN += rawFileData[i * 0x20 + 132] & 0x000000ff;
                //get file offSet and len

                DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",fileOffSet=" + fileOffSet + ",fileLen=" + themSGMST_LEN);

                byte byteBuffer[] = new byte[themSGMST_LEN];

                for (m = fileOffSet; m < (fileOffSet + themSGMST_LEN); m++) {
                    //copy this file out of the uns package
                    byteBuffer[m - fileOffSet] = rawFileData[m];
                }

                for (k = 0; k < 16; k++) {
                    fileTypeFlag[k] = byteBuffer[k];
                }

                // Reset for each entry, so a decoding failure leaves -1 rather than the previous
                // entry's type.
                fileType = -1;
                try {
                    String fileTypeString = new String(fileTypeFlag, new String("UTF-8"));
                    DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",fileTypeString=" + fileTypeString);
                    //CTRL file
                    if (fileTypeString.contains("CTRL")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is CTRL file");
                        fileType = 0;
                    }
                    //USER file
                    else if (fileTypeString.contains("USER")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is USER file");
                        fileType = 1;
                    }
                    //para file
                    else if (fileTypeString.contains("PAR")) {
                        fileType = 2;

                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is PARA file");
                        if (themSGMST_LEN > PAR_FILE_SIZE) {
                            DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",PARA file--fileLen=" + themSGMST_LEN + ",set it to " + PAR_FILE_SIZE);

                            // The length is truncated here too, so only the first 8192 bytes of a
                            // larger PARA entry are sent.
                            themSGMST_LEN = PAR_FILE_SIZE;

                        } else {
                            DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",PARA file--fileLen=" + themSGMST_LEN);
                        }
                    }
                    //FONT file
                    else if (fileTypeString.contains("FONT")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is FONT file");
                        fileType = 4;
                    }
                    //USCFG file
                    else if (fileTypeString.contains("USCFG")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is USCFG file");
                        fileType = 5;
                    }
                    //DBCFG file
                    else if (fileTypeString.contains("DBCFG")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is DBCFG file");
                        fileType = 6;
                    }
                    // PROMPT file
                    else if (fileTypeString.contains("PMPT")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is PROMPT file");
                        fileType = 7;
                    }
                    // BTFW file
                    else if (fileTypeString.contains("BTFW")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is BTFW file");
                        fileType = 8;
                    } else if (fileTypeString.contains("GM")) {
                        DeviceLog.debug("posDownload", LogPrefix.get() + "i=" + i + ",file is GM file");
                        fileType = 9;
                    } else {
                        DeviceLog.error("posDownload", LogPrefix.get() + "i=" + i + ",no surport type--0");

                        outgoingBytes.clear();

                        downloadActive = false;

                        //download state machine
                        waitingAck = false;

                        sentBytes = 0;

                        //download state machine end
                        idle = true;

                        downloadState = DownloadState.DOWNLOAD_END;

                        new Notify2bThread(this).start();

                        return -1;
                    }
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    DeviceLog.error("posDownload", LogPrefix.get() + "i=" + i + ",UnsupportedEncodingException--11");
                }


                //send single file
                if (fileType == 2) {
                    // Copies only the possibly truncated length, so the CRC that sendFileFrames
                    // computes matches the bytes it sends.
                    byte[] paraFile = new byte[themSGMST_LEN];

                    for (k = 0; k < themSGMST_LEN; k++) {
                        paraFile[k] = byteBuffer[k];
                    }

                    result = sendFileFrames(paraFile, fileType, themSGMST_LEN);

                    if (result == 0) {
                    } else {
                        // A failed file stops the loop with i below fileNum, which skips the end
                        // marker and returns this result.
                        break;
                    }

                } else {
                    // For other types, byteBuffer already holds exactly the entry's length.
                    result = sendFileFrames(byteBuffer, fileType, themSGMST_LEN);
                    if (result == 0) {
                    } else {
                        break;
                    }
                }//send single file end

                //increase the finished frames
                sentFrameCount += (themSGMST_LEN + frameSize - 1) / frameSize;

            } //end for loop i

        } //end uns file
        else {
            DeviceLog.debug("posDownload", LogPrefix.get() + "not uns file");//not UNS file

            //calculate crc16
            crc = new CrcCalculator().crc16(rawFileData);
            // The CRC for a plain file covers the whole file, header included.
            data_CRC16_low = (byte) (crc & 0xff);
            data_CRC16_hi = (byte) ((crc >> 8) & 0xff);

            DeviceLog.debug("posDownload", LogPrefix.get() + "0x70+crc-- data_CRC16 = " + (crc & 0xffff) + ",data_CRC16_hi=" + (data_CRC16_hi & 0xff) + ",data_CRC16_low=" + (data_CRC16_low & 0xff));

            //send the 0x70 type crc16
            outgoingBytes.clear();

            //1:cmd
            outgoingBytes.add((byte) 0x70);

            outgoingBytes.add(data_CRC16_hi);

            outgoingBytes.add(data_CRC16_low);

            //download state machine
            waitingAck = true;

            //download state machine end
            idle = false;

            // The same 0x70 exchange as for a package, here carrying the whole file's CRC.
            result = sendData(outgoingBytes, 1000);

            if (!(result >= 0)) {
                DeviceLog.debug("posDownload", LogPrefix.get() + "downloadSendData failed--3333333");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3Thread(this).start();

                return -2;
            }

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--44444444");
            downloadCondition.block(gCmd70_Timeout);//10s
            downloadCondition.close();

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--44444444444");
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {

                if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                } else {
                    DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--3");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                }

                return -2;
            }

            // A plain file has no earlier entries, so the UNS counter is cleared and the
            // single-file progress notifier is chosen.
            sentFrameCount = 0;
            isUnsFile = false;

            //PARA file
            if (fileType == 2) //PARA file
            {
                // PARA files over PAR_FILE_SIZE (8192) bytes are counted and sent truncated to
                // that size, so a 20000-byte PARA file gives 2 frames.
                if (fileLen > PAR_FILE_SIZE) {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "PARA file--size=" + fileLen + ",set it to " + PAR_FILE_SIZE);
                    totalFrames = ((PAR_FILE_SIZE + frameSize - 1) / frameSize);
                    DeviceLog.debug("posDownload", LogPrefix.get() + "AllFileTotalFrame=" + totalFrames);
                } else {
                    DeviceLog.debug("posDownload", LogPrefix.get() + "PARA file--fileLen=" + fileLen);

                    totalFrames = ((fileLen + frameSize - 1) / frameSize);
                    DeviceLog.debug("posDownload", LogPrefix.get() + "AllFileTotalFrame=" + totalFrames);
                }
            } else {
                // For example, 4096 bytes give exactly 1 frame and 4097 bytes give 2.
                totalFrames = ((fileLen + frameSize - 1) / frameSize);
                DeviceLog.debug("posDownload", LogPrefix.get() + "AllFileTotalFrame=" + totalFrames);
            }

            if (fileType == 2) //PARA file
            {
                byte[] paraFile;
                if (fileLen > PAR_FILE_SIZE) //
                {
                    fileLen = PAR_FILE_SIZE;
                    paraFile = new byte[PAR_FILE_SIZE];
                } else {
                    paraFile = new byte[fileLen];
                }
                for (j = 0; j < fileLen; j++) {
                    paraFile[j] = rawFileData[j];
                }
                result = sendFileFrames(paraFile, fileType, fileLen);
                if (result == 0) {
                    // i records how many files were sent, 1 or 0, for the comparison with fileNum
                    // below.
                    i = 1;
                } else {
                    i = 0;
                }
            }//PARA file is done,now do the other type
            else {
                result = sendFileFrames(rawFileData, fileType, fileLen);
                if (result == 0) {
                    i = 1;
                } else {
                    i = 0;
                }
            }
        }


        DeviceLog.debug("posDownload", LogPrefix.get() + "fileNum=" + fileNum + ",i=" + i);
        // The five-byte end marker is sent only when every file succeeded. For a UNS package with
        // fileNum 0 the send loop never runs, i is 0, and only the end marker is sent.
        if (i == fileNum) {
            //send the end marker 0x60 55 55 55 55
            outgoingBytes.clear();
            for (j = 0; j < 5; j++) {
                outgoingBytes.add((byte) endMarker[j]);
            }

            //download state machine
            waitingAck = true;

            //download state machine end
            idle = false;
            result = sendData(outgoingBytes, 1000);
            if (!(result >= 0)) {
                DeviceLog.debug("posDownload", LogPrefix.get() + "downloadSendData failed--5");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify100Thread(this).start();

                return -8;
            }

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--5");
            downloadCondition.block(gCmd70_Timeout);//10s
            downloadCondition.close();
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--5");
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

            // Any result other than DOWNLOAD_SEND_OK ends with -8 and no notifier.
            if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {

                if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--5");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--5");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                } else {
                    DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--5");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;
                }

                return -8;
            }


            DeviceLog.debug("posDownload", LogPrefix.get() + "Download successful");
            // Success is reported through NotifyNoArgThread, and 0 is returned.
            new NotifyNoArgThread(this).start();
            return 0;
        } else {
            DeviceLog.debug("posDownload", LogPrefix.get() + "Download failed--" + i + " files downloaded");
        }
        // result holds the non-zero value returned by the failed sendFileFrames call.
        return result;
    }

    /**
     * Sends one file in three stages, each a sendData call followed by a wait on
     * downloadCondition: the 0x50 type handshake, the 0x06 CRC-and-length handshake, and the data
     * halves. The device's first reply tells which CRC it holds and from which frame to resume, so
     * frames it already has can be skipped. Returns 0 on success, -1 for an unsupported type, -2
     * for a failed handshake, -8 if the pause is interrupted and -5 for a failed data half.
     */
    private int sendFileFrames(byte[] rawFileData, int fileType, int fileLen) {
        int i, j, k;
        int result = -1;

        DeviceLog.warn("posDownload", LogPrefix.get() + "begin,type=" + fileType);

        this.downloadState = DownloadState.DOWNLOAD_START;
        idle = false;

        for (k = 0; k < receiveBuffer.length; k++) {
            receiveBuffer[k] = 0;
        }

        waitingAck = false;

        sentBytes = 0;

        //1:send the two bytes cmd and file type
        outgoingBytes.clear();

        //1:cmd
        outgoingBytes.add((byte) 0x50);

        //2:file type
        if (fileType == 0) {
            // Maps the internal type to the byte the device expects, for example CTRL (0) to 0x43
            // and USER (1) to 0x55. NLP (50) and unsupported headers (51) share 0x4E, and any
            // other type, including UNS (3) and -1, is refused.
            outgoingBytes.add((byte) 0x43);
        } else if (fileType == 1) {
            outgoingBytes.add((byte) 0x55);
        } else if (fileType == 2) {
            outgoingBytes.add((byte) 0x50);
        } else if (fileType == 4) {
            outgoingBytes.add((byte) 0x44);
        } else if (fileType == 5) {
            outgoingBytes.add((byte) 0x47);
        } else if (fileType == 6) {
            outgoingBytes.add((byte) 0x48);
        } else if (fileType == 7) {
            outgoingBytes.add((byte) 0x4f);
        } else if (fileType == 8) {
            outgoingBytes.add((byte) 0x51);
        } else if (fileType == 9) {
            outgoingBytes.add((byte) 0x49);
        } else if (fileType == 50) {
            outgoingBytes.add((byte) 0x4E);
        } else if (fileType == 51) {
            outgoingBytes.add((byte) 0x4E);
        } else {
            DeviceLog.error("posDownload", LogPrefix.get() + "no surport type--2");

            outgoingBytes.clear();

            downloadActive = false;

            //download state machine
            waitingAck = false;

            sentBytes = 0;
            //download state machine end
            idle = true;

            downloadState = DownloadState.DOWNLOAD_END;

            new Notify1Thread(this).start();

            return -1;
        }

        // idle is set true so that sendData also arms frameTimer for this handshake, with
        // frameTimeout = max(5000, 1500) = 5000.
        idle = true;
        result = sendData(outgoingBytes, 5000);//5s

        if (!(result >= 0)) {
            DeviceLog.error("posDownload", LogPrefix.get() + "downloadSendData failed--1");

            outgoingBytes.clear();

            downloadActive = false;

            //download state machine
            waitingAck = false;

            sentBytes = 0;

            //download state machine end
            idle = true;

            downloadState = DownloadState.DOWNLOAD_END;

            new Notify3cThread(this).start();

            return -2;
        }

        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--1");
        downloadCondition.block(gCmd70_Timeout);//10s
        downloadCondition.close();

        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--1");
        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

        // A handshake must end in DOWNLOAD_RECEIVE, because its reply carries data in
        // receiveBuffer. Each kind of failure starts its own notifier and returns -2.
        if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {
            if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--1");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3dThread(this).start();

            } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--1");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3eThread(this).start();

            } else {
                DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--1");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3fThread(this).start();
            }
            return -2;
        }

        byte tmprcv = receiveBuffer[0];

        // The first reply byte must echo the 0x50 command.
        if (tmprcv != 0x50) {
            DeviceLog.debug("posDownload", LogPrefix.get() + "hand shake failed,tmprcv!=0x50");

            outgoingBytes.clear();

            downloadActive = false;

            //download state machine
            waitingAck = false;

            sentBytes = 0;

            //download state machine end
            idle = true;

            downloadState = DownloadState.DOWNLOAD_END;

            new Notify3gThread(this).start();

            return -2;
        }

        //wait after reply when hand shake

        byte rcv_crc16_hi = 0;
        byte rcv_crc16_low = 0;
        int rcvFrameno = 0;


        // Reply bytes 1 and 2 are the CRC the device holds, high byte first.
        rcv_crc16_hi = receiveBuffer[1];

        rcv_crc16_low = receiveBuffer[2];

        // Bytes 3 and 4 give the frame to resume from, big-endian, so 0x00, 0x05 give 5. The value
        // 0xFFFF is treated as 0, and then every frame is sent.
        rcvFrameno = (int) receiveBuffer[3] * 0x100 & 0xff00;
        rcvFrameno += (int) receiveBuffer[4] & 0xff;

        if (rcvFrameno == 0xffff) {
            rcvFrameno = 0;
        }
        DeviceLog.debug("posDownload", LogPrefix.get() + "rcv_CRC16_hi = " + rcv_crc16_hi + ",rcv_CRC16_low=" + rcv_crc16_low + ",rcvFrameno=" + rcvFrameno);
        outgoingBytes.clear();
        //0x06, crc16 hi, crc16 low, 4 bytes total file len
        byte[] hand_shake = new byte[20];
        // Only the first 7 bytes of this array are sent.
        hand_shake[0] = 0x06;

        short data_CRC16 = 0;
        byte data_CRC16_low = 0;
        byte data_CRC16_hi = 0;
        int size = 0;
        boolean isSend70 = false;

        // The CRC covers exactly the bytes to be sent; for PARA files that is the truncated copy.
        data_CRC16 = new CrcCalculator().crc16(rawFileData);
        data_CRC16_low = (byte) (data_CRC16 & 0xff);
        data_CRC16_hi = (byte) ((data_CRC16 >> 8) & 0xff);

        DeviceLog.debug("posDownload", LogPrefix.get() + "data_CRC16 = " + (data_CRC16 & 0xffff) + ",data_CRC16_hi=" + (data_CRC16_hi & 0xff) + ",data_CRC16_low=" + (data_CRC16_low & 0xff));

        // A CRC on the device that differs from ours sets isSend70, which sends every frame
        // regardless of rcvFrameno. A match lets frames below rcvFrameno be skipped.
        if (data_CRC16_hi != rcv_crc16_hi || data_CRC16_low != rcv_crc16_low) {
            isSend70 = true;
        }

        //fill in the hand shake of data crc16
        hand_shake[1] = data_CRC16_hi;
        hand_shake[2] = data_CRC16_low;

        int m = 0;

        size = fileLen;
        // Frame count for this file alone; a size of 5000 gives 2 frames.
        int AllFileTotalFrame = ((size + frameSize - 1) / frameSize);

        DeviceLog.debug("posDownload", LogPrefix.get() + "size = " + size + ",totalframe=" + AllFileTotalFrame + ",rcvFrameno=" + rcvFrameno);

        //fill in the hand shake of file len
        hand_shake[3] = (byte) ((size >> 24) & 0xff);
        // The size goes out big-endian in bytes 3 to 6, so 10000 = 0x00002710 becomes 00 00 27 10.
        hand_shake[4] = (byte) ((size >> 16) & 0xff);
        hand_shake[5] = (byte) ((size >> 8) & 0xff);
        hand_shake[6] = (byte) (size & 0xff);

        for (m = 0; m < 7; m++) {
            outgoingBytes.add(hand_shake[m]);
        }

        {
            // idle is again true, so this handshake also gets a frame timer.
            idle = true;
            result = sendData(outgoingBytes, 5000);
            if (!(result >= 0)) {

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3hThread(this).start();

                return -2;
            }

            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--2");
            downloadCondition.block(gCmd70_Timeout);//10s
            downloadCondition.close();
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--2");
            DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

            // The same rule as for the type handshake: DOWNLOAD_RECEIVE is required, and each kind
            // of failure has its own notifier.
            if (downloadState != DownloadState.DOWNLOAD_RECEIVE) {

                if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--1");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;

                    new Notify3iThread(this).start();

                } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                    DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--1");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;

                    new Notify3jThread(this).start();

                } else {
                    DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--1");

                    outgoingBytes.clear();

                    downloadActive = false;

                    //download state machine
                    waitingAck = false;

                    sentBytes = 0;

                    //download state machine end
                    idle = true;

                    downloadState = DownloadState.DOWNLOAD_END;

                    new Notify3kThread(this).start();
                }
                return -2;
            }

            tmprcv = receiveBuffer[0];

            // The reply must start with 0x06 to accept the CRC and length.
            if (tmprcv != 0x06) {
                DeviceLog.debug("posDownload", LogPrefix.get() + "hand shake failed,tmprcv!=0x06");

                outgoingBytes.clear();

                downloadActive = false;

                //download state machine
                waitingAck = false;

                sentBytes = 0;

                //download state machine end
                idle = true;

                downloadState = DownloadState.DOWNLOAD_END;

                new Notify3lThread(this).start();

                return -2;
            }
        }

        try {
            // Pauses gCmd70_Timeout / 100 = 100 ms before the first data half; an interruption
            // aborts the file with -8.
            Thread.sleep(gCmd70_Timeout / 100);
        } catch (InterruptedException ie) {
            ie.printStackTrace();
            DeviceLog.debug("posDownload", LogPrefix.get() + "downLoad IOException--2");
            outgoingBytes.clear();

            downloadActive = false;

            //download state machine
            waitingAck = false;

            sentBytes = 0;

            //download state machine end
            idle = true;

            downloadState = DownloadState.DOWNLOAD_END;

            new Notify100bThread(this).start();

            return -8;
        }

        // Local staging buffers: one half frame of data, plus a copy with a 4-byte header in
        // front.
        int HalfLen = 0x0800;
        byte HalfFrame[] = new byte[HalfLen];
        byte sendData[] = new byte[HalfLen + 4];

        // sendLen counts the bytes taken from the file so far, and sendLeft the bytes still to go.
        int h = 0, sendLen = 0, sendLeft = size;
        int realSize = 0;

        // Up to two halves are taken for each frame index. For 5000 bytes, frame 0 sends 2048 +
        // 2048 bytes and frame 1 sends 904 bytes; the second half of frame 1 then has nothing left
        // and is skipped.
        for (i = 0; i < AllFileTotalFrame; i++) {
            DeviceLog.debug("posDownload", LogPrefix.get() + "totalFrame=" + AllFileTotalFrame + ",rcvFrameno=" + rcvFrameno + ",i=" + i);

            //send half frame each time
            for (h = 0; h < frameSize; h += halfFrameSize) {
                waitingAck = true;


                // The last half may be short or empty: when no more than 2048 bytes remain,
                // realSize is the remaining count.
                realSize = (sendLeft <= halfFrameSize) ? sendLeft : halfFrameSize;

                DeviceLog.debug("posDownload", LogPrefix.get() + " h=" + 0 + ",sendLen=" + sendLen + ",sendLeft=" + sendLeft);

                for (j = 0; j < realSize; j++) {
                    //copy the next half frame
                    HalfFrame[j] = rawFileData[j + sendLen];
                }

                // Bytes are taken even for frames that are skipped, so sendLen stays in step with
                // the frame index when resuming from rcvFrameno.
                sendLen += j;
                sendLeft = size - sendLen;

                //skip the frames the device already has when the crc matches
                if (isSend70 || i >= rcvFrameno) {
                    // An empty half, reached when the file ended within the first half of a frame,
                    // sends nothing.
                    if (realSize > 0) {
                        //frameNo
                        sendData[0] = (byte) (i / 0x100);
                        // Header bytes 0 and 1 hold the frame index, big-endian, so frame 300
                        // becomes 0x01, 0x2C.
                        sendData[1] = (byte) (i % 0x100);

                        DeviceLog.debug("posDownload", LogPrefix.get() + "sendData[0]=" + sendData[0] + ",sendData[1]=" + sendData[1] + ",realsize=" + realSize);

                        // Flag byte 2 is 1 on the half that ends a frame: the second half, a short
                        // half, or a half that used up the file. For 6144 bytes, frame 1's first
                        // half has realSize 2048 but leaves sendLeft at 0, so it is flagged 1.
                        if (h == halfFrameSize || realSize < halfFrameSize || sendLeft < 1) {
                            //finish this frame
                            sendData[2] = 1;
                        } else {
                            //continue this frame
                            sendData[2] = 0;
                        }

                        sendData[3] = 0;
                        // Only realSize data bytes follow the header, so a short last half gives a
                        // short payload.
                        System.arraycopy(HalfFrame, 0, sendData, 4, realSize);

                        outgoingBytes.clear();
                        for (j = 0; j < realSize + 4; j++) {
                            outgoingBytes.add((byte) sendData[j]);
                        }

                        //download state machine end
                        idle = false;

                        // This calls the sendData method, not the local array of the same name.
                        // With idle false only the ack timer runs, for 1500 ms, because a half
                        // plus its header is under 3072 bytes.
                        result = sendData(outgoingBytes, 1000);
                        if (!(result >= 0)) {
                            DeviceLog.debug("posDownload", LogPrefix.get() + "downloadSendData failed--2");

                            outgoingBytes.clear();

                            downloadActive = false;

                            //download state machine
                            waitingAck = false;

                            sentBytes = 0;

                            //download state machine end
                            idle = true;

                            downloadState = DownloadState.DOWNLOAD_END;

                            new Notify5Thread(this).start();

                            return -5;
                        }

                        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition block--3");
                        downloadCondition.block(gCmd70_Timeout);//10s
                        downloadCondition.close();
                        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownLoadCondition close--3");
                        DeviceLog.debug("posDownload", LogPrefix.get() + "mDownloadState=" + downloadState);

                        if (downloadState != DownloadState.DOWNLOAD_SEND_OK) {

                            if (downloadState == DownloadState.DOWNLOAD_TIMEOUT) {
                                DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_TIMEOUT--3");

                                outgoingBytes.clear();

                                downloadActive = false;

                                //download state machine
                                waitingAck = false;

                                sentBytes = 0;
                                //download state machine end
                                idle = true;

                                downloadState = DownloadState.DOWNLOAD_END;
                            } else if (downloadState == DownloadState.DOWNLOAD_ERROR) {
                                DeviceLog.error("posDownload", LogPrefix.get() + "DOWNLOAD_ERROR--3");

                                outgoingBytes.clear();

                                downloadActive = false;

                                //download state machine
                                waitingAck = false;

                                sentBytes = 0;

                                //download state machine end
                                idle = true;

                                downloadState = DownloadState.DOWNLOAD_END;
                            } else {
                                DeviceLog.error("posDownload", LogPrefix.get() + "default--DOWNLOAD_ERROR--3");

                                outgoingBytes.clear();

                                downloadActive = false;

                                //download state machine
                                waitingAck = false;

                                sentBytes = 0;
                                //download state machine end
                                idle = true;

                                downloadState = DownloadState.DOWNLOAD_END;
                            }

                            // Any failure of a data half returns -5 without a notifier.
                            return -5;
                        }
                    } else {
                    }
                }


            }//frame exchange end

            // Progress is reported only for frames actually sent. A UNS package reports
            // sentFrameCount as the total, and a plain file reports its own frame count.
            if (isSend70 || i >= rcvFrameno) {
                /////////////////notify progress
                if (isUnsFile) {
                    lastFrameIndex = i;
                    lastFrameTotal = sentFrameCount;

                    new ProgressNotifyThread(this).start();
                } else {
                    lastFrameIndex = i;
                    lastFrameTotal = AllFileTotalFrame;

                    new ProgressUpdateThread(this).start();
                }
            }
        }//end for loop, send all frames

        // Reached after the loop has passed every frame index, so result becomes 0 here.
        if (i == AllFileTotalFrame) {
            result = 0;
        } else {
            result = -8;//download failed
        }

        return result;
    }

    /**
     * Upper bound in ms for every wait on downloadCondition; one hundredth of it is the pause
     * before the data.
     */
    private static final int gCmd70_Timeout = 10000;
    /**
     * The most bytes sent for a PARA file or entry (8192); longer ones are truncated.
     */
    private static final int PAR_FILE_SIZE = 0x2000;

    /**
     * Shared exit for a malformed UNS header or index. It clears the download flags, reports
     * through Notify13Thread (the same notifier as a package CRC mismatch) and returns -1.
     */
    private int failUnsPackage() {
        outgoingBytes.clear();
        downloadActive = false;
        waitingAck = false;
        sentBytes = 0;
        idle = true;
        downloadState = DownloadState.DOWNLOAD_END;
        new Notify13Thread(this).start();
        return -1;
    }

    /**
     * Reads the whole file into memory, or returns a one-byte status instead. The status is {1} if
     * the file cannot be opened, and {2} if its size cannot be read, one read returns fewer bytes
     * than expected, or closing fails. An empty file gives a zero-length array, which download
     * then refuses as shorter than 16 bytes.
     */
    private byte[] readFile(String filePath) {
        DeviceLog.warn("posDownload", LogPrefix.get() + "filePath=" + filePath);

        FileInputStream is = null;

        try {
            is = new FileInputStream(filePath);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            DeviceLog.warn("posDownload", LogPrefix.get() + "downLoad FileNotFoundException--1");
            return new byte[]{1};
        }
        int fileLen = 0;
        try {
            // The buffer is sized from available(), so the whole file must be reported as
            // available at once.
            fileLen = is.available();
        } catch (IOException e2) {
            e2.printStackTrace();
            DeviceLog.warn("posDownload", LogPrefix.get() + "downLoad IOException--1");
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return new byte[]{2};
        }

        //read out the whole data of file into readBuffer byte array
        byte[] readBuffer = new byte[fileLen];

        int readLen = 0;

        try {
            // One read must fill the whole buffer; a shorter read is treated as a failure below,
            // not retried.
            readLen = is.read(readBuffer);
        } catch (IOException e1) {
            e1.printStackTrace();
            DeviceLog.error("posDownload", LogPrefix.get() + "is.read failed--IOException--");
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            return new byte[]{2};
        }

        if (readLen != fileLen) {
            DeviceLog.error("posDownload", LogPrefix.get() + "file size!=readLen,size=" + fileLen + ",readLen=" + readLen);

            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return new byte[]{2};
        }

        try {
            is.close();
        } catch (IOException e3) {
            e3.printStackTrace();
            DeviceLog.error("posDownload", LogPrefix.get() + " is.close() failed--IOException--");
            return new byte[]{2};
        }
        return readBuffer;
    }

    /**
     * Packs the payload into a 0x44 frame, writes it, arms the timeout timers and blocks the
     * caller until replyCondition opens. The lock covers only the setup and the write, and is
     * released before blocking, so frame parsing and the timer tasks, which take the same lock,
     * can run meanwhile. Returns -2 if the device is closed, -1 while exchanging is set, and
     * otherwise 0 once released.
     */
    private int sendData(List<Byte> sendBytes, long commTimeout) {
        exchangeLock.lock();

        DeviceLog.error("posDownload", "exchange timeout:" + commTimeout);

        int result = 0;

        if (deviceOpen == false) {
            DeviceLog.error("posDownload", "exhangeData Device is not open");
            exchangeLock.unlock();
            return -2;
        }

        // This method sets exchanging, and resetAckTimeouts clears it.
        if (exchanging == true) {
            DeviceLog.error("posDownload", "exchanging data,can't enter exchanging data");
            exchangeLock.unlock();
            return -1;
        }

        DeviceLog.debug("posDownload", "Enter Sending!");

        exchanging = true;

        // State 3 marks a send in progress; a frame arriving now is posted without the move from 2
        // to 4.
        setState(3);

        byte[] data = new byte[sendBytes.size()];

        for (int i = 0; i < sendBytes.size(); i++) {
            data[i] = sendBytes.get(i).byteValue();
        }

        // The ack time in ms is a 1500 base plus 1000 for each full 3072 bytes: 7 bytes give 1500,
        // and 6144 bytes give 2 × 1000 + 1500 = 3500.
        this.ackTimeout = (sendBytes.size() / 3072) * 1000 + 1500;
        DeviceLog.debug("posDownload", "mAckTimeout = " + ackTimeout);
        // Cancels any previous ack timer, so only the latest send can time out this way.
        if (ackTimer != null) {
            ackTimer.cancel();
            ackTimer = null;
        }

        ackTimer = new Timer();
        ackTimer.schedule(new AckTimeoutTask(), ackTimeout);

        // frameTimeout takes the larger of the caller's timeout and the ack timeout, for example
        // 5000 against 1500 gives 5000.
        if (commTimeout > ackTimeout) {
            frameTimeout = commTimeout;
        } else {
            frameTimeout = ackTimeout;
        }

        // Only the handshake sends in sendFileFrames set idle true before calling, so only they
        // get a frame timer.
        if (idle) {
            if (frameTimer != null) {
                frameTimer.cancel();
                frameTimer = null;
            }
            frameTimer = new Timer();
            frameTimer.schedule(new SendTimeoutTask(), frameTimeout);
        }

        // Kept in pendingData as the last frame sent.
        pendingData = new Frame((byte) 0x44, sendBytes);

        sendCommData(pendingData);

        // Closed just before the lock is released; the block below then waits for replyCondition
        // to be opened.
        replyCondition.close();

        exchangeLock.unlock();


        DeviceLog.warn("posDownload", "mSendFrameBlockConditione block");
        //block the current thread until unpack a reply which will release the condition or time out
        replyCondition.block();

        DeviceLog.error("posDownload", "mSendFrameBlockConditione block and close...");

        return result;
    }

    void setState(int state) {
        this.state = state;
    }

    /**
     * Encodes the Frame through FrameUtil.packFrame and writes the bytes on the exchange thread's
     * output stream. A NullPointerException, such as from a null exchangeThread after endDownload
     * or a null stream, starts ExchangeFailedNotifier. 0 is returned either way; IO errors are
     * reported by ExchangeThread.write instead.
     */
    int sendCommData(Frame frame) {
        try {
            Frame2 encodeFrame = FrameUtil.packFrame(frame);
            this.exchangeThread.write(encodeFrame.toBytes());
            return 0;
        } catch (NullPointerException ex) {
            DeviceLog.error("posDownload", "exchangeData(CommData commdata)--NullPointerException");

            new ExchangeFailedNotifier(this).start();


            return 0;
        }
    }

    /**
     * Feeds a chunk of received bytes into a byte-by-byte state machine that persists between
     * calls, so a frame may span several chunks. A frame is 0x02, a type byte, a two-byte frame
     * number, a two-byte length, the data, an LRC byte and 0x03. Each completed frame becomes a
     * Frame posted to controlHandler. A bad byte throws FrameException with error type -1 (STX),
     * -3 (type), -2 (length), -4 (LRC) or -5 (ETX), leaving the parser state as it was; except for
     * the LRC byte, the offending byte also stays in rawDataList.
     */
    public void unpackBluetoothFrame(byte[] rawBuffer, int rawDataLen) throws FrameException {
        synchronized (this.unpackLock) {
            //unpack the incoming data
            for (int i = 0; i < rawDataLen; i++) {
                this.rawDataList.add(rawBuffer[i]);
            }

            DeviceLog.debug("posDownload", "UnPackBluetoothFrame, rawDataList.size=" + this.rawDataList.size() + ",curUnpackState=" + this.unpackState);

            // Each pass consumes at most one byte. A zero-length data field moves from FRAMEDATA
            // to FRAMELRC without consuming any.
            while (this.rawDataList.size() != 0) {
                switch (this.unpackState) {
                    case STX:
                        DeviceLog.debug("posDownload", "STX");
                        // The start marker 0x02 is not part of the LRC.
                        if (this.rawDataList.get(0).byteValue() != 0x02)//frame start marker
                        {
                            DeviceLog.debug("posDownload", "STX is wrong!");
                            FrameException ffe = new FrameException("STX is wrong!");
                            ffe.setErrorType(-1);
                            throw ffe;
                        } else {
                            this.currentFrame.setSource(this.rawDataList.get(0).byteValue());
                            this.rawDataList.remove(0);
                            this.unpackState = UnpackState.FRAMETYPE;
                        }
                        break;

                    case FRAMETYPE:
                        DeviceLog.debug("posDownload", "FRAMETYPE");
                        DeviceLog.debug("posDownload", "FRAMETYPE=" + this.rawDataList.get(0));
                        //check the frame type
                        if ((this.rawDataList.get(0).byteValue() != 'P') && (this.rawDataList.get(0).byteValue() != 'S')
                                && (this.rawDataList.get(0).byteValue() != 'A') && (this.rawDataList.get(0).byteValue() != 'N')
                                && (this.rawDataList.get(0).byteValue() != 'M') && (this.rawDataList.get(0).byteValue() != 'D')
                                && (this.rawDataList.get(0).byteValue() != 'C')) {
                            DeviceLog.debug("posDownload", "FrameType is wrong!");

                            FrameException ffe = new FrameException("FrameType is wrong!");
                            ffe.setErrorType(-3);
                            throw ffe;
                        } else {

                            // The LRC starts at the type byte. For type 'A' (0x41), number 0x0001,
                            // length 0x0001 and data 0x06, the XOR is 0x41 ^ 0x01 ^ 0x01 ^ 0x06 =
                            // 0x47.
                            this.lrc ^= this.rawDataList.get(0).byteValue();

                            this.currentFrame.setType(this.rawDataList.get(0).byteValue());
                            this.rawDataList.remove(0);
                            this.unpackState = UnpackState.FRAMENUMBER_HI;
                        }//end check frame type
                        break;

                    case FRAMENUMBER_HI:
                        DeviceLog.debug("posDownload", "FRAMENUMBER_HI," + "FRAMENUMBER_HI=" + (rawDataList.get(0).byteValue() & 0xff));
                        this.lrc ^= this.rawDataList.get(0).byteValue();
                        rcvFrameNumber = 0;
                        // Masking with 0xff00 after the shift removes sign extension, so a high
                        // byte of 0x80 gives 0x8000.
                        this.rcvFrameNumber = (int) (this.rawDataList.get(0).byteValue()) << 8 & 0xff00;
                        this.rawDataList.remove(0);
                        this.unpackState = UnpackState.FRAMENUMBER_LO;
                        break;


                    case FRAMENUMBER_LO:

                        DeviceLog.debug("posDownload", "FRAMENUMBER_LO," + "FRAMENUMBER_LO=" + (rawDataList.get(0).byteValue() & 0xff));

                        this.rcvFrameNumber |= (int) (this.rawDataList.get(0).byteValue()) & 0xff;

                        DeviceLog.debug("posDownload", "RcvFrameNumber=" + rcvFrameNumber);

                        this.lrc ^= this.rawDataList.get(0).byteValue();
                        this.rawDataList.remove(0);

                        // The frame number is stored as the frame's offset and later copied into
                        // the Frame with setFrameNumber.
                        currentFrame.setOffset(this.rcvFrameNumber);
                        //frame length of the received frame
                        this.unpackState = UnpackState.FRAMELENGTH_HI;
                        break;
                    case FRAMELENGTH_HI:
                        DeviceLog.debug("posDownload", "FRAMELENGTH_HI");
                        this.lrc ^= this.rawDataList.get(0).byteValue();
                        this.frameLength = 0;
                        // The shifted high byte is cast to short, so a high byte of 0x80 or more
                        // makes frameLength negative.
                        this.frameLength = (short) (this.rawDataList.get(0).byteValue() << 8);
                        this.rawDataList.remove(0);
                        this.unpackState = UnpackState.FRAMELENGTH_LO;
                        break;
                    case FRAMELENGTH_LO:
                        DeviceLog.debug("posDownload", "FRAMELENGTH_LO");
                        // The low byte is masked to 0..255 before the OR. A high byte of 0x80 or
                        // more leaves the length negative, and it is rejected below, so accepted
                        // lengths run from 0 to 0x7FFF.
                        this.frameLength |= (short) this.rawDataList.get(0).byteValue() & 0xff;
                        DeviceLog.debug("posDownload", "frameLength=" + this.frameLength);
                        if (this.frameLength < 0 || this.frameLength > 65534)
                        {
                            DeviceLog.debug("posDownload", "FrameLength is wrong!");
                            FrameException ffe = new FrameException("FrameLength is wrong!");
                            ffe.setErrorType(-2);
                            throw ffe;
                        } else {
                            // The low length byte joins the LRC only after the range check has
                            // passed.
                            this.lrc ^= this.rawDataList.get(0).byteValue();
                            this.rawDataList.remove(0);

                            //set frame data length
                            this.currentFrame.setSequence(this.frameLength);
                            //frame data field
                            this.unpackState = UnpackState.FRAMEDATA;
                        }//end check frame length
                        break;

                    case FRAMEDATA:
                        //get the frame data
                        if (this.frameData.size() < this.currentFrame.getSequence()) {
                            this.lrc ^= this.rawDataList.get(0).byteValue();
                            this.frameData.add(this.rawDataList.get(0));//add data to the current frame
                            this.rawDataList.remove(0);
                        }

                        // Tested after the append, so the last data byte moves the parser to
                        // FRAMELRC in the same pass.
                        if (this.frameData.size() == this.currentFrame.getSequence()) {
                            DeviceLog.debug("posDownload", "FRAMEDATA--read all data=" + this.frameData.size());
                            currentFrame.setData(this.frameData);
                            this.unpackState = UnpackState.FRAMELRC;
                        }

                        break;
                    case FRAMELRC:
                        DeviceLog.debug("posDownload", "FRAMELRC");
                        byte lrcTemp = this.rawDataList.get(0).byteValue();
                        this.rawDataList.remove(0);//remove the LRC after data field

                        int calcLRC = this.lrc & 0xff;
                        int compareLRC = lrcTemp & 0xff;

                        DeviceLog.debug("posDownload", " calcLRC:" + calcLRC + " compareLRC:" + compareLRC);

                        if (this.lrc == lrcTemp) {
                            currentFrame.setChecksum(lrcTemp);
                            //reset lrc
                            this.lrc = 0;
                            this.unpackState = UnpackState.FRAMEETX;
                        } else {
                            FrameException ffe = new FrameException("FrameLRC is wrong! calcLRC:" + (this.lrc & 0xff) + " compareLRC:" + compareLRC);

                            // lrcError is set under exchangeLock before the exception is thrown;
                            // the LRC byte has already been removed by then.
                            this.exchangeLock.lock();
                            this.lrcError = true;
                            this.exchangeLock.unlock();
                            ffe.setErrorType(-4);
                            throw ffe;
                        }//end check frame checksum


                        break;
                    case FRAMEETX:
                        DeviceLog.debug("posDownload", "FRAMEETX");
                        // The end marker 0x03 closes the frame and is not part of the LRC.
                        if (this.rawDataList.get(0).byteValue() != 0x03)//frame end marker
                        {
                            DeviceLog.debug("posDownload", "ETX is wrong!");
                            FrameException ffe = new FrameException("ETX is wrong!");
                            ffe.setErrorType(-5);
                            throw ffe;
                        } else {
                            currentFrame.setTerminator(this.rawDataList.get(0).byteValue());
                            this.rawDataList.remove(0);

                            //the entire frame is unpacked
                            DeviceLog.debug("posDownload", "rawDataList size=" + this.rawDataList.size());

                            //distribute current frame
                            ArrayList<Byte> data = new ArrayList<Byte>();
                            // The data is copied because frameData is cleared just below while the
                            // Frame goes on to another thread.
                            for (int i = 0; i < this.frameData.size(); i++) {
                                data.add(this.frameData.get(i));
                            }
                            Frame frame = new Frame(this.currentFrame.getType(), data);
                            frame.setFrameNumber(this.currentFrame.getOffset());

                            //clear pending frame
                            this.frameData.clear();
                            // Reset for the next frame; lrc was already zeroed when the LRC
                            // matched.
                            this.unpackState = UnpackState.STX;
                            this.currentFrame = new Frame2();

                            // Under exchangeLock, the state check, the move to 4 and the posting
                            // happen as one step relative to sendData and the timer tasks.
                            this.exchangeLock.lock();

                            // notice the Handler to notify the APP
                            if (this.controlHandler != null) {
                                // Only a frame arriving in state 2 moves the state to 4 and sets
                                // replyPending; in state 3 the frame is just posted.
                                if (this.getState() == 2) {
                                    setState(4);
                                    this.replyPending = true;
                                }

                                DeviceLog.debug("posDownload", "UnPackBluetoothFrame-send data handle event");


                                Message msg = this.controlHandler.obtainMessage();

                                // arg1 0 marks a received frame, with the Frame as obj; when
                                // controlHandler is null the frame is dropped.
                                msg.arg1 = 0;
                                msg.obj = frame;

                                msg.sendToTarget();
                            }
                            this.exchangeLock.unlock();

                        }//end check frame ETX
                        break;
                }//end switch
            }//end while
        }//end synchronized
    }

    /**
     * Fires ackTimeout ms after a send and, under exchangeLock, posts arg1 5 with no obj to
     * controlHandler; nothing is posted once controlHandler is null.
     */
    class AckTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Called when an ack timeout occurs
            exchangeLock.lock();

            // push the timeout event to state machine
            if (controlHandler != null) {
                DeviceLog.debug("posDownload", "WaitAckTimeoutTask-send ack timeout error handle event");

                Message msg = controlHandler.obtainMessage();
                msg.arg1 = 5;
                msg.obj = null;
                msg.sendToTarget();
            }

            exchangeLock.unlock();

        }
    }

    /**
     * Fires frameTimeout ms after a handshake send and, under exchangeLock, posts arg1 14 to
     * controlHandler.
     */
    private class SendTimeoutTask extends TimerTask {
        @Override
        public void run() {
            // Called when a send timeout occurs
            exchangeLock.lock();
            if (controlHandler != null) {
                Message msg = controlHandler.obtainMessage();
                msg.arg1 = 14;
                msg.obj = null;
                msg.sendToTarget();
            }
            exchangeLock.unlock();
        }
    }

    /**
     * The constants follow the byte order of a frame on the wire. unpackBluetoothFrame steps
     * through them in this order and returns to STX after FRAMEETX.
     */
    enum UnpackState {
        STX, //start marker
        FRAMETYPE, //frame type
        FRAMENUMBER_HI,//frame number hi
        FRAMENUMBER_LO,//frame number low
        FRAMELENGTH_HI,//frame length hi
        FRAMELENGTH_LO,//frame length low
        FRAMEDATA,//data field
        FRAMELRC,//lrc
        FRAMEETX//end marker
    }

    /**
     * Holds the socket's input and output streams; sendCommData writes every outgoing frame
     * through write.
     */
    class ExchangeThread extends Thread {
        private final InputStream mInputStream;
        private final OutputStream mOutputStream;
        private BluetoothSocket socket;


        /**
         * If getting a stream throws, the error is only logged, and each field not yet obtained
         * stays null.
         */
        public ExchangeThread(BluetoothSocket s) {
            DeviceLog.debug("posDownload", "create ExchangeThread");
            socket = s;
            InputStream tmpIn = null;
            OutputStream tmpOut = null;

            // Get the input and output streams; using temp objects because
            // member streams are final
            try {
                tmpIn = socket.getInputStream();
                tmpOut = socket.getOutputStream();
            } catch (IOException e) {
                DeviceLog.errorWithCause("posDownload", "temp sockets not created", e);

            }

            mInputStream = tmpIn;
            mOutputStream = tmpOut;
        }

        @Override
        public void run() {

        }

        /**
         * An IOException is logged and posted to controlHandler as arg1 20. A NullPointerException
         * from a null stream is not caught here and reaches sendCommData.
         */
        public void write(byte[] buffer) {
            try {
                mOutputStream.write(buffer);

            } catch (IOException e) {
                DeviceLog.errorWithCause("posDownload", "Exception during write", e);

                if (controlHandler != null) {
                    Message msg = controlHandler.obtainMessage();
                    msg.arg1 = 20;
                    msg.obj = null;

                    msg.sendToTarget();
                }
            }
        }

        public void close() {

        }

    }

    /**
     * Hosts controlHandler: run prepares a Looper, creates the handler with this thread, and loops
     * until endDownload quits the Looper. downloader refers to the outer instance.
     */
    class ControlThread extends Thread {
        final BluetoothDownloader downloader = BluetoothDownloader.this;

        private ControlThread() {
        }

        @Override
        public void run() {
            // The handler is created after Looper.prepare on this thread, so its messages are
            // handled here.
            Looper.prepare();
            // Create the Handler on this thread's looper
            controlHandler = new ControlHandler(this);

            Looper.loop();
        }
    }

    /**
     * Hosts unpackHandler in the same way that ControlThread hosts controlHandler.
     */
    class UnpackDataThread extends Thread {
        final BluetoothDownloader downloader = BluetoothDownloader.this;

        private UnpackDataThread() {
        }

        @Override
        public void run() {
            Looper.prepare();
            // Create the Handler on this thread's looper
            unpackHandler = new UnpackHandler(this);

            Looper.loop();
        }
    }

    class ErrorThread extends Thread {
        public void abort() {
            throw new NullPointerException();
        }
    }
}
