// Stands in for the publisher's servers: the user_sync API and the publisher's print-subscriber, subscriber-update, secret-unlock and save_all endpoints.
package core2.maz.com.core2.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Predicate;

import static core2.maz.com.core2.stubserver.LocalServer.ApiError;
import static core2.maz.com.core2.stubserver.LocalServer.JSON;
import static core2.maz.com.core2.stubserver.LocalServer.Req;
import static core2.maz.com.core2.stubserver.LocalServer.flag;
import static core2.maz.com.core2.stubserver.LocalServer.ok;
import static core2.maz.com.core2.stubserver.LocalServer.require;
import static core2.maz.com.core2.stubserver.LocalServer.str;

/**
 * The user_sync API (mazapiclient/MazApiConstant's paths) and the publisher's other JSON endpoints
 * (AppConstants: /secret_unlock, /items/save_all, /printsub/status, /printsub/subscriber_update).
 * Users, auth tokens, meters, receipts, saved items, item views and linked print credentials are
 * kept in memory; the server knows the print subscribers that a test adds and no secret code. A
 * call on a user's path needs that user's current auth_token.
 */
final class UserSyncApi {

    private static final String USERS = "/user_sync/api/v1/app_users";
    private static final String ID = "/([^/]+)";

    private final LocalServer server;
    private final Map<Integer, User> users = new LinkedHashMap<>();
    /** Subscriber updates by member_id (productId when there is none). */
    private final Map<String, JsonNode> subscriberUpdates = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1001;

    UserSyncApi(LocalServer server) {
        this.server = server;
        server.route("POST", USERS + "/sign_in", this::signIn);
        server.route("POST", USERS, this::register);
        server.route("POST", USERS + "/create_app_user_from_print_creds", this::userFromPrintCredentials);
        server.route("POST", USERS + "/password", this::resetPassword);
        server.route("DELETE", USERS + "/sign_out", this::signOut);
        server.route("GET", USERS + ID + "/meters", this::meters);
        server.route("POST", USERS + ID + "/meters", this::saveMeters);
        server.route("POST", USERS + ID + "/valid_purchases", this::validPurchases);
        server.route("POST", USERS + ID + "/receipts", this::receipt);
        server.route("POST", USERS + ID + "/printsub_credentials", this::linkPrintSub);
        server.route("POST", USERS + ID + "/printsub_credentials/status", this::linkedPrintSub);
        server.route("POST", USERS + ID + "/items/([^/]+)/app_user_items", this::saveItem);
        server.route("GET", USERS + ID + "/app_user_items", this::savedItems);
        server.route("DELETE", USERS + ID + "/app_user_items/([^/]+)", this::deleteSavedItem);
        server.route("POST", USERS + ID + "/app_user_items/delete", this::deleteSavedItems);
        server.route("POST", USERS + ID + "/item_views", this::saveItemViews);
        server.route("GET", USERS + ID + "/item_views", this::itemViews);
        server.route("POST", "/items/save_all", this::saveAll);
        server.route("POST", "/printsub/status", this::printSubStatus);
        server.route("POST", "/printsub/subscriber_update", this::subscriberUpdate);
        server.route("POST", "/secret_unlock", this::secretUnlock);
    }

    // ---- accounts

    /** Email log-in; with "external" (or the single-sign-on "printsub") print credentials too. */
    private JsonNode signIn(Req r) throws ApiError {
        JsonNode appUser = appUser(r);
        String email = require(str(appUser, "email"), "email");
        String password = require(str(appUser, "password"), "password");
        User user = byEmail(email);
        if (user != null && password.equals(user.password)) return signedIn(user, true, appUser);
        ObjectNode subscriber = flag(r.body, "external") || flag(r.body, "printsub") ? printLogin(email, password) : null;
        if (subscriber == null) throw new ApiError(401, "Invalid email or password");
        return linkedUser(subscriber, user, password);
    }

