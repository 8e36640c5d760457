package okhttp3;

/**
 * Replacement for the HTTP library's media type, under the name the app calls it by.
 */
public class Oo0O0QQ {

    private final String value;

    private Oo0O0QQ(String value) {
        this.value = value;
    }

    // Parses a media type such as text/plain
    public static Oo0O0QQ o00QO0O(String value) {
        return new Oo0O0QQ(value);
    }

    @Override
    public String toString() {
        return value;
    }
}
