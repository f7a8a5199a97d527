/*
 * Passes the signature dialog's result to SignPlugin.sendSignResult with the callback captured
 * when that dialog opened, so each dialog answers its own request.
 */
package app.bridge;

import com.eldabex.etc.android.fragment.SignatureDialogFragment;
import com.eldabex.etc.android.activity.b.BridgeCallback;

class SignDialogCallback implements SignatureDialogFragment.OnSignListener {

    final SignPlugin owner;
    final BridgeCallback callback;

    SignDialogCallback(SignPlugin owner, BridgeCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public void onSignResult(int type, String msg) {
        owner.sendSignResult(type, msg, callback);
    }
}
