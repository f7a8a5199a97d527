/*
 * Receives the reply to the blacklist query posted by BlacklistManager.loadBlacklist and logs the
 * outcome.
 */
package com.eldabex.component.mdm.c;

import com.eldabex.component.mdm.b.BlacklistResponse;
import com.eldabex.sdk.base.http.callback.ResponseCallback;
import com.eldabex.sdk.base.log.Logger;

/**
 * 加载黑名单的回调
 */
final class BlacklistLoadCallback extends ResponseCallback<BlacklistResponse> {

    @Override
    public void onSuccess(BlacklistResponse result) {
        Logger.tag("load blackList").log("load black list success");
        // Only a non-null reply with status "1" replaces the cached blacklist; any other status,
        // and a failure, leave the previous list in place.
        if (result != null && "1".equals(result.getSTATUS())) {
            BlacklistManager.updateBlacklist(result.getBlack());
        }
    }

    @Override
    public void onFailure(int httpStatusCode, String exceptionMessage) {
        Logger.tag("load blackList").log("load black list fail");
    }
}
