package billing;

import java.util.HashSet;
import java.util.Set;

/**
 * STAND-IN for the app store's in-app billing service, which is not rebuilt here. Every purchase
 * is answered as not paid. Only a test's own call to {@link #setPaidForTest} marks an item paid.
 */
public final class StoreBilling {

    /**
     * Told the outcome of a purchase.
     */
    public interface PurchaseListener {
        void onPurchaseFinished(String item, boolean paid);
    }

    private static final Set<String> PAID = new HashSet<String>();

    private StoreBilling() {
    }

    public static synchronized boolean isPaid(String item) {
        return PAID.contains(item);
    }

    /**
     * Starts the purchase of the item; the stand-in answers at once with the item's paid state.
     */
    public static void purchase(String item, PurchaseListener listener) {
        listener.onPurchaseFinished(item, isPaid(item));
    }

    /**
     * For tests only: marks the item paid, or with false unpaid again.
     */
    public static synchronized void setPaidForTest(String item, boolean paid) {
        if (paid) {
            PAID.add(item);
        } else {
            PAID.remove(item);
        }
    }
}
