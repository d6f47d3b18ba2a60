package com.elvotia.apper_street.models;

/**
 * Delivery address of an order. The associated establishment supplies the price_iva flag that
 * Order.getTotalPriceWithDiscounts applies when the order is delivered.
 */
public class Address {

    private Establishment associatedEstablishment;

    public Establishment getAssociatedEstablishment() {
        return associatedEstablishment;
    }
}