    /**
     * Sign-up and the other log-ins: Facebook (fb_oauth_token), Twitter (tw_auth_token and
     * tw_auth_secret), email (a known address with its password signs in; "force" takes the
     * address as given, BConnect having checked it) and the device's temporary user (temp_username).
     */
    private JsonNode register(Req r) throws ApiError {
        JsonNode appUser = appUser(r);
        String email = str(appUser, "email");
        String password = str(appUser, "password");
        String facebook = str(appUser, "fb_oauth_token");
        String twitter = str(appUser, "tw_auth_token");
        String device = str(appUser, "temp_username");
        boolean temp = email == null && facebook == null && twitter == null;
        User user;
        if (facebook != null || twitter != null) {
            String secret = twitter == null ? null : require(str(appUser, "tw_auth_secret"), "tw_auth_secret");
            user = find(u -> !u.temp && (facebook != null ? facebook.equals(u.facebookToken) : twitter.equals(u.twitterToken)));
            user = user == null && email != null ? byEmail(email) : user;
        } else if (email != null) {
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid email address");
            user = byEmail(email);
            if (!flag(r.body, "force") && (password == null || password.length() < 6)) {
                throw new ApiError(400, "Password must be at least 6 characters");
            }
            if (!flag(r.body, "force") && user != null && !password.equals(user.password)) {
                throw new ApiError(409, "An account with this email already exists");
            }
        } else {
            require(device, "email");
            user = find(u -> u.temp && device.equals(u.tempUsername));
        }
        boolean existed = user != null;
        if (user == null) {
            user = newUser(temp, email);
            user.password = password;
            user.tempUsername = temp ? device : null;
        }
        if (facebook != null) user.facebookToken = facebook;
        if (twitter != null) {
            user.twitterToken = twitter;
            user.twitterSecret = str(appUser, "tw_auth_secret");
        }
        if (str(appUser, "display_name") != null) user.displayName = str(appUser, "display_name");
        return signedIn(user, existed, appUser);
    }

    /**
     * The app user of print credentials (email or user name, password): the signed-in one, else
     * the one of the subscriber's email, else a new one. Unknown credentials answer success false,
     * which the app takes as stale credentials (it signs out).
     */
    private JsonNode userFromPrintCredentials(Req r) throws ApiError {
        String password = require(str(r.body, "password"), "password");
        ObjectNode subscriber = printLogin(require(str(r.body, "email"), "email"), password);
        if (subscriber == null) {
            return JSON.createObjectNode().put("success", false).put("error", "These print credentials are not valid");
        }
        String token = str(r.body, "auth_token");
        return linkedUser(subscriber, token == null ? null : find(u -> !u.temp && token.equals(u.authToken)), password);
    }

    private JsonNode resetPassword(Req r) throws ApiError {
        User user = byEmail(require(str(appUser(r), "email"), "email"));
        if (user == null) throw new ApiError(404, "No account uses this email");
        user.passwordResets++;
        return ok().put("message", "We sent password reset instructions to " + user.email);
    }

    /** Ends the auth_token's session and answers the device's temporary user, when one is named. */
    private JsonNode signOut(Req r) throws ApiError {
        String token = require(r.query("auth_token"), "auth_token");
        User user = find(u -> token.equals(u.authToken));
        if (user == null) throw new ApiError(401, "Invalid auth token");
        user.authToken = null;
        String device = r.query("app_user[temp_username]");
        if (device == null) return ok();
        User temp = find(u -> u.temp && device.equals(u.tempUsername));
        if (temp == null) {
            temp = newUser(true, null);
            temp.tempUsername = device;
        }
        temp.gdpr = JSON.createObjectNode().put("partner", "true".equals(r.query("app_user[gdpr[partner]]")))
                .put("third_party", "true".equals(r.query("app_user[gdpr[third_party]]")));
        temp.authToken = temp.authToken == null ? newToken() : temp.authToken;
        return ok().put("auth_token", temp.authToken).put("user_id", temp.id);
    }

    // ---- meters, purchases, print subscriptions

    private JsonNode meters(Req r) throws ApiError {
        User user = authorized(r, r.query("auth_token"));
        ObjectNode meters = JSON.createObjectNode().put("type", user.meterType).put("meterStartDate", user.meterStartDate);
        meters.set("views", JSON.valueToTree(user.views));
        ArrayNode time = meters.putArray("time");
        user.time.forEach((feed, seconds) -> time.addObject().put(feed, seconds));
        return ok().set("meters", meters);
    }

    /** "app_views" replaces the viewed ids and start date; "feed_time" merges {feedId: seconds}. */
    private JsonNode saveMeters(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        JsonNode meters = r.body.path("meters");
        String type = require(str(meters, "type"), "meters.type");
        String list = "app_views".equals(type) ? "views" : "feed_time".equals(type) ? "time" : null;
        if (list == null) throw new ApiError(400, "Unknown meter type " + type);
        if (!meters.path(list).isArray()) throw new ApiError(400, "meters." + list + " is required");
        if (list.equals("views")) {
            user.views.clear();
            meters.path("views").forEach(view -> user.views.add(view.asText()));
            user.meterStartDate = meters.path("meterStartDate").asText("");
        } else {
            meters.path("time").forEach(entry -> entry.fields().forEachRemaining(e -> user.time.put(e.getKey(), e.getValue().asText())));
        }
        user.meterType = type;
        return ok();
    }

