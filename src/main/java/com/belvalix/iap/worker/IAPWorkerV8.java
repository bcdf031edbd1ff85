/*
 * Drives Google Play Billing for one-time (INAPP) products. queryProducts fetches details for
 * every configured consumable and non-consumable ID and caches each result twice in an
 * IAPProductsV8 store, as an IAPProductInfo and as the raw ProductDetails. startPurchase later
 * reads those cached details to launch the billing flow. The isProductSyncing flag stops
 * overlapping queries, and delegate callbacks are posted to the UI thread with runOnUiThread. The
 * products, billingClient, activity and delegate fields come from the IAPWorker base class.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPErrorCode;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;
import com.belvalix.iap.IAPProductInfo;
import com.belvalix.iap.IAPProductType;
import com.belvalix.iap.product.IAPProductsV8;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class IAPWorkerV8 extends IAPWorker {

    /**
     * 构造函数，初始化相关内容
     *
     * @param activity 更新运行所必须的条件
     * @param delegate 回调接口
     */
    protected IAPWorkerV8(Activity activity, IAPIDelegate delegate, IAPData data,
                          IAPConfig config) {
        super(activity, delegate, data, config);

        // 如果activity为空，说明不需要进行相关操作
        if (activity == null) {
            return;
        }

        this.products = new IAPProductsV8();
        IAPLogger.log("IAPWorkerV8", "IAPWorkerV8", "V8版本初始化 - 合并V5和V6功能");
    }

    @Override
    public void queryProducts() {
        // Only one product query may be in flight; a call made while the flag is set is dropped,
        // not queued.
        if (isProductSyncing) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "重复的商品请求，忽略");
            return;
        }
        IAPLogger.log("IAPWorkerV8", "queryProducts", "开始查询商品.");
        List<String> productIds = config.getProductIds(
                new IAPProductType[]{IAPProductType.Consumable, IAPProductType.Non_Consumable});
        IAPLogger.log("IAPWorkerV8", "queryProducts", "配置中的商品ID列表: " + productIds);

        List<QueryProductDetailsParams.Product> list = new ArrayList<>();
        for (String productId : productIds) {
            IAPLogger.log("IAPWorkerV8", "queryProducts", "添加商品到查询列表: " + productId);
            // Consumable and non-consumable IDs are both requested as INAPP one-time products; no
            // subscription type is ever queried.
            list.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType(BillingClient.ProductType.INAPP)
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(list)
                        .build();

        // Set just before the asynchronous call. Every exit path of the callback clears it, so a
        // failed or empty query lets a later call retry.
        isProductSyncing = true;

        billingClient.queryProductDetailsAsync(queryProductDetailsParams,
                (billingResult, productDetailsQueryResult) -> {

                    // Process the billingResult and productDetailsList.
                    //请求商品信息成功
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // An OK response with a null result or an empty list clears the flag,
                        // leaves isProductSyncFinished unset and sends no delegate callback.
                        if (productDetailsQueryResult == null
                                || productDetailsQueryResult.getProductDetailsList().size() <= 0) {
                            IAPLogger.log("IAPWorkerV8", "queryProducts", "未查询到任何商品。");
                            isProductSyncing = false;
                            return;
                        }

                        //查询成功
                        for (ProductDetails info : productDetailsQueryResult.getProductDetailsList()) {
                            String price;
                            // A product without one-time offer details gets the literal price
                            // "Error" but is still stored, so startPurchase can still find its
                            // details.
                            if (info.getOneTimePurchaseOfferDetails() != null) {
                                price = info.getOneTimePurchaseOfferDetails().getFormattedPrice();
                            } else {
                                price = "Error";
                            }
                            IAPLogger.log("IAPWorkerV8", "queryProducts",
                                    "查询到商品: " + info.getTitle() + ": " + price);
                            IAPProductInfo productInfo = new IAPProductInfo(info.getProductId(),
                                    info.getTitle(),
                                    info.getDescription(),
                                    price);
                            // Both caches are filled per product: products holds the display info,
                            // while the IAPProductsV8 view keeps the ProductDetails object that
                            // launchBillingFlow needs.
                            products.addProductInfo(productInfo);
                            getProductsV8().addProductDetails(info);
                        }
                        // Sync is marked finished and the delegate is notified only when at least
                        // one product came back.
                        isProductSyncFinished = true;
                        activity.runOnUiThread(delegate::onProductInfoSyncFinished);
                    } else {
                        // A non-OK response leaves isProductSyncFinished unchanged and sends no
                        // delegate callback.
                        IAPLogger.log("IAPWorkerV8", "queryProducts", "查询商品失败: " + billingResult);
                    }
                    isProductSyncing = false;
                }
        );
    }

    /**
     * The cast holds for a worker built with a non-null activity, since only that constructor path
     * assigns an IAPProductsV8 here.
     */
    private IAPProductsV8 getProductsV8() {
        return (IAPProductsV8) this.products;
    }

    /**
     * 启动购买流程
     *
     * @param productId 购买的商品ID
     */
    @Override
    public void startPurchase(String productId) {
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买流程，产品ID: " + productId);
        // A false pre-check returns without any delegate callback from this method.
        if (!preCheckPurchasingProduct(productId)) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "预检查失败，退出购买");
            return;
        }

        isPurchasing = true;
        IAPLogger.log("IAPWorkerV8", "startPurchase", "开始购买");
        ProductDetails productDetails = this.getProductsV8().getProductDetails(productId);
        // Details are missing, for example, when the product query has not finished or returned
        // nothing for this ID; this case is reported to the delegate as ProductNotExist.
        if (productDetails == null) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "未找到商品详情: " + productId);
            IAPLogger.log("IAPWorkerV8", "startPurchase", "可能的原因：1. 商品查询未完成 2. 商品查询失败 3. 商品ID不存在");
            activity.runOnUiThread(() ->
                    delegate.onProductPurchaseFail(productId, IAPErrorCode.ProductNotExist.getErrorCode(), "未找到商品详情"));
            return;
        }
        List<BillingFlowParams.ProductDetailsParams> productDetailsParamsList =
                Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                // retrieve a value for "productDetails" by calling queryProductDetailsAsync()
                                .setProductDetails(productDetails)
                                .build()
                );

        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(productDetailsParamsList)
                .build();

        // Launch the billing flow
        BillingResult billingResult = billingClient.launchBillingFlow(activity, billingFlowParams);
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            IAPLogger.log("IAPWorkerV8", "startPurchase", "购买失败: " + billingResult);
            activity.runOnUiThread(
                    () -> delegate.onProductPurchaseFail(
                            productId,
                            IAPErrorCode.FlowStartError.getErrorCode(),
                            billingResult.getDebugMessage()));
        }
    }

    @Override
    public String getVersion() {
        return "V8";
    }
}
