package com.elvotia.apper_street.models;

/**
 * Base type of Establishment. It holds no data of its own.
 */
public class Site {
}
