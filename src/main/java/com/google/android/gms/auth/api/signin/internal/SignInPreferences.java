/*
 * Stores the signed-in account and its sign-in options as JSON strings in a private
 * SharedPreferences file. A default-account key holds the current account id, and per-account
 * entries use keys of the form prefix:id, built by buildKey. Every read and write goes through one
 * instance lock, and the single shared instance is created under a separate static lock. Readers
 * look up the default id first and return null when that id, the entry or its JSON is missing or
 * unreadable.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.internal.r;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.annotation.concurrent.GuardedBy;

import org.json.JSONException;

public class SignInPreferences
{
	@GuardedBy("sLk")
	private static SignInPreferences instance;
	private static final Lock staticLock = new ReentrantLock();
	private final Lock lock = new ReentrantLock();
	@GuardedBy("mLk")
	private final SharedPreferences prefs;

	SignInPreferences(Context context)
	{
		// Mode 0 is Context.MODE_PRIVATE.
		prefs = context.getSharedPreferences("com.google.android.gms.signin", 0);
	}

	private static final String buildKey(String key, String value)
	{
		// String.valueOf turns a null value into the text null; for example, googleSignInOptions
		// with id 42 gives googleSignInOptions:42.
		return (new StringBuilder(key.length() + 1 + String.valueOf(value).length())).append(key).append(":").append(value).toString();
	}

	public static SignInPreferences getInstance(Context context)
	{
		r.break_(context);
		staticLock.lock();
		try
		{
			if(instance == null)
				instance = new SignInPreferences(context.getApplicationContext());
			return instance;
		}
		finally
		{
			staticLock.unlock();
		}
	}

	protected final void saveString(String key, String value)
	{
		lock.lock();
		try
		{
			// apply updates memory at once and writes to disk later, so the lock orders in-process
			// edits but not disk completion.
			prefs.edit().putString(key, value).apply();
		}
		finally
		{
			lock.unlock();
		}
	}

	public void saveSignInData(GoogleSignInAccount account, GoogleSignInOptions options)
	{
		r.break_(account);
		r.break_(options);
		// The default id is saved in a separate apply before the two per-account entries, so a
		// reader in between can find the id without its entries and get null.
		saveString("defaultGoogleSignInAccount", account.getId());
		r.break_(account);
		r.break_(options);
		String accountId = account.getId();
		saveString(buildKey("googleSignInAccount", accountId), account.toJson());
		saveString(buildKey("googleSignInOptions", accountId), options.toJson());
	}

	public void clearAll()
	{
		lock.lock();
		try
		{
			prefs.edit().clear().apply();
		}
		finally
		{
			lock.unlock();
		}
	}

	protected final String getString(String key)
	{
		lock.lock();
		try
		{
			// The parameter is reused to hold the looked-up value, and an absent key gives null.
			key = prefs.getString(key, null);
		}
		finally
		{
			lock.unlock();
		}
		return key;
	}

	public GoogleSignInAccount getSignedInAccount()
	{
		String accountId = getString("defaultGoogleSignInAccount");
		// An absent or empty default id means no account is signed in.
		if(TextUtils.isEmpty(accountId))
			return null;
		String json = getString(buildKey("googleSignInAccount", accountId));
		if(json == null)
			return null;
		try
		{
			return GoogleSignInAccount.fromJson(json);
		}
		catch(JSONException e)
		{
			// unreadable stored data counts as no account
			return null;
		}
	}

	protected final void removeKey(String key)
	{
		lock.lock();
		try
		{
			prefs.edit().remove(key).apply();
		}
		finally
		{
			lock.unlock();
		}
	}

	public GoogleSignInOptions getSignInOptions()
	{
		String accountId = getString("defaultGoogleSignInAccount");
		if(TextUtils.isEmpty(accountId))
			return null;
		String json = getString(buildKey("googleSignInOptions", accountId));
		if(json == null)
			return null;
		try
		{
			return GoogleSignInOptions.fromJson(json);
		}
		catch(JSONException e)
		{
			// unreadable stored data counts as no options
			return null;
		}
	}

	public final void signOut()
	{
		String accountId = getString("defaultGoogleSignInAccount");
		// The default key is removed even when empty, but the per-account entries are removed only
		// when an id was found.
		removeKey("defaultGoogleSignInAccount");
		if(TextUtils.isEmpty(accountId))
		{
			return;
		} else
		{
			removeKey(buildKey("googleSignInAccount", accountId));
			removeKey(buildKey("googleSignInOptions", accountId));
			return;
		}
	}

	public String getRefreshToken()
	{
		return getString("refreshToken");
	}
}
