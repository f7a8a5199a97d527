/*
 * Carries one connection's settings, audio or Bluetooth, tagged with a channel type, and copies
 * payloads through their clone methods both when built and when cloned.
 */
package audio.comm.adapter;

import audio.settings.AudioCommParam;
import audio.settings.CommParamLoader;
import bluetooth.comm.ConnectionParams;

public class CommData implements Cloneable{
    public enum ChannelType {TYPE_AUDIOJACK,TYPE_BLUETOOTH};
    private ChannelType type;
    private AudioCommParam audioData =new AudioCommParam();
    private ConnectionParams bluetoothData = new ConnectionParams();
    private CommParamLoader<AudioCommParam> channel = new CommParamLoader<AudioCommParam>("audio");

    /**
     * Only the payload matching channel is cloned from data; the other stays a fresh default. A
     * mismatched data class throws ClassCastException, and a null channel throws
     * NullPointerException at the switch.
     */
    public CommData(Object data,ChannelType channel){
        this.type = channel;
        switch(this.type){
            case TYPE_AUDIOJACK:
                this.audioData = ((AudioCommParam)data).clone();
                break;
            case TYPE_BLUETOOTH:
                this.bluetoothData = ((ConnectionParams)data).clone();
                break;
        }
    }

    /**
     * Leaves type null.
     */
    public CommData(){
    }

    public AudioCommParam getAudioData() {
        return audioData;
    }

    public ConnectionParams getBluetoothData() {
        return bluetoothData;
    }

    @Override
    public  synchronized String toString() {
        if(audioData != null ) {
            return "" + audioData.toString() ;
        }
        return "";
    }

    @Override
    public synchronized CommData clone(){
        try{
            CommData cloneData =(CommData) super.clone();
            if(audioData != null){
                cloneData.audioData = audioData.clone();
            }else{
                cloneData.audioData = null;
            }
            if(bluetoothData != null){
                cloneData.bluetoothData = bluetoothData.clone();
            }else{
                cloneData.bluetoothData = null;
            }
            return cloneData;
        }catch (CloneNotSupportedException e){
            e.printStackTrace();
        }
        return null;
    }

}
