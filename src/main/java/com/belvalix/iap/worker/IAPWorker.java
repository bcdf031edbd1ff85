/*
 * Wraps the Play Billing client for one Activity, connecting to the store, receiving purchase
 * updates and handing each completed purchase to the delegate before consuming or acknowledging
 * it. Purchases from the update listener and from queryPurchase both go through handlePurchase,
 * which grants the products and then calls _consumeAsync or _acknowledgePurchase. IAPData holds
 * the order IDs that have been granted but not yet confirmed, so a reprocessed order is not
 * granted twice. Subclasses supply product queries and purchase launching, and set
 * isProductSyncFinished, products and the ready flag that the public entry points check. Delegate
 * callbacks are always posted to the UI thread.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.belvalix.iap.ExponentialBackoff;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProducts;

import java.util.ArrayList;
import java.util.List;

public abstract class IAPWorker implements PurchasesUpdatedListener {

    /**
     * Gives each product ID its IAPProductType, which decides between consuming and acknowledging,
     * and which products restorePurchases and queryHistoryPurchase report.
     */
    protected IAPConfig config;
    /**
     * Stores, by order ID, the purchases that were granted but not yet consumed or acknowledged;
     * handlePurchase reads it to avoid granting twice.
     */
    protected IAPData data;
    // 正在解析中的订单列表
    private final List<Purchase> parsingPurchases;

    /**
     * Schedules the reconnect attempts made by connectToGooglePlay and is reset after a successful
     * setup.
     */
    private final ExponentialBackoff backoff;
    /**
     * Kept in a field so every reconnect after a disconnect reuses one runnable; it passes a null
     * callback, so a reconnect never reruns the first init callback.
     */
    private final Runnable reconnectGooglePlayRunnable;

    // Activity上下文
    protected final Activity activity;
    // 上层代理
    protected final IAPIDelegate delegate;
    // Worker是否准备好
    private boolean isReady = false;
    // 商品信息是否同步完成
    protected boolean isProductSyncFinished = false;
    // 商品信息是否正在同步
    protected boolean isProductSyncing = false;
    // 玩家正在购买中
    protected boolean isPurchasing = false;
    // 当前支持的版本
    private String supportVersion;
    // GooglePlay管理类
    protected BillingClient billingClient;
    // 商品信息
    protected IAPProducts products;

    /**
     * With a null activity no BillingClient is built and billingClient stays null, so the connect
     * and query methods, which use it without a null check, need a non-null activity here.
     */
    protected IAPWorker(Activity pActivity, IAPIDelegate pDelegate, IAPData pData, IAPConfig pConfig) {
        activity = pActivity;
        delegate = pDelegate;
        data = pData;
        config = pConfig;

        parsingPurchases = new ArrayList<>();

        backoff = new ExponentialBackoff(999, 1000, 600000);
        reconnectGooglePlayRunnable = () -> connectToGooglePlay(null);

        if (pActivity == null) return;

        initBillingClient();
    }

    /**
     * Registers this worker as the PurchasesUpdatedListener, so purchase results arrive in
     * onPurchasesUpdated; pending one-time purchases are enabled, which is why handlePurchase must
     * deal with the PENDING state.
     */
    private void initBillingClient() {
        IAPLogger.log("IAPWorker", "initBillingClient", "开始初始化");
        // 初始化创建GooglePlay连接
        billingClient = BillingClient.newBuilder(activity)
                .setListener(this)
                .enablePendingPurchases(
                        PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                .build();
    }

    /**
     * Retries until setup succeeds: a failed setup retries with the same callback, so the callback
     * runs at most once per successful connection, while a later disconnect reconnects without it.
     */
    public void connectToGooglePlay(Runnable pInitFinishCallback) {
        IAPLogger.log("IAPWorker", "connectToGooglePlay", "开始连接GooglePlay");
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingServiceDisconnected() {
                IAPLogger.log("IAPWorker", "connectToGooglePlay", "连接断开，准备重连。");
                backoff.retry(reconnectGooglePlayRunnable);
            }

            @Override
            public void onBillingSetupFinished(BillingResult pBillingResult) {
                // Only an OK setup resets the backoff and runs the callback; any other code,
                // including an unavailable service, goes back through backoff.retry.
                if (pBillingResult.getResponseCode() == BillingResponseCode.OK) {
                    backoff.reset();

                    supportVersion = "V8";

                    IAPLogger.log("IAPWorker", "connectToGooglePlay",
                            "连接成功. 当前支持版本为: " + supportVersion);

                    if (pInitFinishCallback != null) {
                        pInitFinishCallback.run();
                    }
                } else {
                    IAPLogger.log("IAPWorker", "connectToGooglePlay",
                            "连接失败，准备重连. " + pBillingResult);
                    backoff.retry(() -> connectToGooglePlay(pInitFinishCallback));
                }
            }
        });
    }

    // 本机订单查询。
    public void queryPurchase() {
        // Returns silently when the client is not connected, so callers such as onResume get no
        // result and no callback until a later call.
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "queryPurchase", "Error. BillingClient没准备好.");
            return;
        }
        IAPLogger.log("IAPWorker", "queryPurchase", "开始查询订单.");
        QueryPurchasesParams cQueryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        // Every returned INAPP purchase goes to handlePurchase, which skips those already in
        // progress, already acknowledged or not yet PURCHASED, so calling this repeatedly is
        // allowed.
        billingClient.queryPurchasesAsync(cQueryPurchasesParams, (result, purchaseList) -> {
            if (result.getResponseCode() == BillingResponseCode.OK) {
                IAPLogger.log("IAPWorker", "queryPurchase",
                        "订单查询成功，个数: " + purchaseList.size());

                for (Purchase cPurchase : purchaseList) {
                    handlePurchase(cPurchase);
                }
            } else {
                IAPLogger.log("IAPWorker", "queryPurchase", "订单查询失败: " + result);
            }
        });
    }

    /**
     * Reports the non-consumable products of completed purchases to onRestorePurchasesFinished;
     * the delegate is always called, with an empty list on failure or when nothing is found.
     */
    public void restorePurchases() {
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "restorePurchases", "Error. BillingClient没准备好.");
            return;
        }
        IAPLogger.log("IAPWorker", "restorePurchases", "开始恢复购买.");
        QueryPurchasesParams cQueryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(cQueryPurchasesParams, (pResult, pPurchaseList) -> {
            // 恢复成功产品列表回传
            ArrayList<String> cRestoredProducts = new ArrayList<>();

            if (pResult.getResponseCode() == BillingResponseCode.OK) {
                // A null or empty list still ends with the delegate call so the caller's restore
                // flow always finishes.
                if (pPurchaseList == null || pPurchaseList.size() == 0) {
                    IAPLogger.log("IAPWorker", "restorePurchases", "没有查询到有效订单");

                    activity.runOnUiThread(
                            () -> delegate.onRestorePurchasesFinished(cRestoredProducts));
                    return;
                }

                IAPLogger.log("IAPWorker", "restorePurchases",
                        "查询到有效订单个数： " + pPurchaseList.size());

                // Example: purchase P1 PURCHASED with gem (Consumable) and vip, P2 PENDING with
                // noads; P2 is skipped by state, gem by type, and the delegate receives ["vip"].
                for (Purchase cPurchase : pPurchaseList) {
                    if (cPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                        // 没购买完成的订单，不用恢复
                        continue;
                    }

                    for (String cProductID : cPurchase.getProducts()) {
                        if (config.getProductType(cProductID) == IAPProductType.Consumable) {
                            //skip consumer品不用恢复
                            IAPLogger.log("IAPWorker", "restorePurchases",
                                    "有效订单中包含消耗商品: " + cProductID);
                            continue;
                        }
                        // 查询订单中包含的商品没问题
                        IAPLogger.log("IAPWorker", "restorePurchases",
                                "有效订单中包含商品: " + cProductID
                                        + ", 订单token: " + cPurchase.getPurchaseToken());

                        cRestoredProducts.add(cProductID);
                    }
                }
                // A product held by several purchases is added once per purchase, so the list can
                // contain duplicates.
                activity.runOnUiThread(
                        () -> delegate.onRestorePurchasesFinished(cRestoredProducts));
                return;
            }
            IAPLogger.log("IAPWorker", "restorePurchases", "有效订单查询失败: " + pResult);
            activity.runOnUiThread(() -> delegate.onRestorePurchasesFinished(cRestoredProducts));
        });
    }

    /**
     * 查询有效订单中的消耗品（替代已废弃的历史查询功能），并同步给上层。
     */
    public void queryHistoryPurchase() {
        // Unlike restorePurchases, this pass keeps only Consumable products and applies no
        // purchase-state filter, so PENDING consumables are reported too.
        if (!billingClient.isReady()) {
            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "Error. BillingClient没准备好.");
            return;
        }

        IAPLogger.log("IAPWorker", "queryHistoryPurchase", "开始查询有效订单（已废弃的历史查询功能）");
        QueryPurchasesParams cQueryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP).build();
        billingClient.queryPurchasesAsync(cQueryPurchasesParams, (pResult, pPurchaseList) -> {
            // 同步的消耗品列表回传
            ArrayList<String> cRestoredProducts = new ArrayList<>();

            if (pResult.getResponseCode() == BillingResponseCode.OK) {
                if (pPurchaseList == null || pPurchaseList.size() == 0) {
                    IAPLogger.log("IAPWorker", "queryHistoryPurchase", "没有查询到有效订单");

                    // The delegate gets syncPurchasedProducts with an empty list on no result and
                    // on failure, so the caller always receives an answer once the query runs.
                    activity.runOnUiThread(() -> delegate.syncPurchasedProducts(cRestoredProducts));
                    return;
                }

                IAPLogger.log("IAPWorker", "queryHistoryPurchase", "查询到有效订单个数： " + pPurchaseList.size());

                for (Purchase cPurchase : pPurchaseList) {
                    for (String cProductID : cPurchase.getProducts()) {
                        if (config.getProductType(cProductID) != IAPProductType.Consumable) {
                            //skip 非消耗 品
                            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "有效订单中包含非消耗商品: " + cProductID);
                            continue;
                        }

                        // 查询订单中包含的商品没问题
                        IAPLogger.log("IAPWorker", "queryHistoryPurchase",
                                "有效订单中包含商品: " + cProductID + ", 订单token: " + cPurchase.getPurchaseToken()
                                        + ", 状态: " + cPurchase.getPurchaseState());

                        cRestoredProducts.add(cProductID);
                    }
                }

                activity.runOnUiThread(() -> delegate.syncPurchasedProducts(cRestoredProducts));
                return;
            }
            IAPLogger.log("IAPWorker", "queryHistoryPurchase", "有效订单查询失败: " + pResult);
            activity.runOnUiThread(() -> delegate.syncPurchasedProducts(cRestoredProducts));
        });
    }

    /**
     * Returns true only when products are synced and the ID is known; each false result has
     * already sent onProductPurchaseFail to the delegate.
     */
    protected boolean preCheckPurchasingProduct(String pProductID) {
        // 商品信息没同步好，先同步商品
        if (!isProductSyncFinished) {
            IAPLogger.log("IAPWorker", "startPurchase", "未能与GooglePlay同步商品，正在重试，请稍后再试.");
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(pProductID,
                    IAPErrorCode.NotReady.getErrorCode(), "未能与GooglePlay同步商品，正在重试，请稍后再试."));

            // 重新请求商品信息
            queryProducts();
            return false;
        }

        // When sync is finished this relies on products being non-null; getProductInfo checks that
        // separately.
        if (!products.hasProjectId(pProductID)) {
            String cErrorStr = "未找到ProductId: " + pProductID;
            IAPLogger.log("IAPWorker", "startPurchase", cErrorStr);
            activity.runOnUiThread(() -> delegate.onProductPurchaseFail(pProductID,
                    IAPErrorCode.ProductNotExist.getErrorCode(), cErrorStr));
            return false;
        }

        return true;
    }

    /**
     * Purchase results from launched flows arrive here; an OK result hands each purchase to
     * handlePurchase, and anything else becomes failure callbacks.
     */
    @Override
    public void onPurchasesUpdated(BillingResult pResult, List<Purchase> list) {
        // 成功购买
        if (pResult.getResponseCode() == BillingResponseCode.OK) {
            // An OK result with a null list carries no purchase, so nothing is granted and no
            // delegate call is made.
            if (list == null) {
                IAPLogger.log("IAPWorker", "onPurchasesUpdated", "啥也没有成功");
                return;
            }


            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
        } else {
            IAPLogger.log("IAPWorker", "onPurchasesUpdated", "购买失败: " + pResult);
            activity.runOnUiThread(() -> {
                // When the failed result carries purchases, each product gets the raw billing
                // response code and debug message rather than an IAPErrorCode.
                if (list != null) {
                    for (Purchase purchase : list) {
                        // 有一个失败，回调所有失败
                        for (String cProductID : purchase.getProducts()) {
                            delegate.onProductPurchaseFail(cProductID,
                                    pResult.getResponseCode(), pResult.getDebugMessage());
                        }
                    }
                } else {
                    // Without a purchase list the product ID is unknown, so the delegate gets an
                    // empty ID; USER_CANCELED and BILLING_UNAVAILABLE get their own IAPErrorCode
                    // and every other code becomes Unknown.
                    if (pResult.getResponseCode() == BillingResponseCode.USER_CANCELED) {
                        delegate.onProductPurchaseFail("",
                                IAPErrorCode.UserCancel.getErrorCode(),
                                IAPErrorCode.UserCancel.getErrorMsg());
                    } else if (pResult.getResponseCode() == BillingResponseCode.BILLING_UNAVAILABLE) {
                        delegate.onProductPurchaseFail("",
                                IAPErrorCode.BillingError.getErrorCode(),
                                IAPErrorCode.BillingError.getErrorMsg());
                    } else {
                        delegate.onProductPurchaseFail("",
                                IAPErrorCode.Unknown.getErrorCode(),
                                IAPErrorCode.Unknown.getErrorMsg());
                    }
                }
            });
        }
    }

    /**
     * Finishes a purchase whose products are all Consumable; the token is consumed so the product
     * can be bought again.
     */
    private void _consumeAsync(Purchase pPurchase) {
        ConsumeParams cConsumeParams =
                ConsumeParams.newBuilder()
                        .setPurchaseToken(pPurchase.getPurchaseToken())
                        .build();

        ConsumeResponseListener listener = (billingResult, outToken) -> {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                // Only after the store confirms is the order marked consumed in data, which clears
                // the flag that blocks a second grant.
                data.purchaseConsumed(pPurchase.getOrderId());

                // 这里不remove的话，下次状态改变的时候，回重新处理
                parsingPurchases.remove(pPurchase);

                IAPLogger.log("IAPWorker", "handlePurchase",
                        "消耗品确认完成，订单所有流程已完成: " + pPurchase.getOrderId());
            } else {
                IAPLogger.log("IAPWorker", "handlePurchase",
                        "确认失败，下次重新处理消耗品订单. " + billingResult);
            }
        };

        billingClient.consumeAsync(cConsumeParams, listener);
    }

    /**
     * Finishes a purchase that has at least one non-Consumable product; an already acknowledged
     * purchase returns before any store call.
     */
    private void _acknowledgePurchase(Purchase pPurchase) {
        if (pPurchase.isAcknowledged()) {
            IAPLogger.log("IAPWorker", "_acknowledgePurchase",
                    "非消耗品订单已经确认，不需要再次确认: " + pPurchase.getOrderId());
            return;
        }

        AcknowledgePurchaseParams acknowledgePurchaseParams =
                AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(pPurchase.getPurchaseToken())
                        .build();
        // On success, mirrors _consumeAsync: mark the order done in data and drop it from the
        // in-progress list.
        AcknowledgePurchaseResponseListener listener = billingResult -> {
            if (billingResult.getResponseCode() == BillingResponseCode.OK) {
                data.purchaseConsumed(pPurchase.getOrderId());

                // 这里不remove的话，下次状态改变的时候，回重新处理
                parsingPurchases.remove(pPurchase);

                IAPLogger.log("IAPWorker", "handlePurchase",
                        "非消耗品确认完成，订单所有流程已完成: " + pPurchase.getOrderId());
            } else {
                IAPLogger.log("IAPWorker", "handlePurchase",
                        "确认失败，下次重新处理非消耗品订单. " + billingResult);
            }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
    }


    /**
     * Grants first, records the order as unconfirmed, then confirms with the store, so a crash
     * between grant and confirmation leaves the order marked in data and a later pass confirms it
     * without granting again.
     */
    private void handlePurchase(Purchase pPurchase) {
        String cOrderId = pPurchase.getOrderId();

        // 订单已经在处理中了
        if (parsingPurchases.contains(pPurchase)) {
            IAPLogger.log("IAPWorker", "handlePurchase", "商品订单已经在处理中，中断本次处理。Order ID: " + cOrderId);
            return;
        }

        // 订单没有成功购买，不处理
        if (pPurchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            // A PENDING purchase is reported as a failure with the Pending code for each product;
            // other non-PURCHASED states are only logged.
            if (pPurchase.getPurchaseState() == Purchase.PurchaseState.PENDING) {
                IAPLogger.log("IAPWorker", "handlePurchase",
                        "订单目前为 PENDING(未完成付款) 状态，暂不处理！：" + cOrderId);

                activity.runOnUiThread(() -> {
                    for (String cProductID : pPurchase.getProducts()) {
                        delegate.onProductPurchaseFail(cProductID,
                                IAPErrorCode.Pending.getErrorCode(), "付款未完成。");
                    }
                });
            } else {
                IAPLogger.log("IAPWorker", "handlePurchase",
                        "订单状态不是 PURCHASED, 不需要处理！：" + cOrderId);
            }
            return;
        }

        // 是否非消耗品订单, 已经被确认了
        if (pPurchase.isAcknowledged()) {
            IAPLogger.log("IAPWorker", "handlePurchase",
                    "订单已经非消耗品确认，不需要再次处理: " + cOrderId);
            return;
        }

        IAPLogger.log("IAPWorker", "handlePurchase", "开始处理订单：" + cOrderId);

        // 订单商品已发放过但尚未完成确认，不重复发放
        if (data.isUnconsumedPurchase(pPurchase.getOrderId())) {
            IAPLogger.log("IAPWorker", "handlePurchase",
                    "商品已发放，但尚未完和服务器的确认，不要重复下发: " + cOrderId);
        } else {
            // 先去给玩家发放商品
            for (String cProductID : pPurchase.getProducts()) {
                // One success callback per product, each posted separately to the UI thread.
                activity.runOnUiThread(() -> delegate.onProductPurchaseSuccess(cProductID));
            }
        }

        // 自己存储确认的订单ID
        parsingPurchases.add(pPurchase);
        data.addUnconsumedPurchase(pPurchase.getOrderId());

        // 根据多个商品变更为不同处理方式
        for (String cProductID : pPurchase.getProducts()) {
            if (config.getProductType(cProductID) != IAPProductType.Consumable) {
                _acknowledgePurchase(pPurchase);
                return;
            }
        }

        // 消耗订单
        _consumeAsync(pPurchase);
    }

    /**
     * Implemented by subclasses; preCheckPurchasingProduct and onResume call it to fetch product
     * details again.
     */
    public abstract void queryProducts();

    public abstract void startPurchase(String cProductID);

    /**
     * Ends the connection only if one is open; with a null activity billingClient is null and
     * nothing happens.
     */
    public void onDestroy() {
        if (billingClient != null && billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    /**
     * Returns null, after logging, until the worker is ready, product sync has finished and
     * products is set; after that the lookup is left to products.
     */
    public IAPProductInfo getProductInfo(String pProductId) {
        if (isNotReady()) {
            IAPLogger.log("IAP", "获取产品信息", "Error. Worker初始化未完成。");
            return null;
        }
        if (!isProductSyncFinished) {
            IAPLogger.log("IAP", "获取产品信息", "Error. 商品信息未同步完成。");
            return null;
        }
        if (products == null) {
            IAPLogger.log("IAP", "获取产品信息", "Error. 商品信息未初始化。");
            return null;
        }

        return products.getProductInfo(pProductId);
    }

    /**
     * The flag changes only through setReady, so the worker counts as not ready until something
     * calls setReady(true).
     */
    public boolean isNotReady() {
        return !isReady;
    }

    public void setReady(boolean pFlag) {
        isReady = pFlag;
    }

    public String getSupportVersion() {
        return supportVersion;
    }

    public abstract String getVersion();

    /**
     * Refreshes purchase state when the Activity comes back, except for one resume after
     * isPurchasing was set, which clears the flag and does nothing more.
     */
    public void onResume() {
        if (isNotReady()) {
            IAPLogger.log("IAP", "onResume", "Error. Worker初始化未完成。.");
            return;
        }

        if (isPurchasing) {
            IAPLogger.log("IAP", "onResume", "内购引起的onResume，不做处理。");
            isPurchasing = false;
            return;
        }

        // Without synced products it queries products, active purchases and consumables together;
        // otherwise only active purchases are checked, which picks up purchases finished outside
        // the app.
        if (!isProductSyncFinished) {
            // 商品信息没同步好,重新同步
            queryProducts();
            queryPurchase();
            queryHistoryPurchase();
        } else {
            queryPurchase();
        }
    }
}
