package com.lanvebex.VPLMJCommonUIServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Common services of the UI models for the rows of the current page
 * 
 */
public final class VPLMJCommonUIServices {

    /**
     * Private constructor
     */
    private VPLMJCommonUIServices() {
    }

    /**
     * Fill the lists of the ids in the current page
     * @param args
     *            <br> hashMap#"objectList" - MapList of the rows, each with "id" and "id[connection]"
     * @param uniqueList Gets each distinct id once, in the order first seen
     * @param completeList Gets the id of every row, in page order
     * @param useRelIds true for the relationship ids, false for the object ids
     */
    public static void getCompleteAndUniqueLists(HashMap args, ArrayList uniqueList,
            ArrayList completeList, boolean useRelIds) {
        // "objectList" must be present, or rows is null and size() throws NullPointerException. A
        // row without the key adds null, which then also goes once into uniqueList.
        List rows = (List) args.get("objectList");
        String idName = useRelIds ? "id[connection]" : "id";

        for (int i = 0; i < rows.size(); i++) {
            Object id = ((Map) rows.get(i)).get(idName);
            completeList.add(id);
            // contains compares by equals in a linear scan, so n rows cost up to n squared
            // comparisons. Both lists are appended to and never cleared here.
            if (!uniqueList.contains(id)) {
                uniqueList.add(id);
            }
        }
    }

    /**
     * Get the column values for the ids in the current page
     * @param idsById The ids held for each id, as String[]
     * @param uniqueList The ids of the page
     * @return One list of ids per entry of uniqueList, in that order; empty where none is held
     */
    public static List getColumnIDs(HashMap idsById, ArrayList uniqueList) {
        // The result lines up index for index with uniqueList. Example: uniqueList [A, B] and
        // idsById {A: [s1, s2]} give [[s1, s2], []].
        List result = new ArrayList(uniqueList.size());

        for (int i = 0; i < uniqueList.size(); i++) {
            String [] ids = (String []) idsById.get(uniqueList.get(i));
            // A new ArrayList per entry, so a caller can change it without touching the arrays in
            // idsById.
            result.add(ids == null ? new ArrayList() : new ArrayList(Arrays.asList(ids)));
        }
        return result;
    }
}
