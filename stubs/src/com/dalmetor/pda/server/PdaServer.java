// Stand-in replacement of the company's server (the real one can't be had) for the tests and the app's start command: in-memory, loopback only.
package com.dalmetor.pda.server;

import com.dalmetor.pda.utils.DesCoder;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The ten endpoints of PdaService over the JDK's HttpServer, with companies, accounts, logins,
 * SKUs and bills held in memory and seeded from a JSON file. All state is guarded by this
 * object's monitor.
 */
public final class PdaServer {

    private static final Gson GSON = new GsonBuilder().serializeNulls().create();
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
    /** Free-text fields of a bill atom, copied from the seed file (absent = null). */
    private static final String[] TEXT_FIELDS = {"origStorageName", "targetStorageName", "expCompName",
            "expOrderNo", "targetAddress", "linkman", "linkPhone", "createName", "diffReason", "billRemark",
            "downBillCode", "refBillCode"};
    private static final Map<Integer, String> SOURCE_NAMES = new HashMap<Integer, String>();
    private static final Map<Integer, String> STATE_NAMES = new HashMap<Integer, String>();

    static {
        SOURCE_NAMES.put(2000, "配货出库单");
        SOURCE_NAMES.put(2010, "调拨出库单");
        SOURCE_NAMES.put(2020, "采购出库单");
        SOURCE_NAMES.put(2030, "退货出库单");
        SOURCE_NAMES.put(3000, "配货入库单");
        SOURCE_NAMES.put(3010, "调拨入库单");
        SOURCE_NAMES.put(3020, "采购入库单");
        SOURCE_NAMES.put(3030, "退货入库单");
        STATE_NAMES.put(1, "未提交");
        STATE_NAMES.put(2, "待审批");
        STATE_NAMES.put(5, "已提交");
        STATE_NAMES.put(6, "已作废");
    }

    private static final class Account {
        String entAccountId, entId, staffId, displayName, mobilePhone, password, storageId, roleId;
        String key;          // non-null while logged in
        boolean kicked;      // kickOut called since the last login
    }

    private static final class Sku {
        JsonObject data;     // the GoodsSkuBaseDto fields as in the seed file
        long modifyTime;     // millis

        String get(String field) {
            JsonElement e = data.get(field);
            return e == null || e.isJsonNull() ? null : e.getAsString();
        }
    }

    private static final class Line {
        long billItemId;
        String billId;
        Sku sku;
        int billNum, paperNum;
    }

    private static final class Bill {
        String billId, billCode, entId, createDate;
        int billType, billSource, billState;
        boolean handWork;
        final Map<String, String> text = new HashMap<String, String>();
        final List<Line> lines = new ArrayList<Line>();

        Line line(String skuId) {
            for (Line l : lines) {
                if (l.sku.get("brandSkuId").equals(skuId)) {
                    return l;
                }
            }
            return null;
        }
    }

    /** A failed answer: resultCode and exceptionMessage. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;

        Failure(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private final Map<String, String> companies = new LinkedHashMap<String, String>(); // entId -> name
    private final Map<String, Account> accounts = new LinkedHashMap<String, Account>();
    private final Map<String, Sku> skus = new LinkedHashMap<String, Sku>();
    private final Map<String, Bill> bills = new LinkedHashMap<String, Bill>();
    private long nextBillItemId = 900001;
    private volatile boolean down;
    private HttpServer http;
    private ExecutorService executor;

    private PdaServer() {
    }

    // ---------------------------------------------------------------- public API

    /** Loads the seed file (null = "stubs/data.json") and serves on a free loopback port. */
    public static PdaServer start(String dataFile) {
        return start(dataFile, 0);
    }

