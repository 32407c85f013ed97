// Stand-in for com.google.gson.JsonSyntaxException (JsonParseException): malformed JSON or a bad value.
package unnamed;

public class ConfigException extends RuntimeException {
    public ConfigException(String message) {
        super(message);
    }

    public ConfigException(String message, Throwable cause) {
        super(message, cause);
    }
}
