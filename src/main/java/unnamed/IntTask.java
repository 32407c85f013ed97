package unnamed;

import android.app.Activity;
import android.content.Intent;

import dev.vicky.moneytracker.MainActivity;

/**
 * Small jobs run on a handler or thread, chosen by kind: 18, 21, 29 finish a receiver's
 * broadcast when it times out; 20 runs the payments tick; 27 runs a block (the share intake
 * thread); 28 opens the app and closes the share activity; 24 gives back the streams muted for voice input. 7 and 8 are
 * glance modifier folds (count the clickables,
 * split the size and padding modifiers off to the inner box).
 */
public final class IntTask implements Runnable, Function2 {
    public final int kind;
    public final Object target;

    public IntTask(int kind) {
        this(kind, null);
    }

    public IntTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 20: {
                PaymentsGraph graph = (PaymentsGraph) target;
                graph.runGuarded("tick", new PaymentTask(16, graph, null));
                return;
            }
            case 27:
                ((ResultBlock) target).get();
                return;
            case 28: {
                // Opens the app: a running MainActivity (singleTop) hears of the share in onNewIntent.
                Activity activity = (Activity) target;
                activity.startActivity(new Intent(activity, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                activity.finish();
                return;
            }
            case 24:
                ((VoiceMuteController) target).restoreMutedStreams();
                return;
            default:
                // The receiver's finisher finishes the broadcast at most once.
                ((ResultBlock) target).get();
                return;
        }
    }

    @Override
    public final Object invoke(Object acc, Object element) {
        if (kind == 7) {
            boolean clickable = Boolean.TRUE.equals(ModifierFolds.FIRST_FILTER.invoke(element));
            return ((Number) acc).intValue() + (clickable ? 1 : 0);
        }
        ModifierSplit split = (ModifierSplit) acc;
        ModifierChain modifier = (ModifierChain) element;
        if (element instanceof Padding || element instanceof SizeModifier || element instanceof ModifierMarker) {
            return new ModifierSplit(split.outer, split.inner.then(modifier));
        }
        return new ModifierSplit(split.outer.then(modifier), split.inner);
    }
}
