// Stand-in for the app's seller web service (Constant.BASE_URL, https://seller.store.example/
// sellerservice.asmx/<method>?<query>, JSON answers in the shapes of the app's model classes), the
// WhatsApp opt-in service (Constant.BASE_URL_WHATSAPP, SessionMessage/SetSessionOPTIN|OPTOUT) and the
// pictures and documents the app loads by URL. Not the real services: our own code, written from the
// app's callers, with its state in memory, seeded from stubs/seed.json and changed by the requests.
// It listens on a free loopback port; start() points the JVM's http proxy settings at it, so the app's
// URLs stay as they are and arrive here in absolute form. The service itself answers only over https,
// which start() routes here through S3Stub's tunnel and certificate.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class SellerServer {

    static final String SELLER_HOST = "http://seller.store.example";
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    // ---- the data, as in seed.json (Gson fills these by field name) ----
    static class Seed {
        Versions appVersion; Shipping shipping; int returnPercent; S3 s3;
        List<Pin> masterPins; List<State> states; List<Seller> sellers; List<SalesPerson> salesPersons;
        List<MenuItem> menu; List<String> masterMenu; List<Publisher> publishers; List<Product> products;
        List<Order> orders; List<Order> requestedOrders; List<Invoice> invoices; List<CreditNote> creditNotes;
        List<Payment> payments; List<ReturnRequest> returnRequests; List<Upload> uploads;
        List<IdName> queryTypes; List<Query> queries; List<CareGroup> customerCare;
    }
    static class Versions { String minimum, latest; }
    static class Shipping { double charge, freeAbove; }
    static class S3 { String bucket, region, accessKey, secretKey; }
    static class Pin { String pin; List<String> sellers; }
    static class IdName { String id, name; }
    static class State { String id, name; List<IdName> cities; }
    static class Message { String title, text, date; }
    static class Seller {
        String id, name, mobile, address, stateId, cityId, email, contactPerson, bankName, branchName, account, ifsc,
                salesPersonId;
        double openingBalance;
        List<Message> messages = new ArrayList<>();
    }
    static class SalesPerson { String id, name, mobile, email, region; }
    static class MenuItem { String id, name, color, isnativ, link; }
    static class Publisher { String name, email, mobile; }
    static class Product {
        String id, name, publisher, subject, className, isbn;
        double mrp, discount, weight;
        boolean ncert, returnable;
    }
    public static class Line {
        public String product; public int qty;
        Line(String product, int qty) { this.product = product; this.qty = qty; }
    }
    /** A history order (one sub-order) or a requested order placed from the cart (no sub-order). */
    static class Order { String orderId, subOrderId, sellerId, date, status; double shipping; List<Line> lines; }
    static class Invoice { String no, sellerId, orderId, subOrderId, date, lrNo, handOver, transport; }
    static class CreditNote { String id, no, sellerId, invoice, date; List<Line> lines; }
    static class Payment { String sellerId, ref, date; double amount; }
    public static class ReturnRequest { public String id, sellerId, date; public List<Line> lines = new ArrayList<>(); }
    public static class Upload { public String id, sellerId, key, comment, date, status; }
    static class Query { String sellerId, typeId, complaint, status, date; }
    static class CareGroup { String detail; Map<String, String> lines; }

    // ---- state ----
    private final Seed mData;
    private final Map<String, Map<String, Integer>> mCarts = new HashMap<>();   // seller -> product -> qty
    private final Map<String, String> mOutbox = new HashMap<>();               // mobile -> last SMS text
    private final Map<String, String> mCodes = new HashMap<>();                // mobile -> code not yet used
    private final Map<String, Map<String, String>> mDevices = new HashMap<>();  // seller -> device record
    private final Map<String, String> mWhatsApp = new HashMap<>();             // 10-digit mobile -> OPTIN/OPTOUT
    /** For tests: service methods (lower case) answered with HTTP 500 and no body, as a failing server does. */
    public final java.util.Set<String> failing = ConcurrentHashMap.newKeySet();
    /** For tests: service methods (lower case) whose connection closes unanswered, as on a lost connection. */
    public final java.util.Set<String> unanswered = ConcurrentHashMap.newKeySet();
    /** Objects in the S3 stand-in, key "bucket/key"; S3Stub fills it, savebooksellerorderimage reads it. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();

    private final SecureRandom mRandom = new SecureRandom();
    private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
    private HttpServer mServer;
    private S3Stub mS3;
    private String mOldHost, mOldPort, mOldNonProxy;

    SellerServer(Seed data) {
        mData = data;
    }

    /** Reads stubs/seed.json, listens on 127.0.0.1 (free port) and routes the JVM's http and https requests here. */
    public static SellerServer start() throws Exception {
        S3Stub.trustStore();  // before the JVM's first TLS connection, which fixes the trusted certificates
        Seed seed;
        try (Reader reader = Files.newBufferedReader(Paths.get("stubs", "seed.json"), StandardCharsets.UTF_8)) {
            seed = new Gson().fromJson(reader, Seed.class);
        }
        SellerServer s = new SellerServer(seed);
        s.mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.mServer.createContext("/", s::handle);
        s.mServer.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "seller-stub");
            t.setDaemon(true);
            return t;
        }));
        s.mServer.start();
        s.mOldHost = System.getProperty("http.proxyHost");
        s.mOldPort = System.getProperty("http.proxyPort");
        s.mOldNonProxy = System.getProperty("http.nonProxyHosts");
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(s.port()));
        System.setProperty("http.nonProxyHosts", "localhost|127.*|[::1]");
        s.mS3 = S3Stub.start(s);
        return s;
    }

    public void stop() throws IOException {
        mS3.stop();
        mServer.stop(0);
        restore("http.proxyHost", mOldHost);
        restore("http.proxyPort", mOldPort);
        restore("http.nonProxyHosts", mOldNonProxy);
    }

    private static void restore(String key, String value) {
        if (value == null) System.clearProperty(key); else System.setProperty(key, value);
    }

    public int port() {
        return mServer.getAddress().getPort();
    }

    // ---- for tests: state the app cannot show ----
    /** The 6-digit code of the SMS last sent to that mobile, or null. */
    public synchronized String lastCode(String mobile) {
        String sms = mOutbox.get(mobile);
        return sms == null ? null : sms.replaceAll("\\D", "");
    }

    /** The full text of the SMS last sent to that mobile, as the phone would receive it, or null. */
    public synchronized String lastSms(String mobile) {
        return mOutbox.get(mobile);
    }

    /** "OPTIN", "OPTOUT" or null for a mobile number (with or without the 91 prefix). */
    public synchronized String whatsAppChoice(String mobile) {
        return mWhatsApp.get(last10(mobile));
    }

    /** The device record of a seller (Deviceid, FCMId, appVersion) or null. */
    public synchronized Map<String, String> device(String sellerId) {
        return mDevices.get(sellerId);
    }

    /** A seller's cart: product id -> quantity, in the order the lines were added (empty when none). */
    public synchronized Map<String, Integer> cartOf(String sellerId) {
        return new LinkedHashMap<>(mCarts.getOrDefault(sellerId, new LinkedHashMap<>()));
    }

    public synchronized List<ReturnRequest> returnRequests() {
        return new ArrayList<>(mData.returnRequests);
    }

    public synchronized List<Upload> uploads() {
        return new ArrayList<>(mData.uploads);
    }

    /** Minimum and latest app version names: below the minimum checkbooksellerdevice answers "3", below the latest "4". */
    public synchronized void setAppVersions(String minimum, String latest) {
        mData.appVersion.minimum = minimum;
        mData.appVersion.latest = latest;
    }

    /** The S3 bucket and key pair that GetS3Details hands out (and the S3 stand-in accepts). */
    public String s3Bucket() { return mData.s3.bucket; }
    public String s3AccessKey() { return mData.s3.accessKey; }
    public String s3SecretKey() { return mData.s3.secretKey; }

    // ---- HTTP ----
    void handle(HttpExchange ex) throws IOException {
        ex.getResponseHeaders().set("Connection", "close");  // no pooled connection outlives a test's networkDown()
        try {
            URI uri = ex.getRequestURI();
            String path = uri.getPath() == null ? "" : uri.getPath();
            Map<String, String> q = query(uri.getRawQuery());
            if (unanswered.contains(path.substring(path.lastIndexOf('/') + 1).toLowerCase(Locale.ROOT))) {
                return;  // the finally closes the connection with no answer
            }
            byte[] body;
            String type = "application/json; charset=utf-8";
            synchronized (this) {
                if (path.startsWith("/sellerservice.asmx/") && ex instanceof HttpsExchange) {
                    Object answer = seller(path.substring("/sellerservice.asmx/".length()), q);
                    body = answer == null ? null : mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/api/SessionMessage/")) {
                    Object answer = whatsApp(path.substring("/api/SessionMessage/".length()), q);
                    body = answer == null ? null : mGson.toJson(answer).getBytes(StandardCharsets.UTF_8);
                } else if (path.startsWith("/images/") && path.endsWith(".png")) {
                    body = image(path);
                    type = "image/png";
                } else if (path.startsWith("/documents/") && path.endsWith(".pdf")) {
                    body = document(path);
                    type = "application/pdf";
                } else {
                    body = null;
                }
            }
            if (body == null) {
                body = ("Not found: " + path).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
                ex.sendResponseHeaders(404, body.length);
            } else {
                ex.getResponseHeaders().set("Content-Type", type);
                ex.sendResponseHeaders(200, body.length);
            }
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } catch (RuntimeException e) {
            byte[] msg = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(500, msg.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(msg);
            }
        } finally {
            ex.close();
        }
    }

    /** Query parameters, names matched ignoring case (the app writes booksellerid and booksellerId). */
    private static Map<String, String> query(String raw) {
        Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            q.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8).trim());
        }
        return q;
    }

    private Object seller(String method, Map<String, String> q) {
        String id = q.getOrDefault("booksellerid", "");
        if (failing.contains(method.toLowerCase(Locale.ROOT))) throw new IllegalStateException("failing: " + method);
        switch (method.toLowerCase(Locale.ROOT)) {
            case "adminlogin": return adminLogin(q.getOrDefault("mobile", ""));
            case "verifymobileotp": return verifyOtp(q.getOrDefault("mobile", ""), q.getOrDefault("otp", ""));
            case "getbooksellerlistfrompassword": return sellersForPin(q.getOrDefault("password", ""));
            case "statelist": return states();
            case "getcitylistbystateid": return cities(q.getOrDefault("stateid", ""));
            case "booksellerregistration": return register(q);
            case "geticonlist": return iconList(id);
            case "checkbooksellerdevice": return checkDevice(id, q);
            case "paymentreminderlist": return messages(id);
            case "getncertproductlist": return ncertProducts();
            case "getsearchresultbycache": return search(q.getOrDefault("searchphrase", ""));
            case "addtocartbookseller": return addToCart(id, q.getOrDefault("productId", ""), q.getOrDefault("quantity", ""));
            case "getbooksellercartproduct": return cart(id);
            case "updatebooksellercartitem": return updateCart(id, q.getOrDefault("productId", ""), q.getOrDefault("quantity", ""));
            case "booksellerorderrequest": return placeOrder(id);
            case "getbooksellerrequestedorders": return requestedOrders(id, q.getOrDefault("orderid", ""));
            case "gets3details": return s3Details(id);
            case "savebooksellerorderimage": return saveUpload(id, q.getOrDefault("imgpath", ""), q.getOrDefault("comment", ""));
            case "getbooksellerrequesteduploaddocumentsorder": return uploadsOf(id);
            case "booksellerorderhistory": return orderHistory(id, q);
            case "booksellerinvoice": return invoices(id, q.getOrDefault("fromdate", ""), q.getOrDefault("todate", ""));
            case "accountstatement": return accountStatement(id);
            case "getbooksellercreditnote": return creditNotes(id, q.getOrDefault("fromdate", ""), q.getOrDefault("todate", ""));
            case "booksellerpurchasereturnrequest": return returnable(id, q.getOrDefault("fromdate", ""), q.getOrDefault("todate", ""));
            case "booksellerreturnrequest": return returnRequest(id, q.getOrDefault("data", ""));
            case "booksellerquerytype": return queryTypes();
            case "insertbooksellerquery": return insertQuery(id, q.getOrDefault("queryid", ""), q.getOrDefault("complaint", ""));
            case "querystatus": return queryStatus(id);
            case "customercare": return customerCare();
            case "mysalesperson": return salesPerson(id);
            case "getbookselleprofile": return profile(id);
            case "getmenulist": return masterMenu();
            default: return null;
        }
    }

    // ---- login ----
    private Object adminLogin(String mobile) {
        if (sellerByMobile(mobile) == null) {
            return m("name", "Mobile number " + mobile + " is not registered");
        }
        String code = String.format("%06d", mRandom.nextInt(1_000_000));
        mCodes.put(mobile, code);
        mOutbox.put(mobile, "<#> Your BBConnect OTP is " + code);
        return m("name", "Otp Sent on " + mobile);
    }

    private Object verifyOtp(String mobile, String otp) {
        Seller s = sellerByMobile(mobile);
        String code = mCodes.get(mobile);
        if (s == null) return m("IsVerified", "0", "response", "0", "message", "Mobile number is not registered");
        if (code == null) return m("IsVerified", "0", "response", "0", "message", "Please request an OTP first");
        if (!code.equals(otp)) return m("IsVerified", "0", "response", "0", "message", "Invalid OTP, please try again");
        mCodes.remove(mobile);
        return m("IsVerified", "1", "response", "1", "message", "OTP verified", "BooksellerId", s.id,
                "Booksellername", s.name, "RedirectionLink", "");
    }

    private Object sellersForPin(String pin) {
        for (Pin p : mData.masterPins) {
            if (p.pin.equals(pin)) {
                List<Object> list = new ArrayList<>();
                for (String id : p.sellers) {
                    Seller s = seller(id);
                    if (s != null) list.add(m("vendorId", s.id, "vendorName", s.name, "vendorMobile", s.mobile));
                }
                return m("resultflag", "1", "message", "", "vendorList", list);
            }
        }
        return m("resultflag", "0", "message", "Invalid PIN");
    }

    // ---- registration ----
    private Object states() {
        List<Object> list = new ArrayList<>();
        for (State st : mData.states) list.add(m("id", st.id, "name", st.name));
        return m("result", "1", "response", "", "getstatelist", list);
    }

    private Object cities(String stateId) {
        State st = state(stateId);
        if (st == null || st.cities.isEmpty()) return m("result", "0", "response", "No City Found", "message", "No City Found");
        List<Object> list = new ArrayList<>();
        for (IdName c : st.cities) list.add(m("id", c.id, "name", c.name));
        return m("result", "1", "response", "", "getstatelist", list);
    }

    private Object register(Map<String, String> q) {
        String name = q.getOrDefault("name", ""), address = q.getOrDefault("address", "");
        String mobile = q.getOrDefault("mobile", ""), cityId = q.getOrDefault("cityid", ""), stateId = q.getOrDefault("stateid", "");
        String error = null;
        State st = state(stateId);
        if (name.isEmpty() || address.isEmpty()) error = "Please enter name and address";
        else if (!mobile.matches("\\d{10}")) error = "Please enter a valid 10 digit mobile number";
        else if (sellerByMobile(mobile) != null) error = "Mobile number " + mobile + " is already registered";
        else if (st == null) error = "Please select a state";
        else if (st.cities.stream().noneMatch(c -> c.id.equals(cityId))) error = "Please select a city";
        if (error != null) return m("result", "0", "response", error, "message", error);
        Seller s = new Seller();
        s.id = String.valueOf(mData.sellers.stream().mapToInt(x -> Integer.parseInt(x.id)).max().orElse(100) + 1);
        s.name = name; s.address = address; s.mobile = mobile; s.stateId = stateId; s.cityId = cityId;
        s.email = s.contactPerson = s.bankName = s.branchName = s.account = s.ifsc = s.salesPersonId = "";
        mData.sellers.add(s);
        return m("result", "1", "response", "Registration successful: " + name + " is registered", "message", "");
    }

    // ---- dashboard ----
    private Object iconList(String sellerId) {
        Seller s = seller(sellerId);
        if (s == null) return noSeller();
        List<Object> list = new ArrayList<>();
        for (MenuItem mi : mData.menu) {
            list.add(m("id", mi.id, "stringName", mi.name, "backgroundcolor", mi.color,
                    "imagepath", SELLER_HOST + "/images/tile/" + mi.id + ".png",
                    "menuimagepath", SELLER_HOST + "/images/menu/" + mi.id + ".png", "isnativ", mi.isnativ, "link", mi.link));
        }
        double due = outstanding(s);
        String special = due > 0.005 ? "Dear " + s.name + ", Rs. " + money2(due)
                + " is outstanding on your account. Kindly clear the payment at the earliest." : "";
        return m("response", "1", "message", "", "Specialmessage", special, "iconmenulist", list);
    }

    private Object checkDevice(String sellerId, Map<String, String> q) {
        if (seller(sellerId) == null) return noSeller();
        Map<String, String> d = new LinkedHashMap<>();
        d.put("Deviceid", q.getOrDefault("Deviceid", ""));
        d.put("FCMId", q.getOrDefault("FCMId", ""));
        d.put("appVersion", q.getOrDefault("appVersion", ""));
        mDevices.put(sellerId, d);
        String v = d.get("appVersion");
        if (compareVersions(v, mData.appVersion.minimum) < 0)
            return m("response", "3", "message", "This version is no longer supported. Please update the app.");
        if (compareVersions(v, mData.appVersion.latest) < 0)
            return m("response", "4", "message", "A new version of the app is available.");
        return m("response", "1", "message", "Device registered");
    }

    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? toInt(x[i], 0) : 0, r = i < y.length ? toInt(y[i], 0) : 0;
            if (p != r) return Integer.compare(p, r);
        }
        return 0;
    }

    private Object messages(String sellerId) {
        Seller s = seller(sellerId);
        if (s == null) return noSeller();
        List<Message> msgs = new ArrayList<>(s.messages);
        msgs.sort(Comparator.comparing((Message x) -> date(x.date)).reversed());
        List<Object> list = new ArrayList<>();
        for (Message x : msgs) list.add(m("msgtitle", x.title, "msg", x.text, "sentdate", x.date));
        if (list.isEmpty()) return m("response", "0", "message", "No messages");
        return m("response", "1", "messageList", list);
    }

    private Object whatsApp(String method, Map<String, String> q) {
        String number = q.getOrDefault("mobilenumber", "");
        String choice = method.equalsIgnoreCase("SetSessionOPTIN") ? "OPTIN"
                : method.equalsIgnoreCase("SetSessionOPTOUT") ? "OPTOUT" : null;
        if (choice == null) return null;
        if (!last10(number).matches("\\d{10}")) return m("response", "0", "message", "Invalid mobile number");
        mWhatsApp.put(last10(number), choice);
        return m("response", "1", "message", choice.equals("OPTIN")
                ? "You will now receive updates on WhatsApp" : "You will no longer receive updates on WhatsApp");
    }

    // ---- products and cart ----
    private Object ncertProducts() {
        List<Object> list = new ArrayList<>();
        for (Product p : mData.products) {
            if (!p.ncert) continue;
            Publisher pub = publisher(p.publisher);
            list.add(m("productid", p.id, "productname", p.name, "SubjectName", p.subject, "Classname", p.className,
                    "productimage", productImage(p), "product_oldprice", money2(p.mrp), "product_price", money2(p.mrp),
                    "product_offerprice", money2(selling(p)), "product_discount", num(p.discount),
                    "product_sgst", "0", "product_cgst", "0", "product_igst", "0", "product_isbn", p.isbn,
                    "product_publisherid", String.valueOf(mData.publishers.indexOf(pub) + 1), "product_publisher", p.publisher,
                    "product_publisheremail", pub == null ? "" : pub.email, "product_publishermobile", pub == null ? "" : pub.mobile,
                    "product_publisherimage", SELLER_HOST + "/images/publisher/" + (mData.publishers.indexOf(pub) + 1) + ".png"));
        }
        if (list.isEmpty()) return m("response", "0", "message", "No products found");
        return m("response", "1", "message", "", "productlist", list);
    }

    private Object search(String phrase) {
        if (phrase.isEmpty()) return m("response", "0", "message", "Please enter a book name or publisher");
        String needle = phrase.toLowerCase(Locale.ROOT);
        Map<String, List<Object>> byPublisher = new LinkedHashMap<>();
        for (Product p : mData.products) {
            if (p.name.toLowerCase(Locale.ROOT).contains(needle) || p.publisher.toLowerCase(Locale.ROOT).contains(needle)) {
                byPublisher.computeIfAbsent(p.publisher, k -> new ArrayList<>()).add(m("searchId", p.id,
                        "searchName", p.name, "publisherName", p.publisher, "MRP", money2(p.mrp), "discount", num(p.discount) + "%"));
            }
        }
        if (byPublisher.isEmpty()) return m("response", "0", "message", "No books found for \"" + phrase + "\"");
        List<Object> groups = new ArrayList<>();
        for (List<Object> items : byPublisher.values()) groups.add(m("searchItemList", items));
        return m("response", "1", "message", "", "searchList", groups);
    }

    private Object addToCart(String sellerId, String productId, String quantity) {
        if (seller(sellerId) == null) return noSeller();
        Product p = product(productId);
        int qty = toInt(quantity, -1);
        if (p == null) return m("response", "0", "message", "Product not found");
        if (qty <= 0) return m("response", "0", "message", "Please enter a valid quantity");
        mCarts.computeIfAbsent(sellerId, k -> new LinkedHashMap<>()).merge(productId, qty, Integer::sum);
        return cartTotals(sellerId, p, "Product added to cart");
    }

    private Object updateCart(String sellerId, String productId, String quantity) {
        if (seller(sellerId) == null) return noSeller();
        Map<String, Integer> cart = mCarts.computeIfAbsent(sellerId, k -> new LinkedHashMap<>());
        int qty = toInt(quantity, -1);
        if (!cart.containsKey(productId)) return m("response", "0", "message", "This product is not in your cart");
        if (qty < 0) return m("response", "0", "message", "Please enter a valid quantity");
        if (qty == 0) cart.remove(productId); else cart.put(productId, qty);
        return cartTotals(sellerId, product(productId), qty == 0 ? "Product removed from cart" : "Cart updated");
    }

    /** AddToCartModel: the line's payable amount and the cart's totals. */
    private Object cartTotals(String sellerId, Product p, String message) {
        List<Line> lines = cartLines(sellerId);
        Integer qty = mCarts.get(sellerId).get(p.id);
        double weight = 0;
        for (Line l : lines) weight += product(l.product).weight * l.qty;
        Totals t = totals(lines, true);
        return m("response", "1", "message", message, "value", String.valueOf(lines.size()),
                "productPrice", money2(qty == null ? 0 : selling(p) * qty), "GTotal", money2(t.mrp),
                "TotalWeight", String.format(Locale.US, "%.2f", weight), "TotalSaving", money(t.save),
                "TotalShippingCharge", money(t.shipping), "TotalWithOutShipping", money2(t.payable - t.shipping));
    }

    private Object cart(String sellerId) {
        if (seller(sellerId) == null) return noSeller();
        List<Line> lines = cartLines(sellerId);
        if (lines.isEmpty()) return m("response", "0", "message", "Your cart is empty");
        List<Object> list = new ArrayList<>();
        for (Line l : lines) {
            Product p = product(l.product);
            list.add(m("productid", p.id, "productname", p.name, "publisher", p.publisher, "ProductImage", productImage(p),
                    "qty", String.valueOf(l.qty), "price", money2(p.mrp), "discount", num(p.discount) + "%",
                    "tamount", money2(p.mrp * l.qty), "totalsellingprice", money2(selling(p) * l.qty)));
        }
        Totals t = totals(lines, true);
        return m("response", "1", "message", "", "grandtotal", money2(t.mrp), "totalsave", money(t.save),
                "shippingcharge", money(t.shipping), "totalpayable", money2(t.payable), "booksellercartlist", list);
    }

    private List<Line> cartLines(String sellerId) {
        List<Line> lines = new ArrayList<>();
        Map<String, Integer> cart = mCarts.get(sellerId);
        if (cart != null) cart.forEach((k, v) -> lines.add(new Line(k, v)));
        return lines;
    }

    static class Totals { int qty; double mrp, save, shipping, payable; }

    /** Sums of lines: MRP, discount saved, shipping (the seed's rule when asked, else given), payable. */
    private Totals totals(List<Line> lines, boolean shippingRule) {
        Totals t = new Totals();
        double net = 0;
        for (Line l : lines) {
            Product p = product(l.product);
            t.qty += l.qty;
            t.mrp += p.mrp * l.qty;
            net += selling(p) * l.qty;
        }
        t.save = round(t.mrp - net);
        if (shippingRule) t.shipping = lines.isEmpty() || net >= mData.shipping.freeAbove ? 0 : mData.shipping.charge;
        t.payable = round(net + t.shipping);
        return t;
    }

    private Totals totals(Order o) {
        Totals t = totals(o.lines, false);
        t.shipping = o.shipping;
        t.payable = round(t.payable + o.shipping);
        return t;
    }

    // ---- requested orders ----
    private Object placeOrder(String sellerId) {
        if (seller(sellerId) == null) return noSeller();
        List<Line> lines = cartLines(sellerId);
        if (lines.isEmpty()) return m("response", "0", "message", "Your cart is empty");
        Order o = new Order();
        o.orderId = nextOrderId();
        o.sellerId = sellerId;
        o.date = today();
        o.status = "Requested";
        o.lines = lines;
        o.shipping = totals(lines, true).shipping;
        mData.requestedOrders.add(o);
        mCarts.remove(sellerId);
        return m("response", "1", "message", "Your order " + o.orderId + " has been placed", "orderid", o.orderId);
    }

    private String nextOrderId() {
        int max = 0;
        for (Order o : mData.orders) max = Math.max(max, toInt(o.orderId, 0));
        for (Order o : mData.requestedOrders) max = Math.max(max, toInt(o.orderId, 0));
        return String.valueOf(max + 1);
    }

    private Object requestedOrders(String sellerId, String orderId) {
        if (seller(sellerId) == null) return noSeller();
        List<Object> list = new ArrayList<>();
        for (Order o : newestFirst(mData.requestedOrders)) {
            if (!o.sellerId.equals(sellerId) || (!orderId.isEmpty() && !o.orderId.equals(orderId))) continue;
            Totals t = totals(o);
            list.add(m("orderid", o.orderId, "orderdate", o.date, "status", o.status, "ordertotalqty", String.valueOf(t.qty),
                    "ordertotal", money2(t.mrp), "totalpayableamount", money2(t.payable), "totalsave", money2(t.save),
                    "shipingcharge", money2(t.shipping), "orderdetaillist", orderLines(o.lines)));
        }
        if (list.isEmpty()) return m("response", "0", "message", orderId.isEmpty() ? "No orders found" : "Order " + orderId + " not found");
        return m("response", "1", "message", "", "orderlist", list);
    }

    private List<Object> orderLines(List<Line> lines) {
        List<Object> list = new ArrayList<>();
        for (Line l : lines) {
            Product p = product(l.product);
            list.add(m("productname", p.name, "mrp", money2(p.mrp), "qty", String.valueOf(l.qty), "sellingprice", money2(selling(p)),
                    "offer", num(p.discount) + "%", "totalamount", money2(selling(p) * l.qty)));
        }
        return list;
    }

    // ---- uploaded order documents ----
    private Object s3Details(String sellerId) {
        if (seller(sellerId) == null) return noSeller();
        return m("response", "1", "message", "", "id", mData.s3.accessKey, "secretKey", mData.s3.secretKey, "bucket", mData.s3.bucket);
    }

    private Object saveUpload(String sellerId, String key, String comment) {
        if (seller(sellerId) == null) return noSeller();
        if (key.isEmpty() || !objects.containsKey(mData.s3.bucket + "/" + key))
            return m("response", "0", "message", "The document was not found in storage, please upload it again");
        Upload u = new Upload();
        u.id = String.valueOf(mData.uploads.size() + 1);
        u.sellerId = sellerId; u.key = key; u.comment = comment; u.date = today(); u.status = "Pending";
        mData.uploads.add(u);
        return m("response", "1", "message", "Your order has been uploaded successfully");
    }

    private Object uploadsOf(String sellerId) {
        if (seller(sellerId) == null) return noSeller();
        List<Object> list = new ArrayList<>();
        for (int i = mData.uploads.size() - 1; i >= 0; i--) {
            Upload u = mData.uploads.get(i);
            if (!u.sellerId.equals(sellerId)) continue;
            String url = "https://" + mData.s3.bucket + ".s3." + mData.s3.region + ".amazonaws.com/" + u.key;
            // flag "1": a PDF document (as the invoices are opened), "0": a picture
            list.add(m("id", u.id, "orderdate", u.date, "status", u.status, "comment", u.comment.isEmpty() ? null : u.comment,
                    "filepath", url, "flag", u.key.toLowerCase(Locale.ROOT).endsWith(".pdf") ? "1" : "0"));
        }
        if (list.isEmpty()) return m("response", "0", "message", "No uploaded orders found");
        return m("response", "1", "message", "", "imglist", list);
    }

    // ---- order history, invoices, account ----
    /** For tests: the page the service may send beside the order history, which the app shows instead of the list. */
    public volatile String orderHistoryUrl = "";

    private Object orderHistory(String sellerId, Map<String, String> q) {
        if (seller(sellerId) == null) return noSeller();
        String orderId = q.getOrDefault("orderid", ""), subOrderId = q.getOrDefault("suborderid", "");
        String status = q.getOrDefault("status", "0");
        LocalDate[] range = null;
        if (orderId.isEmpty()) {
            range = range(q.getOrDefault("fromdate", ""), q.getOrDefault("todate", ""));
            if (range == null) return m("response", "0", "url", "", "message", "Please select a valid date range");
        }
        List<Object> list = new ArrayList<>();
        for (Order o : newestFirst(mData.orders)) {
            if (!o.sellerId.equals(sellerId)) continue;
            if (!orderId.isEmpty()) {
                if (!o.orderId.equals(orderId) || (!subOrderId.isEmpty() && !o.subOrderId.equals(subOrderId))) continue;
            } else {
                if (!in(o.date, range)) continue;
                if (status.equals("1") && !o.status.equalsIgnoreCase("Pending")) continue;
                if (status.equals("2") && !o.status.equalsIgnoreCase("Completed")) continue;
            }
            Totals t = totals(o);
            list.add(m("orderid", o.orderId, "suborderid", o.subOrderId, "status", o.status, "orderdate", o.date,
                    "ordertotalqty", String.valueOf(t.qty), "ordertotal", money2(t.payable), "shipingcharge", money2(t.shipping),
                    "orderdetaillist", orderLines(o.lines)));
        }
        if (list.isEmpty()) return m("response", "0", "url", "", "message", "No orders found");
        return m("response", "1", "url", orderHistoryUrl, "orderList", list);
    }

    private Object invoices(String sellerId, String from, String to) {
        if (seller(sellerId) == null) return noSeller();
        LocalDate[] range = range(from, to);
        if (range == null) return m("response", "0", "message", "Please select a valid date range");
        List<Object> list = new ArrayList<>();
        for (Invoice inv : newestFirstInvoices()) {
            if (!inv.sellerId.equals(sellerId) || !in(inv.date, range)) continue;
            Totals t = totals(subOrder(inv));
            list.add(m("Invoicenumber", inv.no, "Orderid", inv.orderId, "SubOrderid", inv.subOrderId, "LRNo", inv.lrNo,
                    "HandOver", inv.handOver, "TransportName", inv.transport, "TotalQty", String.valueOf(t.qty),
                    "totalamount", money2(t.payable), "downloadinvoice", docUrl("invoice", inv.no)));
        }
        if (list.isEmpty()) return m("response", "0", "message", "No invoices found for these dates");
        return m("response", "1", "message", "", "invoicelist", list);
    }

    private Object accountStatement(String sellerId) {
        Seller s = seller(sellerId);
        if (s == null) return noSeller();
        List<Object[]> rows = new ArrayList<>();   // date, type, url, number, debit, credit
        for (Invoice inv : mData.invoices)
            if (inv.sellerId.equals(sellerId))
                rows.add(new Object[]{inv.date, "Invoice", docUrl("invoice", inv.no), inv.no, totals(subOrder(inv)).payable, 0.0});
        for (CreditNote cn : mData.creditNotes)
            if (cn.sellerId.equals(sellerId))
                rows.add(new Object[]{cn.date, "Credit Note", docUrl("creditnote", cn.no), cn.no, 0.0, totals(cn.lines, false).payable});
        for (Payment p : mData.payments)
            if (p.sellerId.equals(sellerId))
                rows.add(new Object[]{p.date, "Payment", docUrl("receipt", p.ref), p.ref, 0.0, p.amount});
        if (rows.isEmpty() && s.openingBalance == 0) return m("response", "0", "message", "No transactions found");
        rows.sort(Comparator.comparing(r -> date((String) r[0])));
        double debit = 0, credit = 0;
        List<Object> lines = new ArrayList<>();
        for (Object[] r : rows) {
            debit += (double) r[4];
            credit += (double) r[5];
            lines.add(m("trndate", r[0], "type", r[1], "reference", r[2], "referenceNO", r[3],
                    "dabit", (double) r[4] == 0 ? "" : money2((double) r[4]), "credit", (double) r[5] == 0 ? "" : money2((double) r[5])));
        }
        double closing = s.openingBalance + debit - credit;
        List<Object> totals = new ArrayList<>();
        totals.add(m("key", "Opening Balance", "value", money2(s.openingBalance), "backcolor", "#1E88E5"));
        totals.add(m("key", "Total Debit", "value", money2(debit), "backcolor", "#E53935"));
        totals.add(m("key", "Total Credit", "value", money2(credit), "backcolor", "#43A047"));
        totals.add(m("key", "Outstanding", "value", money2(closing), "backcolor", closing > 0.005 ? "#FB8C00" : "#00897B"));
        return m("response", "1", "message", "", "totalamountlist", totals, "accountdetaillist", lines);
    }

    private double outstanding(Seller s) {
        double due = s.openingBalance;
        for (Invoice inv : mData.invoices) if (inv.sellerId.equals(s.id)) due += totals(subOrder(inv)).payable;
        for (CreditNote cn : mData.creditNotes) if (cn.sellerId.equals(s.id)) due -= totals(cn.lines, false).payable;
        for (Payment p : mData.payments) if (p.sellerId.equals(s.id)) due -= p.amount;
        return round(due);
    }

    // ---- returns and credit notes ----
    private Object creditNotes(String sellerId, String from, String to) {
        if (seller(sellerId) == null) return noSeller();
        LocalDate[] range = range(from, to);
        if (range == null) return m("response", "0", "message", "Please select a valid date range");
        List<Object> list = new ArrayList<>();
        for (CreditNote cn : mData.creditNotes) {
            if (!cn.sellerId.equals(sellerId) || !in(cn.date, range)) continue;
            List<Object> lines = new ArrayList<>();
            for (Line l : cn.lines) {
                Product p = product(l.product);
                lines.add(m("productname", p.name, "mrp", money2(p.mrp), "qty", String.valueOf(l.qty),
                        "discount", num(p.discount) + "%", "total", money2(selling(p) * l.qty)));
            }
            list.add(m("id", cn.id, "invoice", cn.invoice, "cdNo", cn.no, "cdDate", cn.date,
                    "totalamount", money2(totals(cn.lines, false).payable), "creditlist", lines));
        }
        if (list.isEmpty()) return m("response", "0", "message", "No returns found for these dates");
        return m("response", "1", "message", "", "creditnotelist", list);
    }

    /** Per returnable product: quantity invoiced to the seller (in the range, or ever when range is null) less all returned. */
    private Map<String, Integer> returnableQty(String sellerId, LocalDate[] range) {
        Map<String, Integer> qty = new LinkedHashMap<>();
        for (Invoice inv : mData.invoices) {
            if (!inv.sellerId.equals(sellerId) || (range != null && !in(inv.date, range))) continue;
            for (Line l : subOrder(inv).lines) if (product(l.product).returnable) qty.merge(l.product, l.qty, Integer::sum);
        }
        for (CreditNote cn : mData.creditNotes)
            if (cn.sellerId.equals(sellerId)) for (Line l : cn.lines) qty.computeIfPresent(l.product, (k, v) -> v - l.qty);
        for (ReturnRequest r : mData.returnRequests)
            if (r.sellerId.equals(sellerId)) for (Line l : r.lines) qty.computeIfPresent(l.product, (k, v) -> v - l.qty);
        qty.values().removeIf(v -> v <= 0);
        return qty;
    }

    private Object returnable(String sellerId, String from, String to) {
        Seller s = seller(sellerId);
        if (s == null) return m("result", "0", "message", "Invalid book seller");
        LocalDate[] range = range(from, to);
        if (range == null) return m("result", "0", "message", "Please select a valid date range");
        List<Object> list = new ArrayList<>();
        returnableQty(sellerId, range).forEach((id, qty) ->
                list.add(m("productid", id, "productname", product(id).name, "totalquantity", String.valueOf(qty))));
        if (list.isEmpty()) return m("result", "0", "message", "No products to return for these dates");
        return m("result", "1", "message", "", "ReturnCount", String.valueOf(mData.returnPercent),
                "Specialmessage", "You may return up to " + mData.returnPercent + "% of the quantity bought from " + from + " to " + to + ".",
                "bookseller", m("booksellerid", s.id, "booksellername", s.name, "listproduct", list));
    }

    /** data: productid@#totalquantity@#quantity, entries joined by @@@@ (as SalesReturnAdapter writes it). */
    private Object returnRequest(String sellerId, String data) {
        if (seller(sellerId) == null) return m("result", "0", "message", "Invalid book seller");
        if (data.isEmpty()) return m("result", "0", "message", "Please enter the quantity to return");
        Map<String, Integer> left = returnableQty(sellerId, null);
        ReturnRequest r = new ReturnRequest();
        for (String entry : data.split("@@@@")) {
            String[] f = entry.split("@#");
            int qty = f.length == 3 ? toInt(f[2].trim(), -1) : -1;
            Product p = f.length == 3 ? product(f[0].trim()) : null;
            if (p == null || qty <= 0) return m("result", "0", "message", "Invalid return entry: " + entry);
            if (qty > left.getOrDefault(p.id, 0))
                return m("result", "0", "message", "Only " + left.getOrDefault(p.id, 0) + " of " + p.name + " can be returned");
            left.merge(p.id, -qty, Integer::sum);
            r.lines.add(new Line(p.id, qty));
        }
        r.id = String.valueOf(mData.returnRequests.size() + 1);
        r.sellerId = sellerId;
        r.date = today();
        mData.returnRequests.add(r);
        return m("result", "1", "response", "", "message", "Your return request has been submitted");
    }

    // ---- queries, contacts, profile, master menu ----
    private Object queryTypes() {
        List<Object> list = new ArrayList<>();
        for (IdName t : mData.queryTypes) list.add(m("id", t.id, "name", t.name));
        return m("response", "1", "message", "", "listqer", list);
    }

    private Object insertQuery(String sellerId, String typeId, String complaint) {
        if (seller(sellerId) == null) return noSeller();
        if (queryType(typeId) == null) return m("response", "0", "message", "Please select a valid query type");
        if (complaint.isEmpty()) return m("response", "0", "message", "Please enter your query");
        Query x = new Query();
        x.sellerId = sellerId; x.typeId = typeId; x.complaint = complaint; x.status = "Pending"; x.date = today();
        mData.queries.add(x);
        return m("response", "1", "message", "Your query has been submitted");
    }

    private Object queryStatus(String sellerId) {
        if (seller(sellerId) == null) return noSeller();
        List<Query> mine = new ArrayList<>();
        for (int i = mData.queries.size() - 1; i >= 0; i--) if (mData.queries.get(i).sellerId.equals(sellerId)) mine.add(mData.queries.get(i));
        mine.sort(Comparator.comparing((Query x) -> date(x.date)).reversed());   // stable: same day keeps newest first
        List<Object> list = new ArrayList<>();
        for (Query x : mine)
            list.add(m("querytype", queryType(x.typeId).name, "complaint", x.complaint, "status", x.status, "queryDate", x.date));
        if (list.isEmpty()) return m("response", "0", "message", "No queries found");
        return m("response", "1", "message", "", "listqurestatus", list);
    }

    private Object customerCare() {
        List<Object> list = new ArrayList<>();
        for (CareGroup g : mData.customerCare) {
            List<Object> rows = new ArrayList<>();
            g.lines.forEach((k, v) -> rows.add(m("key", k, "value", v)));
            list.add(m("detail", g.detail, "listqurestatus", rows));
        }
        return m("response", "1", "message", "", "listfull", list);
    }

    private Object salesPerson(String sellerId) {
        Seller s = seller(sellerId);
        if (s == null) return noSeller();
        for (SalesPerson p : mData.salesPersons) {
            if (p.id.equals(s.salesPersonId)) {
                return m("response", "1", "message", "", "listqurestatus", List.of(m("key", "Name", "value", p.name),
                        m("key", "Mobile", "value", p.mobile), m("key", "Email", "value", p.email), m("key", "Region", "value", p.region)));
            }
        }
        return m("response", "0", "message", "No sales person is assigned to you yet");
    }

    private Object profile(String sellerId) {
        Seller s = seller(sellerId);
        if (s == null) return noSeller();
        State st = state(s.stateId);
        String city = "";
        if (st != null) for (IdName c : st.cities) if (c.id.equals(s.cityId)) city = c.name;
        String address = s.address + (city.isEmpty() || s.address.contains(city) ? "" : ", " + city)
                + (st == null ? "" : ", " + st.name);
        return m("response", "1", "message", "", "booksellerprofilelists", List.of(m("sellername", s.name, "address", address,
                "mobile", s.mobile, "email", s.email, "bankname", s.bankName, "branchname", s.branchName, "account", s.account,
                "ifsc", s.ifsc, "contactperson", s.contactPerson)));
    }

    private Object masterMenu() {
        List<Object> list = new ArrayList<>();
        for (String id : mData.masterMenu)
            for (MenuItem mi : mData.menu)
                if (mi.id.equals(id)) list.add(m("id", mi.id, "name", mi.name, "isnativ", mi.isnativ, "link", mi.link));
        return m("response", "1", "message", "", "menulist", list);
    }

    // ---- pictures and documents ----
    private byte[] image(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1, path.length() - 4);
        int rgb = 0x607D8B;
        if (path.startsWith("/images/menu/") || path.startsWith("/images/tile/")) {
            MenuItem mi = null;
            for (MenuItem x : mData.menu) if (x.id.equals(name)) mi = x;
            if (mi == null) return null;
            // a tile's picture is white on the tile's colour; the drawer's is in that colour
            rgb = path.startsWith("/images/tile/") ? 0xFFFFFF : Integer.parseInt(mi.color.substring(1), 16);
        } else if (path.startsWith("/images/product/")) {
            if (product(name) == null) return null;
            rgb = (name.hashCode() * 0x9E3779B1) & 0xFFFFFF | 0x404040;
        }
        return png(96, 96, rgb);
    }

    /** A solid colour square as a PNG. */
    static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + w * 3];
                for (int x = 0; x < w; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16); row[2 + x * 3] = (byte) (rgb >> 8); row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < h; y++) z.write(row);
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", new byte[]{0, 0, (byte) (w >> 8), (byte) w, 0, 0, (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0});
            chunk(out, "IDAT", raw.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private String docUrl(String kind, String number) {
        return SELLER_HOST + "/documents/" + kind + "/" + number + ".pdf";
    }

    /** /documents/{invoice|creditnote|receipt}/<number>.pdf, written from the current data. */
    private byte[] document(String path) {
        String[] parts = path.split("/");
        if (parts.length != 4) return null;
        String number = parts[3].substring(0, parts[3].length() - 4);
        List<String> text = new ArrayList<>();
        if (parts[2].equals("invoice")) {
            Invoice inv = null;
            for (Invoice x : mData.invoices) if (x.no.equals(number)) inv = x;
            if (inv == null) return null;
            Order o = subOrder(inv);
            text.add("TAX INVOICE " + inv.no + "   Date: " + inv.date);
            text.add("Billed to: " + seller(inv.sellerId).name + ", " + seller(inv.sellerId).address);
            text.add("Order " + inv.orderId + " / " + inv.subOrderId + "   LR No: " + inv.lrNo + "   Transport: " + inv.transport);
            text.add("");
            for (Line l : o.lines) {
                Product p = product(l.product);
                text.add(p.name + "   MRP " + money2(p.mrp) + " x " + l.qty + " less " + num(p.discount) + "% = " + money2(selling(p) * l.qty));
            }
            Totals t = totals(o);
            text.add("Shipping: " + money2(t.shipping));
            text.add("Total: Rs. " + money2(t.payable));
        } else if (parts[2].equals("creditnote")) {
            CreditNote cn = null;
            for (CreditNote x : mData.creditNotes) if (x.no.equals(number)) cn = x;
            if (cn == null) return null;
            text.add("CREDIT NOTE " + cn.no + "   Date: " + cn.date + "   Against invoice " + cn.invoice);
            text.add("Issued to: " + seller(cn.sellerId).name);
            text.add("");
            for (Line l : cn.lines) {
                Product p = product(l.product);
                text.add(p.name + "   " + l.qty + " x " + money2(selling(p)) + " = " + money2(selling(p) * l.qty));
            }
            text.add("Total credit: Rs. " + money2(totals(cn.lines, false).payable));
        } else if (parts[2].equals("receipt")) {
            Payment pay = null;
            for (Payment x : mData.payments) if (x.ref.equals(number)) pay = x;
            if (pay == null) return null;
            text.add("PAYMENT RECEIPT " + pay.ref + "   Date: " + pay.date);
            text.add("Received from: " + seller(pay.sellerId).name);
            text.add("Amount: Rs. " + money2(pay.amount));
        } else {
            return null;
        }
        return pdf(text);
    }

    /** A one-page PDF with the lines in Helvetica. */
    static byte[] pdf(List<String> lines) {
        StringBuilder content = new StringBuilder("BT /F1 11 Tf 50 790 Td 16 TL\n");
        for (String line : lines) {
            String safe = line.replaceAll("[^\\x20-\\x7E]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
            content.append('(').append(safe).append(") Tj T*\n");
        }
        content.append("ET");
        String[] objs = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 5 0 R >> >> /Contents 4 0 R >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- lookups and helpers ----
    private Seller seller(String id) {
        for (Seller s : mData.sellers) if (s.id.equals(id)) return s;
        return null;
    }

    private Seller sellerByMobile(String mobile) {
        for (Seller s : mData.sellers) if (s.mobile.equals(mobile)) return s;
        return null;
    }

    private State state(String id) {
        for (State s : mData.states) if (s.id.equals(id)) return s;
        return null;
    }

    private Product product(String id) {
        for (Product p : mData.products) if (p.id.equals(id)) return p;
        return null;
    }

    private Publisher publisher(String name) {
        for (Publisher p : mData.publishers) if (p.name.equals(name)) return p;
        return null;
    }

    private IdName queryType(String id) {
        for (IdName t : mData.queryTypes) if (t.id.equals(id)) return t;
        return null;
    }

    private Order subOrder(Invoice inv) {
        for (Order o : mData.orders) if (o.orderId.equals(inv.orderId) && o.subOrderId.equals(inv.subOrderId)) return o;
        throw new IllegalStateException("seed: invoice " + inv.no + " names no order");
    }

    private List<Order> newestFirst(List<Order> orders) {
        List<Order> list = new ArrayList<>(orders);
        java.util.Collections.reverse(list);
        list.sort(Comparator.comparing((Order o) -> date(o.date)).reversed());
        return list;
    }

    private List<Invoice> newestFirstInvoices() {
        List<Invoice> list = new ArrayList<>(mData.invoices);
        list.sort(Comparator.comparing((Invoice i) -> date(i.date)).reversed());
        return list;
    }

    private String productImage(Product p) {
        return SELLER_HOST + "/images/product/" + p.id + ".png";
    }

    private static double selling(Product p) {
        return round(p.mrp * (100 - p.discount) / 100);
    }

    private static LocalDate date(String ddMMyyyy) {
        return LocalDate.parse(ddMMyyyy, DATE);
    }

    private static String today() {
        return LocalDate.now().format(DATE);
    }

    /** The two dd-MM-yyyy dates, or null when one is not a date or the range is reversed. */
    private static LocalDate[] range(String from, String to) {
        try {
            LocalDate a = date(from), b = date(to);
            return a.isAfter(b) ? null : new LocalDate[]{a, b};
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static boolean in(String ddMMyyyy, LocalDate[] range) {
        LocalDate d = date(ddMMyyyy);
        return !d.isBefore(range[0]) && !d.isAfter(range[1]);
    }

    private static String last10(String mobile) {
        String digits = mobile == null ? "" : mobile.replaceAll("\\D", "");
        return digits.length() > 10 ? digits.substring(digits.length() - 10) : digits;
    }

    private static int toInt(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static double round(double x) {
        return Math.round(x * 100) / 100.0;
    }

    /** Two decimals. */
    private static String money2(double x) {
        return String.format(Locale.US, "%.2f", x);
    }

    /** "0" for nothing (the cart screen hides a row only on exactly "0"), else two decimals. */
    private static String money(double x) {
        return Math.abs(x) < 0.005 ? "0" : money2(x);
    }

    /** A number without a needless ".0": 15.0 -> "15", 12.5 -> "12.5". */
    private static String num(double x) {
        return x == Math.rint(x) ? String.valueOf((long) x) : String.valueOf(x);
    }

    private static Map<String, String> noSeller() {
        return m("response", "0", "message", "Invalid book seller");
    }

    @SuppressWarnings("unchecked")
    private static <V> Map<String, V> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return (Map<String, V>) map;
    }
}
