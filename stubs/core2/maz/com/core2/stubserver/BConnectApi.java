// Stands in for the publisher's servers: the BConnect accounts and subscriptions service of the BConnect variant.
package core2.maz.com.core2.stubserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;

import static core2.maz.com.core2.stubserver.LocalServer.ApiError;
import static core2.maz.com.core2.stubserver.LocalServer.JSON;
import static core2.maz.com.core2.stubserver.LocalServer.Req;
import static core2.maz.com.core2.stubserver.LocalServer.ok;
import static core2.maz.com.core2.stubserver.LocalServer.require;
import static core2.maz.com.core2.stubserver.LocalServer.str;

/**
 * BConnect: accounts (email, Twitter, Facebook log-in; sign-up) answering {userKey, userId,
 * email}, checks of print subscriptions against the publisher's subscribers, and each account's
 * subscriptions (added print or Google ones, listed as a JSON array). userKey is the account's
 * key: calls on /users/{userId}/subscriptions need it in the X-BConnect-User-Key header.
 */
final class BConnectApi {

    private static final String BASE = "/bconnect/v1";

    private final LocalServer server;
    private final List<Account> accounts = new ArrayList<>();

    BConnectApi(LocalServer server) {
        this.server = server;
        server.route("POST", BASE + "/users/login", this::login);
        server.route("POST", BASE + "/users", this::create);
        server.route("POST", BASE + "/users/login/twitter", r -> social(r, true));
        server.route("POST", BASE + "/users/login/facebook", r -> social(r, false));
        server.route("POST", BASE + "/subscriptions/validate", this::validate);
        server.route("POST", BASE + "/users/([^/]+)/subscriptions", this::add);
        server.route("GET", BASE + "/users/([^/]+)/subscriptions", this::list);
    }

    private JsonNode login(Req r) throws ApiError {
        JsonNode info = r.body.path("info");
        String email = require(str(info, "email"), "info.email");
        String password = require(str(info, "password"), "info.password");
        Account account = find(a -> email.equalsIgnoreCase(a.email) && password.equals(a.password));
        if (account == null) throw new ApiError(401, "Invalid email or password");
        return account.answer();
    }

    private JsonNode create(Req r) throws ApiError {
        JsonNode info = r.body.path("info");
        String email = require(str(info, "email"), "info.email");
        String password = require(str(info, "password"), "info.password");
        if (!email.contains("@")) throw new ApiError(400, "Invalid email address");
        if (find(a -> email.equalsIgnoreCase(a.email)) != null) throw new ApiError(409, "An account with this email already exists");
        Account account = newAccount(email);
        account.password = password;
        return account.answer();
    }

    /** Twitter ({token, twitterSecret}) or Facebook ({token}) log-in: the account of that token, else a new one. */
    private JsonNode social(Req r, boolean twitter) throws ApiError {
        String token = require(str(r.body.path("info"), "token"), "info.token");
        String secret = twitter ? require(str(r.body.path("info"), "twitterSecret"), "info.twitterSecret") : null;
        Account account = find(a -> token.equals(twitter ? a.twitterToken : a.facebookToken));
        if (account == null) {
            account = newAccount(null);
            account.twitterToken = twitter ? token : null;
            account.facebookToken = twitter ? null : token;
        }
        account.twitterSecret = twitter ? secret : account.twitterSecret;
        return account.answer();
    }

    /** Checks an AddSubscriptionModel: a PRINT one must match a print subscriber. */
    private JsonNode validate(Req r) throws ApiError {
        JsonNode subscription = subscription(r.body);
        return ok().put("valid", true).set("subscription", subscription);
    }

    private JsonNode add(Req r) throws ApiError {
        Account account = authorized(r);
        ObjectNode subscription = subscription(r.body);
        String id = str(subscription, "subscriptionId");
        for (int i = account.subscriptions.size() - 1; i >= 0; i--) {
            if (id.equals(str(account.subscriptions.get(i), "subscriptionId"))) account.subscriptions.remove(i);
        }
        account.subscriptions.add(subscription);
        return ok().set("subscription", subscription);
    }

