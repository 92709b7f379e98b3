/*
 * JSON adapter that reads a string token as a BigInteger and writes a BigInteger back as a number.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public class BigIntegerTypeAdapter extends b32 {
    @Override
    public final Object b(JsonTokenReader reader) {
        // Token kind 9 is consumed with skipNull and read as null instead of being parsed.
        if (reader.peekToken() == 9) {
            reader.skipNull();
            return null;
        }
        String value = reader.readString();
        // A NumberFormatException becomes a MalformedJsonError whose message holds the bad text
        // and the reader's current path.
        try {
            NumberChecks.checkNumber(value);
            return new BigInteger(value);
        } catch (NumberFormatException e) {
            StringBuilder message = Strings.builderOf("Failed parsing '", value, "' as BigInteger; at path ");
            message.append(reader.pathString());
            throw new MalformedJsonError(message.toString(), e);
        }
    }

    @Override
    public final void c(JsonTokenWriter writer, Object value) throws IOException {
        writer.writeNumber((BigInteger) value);
    }
}
