/*
 * Stand-in for the app store's billing service, which can't be had here. It answers unpaid for
 * every item and charges nothing. Only a test's own call (markPaidForTest) sets an item paid.
 */
package billing;

import java.util.HashSet;
import java.util.Set;

public final class PlayBilling {
    private static final Set<String> paid = new HashSet<String>();

    private PlayBilling() {
    }

    public static boolean isPaid(String item) {
        return paid.contains(item);
    }

    /** For tests only. */
    public static void markPaidForTest(String item) {
        paid.add(item);
    }
}
