package appserver;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The pages that the web screens open from the server: the user's ETC page (a form that takes the
 * user on to the ETC site) and the form that pays a deposit owed.
 */
public class WebArea implements EtcServer.Area {
    private EtcServer server;

    @Override
    public void register(EtcServer server) {
        this.server = server;
        server.on("busi/etc/redirect2Etc.do", this::etcPage);
        server.on("busi/payment/commitPayment.do", this::paymentForm);
    }

    private Map<String, Object> etcPage(Map<String, Object> params) {
        Object userId = params.get("USER_ID");
        if (userId == null || "".equals(userId)) {
            return EtcServer.reply("0", "用户未登录");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        fields.put("USER_ID", userId);
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("ETC_HTML", form("busi/etc/etcHome.do", fields));
        return reply;
    }

    /** The payment form for an amount in fen, in the user's name. */
    private Map<String, Object> paymentForm(Map<String, Object> params) {
        Object userId = params.get("merchantUserId");
        if (userId == null || "".equals(userId)) {
            return EtcServer.reply("0", "用户未登录");
        }
        if (!String.valueOf(params.get("orderAmount")).matches("[1-9]\\d*")) {
            return EtcServer.reply("0", "缴纳金额不正确");
        }
        Map<String, Object> fields = new LinkedHashMap<>();
        for (String name : new String[]{"merchantUserId", "merchantMobileNo", "orderAmount", "orderCurrency"}) {
            fields.put(name, params.get(name));
        }
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("ETC_HTML", form("busi/payment/pay.do", fields));
        return reply;
    }

    /** A form that posts itself, with the fields as hidden inputs. */
    private String form(String path, Map<String, Object> fields) {
        StringBuilder html = new StringBuilder("<form action=\"").append(server.url()).append(path).append("\" method=\"post\">");
        for (Map.Entry<String, Object> field : fields.entrySet()) {
            html.append("<input type=\"hidden\" name=\"").append(field.getKey()).append("\" value=\"")
                    .append(field.getValue()).append("\"/>");
        }
        return html.append("</form><script>document.forms[0].submit();</script>").toString();
    }
}
