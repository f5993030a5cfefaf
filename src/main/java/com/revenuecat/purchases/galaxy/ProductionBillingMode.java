/*
 * Concrete, non-extendable billing mode whose constructor name becomes what toString returns.
 */
package com.revenuecat.purchases.galaxy;

public final class ProductionBillingMode extends GalaxyBillingMode {
    public ProductionBillingMode(String name) {
        super(name);
    }
}
