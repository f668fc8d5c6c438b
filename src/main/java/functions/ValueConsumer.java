package functions;

/**
 * Takes one value of any type; the app's callback classes accept the result they are handed here.
 */
public interface ValueConsumer {
    void accept(Object value);
}
