/*
 * Manages one shared audio driver connection for the reader. open loads the list of driver
 * configs; configure closes any current agent and searches for a working one; transmit relays
 * commands through it; close and cancel shut it down or reset it. The context, the config list and
 * the active and pending agents are static, so every instance shares them, and open must run
 * before configure. The search tries the standard SDK at two baud settings and then falls back to
 * the first listed non-default driver.
 */
package audio.agent;

import android.content.Context;
import android.util.Log;

import app.config.mobile.MobileConfig;
import app.config.mobile.PackConfig;
import app.cytebex.AgentUtil;
import app.cytebex.ByteUtil;
import app.cytebex.ConfigFileStore;
import app.cytebex.ConfigXmlUtil;
import bellezo.sdk.api.BellezoSDKInterface;

import java.util.List;

public class AudioManager2<T, V, D> implements AudioManagerApi<Boolean, Context, Object> {

    protected static Context appContext;

    protected static AudioAgent activeAgent;

    private static String logTag = "AudioManager";

    private static AudioAgent pendingAgent;

    private static String cacheKey = "mobileConfigs";

    protected static List<MobileConfig> driverConfigs;


    /**
     * Uses the list cached under cacheKey when the store returns one. Otherwise it builds the list
     * from the SDK config files plus a default SDK entry, and writes it back only when the config
     * directory exists.
     */
    private List<MobileConfig> loadConfigs(Context appContext2) {
        List<MobileConfig> list = null;
        Object obj = ConfigFileStore.loadObject(appContext2, cacheKey);
        if (obj != null) {
            list = (List) obj;
            Log.d(logTag, "已从本地库读取参数配置列表");
        } else {
            Log.d(logTag, "从sdk配置文件加载配置参数列表");
            List<PackConfig> l = ConfigXmlUtil.loadSdkConfigs(appContext2);
            list = ConfigXmlUtil.loadDeviceConfigs(appContext2, l);
            ConfigXmlUtil.addDefaultSdk(appContext2, l, list);
            if (ConfigFileStore.hasConfigDir(appContext2)) {
                ConfigFileStore.saveObject(appContext2, list, cacheKey);
            }
        }
        return list;
    }

    @Override
    public synchronized int transmit(byte[] sendBuf, int bufLen, byte[] recvBuf, long timeOut) {
        if (activeAgent != null) {
            return activeAgent.transCommand(sendBuf, bufLen, recvBuf, timeOut);
        } else {
            Log.d(logTag, "音频未初始化");
            return -11;
        }
    }

    @Override
    public Boolean open(Context appContext2, Object... obj) {
        // The cache entry is dropped first, so the list below is rebuilt from the config files
        // instead of reused.
        ConfigFileStore.deleteObject(appContext2, cacheKey);
        appContext = appContext2;
        driverConfigs = loadConfigs(appContext2);
        if (driverConfigs != null) {
            Log.d(logTag, "总共有" + driverConfigs.size() + "个配置");
            for (int i = 0; i < driverConfigs.size(); i++) {
                Log.d(logTag, "配置" + i + ":" + driverConfigs.get(i));
            }
        }
        return Boolean.valueOf(true);
    }

    @Override
    public synchronized boolean close() {
        boolean z = true;
        synchronized (this) {
            if (activeAgent == null) {
                z = true;
            } else {
                // The driver's defaults and auto check are set back before it is shut down.
                activeAgent.applyDefaults();
                activeAgent.setAutoCheck(true);
                if (activeAgent.uninitBellezoSDK(appContext)) {
                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    activeAgent = null;
                } else {
                    z = false;
                }
            }
        }
        return z;
    }

    @Override
    public synchronized boolean configure(Object obj) {
        boolean doConnect;
        Log.d(logTag, "STEP connect");
        ByteUtil.setMaxVolume(appContext);
        // Shuts down any earlier agent first, so the search starts with none active.
        close();
        AgentUtil.initializeDevice(null);
        // Only null or an empty string triggers the search. Any other object is used, through its
        // toString, as the device type.
        if (obj == null || obj.equals("")) {
            doConnect = doConnect(null);
        } else {
            doConnect = doConnect(obj.toString());
        }
        return doConnect;
    }

