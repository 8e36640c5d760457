package okhttp3;

/**
 * Replacement for the HTTP library's call, under the name the app calls it by: the request that
 * was made, handed back with an error.
 */
public class Qo0oOO0 {

    private final String url;

    public Qo0oOO0(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return url;
    }
}
