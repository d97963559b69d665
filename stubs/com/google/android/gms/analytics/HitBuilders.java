// Stand-in for com.google.android.gms.analytics.HitBuilders of Google Analytics for Android (an
// analytics service, not rebuilt): the builders put a hit's parameters into a map.
package com.google.android.gms.analytics;

import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

    public static class EventBuilder {
        private final Map<String, String> params = new HashMap<>();

        public EventBuilder() {
            params.put("&t", "event");
        }

        public EventBuilder setCategory(String category) {
            params.put("&ec", category);
            return this;
        }

        public EventBuilder setAction(String action) {
            params.put("&ea", action);
            return this;
        }

        public EventBuilder setLabel(String label) {
            params.put("&el", label);
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }

    public static class ScreenViewBuilder {
        private final Map<String, String> params = new HashMap<>();
        private int products;

        public ScreenViewBuilder() {
            params.put("&t", "screenview");
        }

        public ScreenViewBuilder addProduct(Product product) {
            products++;
            params.putAll(product.build("&pr" + products));
            return this;
        }

        public ScreenViewBuilder setProductAction(ProductAction action) {
            params.putAll(action.build());
            return this;
        }

        public Map<String, String> build() {
            return new HashMap<>(params);
        }
    }
}
