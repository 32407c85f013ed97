package unnamed;

import android.content.Context;

/** Reports an empty result right away and keeps no callbacks. */
public final class WidgetProvider implements LayoutSource {
    @Override
    public final void provideContent(Context context, java.util.concurrent.Executor size, ResultConsumer callback) {
        callback.accept(new LayoutInfo(EmptyLists.INSTANCE));
    }

    /**
     * Nothing is held between calls, so there is nothing to cancel.
     */
    @Override
    public final void cancel(ResultConsumer callback) {}
}
