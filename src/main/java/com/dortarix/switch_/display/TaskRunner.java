/*
 * Holds process facts in static fields that are set from outside; initialize stamps the start time
 * and logs consoleLogPath, and each reset logs pid and the uptime measured from that stamp.
 */
package com.dortarix.switch_.display;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * What the launcher records about the running process: the console log it writes and the process
 * id, for support requests that ask for both.
 */
public final class TaskRunner
{
    private static final Logger log = LoggerFactory.getLogger(TaskRunner.class);

    public static String consoleLogPath;
    public static int pid;
    private static long startTime;

    public static void initialize()
    {
        startTime = System.currentTimeMillis();
        log.info("Console log: " + consoleLogPath);
    }

    /** Called when the login window comes back: marks the point in the log where a new login starts. */
    public static void reset()
    {
        // Uptime is whole seconds by integer division, so 2500 ms after initialize logs 2.
        log.info("Login window shown (process " + pid + ", up " + (System.currentTimeMillis() - startTime) / 1000 + " s)");
    }
}
