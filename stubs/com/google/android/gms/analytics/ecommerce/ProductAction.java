// Stand-in for com.google.android.gms.analytics.ecommerce.ProductAction of Google Analytics for
// Android (an analytics service, not rebuilt): what was done with the products of a hit.
package com.google.android.gms.analytics.ecommerce;

import java.util.HashMap;
import java.util.Map;

public class ProductAction {

    public static final String ACTION_ADD = "add";
    public static final String ACTION_DETAIL = "detail";

    private final Map<String, String> params = new HashMap<>();

    public ProductAction(String action) {
        params.put("&pa", action);
    }

    public ProductAction setProductActionList(String list) {
        params.put("&pal", list);
        return this;
    }

    public ProductAction setTransactionId(String id) {
        params.put("&ti", id);
        return this;
    }

    public ProductAction setTransactionRevenue(double revenue) {
        params.put("&tr", String.valueOf(revenue));
        return this;
    }

    /** The action as hit parameters. */
    public Map<String, String> build() {
        return new HashMap<>(params);
    }
}
