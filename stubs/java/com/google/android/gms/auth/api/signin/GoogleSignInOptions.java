package com.google.android.gms.auth.api.signin;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.api.Scope;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Stand-in for Play services' GoogleSignInOptions: the scopes asked for (throw_ = DEFAULT_SIGN_IN), as JSON for storage. */
public final class GoogleSignInOptions implements com.google.android.gms.common.api.a.d.c, Parcelable {
    /**
     * Holds only the profile scope, unlike Play services' DEFAULT_SIGN_IN, which also requests the
     * openid scope for the user ID.
     */
    public static final GoogleSignInOptions throw_ = new Builder().addScope(new Scope("profile")).build();
    public static final Creator<GoogleSignInOptions> CREATOR = new Creator<GoogleSignInOptions>() {
        @Override
        public GoogleSignInOptions createFromParcel(Parcel parcel) {
            List<String> names = parcel.createStringArrayList();
            Builder builder = new Builder();
            for (String name : names) {
                builder.addScope(new Scope(name));
            }
            return builder.build();
        }

        @Override
        public GoogleSignInOptions[] newArray(int size) {
            return new GoogleSignInOptions[size];
        }
    };
    private final Set<Scope> scopes;

    private GoogleSignInOptions(Set<Scope> scopes) {
        this.scopes = scopes;
    }

    private List<String> scopeNames() {
        List<String> names = new ArrayList<>();
        for (Scope scope : scopes) {
            names.add(scope.toString());
        }
        return names;
    }

    public String toJson() {
        try {
            return new JSONObject().put("scopes", new JSONArray(scopeNames())).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static GoogleSignInOptions fromJson(String json) throws JSONException {
        JSONArray names = new JSONObject(json).getJSONArray("scopes");
        Builder builder = new Builder();
        for (int i = 0; i < names.length(); i++) {
            builder.addScope(new Scope(names.getString(i)));
        }
        return builder.build();
    }

    @Override
    public boolean equals(Object other) {
        // Compares only scopes, unlike Play services' GoogleSignInOptions, which also compares the
        // account, server client ID and token flags.
        return other instanceof GoogleSignInOptions && scopes.equals(((GoogleSignInOptions) other).scopes);
    }

    @Override
    public int hashCode() {
        return scopes.hashCode();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeStringList(scopeNames());
    }

    public static final class Builder {
        private final Set<Scope> scopes = new LinkedHashSet<>();

        public Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
        }

        public Builder addScope(Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new LinkedHashSet<>(scopes));
        }
    }
}
