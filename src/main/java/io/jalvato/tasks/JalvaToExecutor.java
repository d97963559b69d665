package io.jalvato.tasks;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background threads of the SDK. Tasks may block (sleeps, awaits), so each gets a pool thread;
 * HTTP requests run one after another on the serial thread.
 */
public class JalvaToExecutor {

    private static final ExecutorService taskExecutor = Executors.newCachedThreadPool();
    private static final ExecutorService serialExecutor = Executors.newSingleThreadExecutor();

    public static void startTask(Runnable task) {
        taskExecutor.execute(task);
    }

    public static void startSerialTask(Runnable task) {
        serialExecutor.execute(task);
    }
}
