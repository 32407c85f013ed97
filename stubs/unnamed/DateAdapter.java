// Stand-in for Gson's SqlTimestampTypeAdapter: a java.sql.Timestamp read and written through the Date adapter.
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class DateAdapter extends JsonTypeAdapter {
    public final JsonTypeAdapter dateAdapter;

    public DateAdapter(JsonTypeAdapter dateAdapter) {
        this.dateAdapter = dateAdapter;
    }

    @Override
    public Object read(JsonReader in) throws MalformedURLException, UnknownHostException {
        Date date = (Date) dateAdapter.read(in);
        return date != null ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        dateAdapter.write(out, value);
    }
}
