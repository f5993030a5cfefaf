package com.revenuecat.purchases.galaxy;

/**
 * Defines the Galaxy SDK billingMode that will be used by the Galaxy Purchases.
 */
public abstract class GalaxyBillingMode
{
    /** Production billing mode. */
    public static final ProductionBillingMode PRODUCTION = new ProductionBillingMode("PRODUCTION");

    public final String name;

    public GalaxyBillingMode(String name)
    {
        this.name=name;
    }

    /**
     * Final, so every subclass prints exactly the name given to the constructor, even null.
     */
    @Override
    final public String toString()
    {
        return this.name;
    }
}
