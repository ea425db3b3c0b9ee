// Stand-in for the bill portal (quickBill.php and fullBill.php under /android/php/), which cannot be
// reached from here: a small server that answers from the made-up bills in stubs/billportal/bills.csv.
// Start it from the project folder with: java stubs/billportal/BillPortal.java PORT
// and point the app at it with -Dportal.url=http://127.0.0.1:PORT/android/php/
package billportal;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BillPortal {

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]));
        System.out.println("Bill portal on http://127.0.0.1:" + args[0] + "/android/php/");
    }

    /** Starts the portal on a loopback port, 0 for any free one. */
    public static HttpServer start(int port) throws IOException {
        List<String> lines = Files.readAllLines(Paths.get("stubs/billportal/bills.csv"));
        final String[] fields = lines.get(0).split(",");
        final Map<String, String[]> bills = new HashMap<>();
        for (String line : lines.subList(1, lines.size())) {
            String[] bill = line.split(",");
            bills.put(bill[0], bill);
        }

        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        // "<flag>&<html>": QuickBill splits on every '&', so the HTML holds none.
        server.createContext("/android/php/quickBill.php", exchange -> {
            String reference = reference(exchange);
            String[] bill = bills.get(reference);
            answer(exchange, bill == null
                    ? "0&<p>No bill was found for reference " + plain(reference) + ".</p>"
                    : "1&<p><b>" + bill[1] + "</b>, " + bill[2] + "<br>" + bill[3] + " units<br>Amount Rs. "
                    + bill[4] + "<br>Due " + bill[5] + "</p>");
        });
        server.createContext("/android/php/fullBill.php", exchange -> {
            String reference = reference(exchange);
            String[] bill = bills.get(reference);
            StringBuilder page = new StringBuilder("<html><body>");
            if (bill == null) {
                page.append("<p>No bill was found for reference ").append(plain(reference)).append(".</p>");
            } else {
                page.append("<h2>Electricity bill</h2><table>");
                for (int i = 0; i < fields.length; i++) {
                    page.append("<tr><th>").append(fields[i]).append("</th><td>").append(bill[i]).append("</td></tr>");
                }
                page.append("</table>");
            }
            answer(exchange, page.append("</body></html>").toString());
        });
        server.start();
        return server;
    }

    static String reference(HttpExchange exchange) {
        String query = exchange.getRequestURI().getRawQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("reference=")) {
                return URLDecoder.decode(pair.substring(10), StandardCharsets.UTF_8);
            }
        }
        return "";
    }

    // Only letters, digits and spaces of a reference are echoed, so no markup or '&' gets in.
    static String plain(String text) {
        return text.replaceAll("[^\\w ]", "");
    }

    static void answer(HttpExchange exchange, String html) throws IOException {
        byte[] body = html.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/html; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
