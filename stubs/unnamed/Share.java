// Stand-in for share_plus's Share (CaptureStateMachine kind 0): d = the coroutine scope the share runs in;
// share(arguments) opens the system share sheet for the text.
package unnamed;

import android.content.Context;
import android.content.Intent;

import java.util.Map;

public final class Share {
    public final Context context;
    public final Object d;

    public Share(Context context, Object scope) {
        this.context = context;
        this.d = scope;
    }

    public void share(Map arguments) {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain")
            .putExtra(Intent.EXTRA_TEXT, (String) arguments.get("text"));
        Object subject = arguments.get("subject");
        if (subject != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, (String) subject);
        }
        Intent chooser = Intent.createChooser(send, (String) arguments.get("title"));
        context.startActivity(chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
