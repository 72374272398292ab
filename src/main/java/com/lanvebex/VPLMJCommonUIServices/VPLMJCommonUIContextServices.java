package com.lanvebex.VPLMJCommonUIServices;

import matrix.db.Context;

/**
 * Preparation and restoration of the user context around the UI models' reads
 * 
 */
public final class VPLMJCommonUIContextServices {

    /**
     * Private constructor
     */
    private VPLMJCommonUIContextServices() {
    }

    /**
     * Start a read transaction on the context where none is active
     * @param context The user context
     * @return true if the context was changed
     */
    public static boolean prepareContext(Context context) {
        // A transaction already active belongs to the caller: it is neither started nor committed
        // here, and false tells postProcessContext to leave it.
        if (context.isTransactionActive()) {
            return false;
        }
        context.start(false);
        return true;
    }

    /**
     * Restore the context, where prepareContext changed it
     * @param context The user context
     * @param isContextUpdated What prepareContext returned
     */
    public static void postProcessContext(Context context, boolean isContextUpdated) {
        if (isContextUpdated) {
            // Pass exactly what prepareContext returned; true on a caller's transaction would end
            // it.
            context.commit();
        }
    }
}