    /** The account's subscriptions; activeOnly=true leaves out ended ones, includeDigital=false the DIGITAL ones. */
    private JsonNode list(Req r) throws ApiError {
        ArrayNode list = JSON.createArrayNode();
        for (JsonNode subscription : authorized(r).subscriptions) {
            boolean shown = !("true".equals(r.query("activeOnly")) && !subscription.path("active").asBoolean())
                    && !("false".equals(r.query("includeDigital")) && "DIGITAL".equals(str(subscription, "type")));
            if (shown) list.add(subscription.deepCopy());
        }
        return list;
    }

    /**
     * The subscription an AddSubscriptionModel describes. PRINT: the matching print subscriber
     * (subscriptionId = account number [+ postalCode], subscriptionEmail [+ postalCode], or
     * firstName + lastName + postalCode). GOOGLE DIGITAL: a purchase token and a known
     * subscription product.
     */
    private ObjectNode subscription(JsonNode model) throws ApiError {
        String type = require(str(model, "type"), "type");
        String provider = require(str(model, "provider"), "provider");
        ObjectNode subscription = JSON.createObjectNode().put("provider", provider).put("type", type);
        if ("PRINT".equals(type)) {
            JsonNode subscriber = server.printSubscriber(s -> printMatch(model, s));
            if (subscriber == null) throw new ApiError(404, "No print subscription matches these details");
            return subscription.put("subscriptionId", str(subscriber, "account")).put("active", !LocalServer.expired(subscriber))
                    .put("startDate", str(subscriber, "startdate")).put("endDate", str(subscriber, "enddate"));
        }
        if (!"DIGITAL".equals(type)) throw new ApiError(400, "Unknown subscription type " + type);
        String product = require(str(model.path("additionalProviderData").path("google"), "productId"),
                "additionalProviderData.google.productId");
        if (!server.subscriptionDays.containsKey(product)) throw new ApiError(404, "Unknown product " + product);
        return subscription.put("subscriptionId", require(str(model, "subscriptionId"), "subscriptionId"))
                .put("productId", product).put("active", true);
    }

    private static boolean printMatch(JsonNode model, JsonNode subscriber) {
        String zip = str(model, "postalCode");
        if (zip != null && !zip.equals(str(subscriber, "zipCode"))) {
            return false;
        }
        if (str(model, "subscriptionId") != null) {
            return str(model, "subscriptionId").equals(str(subscriber, "account"));
        }
        if (str(model, "subscriptionEmail") != null) {
            return str(model, "subscriptionEmail").equalsIgnoreCase(str(subscriber, "email"));
        }
        return zip != null && String.valueOf(str(model, "lastName")).equalsIgnoreCase(str(subscriber, "lastname"))
                && String.valueOf(str(model, "firstName")).equalsIgnoreCase(str(subscriber, "firstname"));
    }

    private Account authorized(Req r) throws ApiError {
        String userId = r.path.group(1);
        Account account = find(a -> a.userId.equals(userId));
        if (account == null) throw new ApiError(404, "Unknown user " + userId);
        if (!account.userKey.equals(r.headers.getFirst("X-BConnect-User-Key"))) throw new ApiError(401, "Invalid user key");
        return account;
    }

    private Account find(Predicate<Account> test) {
        return accounts.stream().filter(test).findFirst().orElse(null);
    }

    private Account newAccount(String email) {
        Account account = new Account("bc" + (accounts.size() + 1), UUID.randomUUID().toString());
        account.email = email;
        accounts.add(account);
        return account;
    }

    private static final class Account {
        final String userId, userKey;
        String email, password, twitterToken, twitterSecret, facebookToken;
        final ArrayNode subscriptions = JSON.createArrayNode();

        Account(String userId, String userKey) {
            this.userId = userId;
            this.userKey = userKey;
        }

        ObjectNode answer() {
            return JSON.createObjectNode().put("userKey", userKey).put("userId", userId).put("email", email);
        }
    }
}
