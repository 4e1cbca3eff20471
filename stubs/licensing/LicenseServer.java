package licensing;

/**
 * STAND-IN for the app store's licence server, which is not rebuilt here. It always refuses:
 * every check is answered as not licensed, and nothing can make it answer otherwise.
 */
public final class LicenseServer {

    /**
     * Told the server's answer for the checked app.
     */
    public interface Callback {
        void onChecked(String packageName, boolean licensed);
    }

    private LicenseServer() {
    }

    /**
     * Asks whether this install of the app is licensed; the stand-in answers at once.
     */
    public static void check(String packageName, Callback callback) {
        callback.onChecked(packageName, false);
    }
}
