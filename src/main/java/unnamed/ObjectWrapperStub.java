/*
 * Binder stub carrying one wrapped object, built with a fixed interface descriptor and the value
 * 3.
 */
package unnamed;

public final class ObjectWrapperStub extends BinderStub {
    public final Object wrappedObject;

    public ObjectWrapperStub(Object wrappedObject) {
        super("com.google.android.gms.dynamic.IObjectWrapper", 3);
        this.wrappedObject = wrappedObject;
    }
}
