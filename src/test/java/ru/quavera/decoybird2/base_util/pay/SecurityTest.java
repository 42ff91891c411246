/*
 * Checks purchase signatures in two ways. Security.verifyPurchase gets a key pair made fresh for
 * each test, plus a set of inputs altered one at a time. Then purchases signed with that test key
 * are handed to BillingClient through reflection, and both purchase screens are opened through the
 * drawer. Each screen must show the invalid-purchase toast, must not acknowledge the purchase, and
 * must leave the ad flag unset. tearDown empties the owned list so purchases do not carry over
 * into a later test.
 */
package ru.quavera.decoybird2.base_util.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static ru.quavera.decoybird2.AppDrive.*;
import static ru.quavera.decoybird2.Host.follow;
import static ru.quavera.decoybird2.Host.launch;

import android.widget.CheckBox;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import ru.quavera.decoybird2.AuthorActivity;
import ru.quavera.decoybird2.Host;
import ru.quavera.decoybird2.R;
import ru.quavera.decoybird2.base_util.ad.AdViewClass;
import ru.quavera.decoybird2.main.MainActivity;
import ru.quavera.decoybird2.settings.SettingsAppActivity;

/** The purchase checks: Security.verifyPurchase, and a purchase not signed with the app's key refused on both purchase screens. */
@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private KeyPair keys;

    @Before
    public void setUp() throws Exception {
        Host.setUp();
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        // A 2048-bit RSA pair is generated per test. Its public half's getEncoded gives the X.509
        // form that is passed as the key, in Base64.
        keys = generator.generateKeyPair();
    }

    @After
    public void tearDown() throws Exception {
        own();
    }

    /** The store stand-in owns nothing: only a test hands it purchases, into its private list. */
    private static void own(Purchase... purchases) throws Exception {
        // Reflection replaces the private static field with a new mutable list. A static value
        // outlives the test instance, which is why tearDown resets it.
        Field owned = BillingClient.class.getDeclaredField("ownedPurchases");
        owned.setAccessible(true);
        owned.set(null, new ArrayList<>(Arrays.asList(purchases)));
    }

    private String sign(String data) throws Exception {
        // The signature is SHA1withRSA over the UTF-8 bytes, Base64-encoded with the standard
        // alphabet.
        Signature signer = Signature.getInstance("SHA1withRSA");
        signer.initSign(keys.getPrivate());
        signer.update(data.getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(signer.sign());
    }

    @Test
    public void verifyPurchaseAcceptsOnlyDataSignedWithTheKeysPrivateHalf() throws Exception {
        String key = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        String data = "{\"productId\":\"ru.quavera.decoybird2.notad\",\"purchaseState\":1}";
        String signature = sign(data);
        assertTrue(Security.verifyPurchase(key, data, signature));

        // Each check below changes one input: the data, a signature over other data, non-Base64
        // text, an empty or null value, or a Base64 string that is not a key.
        assertFalse(Security.verifyPurchase(key, data.replace("1}", "2}"), signature));
        assertFalse(Security.verifyPurchase(key, data, sign(data + " ")));
        assertFalse(Security.verifyPurchase(key, data, "not a signature"));
        assertFalse(Security.verifyPurchase("", data, signature));
        assertFalse(Security.verifyPurchase(key, "", signature));
        assertFalse(Security.verifyPurchase(key, data, ""));
        assertFalse(Security.verifyPurchase(key, data, null));
        assertFalse(Security.verifyPurchase("bm90IGEga2V5", data, signature));
    }

    /**
     * The JSON and signature are well formed, but they are signed with the test key rather than
     * the app's key.
     */
    private Purchase forged(String sku) throws Exception {
        String json = "{\"productId\":\"" + sku + "\",\"purchaseState\":1,\"purchaseToken\":\"t-" + sku + "\"}";
        return new Purchase(json, sign(json));
    }

    @Test
    public void purchaseNotSignedWithTheAppsKeyIsRefusedOnBothPurchaseScreens() throws Exception {
        Purchase notAd = forged("ru.quavera.decoybird2.notad");
        Purchase gift = forged("ru.quavera.decoybird2.gift");
        own(notAd);
        ActivityController<MainActivity> main = launch();
        drawer(main.get(), R.id.nav_settings);
        ActivityController<SettingsAppActivity> settings = follow(SettingsAppActivity.class);
        // The settings screen checks the owned purchase on opening. The toast text alone shows the
        // refusal.
        assertEquals(app().getString(R.string.set_purchase_invalid), ShadowToast.getTextOfLatestToast());
        CheckBox forGood = settings.get().findViewById(R.id.cb_not_ad_global);
        assertTrue(forGood.isEnabled() && !forGood.isChecked());
        assertFalse(notAd.isAcknowledged());
        // Finishing the screen and driving it to destroy tears it down before the global ad flag
        // is read.
        settings.get().finish();
        settings.pause().stop().destroy();
        assertFalse(AdViewClass.IsOfAdGlobalPreferences(app()));

        own(gift);
        // Resetting the toasts keeps the next assertion from passing on the toast from the
        // settings screen.
        ShadowToast.reset();
        drawer(main.get(), R.id.nav_from_author);
        follow(AuthorActivity.class);
        assertEquals(app().getString(R.string.set_purchase_invalid), ShadowToast.getTextOfLatestToast());
        assertFalse(gift.isAcknowledged());
    }
}
