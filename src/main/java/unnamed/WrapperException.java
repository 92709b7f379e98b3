/*
 * Base checked exception whose message is the given text, or null when none is given.
 */
package unnamed;

public abstract class WrapperException extends Exception {

    public WrapperException(String causeClassName, CharSequence message) {
        super(message != null ? message.toString() : null);
    }
}
