package unnamed;

import android.content.Context;

import java.util.Collections;

/**
 * Runs each payment order as the Dart background task "moneytracker.payments.order" through the
 * workmanager plugin, as unique work "moneytracker.payments.order.<paymentId>". The Dart side
 * writes the record and reports back through "completeOrder" or the pay_result_* preferences.
 */
public final class OrderDispatcher implements MessageCodec {
    public final Context context;

    public OrderDispatcher(Context context) {
        this.context = context.getApplicationContext();
    }

    public static String workName(String paymentId) {
        return "moneytracker.payments.order.".concat(paymentId);
    }

    @Override
    public final void cancel(String paymentId) {
        WorkScheduler.getInstance(context).cancelUniqueWork(workName(paymentId));
    }

    @Override
    public final void dispatch(PaymentOrder order) {
        // Without the Dart callback registered there is nothing to run the task; the payment then
        // waits for the user to open the app.
        if (context.getSharedPreferences("flutter_workmanager_plugin", Context.MODE_PRIVATE)
                .getLong("dev.fluttercommunity.workmanager.CALLBACK_DISPATCHER_HANDLE_KEY", -1L) == -1L) {
            throw new DispatchException("background tasks are not set up");
        }
        String json;
        try {
            json = JsonCodec2.orderToJson(order, null, 2).toString();
        } catch (Exception e) {
            throw new DispatchException("order not encodable: " + e.getMessage());
        }
        // REPLACE: a newer order for the same payment supersedes a queued one.
        new CaptureStateMachine(context).enqueueExpedited(new OneOffTaskRequest(workName(order.paymentId),
                "moneytracker.payments.order", Collections.singletonMap("order", json), null, null,
                ExistingOneOffPolicy.REPLACE, null, 0));
    }

    @Override
    public final boolean isQueued(String paymentId) {
        for (Object item : WorkScheduler.getInstance(context).workDatabase.x().getIdsAndStates(workName(paymentId))) {
            if (!((IdAndState) item).state.isFinished()) {
                return true;
            }
        }
        return false;
    }
}
