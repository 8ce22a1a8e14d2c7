/*
 * Queues requests until the bound service's Messenger arrives, then moves each one into the
 * waiting table under its id as it is sent. The bookkeeping in offer, the service callbacks and
 * the id lookup all hold the connection's monitor, but each request is completed outside it. Once
 * the connection is closed, offer returns false and queues nothing.
 */
package messenger.ipc;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.SparseArray;
import java.io.IOException;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the messaging library's IPC connection: binds the services package's registration
 * service, sends each request as a Message (what, arg1 = id, replyTo, data with "pkg" and "data")
 * and completes it from the reply with the same id; "unsupported" fails it. Once nothing is
 * waiting, or the service cannot be had, the connection is done and offers nothing more.
 */
final class Connection implements ServiceConnection, MessageProcessor {
    private final MessengerIpcClient client;
    private final Messenger replyTo = new Messenger(new MessageHandler(this, Looper.getMainLooper()));
    private final Queue<Request<?>> queued = new ArrayDeque<>();
    private final SparseArray<Request<?>> waiting = new SparseArray<>();
    private Messenger service;
    private boolean binding;
    private boolean done;

    Connection(MessengerIpcClient client) {
        this.client = client;
    }

    synchronized boolean offer(Request<?> request) {
        if (done) {
            return false;
        }
        queued.add(request);
        if (service != null) {
            sendQueued();
        } else if (!binding) {
            binding = true;
            Intent intent = new Intent("com.google.android.c2dm.intent.REGISTER").setPackage("com.google.android.gms");
            if (!client.context.bindService(intent, this, Context.BIND_AUTO_CREATE)) {
                binding = false;
                close(new IOException("Unable to bind to service"));
            }
        }
        return true;
    }

    @Override
    public synchronized void onServiceConnected(ComponentName name, IBinder binder) {
        if (binder == null) {
            close(new IOException("Null service connection"));
            return;
        }
        service = new Messenger(binder);
        sendQueued();
    }

    @Override
    public synchronized void onServiceDisconnected(ComponentName name) {
        close(new IOException("Service disconnected"));
    }

    private void sendQueued() {
        Request<?> request;
        while ((request = queued.poll()) != null) {
            waiting.put(request.id, request);
            Message message = Message.obtain();
            message.what = request.what;
            message.arg1 = request.id;
            message.replyTo = replyTo;
            Bundle data = new Bundle();
            data.putBoolean("oneWay", request instanceof OneWayRequest);
            data.putString("pkg", client.context.getPackageName());
            data.putBundle("data", request.data);
            message.setData(data);
            try {
                service.send(message);
            } catch (RemoteException e) {
                close(new IOException(e));
                return;
            }
        }
    }

    @Override
    public void processMessage(Message message) {
        Request<?> request;
        synchronized (this) {
            request = waiting.get(message.arg1);
            if (request == null) {
                return;
            }
            waiting.remove(message.arg1);
            if (waiting.size() == 0 && queued.isEmpty()) {
                close(null);
            }
        }
        Bundle data = message.getData();
        if (data.getBoolean("unsupported", false)) {
            request.fail(new IOException("Not supported by GmsCore"));
        } else {
            request.onResponse(data);
        }
    }

    private void close(Exception error) {
        if (done) {
            return;
        }
        done = true;
        if (binding) {
            client.context.unbindService(this);
        }
        if (error != null) {
            for (Request<?> request : queued) {
                request.fail(error);
            }
            for (int i = 0; i < waiting.size(); i++) {
                waiting.valueAt(i).fail(error);
            }
            queued.clear();
            waiting.clear();
        }
    }
}
