/*
 * Reads an ID card through PinPadModule.device with the owner's timeout and copies the card fields
 * from the buffer into a JSON object. It then calls IDCReaderSDK.a, and on flag 0 adds the Base64
 * of zp.bmp, found under the j.a path, as headImgCodeString before reporting success. Return codes
 * and flags map to fixed error messages, and PinPadModule.busy stays set for the whole read.
 */
package app.bridge.device;

import android.util.Base64;
import android.util.Log;

import com.valravex.imateinterface.j;
import com.valravex.imateinterface.l;
import com.ivsign.android.IDCReader.IDCReaderSDK;

import java.io.File;
import java.io.FileInputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 负责读取用户身份证信息的任务
 * 向设备请求身份证信息并解码证件照，读取到以后组合成一个JSON返回
 * 如果请求失败将报告用户错误信息
 */
class IdCardReadTask implements Runnable {

    final PinPadModule owner;

    IdCardReadTask(PinPadModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PinPadModule.busy = true;
        l buffer = new l();
        int returnCode = PinPadModule.device.a(buffer, this.owner.timeout);
        // Code 0 continues to the photo step; codes 1 and 9 have fixed messages; any other code
        // reports the text from buffer.e().
        switch (returnCode) {
            case 0:
                JSONObject result = new JSONObject();
                try {
                    result.put("resultType", "success");

                    result.put("address", buffer.a());
                    result.put("birthDateDay", buffer.b());
                    result.put("birthDateMonth", buffer.c());
                    result.put("birthDateYear", buffer.d());
                    result.put("nation", buffer.i());
                    result.put("name", buffer.h());
                    result.put("idNumber", buffer.f());
                    result.put("signingAndissuingOrganization", buffer.g());
                    result.put("sex", buffer.k());
                    result.put("validityForPeriod", buffer.l());


                    // Success is reported only from the flag-0 branch, so the card fields above
                    // are never sent without the photo.
                    int flag = IDCReaderSDK.a(j.a, buffer.j());

                    switch (flag) {
                        case 0:
                            try {
                                // The whole file is read into an array sized by its length and
                                // encoded with Base64.DEFAULT, which inserts line breaks into the
                                // output.
                                File bimg = new File(j.a + File.separator + "zp.bmp");
                                FileInputStream is = new FileInputStream(bimg);
                                byte[] buffers = new byte[(int) bimg.length()];
                                is.read(buffers);
                                String cardbase64 = Base64.encodeToString(buffers, Base64.DEFAULT);
                                Log.d("sssssss", cardbase64);
                                result.put("headImgCodeString", cardbase64);
                                this.owner.reportSuccess(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            break;
                        case 1:
                            this.owner.reportError("照片解码初始化失败，需要检查传入的wltlibDirectory以及base.dat文件");
                            break;
                        case 2:
                            this.owner.reportError("授权文件license.lic错误");
                            break;
                        case 3:
                            this.owner.reportError("照片解码失败，其它错误");
                            break;
                        // Flag values other than 0 to 3 report nothing.
                        default:
                            break;
                    }
                } catch (JSONException e) {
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
                this.owner.reportError(buffer.e());
                break;
        }
        PinPadModule.busy = false;
    }
}
