/*
 * Feeds hand-written JSON through a Jackson ObjectMapper and checks that the values land in Feed,
 * ItemListResponseModel and ItemResponseModel, including nested subscriptions, the sponsor
 * gradient, metering and spotx key-value pairs. It then copies one item's IAP into a Menu and
 * round-trips that Menu through Java object serialization. Finally it writes an email login
 * request to JSON to check the key names the server receives. No Android runner is used, so these
 * run as plain JUnit tests.
 */
package core2.maz.com.core2.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Arrays;

import core2.maz.com.core2.requestmodel.EmailSignUpLoginRequestContainer;
import core2.maz.com.core2.requestmodel.EmailSignUpLoginRequestModel;
import core2.maz.com.core2.responsemodel.ItemListResponseModel;
import core2.maz.com.core2.responsemodel.ItemResponseModel;

/** Feed, section document and request body through Jackson; a paid Menu through Java serialization. */
public class FeedParsingTest {

    /**
     * With FAIL_ON_UNKNOWN_PROPERTIES off, the feed's "unknown" key is ignored; otherwise
     * readValue would throw UnrecognizedPropertyException.
     */
    private final ObjectMapper mapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    @Test
    public void feedDocumentFillsFeed() throws Exception {
        // Keys such as regularLayout and bottomColor differ from their getters, getLayout and
        // getBottom, so these checks cover the name mapping and not just the values.
        String json = "{\"logo\":\"http://h/logo.png\",\"primaryColor\":\"#112233\","
                + "\"singleSignOn\":true,\"subscriptionAllAccess\":true,\"unknown\":1,"
                + "\"subscriptions\":[{\"iap\":{\"identifier\":\"sub.month\",\"price\":4.99},\"isDefault\":true,\"duration\":30,\"freeTrial\":7}],"
                + "\"sponsor\":{\"header\":\"By\",\"duration\":3,\"sponsorBGGradient\":{\"topColor\":\"#000000\",\"bottomColor\":\"#ffffff\"}},"
                + "\"ctaModel\":{\"bgColor\":\"#ff0000\",\"metering\":{\"freeViews\":5,\"resetAfter\":30,\"registerAfter\":3,\"registerRequired\":true}},"
                + "\"spotxKeys\":[\"k1\"],\"fontsMap\":{\"Serif\":\"serif.ttf\"},\"gdprData\":{\"header_text\":\"Privacy\"},"
                + "\"sections\":[{\"identifier\":\"news\",\"type\":\"menu\",\"regularLayout\":\"list\",\"contentUrl\":\"http://h/news.json\"}]}";
        Feed feed = mapper.readValue(json, Feed.class);

        assertEquals("http://h/logo.png", feed.getLogo());
        assertTrue(feed.isSingleSignOn());
        Subscriptions subscription = feed.getSubscriptions().get(0);
        assertEquals("sub.month", subscription.getIap().getIdentifier());
        // The price is a float, so it is compared with a 0.001 tolerance.
        assertEquals(4.99f, subscription.getIap().getPrice(), 0.001f);
        assertTrue(subscription.isDefault());
        assertEquals(30, subscription.getDuration());
        assertEquals(7, subscription.getFreeTrial());
        assertEquals("#ffffff", feed.getSponsor().getSponsorBGGradient().getBottom());
        assertEquals("#ff0000", feed.getCtaModel().getBgColor());
        assertEquals(5, feed.getCtaModel().getMetering().getFreeViews());
        assertTrue(feed.getCtaModel().getMetering().isRegisterRequired());
        assertEquals(Arrays.asList("k1"), feed.getSpotxKeys());
        assertEquals("serif.ttf", feed.getFontsMap().get("Serif"));
        assertEquals("Privacy", feed.getGdprData().getHeader_text());
        assertEquals("list", feed.getSections().get(0).getLayout());
        assertEquals("http://h/news.json", feed.getSections().get(0).getContentUrl());
    }

