// Stand-in for an R8-merged (kind, value) holder group: value is the held object: androidx.window's ConsumerAdapter
// class loader (kind 6), an activity window (KeepScreenOnController), appcompat's menu popup (MenuItemRunnable).
package unnamed;

public final class ResultCallback3 {
    public final int kind;
    public final Object value;

    public ResultCallback3(int kind, Object value) {
        this.kind = kind;
        this.value = value;
    }
}
