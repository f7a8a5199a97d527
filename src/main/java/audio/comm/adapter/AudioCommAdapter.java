/*
 * Logs every callback it overrides, turns e, c and a(int, String) into flags and a wake-up on
 * waitLock, and holds probe buffers and candidate audio parameters. The constructor rejects a null
 * context and supplies a CCommControllerEx when no controller is given. It ends with initialize,
 * which writes headers into the three buffers and fills the parameter lists. e and c act only
 * while waiting is true, but a(int, String) always records its code and wakes. setCallback is
 * refused while the poll thread is alive.
 */
package audio.comm.adapter;

import android.os.Handler;
import android.os.HandlerThread;

import audio.settings.AudioCommParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.TreeMap;

public class AudioCommAdapter extends AbstractAudioComm<AudioCommParam> implements  com.landicorp.robert.comm.control.a_2.c_2{

    /** comm-controller*/
    protected com.landicorp.robert.comm.control.a_2 controller = null;

    protected android.content.Context context = null;

    protected  AbstractAudioComm.Listener<AudioCommParam> callback = null;

    protected PollThread pollThread = null;
    protected CommHandler handler = null;
    protected HandlerThread handlerThread =  null;

    protected Object lock = new Object();
    protected int errorCode = 0;
    protected AudioCommParam state = new AudioCommParam();
    protected TreeMap<Double,Object> timeline = new TreeMap<Double, Object>();


    protected List<byte[]> buffers = new ArrayList<byte[]>();
    protected byte[] largeBuffer =new byte[512];
    protected byte[] mediumBuffer =new byte[256];
    protected byte[] smallBuffer =new byte[128];

    /**
     * Returns false without replacing the callback while pollThread exists and is alive; otherwise
     * stores it, null included, and returns true.
     */
    public synchronized  boolean setCallback(AbstractAudioComm.Listener<AudioCommParam> callback){
        if(pollThread != null && pollThread.isAlive()){
            return false;
        }

        this.callback = callback;
        return true;
    }

