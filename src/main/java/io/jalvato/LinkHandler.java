/*
 * Singleton that turns incoming links into Request objects and delivers them on the main thread. A
 * deep link gets a transaction id in the session, taken from the link or else a random UUID, is
 * marked as clicked, goes to the generic handlers and then to Router. A simple link gets its token
 * saved and a source value added, and goes only to the simple-link handlers. If no handler of the
 * matching kind is registered yet, the request waits in a queue that is replayed when the first
 * such handler registers. Filters run before the handlers and can stop delivery.
 */
package io.jalvato;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import io.jalvato.routing.DeepLinkFilter;
import io.jalvato.routing.DeepLinkHandler;
import io.jalvato.routing.Router;
import io.jalvato.statistics.StateContainer;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Queue;
import java.util.Set;
import java.util.UUID;

class LinkHandler {
    private static LinkHandler instance = new LinkHandler();

    public static LinkHandler getInstance() {
        return instance;
    }

    List<DeepLinkHandler> simpleLinkHandlers = new ArrayList<DeepLinkHandler>();
    List<DeepLinkHandler> handlers = new ArrayList<DeepLinkHandler>();
    List<DeepLinkFilter> filters = new ArrayList<DeepLinkFilter>();

    /**
     * Links that arrived while no handler of their kind existed; each queue is drained in arrival
     * order by the matching register method.
     */
    Queue<Request> handlerWaitingRequests = new ArrayDeque<Request>();
    Queue<Request> handlerWaitingSimpleLinkRequests = new ArrayDeque<Request>();

    /**
     * Bound to the main looper, so filters and handlers run on the UI thread as a later message,
     * whichever thread received the link.
     */
    private Handler handler = new Handler(Looper.getMainLooper());


    void registerFilter(DeepLinkFilter filter) {
        filters.add(filter);
    }

    void registerHandler(DeepLinkHandler handler) {
        handlers.add(handler);

        // Requests are queued only while the handler list is empty, so only the first registration
        // finds anything to replay; a handler added later does not see links delivered before it.
        while (!handlerWaitingRequests.isEmpty()) {
            Request req = handlerWaitingRequests.poll();
            // Replayed requests get JalvaTo's application context, not the context the link
            // originally arrived with.
            callHandlers(JalvaTo.getContext(), handlers, req);
        }
    }

    void registerSimpleLinkHandler(DeepLinkHandler handler) {
        simpleLinkHandlers.add(handler);

        while (!handlerWaitingSimpleLinkRequests.isEmpty()) {
            Request req = handlerWaitingSimpleLinkRequests.poll();
            callHandlers(JalvaTo.getContext(), simpleLinkHandlers, req);
        }
    }

    void handleDeepLink(Uri uri, Context context) {
        try {
            String transactionId = uri.getQueryParameter("transactionId");
            if (transactionId == null) {
                // When the link carries no transactionId a random UUID is used, so every deep link
                // that gets this far leaves an id in the session.
                transactionId = UUID.randomUUID().toString();
            }
            Session.getCurrent().setTransactionId(transactionId);

            StateContainer.deepLinkClicked();
            Request req = new Request(new DeepLinkUri(uri));
            Logger.d("Incoming URL : " + req.url);

            if (handlers.isEmpty()) {
                handlerWaitingRequests.add(req);
            } else {
                callHandlers(context, handlers, req);
            }

            // Router is called directly on the current thread, bypassing the queue and the
            // filters, so routes fire even when no generic handler exists or a filter stops the
            // handlers.
            Router.getInstance().handleLink(req.url, req.data, context);

        } catch (Exception e) {
            Logger.e("Error occurred while handling deep link", e);
        }
    }

    void handleSimpleLink(DeepLinkUri uri, String transactionId, Context context) {
        try {
            Request req = new Request(uri);

            Logger.d("Incoming SimpleLink : " + req.url);

            Session session = Session.getCurrent();
            session.setTransactionId(transactionId);
            session.setSimplelinkToken(uri.getToken());
            if (req.data.containsKey("utm_source")) {
                req.data.putString("source", req.data.getString("utm_source"));
            } else {
                // fall back to the last path segment of the link
                String[] splited_url = req.url.split("/");
                if (splited_url.length > 1) {
                    req.data.putString("source", splited_url[splited_url.length - 1]);
                }
            }

            if (simpleLinkHandlers.isEmpty()) {
                handlerWaitingSimpleLinkRequests.add(req);
            } else {
                callHandlers(context, simpleLinkHandlers, req);
            }
        } catch (Exception e) {
            Logger.e("Error occurred while handling deep link", e);
        }
    }

    void callHandlers(final Context context, final List<DeepLinkHandler> handlers, final Request req) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Filters run in registration order, and the first one returning true stops
                // delivery to every handler for this request.
                for (DeepLinkFilter filter : filters) {
                    if (filter.filter(req.url, req.data, context)) {
                        return;
                    }
                }

                // All handlers in the list receive the same url and the same Bundle instance, so a
                // change one handler makes to the Bundle is seen by the next.
                for (DeepLinkHandler handler : handlers) {
                    handler.onLink(req.url, req.data, context);
                }
            }
        });
    }


    static class Request {
        public Request(DeepLinkUri uri) {
            this.uri = uri.toUri();
            this.url = "/" + this.uri.getHost() + this.uri.getPath();
            this.data = new Bundle();

            for (String key : getQueryParameterNames(this.uri)) {
                if (key.equals("transactionId") || key.equals("udl")) {
                    continue;
                }

                // getQueryParameter returns the first value of a repeated name, so each name puts
                // only one value into the Bundle.
                data.putString(key, this.uri.getQueryParameter(key));
            }
        }

        Uri uri;
        String url;
        Bundle data;
    }


    /**
     * Parses the encoded query by hand into decoded parameter names, keeping first-seen order and
     * dropping duplicates through the LinkedHashSet. Example: "a=1&b&a=2" yields a, then b.
     */
    private static Set<String> getQueryParameterNames(Uri uri) {
        if (uri.isOpaque()) {
            throw new UnsupportedOperationException("This isn't a hierarchical URI.");
        } else {
            String query = uri.getEncodedQuery();
            if (query == null) {
                return Collections.emptySet();
            } else {
                Set<String> names = new LinkedHashSet<String>();
                int start = 0;

                do {
                    int next = query.indexOf('&', start);
                    int end = next == -1 ? query.length() : next;
                    int separator = query.indexOf('=', start);
                    // When the next '=' is missing or lies past this segment's '&', the whole
                    // segment is taken as the name, as for "b" in "a=1&b&c=2".
                    if (separator > end || separator == -1) {
                        separator = end;
                    }

                    String name = query.substring(start, separator);
                    names.add(Uri.decode(name));
                    // Moving start past the '&' means an empty segment, as in "a&&b", adds an
                    // empty name, while a trailing '&' ends the loop without adding one.
                    start = end + 1;
                } while (start < query.length());

                return Collections.unmodifiableSet(names);
            }
        }
    }
}