    protected boolean doConnect(String deviceInfo) {
        Log.d(logTag, "STEP doConnect");
        // Each of the two baud settings reads the device's pn and tries the matching listed config
        // with the SDK's own amplitude floor. If that fails, a non-empty pn gets a default config
        // built for it, and that agent is accepted without a readiness check.
        if (deviceInfo == null) {
            try {
                Log.d(logTag, "STEP 标准库查询");
                BellezoSDKInterface.setMinAvailableAmplitude(3000);
                if (BellezoSDKInterface.changeBaudrate(3)) {
                    Log.e(logTag, "STEP 14700:");
                    String pn = AgentUtil.readPn();
                    BellezoSDKInterface.uninitAudio();
                    if (tryToConnect(pn, BellezoSDKInterface.getMinAvailableAmplitude())) {
                        return true;
                    }
                    if (!(pn == null || pn.equals(""))) {
                        MobileConfig mobileConfig = ConfigXmlUtil.fillDefaultDevice(driverConfigs, pn);
                        if (mobileConfig != null) {
                            AudioAgent agent = new AudioAgent(mobileConfig);
                            agent.initBellezoSDK();
                            agent.initAudio();
                            activeAgent = agent;
                            return true;
                        }
                    }
                }
                if (BellezoSDKInterface.changeBaudrate(0)) {
                    Log.e(logTag, "STEP 3675:");
                    String pn = AgentUtil.readPn();
                    BellezoSDKInterface.uninitAudio();
                    if (tryToConnect(pn, BellezoSDKInterface.getMinAvailableAmplitude())) {
                        return true;
                    }
                    if (!(pn == null || pn.equals(""))) {
                        MobileConfig mobileConfig = ConfigXmlUtil.fillDefaultDevice(driverConfigs, pn);
                        if (mobileConfig != null) {
                            AudioAgent agent = new AudioAgent(mobileConfig);
                            agent.initBellezoSDK();
                            agent.initAudio();
                            activeAgent = agent;
                            return true;
                        }
                    }
                }
                Log.d(logTag, "STEP 其他库查询");
                BellezoSDKInterface.uninitAudio();
                Log.d(logTag, "采用其他驱动..");
                List<MobileConfig> list = driverConfigs;
                // The fallback needs at least two configs and uses only the first, and only when
                // that entry is not the default SDK.
                if (list != null && list.size() >= 2) {
                    MobileConfig mobileConfig2 = driverConfigs.get(0);
                    if (mobileConfig2 != null && !mobileConfig2.isDefaultSDK()) {
                        AudioAgent otherAgent = AgentUtil.openDevice(mobileConfig2, 3000);
                        String t = AgentUtil.readPnFromDevice(otherAgent);
                        Log.d(logTag, "其他驱动查询设备信息:" + t);
                        Log.d(logTag, "当前驱动的设备信息:" + mobileConfig2.getDeviceType());
                        // Example: suppose the first config's type is "X". If the device reports
                        // "X", or a non-empty type missing from the list, this branch is skipped
                        // and the agent becomes active. If it reports a listed "Y", or nothing,
                        // the agent is kept as pending and that type is tried; an empty report
                        // makes tryToConnect return false.
                        if (!mobileConfig2.getDeviceType().equals(t)
                                && (t == null || t.equals("") || ConfigXmlUtil.findDeviceByType(driverConfigs, t) != null)) {
                            AgentUtil.initializeDevice(otherAgent);
                            otherAgent.uninitAudio();
                            pendingAgent = otherAgent;
                            return tryToConnect(t, 3000);
                        }
                        activeAgent = otherAgent;
                        return true;
                    }
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Reached when fewer than two configs exist or when any step above throws.
            return false;
        } else {
            ByteUtil.setMaxVolume(appContext);
            return tryToConnect(deviceInfo, 3000);
        }
    }

    /**
     * Returns false for an empty device type, a missing config list or a type not in the list.
     * Otherwise it opens the matching config with the given amplitude floor and keeps the agent
     * only if the readiness check passes, shutting the agent down if it does not.
     */
    protected boolean tryToConnect(String deviceinfo, int minAmplitude) {
        Log.d(logTag, "STEP tryToConnect");
        boolean ret = false;
        if (!(deviceinfo == null || deviceinfo.equals(""))) {
            AudioAgent audioAgent = null;
            if (driverConfigs != null) {
                MobileConfig conf = ConfigXmlUtil.findDeviceByType(driverConfigs, deviceinfo);
                if (conf == null) {
                    Log.d(logTag, "没有找到本机参数");
                    return false;
                }
                audioAgent = AgentUtil.openDevice(conf, minAmplitude);
            }
            if (audioAgent != null) {
                ret = AgentUtil.checkDeviceReady(audioAgent);
                Log.d(logTag, "连接结果:" + ret);
                if (ret) {
                    activeAgent = audioAgent;
                    AgentUtil.isConnected(audioAgent);
                } else {
                    audioAgent.uninitAudio();
                    audioAgent.uninitBellezoSDK(appContext);
                }
            }
        }
        return ret;
    }

    @Override
    public boolean cancel() {
        // Stays false on every path that does not return early, so true only comes from the fixed
        // command getting a result of at least 2.
        boolean z = false;
        if (activeAgent == null) {
            Log.d(logTag, "音频未初始化");
        } else {
            try {
                // Decoding, decode time and timeout are zeroed before the audio is restarted, with
                // pauses of 200, 500 and 300 ms between the steps.
                activeAgent.setEnableAmpDecode(false);
                activeAgent.setMaxAmpDecodeTime(0);
                activeAgent.setTimeOut(0);
                Thread.sleep(200);
                activeAgent.uninitAudio();
                Thread.sleep(500);
                activeAgent.initAudio();
                Thread.sleep(300);
                byte[] recv = new byte[300];
                byte[] cmd = {-16, -65, 0, 0, 0};
                // The post-decrement loop runs its body exactly once when times is 1: 1 passes the
                // check and becomes 0, then 0 ends the loop.
                int times = 1;
                while (true) {
                    int _times = times;
                    times = _times - 1;
                    if (_times <= 0) {
                        break;
                    } else if (activeAgent.transCommand(cmd, cmd.length, recv, 300) >= 2) {
                        return true;
                    }
                }
                // A second attempt is made without the command prefix and with a longer wait. The
                // finally block turns the prefix back on either way.
                activeAgent.setCmdPrefix(false);
                if (activeAgent.transCommand(cmd, cmd.length, recv, 1000L) >= 2) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                activeAgent.setCmdPrefix(true);
            }
        }
        return z;
    }
}
