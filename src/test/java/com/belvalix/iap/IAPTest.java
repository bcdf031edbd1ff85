/*
 * Robolectric tests for IAPWorkerCenter and the IAPWorker it creates from a JSON config. They run
 * against a PlayStore that each test stocks with products and tells how to answer the next
 * purchase. Every call into the store is recorded under PlayStore.TAG. The delegate records each
 * callback in heard, so the tests can check both the order of callbacks and the order of store
 * calls. Helpers start a worker from a config and buy with a chosen store answer, idling the main
 * looper after each step so posted billing work completes.
 */
package com.belvalix.iap;

import static com.facebook.appevents.a.ShadowAdJniHelper.logs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.PlayStore;
import com.android.billingclient.api.Purchase.PurchaseState;
import com.belvalix.iap.worker.IAPWorker;
import com.belvalix.iap.worker.IAPWorkerCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class IAPTest {
    /**
     * Five products; "unsold" is never stocked, and "free" is stocked with a null price.
     */
    private static final String CONFIG = "{\"enable\":true,\"products\":[{\"id\":\"gem\",\"type\":\"consumable\"},"
            + "{\"id\":\"no_ads\",\"type\":\"non_consumable\"},{\"id\":\"vip\",\"type\":\"non_consumable\"},"
            + "{\"id\":\"free\",\"type\":\"consumable\"},{\"id\":\"unsold\",\"type\":\"consumable\"}]}";
    private Activity activity;
    private PlayStore store;
    private final List<String> heard = new ArrayList<>();
    private IAPWorkerCenter center;
    /**
     * Read inside the sync callback to prove that product info is already filled in when
     * onProductInfoSyncFinished fires.
     */
    private IAPProductInfo gemAtSync;
    private final IAPIDelegate delegate = new IAPIDelegate() {
        public void onProductInfoSyncFinished() {
            heard.add("synced");
            gemAtSync = center.getWorker().getProductInfo("gem");
        }

        public void onProductPurchaseSuccess(String productId) {
            heard.add("success " + productId);
        }

        public void onProductPurchaseFail(String productId, int errorCode, String errorMsg) {
            heard.add("fail " + productId + " " + errorCode);
        }

        public void onRestorePurchasesFinished(ArrayList<String> productIds) {
            heard.add("restored " + productIds);
        }

        public void syncPurchasedProducts(ArrayList<String> productIds) {
            heard.add("history " + productIds);
        }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        store = PlayStore.of(activity);
    }

    private void stock() {
        store.addProduct("gem", "Gems", "100 gems", "$0.99");
        store.addProduct("no_ads", "No ads", "Removes ads", "$2.99");
        store.addProduct("vip", "VIP", "VIP pass", "$4.99");
        store.addProduct("free", "Free", "No offer", null);
    }

    /**
     * Builds a new center on every call, so calling it twice simulates an app restart against the
     * same store.
     */
    private IAPWorker start(String config) {
        center = new IAPWorkerCenter(activity, delegate);
        center.initIAPConfig(config);
        ShadowLooper.idleMainLooper();
        return center.getWorker();
    }

    /**
     * UNSPECIFIED_STATE prepares no payment. The store then answers as a cancel, which the wrapper
     * reports as UserCancel with an empty product id.
     */
    private void buy(IAPWorker worker, String productId, int answer) {
        if (answer != PurchaseState.UNSPECIFIED_STATE) {
            store.payNextPurchase(answer);
        }
        worker.startPurchase(productId);
        ShadowLooper.idleMainLooper();
    }

    private static int code(IAPErrorCode code) {
        return code.getErrorCode();
    }

    @Test
    public void purchasesOffGivesAWorkerThatNeverConnects() {
        IAPWorkerCenter center = new IAPWorkerCenter(activity, delegate);
        // With enable false a worker still exists, but it knows no products and the store log
        // stays empty, so no connection was tried.
        center.initIAPConfig("{\"enable\":false,\"products\":[{\"id\":\"gem\",\"type\":\"consumable\"}]}");
        ShadowLooper.idleMainLooper();
        assertTrue(center.isNotEnable());
        assertNotNull(center.getWorker());
        assertNull(center.getWorker().getProductInfo("gem"));
        assertEquals(Collections.emptyList(), logs(PlayStore.TAG));
    }

    @Test
    public void purchasesOnConnectsQueriesAndSyncsTheProductsTheStoreKnows() {
        stock();
        // The consumeAsNonConsume flag adds a second queryPurchases before the product details
        // query. All five config ids are queried in config order, stocked or not.
        IAPWorker worker = start(CONFIG.replace("{\"enable\":true", "{\"enable\":true,\"consumeAsNonConsume\":true"));
        assertFalse(worker.isNotReady());
        assertEquals(Arrays.asList("startConnection", "queryPurchases", "queryPurchases",
                "queryProductDetails [gem, no_ads, vip, free, unsold]"), logs(PlayStore.TAG));
        assertEquals(Arrays.asList("history []", "synced"), heard);
        assertEquals("$0.99", gemAtSync.getPrice());
        assertEquals("$0.99", worker.getProductInfo("gem").getPrice());
        assertEquals("100 gems", worker.getProductInfo("gem").getDescription());
        // A stocked product with no price reads back as "Error".
        assertEquals("Error", worker.getProductInfo("free").getPrice());
        assertNull(worker.getProductInfo("unsold"));
    }

    @Test
    public void purchasesFailOrSucceedAsTheStoreAnswers() {
        stock();
        IAPWorker worker = start(CONFIG);
        heard.clear();
        // The expected failures, in order: unsold gives ProductNotExist, the unpaid gem gives
        // UserCancel with an empty id, and the pending vip gives Pending.
        buy(worker, "unsold", PurchaseState.UNSPECIFIED_STATE);
        buy(worker, "gem", PurchaseState.UNSPECIFIED_STATE);
        buy(worker, "gem", PurchaseState.PURCHASED);
        buy(worker, "no_ads", PurchaseState.PURCHASED);
        buy(worker, "vip", PurchaseState.PENDING);
        assertEquals(Arrays.asList("fail unsold " + code(IAPErrorCode.ProductNotExist),
                "fail  " + code(IAPErrorCode.UserCancel), "success gem", "success no_ads",
                "fail vip " + code(IAPErrorCode.Pending)), heard);
        // The first three store entries are the connection and the two queries. The store numbers
        // orders GPA.1, GPA.2 in purchase order. The consumable gem is consumed, and the
        // non-consumable no_ads is acknowledged.
        assertEquals(Arrays.asList("consumed GPA.1", "acknowledged GPA.2"), logs(PlayStore.TAG).subList(3, 5));
    }

    @Test
    public void beforeProductsSyncAPurchaseIsNotReadyAndQueriesAgainEvenAfterAnEmptyAnswer() {
        IAPWorker worker = start(CONFIG);
        // Stocked only after the worker has synced against an empty store.
        stock();
        buy(worker, "gem", PurchaseState.UNSPECIFIED_STATE);
        // The purchase fails as NotReady, and the attempt itself triggers a new details query,
        // which now syncs.
        assertEquals(Arrays.asList("fail gem " + code(IAPErrorCode.NotReady), "synced"), heard);
        assertEquals("$0.99", worker.getProductInfo("gem").getPrice());
    }

    @Test
    public void anOrderDeliveredButNotConsumedIsNotDeliveredAgainAfterARestart() {
        stock();
        IAPWorker worker = start(CONFIG);
        store.payNextPurchase(PurchaseState.PURCHASED);
        worker.startPurchase("gem");
        // Runs only the first posted task, so the gem is delivered ("success gem") before its
        // consumption runs. The worker is then destroyed.
        ShadowLooper.getShadowMainLooper().runOneTask();
        worker.onDestroy();
        ShadowLooper.idleMainLooper();
        // On restart the pending consume of GPA.1 completes without a second "success gem".
        start(CONFIG);
        assertEquals(Arrays.asList("synced", "success gem", "synced"), heard);
        assertTrue(logs(PlayStore.TAG).contains("consumed GPA.1"));
    }

    private IAPWorker ownEachKind() {
        stock();
        // Typing gem as "x" keeps it from being consumed, so it stays owned. The restart below
        // uses the normal config, where gem is consumable again.
        IAPWorker worker = start(CONFIG.replace("\"gem\",\"type\":\"consumable\"", "\"gem\",\"type\":\"x\""));
        buy(worker, "gem", PurchaseState.PURCHASED);
        buy(worker, "no_ads", PurchaseState.PURCHASED);
        buy(worker, "vip", PurchaseState.PENDING);
        worker = start(CONFIG);
        heard.clear();
        return worker;
    }

    @Test
    public void restoreGivesBackOwnedPurchasedNonConsumablesOnly() {
        IAPWorker worker = ownEachKind();
        worker.restorePurchases();
        ShadowLooper.idleMainLooper();
        // vip is only pending and gem is consumable, so restore returns just no_ads.
        assertEquals(Collections.singletonList("restored [no_ads]"), heard);
    }

    @Test
    public void historySyncGivesBackOwnedConsumables() {
        IAPWorker worker = ownEachKind();
        worker.queryHistoryPurchase();
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singletonList("history [gem]"), heard);
    }

    @Test
    public void onResumeQueriesAgainOnlyWhenReadyAndNotJustAfterAPurchaseFlow() {
        center = new IAPWorkerCenter(activity, delegate);
        center.initIAPConfig(CONFIG);
        // This resume comes before the looper has run the connection, so it adds no query.
        center.getWorker().onResume();
        ShadowLooper.idleMainLooper();
        IAPWorker worker = center.getWorker();
        stock();
        worker.onResume();
        ShadowLooper.idleMainLooper();
        buy(worker, "gem", PurchaseState.UNSPECIFIED_STATE);
        // The test's name rules out a query from the resume that comes right after a purchase
        // flow. The expected log therefore holds only what the second of these resumes adds.
        worker.onResume();
        worker.onResume();
        ShadowLooper.idleMainLooper();
        List<String> queries = logs(PlayStore.TAG);
        assertEquals(Arrays.asList("startConnection", "queryPurchases", "queryProductDetails [gem, no_ads, vip, free, unsold]",
                "queryProductDetails [gem, no_ads, vip, free, unsold]", "queryPurchases", "queryPurchases",
                "queryPurchases"), queries);
    }

    @Test
    public void aFailedOrLostConnectionReconnectsWithGrowingDelaysThatASuccessResets() {
        stock();
        // The first connection fails, and retries follow after 1 s, 2 s and then 4 s.
        store.setConnectResponse(BillingResponseCode.SERVICE_UNAVAILABLE);
        IAPWorker worker = start(CONFIG);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Attempts so far: at 0 s and at 1 s. The next is due 2 s after the second, at 3 s, so
        // 1999 ms falls 1 ms short.
        ShadowLooper.idleMainLooper(1999, TimeUnit.MILLISECONDS);
        assertEquals(2, Collections.frequency(logs(PlayStore.TAG), "startConnection"));
        // The third attempt runs at 3 s and still fails, because the OK answer is set only after
        // it. That schedules a fourth attempt at 7 s.
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        store.setConnectResponse(BillingResponseCode.OK);
        // The fourth attempt at 7 s connects, and the products sync.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertEquals(4, Collections.frequency(logs(PlayStore.TAG), "startConnection"));
        assertEquals("$0.99", worker.getProductInfo("gem").getPrice());
        store.disconnect();
        // After a success the delay is back to 1 s, so a dropped connection brings the fifth
        // startConnection within one second.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(5, Collections.frequency(logs(PlayStore.TAG), "startConnection"));
    }
}
