/*
 * Stand-in for the bakery's API server, which can't be had here. A JDK HttpServer on this machine that
 * answers every call of the app's NetworkInterface with Gson, from its own records in memory and the
 * catalogue in catalogue.json beside it. It "sends" SMS codes by printing them to its console, and its
 * payment links point at itself: billing is not rebuilt.
 */
package apistub;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import javax.imageio.ImageIO;

/**
 * All records live only in this object's maps and lists and are lost when it is dropped; nothing
 * is written back to catalogue.json.
 */
public class ApiStub {
    /** Cashback: this share of what the user's orders cost, delivery left out. */
    public static final double CASHBACK_RATE = 0.05;

    /**
     * Parsed once in the constructor and only read afterwards; the calls use its groups, products,
     * branches, notifications and deliveryPrice entries.
     */
    public final JsonObject catalogue;
    /** phone -> the last SMS code sent to it */
    public final Map<String, String> codes = Collections.synchronizedMap(new HashMap<>());
    /** phone -> the user's data, as auth answers it */
    public final Map<String, Map<String, String>> users = Collections.synchronizedMap(new LinkedHashMap<>());
    /**
     * Each order is a map that carries its own items list; order ids are derived from this list's
     * size, so entries must never be removed.
     */
    public final List<Map<String, Object>> orders = Collections.synchronizedList(new ArrayList<>());
    /**
     * Each message holds the sender's id, the trimmed text and the time it arrived.
     */
    public final List<Map<String, String>> feedback = Collections.synchronizedList(new ArrayList<>());

    /**
     * SecureRandom draws the six-digit SMS codes.
     */
    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    /**
     * Null until start, so start must run before url or stop.
     */
    private HttpServer server;

