package appserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The message centre: the push messages sent to the app's customer, listed by scanMessage.
 */
public class MessageArea implements EtcServer.Area {
    private final List<Map<String, Object>> messages = new ArrayList<>();

    @Override
    public void register(EtcServer server) {
        server.on("Customer/scanMessage.do", this::scan);
    }

    /** Sends the customer a message; its id is its number in the order sent. */
    public synchronized String push(String title, String content) {
        Map<String, Object> message = new HashMap<>();
        String id = String.valueOf(messages.size() + 1);
        message.put("MESSAGEID", id);
        message.put("TITLE", title);
        message.put("CONTENT", content);
        messages.add(message);
        return id;
    }

    private synchronized Map<String, Object> scan(Map<String, Object> params) {
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("LIST", new ArrayList<>(messages));
        return reply;
    }
}
