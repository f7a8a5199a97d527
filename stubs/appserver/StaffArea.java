package appserver;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The staff users of the tablet home screen: once the device's staff login (not in the tree) has
 * a user, the home screen asks loginExpandData.do for the user's details: name, sex, the date and
 * time of the previous login, and the products offered (RES_TYPE "0": the server's own).
 */
public class StaffArea implements EtcServer.Area {
    /** Staff users by user number, each with the fields of their details. */
    private final Map<String, Map<String, Object>> staff = new HashMap<>();
    private final List<Map<String, Object>> products = new ArrayList<>();

    @Override
    public void register(EtcServer server) {
        server.on("mars/login/loginExpandData.do", this::expandData);
    }

    /** Adds a staff user; sex "M" or "F". */
    public synchronized void addStaff(String userNo, String name, String sex) {
        Map<String, Object> user = new HashMap<>();
        user.put("USER_NO", userNo);
        user.put("NAME", name);
        user.put("SEX_DESC", sex);
        user.put("LAST_LGN_DATE", "");
        user.put("LAST_LGN_TIME", "");
        staff.put(userNo, user);
    }

    /** Offers a product on the home screens. */
    public synchronized void addProduct(String name, String resType) {
        Map<String, Object> product = new HashMap<>();
        product.put("RID", String.valueOf(products.size() + 1));
        product.put("PROD_NAME", name);
        product.put("RES_TYPE", resType);
        products.add(product);
    }

    /** The user's details with the previous login's time, which this login then replaces. */
    private synchronized Map<String, Object> expandData(Map<String, Object> params) {
        Map<String, Object> user = staff.get(params.get("USER_NO"));
        if (user == null) {
            return EtcServer.reply("3", "用户不存在");
        }
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.putAll(user);
        reply.put("resFile", new ArrayList<>(products));
        Date now = new Date();
        user.put("LAST_LGN_DATE", new SimpleDateFormat("yyyy-MM-dd").format(now));
        user.put("LAST_LGN_TIME", new SimpleDateFormat("HH:mm:ss").format(now));
        return reply;
    }
}
