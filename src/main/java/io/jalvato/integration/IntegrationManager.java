/*
 * Keeps a static, process-wide list of integrators and passes install and attribution events to
 * each one in registration order. unregisterAll empties the list.
 */
package io.jalvato.integration;

import android.content.Context;

import io.jalvato.JalvaTo;
import io.jalvato.attribution.Attribution;

import java.util.ArrayList;
import java.util.List;

public class IntegrationManager {

    static List<Integrator> integrators = new ArrayList<>();

    public static void registerIntegration(Integrator integrator) {
        integrators.add(integrator);
    }

    public static Integrator getIntegratorByClass(Class<? extends Integrator> integratorClass) {
        // Compares exact runtime classes, so a subclass instance does not match its parent's
        // class. The first match wins, and null means none is registered.
        for (Integrator integrator : integrators)
            if (integrator.getClass().equals(integratorClass))
                return integrator;
        return null;
    }

    public static void notifyInstalled(Context context) {
        for (Integrator integrator : integrators) {
            integrator.onInstall(context);
        }
    }

    public static void sendAttribution(Attribution attrib) {
        // The context comes from JalvaTo rather than from the caller, unlike notifyInstalled.
        Context context = JalvaTo.getContext();
        for (Integrator integrator : integrators) {
            integrator.sendAttribution(context, attrib);
        }
    }

    public static void unregisterAll() {
        integrators.clear();
    }

}
