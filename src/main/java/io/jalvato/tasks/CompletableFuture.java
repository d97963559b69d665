package io.jalvato.tasks;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * One-shot result. The first complete wins; await waits up to the given milliseconds and gives
 * null when nothing was completed by then.
 */
public class CompletableFuture<T> {

    private final CountDownLatch latch = new CountDownLatch(1);
    private volatile T value;

    public synchronized void complete(T value) {
        if (latch.getCount() > 0) {
            this.value = value;
            latch.countDown();
        }
    }

    public T await(long timeoutMillis) {
        try {
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignore) {
            Thread.currentThread().interrupt();
        }
        return value;
    }
}
