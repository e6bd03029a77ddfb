package com.meldelix.standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for the game server, which can't be had. A plain HTTP server on loopback that keeps
 * users, their inventories, games (boards from random letters when the creator sends none), moves,
 * chat, leaderboards, config and store packages in memory, and answers the JSON requests of the
 * app's remote services (com.meldelix.scramble.remoteservice). Every answer carries "server_time";
 * a refused request answers {"error_code","error_message"} with an HTTP error status.
 */
public final class GameServerStandIn
{
    private static final String LETTERS = "AAAAAAAABBCCDDDDEEEEEEEEEEEFFGGGHHIIIIIIIJKLLLLMMNNNNNNOOOOOOOPPQRRRRRSSSSSTTTTTTUUUVVWWXYYZ";
    private static final int NEW_USER_ENERGY = 10;

    private static HttpServer sServer;
    private static volatile boolean sReachable = true;
    private static String sBaseUrl;
    private static final Object sLock = new Object();
    private static final Random sRandom = new Random();

    private static final Map<Long, JsonObject> sUsers = new LinkedHashMap<Long, JsonObject>();
    private static final Map<Long, String> sPasswords = new HashMap<Long, String>();
    private static final Map<String, Long> sTokens = new HashMap<String, Long>();
    private static final Map<String, Long> sNetworkAccounts = new HashMap<String, Long>();
    private static final Map<Long, Map<String, Integer>> sInventories = new HashMap<Long, Map<String, Integer>>();
    private static final Map<Long, Long> sLastSync = new HashMap<Long, Long>();
    private static final Map<Long, Set<Long>> sFriends = new HashMap<Long, Set<Long>>();
    private static final Map<Long, Map<Long, String>> sBlocked = new HashMap<Long, Map<Long, String>>();
    private static final Map<Long, Game> sGames = new LinkedHashMap<Long, Game>();
    private static final List<JsonObject> sMoves = new ArrayList<JsonObject>();
    private static final List<JsonObject> sChatMessages = new ArrayList<JsonObject>();
    private static final Map<String, Map<Long, Long>> sLeaderboards = new HashMap<String, Map<Long, Long>>();
    private static final JsonObject sConfig = new JsonObject();
    private static final List<JsonObject> sStorePackages = new ArrayList<JsonObject>();
    /** The packages the store sells when the server starts, and the free ones it grants as rewards (tests add their own). */
    private static final String[] STORE_CATALOGUE = {
        "{\"package_id\":\"tokens16\",\"code\":\"scramble.android.tokenpack.16token\",\"name\":\"16 tokens\",\"price\":0.99,\"priority\":2,\"items\":{\"energy\":16}}",
        "{\"package_id\":\"tokens36\",\"code\":\"scramble.android.tokenpack.36token\",\"name\":\"36 tokens\",\"price\":1.99,\"priority\":1,\"bonus_percent\":12,\"items\":{\"energy\":36}}",
        "{\"package_id\":\"tickets_small\",\"code\":\"scramble.android.ticketpack.small\",\"name\":\"5 tickets\",\"price\":0.99,\"priority\":4,\"items\":{\"tickets\":5},\"tags\":[\"ticketpack.small\"]}",
        "{\"package_id\":\"tickets_medium\",\"code\":\"scramble.android.ticketpack.medium\",\"name\":\"12 tickets\",\"price\":1.99,\"priority\":3,\"items\":{\"tickets\":12},\"tags\":[\"ticketpack.medium\"]}",
        "{\"package_id\":\"tickets_deluxe\",\"code\":\"scramble.android.ticketpack.deluxe\",\"name\":\"30 tickets\",\"price\":3.99,\"priority\":2,\"items\":{\"tickets\":30},\"tags\":[\"ticketpack.deluxe\"]}",
        "{\"package_id\":\"tickets_x_large\",\"code\":\"scramble.android.ticketpack.x_large\",\"name\":\"70 tickets\",\"price\":7.99,\"priority\":1,\"items\":{\"tickets\":70},\"tags\":[\"ticketpack.x_large\"]}",
        "{\"package_id\":\"mega_inspire3\",\"code\":\"scramble.android.megainspire.3\",\"name\":\"3 Mega Inspire\",\"price\":0.99,\"items\":{\"mega_inspire\":3}}",
        "{\"package_id\":\"mega_freeze3\",\"code\":\"scramble.android.megafreeze.3\",\"name\":\"3 Mega Freeze\",\"price\":0.99,\"items\":{\"super_freeze\":3}}",
        "{\"package_id\":\"motd_energy_5\",\"code\":\"motd_energy_5\",\"name\":\"Match of the day reward\",\"price\":0,\"items\":{\"energy\":5}}",
        "{\"package_id\":\"rotd_energy_5\",\"code\":\"rotd_energy_5\",\"name\":\"Rematch of the day reward\",\"price\":0,\"items\":{\"energy\":5}}"};
    private static final Set<String> sUsedThrottleIds = new HashSet<String>();
    private static final Map<Long, Long> sLastSpin = new HashMap<Long, Long>();
    private static final Set<String> sCredits = new HashSet<String>();
    private static final Map<String, byte[]> sFiles = new HashMap<String, byte[]>();
    private static long sNextId = 1L;

    private static final class Game
    {
        long id;
        long[] players = {-1L, -1L};
        String gameData;
        String creationType;
        long createdAt;
        long updatedAt;
        long expiresAt;
        boolean matchmaking;
        String language;
    }

    /** Refuses a request: the HTTP status and the error code the client maps. */
    private static final class Refusal extends Exception
    {
        final int mStatus;
        final String mCode;

        Refusal(int status, String code, String message) {
            super(message);
            mStatus = status;
            mCode = code;
        }
    }

    private GameServerStandIn() {
    }