    public ApiStub() throws IOException {
        // The path is relative to the working directory, so the stub has to be run from the folder
        // that holds stubs/server.
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs/server/catalogue.json"), StandardCharsets.UTF_8)) {
            catalogue = JsonParser.parseReader(reader).getAsJsonObject();
        }
    }

    /** Starts on 127.0.0.1; port 0 takes a free one. */
    public ApiStub start(int port) throws IOException {
        // A backlog of 0 lets the JDK use its system default queue length.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        // One context on "/" receives every path; handle dispatches on the path itself.
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        // Drops the leading slash, so "/sendCode" becomes "sendCode"; getPath leaves out any query
        // string, so parameters come only from the body.
        String path = exchange.getRequestURI().getPath().substring(1);
        Map<String, String> form = new HashMap<>();
        // The "\A" delimiter makes the whole body one token; an empty body has no token and
        // becomes "".
        Scanner scanner = new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A");
        String body = scanner.hasNext() ? scanner.next() : "";
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            // Form-encoded pairs: a pair with no "=" or with an empty name is skipped, and a
            // repeated name keeps its last value.
            if (eq > 0) form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        Object answer;
        String type = "application/json";
        // These are the payment links that createOrder hands out for online payments.
        if (path.startsWith("pay/")) {
            answer = "<html><body>Payment page of order " + path.substring(4) + " (billing is not rebuilt here)</body></html>";
            type = "text/html";
        } else {
            answer = gson.toJson(answer(path, form));
        }
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        // The HTTP status is always 200, errors included; the outcome is carried in the JSON
        // "code" field. The length is counted in UTF-8 bytes, not characters, since Cyrillic text
        // takes two bytes per letter.
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Synchronized so that calls on this instance run one at a time, which keeps the size-derived
     * user and order ids unique.
     */
    private synchronized Map<String, Object> answer(String path, Map<String, String> form) {
        String phone = form.get("phone");
        switch (path) {
            case "catalog":
                return ok("groups", catalogue.get("groups"), "products", catalogue.get("products"), "branches", catalogue.get("branches"));
            case "sendCode": {
                // Exactly twelve digits with no plus sign, for example 998901234567.
                if (phone == null || !phone.matches("\\d{12}")) return error(400, "Wrong phone number");
                // Zero-padded to six digits, so 4217 becomes "004217"; a new request replaces the
                // previous code, and a code stays valid until then.
                String code = String.format("%06d", random.nextInt(1000000));
                codes.put(phone, code);
                System.out.println("SMS to +" + phone + ": your code is " + code);
                // Tells the app whether the code should be followed by auth or by register.
                return ok("registered", users.containsKey(phone));
            }
            case "auth":
                // The code is checked before the phone's registration, so a wrong code gives 401
                // even for an unknown phone.
                if (!codeMatches(form)) return error(401, "Wrong code");
                if (!users.containsKey(phone)) return error(404, "This phone is not registered");
                return ok("data", users.get(phone));
            case "register": {
                if (!codeMatches(form)) return error(401, "Wrong code");
                if (users.containsKey(phone)) return error(409, "This phone is already registered");
                if (form.getOrDefault("name", "").trim().isEmpty()) return error(400, "Enter your name");
                Map<String, String> user = new LinkedHashMap<>();
                // Users are never removed, so size plus one gives each new user the next id: the
                // third user gets "3".
                user.put("id", String.valueOf(users.size() + 1));
                user.put("name", form.get("name").trim());
                user.put("birthday", "");
                user.put("phone", phone);
                user.put("date", now());
                user.put("lang", "ru");
                // No call here reads the token back; balance and orders identify the user by id.
                user.put("accessToken", UUID.randomUUID().toString());
                users.put(phone, user);
                return ok("data", user);
            }
            case "balance": {
                String id = form.get("id");
                // A missing id matches no user, because each stored id is compared with equals,
                // and so gives 404.
                if (userById(id) == null) return error(404, "No such user");
                double spent = 0;
                // Only fullSum is added up; the delivery price is stored separately and earns no
                // cashback.
                for (Map<String, Object> order : ordersOf(id)) spent += (double) order.get("fullSum");
                // Rounded down: orders of 30000 and 12345 give 42345 × 0.05 = 2117.25, so 2117.
                // The barcode text is 9860 followed by the id padded to eight digits, so id 7
                // gives 986000000007.
                return ok("balance", Math.floor(spent * CASHBACK_RATE), "image", barcode(String.format("9860%08d", Long.parseLong(id))));
            }
            case "createOrder":
                return createOrder(form);
            case "orders": {
                List<Map<String, Object>> items = new ArrayList<>();
                // Items of all the user's orders are returned as one flat list; each item's
                // order_id links it back to its order.
                List<Map<String, Object>> list = ordersOf(form.get("id"));
                for (Map<String, Object> order : list) items.addAll((List<Map<String, Object>>) order.get("items"));
                return ok("orders", list, "items", items);
            }
            case "notifications":
                return ok("notifications", catalogue.get("notifications"));
            case "feedback": {
                String text = form.getOrDefault("text", "").trim();
                // A message of only spaces counts as empty; the sender id is not checked.
                if (text.isEmpty()) return error(400, "Write a message");
                Map<String, String> message = new LinkedHashMap<>();
                message.put("id", form.get("id"));
                message.put("text", text);
                message.put("date", now());
                feedback.add(message);
                return ok("message", "Thank you");
            }
            default:
                // An unknown call reports 404 only inside the JSON.
                return error(404, "No such call: " + path);
        }
    }

    /** Prices the order from the catalogue, adds delivery for delivery orders, and records it. */
    private Map<String, Object> createOrder(Map<String, String> form) {
        String payment = form.get("payment");
        boolean pickup = Boolean.parseBoolean(form.get("pickup"));
        // Payment must be one of these four exact strings; a missing payment fails the check too.
        if (!Arrays.asList("CASH", "UZCAR", "PAYME", "CLICK").contains(payment)) return error(400, "Choose how to pay");
        if (pickup && find("branches", form.get("branchId")) == null) return error(400, "Choose a branch");
        // Coordinates only have to be present; their text is not parsed.
        if (!pickup && (form.getOrDefault("address", "").isEmpty() || form.get("latitude") == null || form.get("longitude") == null)) {
            return error(400, "Choose the address");
        }
        // Order ids start at 1001 and go up by one per recorded order.
        String id = String.valueOf(1000 + orders.size() + 1);
        List<Map<String, Object>> items = new ArrayList<>();
        double sum = 0;
        try {
            // A missing or malformed items field, or an element without id or amount, throws
            // inside the loop and ends in the 400 from the catch below.
            for (JsonElement element : JsonParser.parseString(form.getOrDefault("items", "")).getAsJsonArray()) {
                JsonObject product = find("products", element.getAsJsonObject().get("id").getAsString());
                long amount = element.getAsJsonObject().get("amount").getAsLong();
                // Returning here records nothing, because the order is added to the list only
                // after every item has been checked.
                if (product == null || amount < 1) return error(400, "Unknown product or amount");
                double price = product.get("price").getAsDouble();
                Map<String, Object> item = new LinkedHashMap<>();
                item.put("order_id", id);
                item.put("name", product.get("name").getAsString());
                item.put("amount", amount);
                item.put("price", price);
                items.add(item);
                // For example, a product priced 12000 with amount 3 adds 36000.
                sum += price * amount;
            }
        } catch (RuntimeException e) {
            return error(400, "Items must be a JSON array of {id, amount}");
        }
        // An empty JSON array parses without error, so it is rejected here instead.
        if (items.isEmpty()) return error(400, "The order has no items");

        Map<String, Object> order = new LinkedHashMap<>();
        order.put("id", id);
        order.put("userId", form.get("userId"));
        // Only pickup orders name a branch; delivery orders store null.
        order.put("terminal_id", pickup ? form.get("branchId") : null);
        order.put("is_self_service", pickup);
        order.put("status", "new");
        order.put("date", now());
        order.put("fullSum", sum);
        // The delivery price comes from the catalogue and is kept apart from fullSum; pickup
        // orders get 0.0.
        order.put("delivery_price", pickup ? 0.0 : catalogue.get("deliveryPrice").getAsDouble());
        // These fields are stored as sent, and any that are missing are stored as null.
        for (String key : new String[]{"name", "phone", "payment", "address", "point", "latitude", "longitude", "comment"}) order.put(key, form.get(key));
        order.put("items", items);
        orders.add(order);
        // Only PAYME and CLICK get a link to this server's pay page; CASH and UZCAR get null.
        boolean online = payment.equals("PAYME") || payment.equals("CLICK");
        return ok("id", id, "paymentUrl", online ? url() + "pay/" + id : null);
    }

    private boolean codeMatches(Map<String, String> form) {
        // Both phone and code must be present and equal the last code sent to that phone.
        return form.get("phone") != null && form.get("code") != null && form.get("code").equals(codes.get(form.get("phone")));
    }

    private Map<String, String> userById(String id) {
        // Ids are compared as strings by a linear scan over all users.
        for (Map<String, String> user : users.values()) if (user.get("id").equals(id)) return user;
        return null;
    }

    /** Newest first. */
    private List<Map<String, Object>> ordersOf(String userId) {
        List<Map<String, Object>> list = new ArrayList<>();
        // Adding each match at the front reverses the order in which orders were recorded, so the
        // newest comes first; a null user id gives an empty list.
        for (Map<String, Object> order : orders) if (userId != null && userId.equals(order.get("userId"))) list.add(0, order);
        return list;
    }

    private JsonObject find(String list, String id) {
        // The list name is a catalogue key, and ids are compared as strings, so a numeric id in
        // the JSON matches the form text "5".
        for (JsonElement element : catalogue.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) return element.getAsJsonObject();
        }
        return null;
    }

    private String barcode(String text) {
        // 400 by 100 is the size asked for; the image below takes whatever size the returned
        // matrix has.
        BitMatrix matrix = new Code128Writer().encode(text, BarcodeFormat.CODE_128, 400, 100);
        BufferedImage image = new BufferedImage(matrix.getWidth(), matrix.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            // Set modules become black bars and unset ones white.
            for (int y = 0; y < matrix.getHeight(); y++) image.setRGB(x, y, matrix.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // The PNG travels inside the JSON as a Base64 string.
        return Base64.getEncoder().encodeToString(png.toByteArray());
    }

    private static String now() {
        // Uses the same yyyy-MM-dd HH:mm:ss pattern as the dates that UtilitiesTest feeds to the
        // app's formatter, in this machine's time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /**
     * The arguments alternate name and value: ok("registered", true) gives code 200 followed by
     * registered true, in that order.
     */
    private static Map<String, Object> ok(Object... pairs) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", 200);
        for (int i = 0; i < pairs.length; i += 2) answer.put((String) pairs[i], pairs[i + 1]);
        return answer;
    }

    /**
     * Carries the failure status in the body, beside a message for the user.
     */
    private static Map<String, Object> error(int code, String message) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("code", code);
        answer.put("message", message);
        return answer;
    }
}
