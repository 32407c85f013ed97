// Stand-in for com.google.gson.JsonIOException: reading or writing the JSON stream failed.
package unnamed;

public final class JsonFailure extends ConfigException {
    public JsonFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
