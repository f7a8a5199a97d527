/*
 * Forwards each fingerprint call to one reader implementation chosen by mode, starting with the
 * low-speed one. setMode swaps the implementation, and each public method checks that one is set
 * before forwarding. Failures, including checked exceptions from an implementation, are rethrown
 * unchecked through sneakyThrow, so callers see no throws clauses.
 */
package com.valravex.imateinterface.fingerprint;

public class FingerprintController {
    private Fingerprint impl = null;

    public FingerprintController() {
        impl = new LowSpeedFingerprint();
    }

    /**
     * Mode values 0 to 5 pick an implementation; any other value leaves the current one in place,
     * so setMode(9) keeps whatever was set before.
     */
    public void setMode(int mode) {
        switch (mode) {
            case 0: impl = new LowSpeedFingerprint();     break;
            case 1: impl = new Mode1Fingerprint();        break;
            case 2: impl = new Mode2Fingerprint();        break;
            case 3: impl = new HighSpeedFingerprint();    break;
            case 4: impl = new Mode4Fingerprint();        break;
            case 5: impl = new ImateFingerprint();        break;
        }
    }

    public void sendConfig() {
        try {
            if (impl == null) throw new Exception("Fingerprint对象为空");
            impl.sendConfig();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /* 识别指纹的初始化 */
    public void init() {
        try {
            if (impl == null) throw new Exception("Fingerprint对象为空");
            impl.init();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /* 获取指纹特征值，return 采集到的指纹 */
    public String captureTemplate() {
        try {
            if (impl == null) throw new Exception("Fingerprint对象为空");
            return impl.captureTemplate();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    public String getVersion() {
        try {
            if (impl == null) throw new Exception("Fingerprint对象为空");
            return impl.getVersion();
        } catch (Exception e) {
            throw sneakyThrow(e);
        }
    }

    /* 不声明地重新抛出受检异常 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
