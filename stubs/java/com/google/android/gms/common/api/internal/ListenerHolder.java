package com.google.android.gms.common.api.internal;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Play services' ListenerHolder: keeps a listener under a key and hands each
 * notification to it on the holder's looper; once cleared, notifications report failure.
 */
public final class ListenerHolder<L> {
    private final Handler handler;
    private final ListenerKey<L> key;
    private volatile L listener;

    public ListenerHolder(Looper looper, L listener, String tag) {
        this.handler = new Handler(looper);
        this.listener = listener;
        this.key = new ListenerKey<>(listener, tag);
    }

    public ListenerKey<L> getListenerKey() {
        return key;
    }

    public void notifyListener(Notifier<? super L> notifier) {
        handler.post(() -> {
            L current = listener;
            if (current == null) {
                notifier.onNotifyListenerFailed();
                return;
            }
            try {
                notifier.notifyListener(current);
            } catch (RuntimeException e) {
                notifier.onNotifyListenerFailed();
                throw e;
            }
        });
    }

    public void clear() {
        listener = null;
    }

    /** Identifies a listener by the object and its tag. */
    public static final class ListenerKey<L> {
        private final L listener;
        private final String tag;

        ListenerKey(L listener, String tag) {
            this.listener = listener;
            this.tag = tag;
        }

        @Override
        public boolean equals(Object other) {
            if (!(other instanceof ListenerKey)) {
                return false;
            }
            ListenerKey<?> key = (ListenerKey<?>) other;
            return listener == key.listener && java.util.Objects.equals(tag, key.tag);
        }

        @Override
        public int hashCode() {
            return System.identityHashCode(listener) * 31 + java.util.Objects.hashCode(tag);
        }
    }

    /** Delivers one notification to the listener. */
    public interface Notifier<L> {
        void notifyListener(L listener);

        void onNotifyListenerFailed();
    }
}
