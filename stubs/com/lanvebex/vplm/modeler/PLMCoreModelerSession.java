// Stand-in for the host platform's PLM modeler session: it hands out the in-memory resource repository.
package com.lanvebex.vplm.modeler;

import com.lanvebex.vplm.PLMxResource;

import matrix.db.Context;

public class PLMCoreModelerSession {

    /** One repository, shared by all sessions, as the platform's database would be */
    private static final PLMxResource RESOURCES = new PLMxResource();

    public static PLMCoreModelerSession getPLMCoreModelerSessionFromContext(Context context) {
        return new PLMCoreModelerSession();
    }

    public void openSession() {
    }

    public Object getModeler(String name) throws Exception {
        if (!"com.lanvebex.vplm.PLMxResource".equals(name)) throw new Exception("No modeler " + name);
        return RESOURCES;
    }

    public void closeSession(boolean save) {
    }
}
