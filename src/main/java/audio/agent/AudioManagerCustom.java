/*
 * Replaces the device search of AudioManager2 with one keyed to two fixed device types. It opens
 * the driver listed for the first type, or else the second, reads the device's pn, and switches to
 * the second driver when the device reports that type. With neither type listed, it falls back to
 * the standard SDK at two baud settings. An explicit device type is tried directly after the music
 * volume is raised.
 */
package audio.agent;

import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import app.config.mobile.MobileConfig;
import app.cytebex.AgentUtil;
import app.cytebex.ConfigXmlUtil;
import bellezo.sdk.api.BellezoSDKInterface;

public class AudioManagerCustom extends AudioManager2<Boolean, Context, Object> {

    private static String customLogTag = "AudioManager_ACME";

    @Override
    protected boolean doConnect(String deviceInfo) {
        if (deviceInfo == null) {
            Log.d(customLogTag, "<><><><><><><><><><>1 deviceInfo:" + deviceInfo);
            try {
                // An empty or missing config list skips every branch and returns false below.
                if (driverConfigs != null && driverConfigs.size() > 0) {
                    MobileConfig driver71623 = findDriverByType("A10071623");
                    MobileConfig driver71142 = findDriverByType("A100071142");
                    if (driver71623 != null) {
                        Log.e(customLogTag, "<><><><><><><><><><>71623:");
                        AudioAgent audioAgent = new AudioAgent(driver71623);
                        AgentUtil.applyConfig(audioAgent, driver71623);
                        String pnString = AgentUtil.readPnFromDevice(audioAgent);
                        Log.e(customLogTag, "pn:" + pnString);
                        // The agent becomes active before the pn is checked, so it stays active
                        // even when false is returned.
                        activeAgent = audioAgent;
                        if (pnString.equals("A10071623")) {
                            AgentUtil.isConnected(activeAgent);
                        } else if (pnString.equals("A100071142") && driver71142 != null) {
                            audioAgent.uninitAudio();
                            AudioAgent audioAgent2 = new AudioAgent(driver71142);
                            audioAgent2.initAudio();
                            AgentUtil.isConnected(audioAgent2);
                            activeAgent = audioAgent2;
                        }
                        // Any non-empty pn counts as success, so a pn matching neither type still
                        // returns true with the first driver active.
                        if (!pnString.equals("")) {
                            return true;
                        }
                        return false;
                    } else if (driver71142 != null) {
                        Log.e(customLogTag, "<><><><><><><><><><>71142:");
                        AudioAgent audioAgent3 = new AudioAgent(driver71142);
                        AgentUtil.applyConfig(audioAgent3, driver71142);
                        String pnString2 = AgentUtil.readPnFromDevice(audioAgent3);
                        Log.e(customLogTag, "pn:" + pnString2);
                        activeAgent = audioAgent3;
                        if (pnString2.equals("")) {
                            return false;
                        }
                        return true;
                    } else {
                        Log.e(customLogTag, "<><><><><><><><><><>default:");
                        BellezoSDKInterface.setMinAvailableAmplitude(3000);
                        BellezoSDKInterface.setPlaybackEnabled(false);
                        if (BellezoSDKInterface.changeBaudrate(3)) {
                            Log.e(customLogTag, "<><><><><><><><><><>14700:");
                            String pn = AgentUtil.readPn();
                            // A non-null pn gets an agent from a default config even when it is
                            // empty. Only a non-empty pn ends the search; an empty one moves on to
                            // the second baud setting.
                            if (pn != null) {
                                activeAgent = new AudioAgent(ConfigXmlUtil.fillDefaultDevice(driverConfigs, pn));
                                try {
                                    activeAgent.setEnableAmpDecode(false);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (!pn.equals("")) {
                                    return true;
                                }
                            }
                        }
                        // At this setting an empty pn returns false, and a null pn or a failed
                        // baud change also ends in false.
                        if (BellezoSDKInterface.changeBaudrate(0)) {
                            Log.e(customLogTag, "<><><><><><><><><><>3675:");
                            String pn2 = AgentUtil.readPn();
                            if (pn2 != null) {
                                activeAgent = new AudioAgent(ConfigXmlUtil.fillDefaultDevice(driverConfigs, pn2));
                                try {
                                    activeAgent.setEnableAmpDecode(false);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }
                                if (!pn2.equals("")) {
                                    return true;
                                }
                                return false;
                            }
                        }
                        return false;
                    }
                }
            } catch (Exception e3) {
                e3.printStackTrace();
            }
            return false;
        }
        Log.e(customLogTag, "<><><><><><><><><><>else deviceInfo:" + deviceInfo);
        // Sets the music stream to its maximum before probing the given device type with the 3000
        // amplitude floor.
        AudioManager am = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
        am.setStreamVolume(AudioManager.STREAM_MUSIC, am.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);
        return tryToConnect(deviceInfo, 3000);
    }

    /**
     * Returns the first non-default config whose device type equals the given one, skipping
     * entries with no type. Returns null when the list is missing or nothing matches.
     */
    protected MobileConfig findDriverByType(String deviceType) {
        if (driverConfigs != null) {
            for (int i = 0; i < driverConfigs.size(); i++) {
                MobileConfig mobileConfig = driverConfigs.get(i);
                if (mobileConfig.getDeviceType() != null && mobileConfig.getDeviceType().equals(deviceType) && !mobileConfig.isDefaultSDK()) {
                    return mobileConfig;
                }
            }
        }
        return null;
    }
}
