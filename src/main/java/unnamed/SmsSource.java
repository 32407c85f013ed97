package unnamed;

import java.util.List;

// The SMS inbox as the pipeline searches it (CaptureStateMachine reads the content provider).
public interface SmsSource {
    // SmsMessages from the sender received after from and before to.
    List findFromSender(String sender, long from, long to);
}
