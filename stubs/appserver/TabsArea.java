package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The main screen's tabs: the news of each news type, the ETC cards of each user, the wallets
 * opened, and what each user owes (a deposit short and tolls per plate).
 */
public class TabsArea implements EtcServer.Area {
    /** The news items of each type ("1" group, "2" ETC, "3" epidemic), newest first. */
    private final Map<String, List<Map<String, Object>>> news = new HashMap<>();
    /** The cards of each user, by user id. */
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    /** The mobile numbers whose wallet account is opened. */
    private final Set<String> wallets = new HashSet<>();
    /** What each user owes: the deposit short, and the tolls unpaid (licenseCode, amount). */
    private final Map<String, String> deposits = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tolls = new HashMap<>();
    private EtcServer server;

    @Override
    public void register(EtcServer server) {
        this.server = server;
        server.on("busi/information/informationList.do", this::informationList);
        server.on("busi/cardDisplay/getCardList.do", this::cardList);
        server.on("busi/account/checkOpenWalletAccount.do", this::walletStatus);
        server.on("busi/findAmount/loginCheck.do", this::loginCheck);
        server.on("busi/findAmount/findAmountList.do", this::amountList);
    }

    /** Publishes a news item of a type; content given: written here, else a link to its page. */
    public synchronized void publish(String type, String title, String source, String content, String link) {
        Map<String, Object> item = new HashMap<>();
        item.put("title", title);
        item.put("sub_title", "");
        item.put("source", source);
        item.put("publish_time", String.format("%tF", System.currentTimeMillis()));
        item.put("url", "");
        item.put("release_method", content != null ? "1" : "2");
        item.put("content", content);
        item.put("link", link);
        news.computeIfAbsent(type, t -> new ArrayList<>()).add(0, item);
    }

    /** Issues a card to a user; status "02" is a card in use. */
    public synchronized void issueCard(String userId, String cardNo, String licenseCode, String status) {
        Map<String, Object> card = new HashMap<>();
        card.put("cardNo", cardNo);
        card.put("licenseCode", licenseCode);
        card.put("status", status);
        cards.computeIfAbsent(userId, u -> new ArrayList<>()).add(card);
    }

    public synchronized void openWallet(String mobile) {
        wallets.add(mobile);
    }

    /** A deposit short by the amount ("0" when none). */
    public synchronized void oweDeposit(String userId, String amount) {
        deposits.put(userId, amount);
    }

    public synchronized void oweToll(String userId, String licenseCode, String amount) {
        Map<String, Object> toll = new HashMap<>();
        toll.put("licenseCode", licenseCode);
        toll.put("amount", amount);
        tolls.computeIfAbsent(userId, u -> new ArrayList<>()).add(toll);
    }

    /** One page of a type's news: pageNo from 1, pageSize items; HAS_NEXT "1" while more follow. */
    private Map<String, Object> informationList(Map<String, Object> params) {
        List<Map<String, Object>> items = news.getOrDefault(params.get("type"), new ArrayList<>());
        int pageNo = Integer.parseInt(String.valueOf(params.getOrDefault("pageNo", "1")));
        int pageSize = Integer.parseInt(String.valueOf(params.getOrDefault("pageSize", "10")));
        int from = Math.min(items.size(), (pageNo - 1) * pageSize);
        int to = Math.min(items.size(), from + pageSize);
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("LIST", new ArrayList<>(items.subList(from, to)));
        reply.put("HAS_NEXT", to < items.size() ? "1" : "0");
        return reply;
    }

    /** The user's cards, those of the status asked for when one is given. */
    private Map<String, Object> cardList(Map<String, Object> params) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> card : cards.getOrDefault(params.get("userId"), new ArrayList<>())) {
            if (params.get("status") == null || params.get("status").equals(card.get("status"))) {
                list.add(card);
            }
        }
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("LIST", list);
        return reply;
    }

    /** existsFlag "0": the mobile's wallet is opened, "1": not yet; with the form of its centre. */
    private Map<String, Object> walletStatus(Map<String, Object> params) {
        Object mobile = params.get("mobile");
        if (mobile == null) {
            return EtcServer.reply("0", "缺少手机号");
        }
        Map<String, Object> data = new HashMap<>();
        data.put("existsFlag", wallets.contains(mobile) ? "0" : "1");
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("data", data);
        reply.put("MYCENTER_FORM", "<form action=\"" + server.url() + "busi/account/myCenter.do\" method=\"post\">"
                + "<input type=\"hidden\" name=\"mobile\" value=\"" + mobile + "\"/></form>");
        return reply;
    }

    /** A notice for the user at login: one that leads to the arrears when the user owes. */
    private Map<String, Object> loginCheck(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        boolean owes = owesDeposit(params.get("userId")) || tolls.containsKey(params.get("userId"));
        reply.put("notice", owes ? "1" : "0");
        reply.put("url", owes ? "arrears" : "");
        return reply;
    }

    /** What the user owes: arrears_status "1" with the deposit short, tollAmount_list_status "1" with the tolls. */
    private Map<String, Object> amountList(Map<String, Object> params) {
        Object userId = params.get("userId");
        if (userId == null) {
            return EtcServer.reply("0", "缺少用户");
        }
        List<Map<String, Object>> unpaid = tolls.getOrDefault(userId, new ArrayList<>());
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("arrears", owesDeposit(userId) ? deposits.get(userId) : "0");
        reply.put("arrears_status", owesDeposit(userId) ? "1" : "0");
        reply.put("tollAmount_list", unpaid);
        reply.put("tollAmount_list_status", unpaid.isEmpty() ? "0" : "1");
        return reply;
    }

    private boolean owesDeposit(Object userId) {
        String amount = deposits.get(userId);
        return amount != null && Double.parseDouble(amount) > 0;
    }
}
