/*
 * Builds and dispatches each stat event for the SDK. Device and session values are packed into
 * clientData and wrapped in a StatRequest with an event code. The request is then either queued on
 * the RequestQueue or sent at once with a callback. init must run first, since most methods read
 * the static queue and session it sets, and on API 14+ it registers the detectors that trigger
 * background and foreground events. Deep-link and launch responses feed back into Session and
 * Attribution.
 */
package io.jalvato.statistics;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import io.jalvato.JalvaTo;
import io.jalvato.DeepLinkUri;
import io.jalvato.Logger;
import io.jalvato.Session;
import io.jalvato.attribution.Attribution;
import io.jalvato.networking.ABRequest;
import io.jalvato.networking.ABResponse;
import io.jalvato.networking.Param;
import io.jalvato.networking.RequestQueue;
import io.jalvato.tasks.JalvaToExecutor;

import org.json.JSONObject;

/**
 * Modules for sending statistics based events to JalvaTo.
 */
public class StatsApi {

    /**
     * Codes sent as eventCategory; 9162 marks a deep-link click.
     */
    static final int EVENT_GOAL = 102;
    static final int EVENT_BACKGROUND = 103;
    static final int EVENT_DEFERRED_CHECK = 104;
    static final int EVENT_VIEW = 105;
    static final int EVENT_ACTION = 106;
    static final int EVENT_FOREGROUND = 107;
    static final int EVENT_SIMPLE_LINK_CLICKED = 108;
    static final int EVENT_SIMPLE_GOAL = 109;
    static final int EVENT_SIMPLE_INSTALL = 110;
    static final int EVENT_DEEPLINK_CLICKED = 9162;

    /**
     * Set by init; every method that reads them needs init to have run first.
     */
    private static RequestQueue queue;
    private static Session session;

    public static void init(Context ctx) {
        queue = RequestQueue.getInstance();
        session = Session.getCurrent();

        // add BackgroundDetector and ForegroundDetector into Application callbacks
        if (android.os.Build.VERSION.SDK_INT >= 14) {
            Application application = (Application) ctx.getApplicationContext();
            application.registerComponentCallbacks(new BackgroundDetector());
            application.registerActivityLifecycleCallbacks(new ForegroundDetector());
        }
    }

    /**
     * Set by setFacebookReferrerUri. When it is non-null, it is added as facebookDeferredApplink
     * to the install, deferred-check and referrer events.
     */
    private static String facebookReferrerUri;

    public static void setFacebookReferrerUri(String uri){
        facebookReferrerUri = uri;
    }

    /**
     * Failed responses are ignored. A successful body must carry rawDeeplink. An empty value or an
     * undetermined simple link leaves attribution unchanged; otherwise the parsed link updates
     * Attribution. A missing key or bad JSON is only logged.
     */
    public static void updateAttribution(ABResponse response) {
        if (!response.isFailed()) {
            try {
                JSONObject body = new JSONObject(response.body);
                String raw = body.getString("rawDeeplink");
                if (!raw.isEmpty()) {
                    DeepLinkUri deepLinkUri = DeepLinkUri.parse(raw);
                    if (!deepLinkUri.isUndeterminedSimpleLink()) {
                        Attribution attrib = Attribution.getInstance();
                        attrib.update(deepLinkUri.toUri());
                    }
                }
            } catch (Exception error) {
                Logger.e("Error occurred while updating attribution info", error);
            }
        }
    }

    public static void deepLinkClicked(final String uri) {
        // Runs on the executor because waitUntilDeviceInfoFetched blocks until device info is
        // ready.
        JalvaToExecutor.startTask(new Runnable() {
            @Override public void run() {
                JalvaTo.waitUntilDeviceInfoFetched();

                Param clientData = new Param()
                .put("deviceType", android.os.Build.MODEL)
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("appVersion", DeviceInfo.getAppVersion())
                .put("screenSize", DeviceInfo.getScreenSize())
                .put("osVersion", "Android" + android.os.Build.VERSION.RELEASE)
                .put("deeplink", uri);

                // Uses the BASIC form, so transactionId comes from the session's current
                // transaction id.
                StatRequest request = new StatRequest(EVENT_DEEPLINK_CLICKED, clientData);
                request.setDefaultParams();
                request.callAsync(new ABRequest.Callback() {
                    @Override
                    public void done(ABRequest request, ABResponse response) {
                        if (!response.isFailed()) {
                            try {
                                JSONObject body = new JSONObject(response.body);
                                String raw = body.getString("rawDeeplink");
                                if (!raw.isEmpty()) {
                                    DeepLinkUri deepLinkUri = DeepLinkUri.parse(raw);
                                    if (!deepLinkUri.isUndeterminedSimpleLink()) {
                                        // Prefers the server's transactionId and falls back to the
                                        // link token. It then stores the token and sends the
                                        // launch event, which reaches launch() when the session is
                                        // active.
                                        session.setTransactionId(
                                                body.has("transactionId")?
                                                body.getString("transactionId"):deepLinkUri.getToken());
                                        session.setSimplelinkToken(deepLinkUri.getToken());
                                        LaunchEventSender.getInstance().sendEvent();
                                    }
                                }
                            } catch (Exception error) {
                                Logger.e("Error occurred while sending deep link event", error);
                            }
                        }
                    }
                });
            }
        });
    }