    /** The user's valid purchases: single items bought, store subscriptions and the print one. */
    private JsonNode validPurchases(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        ObjectNode answer = ok();
        ArrayNode contents = answer.putArray("contents");
        ArrayNode subscriptions = answer.putArray("subscriptions");
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS");
        iso.setTimeZone(TimeZone.getTimeZone("UTC"));
        for (JsonNode receipt : user.receipts) {
            String product = receipt.path("product_id").asText();
            long start = receipt.path("start").asLong();
            long end = start + receipt.path("days").asLong() * 24 * 60 * 60 * 1000;
            if (!receipt.path("subscription").asBoolean()) {
                contents.add(product);
            } else {
                subscriptions.addObject().put("is_active", end > System.currentTimeMillis()).put("product_id", product)
                        .put("provider", receipt.path("provider").asText()).putArray("durations").addObject()
                        .put("start_date", iso.format(new Date(start))).put("end_date", iso.format(new Date(end))).put("allAccess", false);
            }
        }
        JsonNode print = user.printSub;
        if (print != null) {
            subscriptions.addObject().put("is_active", !LocalServer.expired(print)).put("product_id", str(print, "member_id"))
                    .put("provider", "print").putArray("durations").addObject().put("start_date", str(print, "startdate"))
                    .put("end_date", str(print, "enddate")).put("allAccess", print.path("allAccess").asBoolean());
        }
        return answer;
    }

    /** A store receipt: Google {product_id, purchase_token, product_type} or Amazon {receipt_id, customer_id, product_id}. */
    private JsonNode receipt(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        String product = require(str(r.body, "product_id"), "product_id");
        String token = str(r.body, "purchase_token");
        String key = token != null ? token : require(str(r.body, "receipt_id"), "purchase_token or receipt_id");
        Integer days = server.subscriptionDays.get(product);
        if (days == null && !server.contentProducts.contains(product)) throw new ApiError(404, "Unknown product " + product);
        String type = str(r.body, "product_type");
        if (type != null && !type.equals(days != null ? "subscription" : "content")) {
            throw new ApiError(400, "product_type " + type + " does not match product " + product);
        }
        if (user.receipts.stream().noneMatch(receipt -> key.equals(receipt.path("key").asText()))) {
            user.receipts.add(JSON.createObjectNode().put("key", key).put("product_id", product)
                    .put("provider", token != null ? "android" : "amazon").put("subscription", days != null)
                    .put("days", days == null ? 0 : days).put("start", System.currentTimeMillis()));
        }
        return ok();
    }

    private JsonNode linkPrintSub(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        knownApp(str(r.body.path("credentials"), "publisherid"));
        JsonNode subscriber = matchPrintSubscriber(r.body.path("credentials").get("subscriberdata"));
        user.printSub = subscriber != null ? subscriber : user.printSub;
        return printSubAnswer(subscriber);
    }

    private JsonNode linkedPrintSub(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        if (user.printSub == null) throw new ApiError(404, "No print subscription is linked to this user");
        return printSubAnswer(user.printSub);
    }

    /** The print-subscriber status URL: {subscriberdata{logintype, ...}, combo, publisherid}. */
    private JsonNode printSubStatus(Req r) throws ApiError {
        knownApp(str(r.body, "publisherid"));
        return printSubAnswer(matchPrintSubscriber(r.body.get("subscriberdata")));
    }

    private JsonNode subscriberUpdate(Req r) throws ApiError {
        String app = knownApp(str(r.body, "publisherid"));
        JsonNode data = r.body.path("subscriberdata");
        String member = str(data, "member_id");
        String key = member != null ? member : require(str(data, "productId"), "subscriberdata.member_id or productId");
        if (LocalServer.printDate(str(data, "startdate")) == null || LocalServer.printDate(str(data, "enddate")) == null) {
            throw new ApiError(400, "startdate and enddate must be MM/dd/yyyy");
        }
        subscriberUpdates.put(key, data);
        return ok().put("publisherid", app).set("subscriberdata", data);
    }

    /** The secret unlock check: it makes no key, so every code is refused. */
    private JsonNode secretUnlock(Req r) throws ApiError {
        require(str(r.body, "code"), "code");
        knownApp(str(r.body, "app_id"));
        throw new ApiError(403, "Incorrect code");
    }

