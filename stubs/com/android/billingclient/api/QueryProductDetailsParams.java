// Stand-in for Google Play Billing (com.android.billingclient), which is not served here as a usable jar.
package com.android.billingclient.api;

import java.util.ArrayList;
import java.util.List;

public class QueryProductDetailsParams {
    final List<String> productIds = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final QueryProductDetailsParams params = new QueryProductDetailsParams();

        public Builder setProductList(List<Product> products) {
            for (Product product : products) {
                params.productIds.add(product.productId);
            }
            return this;
        }

        /**
         * An empty product list passes here; Play Billing's build throws on one.
         */
        public QueryProductDetailsParams build() {
            return params;
        }
    }

    public static class Product {
        final String productId;

        private Product(String productId) {
            this.productId = productId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private String productId;

            public Builder setProductId(String productId) {
                this.productId = productId;
                return this;
            }

            /**
             * The type is ignored here; Play Billing's Product build throws without it.
             */
            public Builder setProductType(String productType) {
                return this;
            }

            public Product build() {
                return new Product(productId);
            }
        }
    }
}