    /**
     * Sent as the simple-link click event with SIMPLELINK defaults, reached through
     * LaunchEventSender. The deep link in the response, if any, updates Attribution through
     * updateAttribution.
     */
    public static void launch() {
        Param clientData = new Param()
                .put("deviceType", android.os.Build.MODEL)
                .put("gaid", DeviceInfo.getGAID())
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("canonicalUserUUID", session.getInitialTransactionId())
                .put("appVersion", DeviceInfo.getAppVersion())
                .put("screenSize", DeviceInfo.getScreenSize())
                .put("osVersion", "Android" + android.os.Build.VERSION.RELEASE)
                .put("adTrackingEnable", DeviceInfo.getLAT())
                .put("packageName", JalvaTo.getContext().getPackageName());

        StatRequest request = new StatRequest(EVENT_SIMPLE_LINK_CLICKED, clientData, StatRequest.StatRequestType.SIMPLELINK);
        request.setDefaultParams();
        request.callAsync(new ABRequest.Callback() {
            @Override
            public void done(ABRequest request, ABResponse response) {
                StatsApi.updateAttribution(response);
            }
        });
    }

    public static void sdkInstalled() {
        Param body = new Param()
                .put("app_id", Integer.valueOf(JalvaTo.appId))
                .put("os_type", "Android")
                .put("version", "A0.11.4")
                .put("device_model", android.os.Build.MODEL);
        // Queued without a callback, so the result is not inspected here.
        queue.enqueue(new ABRequest("POST", "/mobile/install").setParameter(body));
    }

    /**
     * Same as sdkInstalled() but with a caller-supplied OS type and version.
     */
    public static void sdkInstalled(String _osType, String sdkVer){
        Param body = new Param()
                .put("app_id", Integer.valueOf(JalvaTo.appId))
                .put("os_type", _osType)
                .put("version", sdkVer)
                .put("device_model", android.os.Build.MODEL);
        queue.enqueue(new ABRequest("POST", "/mobile/install").setParameter(body));
    }

    /**
     * Sends the install event in SIMPLELINK form with the referrer text and attribution ids, and
     * the caller's callback receives the response directly.
     */
    public static void installWithReferrer(String referrerString, ABRequest.Callback callback) {
        Param clientData = new Param()
                .put("deviceType", android.os.Build.MODEL)
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("gaid", DeviceInfo.getGAID())
                .put("shortID", session.getSimplelinkToken())
                .put("osVersion", "Android" + android.os.Build.VERSION.RELEASE)
                .put("adTrackingEnable", DeviceInfo.getLAT())
                .put("facebookAttributionID", DeviceInfo.getFacebookAttributionId())
                .put("canonicalUserUUID", session.getInitialTransactionId())
                .put("referrer", referrerString)
                .put("packageName", JalvaTo.getContext().getPackageName());

        if(facebookReferrerUri != null){
            clientData.put("facebookDeferredApplink",facebookReferrerUri);
        }

        ABRequest request = new StatRequest(EVENT_SIMPLE_INSTALL, clientData, StatRequest.StatRequestType.SIMPLELINK).setDefaultParams();
        request.callAsync(callback);
    }

    /**
     * Goal usually registered with user defined key, label, category structure.
     * Sent both as a simplelink goal and as a basic goal event.
     * @param label Goal label
     * @param category Goal category
     * @param key Goal key
     */
    public static void goal(String label, String category, String key) {
        // Without an active session nothing is sent. Otherwise it blocks the calling thread until
        // device info is fetched, before either request is built.
        if (session.hasActiveSession()) {
            JalvaTo.waitUntilDeviceInfoFetched();

            StatsApi.simpleGoal(label, category, key);

            Param clientData = new Param()
                    .put("mobileUUID", session.getInitialTransactionId())
                    .put("goalKey", key == null ? "" : key)
                    .put("goalCategory", category == null ? "" : category)
                    .put("goalLabel", label == null ? "" : label);

            Param additionalData = new Param();
            // setAdditionalData runs before setDefaultParams, which keeps an additionalData
            // already present, so data placed there is sent rather than replaced by the empty
            // default.
            queue.enqueue(new StatRequest(EVENT_GOAL, clientData).setAdditionalData(additionalData).setDefaultParams());
        }
    }

