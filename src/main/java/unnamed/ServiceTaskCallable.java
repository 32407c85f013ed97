package unnamed;

import android.content.Context;

/**
 * The payments graph's blocks, chosen by kind. Suppliers: 7 whether diagnostics are written,
 * 8 and 10 the app's snapshot, 9 the settings, 11 the UPI apps installed, 12 when the
 * notification listener last captured something. Jobs: 2 inbox catch-up, 4 follow-up of a
 * settings change, 13 maintenance, 14 the usage checks (just paid, bank app trouble),
 * 16 the user tapped the just-paid prompt.
 */
public final class ServiceTaskCallable implements ResultBlock {
    public final PaymentsGraph graph;
    public final int kind;

    public ServiceTaskCallable(PaymentsGraph graph, int kind) {
        this.graph = graph;
        this.kind = kind;
    }

    @Override
    public final Object get() {
        PaymentsGraph graph = this.graph;
        switch (kind) {
            case 2: {
                int found = graph.screenTracker.catchUpInbox(graph.pipeline);
                graph.scheduleTick();
                if (found > 0) {
                    graph.notifyStatusChanged();
                }
                return found;
            }
            case 4: {
                JustPaidConfig settings = graph.notifier.current();
                Context context = graph.context;
                if (!settings.enabled) {
                    // Switched off: every payments notification goes.
                    new MaintenanceTask(context, 2).get();
                } else {
                    NotificationManagerCompat manager = new NotificationManagerCompat(context);
                    if (!settings.justPaid) {
                        manager.cancel("payments_watch", 1);
                    }
                    if (!settings.troubleHints) {
                        manager.cancel("payments_watch", 2);
                    }
                }
                graph.scheduleTick();
                return Unit.INSTANCE;
            }
            case 7: {
                JustPaidConfig settings = graph.notifier.current();
                return settings.enabled || settings.setupStartedAt != null;
            }
            case 9:
                return graph.notifier.current();
            case 11:
                return graph.tickHelper.getInstalledUpiApps();
            case 12: {
                String text = graph.store.findNameFor("nls.lastEventAt");
                return text != null ? StringUtils.toLongOrNull(text, 10) : null;
            }
            case 13:
                graph.tickHelper.postHealthNotifications(false);
                graph.pipeline.rematchPending();
                graph.tick();
                return Unit.INSTANCE;
            case 14: {
                long now = ((Number) graph.clock.get()).longValue();
                Context context = graph.context;
                CaptureStateMachine usage = new CaptureStateMachine(21, new UsageEventRepository(context), context);
                CaptureStateMachine watch = new CaptureStateMachine(19, graph.engine, context);
                // The last ask, left unanswered and untapped since, counts as ignored (three in a row turn it off).
                CompatUtils.runJustPaidCheck(graph);
                JustPaidConfig settings = graph.notifier.current();
                new JustPaidTask(graph, settings, usage, watch, now, 2).get();
                // "Don't ask again" (TROUBLE_STOP) turns troubleHints off.
                if (settings.enabled && settings.troubleHints) new TroubleCheckTask(graph, usage, watch, now, 1).get();
                return Unit.INSTANCE;
            }
            case 16: {
                TransactionStore store = graph.store;
                store.updateKey("justpaid.tappedAt", String.valueOf(((Number) graph.clock.get()).longValue()));
                // A tapped prompt was useful, so the count of ignored ones starts over.
                store.updateKey("justpaid.streak", "0");
                graph.notifyStatusChanged();
                return Unit.INSTANCE;
            }
            default:
                // 8 and 10: what the app last shared, for notifications and the pipeline.
                return graph.snapshotStore.current();
        }
    }
}