    @Override
    public void b(byte[] data) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onCancel");
    }

    protected List< Integer > sampleRates = new ArrayList<Integer>();
    protected List< Integer > symbolLengths = new ArrayList<Integer>();
    protected List< Integer > frequencies = new ArrayList<Integer>();
    protected List< Integer > repeatCounts = new ArrayList<Integer>();
    protected List<Integer> multipliers = new ArrayList<Integer>();
    protected List< Float > gains = new ArrayList<Float>();


    /**
     * All three are set by initialize: cursor to 0, maxPayload to 22 per buffer and
     * combinationCount from the list sizes.
     */
    protected int cursor = 0;
    protected int combinationCount = 0;
    protected int maxPayload   = 0;


    /* ====================================================================
     * =================      Internal functions        ===================
     * ==================================================================== */
    protected void initialize(){
        // Each array gets its own random fill and header, then buffers is cleared and refilled so
        // it holds exactly these three, largest first.
        fillWithHeader(largeBuffer);
        fillWithHeader(mediumBuffer);
        fillWithHeader(smallBuffer);

        buffers.clear();
        buffers.add(largeBuffer);
        buffers.add(mediumBuffer);
        buffers.add(smallBuffer);

        // The parameter lists are not cleared, so each further call appends every value again and
        // enlarges combinationCount.
        sampleRates.add(44100);
        sampleRates.add(48000);
        sampleRates.add(22050);
        sampleRates.add(96000);
        sampleRates.add(50000);
        sampleRates.add(32000);
        sampleRates.add(47250);
        sampleRates.add(50400);


        symbolLengths.add(3675);
        symbolLengths.add(1837);
        symbolLengths.add(918);

        frequencies.add(1000);
        frequencies.add(3300);
        frequencies.add(250);

        // These two values are the repeat counts, so frequencies keeps its three entries.
        repeatCounts.add(60);
        repeatCounts.add(15);


        multipliers.add(1);
        multipliers.add(6);


        gains.add(1.f);
        gains.add(0.2f);

        cursor = 0;
        maxPayload = buffers.size() * 22;
        // With 3 symbol lengths, 3 frequencies, 2 multipliers, 2 gains and 66, this is 3*3*2*2*66
        // + 1 = 2377.
        combinationCount = symbolLengths.size() * frequencies.size() * multipliers.size() * gains.size() * maxPayload + 1;
    }

    /**
     * Clears waiting and wakes at most one thread waiting on waitLock's monitor. notify requires
     * holding that monitor; callers that already hold it simply re-enter it, since Java monitors
     * are reentrant.
     */
    protected void wakeWaiter() {
        synchronized (waitLock) {
            waiting = false;
            waitLock.notify();
        }
    }

    protected class CommHandler extends Handler{

    }

    protected class PollThread extends Thread {

    }

    @Override
    public void e(byte[] data) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onData");
        // Without a waiter the data is only logged, and data.length is read only inside this
        // branch.
        synchronized  (waitLock) {
            if (waiting) {
                dataReceived = true;
                wakeWaiter();
                com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onData" + " len = " + data.length);
            }
        }
    }

    /**
     * Fills the array with random bytes. If it has at least 6 bytes, bytes 0-3 become 0xFF and
     * bytes 4-5 hold the length minus 6, big-endian. For 512 bytes, 506 = 0x01FA gives 0x01 and
     * 0xFA; the 128-byte buffer gets 0x00 and 0x7A. Null is skipped and shorter arrays stay fully
     * random.
     */
    protected void fillWithHeader(byte[] buffer){
        if(buffer == null){
            return;
        }
        Random random = new Random(System.currentTimeMillis());
        random.nextBytes(buffer);

        if(buffer.length < 6){
            return;
        }

        buffer[3] =(byte) 0XFF;
        buffer[2] = (byte)0XFF;
        buffer[1] = (byte)0XFF;
        buffer[0] = (byte)0XFF;
        short len = (short) (buffer.length - 6);
        buffer[4] = (byte) ((len >> 8) & 0xFF);
        buffer[5] = (byte) (len & 0xFF);
    }

    @Override
    public void b() {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onDevicePlugged");
    }

    @Override
    public void d(byte[] data) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onShutdown");
    }

    @Override
    public void a(byte[] data) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onMessage");
    }

    @Override
    public void a(int errorCode, String error) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onError");
        // Unlike e and c, this stores the code and calls wakeWaiter even with no waiter, so
        // errorCode keeps the last reported code.
        synchronized (waitLock) {
            this.errorCode = errorCode;
            wakeWaiter();
            com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onError"+" - code = " + errorCode + " " + error);
        }
    }

    @Override
    public void a() {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onDeviceUnplugged");
    }

    @Override
    public void a(byte b) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onSend" + " type = " + b);
    }

    /**
     * waiting gates whether e and c record anything; it is read and written under waitLock, the
     * monitor that wakeWaiter notifies.
     */
    private boolean waiting = false;
    private Object waitLock = new Object();

    private boolean parameterReceived = false;
    private boolean dataReceived      = false;
    private boolean enabled = true;

    @Override
    public void c(byte[] data) {
        com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onParameter");
        synchronized  (waitLock) {
            if (waiting) {
                parameterReceived = true;
                wakeWaiter();
                com.landicorp.robert.comm.control.CommLogger.getInstance().log("W-AudioCommAdapter.txt", "onParameter" + " len = " + data.length);
            }
        }
    }

    protected boolean finished = false;

   /**
    * A null context throws IllegalArgumentException before initialize runs, and a null controller
    * is replaced by a new CCommControllerEx. initialize comes last, after every field initializer,
    * so the buffers and lists it fills already exist.
    */
   public AudioCommAdapter(com.landicorp.robert.comm.control.a_2 controller,  android.content.Context context){
        this.controller = controller;
        this.context = context;
       if(this.context == null ){
           throw new IllegalArgumentException("AudioCommAdapter : constructor arguments are invalid ; context = " + context);
       }
       if(this.controller == null){
           this.controller = new com.landicorp.robert.comm.control.CCommControllerEx();
       }
       initialize();
   }

}
