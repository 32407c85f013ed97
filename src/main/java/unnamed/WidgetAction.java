package unnamed;

/** What the AI widget's taps do: add a record, ask the AI, or only open the app. */
public enum WidgetAction {
    ADD,
    AI,
    VIEW
}
