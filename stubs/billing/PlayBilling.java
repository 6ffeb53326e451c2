/*
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid for
 * every item and charges nothing: a purchase is only noted (lastRequest). Only a test's own call
 * (markPaidForTest) sets an item paid.
 */
package billing;

import android.app.Activity;

import java.util.HashSet;
import java.util.Set;

public final class PlayBilling {
    private static final Set<String> paid = new HashSet<String>();
    private static String lastRequest;

    private PlayBilling() {
    }

    public static boolean isPaid(String item) {
        return paid.contains(item);
    }

    /** The store's price label for an item. */
    public static String getPrice(String item) {
        return "R$ 4,99";
    }

    /** Starts the store's purchase of item; here it stays unpaid. Returns whether it was paid. */
    public static boolean purchase(Activity activity, String item) {
        lastRequest = item;
        return false;
    }

    public static String lastRequest() {
        return lastRequest;
    }

    /** For tests only. */
    public static void markPaidForTest(String item) {
        paid.add(item);
    }
}
