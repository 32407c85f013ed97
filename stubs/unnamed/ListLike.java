// Stand-in for com.google.protobuf.Internal.ProtobufList: a list a message can freeze.
package unnamed;

import java.util.List;

public interface ListLike extends List {
}
