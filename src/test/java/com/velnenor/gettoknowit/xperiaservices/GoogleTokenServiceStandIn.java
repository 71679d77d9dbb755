/*
 * A Binder implementing zzas that tests bind in place of Google's token service and script through
 * package-private fields. A token request by account and scope records the scope in mScopes. If
 * mError is set it returns that error with mRecoveryIntent; otherwise it returns a "tokenDetails"
 * bundle holding a TokenData built from mToken. The overload taking an account name routes through
 * the Account one, while the remaining zza calls return empty bundles or null.
 */
package com.velnenor.gettoknowit.xperiaservices;

import android.accounts.Account;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.auth.AccountChangeEventsRequest;
import com.google.android.gms.auth.AccountChangeEventsResponse;
import com.google.android.gms.auth.TokenData;
import com.google.android.gms.internal.zzas;

import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.List;

/**
 * Test-only stand-in for Google's token service (the host that GoogleAuthUtil binds to): answers
 * each token request with the token, or the error, that the test set.
 */
public class GoogleTokenServiceStandIn extends android.os.Binder implements zzas {

    GoogleTokenServiceStandIn() {
        // attachInterface registers this object under the service descriptor, so
        // queryLocalInterface hands it back and calls run in-process without parceling.
        attachInterface(this, "com.google.android.auth.IAuthManagerService");
    }


    /**
     * Default answer; tests overwrite it, and the error fields, before each request.
     */
    String mToken = "token-1";
    String mError;
    Intent mRecoveryIntent;
    /**
     * Scopes in request order; the list itself is final, so tests clear it rather than replace it.
     */
    final List<String> mScopes = new ArrayList<>();

    @Override
    public Bundle zza(Account account, String scope, Bundle options) {
        mScopes.add(scope);
        Bundle result = new Bundle();
        // A set error wins over mToken, and mRecoveryIntent is put as is, even when null.
        if (mError != null) {
            result.putString("Error", mError);
            result.putParcelable("userRecoveryIntent", mRecoveryIntent);
            return result;
        }
        try {
            // TokenData's constructor is not public, so it is reached by reflection with its exact
            // parameter list; a change in that list surfaces as an IllegalStateException.
            Constructor<TokenData> constructor = TokenData.class.getDeclaredConstructor(int.class,
                    String.class, Long.class, boolean.class, boolean.class, List.class);
            constructor.setAccessible(true);
            Bundle details = new Bundle();
            details.putParcelable("TokenData", constructor.newInstance(1, mToken, null, false,
                    false, null));
            result.putBundle("tokenDetails", details);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Override
    public Bundle zza(String accountName, String scope, Bundle options) {
        // Wraps the name in an Account of type "com.google" so this form also records its scope.
        return zza(new Account(accountName, "com.google"), scope, options);
    }

    @Override
    public Bundle zza(String token, Bundle options) {
        return new Bundle();
    }

    @Override
    public AccountChangeEventsResponse zza(AccountChangeEventsRequest request) {
        return null;
    }

    @Override
    public Bundle zza(Bundle options) {
        return new Bundle();
    }

    @Override
    public Bundle zza(Account account) {
        return new Bundle();
    }

    @Override
    public android.os.IBinder asBinder() {
        return this;
    }
}
