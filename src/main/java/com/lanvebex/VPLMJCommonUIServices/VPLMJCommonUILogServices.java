package com.lanvebex.VPLMJCommonUIServices;

import java.util.logging.Logger;

/**
 * Logging of the start and end of the UI models' methods
 * 
 */
public final class VPLMJCommonUILogServices {

    private static final Logger LOGGER = Logger.getLogger(VPLMJCommonUILogServices.class.getName());

    /**
     * Private constructor
     */
    private VPLMJCommonUILogServices() {
    }

    /**
     * Log that a method starts
     * @param methodName The name of the method
     * @return The start time in milliseconds
     */
    public static long logStart(String methodName) {
        // Logged at FINE, so nothing shows unless this logger is set to FINE or finer.
        LOGGER.fine(methodName + " started");
        // The return value must go back to logEnd unchanged for the duration to mean anything.
        return System.currentTimeMillis();
    }

    /**
     * Log that a method ended, and the time that it took
     * @param startTime The start time in milliseconds, as logStart returned it
     * @param methodName The name of the method
     */
    public static void logEnd(long startTime, String methodName) {
        // This is a wall-clock difference, so it can be wrong or negative if the system clock
        // changes between the two calls.
        LOGGER.fine(methodName + " ended in " + (System.currentTimeMillis() - startTime) + " ms");
    }
}
