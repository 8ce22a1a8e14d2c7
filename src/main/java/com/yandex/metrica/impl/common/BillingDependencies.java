package com.yandex.metrica.impl.common;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/**
 * What the billing state listener reaches through its connection handler.
 */
public interface BillingDependencies {
    @NonNull
    Executor getWorkerExecutor();

    @NonNull
    Executor getUiExecutor();

    @NonNull
    BillingCache getCache();

    @NonNull
    BillingInfoManager getConfigProvider();

    @NonNull
    BillingStorage getStorage();
}
