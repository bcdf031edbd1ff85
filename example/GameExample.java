/*
 * Drives the game's setup once under Robolectric and prints each result. The engine helper goes
 * first because Tool reaches its preferences through Cocos2dxHelper.getActivity. After that come
 * languages, Facebook, the return helper, purchases and one MAX bidding interstitial. Each
 * ShadowLooper.idleMainLooper call runs the work posted so far to the main looper, and that is how
 * the delegate and ad callbacks arrive before the next step reads their effect. The last two loops
 * print what ShadowAdJniHelper recorded: first the calls into the C++ bridge, then the entries
 * logged under the Adjust tag.
 */
import android.app.Activity;

import com.android.billingclient.api.PlayStore;
import com.applovin.mediation.MaxAd;
import com.applovin.mediation.ads.MaxAdNetwork;
import com.belvalix.facebook.Facebook;
import com.belvalix.facebook.FacebookListener;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.worker.IAPWorkerCenter;
import com.belvalix.returned.Return;
import com.cyvebex.tool.CrashProtectionUncaughtExceptionHandler;
import com.cyvebex.tool.Language;
import com.cyvebex.tool.Tool;
import com.facebook.appevents.a.ShadowAdJniHelper;
import com.facebook.appevents.a.adapter.AdAdapter;
import com.facebook.appevents.a.adapter.AdPlatformAdapter;
import com.facebook.appevents.a.bidding.IAdBidding;
import com.facebook.appevents.a.cfg.AdPlatform;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

/**
 * The game's part, once, under Robolectric (which stands for Android): it starts the engine helper
 * with a plain activity, sets up languages, Facebook, the return helper, purchases and one MAX
 * interstitial, and prints what comes back. Run: mvn -B -q -Pexample test
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
    // The game's numbers for the MAX bidding interstitial slot type.
    private static final int APPLOVIN_MAX_INTERSTITIAL = 30;

    @Test
    public void play() {
        // setup() takes the activity through create, start and resume, so it is live before any
        // helper attaches views or reads preferences through it.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // This has to come before the Tool calls below, since Tool.getStringForKey and
        // putStringForKey get their Context from Cocos2dxHelper.getActivity.
        Cocos2dxHelper.init(activity);
        Thread.setDefaultUncaughtExceptionHandler(new CrashProtectionUncaughtExceptionHandler());

        Language.init(activity);
        // Two separate Language classes, each set up from the same activity; the next line reads
        // one string from each.
        com.belvalix.ad.other.Language.init(activity);
        System.out.println("Language: " + Language.helpUs + " / " + com.belvalix.ad.other.Language.confirm);

        // The listener is set before Facebook.init, so it is already in place for anything init
        // reports.
        Facebook.setFacebookListener(new FacebookListener() {
            public void loginSuccess() {
                System.out.println("Facebook: login");
            }

            public void profileChange() {
                System.out.println("Facebook: profile changed");
            }

            public void shareSuccess() {
                System.out.println("Facebook: shared");
            }

            public void userFriendNumCallback(int total, int got) {
                System.out.println("Facebook: " + got + " of " + total + " friends");
            }

            public void userIconChange() {
                System.out.println("Facebook: icon changed");
            }
        });
        Facebook.init(activity);
        System.out.println("Facebook: logged in " + Facebook.isLogin());

        // The value is written into the engine's preferences file (Cocos2dxPrefsFiles) before
        // Return.init runs.
        Tool.putStringForKey("returnCountry", "DE");
        Return.init(activity);
        System.out.println("Return: country " + Return.getCountryCode());

        // Each product carries an id, title, description and display price, the same four fields
        // IAPProductInfo keeps.
        PlayStore store = PlayStore.of(activity);
        store.addProduct("gem_100", "100 gems", "A bag of gems", "$0.99");
        store.addProduct("no_ads", "No ads", "Removes the ads", "$2.99");
        // The delegate only prints. Its methods run on the UI thread, so they fire when the idle
        // calls below drain the main looper.
        IAPWorkerCenter center = new IAPWorkerCenter(activity, new IAPIDelegate() {
            public void onProductInfoSyncFinished() {
                System.out.println("IAP: products synced");
            }

            public void onProductPurchaseSuccess(String productId) {
                System.out.println("IAP: bought " + productId);
            }

            public void onProductPurchaseFail(String productId, int errorCode, String errorMsg) {
                System.out.println("IAP: purchase failed: " + errorCode + " " + errorMsg);
            }

            public void onRestorePurchasesFinished(ArrayList<String> productIds) {
                System.out.println("IAP: restored " + productIds);
            }

            public void syncPurchasedProducts(ArrayList<String> productIds) {
                System.out.println("IAP: owned consumables " + productIds);
            }
        });
        // Both ids match the products added above. gem_100 reads as Consumable, and no_ads, like
        // any type other than "consumable", reads as Non_Consumable; the absent
        // consumeAsNonConsume stays false.
        center.initIAPConfig("{\"enable\":true,\"products\":[{\"id\":\"gem_100\",\"type\":\"consumable\"},"
                + "{\"id\":\"no_ads\",\"type\":\"non_consumable\"}]}");
        // Runs the queued main-looper work, so the product sync can reach the delegate before the
        // price is read.
        ShadowLooper.idleMainLooper();
        System.out.println("IAP: gem_100 costs " + center.getWorker().getProductInfo("gem_100").getPrice());
        center.getWorker().startPurchase("gem_100");
        // Delivers the purchase result of gem_100 to the delegate.
        ShadowLooper.idleMainLooper();

        // Gives 6, the number AdPlatform assigns to Applovin.
        int applovin = AdPlatform.Applovin.getPlatform();
        AdPlatformAdapter max = AdPlatformAdapter.create(applovin);
        max.init(activity, applovin, "example-sdk-key");
        ShadowLooper.idleMainLooper();
        // The result is cast to IAdBidding below, so this slot type must produce an adapter that
        // takes part in bidding.
        AdAdapter interstitial = AdAdapter.create(APPLOVIN_MAX_INTERSTITIAL);
        // The first string is the adapter key, the value AdJniHelper callbacks carry to tell slots
        // apart; the slot type is passed again as adType.
        interstitial.init(activity, "example-unit", "example-placement", APPLOVIN_MAX_INTERSTITIAL);
        // Standing for the MAX network: one fill for the unit.
        MaxAdNetwork.of(activity).fill(new MaxAd("example-unit", "AppLovin", "net-placement", "menu", 0.004, false));
        ((IAdBidding) interstitial).bidQueryPrice();
        // Lets the price query's result arrive before the slot is preloaded.
        ShadowLooper.idleMainLooper();
        interstitial.preload();
        interstitial.show();
        // Delivers the callbacks raised by show before the recorded calls are printed.
        ShadowLooper.idleMainLooper();

        // Each recorded call into the C++ bridge is printed in the order it was made.
        for (String call : ShadowAdJniHelper.calls()) {
            System.out.println("C++ <- " + call);
        }
        for (String sent : ShadowAdJniHelper.logs("Adjust")) {
            System.out.println("Adjust <- " + sent);
        }
    }
}
