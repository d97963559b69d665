/*
 * Names the local broadcast actions that report token registration; RegistrationIntentService
 * sends the generating and complete ones.
 */
package com.dortelor.Gcm;

public class QuickstartPreferences {

    public static final String REGISTRATION_GENERATING = "registrationGenerating";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String REGISTRATION_READY = "registrationReady";
}
