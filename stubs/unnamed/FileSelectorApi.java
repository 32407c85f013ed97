// Stand-in for file_selector_android's FileSelectorApiImpl: 0 openFile, 1 openFiles, 2 getDirectoryPath start the
// system document picker and answer with the picked content URIs (null, or [] for openFiles, when cancelled).
// Pigeon arguments: [initialDirectory, mime types]; replies: [result] or [code, message, details].
package unnamed;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class FileSelectorApi {
    public final ActivityResultLauncher[] launchers = new ActivityResultLauncher[3];
    public final MessageReply[] pending = new MessageReply[3];

    public FileSelectorApi(FlutterFragmentActivity activity) {
        for (int i = 0; i < 3; i++) {
            int which = i;
            launchers[i] = activity.registerForActivityResult(result -> {
                answer(which, (Instrumentation.ActivityResult) result);
                return Unit.INSTANCE;
            }, new ResultContract(0));
        }
    }

    public void open(int which, List args, MessageReply reply) {
        if (pending[which] != null) {
            reply.reply(Arrays.asList("already_active", "File selection is already active", null));
            return;
        }
        Intent intent;
        if (which == 2) {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
        } else {
            intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
            Object types = args.size() > 1 ? args.get(1) : null;
            if (types instanceof List && !((List) types).isEmpty()) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, (String[]) ((List) types).toArray(new String[0]));
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, which == 1);
        }
        Object directory = args.isEmpty() ? null : args.get(0);
        if (directory != null) {
            intent.putExtra(DocumentsContract.EXTRA_INITIAL_URI, Uri.parse((String) directory));
        }
        pending[which] = reply;
        launchers[which].launch(intent);
    }

    /**
     * Replies with bare content URI strings, whereas file_selector_android answers openFile and
     * openFiles with FileResponse records that also carry the name, size, MIME type and bytes.
     */
    public void answer(int which, Instrumentation.ActivityResult result) {
        MessageReply reply = pending[which];
        pending[which] = null;
        if (reply == null) {
            return;
        }
        Intent data = result.getResultData();
        boolean picked = result.getResultCode() == Activity.RESULT_OK && data != null;
        if (which != 1) {
            reply.reply(Arrays.asList(picked && data.getData() != null ? data.getData().toString() : null));
            return;
        }
        ArrayList<String> uris = new ArrayList<>();
        if (picked) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    uris.add(clip.getItemAt(i).getUri().toString());
                }
            } else if (data.getData() != null) {
                uris.add(data.getData().toString());
            }
        }
        reply.reply(Arrays.asList(uris));
    }
}
