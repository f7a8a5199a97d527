package appserver;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * The service points (branches) the app finds on its map and lists, and the documents (PDF
 * agreements and guides) it downloads and shows.
 */
public class ServiceArea implements EtcServer.Area {
    private static final double EARTH_RADIUS_KM = 6371.0;
    /** The branches: name, address, phone, city, type and coordinates. */
    final List<Map<String, String>> dots = new ArrayList<>();
    /** The documents by file name. */
    final Map<String, byte[]> documents = new HashMap<>();

    @Override
    public void register(EtcServer server) {
        server.on("system/branch/queryBranchList.do", this::branches);
        server.onFile("download/pdf/pdfStreamHandeler.do", params -> documents.get(String.valueOf(params.get("fileName"))));
    }

    /** Opens a branch. */
    public synchronized void addDot(String name, String address, String phone, String city, String type, double latitude, double longitude) {
        Map<String, String> dot = new HashMap<>();
        dot.put("secondChannel", name);
        dot.put("address", address);
        dot.put("phone", phone);
        dot.put("city", city);
        dot.put("type", type);
        dot.put("latitude", String.valueOf(latitude));
        dot.put("longitude", String.valueOf(longitude));
        dots.add(dot);
    }

    /** Publishes a document under fileName: a PDF with one page per text given. */
    public synchronized void addPdf(String fileName, String... pages) {
        documents.put(fileName, pdf(pages));
    }

    /**
     * The branches within RADIUS km of the position (POS_X longitude, POS_Y latitude), of the City
     * and Type asked for, whose name or address holds the SearchKey, nearest first; with all the
     * cities and types there are, for the filters.
     */
    private Map<String, Object> branches(Map<String, Object> params) {
        double longitude, latitude, radius;
        try {
            longitude = Double.parseDouble(String.valueOf(params.get("POS_X")));
            latitude = Double.parseDouble(String.valueOf(params.get("POS_Y")));
            radius = params.containsKey("RADIUS") ? Double.parseDouble(String.valueOf(params.get("RADIUS"))) : Double.MAX_VALUE;
        } catch (NumberFormatException e) {
            return EtcServer.reply("0", "位置参数错误");
        }
        Object city = params.get("City"), type = params.get("Type"), key = params.get("SearchKey");
        List<Map<String, String>> found = new ArrayList<>();
        Set<String> cities = new LinkedHashSet<>(), types = new LinkedHashSet<>();
        for (Map<String, String> dot : dots) {
            cities.add(dot.get("city"));
            types.add(dot.get("type"));
            double km = distance(latitude, longitude, Double.parseDouble(dot.get("latitude")), Double.parseDouble(dot.get("longitude")));
            if (km > radius || city != null && !city.equals(dot.get("city")) || type != null && !type.equals(dot.get("type"))
                    || key != null && !dot.get("secondChannel").contains(key.toString()) && !dot.get("address").contains(key.toString())) {
                continue;
            }
            Map<String, String> row = new LinkedHashMap<>(dot);
            row.put("distance", String.format(Locale.ROOT, "%.2f", km));
            found.add(row);
        }
        found.sort(Comparator.comparingDouble(row -> Double.parseDouble(row.get("distance"))));
        Map<String, Object> reply = EtcServer.reply("1", "");
        reply.put("LIST", found);
        reply.put("CITY", new Gson().toJson(cities));
        reply.put("TYPE", new Gson().toJson(types));
        return reply;
    }

    /** Great-circle distance in km. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }

    /** A PDF file: one A4 page per text, written in Helvetica. */
    static byte[] pdf(String... pages) {
        List<String> objects = new ArrayList<>();
        int font = 3 + 2 * pages.length;
        StringBuilder kids = new StringBuilder();
        for (int i = 0; i < pages.length; i++) {
            kids.append(3 + 2 * i).append(" 0 R ");
        }
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages.length + " >>");
        for (int i = 0; i < pages.length; i++) {
            String text = "BT /F1 24 Tf 72 760 Td (" + pages[i].replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)") + ") Tj ET";
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents " + (4 + 2 * i)
                    + " 0 R /Resources << /Font << /F1 " + font + " 0 R >> >> >>");
            objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
        }
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StringBuilder xref = new StringBuilder("xref\n0 " + (objects.size() + 1) + "\n0000000000 65535 f \n");
        write(out, "%PDF-1.4\n");
        for (int i = 0; i < objects.size(); i++) {
            xref.append(String.format(Locale.ROOT, "%010d 00000 n \n", out.size()));
            write(out, (i + 1) + " 0 obj\n" + objects.get(i) + "\nendobj\n");
        }
        int start = out.size();
        write(out, xref + "trailer\n<< /Size " + (objects.size() + 1) + " /Root 1 0 R >>\nstartxref\n" + start + "\n%%EOF\n");
        return out.toByteArray();
    }

    private static void write(ByteArrayOutputStream out, String text) {
        out.writeBytes(text.getBytes(StandardCharsets.ISO_8859_1));
    }
}
