/*
 * Sign-in service client that settles its GoogleSignInOptions once and hands them to sign-in
 * operations and to the sign-in intent. In the constructor, missing options become defaults and
 * any scopes in the client settings are merged in. The overridden hooks return fixed values, among
 * them the ISignInService descriptor and a service start action, and switch_ turns a binder into
 * an ISignInService.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.e_2;
import com.google.android.gms.common.internal.h_2;

public final class SignInClientImpl extends h_2
{
	private final GoogleSignInOptions options;

	public SignInClientImpl(Context context, Looper looper, e_2 clientsettings, GoogleSignInOptions options, f_2.b connectionCallbacks, f_2.c connectionFailedListener)
	{
		super(context, looper, 91, clientsettings, connectionCallbacks, connectionFailedListener);
		// Null options are replaced by a default-built GoogleSignInOptions, so the scope merge and
		// getOptions never see null.
		if(options == null)
		{
			options = (new GoogleSignInOptions.Builder()).build();
		}
		// the client's requested scopes are added to the options
		if(!clientsettings.getScopes().isEmpty())
		{
			// The builder starts from the current options and each settings scope is added to it;
			// for example, defaults plus scopes A and B gives defaults with A and B.
			GoogleSignInOptions.Builder builder = new GoogleSignInOptions.Builder(options);
			for(Scope scope : clientsettings.getScopes())
			{
				builder.addScope(scope);
			}
			options = builder.build();
		}
        
		this.options = options;
	}

	public final GoogleSignInOptions getOptions()
	{
		return options;
	}

	@Override
	public final Intent getSignInIntent()
	{
		return SignInApiHelper.buildSignInIntent(getContext(), options);
	}

	@Override
	protected final IInterface switch_(IBinder binder)
	{
		// A null binder yields null instead of a wrapper.
		if(binder == null)
			return null;
		// A local ISignInService from the same process is used directly, and any other binder is
		// wrapped in a new t.
		IInterface iinterface = binder.queryLocalInterface("com.google.android.gms.auth.api.signin.internal.ISignInService");
		if(iinterface instanceof ISignInService)
			return (ISignInService)iinterface;
		else
			return new t(binder);
	}

	@Override
	public final int catch_()
	{
		return 12451000;
	}

	@Override
	public final boolean return_()
	{
		return true;
	}

	@Override
	protected final String protected_()
	{
		return "com.google.android.gms.auth.api.signin.internal.ISignInService";
	}

	@Override
	protected final String transient_()
	{
		return "com.google.android.gms.auth.api.signin.service.START";
	}
}
