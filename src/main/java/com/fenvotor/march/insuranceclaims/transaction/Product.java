/*
 * Holds the app reference and a product ID for exchange, initially zero.
 */
package com.fenvotor.march.insuranceclaims.transaction;

import com.fenvotor.march.insuranceclaims.App;

public class Product {
    public int productIdToExchange;
    App app;
    public Product(App app) {
        this.app = app;
        productIdToExchange=0;
    }
}
