/*
 * Stand-in for the app's game server, which can't be had here. It answers every route the app
 * calls, over https on 127.0.0.1:443 (the hosts file stubs/hosts points the app's server names
 * here; the https key is the keystore that the build makes). Users, balances,
 * deposit requests and played games live in memory; markets, results and rates are its own data,
 * and the number boxes are computed per game type.
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServer implements HttpHandler {
    private static final int OPENING_BALANCE = 1000;

    /** Markets: key, name, open time, close time, and "1" open or "0" closed. */
    static final String[][] MARKETS = {
            {"1", "Morning Star", "10:00", "11:30", "1"},
            {"2", "Day Market", "13:00", "17:30", "1"},
            {"3", "Night Market", "21:00", "23:30", "0"},
    };
    /** Results: market, open pati, open akar, close akar, close pati; null where not out yet. */
    static final String[][] RESULTS = {
            {"Morning Star", "123", "6", "4", "590"},
            {"Day Market", "260", "8", null, null},
            {"Night Market", null, null, null, null},
    };
    /** Game types: id, name, rate for 10 points. */
    static final String[][] GAMES = {
            {"3", "Single", "9.5"},
            {"52", "Jodi", "95"},
            {"16", "Single Patti", "140"},
            {"17", "Double Patti", "280"},
            {"12", "Triple Patti", "600"},
    };

    private static boolean running;

    /** Set by a test: the HTTP status, with no body, that every answer has instead (0: none). */
    public static volatile int failWith;
    /** Set by a test: how long each answer waits, as on a slow network. */
    public static volatile int delayMillis;

    private final Map<String, User> usersByName = new HashMap<>();
    private final Map<String, User> usersById = new HashMap<>();
    private int nextPlayId = 1;

    static final class User {
        JsonObject details;
        String password;
        int balance = OPENING_BALANCE;
        final JsonArray ledger = new JsonArray();
        final JsonArray deposits = new JsonArray();
        final JsonArray played = new JsonArray();
    }

    /** Starts the stand-in once per JVM, on 127.0.0.1 port 443. */
    public static synchronized void start() throws Exception {
        if (!running) {
            StandInServer server = new StandInServer();
            HttpsServer https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
            https.createContext("/", server);
            https.start();
            running = true;
        }
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("javax.net.ssl.trustStorePassword").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("JKS");
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keys.getKeyManagers(), null, null);
        return context;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().replaceFirst("^/api/", "").split("/");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        try {
            Thread.sleep(delayMillis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (failWith != 0) {
            exchange.sendResponseHeaders(failWith, -1);
            exchange.close();
            return;
        }
        JsonElement answer;
        synchronized (this) {
            answer = route(path, form);
        }
        byte[] body = (answer == null ? "{\"status\":\"Not found\"}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JsonElement route(String[] path, Map<String, String> form) {
        String id = path.length > 1 ? path[1] : "";
        switch (path[0]) {
            case "login": return login(form);
            case "register": return register(form);
            case "updateprofile": return updateProfile(form);
            case "bazarnews": return bazarNews();
            case "bhavlist": return rates();
            case "playgamestart": return gameStart(id);
            case "gameplay": return play(form);
            case "wdeposit": return deposit(form);
            case "newsupdates": return object("message", "Results are declared at each market's close time.");
        }
        User user = usersById.get(id);
        if (user == null) {
            return null;
        }
        switch (path[0]) {
            case "ledger": return ledger(user);
            case "userdeposites": return user.deposits;
            case "playedgame": return playedGames(user);
            default: return null;
        }
    }

    private JsonObject login(Map<String, String> form) {
        User user = usersByName.get(form.get("username"));
        if (user == null || !user.password.equals(form.get("password"))) {
            return object("status", "Invalid username or password");
        }
        JsonObject answer = object("status", "OK");
        answer.add("userdetails", user.details);
        return answer;
    }

    private JsonObject register(Map<String, String> form) {
        String username = form.getOrDefault("username", "");
        if (username.isEmpty() || usersByName.containsKey(username)) {
            return object("status", "User name already registered");
        }
        User user = new User();
        user.password = form.getOrDefault("password", "");
        user.details = object("id", String.valueOf(usersById.size() + 1));
        user.details.addProperty("first_name", username);
        user.details.addProperty("email", "");
        user.details.addProperty("username", username);
        copyAccount(form, user.details);
        user.ledger.add(ledgerRow(OPENING_BALANCE, "Opening balance"));
        usersByName.put(username, user);
        usersById.put(user.details.get("id").getAsString(), user);
        return login(form);
    }

    private JsonObject updateProfile(Map<String, String> form) {
        User user = usersById.get(form.get("user_id"));
        if (user == null) {
            return object("status", "User not found");
        }
        copyAccount(form, user.details);
        return object("status", "OK");
    }

    private static void copyAccount(Map<String, String> form, JsonObject details) {
        for (String key : new String[]{"mobile_no", "account_type", "ac_no", "bank_name", "bank_ifsc", "ac_holder_name"}) {
            details.addProperty(key, form.getOrDefault(key, ""));
        }
    }

    private static JsonArray bazarNews() {
        JsonArray news = new JsonArray();
        for (String[] result : RESULTS) {
            JsonObject market = object("market_name", result[0]);
            JsonObject open = new JsonObject();
            open.addProperty("akar", result[2]);
            open.addProperty("pati", result[1]);
            JsonObject close = new JsonObject();
            close.addProperty("akar", result[3]);
            close.addProperty("pati", result[4]);
            market.add("open", open);
            market.add("close", close);
            news.add(market);
        }
        return news;
    }

    private static JsonArray rates() {
        JsonArray rates = new JsonArray();
        for (String[] game : GAMES) {
            JsonObject rate = object("comm_name", game[1]);
            rate.addProperty("costfor", "10");
            rate.addProperty("comm_value", game[2]);
            rates.add(rate);
        }
        return rates;
    }

    private static String[] game(String id) {
        for (String[] game : GAMES) {
            if (game[0].equals(id)) {
                return game;
            }
        }
        return null;
    }

    private static String[] market(String key) {
        for (String[] market : MARKETS) {
            if (market[0].equals(key)) {
                return market;
            }
        }
        return null;
    }

    private static JsonObject gameStart(String id) {
        String[] game = game(id);
        if (game == null) {
            return null;
        }
        JsonObject answer = object("gameid", id);
        JsonArray markets = new JsonArray();
        for (String[] market : MARKETS) {
            JsonObject item = object("BazarMasterName", market[1]);
            item.addProperty("BazarMasterKey", market[0]);
            item.addProperty("open_time", market[2]);
            item.addProperty("close_time", market[3]);
            item.addProperty("open", market[4]);
            markets.add(item);
        }
        answer.add("BazarListItems", markets);
        JsonObject boxes = new JsonObject();
        for (String number : numbers(game[1])) {
            String box = game[1].equals("Jodi") ? "10" : String.valueOf(digitSum(number) % 10);
            if (!boxes.has(box)) {
                boxes.add(box, new JsonArray());
            }
            JsonObject item = object("PanaMasterKey", id + "_" + number);
            item.addProperty("amount", game[2]);
            item.addProperty("katamount", "");
            item.addProperty("pananumber", number);
            boxes.getAsJsonArray(box).add(item);
        }
        answer.add("gamebox", boxes);
        return answer;
    }

    /**
     * The numbers of a game type: digits for Single, 00 to 99 for Jodi, and three-digit pattis
     * whose digits run upward with 0 counted as the highest: all different for Single Patti, two
     * alike for Double Patti, all alike for Triple Patti.
     */
    static List<String> numbers(String gameName) {
        List<String> numbers = new ArrayList<>();
        if (gameName.equals("Single") || gameName.equals("Jodi")) {
            int count = gameName.equals("Single") ? 10 : 100;
            for (int i = 0; i < count; i++) {
                numbers.add(gameName.equals("Single") ? String.valueOf(i) : String.format("%02d", i));
            }
            return numbers;
        }
        int distinct = gameName.equals("Single Patti") ? 3 : gameName.equals("Double Patti") ? 2 : 1;
        for (int a = 1; a <= 10; a++) {
            for (int b = a; b <= 10; b++) {
                for (int c = b; c <= 10; c++) {
                    if (new HashSet<>(Arrays.asList(a, b, c)).size() == distinct) {
                        numbers.add("" + (a % 10) + (b % 10) + (c % 10));
                    }
                }
            }
        }
        return numbers;
    }

    private static int digitSum(String number) {
        int sum = 0;
        for (char digit : number.toCharArray()) {
            sum += digit - '0';
        }
        return sum;
    }

    private JsonObject play(Map<String, String> form) {
        User user = usersById.get(form.get("user_id"));
        String[] market = market(form.get("bazarid"));
        String[] game = game(form.get("gamecodeid"));
        if (user == null || market == null || game == null) {
            return failed("Unknown user, market or game");
        }
        if (market[4].equals("0")) {
            return failed(market[1] + " is closed");
        }
        JsonObject points = new JsonObject();
        int total = 0;
        try {
            for (JsonElement element : new JsonParser().parse(form.getOrDefault("submit_game", "[]")).getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                int amount = Integer.parseInt(item.get("points").getAsString());
                if (amount <= 0) {
                    return failed("Points must be more than 0");
                }
                points.addProperty(item.get("pananumber").getAsString(), String.valueOf(amount));
                total += amount;
            }
        } catch (RuntimeException e) {
            return failed("Points must be whole numbers");
        }
        if (total == 0) {
            return failed("No points played");
        }
        if (total > user.balance) {
            return failed("Insufficient balance: you have " + user.balance + " points");
        }
        user.balance -= total;
        user.ledger.add(ledgerRow(-total, game[1] + " played on " + market[1]));
        Date now = new Date();
        JsonObject played = object("user_id", user.details.get("id").getAsString());
        played.addProperty("khel_id", String.valueOf(nextPlayId++));
        played.addProperty("bazar_id", market[0]);
        played.addProperty("code_id", game[0]);
        played.addProperty("game_date", new SimpleDateFormat("yyyy-MM-dd").format(now));
        played.addProperty("date_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now));
        played.addProperty("input_number", String.join(",", points.keySet()));
        played.addProperty("net_amount", String.valueOf(total));
        played.addProperty("game_status", "P");
        played.add("inpAmt", points);
        played.addProperty("gamewin", "0");
        played.addProperty("BazarMasterName", market[1]);
        played.addProperty("CodeMasterNo", game[0]);
        played.addProperty("CodeMasterName", game[1]);
        played.addProperty("game_code", game[0]);
        user.played.add(played);
        JsonObject answer = object("status", "OK");
        answer.addProperty("message", game[1] + " game of " + total + " points played on " + market[1]);
        return answer;
    }

    private JsonObject deposit(Map<String, String> form) {
        User user = usersById.get(form.get("user_id"));
        int amount;
        try {
            amount = Integer.parseInt(form.getOrDefault("request_amt", ""));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (user == null || amount <= 0) {
            return failed("Enter a valid amount");
        }
        boolean deposit = "d".equals(form.get("deposit_widthdro"));
        JsonObject request = object("request_amt", String.valueOf(amount));
        request.addProperty("narretion", form.getOrDefault("narretion", ""));
        request.addProperty("status", "N");
        request.addProperty("request_date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
        request.addProperty("deposit_widthdro", deposit ? "Deposit" : "Withdrawal");
        user.deposits.add(request);
        JsonObject answer = object("status", "OK");
        answer.addProperty("message", (deposit ? "Deposit" : "Withdrawal") + " request sent");
        return answer;
    }

    private static JsonObject ledger(User user) {
        JsonObject transaction = new JsonObject();
        transaction.add("results", user.ledger);
        JsonObject answer = new JsonObject();
        answer.add("Transaction", transaction);
        answer.addProperty("NetBalance", String.valueOf(user.balance));
        return answer;
    }

    private static JsonObject playedGames(User user) {
        int total = 0;
        for (JsonElement played : user.played) {
            total += played.getAsJsonObject().get("net_amount").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.add("Transaction", user.played);
        answer.add("Balance", object("TotalAmuont", String.valueOf(total)));
        return answer;
    }

    private static JsonObject ledgerRow(int amount, String narration) {
        JsonObject row = object("tr_amount", String.valueOf(amount));
        row.addProperty("tr_narretion", narration);
        return row;
    }

    private static JsonObject failed(String message) {
        JsonObject answer = object("status", "FAILED");
        answer.addProperty("message", message);
        return answer;
    }

    private static JsonObject object(String key, String value) {
        JsonObject object = new JsonObject();
        object.addProperty(key, value);
        return object;
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0) {
                form.put(URLDecoder.decode(pair.substring(0, equals), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
