/*
 * Forwards attribution to the Appboy SDK's current user: channel, campaign, ad group and creative
 * fill the SDK's attribution record, and content, medium and term become custom user attributes.
 * Install events do nothing here.
 */
package io.jalvato.integration;

import android.content.Context;

import com.appboy.Appboy;
import com.appboy.AppboyUser;
import com.appboy.models.outgoing.AttributionData;

import io.jalvato.Logger;
import io.jalvato.attribution.Attribution;

public class AppboyIntegrator implements Integrator {

    @Override
    public void onInstall(Context context) {
    }

    @Override
    public void sendAttribution(Context context, Attribution attrib) {
        AppboyUser user = Appboy.getInstance(context).getCurrentUser();
        user.setAttributionData(new AttributionData(
                attrib.get("channel"),
                attrib.get("campaign"),
                attrib.get("ad_group"),
                attrib.get("ad_creative")
        ));
        // These three keys have no slot in AttributionData, so each is stored as its own custom
        // attribute.
        user.setCustomUserAttribute("content", attrib.get("content"));
        user.setCustomUserAttribute("medium", attrib.get("medium"));
        user.setCustomUserAttribute("term", attrib.get("term"));

        Logger.d("Sent attribution data to Appboy.");
    }

}
