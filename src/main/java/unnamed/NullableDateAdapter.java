/*
 * Wraps a Date type adapter so that JSON values are read as java.sql.Timestamp and written through
 * the same delegate.
 */
package unnamed;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.UnknownHostException;
import java.sql.Timestamp;
import java.util.Date;

public final class NullableDateAdapter extends TypeAdapter {
    public static final NullableDateAdapterFactory FACTORY = new NullableDateAdapterFactory();
    public final TypeAdapter delegate;

    public NullableDateAdapter(TypeAdapter delegate) {
        this.delegate = delegate;
    }

    @Override
    public final Object read(JsonReader in) throws MalformedURLException, UnknownHostException, JsonReadException {
        Date date = (Date) this.delegate.read(in);
        // The delegate's millisecond value is kept, so a Date at 1500 ms becomes a Timestamp at
        // 1500 ms; a null read stays null.
        return (date != null) ? new Timestamp(date.getTime()) : null;
    }

    @Override
    public final void write(JsonWriter out, Object value) throws IOException {
        // Timestamp extends Date, so the value goes to the delegate unchanged; a value that is not
        // a Timestamp fails this cast.
        Timestamp timestamp = (Timestamp) value;
        this.delegate.write(out, timestamp);
    }
}
