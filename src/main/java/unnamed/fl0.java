/*
 * Observer that, on a result, records completion and closes the held SignInHubActivity, passing
 * the activity's N and O fields to setResult before calling finish.
 */
package unnamed;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;

public final class fl0 implements Observer {
  public boolean completed = false;
  public final ActivityHolder activityHolder;

  public fl0(Loader owner, ActivityHolder activityHolder) {
    this.activityHolder = activityHolder;
  }

  @Override
  public void onResult(Object value) {
    completed = true;

    final SignInHubActivity activity = (SignInHubActivity) this.activityHolder.activity;
    activity.setResult(activity.N, activity.O);
    activity.finish();
  }

  @Override
  public String toString() {
    return activityHolder.toString();
  }
}