    /** Starts the server once per JVM; the base URL. */
    public static synchronized String start() {
        if (sServer == null) {
            int port = Integer.parseInt(System.getProperty("scramble.server.port", "8765"));
            try {
                try {
                    sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                } catch (BindException e) {
                    // the port is taken (another copy of this class in the JVM): take a free one
                    // and name it where the app reads its server URL's default
                    sServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
                    System.setProperty("scramble.server.port", String.valueOf(sServer.getAddress().getPort()));
                }
            } catch (IOException e) {
                throw new IllegalStateException("game server stand-in can't listen on port " + port, e);
            }
            for (String storePackage : STORE_CATALOGUE) {
                putStorePackage(storePackage);
            }
            seedPlayers();
            sServer.createContext("/", new HttpHandler() {
                @Override
                public void handle(HttpExchange exchange) throws IOException {
                    serve(exchange);
                }
            });
            sServer.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "GameServerStandIn");
                    thread.setDaemon(true);
                    return thread;
                }
            }));
            // started from a daemon thread, the server's dispatcher is one too: it won't keep the JVM up
            Thread starter = new Thread(new Runnable() {
                @Override
                public void run() {
                    sServer.start();
                }
            });
            starter.setDaemon(true);
            starter.start();
            try {
                starter.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            sBaseUrl = "http://127.0.0.1:" + sServer.getAddress().getPort();
        }
        return sBaseUrl;
    }

    /** Whether requests reach the server: off while the device's network is off. */
    public static void setReachable(boolean reachable) {
        sReachable = reachable;
    }

    /** Forgets everything kept. */
    public static void reset() {
        synchronized (sLock) {
            sUsers.clear();
            sPasswords.clear();
            sTokens.clear();
            sNetworkAccounts.clear();
            sInventories.clear();
            sLastSync.clear();
            sFriends.clear();
            sBlocked.clear();
            sGames.clear();
            sMoves.clear();
            sChatMessages.clear();
            sLeaderboards.clear();
            sStorePackages.clear();
            sUsedThrottleIds.clear();
            sLastSpin.clear();
            sCredits.clear();
            sFiles.clear();
            for (String key : new ArrayList<String>(sConfig.keySet())) {
                sConfig.remove(key);
            }
        }
    }

    /** A file that GET path serves. */
    public static void putFile(String path, byte[] data) {
        synchronized (sLock) {
            sFiles.put(path, data);
        }
    }

    /** A config key and its JSON value, as GET config answers them. */
    public static void setConfig(String key, String jsonValue) {
        synchronized (sLock) {
            sConfig.add(key, JsonParser.parseString(jsonValue));
        }
    }

    /** A store package: {"package_id","code","name","price","items":{"energy":5,...}}. */
    public static void putStorePackage(String json) {
        synchronized (sLock) {
            sStorePackages.add(JsonParser.parseString(json).getAsJsonObject());
        }
    }

    /** Takes the store package with this code off sale. */
    public static void removeStorePackage(String code) {
        synchronized (sLock) {
            sStorePackages.remove(storePackage(code));
        }
    }

    private static void serve(HttpExchange exchange) throws IOException {
        if (!sReachable) {
            // the device's network is off: the request never arrives, the caller gets no answer
            exchange.close();
            return;
        }
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        String query = exchange.getRequestURI().getQuery();
        int status = 200;
        byte[] answer;
        String type = "application/json; charset=utf-8";
        synchronized (sLock) {
            byte[] file = "GET".equals(method) ? sFiles.get(path) : null;
            if (file != null) {
                answer = file;
                type = "application/octet-stream";
            } else {
                JsonObject result;
                try {
                    JsonObject body = readBody(exchange.getRequestBody());
                    result = route(exchange, method, path.substring(1).split("/"), query, body);
                } catch (Refusal refusal) {
                    status = refusal.mStatus;
                    result = new JsonObject();
                    result.addProperty("error_code", refusal.mCode);
                    result.addProperty("error_message", refusal.getMessage());
                } catch (RuntimeException e) {
                    status = 400;
                    result = new JsonObject();
                    result.addProperty("error_code", "InternalClientError");
                    result.addProperty("error_message", "Bad request: " + e);
                }
                result.addProperty("server_time", System.currentTimeMillis());
                answer = result.toString().getBytes("UTF-8");
            }
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, answer.length);
        OutputStream out = exchange.getResponseBody();
        out.write(answer);
        out.close();
    }

    private static JsonObject readBody(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            bytes.write(buffer, 0, read);
        }
        String text = bytes.toString("UTF-8");
        return text.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
    }

    private static JsonObject route(HttpExchange exchange, String method, String[] path, String query, JsonObject body) throws Refusal {
        String resource = path[0];
        String key = method + " " + resource + (path.length > 1 && !isNumber(path[1]) ? "/" + path[1] : "")
                + (path.length > 2 ? "/" + path[2] : "");
        // requests anybody may make
        if ("GET config".equals(key)) {
            return with("config", sConfig.deepCopy());
        } else if ("GET country".equals(key)) {
            return with("country_code", country(exchange.getRequestHeaders().getFirst("Accept-Language")));
        } else if ("GET store/packages".equals(key)) {
            JsonArray packages = new JsonArray();
            for (JsonObject storePackage : sStorePackages) {
                packages.add(storePackage);
            }
            return with("packages", packages);
        } else if ("POST users".equals(key)) {
            return createUser(body);
        } else if ("POST sessions".equals(key)) {
            return login(body);
        } else if ("POST sessions/network".equals(key)) {
            return loginWithNetwork(body);
        }
        long userId = authenticate(exchange);
        expireGames();
        if ("PUT users/me".equals(key)) {
            JsonObject user = sUsers.get(userId);
            for (String field : new String[] {"name", "email", "phone_number", "image_url", "eula_date"}) {
                if (body.has(field)) {
                    user.add(field, body.get(field));
                }
            }
            return with("user", user);
        } else if ("GET users".equals(key) && path.length == 2) {
            return with("user", user(Long.parseLong(path[1])));
        } else if ("GET users/suggested".equals(key)) {
            JsonObject result = new JsonObject();
            result.addProperty("user_id", suggestOpponent(userId));
            return result;
        } else if ("GET users/search".equals(key)) {
            String prefix = query != null && query.startsWith("q=") ? java.net.URLDecoder.decode(query.substring(2)).toLowerCase(Locale.US) : "";
            JsonArray users = new JsonArray();
            for (JsonObject user : sUsers.values()) {
                String username = string(user, "username");
                if (username != null && username.toLowerCase(Locale.US).startsWith(prefix) && !blocks(user.get("id").getAsLong(), userId)) {
                    users.add(user);
                }
            }
            return with("users", users);
        } else if ("GET users/friends".equals(key)) {
            JsonArray users = new JsonArray();
            Set<Long> friends = sFriends.get(Long.parseLong(path[1]));
            for (Long friendId : friends == null ? new HashSet<Long>() : friends) {
                users.add(sUsers.get(friendId));
            }
            return with("users", users);
        } else if ("POST users/friend".equals(key)) {
            long friendId = user(Long.parseLong(path[1])).get("id").getAsLong();
            for (long[] pair : new long[][] {{userId, friendId}, {friendId, userId}}) {
                if (!sFriends.containsKey(pair[0])) {
                    sFriends.put(pair[0], new HashSet<Long>());
                }
                sFriends.get(pair[0]).add(pair[1]);
            }
            return new JsonObject();
        } else if ("POST users/block".equals(key)) {
            if (!sBlocked.containsKey(userId)) {
                sBlocked.put(userId, new HashMap<Long, String>());
            }
            sBlocked.get(userId).put(user(Long.parseLong(path[1])).get("id").getAsLong(), string(body, "reason"));
            return new JsonObject();
        } else if ("POST users/me/photo".equals(key)) {
            // kept as a file the server serves; the user's picture is its URL
            String photoPath = "/photos/" + userId + "-" + (sNextId++) + ".jpg";
            sFiles.put(photoPath, java.util.Base64.getDecoder().decode(string(body, "image")));
            sUsers.get(userId).addProperty("image_url", "http://" + exchange.getRequestHeaders().getFirst("Host") + photoPath);
            return with("image_url", string(sUsers.get(userId), "image_url"));
        } else if ("GET users/stats".equals(key)) {
            return with("stats", stats(user(Long.parseLong(path[1])).get("id").getAsLong()));
        } else if ("GET users/rivalry".equals(key)) {
            return with("rivalry", rivalry(userId, Long.parseLong(path[1])));
        } else if ("GET inventory".equals(key)) {
            return inventory(userId);
        } else if ("POST inventory/deduct".equals(key)) {
            String item = body.get("key").getAsString();
            Map<String, Integer> inventory = sInventories.get(userId);
            Integer count = inventory.get(item);
            if (count == null || count <= 0) {
                throw new Refusal(412, "PreconditionFailed", "No " + item + " left");
            }
            inventory.put(item, count - 1);
            return inventory(userId);
        } else if ("POST grants".equals(key)) {
            return grant(userId, body);
        } else if ("POST spins".equals(key)) {
            return spin(userId, body);
        } else if ("POST sendkeys".equals(key)) {
            return with("sendkey", UUID.randomUUID().toString().replace("-", "").substring(0, 12));
        } else if ("POST credits/verify".equals(key)) {
            // each credit counts once
            return with("verified", sCredits.add(userId + ":" + body.get("credit")));
        } else if ("POST sync".equals(key)) {
            return sync(userId, body);
        } else if ("POST games".equals(key)) {
            Game game = createGame(userId, body);
            if (game.language == null) {
                // the game's dictionary: the creating device's language
                game.language = language(exchange.getRequestHeaders().getFirst("Accept-Language"));
            }
            return with("game", gameJson(game, userId));
        } else if ("POST games/fetch".equals(key)) {
            JsonArray games = new JsonArray();
            for (JsonElement id : body.getAsJsonArray("ids")) {
                Game game = sGames.get(id.getAsLong());
                if (game != null && isPlayer(game, userId)) {
                    games.add(gameJson(game, userId));
                }
            }
            return with("games", games);
        } else if ("GET games/moves".equals(key)) {
            Game game = playerGame(userId, Long.parseLong(path[1]));
            long after = query != null && query.startsWith("after=") ? Long.parseLong(query.substring(6)) : -1L;
            JsonArray games = new JsonArray();
            games.add(gameJson(game, userId));
            JsonObject result = with("games", games);
            JsonArray moves = new JsonArray();
            for (JsonObject move : movesOf(game.id)) {
                if (move.get("id").getAsLong() > after) {
                    moves.add(move);
                }
            }
            result.add("moves", moves);
            return result;
        } else if ("POST games/moves".equals(key)) {
            return with("move", submitMove(userId, playerGame(userId, Long.parseLong(path[1])), body));
        } else if ("POST games/nudge".equals(key)) {
            Game game = playerGame(userId, Long.parseLong(path[1]));
            if (!"MOVE_OPPONENT".equals(displayState(game, userId))) {
                throw new Refusal(412, "PreconditionFailed", "Only a game waiting for the opponent can be nudged");
            }
            JsonObject data = JsonParser.parseString(game.gameData).getAsJsonObject();
            data.addProperty("nudged", System.currentTimeMillis() / 1000L);
            game.gameData = data.toString();
            game.updatedAt = System.currentTimeMillis();
            return with("game", gameJson(game, userId));
        } else if ("POST games/chat".equals(key)) {
            Game game = playerGame(userId, Long.parseLong(path[1]));
            String message = body.has("message") && !body.get("message").isJsonNull() ? body.get("message").getAsString() : "";
            if (message.trim().isEmpty() || (body.has("user_id") && body.get("user_id").getAsLong() != userId)) {
                throw new Refusal(400, "InvalidChatMessage", "The message can't be sent");
            }
            JsonObject chatMessage = new JsonObject();
            chatMessage.addProperty("id", sNextId++);
            chatMessage.addProperty("game_id", game.id);
            chatMessage.addProperty("user_id", userId);
            chatMessage.addProperty("message", message);
            chatMessage.addProperty("code", body.has("code") ? body.get("code").getAsInt() : 0);
            chatMessage.addProperty("created_at", System.currentTimeMillis());
            sChatMessages.add(chatMessage);
            return with("chat_message", chatMessage);
        } else if ("POST leaderboards/scores".equals(key)) {
            String name = body.get("name").getAsString();
            Map<Long, Long> scores = sLeaderboards.get(name);
            if (scores == null) {
                scores = new HashMap<Long, Long>();
                sLeaderboards.put(name, scores);
            }
            long score = body.get("score").getAsLong();
            Long best = scores.get(userId);
            if (best == null || best < score) {
                scores.put(userId, score);
            }
            return new JsonObject();
        } else if ("POST leaderboards/global".equals(key) || "POST leaderboards/friends".equals(key)) {
            return leaderboard(body, "POST leaderboards/friends".equals(key));
        } else if (key.startsWith("POST tournaments") || "GET tournaments".equals(key)) {
            return tournament(userId, key, path, body);
        }
        throw new Refusal(404, "NotFound", "No such request: " + method + " /" + join(path));
    }

    // ---- users

    private static long authenticate(HttpExchange exchange) throws Refusal {
        String token = exchange.getRequestHeaders().getFirst("X-Auth-Token");
        Long userId = token == null ? null : sTokens.get(token);
        if (userId == null || !String.valueOf(userId).equals(exchange.getRequestHeaders().getFirst("X-User-Id"))) {
            throw new Refusal(401, "UnauthorizedAccess", "Not signed in");
        }
        return userId;
    }

    private static JsonObject user(long userId) throws Refusal {
        JsonObject user = sUsers.get(userId);
        if (user == null) {
            throw new Refusal(404, "UserNotFound", "No user " + userId);
        }
        return user;
    }

    private static Long findUser(String login) {
        for (JsonObject user : sUsers.values()) {
            if (login != null && (login.equalsIgnoreCase(string(user, "email")) || login.equalsIgnoreCase(string(user, "username")))) {
                return user.get("id").getAsLong();
            }
        }
        return null;
    }

    private static JsonObject newUser(String username, String email) {
        JsonObject user = new JsonObject();
        long id = sNextId++;
        user.addProperty("id", id);
        user.addProperty("username", username);
        user.addProperty("email", email);
        // the player's account id (zid), which partner apps know the player by
        user.addProperty("meldelix_account_id", 1000L + id);
        user.addProperty("created_at", System.currentTimeMillis());
        sUsers.put(id, user);
        Map<String, Integer> inventory = new HashMap<String, Integer>();
        inventory.put("energy", sConfig.has("new_user_energy") ? sConfig.get("new_user_energy").getAsInt() : NEW_USER_ENERGY);
        sInventories.put(id, inventory);
        return user;
    }

    private static JsonObject session(JsonObject user) {
        String token = UUID.randomUUID().toString();
        sTokens.put(token, user.get("id").getAsLong());
        JsonObject result = with("user", user);
        result.addProperty("token", token);
        return result;
    }

    private static JsonObject createUser(JsonObject body) throws Refusal {
        String username = string(body, "username");
        String email = string(body, "email");
        if ((username != null && findUser(username) != null) || (email != null && findUser(email) != null)) {
            throw new Refusal(409, "UsernameAlreadyExists", "That name or email is taken");
        }
        JsonObject user = newUser(username, email);
        String password = string(body, "password");
        if (password != null && !password.isEmpty()) {
            sPasswords.put(user.get("id").getAsLong(), password);
        }
        return session(user);
    }

    private static JsonObject login(JsonObject body) throws Refusal {
        Long userId = findUser(string(body, "login"));
        if (userId == null) {
            throw new Refusal(404, "UserNotFound", "No such user");
        }
        String password = sPasswords.get(userId);
        if (password == null) {
            throw new Refusal(403, "PasswordNotSet", "This account has no password");
        }
        if (!password.equals(string(body, "password"))) {
            throw new Refusal(403, "IncorrectPassword", "Wrong password");
        }
        return session(sUsers.get(userId));
    }

    private static JsonObject loginWithNetwork(JsonObject body) throws Refusal {
        String network = string(body, "network");
        String account = network + ":" + string(body, "token");
        // single sign-on hands on the token of a session this server began: the maker's accounts are its own
        Long userId = "sso".equals(network) ? sTokens.get(string(body, "token")) : sNetworkAccounts.get(account);
        if (userId == null) {
            if (!body.get("create").getAsBoolean()) {
                throw new Refusal(404, "facebook".equals(network) ? "FacebookUserNotFound" : "UserNotFound", "No account for this sign-in");
            }
            userId = newUser(null, null).get("id").getAsLong();
            sNetworkAccounts.put(account, userId);
        }
        return session(sUsers.get(userId));
    }

    /**
     * The opponent the server suggests to the user (a match of the day): one of the players it holds
     * who sign in (by email or a network, so no tournament bot), neither blocking nor blocked by the
     * user, drawn at random; -1 when there is none.
     */
    private static long suggestOpponent(long userId) {
        List<Long> players = new ArrayList<Long>();
        for (JsonObject user : sUsers.values()) {
            long id = user.get("id").getAsLong();
            if (id != userId && (string(user, "email") != null || sNetworkAccounts.containsValue(id)) && !blocks(id, userId) && !blocks(userId, id)) {
                players.add(id);
            }
        }
        return players.isEmpty() ? -1L : players.get(sRandom.nextInt(players.size()));
    }

    /** Whether the user blocked the other one. */
    private static boolean blocks(long userId, long otherId) {
        Map<Long, String> blocked = sBlocked.get(userId);
        return blocked != null && blocked.containsKey(otherId);
    }

    private static JsonObject inventory(long userId) {
        JsonArray items = new JsonArray();
        for (Map.Entry<String, Integer> entry : sInventories.get(userId).entrySet()) {
            JsonObject item = new JsonObject();
            item.addProperty("key", entry.getKey());
            item.addProperty("count", entry.getValue());
            items.add(item);
        }
        return with("inventory", items);
    }

    private static JsonObject storePackage(String idOrCode) {
        for (JsonObject storePackage : sStorePackages) {
            if (idOrCode != null && (idOrCode.equals(string(storePackage, "package_id")) || idOrCode.equals(string(storePackage, "code")))) {
                return storePackage;
            }
        }
        return null;
    }

    private static JsonObject grant(long userId, JsonObject body) throws Refusal {
        String throttleId = string(body, "throttle_id");
        JsonObject storePackage = storePackage(string(body, "package_id"));
        if (storePackage == null) {
            throw new Refusal(412, "PreconditionFailed", "No package " + string(body, "package_id"));
        }
        // a paid package is credited once, for a receipt of the app store's
        if (storePackage.has("price") && storePackage.get("price").getAsDouble() > 0 && !BillingStandIn.isPaid(throttleId)) {
            throw new Refusal(412, "PreconditionFailed", "A paid package is bought, not granted");
        }
        if (throttleId != null && !sUsedThrottleIds.add(userId + ":" + throttleId)) {
            throw new Refusal(412, "PreconditionFailed", "Already granted: " + throttleId);
        }
        Map<String, Integer> inventory = sInventories.get(userId);
        for (Map.Entry<String, JsonElement> item : storePackage.getAsJsonObject("items").entrySet()) {
            Integer count = inventory.get(item.getKey());
            inventory.put(item.getKey(), (count == null ? 0 : count) + item.getValue().getAsInt());
        }
        return with("grant_id", String.valueOf(sNextId++));
    }

    private static JsonObject spin(long userId, JsonObject body) throws Refusal {
        String throttleId = string(body, "throttle_id");
        Long lastSpin = sLastSpin.get(userId);
        if (throttleId == null || !sUsedThrottleIds.add(throttleId) || sStorePackages.isEmpty()) {
            // the answer the spinner reads: retry on its own ("auto") with the time of the last spin
            JsonObject error = new JsonObject();
            error.addProperty("error", "auto");
            error.addProperty("last_spin_update", lastSpin == null ? 0L : lastSpin);
            throw new Refusal(412, "PreconditionFailed", error.toString());
        }
        long now = System.currentTimeMillis();
        sLastSpin.put(userId, now);
        // the wheel holds the store's packages, or those the config names ("spinner_packages": [codes])
        JsonArray wheel = sConfig.has("spinner_packages") ? sConfig.getAsJsonArray("spinner_packages") : null;
        String code = wheel != null && wheel.size() > 0 ? wheel.get(sRandom.nextInt(wheel.size())).getAsString()
                : string(sStorePackages.get(sRandom.nextInt(sStorePackages.size())), "code");
        JsonObject result = with("rewarded_package", code);
        result.addProperty("last_spin_update", now);
        return result;
    }

    // ---- games

    private static boolean isPlayer(Game game, long userId) {
        return game.players[0] == userId || game.players[1] == userId;
    }

    private static Game playerGame(long userId, long gameId) throws Refusal {
        Game game = sGames.get(gameId);
        if (game == null || !isPlayer(game, userId)) {
            throw new Refusal(404, "NotFound", "No game " + gameId);
        }
        return game;
    }

    private static List<JsonObject> movesOf(long gameId) {
        List<JsonObject> moves = new ArrayList<JsonObject>();
        for (JsonObject move : sMoves) {
            if (move.get("game_id").getAsLong() == gameId) {
                moves.add(move);
            }
        }
        return moves;
    }

    private static int numTurns(Game game) {
        JsonObject data = JsonParser.parseString(game.gameData).getAsJsonObject();
        return data.has("numTurns") ? data.get("numTurns").getAsInt() : 2 * data.get("numRounds").getAsInt();
    }

    /**
     * Fills in what the creator left out: the round boards (numRounds of bSize x bSize random
     * letters, no bonus tiles) and the turn count.
     */
    private static String completeGameData(String gameData) {
        JsonObject data = gameData == null ? new JsonObject() : JsonParser.parseString(gameData).getAsJsonObject();
        if (!data.has("numRounds")) {
            data.addProperty("numRounds", 3);
        }
        if (!data.has("bSize")) {
            data.addProperty("bSize", 4);
        }
        if (!data.has("numPlayers")) {
            data.addProperty("numPlayers", 2);
        }
        if (!data.has("numTurns")) {
            data.addProperty("numTurns", data.get("numRounds").getAsInt() * data.get("numPlayers").getAsInt());
        }
        if (!data.has("playerRoundBoard")) {
            int size = data.get("bSize").getAsInt();
            JsonObject boards = new JsonObject();
            for (int round = 0; round < data.get("numRounds").getAsInt(); round++) {
                StringBuilder letters = new StringBuilder();
                StringBuilder bonus = new StringBuilder();
                for (int i = 0; i < size * size; i++) {
                    letters.append(LETTERS.charAt(sRandom.nextInt(LETTERS.length())));
                    bonus.append('0');
                }
                JsonObject board = new JsonObject();
                board.addProperty("bLetters", letters.toString());
                board.addProperty("bBonus", bonus.toString());
                boards.add("R_" + round, board);
            }
            data.add("playerRoundBoard", boards);
        }
        return data.toString();
    }

    private static int activeGames(long userId) {
        int count = 0;
        for (Game game : sGames.values()) {
            if (isPlayer(game, userId) && !isOver(game)) {
                count++;
            }
        }
        return count;
    }

    private static Game createGame(long userId, JsonObject body) throws Refusal {
        int maxGames = sConfig.has("max_active_games") ? sConfig.get("max_active_games").getAsInt() : 100;
        if (activeGames(userId) >= maxGames) {
            throw new Refusal(409, "TooManyGames", "Too many games in progress");
        }
        long now = System.currentTimeMillis();
        long opponentId = body.has("opponent_id") ? body.get("opponent_id").getAsLong() : -1L;
        if (opponentId >= 0L) {
            if (opponentId == userId || !sUsers.containsKey(opponentId) || blocks(opponentId, userId)) {
                throw new Refusal(409, "InvalidOpponent", "That opponent can't be invited");
            }
            if (activeGames(opponentId) >= maxGames) {
                throw new Refusal(409, "ServiceTooManyGames", "The opponent has too many games");
            }
        } else {
            // a random opponent: join the oldest game someone else is waiting with
            for (Game waiting : sGames.values()) {
                if (waiting.matchmaking && waiting.players[0] != userId && !blocks(waiting.players[0], userId)
                        && !blocks(userId, waiting.players[0])) {
                    waiting.players[1] = userId;
                    waiting.matchmaking = false;
                    waiting.updatedAt = now;
                    waiting.expiresAt = now + expiryMillis();
                    return waiting;
                }
            }
        }
        Game game = new Game();
        game.id = sNextId++;
        game.players[0] = userId;
        game.players[1] = opponentId;
        game.matchmaking = opponentId < 0L;
        game.gameData = completeGameData(string(body, "game_data"));
        game.creationType = string(body, "creation_type");
        game.createdAt = now;
        game.updatedAt = now;
        game.expiresAt = now + expiryMillis();
        sGames.put(game.id, game);
        return game;
    }

    private static JsonObject lastActionMove(Game game) {
        for (JsonObject move : movesOf(game.id)) {
            String x1 = string(move, "x1");
            if ("a".equals(x1) || "c".equals(x1)) {
                return move;
            }
        }
        return null;
    }

    private static boolean isOver(Game game) {
        return lastActionMove(game) != null || movesOf(game.id).size() >= numTurns(game) || timedOut(game);
    }

    private static boolean timedOut(Game game) {
        for (JsonObject move : movesOf(game.id)) {
            if ("d".equals(string(move, "x1"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A game nobody moved in for the expiry time ("game_expiry_days", 7) ends with a game-over
     * move of the player who let it run out.
     */
    private static void expireGames() {
        long now = System.currentTimeMillis();
        for (Game game : sGames.values()) {
            if (!game.matchmaking && !isOver(game) && game.expiresAt < now) {
                List<JsonObject> moves = movesOf(game.id);
                JsonObject move = new JsonObject();
                move.addProperty("id", sNextId++);
                move.addProperty("game_id", game.id);
                move.addProperty("user_id", game.players[moves.size() % 2]);
                move.addProperty("move_index", moves.size());
                move.addProperty("x1", "d");
                move.addProperty("text", "");
                move.addProperty("created_at", now);
                sMoves.add(move);
                game.updatedAt = now;
            }
        }
    }

    private static long expiryMillis() {
        return (sConfig.has("game_expiry_days") ? sConfig.get("game_expiry_days").getAsLong() : 7L) * 24L * 3600000L;
    }

    /** The move text's JSON, empty when it has none. */
    private static JsonObject moveText(String text) {
        try {
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static long score(JsonObject move) {
        JsonObject text = moveText(string(move, "text"));
        return text.has("pScore") ? text.get("pScore").getAsLong() : 0L;
    }

    /** The energy a move takes: its own cost and its boosts' ("ticketsUsed" from the client). */
    private static int costsEnergy(String text) {
        JsonObject json = moveText(text);
        return (json.has("costsEnergy") ? json.get("costsEnergy").getAsInt() : 0)
                + (json.has("ticketsUsed") ? json.get("ticketsUsed").getAsInt() : 0);
    }

    /** The user's finished games (not declined), in the order they ended. */
    private static List<Game> finishedGames(long userId, long opponentId) {
        List<Game> games = new ArrayList<Game>();
        for (Game game : sGames.values()) {
            if (isPlayer(game, userId) && (opponentId < 0L || isPlayer(game, opponentId)) && isOver(game)
                    && !displayState(game, userId).startsWith("INVITE_DECLINED")) {
                games.add(game);
            }
        }
        java.util.Collections.sort(games, new java.util.Comparator<Game>() {
            @Override
            public int compare(Game a, Game b) {
                return Long.compare(a.updatedAt, b.updatedAt);
            }
        });
        return games;
    }

    private static boolean won(Game game, long userId) {
        String state = displayState(game, userId);
        return "WON_USER".equals(state) || "RESIGNED_OPPONENT".equals(state);
    }

    /** The user's lifetime statistics from the finished games and the texts of the user's moves. */
    private static JsonObject stats(long userId) {
        int wins = 0;
        int streak = 0;
        int longestStreak = 0;
        long total = 0L;
        long best = 0L;
        List<Game> games = finishedGames(userId, -1L);
        for (Game game : games) {
            long gameScore = 0L;
            for (JsonObject move : movesOf(game.id)) {
                if (move.get("user_id").getAsLong() == userId) {
                    gameScore += score(move);
                }
            }
            total += gameScore;
            best = Math.max(best, gameScore);
            if (won(game, userId)) {
                wins++;
                streak++;
                longestStreak = Math.max(longestStreak, streak);
            } else {
                streak = 0;
            }
        }
        String longestWord = null;
        String bestWord = null;
        int bestWordPoints = 0;
        double speedSum = 0;
        double fastest = 0;
        int speeds = 0;
        for (JsonObject move : sMoves) {
            if (move.get("user_id").getAsLong() != userId) {
                continue;
            }
            JsonObject text = moveText(string(move, "text"));
            String word = text.has("longest_word") ? text.get("longest_word").getAsString() : null;
            if (word != null && (longestWord == null || word.length() > longestWord.length())) {
                longestWord = word;
            }
            int points = text.has("highest_scoring_word_points") ? text.get("highest_scoring_word_points").getAsInt() : 0;
            if (points > bestWordPoints && text.has("highest_scoring_word")) {
                bestWordPoints = points;
                bestWord = text.get("highest_scoring_word").getAsString();
            }
            if (text.has("speed")) {
                double speed = text.get("speed").getAsDouble();
                speedSum += speed;
                fastest = Math.max(fastest, speed);
                speeds++;
            }
        }
        JsonObject stats = new JsonObject();
        stats.addProperty("user_id", userId);
        stats.addProperty("wins", wins);
        stats.addProperty("game_score_count", games.size());
        stats.addProperty("total_game_score", total);
        stats.addProperty("hsg_score", best);
        stats.addProperty("winning_streak", longestStreak);
        stats.addProperty("current_winning_streak", streak);
        stats.addProperty("longest_word", longestWord);
        stats.addProperty("highest_scoring_word", bestWord);
        stats.addProperty("highest_scoring_word_points", bestWordPoints);
        stats.addProperty("speed", speeds == 0 ? 0 : speedSum / speeds);
        stats.addProperty("fastest_speed", fastest);
        stats.add("created_at", sUsers.get(userId).get("created_at"));
        return stats;
    }

    /** The two players' winning streaks after each game they finished together, newest first. */
    private static JsonArray rivalry(long userId, long opponentId) {
        JsonArray records = new JsonArray();
        int userStreak = 0;
        int opponentStreak = 0;
        for (Game game : finishedGames(userId, opponentId)) {
            boolean userWon = won(game, userId);
            boolean opponentWon = won(game, opponentId);
            userStreak = userWon ? userStreak + 1 : 0;
            opponentStreak = opponentWon ? opponentStreak + 1 : 0;
            JsonObject record = new JsonObject();
            record.addProperty("game_id", game.id);
            record.addProperty("current_user_id", userId);
            record.addProperty("current_user_streak", userStreak);
            record.addProperty("opponent_user_id", opponentId);
            record.addProperty("opponent_user_streak", opponentStreak);
            JsonArray newestFirst = new JsonArray();
            newestFirst.add(record);
            newestFirst.addAll(records);
            records = newestFirst;
        }
        return records;
    }

    /** The game as userId sees it. */
    private static String displayState(Game game, long userId) {
        JsonObject action = lastActionMove(game);
        if (action != null) {
            boolean byUser = action.get("user_id").getAsLong() == userId;
            return ("a".equals(string(action, "x1")) ? "INVITE_DECLINED_" : "RESIGNED_") + (byUser ? "USER" : "OPPONENT");
        }
        if (game.matchmaking) {
            return "MATCHMAKING";
        }
        List<JsonObject> moves = movesOf(game.id);
        if (moves.size() >= numTurns(game) || timedOut(game)) {
            long userScore = 0L;
            long opponentScore = 0L;
            for (JsonObject move : moves) {
                if (move.get("user_id").getAsLong() == userId) {
                    userScore += score(move);
                } else {
                    opponentScore += score(move);
                }
            }
            return userScore > opponentScore ? "WON_USER" : userScore < opponentScore ? "WON_OPPONENT" : "DRAW";
        }
        return game.players[moves.size() % 2] == userId ? "MOVE_USER" : "MOVE_OPPONENT";
    }

    private static JsonObject gameJson(Game game, long userId) {
        long opponentId = game.players[0] == userId ? game.players[1] : game.players[0];
        JsonObject opponent = sUsers.get(opponentId);
        List<JsonObject> moves = movesOf(game.id);
        JsonObject json = new JsonObject();
        json.addProperty("id", game.id);
        json.addProperty("created_by_user_id", game.players[0]);
        json.addProperty("opponent_id", opponentId);
        json.addProperty("opponent_name", opponent == null ? null : string(opponent, "username"));
        json.addProperty("game_data", game.gameData);
        json.addProperty("creation_type", game.creationType);
        json.addProperty("language", game.language);
        json.addProperty("matchmaking", game.matchmaking);
        json.addProperty("display_state", displayState(game, userId));
        json.addProperty("declined", lastActionMove(game) != null && "a".equals(string(lastActionMove(game), "x1")));
        json.addProperty("created_at", game.createdAt);
        json.addProperty("updated_at", game.updatedAt);
        json.addProperty("last_move_at", moves.isEmpty() ? 0L : moves.get(moves.size() - 1).get("created_at").getAsLong());
        json.addProperty("expires_at", game.expiresAt);
        json.addProperty("days_left", isOver(game) ? 0 : (int) Math.max(0L, (game.expiresAt - System.currentTimeMillis() + 86399999L) / 86400000L));
        // the server's games are played in English, the one dictionary it has
        json.addProperty("language", "en");
        return json;
    }

    private static JsonObject submitMove(long userId, Game game, JsonObject body) throws Refusal {
        List<JsonObject> moves = movesOf(game.id);
        String x1 = string(body, "x1");
        boolean action = "a".equals(x1) || "c".equals(x1);
        // a resign or decline may come any time before the end; a turn only in its order
        if (isOver(game) || body.get("move_index").getAsInt() != moves.size()
                || (!action && (game.matchmaking || game.players[moves.size() % 2] != userId))) {
            throw new Refusal(409, "InvalidMove", "Not the game's next move");
        }
        int cost = action ? 0 : costsEnergy(string(body, "text"));
        Map<String, Integer> inventory = sInventories.get(userId);
        Integer energy = inventory.get("energy");
        if (cost > 0 && (energy == null || energy < cost)) {
            throw new Refusal(412, "PreconditionFailed", "Not enough tokens for the move");
        }
        if (cost > 0) {
            inventory.put("energy", energy - cost);
        }
        long now = System.currentTimeMillis();
        JsonObject move = new JsonObject();
        move.addProperty("id", sNextId++);
        move.addProperty("game_id", game.id);
        move.addProperty("user_id", userId);
        move.addProperty("move_index", moves.size());
        move.addProperty("x1", x1 == null ? "" : x1);
        move.add("text", body.get("text"));
        move.addProperty("created_at", now);
        sMoves.add(move);
        game.updatedAt = now;
        game.expiresAt = now + expiryMillis();
        return move;
    }

    /**
     * The user's games created after games_since or changed since the user's last sync, moves and
     * chat messages of the user's games after the given ids, the user, and how many players sit at
     * the tables' tournaments that aren't over.
     */
    private static JsonObject sync(long userId, JsonObject body) {
        long gamesSince = body.get("games_since").getAsLong();
        Long lastSync = sLastSync.get(userId);
        long changedSince = gamesSince <= 0L || lastSync == null ? gamesSince : lastSync;
        long movesAfter = body.get("moves_after").getAsLong();
        long chatAfter = body.get("chat_messages_after").getAsLong();
        JsonArray games = new JsonArray();
        JsonArray moves = new JsonArray();
        JsonArray chatMessages = new JsonArray();
        for (Game game : sGames.values()) {
            if (isPlayer(game, userId) && (game.createdAt > gamesSince || game.updatedAt > changedSince)) {
                games.add(gameJson(game, userId));
            }
        }
        for (JsonObject move : sMoves) {
            Game game = sGames.get(move.get("game_id").getAsLong());
            if (isPlayer(game, userId) && move.get("id").getAsLong() > movesAfter) {
                moves.add(move);
            }
        }
        for (JsonObject chatMessage : sChatMessages) {
            Game game = sGames.get(chatMessage.get("game_id").getAsLong());
            if (isPlayer(game, userId) && chatMessage.get("id").getAsLong() > chatAfter) {
                chatMessages.add(chatMessage);
            }
        }
        sLastSync.put(userId, System.currentTimeMillis());
        JsonObject result = with("games", games);
        result.add("moves", moves);
        result.add("chat_messages", chatMessages);
        result.add("current_user", sUsers.get(userId));
        int seated = 0;
        for (Tournament tournament : sTournaments.values()) {
            for (long user : tournament.seats[0]) {
                seated += tournament.round < 3 && user != 0 ? 1 : 0;
            }
        }
        result.addProperty("tournament_players", seated);
        return result;
    }

    private static JsonObject leaderboard(JsonObject body, boolean friends) {
        String name = body.get("name").getAsString();
        Map<Long, Long> scores = highScores(name, sLeaderboards.containsKey(name) ? sLeaderboards.get(name) : new HashMap<Long, Long>());
        Set<Long> wanted = new HashSet<Long>();
        if (friends && body.has("user_ids")) {
            for (JsonElement id : body.getAsJsonArray("user_ids")) {
                wanted.add(id.getAsLong());
            }
        }
        List<Map.Entry<Long, Long>> ranked = new ArrayList<Map.Entry<Long, Long>>(scores.entrySet());
        java.util.Collections.sort(ranked, new java.util.Comparator<Map.Entry<Long, Long>>() {
            @Override
            public int compare(Map.Entry<Long, Long> a, Map.Entry<Long, Long> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        int limit = body.has("limit") && body.get("limit").getAsInt() > 0 ? body.get("limit").getAsInt() : Integer.MAX_VALUE;
        JsonArray rows = new JsonArray();
        int rank = 0;
        for (Map.Entry<Long, Long> entry : ranked) {
            rank++;
            if ((!friends || wanted.contains(entry.getKey())) && rows.size() < limit) {
                JsonObject row = new JsonObject();
                row.addProperty("user_id", entry.getKey());
                JsonObject user = sUsers.get(entry.getKey());
                row.addProperty("name", user == null ? null : string(user, "username"));
                row.addProperty("score", entry.getValue());
                row.addProperty("rank", rank);
                rows.add(row);
            }
        }
        JsonObject leaderboard = new JsonObject();
        leaderboard.addProperty("name", name);
        leaderboard.add("rows", rows);
        return with("leaderboard", leaderboard);
    }

    // ---- helpers

    private static String country(String acceptLanguage) {
        if (acceptLanguage != null) {
            Locale locale = Locale.forLanguageTag(acceptLanguage.split(",")[0].trim());
            if (!locale.getCountry().isEmpty()) {
                return locale.getCountry();
            }
        }
        return "";
    }

    /** The language of the first tag, English when none is sent. */
    private static String language(String acceptLanguage) {
        String language = acceptLanguage == null ? "" : Locale.forLanguageTag(acceptLanguage.split(",")[0].trim()).getLanguage();
        return language.isEmpty() ? "en" : language;
    }

    private static JsonObject with(String key, Object value) {
        JsonObject json = new JsonObject();
        if (value instanceof JsonElement) {
            json.add(key, (JsonElement) value);
        } else if (value instanceof Boolean) {
            json.addProperty(key, (Boolean) value);
        } else {
            json.addProperty(key, (String) value);
        }
        return json;
    }

    private static String string(JsonObject json, String key) {
        JsonElement value = json.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private static boolean isNumber(String text) {
        return !text.isEmpty() && text.chars().allMatch(Character::isDigit);
    }

    private static String join(String[] parts) {
        StringBuilder joined = new StringBuilder();
        for (String part : parts) {
            joined.append(joined.length() > 0 ? "/" : "").append(part);
        }
        return joined.toString();
    }

    // ---- tournaments (the tournament server): a bracket of eight seats over three rounds. Joining
    // a table seats the player in its bracket that hasn't begun (a new one if none); players who
    // join it meanwhile sit in the same one. Once "tournament_bot_fill_seconds" (config, default 3)
    // have passed since it opened, bots take the empty seats and round 0 begins. Leaving before
    // then frees the seat (the entry fee goes back when asked). A bot's round score is drawn around
    // the configured points per round. A match is over once both players have a score; a round is over
    // once all its matches are, and its winners meet in the next.

    private static final Map<Long, Tournament> sTournaments = new HashMap<Long, Tournament>();
    /** Per user, per table name: the all-time tournament stats (see countStats). */
    private static final Map<Long, JsonObject> sTournamentStats = new HashMap<Long, JsonObject>();

    private static final class Tournament
    {
        long id;
        String tableId;
        /** Per round (8, 4, 2 seats): the user in each seat, the score and words (-1: not played). */
        final long[][] seats = {new long[8], new long[4], new long[2]};
        final int[][] scores = {new int[8], new int[4], new int[2]};
        final int[][] words = {new int[8], new int[4], new int[2]};
        final Set<Long> bots = new HashSet<Long>();
        /** The players' all-time stats as they sat down (this tournament counts once it is over). */
        final Map<Long, JsonObject> stats = new HashMap<Long, JsonObject>();
        /** -1 until the bracket is full and begins. */
        int round = -1;
        long opened;
    }

    private static JsonObject tournament(long userId, String key, String[] path, JsonObject body) throws Refusal {
        if ("POST tournaments".equals(key)) {
            Tournament tournament = null;
            for (Tournament open : sTournaments.values()) {
                if (string(body, "table_id").equals(open.tableId) && seatOf(open, userId) < 0) {
                    fill(open);
                    tournament = open.round < 0 ? open : tournament;
                }
            }
            if (tournament == null) {
                tournament = new Tournament();
                tournament.id = sNextId++;
                tournament.tableId = string(body, "table_id");
                tournament.opened = System.currentTimeMillis();
                for (int[] round : tournament.scores) {
                    java.util.Arrays.fill(round, -1);
                }
                sTournaments.put(tournament.id, tournament);
            }
            int seat;
            do {
                seat = sRandom.nextInt(8);
            } while (tournament.seats[0][seat] != 0);
            tournament.seats[0][seat] = userId;
            if (sTournamentStats.containsKey(userId)) {
                tournament.stats.put(userId, sTournamentStats.get(userId).deepCopy());
            }
            fill(tournament);
            return tournamentJson(tournament);
        }
        Tournament tournament = sTournaments.get(Long.parseLong(path[1]));
        int seat = tournament == null ? -1 : seatOf(tournament, userId);
        if (seat < 0) {
            throw new Refusal(404, "TournamentNotFound", "Not in this tournament");
        }
        fill(tournament);
        if ("POST tournaments/exit".equals(key) && tournament.round < 0) {
            // the seat is free again; the bracket goes once nobody waits in it
            tournament.seats[0][seat] = 0;
            tournament.stats.remove(userId);
            boolean empty = true;
            for (long user : tournament.seats[0]) {
                empty &= user == 0;
            }
            if (empty) {
                sTournaments.remove(tournament.id);
            }
            JsonObject table = table(tournament.tableId);
            JsonObject answer = tournamentJson(tournament);
            answer.getAsJsonObject("tournament").addProperty("refund", body.has("refund") && body.get("refund").getAsBoolean()
                    && table.has("entry_fee") ? table.get("entry_fee").getAsInt() : 0);
            return answer;
        }
        if ("POST tournaments/moves".equals(key) && tournament.round >= 0 && tournament.round < 3 && tournament.scores[tournament.round][seat] < 0) {
            tournament.scores[tournament.round][seat] = body.get("score").getAsInt();
            tournament.words[tournament.round][seat] = body.has("words") ? body.get("words").getAsInt() : 0;
        } else if ("POST tournaments/exit".equals(key) && tournament.round < 3 && tournament.scores[tournament.round][seat] < 0) {
            // leaving forfeits the match being played
            tournament.scores[tournament.round][seat] = 0;
            tournament.bots.add(userId);
        }
        advance(tournament);
        return tournamentJson(tournament);
    }

    /**
     * Once the wait since it opened is over (or no seat is empty), bots take the empty seats and
     * round 0 begins.
     */
    private static void fill(Tournament tournament) {
        if (tournament.round >= 0) {
            return;
        }
        int wait = sConfig.has("tournament_bot_fill_seconds") ? sConfig.get("tournament_bot_fill_seconds").getAsInt() : 3;
        boolean waited = System.currentTimeMillis() - tournament.opened >= wait * 1000L;
        for (int i = 0; i < 8; i++) {
            if (tournament.seats[0][i] == 0 && !waited) {
                return;
            }
        }
        for (int i = 0; i < 8; i++) {
            if (tournament.seats[0][i] == 0) {
                long bot = newUser("bot" + sNextId, null).get("id").getAsLong();
                tournament.bots.add(bot);
                tournament.seats[0][i] = bot;
            }
        }
        tournament.round = 0;
        playBots(tournament);
    }

    /** The seat of the user in the tournament's current round (or the last one they played). */
    private static int seatOf(Tournament tournament, long userId) {
        for (int round = Math.max(0, Math.min(tournament.round, 2)); round >= 0; round--) {
            for (int i = 0; i < tournament.seats[round].length; i++) {
                if (tournament.seats[round][i] == userId) {
                    return i;
                }
            }
        }
        return -1;
    }

    private static void playBots(Tournament tournament) {
        int perRound = sConfig.has("tournament_bot_points_per_round") ? sConfig.get("tournament_bot_points_per_round").getAsInt() : 60;
        int perWord = sConfig.has("tournament_bot_points_per_word") ? Math.max(1, sConfig.get("tournament_bot_points_per_word").getAsInt()) : 4;
        long[] seats = tournament.seats[tournament.round];
        for (int i = 0; i < seats.length; i++) {
            if (tournament.bots.contains(seats[i]) && tournament.scores[tournament.round][i] < 0) {
                int score = perRound / 2 + sRandom.nextInt(perRound + 1);
                tournament.scores[tournament.round][i] = score;
                tournament.words[tournament.round][i] = score / perWord;
            }
        }
    }

    /** Moves the winners of a finished round on, while rounds finish. */
    private static void advance(Tournament tournament) {
        while (tournament.round >= 0 && tournament.round < 3) {
            int[] scores = tournament.scores[tournament.round];
            for (int score : scores) {
                if (score < 0) {
                    return;
                }
            }
            if (tournament.round < 2) {
                for (int i = 0; i < scores.length; i += 2) {
                    boolean first = scores[i] != scores[i + 1] ? scores[i] > scores[i + 1]
                            : tournament.words[tournament.round][i] >= tournament.words[tournament.round][i + 1];
                    tournament.seats[tournament.round + 1][i / 2] = tournament.seats[tournament.round][first ? i : i + 1];
                }
            }
            tournament.round++;
            if (tournament.round < 3) {
                playBots(tournament);
            } else {
                countStats(tournament);
            }
        }
    }

    /**
     * Each player's all-time stats at the finished tournament's table (by its name in the config's
     * "tournament_tables"): first places, rounds won, tickets won, and points and words per round.
     */
    private static void countStats(Tournament tournament) {
        JsonObject table = table(tournament.tableId);
        String name = table.has("name") ? string(table, "name") : tournament.tableId;
        for (long userId : tournament.seats[0]) {
            JsonObject all = sTournamentStats.get(userId);
            if (all == null) {
                sTournamentStats.put(userId, all = new JsonObject());
            }
            JsonObject stats = all.has(name) ? all.getAsJsonObject(name) : new JsonObject();
            all.add(name, stats);
            int wins = 0;
            for (int round = 0; round < 3; round++) {
                for (int i = 0; i < tournament.seats[round].length; i++) {
                    if (tournament.seats[round][i] == userId) {
                        add(stats, "rounds", 1);
                        add(stats, "points", tournament.scores[round][i]);
                        add(stats, "words", tournament.words[round][i]);
                        int other = tournament.scores[round][i ^ 1];
                        boolean won = round < 2 ? tournament.seats[round + 1][i / 2] == userId
                                : tournament.scores[round][i] != other ? tournament.scores[round][i] > other
                                : tournament.words[round][i] >= tournament.words[round][i ^ 1];
                        wins += won ? 1 : 0;
                        if (round == 2) {
                            add(stats, "first_place_wins", won ? 1 : 0);
                            add(stats, "tickets_won", table.has(won ? "winner_reward" : "loser_reward") ? table.get(won ? "winner_reward" : "loser_reward").getAsInt() : 0);
                        }
                    }
                }
            }
            add(stats, "total_wins", wins);
            double rounds = stats.get("rounds").getAsDouble();
            stats.addProperty("points_per_round", stats.get("points").getAsDouble() / rounds);
            stats.addProperty("words_per_round", stats.get("words").getAsDouble() / rounds);
            stats.addProperty("points_per_word", stats.get("points").getAsDouble() / Math.max(1.0, stats.get("words").getAsDouble()));
        }
    }

    /** The table of the config's "tournament_tables" with this id (empty if none). */
    private static JsonObject table(String tableId) {
        JsonObject table = new JsonObject();
        JsonElement tables = sConfig.get("tournament_tables");
        for (int i = 0; tables != null && tables.isJsonArray() && i < tables.getAsJsonArray().size(); i++) {
            JsonObject t = tables.getAsJsonArray().get(i).getAsJsonObject();
            if (tableId != null && tableId.equals(string(t, "id"))) {
                table = t;
            }
        }
        return table;
    }

    private static void add(JsonObject stats, String key, int amount) {
        stats.addProperty(key, (stats.has(key) ? stats.get(key).getAsInt() : 0) + amount);
    }

    private static JsonObject tournamentJson(Tournament tournament) {
        JsonObject json = new JsonObject();
        json.addProperty("id", tournament.id);
        json.addProperty("table_id", tournament.tableId);
        json.addProperty("round", tournament.round);
        JsonArray players = new JsonArray();
        for (long userId : tournament.seats[0]) {
            if (userId == 0) {
                continue;
            }
            JsonObject player = new JsonObject();
            player.addProperty("id", userId);
            player.addProperty("name", string(sUsers.get(userId), "username"));
            player.addProperty("bot", tournament.bots.contains(userId));
            if (tournament.stats.containsKey(userId)) {
                player.add("stats", tournament.stats.get(userId));
            }
            players.add(player);
        }
        json.add("players", players);
        JsonArray rounds = new JsonArray();
        for (int round = 0; round < 3; round++) {
            JsonArray matches = new JsonArray();
            for (int i = 0; i < tournament.seats[round].length; i += 2) {
                JsonObject match = new JsonObject();
                match.addProperty("player_one", tournament.seats[round][i]);
                match.addProperty("player_two", tournament.seats[round][i + 1]);
                match.addProperty("player_one_score", tournament.scores[round][i]);
                match.addProperty("player_two_score", tournament.scores[round][i + 1]);
                match.addProperty("player_one_words", tournament.words[round][i]);
                match.addProperty("player_two_words", tournament.words[round][i + 1]);
                matches.add(match);
            }
            rounds.add(matches);
        }
        json.add("rounds", rounds);
        return with("tournament", json);
    }

    // ---- players at start; the weekly and all-time high-score boards (PROFILES)

    /** Players the server knows from its start (their devices sign in with pw), so that a new install can find someone by name. */
    private static void seedPlayers() {
        synchronized (sLock) {
            for (String username : new String[] {"wordsmith", "quickfox"}) {
                if (findUser(username) == null) {
                    sPasswords.put(newUser(username, username + "@example.com").get("id").getAsLong(), "pw");
                }
            }
        }
    }

    /**
     * The boards the server fills itself: each player's best finished game this week
     * ("weekly_high_score"), last week ("weekly_high_score_1") and ever ("all_time_high_score"),
     * beside the scores posted to them. Weeks start on Monday 00:00 UTC.
     */
    private static Map<Long, Long> highScores(String name, Map<Long, Long> posted) {
        long week = 604800000L;
        // 1970-01-01 was a Thursday: weeks counted from the Monday before it (-3 days)
        long thisWeek = ((System.currentTimeMillis() + 259200000L) / week) * week - 259200000L;
        long from = "weekly_high_score".equals(name) ? thisWeek : "weekly_high_score_1".equals(name) ? thisWeek - week : Long.MIN_VALUE;
        long to = "weekly_high_score_1".equals(name) ? thisWeek : Long.MAX_VALUE;
        if (from == Long.MIN_VALUE && !"all_time_high_score".equals(name)) {
            return posted;
        }
        Map<Long, Long> scores = new HashMap<Long, Long>(posted);
        for (Long userId : sUsers.keySet()) {
            for (Game game : finishedGames(userId, -1L)) {
                long gameScore = 0L;
                for (JsonObject move : movesOf(game.id)) {
                    gameScore += move.get("user_id").getAsLong() == userId ? score(move) : 0L;
                }
                Long best = scores.get(userId);
                if (game.updatedAt >= from && game.updatedAt < to && (best == null || best < gameScore)) {
                    scores.put(userId, gameScore);
                }
            }
        }
        return scores;
    }
}
