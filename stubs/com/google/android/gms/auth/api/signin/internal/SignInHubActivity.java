// Stand-in for com.google.android.gms.auth.api.signin.internal.SignInHubActivity: sign-in is not rebuilt here, so
// it answers every sign-in as not signed in: RESULT_CANCELED (N) with a SIGN_IN_REQUIRED status in the data (O).
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.Status;

public final class SignInHubActivity extends Activity {
    public int N = Activity.RESULT_CANCELED;
    public Intent O;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        O = new Intent().putExtra("googleSignInStatus", new Status(4, "No Google account is signed in on this device"));
        setResult(N, O);
        finish();
    }
}
