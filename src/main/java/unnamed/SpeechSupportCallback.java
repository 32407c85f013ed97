/*
 * Both callbacks invoke the tracker first. onError turns the code into a readable reason, logs it
 * under VoiceRecognizer and calls the consumer's get. onSupportResult builds a map keyed online,
 * installed, supported and pending, then either submits it or, when all four lists are empty,
 * calls that same get. Each result therefore ends in exactly one of submit or get.
 */
package unnamed;

import android.speech.RecognitionSupport;
import android.speech.RecognitionSupportCallback;
import android.util.Log;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

// Receives speech-support probe results and hands the language lists on when any of them is non-empty.
public final class SpeechSupportCallback implements RecognitionSupportCallback {
    /**
     * Invoked at the start of both callbacks, before any other work.
     */
    public final RecognitionTracker apiLevelCache;
    /**
     * Its get() runs after every error and whenever no language list has entries.
     */
    public final PaymentTask resultConsumer;
    /**
     * Receives the full four-key map once any list is non-empty.
     */
    public final NetworkConstraintHandler resultSubmitter;

    public SpeechSupportCallback(RecognitionTracker apiLevelCache, PaymentTask resultConsumer,
            NetworkConstraintHandler resultSubmitter) {
        this.apiLevelCache = apiLevelCache;
        this.resultConsumer = resultConsumer;
        this.resultSubmitter = resultSubmitter;
    }

    @Override // android.speech.RecognitionSupportCallback
    public void onError(int errorCode) {
        RecognitionTracker tracker = this.apiLevelCache;
        tracker.invoke();
        String reason;
        // Codes 1 to 15 are labelled after the SpeechRecognizer ERROR_ constants with those
        // values, e.g. 9 is insufficient permissions and 14 is cannot check support.
        switch (errorCode) {
            case 1:
                reason = "network_timeout";
                break;
            case 2:
                reason = "network";
                break;
            case 3:
                reason = "audio";
                break;
            case 4:
                reason = "server";
                break;
            case 5:
                reason = "client";
                break;
            case 6:
                reason = "speech_timeout";
                break;
            case 7:
                reason = "no_match";
                break;
            case 8:
                reason = "busy";
                break;
            case 9:
                reason = "permission";
                break;
            case 10:
                reason = "too_many_requests";
                break;
            case 11:
                reason = "server_disconnected";
                break;
            case 12:
                reason = "language_not_supported";
                break;
            case 13:
                reason = "language_unavailable";
                break;
            case 14:
                reason = "cannot_check_support";
                break;
            case 15:
                reason = "cannot_listen_to_download_events";
                break;
            default:
                // Any other code, e.g. 0 or 16, gets a reason built from the prefix unknown_ and
                // the code itself, so unlisted codes are still logged.
                reason = HashMath.concat("unknown_", errorCode);
                break;
        }
        Log.i("VoiceRecognizer", "checkRecognitionSupport: ".concat(reason));
        // Called whatever the code was, so an error reaches the consumer the same way as a result
        // with no languages.
        this.resultConsumer.get();
    }

    @Override // android.speech.RecognitionSupportCallback
    public void onSupportResult(RecognitionSupport recognitionSupport) {
        // Throws NullPointerException on a null result before the tracker is invoked.
        recognitionSupport.getClass();
        RecognitionTracker tracker = this.apiLevelCache;
        tracker.invoke();
        // Each null language list is swapped for EmptyLists.INSTANCE before it is wrapped, so all four keys are
        // always present.
        List onlineLanguages = recognitionSupport.getOnlineLanguages();
        if (onlineLanguages == null) {
            onlineLanguages = EmptyLists.INSTANCE;
        }
        Pair online = new Pair("online", onlineLanguages);
        List installedOnDeviceLanguages = recognitionSupport.getInstalledOnDeviceLanguages();
        if (installedOnDeviceLanguages == null) {
            installedOnDeviceLanguages = EmptyLists.INSTANCE;
        }
        Pair installed = new Pair("installed", installedOnDeviceLanguages);
        List supportedOnDeviceLanguages = recognitionSupport.getSupportedOnDeviceLanguages();
        if (supportedOnDeviceLanguages == null) {
            supportedOnDeviceLanguages = EmptyLists.INSTANCE;
        }
        Pair supported = new Pair("supported", supportedOnDeviceLanguages);
        List pendingOnDeviceLanguages = recognitionSupport.getPendingOnDeviceLanguages();
        if (pendingOnDeviceLanguages == null) {
            pendingOnDeviceLanguages = EmptyLists.INSTANCE;
        }
        Map languages = MapUtils.mapOf(online, installed, supported, new Pair("pending", pendingOnDeviceLanguages));
        PaymentTask paymentTask = this.resultConsumer;
        Collection values = languages.values();
        // The first non-empty list triggers submit with the whole map. For example, with online
        // empty and installed holding one locale, all four entries are submitted, the empty ones
        // included.
        if (!(values instanceof Collection) || !values.isEmpty()) {
            Iterator it = values.iterator();
            while (it.hasNext()) {
                if (!((List) it.next()).isEmpty()) {
                    this.resultSubmitter.submit(languages);
                    return;
                }
            }
        }
        // Reached only when every list is empty.
        paymentTask.get();
    }
}