    /** The same on the given loopback port (0 = a free one), so a fresh server can take an old one's address. */
    public static PdaServer start(String dataFile, int port) {
        final PdaServer server = new PdaServer();
        try {
            server.load(dataFile == null ? "stubs/data.json" : dataFile);
            server.http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        } catch (IOException e) {
            throw new IllegalStateException("PdaServer cannot start: " + e, e);
        }
        server.executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "PdaServer-worker");
                t.setDaemon(true);
                return t;
            }
        });
        server.http.setExecutor(server.executor);
        server.http.createContext("/", new com.sun.net.httpserver.HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                server.handle(exchange);
            }
        });
        // The dispatcher thread inherits the daemon flag of the thread that starts the server.
        Thread starter = new Thread(new Runnable() {
            @Override
            public void run() {
                server.http.start();
            }
        }, "PdaServer-start");
        starter.setDaemon(true);
        starter.start();
        try {
            starter.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return server;
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The account logs in on another device: this login ends, its requests get "kickout" until it logs in again. */
    public synchronized void kickOut(String accountId) {
        Account a = accounts.get(accountId);
        if (a == null) {
            throw new IllegalArgumentException("unknown account " + accountId);
        }
        a.kicked = true;
        a.key = null;
    }

    /** Changes a SKU's title and sets its modify time to now. */
    public synchronized void updateSku(String brandSkuId, String title) {
        Sku s = skus.get(brandSkuId);
        if (s == null) {
            throw new IllegalArgumentException("unknown sku " + brandSkuId);
        }
        s.data.addProperty("title", title);
        s.modifyTime = System.currentTimeMillis();
    }

    /** While down every request is answered HTTP 503. */
    public void setDown(boolean down) {
        this.down = down;
    }

    /** The bill as {"wmsBillAtom":…, "wmsBillItemAtoms":[…]} (a copy), or null when unknown. */
    public synchronized JsonObject bill(String billId) {
        Bill b = bills.get(billId);
        return b == null ? null : billDto(b);
    }

    public static void main(String[] args) throws InterruptedException {
        PdaServer server = start(args.length > 0 ? args[0] : null);
        System.out.println(server.baseUrl());
        System.out.flush();
        Thread.currentThread().join(); // the server's threads are daemons
    }

    // ---------------------------------------------------------------- seed data

    private void load(String dataFile) throws IOException {
        JsonObject root;
        Reader reader = Files.newBufferedReader(Paths.get(dataFile), StandardCharsets.UTF_8);
        try {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        for (JsonElement ce : root.getAsJsonArray("companies")) {
            JsonObject c = ce.getAsJsonObject();
            String entId = c.get("entId").getAsString();
            companies.put(entId, str(c, "entName"));
            for (JsonElement ae : c.getAsJsonArray("accounts")) {
                JsonObject o = ae.getAsJsonObject();
                Account a = new Account();
                a.entId = entId;
                a.entAccountId = str(o, "entAccountId");
                a.staffId = str(o, "staffId");
                a.displayName = str(o, "displayName");
                a.mobilePhone = str(o, "mobilePhone");
                a.password = str(o, "password");
                a.storageId = str(o, "storageId");
                a.roleId = str(o, "roleId");
                accounts.put(a.entAccountId, a);
            }
        }
        for (JsonElement se : root.getAsJsonArray("skus")) {
            Sku s = new Sku();
            s.data = se.getAsJsonObject().deepCopy();
            String modify = s.get("modifyDate");
            s.data.remove("modifyDate");
            try {
                s.modifyTime = modify == null ? 0 : new SimpleDateFormat(DATE_FORMAT).parse(modify).getTime();
            } catch (ParseException e) {
                throw new IOException("bad modifyDate " + modify, e);
            }
            skus.put(s.get("brandSkuId"), s);
        }
        for (JsonElement be : root.getAsJsonArray("bills")) {
            JsonObject o = be.getAsJsonObject();
            Bill b = new Bill();
            b.billId = str(o, "billId");
            b.billCode = str(o, "billCode");
            b.entId = str(o, "entId");
            b.createDate = str(o, "createDate");
            b.billType = o.get("billType").getAsInt();
            b.billSource = o.get("billSource").getAsInt();
            b.billState = o.get("billState").getAsInt();
            b.handWork = o.has("isHandWork") && o.get("isHandWork").getAsBoolean();
            for (String f : TEXT_FIELDS) {
                b.text.put(f, str(o, f));
            }
            if (o.has("lines")) {
                for (JsonElement le : o.getAsJsonArray("lines")) {
                    JsonArray l = le.getAsJsonArray();
                    Sku sku = skus.get(l.get(0).getAsString());
                    if (sku == null) {
                        throw new IOException("bill " + b.billId + ": unknown sku " + l.get(0));
                    }
                    addLine(b, sku, l.get(1).getAsInt(), l.get(2).getAsInt());
                }
            }
            bills.put(b.billId, b);
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private Line addLine(Bill b, Sku sku, int billNum, int paperNum) {
        Line l = new Line();
        l.billItemId = nextBillItemId++;
        l.billId = b.billId;
        l.sku = sku;
        l.billNum = billNum;
        l.paperNum = paperNum;
        b.lines.add(l);
        return l;
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            if (down) {
                send(exchange, 503, "text/plain;charset=UTF-8", "Service Unavailable".getBytes(StandardCharsets.UTF_8));
                return;
            }
            Map<String, String> params = new HashMap<String, String>();
            parseForm(exchange.getRequestURI().getRawQuery(), params);
            parseForm(new String(body, StandardCharsets.UTF_8), params);
            String path = exchange.getRequestURI().getPath();
            JsonObject answer;
            synchronized (this) {
                answer = dispatch(path, params);
            }
            if (answer == null) {
                send(exchange, 404, "text/plain;charset=UTF-8", ("no such endpoint " + path).getBytes(StandardCharsets.UTF_8));
                return;
            }
            send(exchange, 200, "application/json;charset=UTF-8", GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain;charset=UTF-8", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, bytes.length);
        OutputStream os = exchange.getResponseBody();
        os.write(bytes);
        os.close();
    }

    private static void parseForm(String raw, Map<String, String> into) throws IOException {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
        }
    }

    /** Answers one request (null = unknown path). Runs under the monitor. */
    private JsonObject dispatch(String path, Map<String, String> p) {
        try {
            if ("/ent/mobile/login.do".equals(path)) {
                return ok(login(p));
            }
            if (p.containsKey("accountId")) {
                checkSession(p.get("accountId"));
            }
            if ("/ent/mobile/logout.do".equals(path)) {
                return ok(logout(p));
            } else if ("/wms/mbill/get_bill_page.do".equals(path)) {
                return ok(billPage(p));
            } else if ("/wms/mbill/get_bill_by_id.do".equals(path)) {
                return ok(billDto(findBill(p.get("brandId"), p.get("billId"))));
            } else if ("/wms/mbill/submit_bill.do".equals(path)) {
                return ok(submit(p));
            } else if ("/wms/mbill/batch_bill_item.do".equals(path)) {
                return ok(count(findBill(p.get("brandId"), p.get("billId")), p.get("content"), true));
            } else if ("/goodsx/ssku/get_sku_by_code.do".equals(path)) {
                return ok(skuByCode(p));
            } else if ("/goodsx/ssku/get_list_by_query.do".equals(path)) {
                return ok(skuList(p));
            } else if ("/wms/mbill/down_bill.do".equals(path)) {
                return ok(downBill(p));
            } else if ("/wms/mbill/sync_bill_item.do".equals(path)) {
                return ok(count(findBill(p.get("entId"), p.get("billId")), p.get("content"), false));
            }
            return null;
        } catch (Failure f) {
            JsonObject r = new JsonObject();
            r.addProperty("status", "fail");
            r.addProperty("resultCode", f.code);
            r.addProperty("exceptionMessage", f.getMessage());
            r.add("resultObject", JsonNull.INSTANCE);
            return r;
        }
    }

    private static JsonObject ok(JsonElement result) {
        JsonObject r = new JsonObject();
        r.addProperty("status", "success");
        r.add("resultCode", JsonNull.INSTANCE);
        r.add("exceptionMessage", JsonNull.INSTANCE);
        r.add("resultObject", result == null ? JsonNull.INSTANCE : result);
        return r;
    }

    private static Failure fail(String message) {
        return new Failure("fail", message);
    }

    private void checkSession(String accountId) throws Failure {
        Account a = accounts.get(accountId);
        if (a != null && a.kicked) {
            throw new Failure("kickout", "kickout");
        }
        if (a == null || a.key == null) {
            throw new Failure("loginfailure", "loginfailure");
        }
    }

    // ---------------------------------------------------------------- endpoints

    private JsonElement login(Map<String, String> p) throws Failure {
        String entId = p.get("entId");
        if (entId == null || !companies.containsKey(entId)) {
            throw fail("企业编号不存在");
        }
        String username = p.get("username");
        String password = p.get("password");
        for (Account a : accounts.values()) {
            if (a.entId.equals(entId) && username != null && password != null
                    && username.equals(encode(a.mobilePhone)) && password.equals(encode(a.password))) {
                a.key = UUID.randomUUID().toString().replace("-", "");
                a.kicked = false;
                JsonObject atom = new JsonObject();
                atom.addProperty("entAccountId", a.entAccountId);
                atom.addProperty("entId", a.entId);
                atom.addProperty("staffId", a.staffId);
                atom.addProperty("displayName", a.displayName);
                atom.add("headerPicUrl", JsonNull.INSTANCE);
                atom.addProperty("mobilePhone", a.mobilePhone);
                JsonObject other = new JsonObject();
                other.addProperty("storageId", a.storageId);
                other.addProperty("roleId", a.roleId);
                JsonObject dto = new JsonObject();
                dto.add("atom", atom);
                dto.addProperty("key", a.key);
                dto.add("otherInfos", other);
                return dto;
            }
        }
        throw fail("账号或密码错误");
    }

    private static String encode(String plain) {
        try {
            return DesCoder.encode(plain);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private JsonElement logout(Map<String, String> p) throws Failure {
        String key = p.get("key");
        for (Account a : accounts.values()) {
            if (key != null && key.equals(a.key)) {
                a.key = null;
                return null;
            }
        }
        throw new Failure("loginfailure", "loginfailure");
    }

    private JsonElement billPage(Map<String, String> p) throws Failure {
        String brandId = p.get("brandId");
        Integer billType = intParam(p, "billType");
        String like = p.get("billCodeLike");
        List<Bill> found = new ArrayList<Bill>();
        for (Bill b : bills.values()) {
            if (ofCompany(b, brandId) && (billType == null || b.billType == billType)
                    && (like == null || like.isEmpty() || b.billCode.contains(like))) {
                found.add(b);
            }
        }
        return page(newestFirst(found), p, false);
    }

    private JsonElement downBill(Map<String, String> p) throws Failure {
        String entId = p.get("entId");
        Integer billType = intParam(p, "billType");
        Integer billSource = intParam(p, "billSource");
        List<Bill> found = new ArrayList<Bill>();
        for (Bill b : bills.values()) {
            if (ofCompany(b, entId) && (billType == null || b.billType == billType)
                    && (billSource == null || b.billSource == billSource)
                    && (b.billState == 1 || b.billState == 2)) {
                found.add(b);
            }
        }
        JsonObject r = page(newestFirst(found), p, true).getAsJsonObject();
        // The download query answers a source with no open bills without a results list.
        if (found.isEmpty()) {
            r.remove("results");
        }
        return r;
    }

    private static boolean ofCompany(Bill b, String entId) {
        return entId == null || entId.isEmpty() || entId.equals(b.entId);
    }

    private static List<Bill> newestFirst(List<Bill> list) {
        Collections.sort(list, new Comparator<Bill>() {
            @Override
            public int compare(Bill x, Bill y) {
                int c = y.createDate.compareTo(x.createDate);
                return c != 0 ? c : y.billId.compareTo(x.billId);
            }
        });
        return list;
    }

    private JsonElement page(List<?> items, Map<String, String> p, boolean fullBills) throws Failure {
        Integer cp = intParam(p, "currentPage");
        Integer sc = intParam(p, "showCount");
        int currentPage = cp == null || cp < 1 ? 1 : cp;
        int showCount = sc == null || sc < 1 ? 10 : sc;
        int total = items.size();
        int offset = (currentPage - 1) * showCount;
        JsonArray results = new JsonArray();
        for (int i = offset; i < total && i < offset + showCount; i++) {
            Object o = items.get(i);
            if (o instanceof Bill) {
                results.add(fullBills ? billDto((Bill) o) : atom((Bill) o));
            } else {
                results.add(skuJson((Sku) o));
            }
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("currentPage", currentPage);
        pagination.addProperty("showCount", showCount);
        pagination.addProperty("totalPage", (total + showCount - 1) / showCount);
        pagination.addProperty("totalResult", total);
        pagination.addProperty("offset", offset);
        pagination.addProperty("mode", 0);
        JsonObject r = new JsonObject();
        r.add("results", results);
        r.add("pagination", pagination);
        return r;
    }

    private Bill findBill(String entId, String billId) throws Failure {
        Bill b = billId == null ? null : bills.get(billId);
        if (b == null || !ofCompany(b, entId)) {
            throw fail("单据不存在");
        }
        return b;
    }

    private JsonElement submit(Map<String, String> p) throws Failure {
        Bill b = findBill(p.get("brandId"), p.get("billId"));
        if (b.billState != 1) {
            throw fail("单据已提交或不可提交");
        }
        b.billState = 5;
        b.text.put("diffReason", p.get("diffReason"));
        return null;
    }

    /**
     * batch_bill_item (add = true: each paperNum is added) and sync_bill_item (add = false: each
     * paperNum is the new paper count). Everything is checked before anything changes.
     */
    private JsonElement count(Bill b, String content, boolean add) throws Failure {
        JsonArray items;
        try {
            items = JsonParser.parseString(content == null ? "" : content).getAsJsonArray();
        } catch (RuntimeException e) {
            throw fail("参数错误");
        }
        Map<String, Integer> result = new LinkedHashMap<String, Integer>(); // skuId -> new paper count
        for (JsonElement ie : items) {
            String skuId;
            int paper;
            String itemBill;
            try {
                JsonObject item = ie.getAsJsonObject();
                skuId = str(item, "skuId");
                itemBill = str(item, "billId");
                paper = Integer.parseInt(str(item, "paperNum").trim());
            } catch (RuntimeException e) {
                throw fail("参数错误");
            }
            if (skuId == null || (!add && itemBill != null && !itemBill.equals(b.billId))) {
                throw fail("参数错误");
            }
            Line line = b.line(skuId);
            if (line == null) {
                if (!b.handWork) {
                    throw fail("商品不在单据中");
                }
                if (!skus.containsKey(skuId)) {
                    throw fail("商品不存在");
                }
            }
            int before = result.containsKey(skuId) ? result.get(skuId) : line == null ? 0 : line.paperNum;
            int after = add ? before + paper : paper;
            if (after < 0) {
                throw fail("数量错误");
            }
            result.put(skuId, after);
        }
        for (Map.Entry<String, Integer> e : result.entrySet()) {
            Line line = b.line(e.getKey());
            if (line == null) {
                addLine(b, skus.get(e.getKey()), 0, e.getValue());
            } else {
                line.paperNum = e.getValue();
            }
        }
        return null;
    }

    private JsonElement skuByCode(Map<String, String> p) {
        String brandId = p.get("brandId");
        String code = p.get("code");
        JsonArray list = new JsonArray();
        for (Sku s : skus.values()) {
            if (code != null && !code.isEmpty()
                    && (brandId == null || brandId.isEmpty() || brandId.equals(s.get("brandId")))
                    && (code.equals(s.get("standardCode")) || code.equals(s.get("gbCode")) || code.equals(s.get("merchantCode")))) {
                list.add(skuJson(s));
            }
        }
        return list;
    }

    private JsonElement skuList(Map<String, String> p) throws Failure {
        String start = p.get("startModifyDate");
        long from = Long.MIN_VALUE;
        if (start != null && !start.trim().isEmpty()) {
            try {
                from = new SimpleDateFormat(start.trim().length() > 10 ? DATE_FORMAT : "yyyy-MM-dd").parse(start.trim()).getTime();
            } catch (ParseException e) {
                throw fail("参数错误");
            }
        }
        List<Sku> found = new ArrayList<Sku>();
        for (Sku s : skus.values()) {
            // compared at the second, the precision of startModifyDate
            if (s.modifyTime / 1000 * 1000 >= from) {
                found.add(s);
            }
        }
        return page(found, p, false);
    }

    // ---------------------------------------------------------------- JSON of the model

    private static JsonObject skuJson(Sku s) {
        JsonObject o = s.data.deepCopy();
        o.addProperty("modifyDate", new SimpleDateFormat(DATE_FORMAT).format(new java.util.Date(s.modifyTime)));
        return o;
    }

    private static JsonObject atom(Bill b) {
        int billNum = 0;
        int paperNum = 0;
        for (Line l : b.lines) {
            billNum += l.billNum;
            paperNum += l.paperNum;
        }
        JsonObject o = new JsonObject();
        o.addProperty("billId", b.billId);
        o.addProperty("billCode", b.billCode);
        o.addProperty("billType", b.billType);
        o.addProperty("billSource", b.billSource);
        o.addProperty("billSourceName", SOURCE_NAMES.get(b.billSource));
        o.addProperty("billState", b.billState);
        o.addProperty("billStateName", STATE_NAMES.get(b.billState));
        o.addProperty("isHandWork", b.handWork);
        o.addProperty("billNum", String.valueOf(billNum));
        o.addProperty("paperNum", String.valueOf(paperNum));
        o.addProperty("diffNum", String.valueOf(paperNum - billNum));
        o.addProperty("createDate", b.createDate);
        for (String f : TEXT_FIELDS) {
            o.addProperty(f, b.text.get(f));
        }
        return o;
    }

    private static JsonObject lineJson(Line l) {
        Sku s = l.sku;
        JsonObject o = new JsonObject();
        o.addProperty("billItemId", l.billItemId);
        o.addProperty("billId", l.billId);
        o.addProperty("skuId", s.get("brandSkuId"));
        o.addProperty("spuId", s.get("brandSpuId"));
        o.addProperty("skuCode", s.get("merchantCode"));
        o.addProperty("spuCode", s.get("spuMerchantCode"));
        o.addProperty("spuName", s.get("title"));
        o.addProperty("colorName", s.get("colorName"));
        o.addProperty("sizeName", s.get("sizeName"));
        o.add("picUrl", JsonNull.INSTANCE);
        o.addProperty("billNum", String.valueOf(l.billNum));
        o.addProperty("paperNum", String.valueOf(l.paperNum));
        o.addProperty("diffNum", String.valueOf(l.paperNum - l.billNum));
        o.add("colorSortOrder", s.data.get("colorSortOrder"));
        o.add("sizeSortOrder", s.data.get("sizeSortOrder"));
        return o;
    }

    private static JsonObject billDto(Bill b) {
        JsonArray lines = new JsonArray();
        for (Line l : b.lines) {
            lines.add(lineJson(l));
        }
        JsonObject o = new JsonObject();
        o.add("wmsBillAtom", atom(b));
        o.add("wmsBillItemAtoms", lines);
        return o;
    }

    private static Integer intParam(Map<String, String> p, String name) throws Failure {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            return null;
        }
        try {
            return Integer.valueOf(v.trim());
        } catch (NumberFormatException e) {
            throw fail("参数错误");
        }
    }
}
