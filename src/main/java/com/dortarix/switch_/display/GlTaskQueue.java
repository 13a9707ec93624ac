/*
 * Keeps deferred tasks in one static FIFO and runs them from the head within a 30 ms budget per
 * runPending call. A task that clears complete stays at the head and runs again on the next call,
 * so long work can be split across frames. Any exception clears the whole queue and sets a
 * user-facing error message.
 */
package com.dortarix.switch_.display;

import com.dortarix.switch_.render.Globals;

import java.util.LinkedList;
import java.util.Queue;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GlTaskQueue {
    private static final Logger log = LoggerFactory.getLogger(GlTaskQueue.class);

    private static Queue<GlTaskQueue.Task> queue = new LinkedList<>();

    private static int frameCount = 0;

    public static void enqueue(GlTaskQueue.Task task) {
        queue.add(task);
    }

    public static abstract class Task implements Runnable {
        protected boolean complete = true;
    }

    public static void runPending() {
        if (queue.isEmpty()) return;

        frameCount++;

        try {
            // Run queued tasks for at most 30 ms per call
            final long overTime = System.currentTimeMillis() + 30L;

            // The deadline is checked only before each task, so one slow task can run past 30 ms.
            while (System.currentTimeMillis() < overTime) {
                GlTaskQueue.Task t = queue.peek();
                if (t == null) {
                    break;
                }

                t.run();
                if (!t.complete) {
                    break;
                }

                queue.poll();
            }
        } catch (Exception e) {
            Globals.config.errorMessage = "Error handling opengl loader.\n" +
                    "The current addon data may be invalid or corrupt.\n" +
                    "Please redownload the client to resolve this issue.\n\n" +
                    "If redownloading does not resolve this issue contact support.";
            log.error("Error in opengl loader", e);
            queue.clear();
        }
    }


}
