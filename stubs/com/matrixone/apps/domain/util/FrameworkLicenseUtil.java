// Stand-in for the host platform's licence check. There is no licence server here: it always refuses.
package com.matrixone.apps.domain.util;

import matrix.db.Context;

public final class FrameworkLicenseUtil {

    private FrameworkLicenseUtil() {
    }

    public static void checkLicenseReserved(Context context, String product) throws Exception {
        throw new Exception("No licence reserved for product " + product);
    }
}