    @Test
    public void sectionDocumentFillsItems() throws Exception {
        // Item a1 sets every flag and nested object, while p1 has only an identifier and a type,
        // to show the defaults the model falls back on.
        String json = "{\"items\":[{\"identifier\":\"a1\",\"type\":\"article\",\"title\":\"T\",\"summary\":\"S\","
                + "\"contentUrl\":\"http://h/a1.html\",\"coverDate\":\"2024-03-15\",\"modified\":\"2024-03-15 10:00:00\","
                + "\"locked\":true,\"isDefault\":true,\"showAd\":false,\"showDownLoad\":true,"
                + "\"cover\":{\"url\":\"http://h/a1.jpg\",\"height\":300,\"width\":400,\"sizes\":[320,640]},"
                + "\"access\":{\"timed\":30,\"androidIap\":{\"identifier\":\"iap.a1\",\"price\":0.99}},"
                + "\"spotxKvp\":[{\"k1\":\"v\"},{\"k2\":[\"a\",\"b\"]}]},{\"identifier\":\"p1\",\"type\":\"pdf\"}]}";
        ItemListResponseModel list = mapper.readValue(json, ItemListResponseModel.class);

        ItemResponseModel item = list.getItems().get(0);
        assertEquals("a1", item.getIdentifier());
        assertEquals("S", item.getSummary());
        assertEquals("2024-03-15 10:00:00", item.getModified());
        assertTrue(item.isLocked());
        assertTrue(item.isDefault());
        assertFalse(item.isShowAd());
        assertTrue(item.isShowDownload());
        // sizes is read as an int array; index 1 holds 640.
        assertEquals(640, item.getArticleCoverModel().getSizes()[1]);
        // spotxKvp arrives as a list of one-key objects but is read back as a single map, holding
        // a string for k1 and a list for k2.
        assertEquals("v", item.getSpotxKvp().get("k1"));
        assertEquals(Arrays.asList("a", "b"), item.getSpotxKvp().get("k2"));
        ItemResponseModel pdf = list.getItems().get(1);
        // An item that omits the ad flags gets true for all three, and an item that omits access
        // has no access model.
        assertTrue(pdf.isShowAd() && pdf.isShowVideoAd() && pdf.isShowGigyaAd());
        assertNull(pdf.getMenuAccessModel());

        // The item's IAP goes into a Menu as is, and survives the menu's Java serialization.
        MenuAccess access = new MenuAccess();
        access.setIap(item.getMenuAccessModel().getIapModel());
        Menu menu = new Menu();
        menu.setIdentifier(item.getIdentifier());
        menu.setMenuAccess(access);
        menu.setSpotxKvp(item.getSpotxKvp());
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Writing to a byte array and reading it back exercises Menu's Serializable form; this
        // throws NotSerializableException if any field reachable from menu, such as the IAP model
        // or the kvp map, cannot be serialized.
        new ObjectOutputStream(bytes).writeObject(menu);
        Menu copy = (Menu) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Relies on Menu.equals; the next two lines check the nested values directly.
        assertEquals(menu, copy);
        assertEquals("iap.a1", copy.getMenuAccess().getIap().getIdentifier());
        assertEquals("v", copy.getSpotxKvp().get("k1"));
    }

    @Test
    public void emailLoginBodyIsWrittenWithServerKeys() throws Exception {
        EmailSignUpLoginRequestModel user = new EmailSignUpLoginRequestModel();
        user.setEmail("a@b.c");
        user.setPassword("secret1");
        user.setApp_id("core2app");
        user.setApp_type("ComboApp");
        EmailSignUpLoginRequestContainer body = new EmailSignUpLoginRequestContainer();
        body.setApp_user(user);
        body.setForce(false);

        // Serialized and then parsed again, so the keys are checked exactly as written, e.g.
        // app_user and app_id.
        JsonNode json = mapper.readTree(mapper.writeValueAsString(body));
        assertEquals("a@b.c", json.get("app_user").get("email").asText());
        assertEquals("secret1", json.get("app_user").get("password").asText());
        assertEquals("core2app", json.get("app_user").get("app_id").asText());
        assertEquals("ComboApp", json.get("app_user").get("app_type").asText());
        // asBoolean(true) returns true when force is missing or not a boolean, so this fails
        // unless force was written as false.
        assertFalse(json.get("force").asBoolean(true));
    }
}
