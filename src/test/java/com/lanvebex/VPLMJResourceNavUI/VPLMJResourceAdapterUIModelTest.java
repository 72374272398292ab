/*
 * Tests the resource model's licence check, its private helpers for reading implementing resources
 * and scopes, the page-list helpers, and context preparation. The helpers are called by reflection
 * against the in-memory repository. Every session returns the one static repository, so entries
 * added by one test stay visible to the others in the same JVM. Each test therefore uses its own
 * ids.
 */
package com.lanvebex.VPLMJResourceNavUI;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIContextServices;
import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.lanvebex.vplm.PLMxResource;
import com.lanvebex.vplm.PLMxResource.ImplementingResource;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.apps.domain.util.MapList;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

import org.junit.Test;

public class VPLMJResourceAdapterUIModelTest {

    private final VPLMJResourceAdapterUIModel model = VPLMJResourceAdapterUIModel.getInstance();

    @Test
    public void bothJobsEndInTheLicenceRefusalBeforeTheContextIsChanged() {
        // Any transaction start fails the test from inside start. This proves both jobs are
        // refused before prepareContext would change the context.
        Context context = new Context() {
            @Override
            public void start(boolean update) {
                fail("a transaction was started before the licence check");
            }
        };
        HashMap args = new HashMap();
        args.put("relId", "rel-1");
        // Both keys are set so one map serves both jobs.
        args.put("objectList", new MapList());

        // The stub's refusal message ends with the product name passed to the check. "DPV" in it
        // shows which product was checked.
        assertTrue(assertThrows(Exception.class, () -> model.getImplementingResources(context, args))
                .getMessage().contains("DPV"));
        assertTrue(assertThrows(Exception.class, () -> model.getResourceScopes(context, args))
                .getMessage().contains("DPV"));
    }

    @Test
    public void implementingResourcesAreReadAsObjectAndRelationIds() throws Exception {
        PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(new Context());
        PLMxResource da = (PLMxResource) session.getModeler("com.lanvebex.vplm.PLMxResource");
        // Each name gets the PLM id "plm-" + name, which maps back to the name as its business id.
        for (String name : new String[] {"rel-1", "ins-1", "obj-1", "ins-2", "obj-2", "scope-1", "scope-2"}) {
            da.businessIds.put("plm-" + name, name);
        }
        // ins1 is the instance plm-ins-1 of the reference plm-obj-1.
        PLMxRefInstanceEntity ins1 = new PLMxRefInstanceEntity("plm-ins-1", "plm-obj-1");
        PLMxRefInstanceEntity ins2 = new PLMxRefInstanceEntity("plm-ins-2", "plm-obj-2");
        // The second row has a null localized instance and null used instances, to check that
        // nulls are kept as empty entries.
        da.implementingResources.put("plm-rel-1", List.of(
                new ImplementingResource(ins1, ins2, new PLMxRefInstanceEntity[] {ins1, ins2}, ins1,
                        new PLMxReferenceEntity("plm-scope-1"), new PLMxReferenceEntity("plm-scope-2")),
                new ImplementingResource(null, ins1, null, ins2,
                        new PLMxReferenceEntity("plm-scope-2"), new PLMxReferenceEntity("plm-scope-1"))));

        HashMap args = new HashMap();
        // An empty relId gives null rather than a failed lookup.
        args.put("relId", "");
        assertNull(invoke("getPLMID", da, args, "relId"));
        args.put("relId", "rel-1");
        String plmId = (String) invoke("getPLMID", da, args, "relId");
        assertEquals("plm-rel-1", plmId);

        // The result holds one array per column, with one entry per implementing resource, so two
        // here.
        HashMap data = da.getImplementingResources(plmId);
        // Each instance gives {reference id, instance id}, e.g. ins1 gives {"obj-1", "ins-1"}. The
        // null in the second row gives {null, null}.
        assertArrayEquals(new String[][] {{"obj-1", "ins-1"}, {null, null}},
                (String[][]) invoke("getIdsFromRefInstances", da, data, "localized"));
        // The used array [ins1, ins2] gives the reference ids {obj-1, obj-2} and then the instance
        // ids {ins-1, ins-2}. The null array gives {null, null}.
        assertArrayEquals(new String[][][] {{{"obj-1", "obj-2"}, {"ins-1", "ins-2"}}, {null, null}},
                (String[][][]) invoke("getIdsFromRefInstanceArrays", da, data, "used"));
        // The references plm-scope-1 and plm-scope-2 translate to their business ids, in row
        // order.
        assertArrayEquals(new String[] {"scope-1", "scope-2"},
                (String[]) invoke("getIdsFromRefs", da, data, "resourceScope"));
    }

