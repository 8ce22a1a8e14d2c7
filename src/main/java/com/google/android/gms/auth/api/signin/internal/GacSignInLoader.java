/*
 * Background loader that asks each client in a set to start sign-in, then blocks until those
 * clients report back or five seconds pass. A semaphore that starts at zero permits is the shared
 * state: onComplete releases one permit per finished client, and waitForClients, run by
 * loadInBackground, waits for as many permits as there were clients whose maybeSignIn returned
 * true. onStartLoading drains leftover permits before forcing a load, so completions from an
 * earlier run are not counted.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.util.Log;

import androidx.loader.content.AsyncTaskLoader;

import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class GacSignInLoader extends AsyncTaskLoader
	implements SignInConnectionListener
{
	private Set<f_2> clients;
	private Semaphore semaphore;

	public GacSignInLoader(Context context, Set<f_2> set)
	{
		super(context);
		semaphore = new Semaphore(0);
		clients = set;
	}

	// waits up to 5 seconds for every client that started a sign-in to report back
	private final Void waitForClients()
	{
		int pending = 0;
		for(f_2 apiclient : clients)
		{
			if(apiclient.maybeSignIn(this))
				pending++;
		}

		try
		{
			// tryAcquire takes all the permits or none, and a timeout just lets the load finish
			// with null.
			semaphore.tryAcquire(pending, 5L, TimeUnit.SECONDS);
		}
		catch(InterruptedException e)
		{
			Log.i("GACSignInLoader", "Unexpected InterruptedException", e);
			// Catching the exception clears the thread's interrupt flag, so it is set again for
			// code further up the stack.
			Thread.currentThread().interrupt();
		}
		return null;
	}

	@Override
	public final void onComplete()
	{
		semaphore.release();
	}

	@Override
	public final Object loadInBackground()
	{
		return waitForClients();
	}

	@Override
	protected final void onStartLoading()
	{
		semaphore.drainPermits();
		forceLoad();
	}
}
