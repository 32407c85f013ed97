// Stand-in for androidx.work.Data: the immutable key-value input and output of a worker.
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;

public final class WorkData {
    public static final WorkData DEFAULT = new WorkData(new HashMap());
    public final Map values;

    public WorkData(Map values) {
        this.values = new HashMap(values);
    }

    public String getString(String key) {
        Object v = this.values.get(key);
        return v instanceof String ? (String) v : null;
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object v = this.values.get(key);
        return v instanceof Boolean ? (Boolean) v : defaultValue;
    }

    public int getInt(String key, int defaultValue) {
        Object v = this.values.get(key);
        return v instanceof Integer ? (Integer) v : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object v = this.values.get(key);
        return v instanceof Long ? (Long) v : defaultValue;
    }

    // Format: the entry count, then each key (writeUTF) and its value (writeObject).
    public byte[] toByteArray() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeInt(this.values.size());
            for (Object e : this.values.entrySet()) {
                out.writeUTF((String) ((Map.Entry) e).getKey());
                out.writeObject(((Map.Entry) e).getValue());
            }
            out.close();
            // No size limit is checked here, unlike WorkManager's Data, whose serialization throws
            // IllegalStateException once the bytes exceed its 10240-byte maximum.
            return bytes.toByteArray();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // Data.fromByteArray: empty or unreadable bytes give empty data.
    public static WorkData toWorkData(byte[] bytes) {
        HashMap map = new HashMap();
        // Bytes of any length are read in this stub, while WorkManager's Data.fromByteArray throws
        // IllegalStateException for input over 10240 bytes.
        if (bytes != null && bytes.length > 0) {
            try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
                for (int i = in.readInt(); i > 0; i--) map.put(in.readUTF(), in.readObject());
            } catch (Exception e) {
                LogUtil.get().error("Data", "Error in Data#fromByteArray: ", e);
            }
        }
        return new WorkData(map);
    }

    @Override
    public String toString() {
        return "Data {" + this.values + "}";
    }
}
