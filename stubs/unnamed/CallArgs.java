// Stand-in for shared_preferences' SharedPreferencesPigeonOptions (only passed through to the API here).
package unnamed;

public final class CallArgs {
}
