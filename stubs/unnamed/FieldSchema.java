// Stand-in for com.google.protobuf.Schema; no caller uses a member of it.
package unnamed;

public interface FieldSchema {
}
