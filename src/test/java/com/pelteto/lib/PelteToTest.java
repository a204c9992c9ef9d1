/*
 * Initializes the PelteTo instance from getInstance with a single product, then asks in order
 * whether it is owned, to buy it and to restore. The asserts follow with no waiting, so both
 * callbacks must have run before their calls return.
 */
package com.pelteto.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

/** Without a billing service nothing is bought: not purchased, purchase fails, restore finds -1. */
@RunWith(RobolectricTestRunner.class)
public class PelteToTest {
    private static final String REMOVE_ADS = "remove_ads";

    @Test
    public void notPurchasedWithoutBillingService() {
        PelteTo billing = PelteTo.getInstance();
        billing.initialize(RuntimeEnvironment.getApplication(), "no-key", new PelteTo.ProductListProvider() {
            @Override
            public List<String> provideProductIdsList() {
                return Collections.singletonList(REMOVE_ADS);
            }

            @Override
            public List<String> provideProductNamesList() {
                return Collections.singletonList("Remove ads");
            }
        });
        assertFalse(billing.hasPurchased(REMOVE_ADS));

        // Slot 0 takes the purchase outcome (1 on success, the error code otherwise) and slot 1
        // the restore count; both start at 0, so a callback that never ran fails the -1 asserts.
        int[] answers = new int[2];
        // No activity is passed.
        billing.purchase(null, REMOVE_ADS, new PelteTo.PurchaseListener() {
            @Override
            public void onSuccess(String productId) {
                answers[0] = 1;
            }

            @Override
            public void onError(int errorCode, Throwable error) {
                answers[0] = errorCode;
            }
        });
        billing.restore(productCount -> answers[1] = productCount);
        assertEquals(-1, answers[0]);
        assertEquals(-1, answers[1]);
    }
}
