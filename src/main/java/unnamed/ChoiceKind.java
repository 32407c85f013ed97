package unnamed;

/** Kinds of offered choices; JsonCodec2.choiceKindOf reads them by name(). No kind is named in the code. */
public enum ChoiceKind {
}
