// Stand-in for com.appboy.models.outgoing.AttributionData of the Appboy SDK (a marketing service, not
// rebuilt): where an install came from.
package com.appboy.models.outgoing;

public class AttributionData {

    final String network;
    final String campaign;
    final String adGroup;
    final String creative;

    public AttributionData(String network, String campaign, String adGroup, String creative) {
        this.network = network;
        this.campaign = campaign;
        this.adGroup = adGroup;
        this.creative = creative;
    }
}
