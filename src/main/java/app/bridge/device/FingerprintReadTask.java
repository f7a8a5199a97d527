/*
 * Reads one fingerprint template through owner.util: it calls setMode(1), init and getVersion,
 * then captureTemplate, reports {"fingerPrint": template}, and finally calls sendConfig. A failure
 * in init or getVersion reports its message and stops before capture. A capture failure is
 * reported, but sendConfig still runs. PinPadModule.busy is set at the start and is false again on
 * every exit path.
 */
package app.bridge.device;

import android.util.Log;

import org.json.JSONObject;

/**
 * 负责读取用户指纹特征的任务
 * 读到指纹特征后生成一个JSON对象返回
 * 如果请求失败将报告用户错误信息
 */
class FingerprintReadTask implements Runnable {

    final PinPadModule owner;

    FingerprintReadTask(PinPadModule owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        PinPadModule.busy = true;

        // 打开模块电源
        owner.util.setMode(1);

        // 启动模块
        try {
            owner.util.init();
        } catch (Exception e1) {
            PinPadModule.busy = false;
            this.owner.reportError(e1.getMessage());
            return;
        }

        try {
            // 获得模块版本
            String version = owner.util.getVersion();
            // The version is only logged; it does not affect the capture.
            Log.e("fpmodule", "version:" + version);
        } catch (Exception e) {
            PinPadModule.busy = false;
            this.owner.reportError(e.getMessage());
            return;
        }

        try {
            // 获取指纹特征
            String fp = owner.util.captureTemplate();
            JSONObject result = new JSONObject();
            result.put("fingerPrint", fp);
            this.owner.reportSuccess(result);
            PinPadModule.busy = false;
        } catch (Exception e) {
            PinPadModule.busy = false;
            this.owner.reportError(e.getMessage());
        }

        try {
            // 停止模块
            owner.util.sendConfig();
        } catch (Exception e) {
            this.owner.reportError(e.getMessage());
            PinPadModule.busy = false;
            return;
        }
    }
}
