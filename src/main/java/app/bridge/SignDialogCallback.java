package app.bridge;

import com.eldabex.etc.android.activity.b.BridgeWebViewClient;
import com.eldabex.etc.android.fragment.SignatureDialogFragment;

class SignDialogCallback implements SignatureDialogFragment.OnSignListener {

    final SignPlugin owner;
    final BridgeWebViewClient.BridgeCallback callback;

    SignDialogCallback(SignPlugin owner, BridgeWebViewClient.BridgeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSignResult(int type, String msg) {
        owner.sendSignResult(type, msg, callback);
    }
}
