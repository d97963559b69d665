/*
 * Static entry point of the link SDK. init checks the credentials, sets up the session, stats and
 * annotated routes, then starts InitializerTask in the background and, unless called through
 * initCordovaSDK, a five-second timer that sets tooLongToDeferredAction. The other public methods
 * register handlers, filters, routes and integrations, or report clicks and goals through
 * StatsApi. Static fields and three futures coordinate the background task with the referrer code
 * and DeferredChecker. init must run first, because goal and isAppDebuggable, and with it
 * Logger.d, read the context and session set there.
 */
package io.jalvato;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.SystemClock;

import io.jalvato.annotation.DeepLinkAnnotator;
import io.jalvato.integration.FacebookAppLinkIntegrator;
import io.jalvato.integration.IntegrationManager;
import io.jalvato.integration.Integrator;
import io.jalvato.routing.DeepLinkFilter;
import io.jalvato.routing.DeepLinkHandler;
import io.jalvato.routing.Router;
import io.jalvato.statistics.DeviceInfo;
import io.jalvato.statistics.LaunchEventSender;
import io.jalvato.statistics.StateContainer;
import io.jalvato.statistics.StatsApi;
import io.jalvato.tasks.JalvaToExecutor;
import io.jalvato.tasks.CompletableFuture;

import java.io.ByteArrayInputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.security.auth.x500.X500Principal;

public class JalvaTo {

    public static boolean ensureRequestMode = true;
    /**
     * Gates only Logger.v; Logger.d is gated by isAppDebuggable instead.
     */
    public static boolean isDebugMode = false;

    private static Context context;
    private static Session session;
    /**
     * Cleared by disableInstallCheck; when false, InitializerTask still fetches device ids but
     * skips the install, referrer, update and launch-event work.
     */
    private static boolean doInstallCheck = true;
    /**
     * Cleared only by initCordovaSDK just before it calls init, so the five-second deferred timer
     * is not started on that path.
     */
    private static boolean doReferrerTimeout = true;

    // App
    public static String appId;
    public static String appToken;

    // Async Future for Referrer
    static CompletableFuture<String> referrerFuture = new CompletableFuture<String>();
    /**
     * Init-time로 수집해야하는 디바이스 정보(gaId, attributionId)의 수집여부를 알리는 future.
     */
    static CompletableFuture<Boolean> uuidFetchFinishFuture = new CompletableFuture<Boolean>();

    /**
     * Init이 끝났는지 알리는 future.
     */
    static CompletableFuture<Boolean> initFinishFuture = new CompletableFuture<Boolean>();

    // set when the deferred action takes too long to wait for
    static volatile boolean tooLongToDeferredAction = false;

