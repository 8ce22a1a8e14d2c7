package com.yandex.metrica.impl.common;

import androidx.annotation.NonNull;

/**
 * Connects to the billing service on demand and hands its answers to the listener set last.
 */
public interface BillingConnectionHandler {
    void setListener2(@NonNull BillingUpdateListener updateListener);

    void connect();
}
