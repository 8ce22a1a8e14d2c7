package com.google.android.gms.common.api.internal;

import com.google.android.gms.common.d;

/** Stand-in for Play services' TaskApiCall: a RemoteCall with the features it needs. */
public final class s {
    final o call;
    final d[] features;
    final boolean autoResolveMissingFeatures;
    final int methodKey;

    private s(o call, d[] features, boolean autoResolveMissingFeatures, int methodKey) {
        this.call = call;
        this.features = features;
        // Kept as given even when features is null, unlike Play services, whose TaskApiCall turns
        // auto-resolve off when no features are set.
        this.autoResolveMissingFeatures = autoResolveMissingFeatures;
        this.methodKey = methodKey;
    }

    /** builder */
    public static a do_() {
        return new a();
    }

    /** Runs the call against the connected client. */
    public void run(Object client, Object taskCompletionSource) {
        call.do_(client, taskCompletionSource);
    }

    public d[] features() {
        return features;
    }

    /** TaskApiCall.Builder: if__2 = run, new_ = setFeatures, for_ = setAutoResolveMissingFeatures, try_ = setMethodKey, do_ = build. */
    public static final class a {
        private o call;
        private d[] features;
        private boolean autoResolve = true;
        private int methodKey;

        public a if__2(o call) {
            this.call = call;
            return this;
        }

        public a new_(d... features) {
            this.features = features;
            return this;
        }

        public a for_(boolean autoResolve) {
            this.autoResolve = autoResolve;
            return this;
        }

        public a try_(int methodKey) {
            this.methodKey = methodKey;
            return this;
        }

        public s do_() {
            com.google.android.gms.common.internal.r.catch_(call, "execute parameter required");
            return new s(call, features, autoResolve, methodKey);
        }
    }
}
