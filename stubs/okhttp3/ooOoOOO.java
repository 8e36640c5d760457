package okhttp3;

/**
 * Replacement for the HTTP library's response, under the name the app calls it by: the status of
 * a reply that was not a success.
 */
public class ooOoOOO {

    private final int code;
    private final String message;

    public ooOoOOO(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return code + " " + message;
    }
}