    // ---- saved items and reading progress

    private JsonNode saveItem(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        String id = r.path.group(2);
        if (!server.items.containsKey(id)) throw new ApiError(404, "Unknown item " + id);
        user.saved.add(id);
        return ok().put("item_id", id);
    }

    private JsonNode savedItems(Req r) throws ApiError {
        User user = authorized(r, r.query("auth_token"));
        ObjectNode answer = ok();
        ArrayNode content = answer.putArray("content");
        user.saved.forEach(id -> content.add(server.items.get(id).deepCopy()));
        return answer;
    }

    private JsonNode deleteSavedItem(Req r) throws ApiError {
        User user = authorized(r, r.query("auth_token"));
        if (!user.saved.remove(r.path.group(2))) throw new ApiError(404, "Item " + r.path.group(2) + " is not saved");
        return ok();
    }

    /** Removes the body's item_ids, or every saved item when it names none. */
    private JsonNode deleteSavedItems(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        int before = user.saved.size();
        r.body.path("item_ids").forEach(id -> user.saved.remove(id.asText()));
        if (r.body.path("item_ids").size() == 0) user.saved.clear();
        return ok().put("deleted", before - user.saved.size());
    }

    /** Saves every item of one section (feed_id) for the user. */
    private JsonNode saveAll(Req r) throws ApiError {
        User user = user(require(str(r.body, "user_id"), "user_id"), str(r.body, "auth_token"));
        String feedId = require(str(r.body, "feed_id"), "feed_id");
        String url = str(server.items.get(feedId), "contentUrl");
        JsonNode section = url == null ? null : server.document(url);
        if (section == null || !section.path("items").isArray()) throw new ApiError(404, "No section " + feedId);
        ObjectNode answer = ok();
        ArrayNode saved = answer.putArray("saved");
        for (JsonNode item : section.path("items")) {
            if (!"menu".equals(str(item, "type")) && user.saved.add(str(item, "identifier"))) saved.add(str(item, "identifier"));
        }
        return answer;
    }

    /** Merges {items: {key: {p, t, type, contentId}}} into the user's reading progress. */
    private JsonNode saveItemViews(Req r) throws ApiError {
        User user = authorized(r, str(r.body, "auth_token"));
        JsonNode items = r.body.path("items");
        if (!items.isObject()) throw new ApiError(400, "items is required");
        items.fields().forEachRemaining(entry -> {
            ObjectNode progress = user.progress.putObject(entry.getKey());
            for (String field : new String[]{"p", "t", "type", "contentId"}) {
                if (str(entry.getValue(), field) != null) progress.put(field, str(entry.getValue(), field));
            }
            progress.put("identifer", entry.getKey());
        });
        return ok();
    }

    private JsonNode itemViews(Req r) throws ApiError {
        return ok().set("progress", authorized(r, r.query("auth_token")).progress.deepCopy());
    }

    // ---- helpers

    private static JsonNode appUser(Req r) throws ApiError {
        JsonNode appUser = r.body.get("app_user");
        if (appUser == null || !appUser.isObject()) throw new ApiError(400, "app_user is required");
        return appUser;
    }

    private String knownApp(String app) throws ApiError {
        if (!server.appIds.contains(require(app, "publisherid / app_id"))) throw new ApiError(400, "Unknown app " + app);
        return app;
    }

    /** The user of the path's user_id, if the token is that user's current auth token. */
    private User authorized(Req r, String token) throws ApiError {
        return user(r.path.group(1), token);
    }

    private User user(String id, String token) throws ApiError {
        User user = id.matches("\\d{1,9}") ? users.get(Integer.parseInt(id)) : null;
        if (user == null) throw new ApiError(404, "Unknown user " + id);
        if (token == null || !token.equals(user.authToken)) throw new ApiError(401, "Invalid auth token");
        return user;
    }

    private User find(Predicate<User> test) {
        return users.values().stream().filter(test).findFirst().orElse(null);
    }

    private User byEmail(String email) {
        return find(u -> !u.temp && email.equalsIgnoreCase(u.email));
    }

    private User newUser(boolean temp, String email) {
        User user = new User(nextId++, temp);
        user.email = email;
        user.displayName = temp ? "" : email != null ? email.replaceFirst("@.*", "") : "Reader " + user.id;
        users.put(user.id, user);
        return user;
    }

    private String newToken() {
        byte[] bytes = new byte[16];
        random.nextBytes(bytes);
        return String.format("%032x", new BigInteger(1, bytes));
    }

