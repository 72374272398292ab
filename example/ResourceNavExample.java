/*
 * Runs the resource model's two jobs from the command line and prints what each returns, or the
 * exception it throws. The first argument goes in as "relId" for getImplementingResources. The
 * remaining arguments become the page rows passed to getResourceScopes.
 */
import com.lanvebex.VPLMJResourceNavUI.VPLMJResourceAdapterUIModel;
import com.matrixone.apps.domain.util.MapList;

import java.util.HashMap;

import matrix.db.Context;

/**
 * Does a UI's part: calls both jobs of the resource model for the ids given.
 * Run after the build: java -cp target/classes example/ResourceNavExample.java RELID ID...
 */
public class ResourceNavExample {

    public static void main(String[] args) {
        // With no arguments, args[0] would throw, so it prints the usage and stops. With only a
        // relationship id, the second job gets an empty page.
        if (args.length == 0) {
            System.err.println("usage: java -cp target/classes example/ResourceNavExample.java RELID ID...");
            return;
        }
        Context context = new Context();

        HashMap implementingArgs = new HashMap();
        implementingArgs.put("relId", args[0]);
        // Each job is caught on its own, so the second still runs when the first fails, as it does
        // on a licence refusal.
        try {
            System.out.println("getImplementingResources: "
                    + VPLMJResourceAdapterUIModel.getInstance().getImplementingResources(context, implementingArgs));
        } catch (Exception e) {
            System.out.println("getImplementingResources: " + e);
        }

        // One row per argument from args[1] on, duplicates kept. For example "R A B A" gives rows
        // A, B, A.
        MapList objectList = new MapList();
        for (int i = 1; i < args.length; i++) {
            HashMap row = new HashMap();
            // Only "id" is set; the rows carry no "id[connection]".
            row.put("id", args[i]);
            objectList.add(row);
        }
        HashMap scopeArgs = new HashMap();
        scopeArgs.put("objectList", objectList);
        try {
            System.out.println("getResourceScopes: "
                    + VPLMJResourceAdapterUIModel.getInstance().getResourceScopes(context, scopeArgs));
        } catch (Exception e) {
            System.out.println("getResourceScopes: " + e);
        }
    }
}
