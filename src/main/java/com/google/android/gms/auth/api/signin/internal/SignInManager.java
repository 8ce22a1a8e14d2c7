/*
 * Process-wide singleton that routes sign-out and the saving of sign-in data to the shared
 * SignInPreferences. getInstance narrows any context to the application context before the one
 * instance is created. Its static methods synchronize on the class and its instance methods on the
 * instance.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;

public final class SignInManager
{
	private static SignInManager instance;
	private SignInPreferences preferences;
	private SignInManager(Context context)
	{
		preferences = SignInPreferences.getInstance(context);
		preferences.getSignedInAccount();
		preferences.getSignInOptions();
	}

	public static synchronized SignInManager getInstance(Context context)
	{
		return ensureInstance(context.getApplicationContext());
	}

	private static synchronized SignInManager ensureInstance(Context context)
	{
		if(instance == null)
			instance = new SignInManager(context);
		return instance;
	}

	public final synchronized void signOut()
	{
		// clearAll wipes every key in the preferences file, not only the sign-in entries.
		preferences.clearAll();
	}

	public final synchronized void saveSignInData(GoogleSignInOptions options, GoogleSignInAccount account)
	{
		preferences.saveSignInData(account, options);
	}

}
