package com.elvotia.apper_street.models;

/**
 * Payment method chosen for an order. A concrete class with a no-argument constructor, so that
 * Order.getDeepCopy can rebuild it through Gson.
 */
public class PaymentOption {
}
