package dev.vicky.moneytracker;

import unnamed.CategoryRule;

public final class AiButtonWidgetProvider extends AiWidgetProvider {

    // Width and height of the widget, in dp.
    public final CategoryRule theme = new CategoryRule(40f, 56f);

    /**
     * Returns the one instance held in theme on every call.
     */
    @Override public final CategoryRule getTheme() { return theme; }
}