    /**
     * Initialize JalvaTo with given App ID and Token.
     */
    public static void init(Context context, String appId, String appToken) {
        // Only null credentials are rejected, and both checks run before any static field is
        // assigned; empty strings pass.
        if (appId == null) {
            throw new IllegalArgumentException("App ID was not given!");
        }

        if (appToken == null) {
            throw new IllegalArgumentException("App Token was not given!");
        }

        // The application context is kept rather than the given one, so a passed Activity is not
        // held by this static field.
        JalvaTo.context = context.getApplicationContext();
        JalvaTo.appId = appId;
        JalvaTo.appToken = appToken;

        // A failure anywhere in this setup is logged and swallowed, so init still goes on to start
        // the timer below.
        try {
            Session.init(context);
            session = Session.getCurrent();

            StatsApi.init(context);
            DeepLinkAnnotator.scanAndRegister(context);

            // Initialize logics to be executed on the first launch of app at background thread (Async Task)
            JalvaToExecutor.startTask(new InitializerTask());
        } catch (Throwable e) {
            Logger.e("Error occured while initializing", e);
        }

        // After five seconds the flag makes DeferredChecker store a late simple link's transaction
        // id and token in the session instead of opening the link.
        if (doReferrerTimeout) {
            JalvaToExecutor.startTask(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(5 * 1000);

                    // let flag be true when deferred action(referrer with deeplink) is taking too long to wait.
                    tooLongToDeferredAction = true;
                }
            });
        }

        // The install notice is sent only for builds signed with the debug certificate, and only
        // on the session's first launch.
        if (isAppDebuggable() && session.isFirstTime()) {
            StatsApi.sdkInstalled();
        }
    }

    public static void initCordovaSDK(Context context, String appId, String appToken) {
        doReferrerTimeout = false;
        init(context, appId, appToken);
    }

    /**
     * Same debug-signature check as in init but without the first-launch condition, passing the
     * caller's OS type and version.
     */
    public static void noticeSdkInstallFrom3rdPartySDK(final String os_type, final String version){
        if (isAppDebuggable()) {
            StatsApi.sdkInstalled(os_type, version);
        }
    }
    public static void turnOnIntegration(Integrator integrator) {
        IntegrationManager.registerIntegration(integrator);
    }

    /**
     * Add generic link(deeplink or universal link) handler to handle incoming link.
     */
    public static void addHandler(DeepLinkHandler handler) {
        LinkHandler.getInstance().registerHandler(handler);
    }

    /**
     * Add simplelink handler to handle incoming link.
     */
    public static void addSimpleLinkHandler(DeepLinkHandler handler) {
        LinkHandler.getInstance().registerSimpleLinkHandler(handler);
    }

    /**
     * Add a filter this filter should handle incoming deeplink first and may stop the invocation of other handlers.
     */
    public static void addFilter(DeepLinkFilter filter) {
        LinkHandler.getInstance().registerFilter(filter);
    }


    public static void addRoute(String path, DeepLinkHandler handler) {
        Router.getInstance().register(path, handler);
    }

    public static boolean isFromDeepLink(Activity activity) {
        // Checks only for a "udl" extra on the activity's intent; the intent's data URI is not
        // inspected.
        return activity.getIntent() != null && activity.getIntent().hasExtra("udl");
    }

    public static void deepLinkClicked(String uri) {
        // The click is marked in StateContainer before it is reported, and InitializerTask reads
        // that mark to skip install handling; any exception here is discarded.
        try {
            StateContainer.deepLinkClicked();
            StatsApi.deepLinkClicked(uri);
        } catch (Throwable ignore) {
        }
    }

    public static void userSignup(String transactionId) {
        // Signup and signin are sent as goals with a fixed action string, no label and the
        // caller's transaction id.
        JalvaTo.goal("$$BASIC$$GOAL$$REGIST$$", null, transactionId);
    }

    public static void userSignin(String transactionId) {
        JalvaTo.goal("$$BASIC$$GOAL$$LOGIN$$", null, transactionId);
    }

    public static void goal(String action) {
        goal(action, null);
    }

    public static void goal(String action, String label) {
        goal(action, label, null);
    }

    public static void sendFacebookReferralData(String applinkUrl) {
        // The integrator exists only if turnOnIntegration was called with it; completing its
        // future passes the App Link URL to that integrator.
        FacebookAppLinkIntegrator integrator = (FacebookAppLinkIntegrator) IntegrationManager.getIntegratorByClass(FacebookAppLinkIntegrator.class);
        if (integrator == null) {
            Logger.e("Facebook App Link Integration not enabled. You need to add JalvaTo.turnOnIntegration(new FacebookAppLinkIntegrator()) to your init code.");
        } else {
            integrator.getFacebookApplinkFuture().complete(applinkUrl);
        }
    }

    public static void goal(String action, String label, String transactionId) {
        try {
            // The session's transaction id is cleared only after the goal call returns, so a later
            // goal does not reuse the id from an earlier link; exceptions are discarded.
            StatsApi.goal(action, label, transactionId);
            session.clearTransactionId();
        } catch (Throwable ignore) {
        }
    }

    public static void waitUntilDeviceInfoFetched() {
        // Waits up to 2000 ms on the future that InitializerTask completes right after fetching
        // the device ids, then returns whether or not they arrived.
        JalvaTo.uuidFetchFinishFuture.await(2000);
    }

    public static void setDebugMode(boolean isDebugMode) {
        JalvaTo.isDebugMode = isDebugMode;
    }

    public static void setEnsureRequestMode(boolean isEnsureRequestMode) {
        JalvaTo.ensureRequestMode = isEnsureRequestMode;
    }

    /**
     * Runs on the SDK executor. It fetches device ids and completes uuidFetchFinishFuture. Unless
     * a link was already clicked or install checks are off, it then follows the install path
     * (referrer or server check) or the update path, and finally sends the launch event after init
     * finishes or its wait times out.
     */
    static class InitializerTask implements Runnable {
        @Override
        public void run() {
            // Fetch ADID and Attribution ID
            DeviceInfo.fetchGaid(context);
            DeviceInfo.fetchAttributionId(context);
            uuidFetchFinishFuture.complete(true);

            // When installation or update, deeplink click should be ignored.
            // Deferred Deeplinking would be handled in these cases.
            if (!StateContainer.isDeepLinkClicked() && doInstallCheck) {
                if (session.isFirstTime()) {
                    // Waits up to 1500 ms for a referrer to be delivered into referrerFuture; a
                    // null result sends the install path to the server-side deferred check
                    // instead.
                    String referrer = referrerFuture.await(1500);
                    IntegrationManager.notifyInstalled(context);

                    // If referrer received install referrer from google play store,
                    // don't need to check deferred link.
                    if (referrer != null) {
                        ReferrerHandler.handle(context, referrer);
                    } else {
                        DeferredChecker.check(context);
                    }
                } else { // update
                    // The update path does no referrer or server check: it only sleeps five
                    // seconds so that a directly clicked link can arrive, then marks init finished
                    // itself.
                    SystemClock.sleep(5 * 1000); // wait 5 sec before finishing init

                    initFinishFuture.complete(true);

                    // If a deeplink was handled while waiting, skip sending the launch event.
                    if (StateContainer.isDeepLinkClicked()) {
                        return;
                    }
                }

                // wait up to 10 sec for init to finish before sending the launch event.
                initFinishFuture.await(10 * 1000);

                // Reached on install, and on update when no link was clicked during the sleep; by
                // now the init wait has ended, either because the future completed or because the
                // time ran out.
                LaunchEventSender.getInstance().sendEvent();
            }
        }
    }

    /**
     * Set after the first isAppDebuggable call whether the answer is true or false, so later calls
     * return the stored value without reading package signatures again.
     */
    private static boolean isAppDebuggableCached = false;
    private static boolean isAppDebuggable;

    static boolean isAppDebuggable() {
        if (isAppDebuggableCached) {
            return isAppDebuggable;
        }

        PackageInfo pInfo = null;
        try {
            pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature signatures[] = pInfo.signatures;

            CertificateFactory cf = CertificateFactory.getInstance("X.509");
            for (Signature signature : signatures) {
                ByteArrayInputStream stream = new ByteArrayInputStream(signature.toByteArray());
                X509Certificate cert = (X509Certificate) cf.generateCertificate(stream);
                // Each signing certificate's subject is compared with the fixed subject of
                // Android's default debug key, and the first match returns true.
                isAppDebuggable = cert.getSubjectX500Principal().equals(new X500Principal("CN=Android Debug,O=Android,C=US"));

                if (isAppDebuggable) {
                    isAppDebuggableCached = true;
                    return true;
                }
            }
        } catch (Exception ignore) {
        }

        // Reached when no signature matched or reading them threw; false is stored in both cases.
        isAppDebuggableCached = true;
        return false;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Lets DeferredChecker end InitializerTask's ten-second launch-event wait early once it has
     * processed a link.
     */
    static void notifyInitFinished() {
        initFinishFuture.complete(true);
    }

    /**
     * The flag is read once by InitializerTask, so this has an effect only if called before that
     * check runs.
     */
    static void disableInstallCheck() {
        doInstallCheck = false;
    }

}
