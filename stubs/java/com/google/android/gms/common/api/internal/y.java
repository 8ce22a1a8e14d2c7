package com.google.android.gms.common.api.internal;

import app.tasks.TaskCompletionSource;
import com.google.android.gms.common.api.Status;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for Play services' tracker of a connection's running calls: it keeps each call's task
 * until the task completes, and fails them when the connection is lost or shut down.
 */
public final class y {
    private final Map<TaskCompletionSource<?>, Boolean> running = new LinkedHashMap<>();

    synchronized void add(TaskCompletionSource<?> source, boolean requiresSignIn) {
        running.put(source, requiresSignIn);
        source.getTask().addOnCompleteListener(task -> remove(source));
    }

    private synchronized void remove(TaskCompletionSource<?> source) {
        running.remove(source);
    }

    /** Whether calls are still running. */
    public synchronized boolean else_() {
        return !running.isEmpty();
    }

    /** The connection was lost: every running call fails. */
    public void try_(int cause, String lastDisconnectMessage) {
        String reason = cause == 1 ? "the service died" : cause == 2 ? "the network was lost" : "cause " + cause;
        fail(false, new Status(20, "The connection to Google Play services was lost (" + reason + ")"
                + (lastDisconnectMessage != null ? ": " + lastDisconnectMessage : ".")));
    }

    /** The connection was shut down: the calls that need a signed-in user fail. */
    public void case_() {
        fail(true, g_2.import_);
    }

    private void fail(boolean signInOnly, Status status) {
        List<TaskCompletionSource<?>> failed = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<TaskCompletionSource<?>, Boolean> entry : running.entrySet()) {
                if (!signInOnly || entry.getValue()) {
                    failed.add(entry.getKey());
                }
            }
        }
        for (TaskCompletionSource<?> source : failed) {
            source.trySetException(new com.google.android.gms.common.api.b(status));
        }
    }
}
