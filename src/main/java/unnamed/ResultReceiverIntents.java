/*
 * Prepares an intent to carry a result callback. forwardResult tags the intent with the given TYPE
 * string and REQUEST_CODE, adds a copy of the receiver rebuilt through a Parcel, and sets the
 * intent's flags.
 */
package unnamed;

import android.content.Intent;
import android.os.Parcel;
import android.os.ResultReceiver;

import java.util.Set;

public abstract class ResultReceiverIntents {

  public static final int REQUEST_CODE = 1;

  public static final Set SUPPORTED_CODES = CollectionUtils.setOf(
      new Integer[]{
          7,
          20
      }
  );

  public static void forwardResult(ResultReceiver receiver, Intent targetIntent, String intentFlag) {
    // getClass() throws NullPointerException for a null receiver before the intent is touched.
    receiver.getClass();

    targetIntent.putExtra("TYPE", intentFlag);
    targetIntent.putExtra("ACTIVITY_REQUEST_CODE", REQUEST_CODE);

    final Parcel parcel = Parcel.obtain();
    parcel.getClass();

    receiver.writeToParcel(parcel, 0);
    // Rewinding to 0 makes createFromParcel read what writeToParcel just wrote; without it,
    // reading would start at the end of the data.
    parcel.setDataPosition(0);

    final ResultReceiver targetReceiver = (ResultReceiver) ResultReceiver.CREATOR.createFromParcel(parcel);

    parcel.recycle();

    targetIntent.putExtra("RESULT_RECEIVER", targetReceiver);
    targetIntent.setFlags(65536);
  }

}