    /**
     * Simple type goal sender. won't call above method
     * @param label Goal label
     * @param category Goal category
     * @param key Goal key
     */
    public static void simpleGoal(String label, String category, String key) {
        // Unlike goal, it does not wait for device info, so when it is called directly the
        // DeviceInfo values may still be empty or fallback ones.
        if (session.hasActiveSession()) {
            Param clientData = new Param()
                    .put("deviceType", android.os.Build.MODEL)
                    .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                    .put("gaid", DeviceInfo.getGAID())
                    .put("canonicalUserUUID", session.getInitialTransactionId())
                    .put("appVersion", DeviceInfo.getAppVersion())
                    .put("screenSize", DeviceInfo.getScreenSize())
                    .put("osVersion", "Android" + Build.VERSION.RELEASE)
                    .put("goalKey", key == null ? "" : key)
                    .put("goalCategory", category == null ? "" : category)
                    .put("goalLabel", label == null ? "" : label)
                    .put("adTrackingEnable", DeviceInfo.getLAT())
                    .put("packageName", JalvaTo.getContext().getPackageName());

            Param additionalData = new Param();

            StatRequest request = new StatRequest(EVENT_SIMPLE_GOAL, clientData, StatRequest.StatRequestType.SIMPLELINK);
            request = request.setAdditionalData(additionalData).setDefaultParams();
            queue.enqueue(request);
        }
    }

    /**
     * Reached from BackgroundDetector. The work moves to the executor because waiting for device
     * info blocks.
     */
    static void background() {
        if (session.hasActiveSession()) {
            JalvaToExecutor.startTask(new Runnable() {
                @Override public void run() {
                    JalvaTo.waitUntilDeviceInfoFetched();

                    Param clientData = new Param()
                            .put("mobileUUID", session.getInitialTransactionId());

                    StatRequest request = new StatRequest(EVENT_BACKGROUND, clientData);
                    queue.enqueue(request.setDefaultParams());
                }
            });
        }
    }

    /**
     * Mirrors background, using the foreground event code.
     */
    static void foreground() {
        if (session.hasActiveSession()) {
            JalvaToExecutor.startTask(new Runnable() {
                @Override public void run() {
                    JalvaTo.waitUntilDeviceInfoFetched();

                    Param clientData = new Param()
                            .put("mobileUUID", session.getInitialTransactionId());

                    StatRequest request = new StatRequest(EVENT_FOREGROUND, clientData);
                    queue.enqueue(request.setDefaultParams());
                }
            });
        }
    }

    /**
     * deferredKey nests device traits inside clientData, while the hourly fingerprint goes in a
     * top-level uuid key.
     */
    public static void deferredCheck(ABRequest.Callback callback) {
        Param deferredKey = new Param()
                .put("appId", JalvaTo.appId)
                .put("deviceType", android.os.Build.MODEL)
                .put("osVersion", "Android" + android.os.Build.VERSION.RELEASE)
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("appVersion", DeviceInfo.getAppVersion());

        Param clientData = new Param()
                .put("deferredKey", deferredKey)
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("gaid", DeviceInfo.getGAID())
                .put("adTrackingEnable", DeviceInfo.getLAT())
                .put("facebookAttributionID", DeviceInfo.getFacebookAttributionId())
                .put("packageName", JalvaTo.getContext().getPackageName());

        if(facebookReferrerUri != null){
            clientData.put("facebookDeferredApplink",facebookReferrerUri);
        }

        StatRequest request = new StatRequest(EVENT_DEFERRED_CHECK, clientData);
        // setParameter runs before setDefaultParams, so the default keys are added next to uuid
        // instead of replacing the body.
        request = request.setParameter(new Param().put("uuid", DeviceInfo.getDeviceFingerprint()));
        request = request.setDefaultParams();
        request.callAsync(callback);
    }

    /**
     * A category code that callers can pass as channelType below.
     */
    public static final int EVENT_REFERRER_CHANNELTYPE_GOOGLEADWORDS = 120;
    public static void noticeFinishReferrerWithChannelType(String referrerData, int channelType, ABRequest.Callback callback){
        Param clientData = new Param()
                .put("deviceType", android.os.Build.MODEL)
                .put("shortID", session.getSimplelinkToken())
                .put("osVersion", "Android" + android.os.Build.VERSION.RELEASE)
                .put("canonicalUserUUID", session.getInitialTransactionId())
                .put("mobileUUID", DeviceInfo.getDeviceUniqueId())
                .put("facebookAttributionID", DeviceInfo.getFacebookAttributionId())
                .put("gaid", DeviceInfo.getGAID())
                .put("adTrackingEnable", DeviceInfo.getLAT())
                .put("referrer", referrerData)
                .put("packageName", JalvaTo.getContext().getPackageName());

        if(facebookReferrerUri != null){
            clientData.put("facebookDeferredApplink",facebookReferrerUri);
        }

        // The given channelType becomes the eventCategory, e.g. 120 for the constant above. The
        // event is sent in BASIC form, and the caller's callback receives the response.
        StatRequest request = new StatRequest(channelType, clientData);
        request = request.setDefaultParams();
        request.callAsync(callback);
    }



}
