/*
 * The two kinds IAPConfig assigns; every type other than consumable becomes Non_Consumable.
 */
package com.belvalix.iap;

public enum IAPProductType {
    Consumable,
    Non_Consumable
}
