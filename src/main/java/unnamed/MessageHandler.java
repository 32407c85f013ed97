package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/** Where the payment pipeline shows its results: PaymentNotifier posts them as notifications. */
public interface MessageHandler {
    void postPayment(StoredPayment payment, boolean dailySummaryInProgress);

    void cancelPayment(StoredPayment payment);

    /** The payments whose state changed, for the widget and the app's lists. */
    void syncActive(Set activeIds);

    /** The payments answered today, summed up in one notification. */
    void postSummary(List answered);

    /** Payment flows seen on screen that never produced a payment. */
    void postFlowQuestion(ArrayList apps);
}
