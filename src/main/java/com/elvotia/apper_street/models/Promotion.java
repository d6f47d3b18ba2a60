package com.elvotia.apper_street.models;

/**
 * One promotion in the lists of Order.Promotions.
 */
public class Promotion {
}
