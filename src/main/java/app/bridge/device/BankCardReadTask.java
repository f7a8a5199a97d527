/*
 * Runs one read on PinPadModule.device with the owner's timeout, turns the return code into a
 * success JSON or an error message, and reports it through the owner. The shared PinPadModule.busy
 * flag stays set while this runs.
 */
package app.bridge.device;

import com.valravex.imateinterface.m;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责读取用户磁卡信息的任务
 * 依次向设备请求读磁卡信息，读到卡信息后生成一个JSON对象返回
 * 如果请求失败将报告用户错误信息
 */
class BankCardReadTask implements Runnable {

    final PinPadModule owner;

    BankCardReadTask(PinPadModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PinPadModule.busy = true;
        m buffer = new m();
        int returnCode = PinPadModule.device.a(buffer, this.owner.timeout);
        // Code 0 yields cardNo, strTrack2 and strTrack3 from the buffer; codes 1 and 9 have fixed
        // messages; any other code reports the text from buffer.b().
        switch (returnCode) {
            case 0:
                JSONObject result = new JSONObject();
                try {
                    result.put("resultType", "success");
                    result.put("cardNo", buffer.a());
                    result.put("strTrack2", buffer.c());
                    result.put("strTrack3", buffer.d());
                    this.owner.reportSuccess(result);
                } catch (JSONException e) {
                    // If the JSON cannot be built, nothing is reported to the owner.
                    e.printStackTrace();
                }
                break;
            case 1:
                this.owner.reportError("通讯超时");
                break;
            case 9:
                this.owner.reportError("设备未连接");
                break;
            default:
                this.owner.reportError(buffer.b());
                break;
        }
        PinPadModule.busy = false;
    }
}
