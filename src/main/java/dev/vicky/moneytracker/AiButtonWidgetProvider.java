package dev.vicky.moneytracker;

import unnamed.Pair;

public final class AiButtonWidgetProvider extends AiWidgetProvider {

    // Width and height of the widget, in dp.
    public final Pair theme = new Pair(40f, 56f);

    /**
     * Returns the one instance held in theme on every call.
     */
    @Override public final Pair getTheme() { return theme; }
}