    @Test
    public void resourceScopesComeOncePerSystemInPageOrder() throws Exception {
        PLMCoreModelerSession session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(new Context());
        PLMxResource da = (PLMxResource) session.getModeler("com.lanvebex.vplm.PLMxResource");
        // Each name is also registered as an entity, so opening its PLM id finds a reference
        // entity.
        for (String name : new String[] {"sys-A", "sys-B", "scope-A1", "scope-A2"}) {
            da.businessIds.put("plm-" + name, name);
            da.entities.put("plm-" + name, new PLMxReferenceEntity("plm-" + name));
        }
        // sys-A's scopes have a null in the middle, which the expected result drops. sys-B has no
        // entry, so its column must come out empty.
        da.scopeResources.put("plm-sys-A", new PLMxReferenceEntity[] {
            new PLMxReferenceEntity("plm-scope-A1"), null, new PLMxReferenceEntity("plm-scope-A2")});

        MapList objectList = new MapList();
        // sys-A appears twice to check that the repeat is kept in completeList but not in
        // uniqueList.
        for (String id : new String[] {"sys-A", "sys-B", "sys-A"}) {
            HashMap row = new HashMap();
            row.put("id", id);
            row.put("id[connection]", "rel-" + id);
            objectList.add(row);
        }
        HashMap args = new HashMap();
        args.put("objectList", objectList);
        ArrayList uniqueList = new ArrayList();
        ArrayList completeList = new ArrayList();
        // With true, completeList gets the "id[connection]" values.
        VPLMJCommonUIServices.getCompleteAndUniqueLists(args, uniqueList, completeList, true);
        assertEquals(List.of("rel-sys-A", "rel-sys-B", "rel-sys-A"), completeList);
        // The method only appends, so the lists are cleared before the second call.
        uniqueList.clear();
        completeList.clear();
        VPLMJCommonUIServices.getCompleteAndUniqueLists(args, uniqueList, completeList, false);
        assertEquals(List.of("sys-A", "sys-B", "sys-A"), completeList);
        assertEquals(List.of("sys-A", "sys-B"), uniqueList);

        // The map is built from completeList, duplicate included. getColumnIDs then gives one list
        // per unique id: sys-A gives [scope-A1, scope-A2], and sys-B gives an empty list because
        // nothing is held for it.
        HashMap scopesBySystem = (HashMap) invoke("getMapSystemToResourceScopes", session, completeList);
        assertEquals(Arrays.asList(List.of("scope-A1", "scope-A2"), List.of()),
                VPLMJCommonUIServices.getColumnIDs(scopesBySystem, uniqueList));
    }

    @Test
    public void contextIsPreparedAndRestoredOnlyWithoutAnActiveTransaction() {
        // A new context has no active transaction, so prepareContext starts one and returns true.
        // postProcessContext with true commits it.
        Context context = new Context();
        assertTrue(VPLMJCommonUIContextServices.prepareContext(context));
        assertTrue(context.isTransactionActive());
        VPLMJCommonUIContextServices.postProcessContext(context, true);
        assertFalse(context.isTransactionActive());

        // A transaction opened by the caller is left alone. prepareContext returns false, and
        // postProcessContext with false does not commit, so the transaction stays active.
        context.start(true);
        assertFalse(VPLMJCommonUIContextServices.prepareContext(context));
        VPLMJCommonUIContextServices.postProcessContext(context, false);
        assertTrue(context.isTransactionActive());
    }

    /** Call one of the model's private methods */
    private Object invoke(String name, Object... args) throws Exception {
        // The first declared method with that name is called. Overloads are not told apart.
        for (Method method : VPLMJResourceAdapterUIModel.class.getDeclaredMethods()) {
            if (method.getName().equals(name)) {
                method.setAccessible(true);
                try {
                    return method.invoke(model, args);
                } catch (InvocationTargetException e) {
                    // Unwrapping lets callers and assertions see the model's own exception instead
                    // of the reflective wrapper.
                    throw (Exception) e.getCause();
                }
            }
        }
        // Reached only when no declared method has the given name.
        throw new NoSuchMethodException(name);
    }
}
