/*
 * Billing mode built with a null name, so its toString returns null.
 */
package com.revenuecat.purchases.galaxy;

public final class TestBillingMode extends GalaxyBillingMode {
    protected TestBillingMode() {
        super(null);
    }
}
