/*
 * Handles the notice query for MainActivity, and acts only when the reply's "notice" value is "1".
 * A url of "arrears" starts the arrears query for pageTag. Any other url opens a notice dialog
 * with the reply's text and button label, and its click goes to OpenUrlClickListener. Failures are
 * ignored.
 */
package com.eldabex.etc.android.activity;

import com.eldabex.etc.android.fragment.AlertDialogFragment;
import com.eldabex.sdk.base.http.callback.ResponseCallback;

import java.util.Map;

class NoticeCallback extends ResponseCallback<Map> {
    final MainActivity activity;
    final String pageTag;
    NoticeCallback(MainActivity activity, String pageTag) {this.activity = activity; this.pageTag = pageTag;}

    @Override
    public void onSuccess(Map noticeVo) {
        // A reply without a "notice" key ends here without showing anything.
        if (noticeVo.containsKey("notice") && ((String) noticeVo.get("notice")).equals("1")) {
            final String url = (String) noticeVo.get("url");
            if ("arrears".equals(url)){
                activity.queryArrearsList(pageTag);
            }else {
                final String message = (String) noticeVo.get("noticeInfo");
                final String btn = (String) noticeVo.get("noticeBtn");
                String noticeUrl = url;
                // relative notice URLs point to the market site
                if (noticeUrl.startsWith("/")) {
                    noticeUrl = "https://www.service-portal.example/rw-market-base/1.0.0" + noticeUrl;
                }

                AlertDialogFragment dialogFragment = new AlertDialogFragment();
                dialogFragment.showDialog("温馨提示", message, btn, new OpenUrlClickListener(this, btn, noticeUrl), this.activity.getFragmentManager());
            }
        }
    }
    @Override
    public void onFailure(int errCode, String message) {
    }
}
