// Stand-in for androidx.glance.appwidget.MyPackageReplacedReceiver: only the static int R8 left on it is read.
package androidx.glance.appwidget;

public final class MyPackageReplacedReceiver {
    public static int a;
}
