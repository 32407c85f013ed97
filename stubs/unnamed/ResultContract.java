// Stand-in for androidx.activity.result.contract.ActivityResultContracts: kind 1 RequestMultiplePermissions
// (String[] -> Map permission to Boolean), 2 RequestPermission (String -> Boolean), else StartActivityForResult
// (Intent -> Instrumentation.ActivityResult).
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.LinkedHashMap;

public final class ResultContract {
    public final int kind;

    public ResultContract(int kind) {
        this.kind = kind;
    }

    public void launch(Activity activity, Object input, int requestCode) {
        if (kind == 1) {
            activity.requestPermissions((String[]) input, requestCode);
        } else if (kind == 2) {
            activity.requestPermissions(new String[]{(String) input}, requestCode);
        } else {
            activity.startActivityForResult((Intent) input, requestCode);
        }
    }

    // The answer when no prompt is needed (everything already granted), else null.
    public Object synchronousResult(Context context, Object input) {
        if (kind != 1 && kind != 2) {
            return null;
        }
        String[] permissions = kind == 1 ? (String[]) input : new String[]{(String) input};
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return null;
            }
            granted.put(permission, Boolean.TRUE);
        }
        // Returned bare; the library's contracts wrap this answer in a SynchronousResult.
        return kind == 1 ? granted : Boolean.TRUE;
    }

    // An empty answer (the prompt was dismissed) is a denial.
    public Object parsePermissions(String[] permissions, int[] grantResults) {
        if (kind == 2) {
            return grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        }
        LinkedHashMap<String, Boolean> granted = new LinkedHashMap<>();
        for (int i = 0; i < permissions.length; i++) {
            // A permission past the end of grantResults maps to false here;
            // RequestMultiplePermissions zips the two arrays and leaves such a permission out.
            granted.put(permissions[i], i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED);
        }
        return granted;
    }

    public Object parseActivityResult(int resultCode, Intent data) {
        return new Instrumentation.ActivityResult(resultCode, data);
    }
}
