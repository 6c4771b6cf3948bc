/*
 * Stand-in for the store's billing service, which cannot be had here. It answers unpaid: an item
 * counts as bought only after a test's own call to setPurchased.
 */
package com.android.vending.billing;

import java.util.HashSet;
import java.util.Set;

public class BillingService {
    private static final Set<String> purchased = new HashSet<>();

    /** For tests only: the store reports the item as bought. */
    public static void setPurchased(String item) {
        purchased.add(item);
    }

    /** Asks the store to buy the item; true when it is owned. */
    public boolean purchase(String item) {
        return purchased.contains(item);
    }
}
