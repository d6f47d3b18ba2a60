package com.elvotia.apper_street.models;

/**
 * One line of the order's cart: the unit price, the number of units and the product's IVA
 * percentage.
 */
public class ProductCart {

    private double price;
    private int units;
    private double iva;

    /**
     * When the price already includes IVA it is price x units; otherwise IVA is added, e.g. price
     * 5, iva 10 and 2 units give 10 with true and 11 with false.
     */
    public double getPriceAllUnits(boolean priceIncludesIva) {
        return priceIncludesIva ? price * units : price * (1 + iva / 100) * units;
    }
}