    private ObjectNode signedIn(User user, boolean existed, JsonNode appUser) {
        if (appUser != null) user.gdpr = appUser.get("gdpr");
        user.authToken = user.authToken == null ? newToken() : user.authToken;
        ObjectNode answer = ok().put("user_id", user.id).put("auth_token", user.authToken).put("display_name", user.displayName)
                .put("already_exists", existed).put("unified_login", user.printSub != null);
        if (user.printSub != null) answer.set("subscriberdata", printSubData(user.printSub));
        return answer;
    }

    /** Signs in the app user of a print subscriber: the given one, else by email, else a new one. */
    private ObjectNode linkedUser(ObjectNode subscriber, User user, String password) {
        user = user != null ? user : byEmail(str(subscriber, "email"));
        boolean existed = user != null;
        if (user == null) {
            user = newUser(false, str(subscriber, "email"));
            user.password = password;
        }
        user.printSub = subscriber;
        return signedIn(user, existed, null);
    }

    /** Print credentials as a log-in: email or user name, and password. */
    private ObjectNode printLogin(String login, String password) {
        return server.printSubscriber(s -> password.equals(str(s, "password"))
                && (login.equalsIgnoreCase(str(s, "email")) || login.equals(str(s, "user"))));
    }

    /**
     * The print subscriber that subscriberdata names by its logintype (null when none): 1/4 account
     * (+ zipCode when sent), 2 email + zipCode, 3 first and last name + zipCode, 5 user + password,
     * 6 email + password.
     */
    private ObjectNode matchPrintSubscriber(JsonNode data) throws ApiError {
        String type = require(str(data, "logintype"), "subscriberdata.logintype");
        String[] fields = type.equals("1") || type.equals("4") ? new String[]{"account"} : type.equals("2") ? new String[]{"email", "zipCode"}
                : type.equals("3") ? new String[]{"firstname", "lastname", "zipCode"} : type.equals("5") ? new String[]{"user", "password"}
                : type.equals("6") ? new String[]{"email", "password"} : null;
        if (fields == null) throw new ApiError(400, "Unknown logintype " + type);
        return server.printSubscriber(s -> {
            for (String field : fields) {
                String sent = str(data, field);
                boolean anyCase = field.equals("email") || field.endsWith("name");
                if (sent == null || !(anyCase ? sent.equalsIgnoreCase(str(s, field)) : sent.equals(str(s, field)))) return false;
            }
            return fields.length > 1 || str(data, "zipCode") == null || str(data, "zipCode").equals(str(s, "zipCode"));
        });
    }

    private static ObjectNode printSubData(JsonNode subscriber) {
        boolean expired = LocalServer.expired(subscriber);
        String end = str(subscriber, "enddate");
        return JSON.createObjectNode().put("startdate", str(subscriber, "startdate")).put("enddate", end)
                .put("member_id", str(subscriber, "member_id")).put("allAccess", subscriber.path("allAccess").asBoolean())
                .put("userMessageTitle", expired ? "Subscription expired" : "Welcome, " + str(subscriber, "firstname"))
                .put("userMessageDescription", expired ? "Your print subscription ended on " + end + "."
                        : "Your print subscription is active until " + end + ".");
    }

    /**
     * A print subscriber's status; with none, success false, empty dates, no access level and a
     * message (the app reads empty dates as a failed check and shows the message).
     */
    private static ObjectNode printSubAnswer(JsonNode subscriber) {
        if (subscriber != null) return ok().setAll(printSubData(subscriber));
        return JSON.createObjectNode().put("success", false).put("error", "No print subscription matches these details")
                .put("startdate", "").put("enddate", "").put("userMessageTitle", "Subscription not found")
                .put("userMessageDescription", "We could not find a print subscription with these details.");
    }

    private static final class User {
        final int id;
        final boolean temp;
        String email, password, displayName, facebookToken, twitterToken, twitterSecret, tempUsername, authToken;
        JsonNode gdpr;
        JsonNode printSub;
        String meterType = "app_views";
        String meterStartDate = "";
        final List<String> views = new ArrayList<>();
        final Map<String, String> time = new LinkedHashMap<>();
        final List<JsonNode> receipts = new ArrayList<>();
        final Set<String> saved = new LinkedHashSet<>();
        final ObjectNode progress = JSON.createObjectNode();
        int passwordResets;

        User(int id, boolean temp) {
            this.id = id;
            this.temp = temp;
        }
    }
}
