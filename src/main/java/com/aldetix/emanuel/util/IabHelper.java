package com.aldetix.emanuel.util;

/**
 * BuyActivity only declares a field of this type and calls nothing on it.
 */
public class IabHelper {
}
