/*
 * Manages the purchase worker's lifecycle in two steps: the constructor stores the activity,
 * delegate, a data store and a default config, and initIAPConfig must then be called to parse the
 * JSON config and build the worker. A disabled config gets an IAPWorkerV8 built with null
 * arguments. Otherwise initWorker builds a full IAPWorkerV8 and connects it to Google Play. Its
 * connection callback queries purchases, optionally purchase history, then products, and finally
 * marks the worker ready. getWorker returns null until initIAPConfig has run.
 */
package com.belvalix.iap.worker;

import android.app.Activity;

import com.belvalix.iap.IAPConfig;
import com.belvalix.iap.IAPData;
import com.belvalix.iap.IAPIDelegate;
import com.belvalix.iap.IAPLogger;

public class IAPWorkerCenter {

    /**
     * 购买数据管理
     */
    private final IAPData data;

    /**
     * 更新worker的必要条件
     */
    private final Activity activity;

    private final IAPIDelegate delegate;

    /**
     * 配置信息
     */
    private IAPConfig config;


    /**
     * 真实实现工作的类
     */
    private IAPWorker worker;

    /**
     * 构造函数，只赋值需要的成员变量
     * worker的初始化等其他操作将在initIAPConfig后进行
     *
     * @param activity  程序的Activity
     * @param delegate  回调接口
     */
    public IAPWorkerCenter(Activity activity, IAPIDelegate delegate) {
        this.data = new IAPData(activity);
        this.activity = activity;
        this.delegate = delegate;
        // A default config is created so that isNotEnable has an object to read before
        // initIAPConfig replaces it.
        this.config = new IAPConfig();
    }

    public void initIAPConfig(String _config) {
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化IAP配置");
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置JSON: " + _config);

        config = new IAPConfig(_config);
        IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "配置解析完成，enable: " + (!config.isNotEnable()));

        if (config.isNotEnable()) {
            IAPLogger.log("IAPWorkerCenter", "IAPWorkerCenter", "不启用购买流程，不做任何初始化.");
            // With a null activity the IAPWorkerV8 constructor returns before creating its product
            // store, yet getWorker still hands callers a worker object rather than null.
            worker = new IAPWorkerV8(null, null, null, null);
        } else {
            IAPLogger.log("IAPWorkerCenter", "initIAPConfig", "开始初始化Worker");
            initWorker(activity, delegate);
        }
    }

    /**
     * 初始化IAPWorker
     * 会将相关配置赋值给IAPWorker
     */
    private void initWorker(Activity activity, IAPIDelegate delegate) {
        IAPLogger.log("IAPWorkerCenter", "initWorker", "开始初始化Worker");
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Activity: " + (activity == null ? "空" : "非空"));
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Delegate: " + (delegate == null ? "空" : "非空"));

        data.getLastIAPVersion();
        IAPLogger.log("IAPWorkerCenter", "initWorker", "初始化Worker，版本：V8");

        // 统一使用V8版本的Worker，向后兼容V5和V6
        worker = new IAPWorkerV8(activity, delegate, data, config);
        IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker创建完成: " + (worker == null ? "空" : "非空"));

        // The steps below run only once the connection callback fires. setReady(true) comes after
        // queryProducts has only started an asynchronous query, so ready does not mean product
        // details have arrived yet.
        worker.connectToGooglePlay(() -> {
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Google Play连接回调");
            IAPLogger.log("IAPWorkerCenter", "initWorker", "支持版本: " + worker.getSupportVersion() + ", 当前版本: " + worker.getVersion());

            IAPLogger.log("IAPWorkerCenter", "initWorker", "V8版本兼容所有版本，开始初始化流程");

            worker.queryPurchase();

            // 消耗品按非消耗品处理时，查询历史购买
            if (config.isConsumeAsNonConsume()) {
                worker.queryHistoryPurchase();
            }

            worker.queryProducts();
            worker.setReady(true);
            IAPLogger.log("IAPWorkerCenter", "initWorker", "Worker初始化完成，设置为就绪状态");
        });
    }

    public IAPWorker getWorker() {
        IAPLogger.log("IAPWorkerCenter", "getWorker", "返回Worker: " + (worker == null ? "空" : "非空"));
        return worker;
    }

    public boolean isNotEnable() {
        return this.config.isNotEnable();
    }

}
