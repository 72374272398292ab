package com.lanvebex.VPLMJResourceNavUI;

import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIContextServices;
import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUILogServices;
import com.lanvebex.VPLMJCommonUIServices.VPLMJCommonUIServices;
import com.lanvebex.vplm.IResourceDataAccess;
import com.lanvebex.vplm.modeler.PLMCoreModelerSession;
import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;
import com.matrixone.apps.domain.util.FrameworkLicenseUtil;
import com.matrixone.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import matrix.db.Context;

/**
 * Class for Model functionalities required by the UI aspects
 * of the Resource Adapter Dataprovider
 * 
 */
public final class VPLMJResourceAdapterUIModel {

    /**
     * Private constructor
     */
    private VPLMJResourceAdapterUIModel() {
    }

    /**
     * Get a new instance
     * @return The instance
     */
    public static VPLMJResourceAdapterUIModel getInstance() {
        // Each call returns a fresh instance, since the class keeps no state.
        return new VPLMJResourceAdapterUIModel();  
    }

    /**
     * Get all implementing resources for a given business object
     * 
     * @param context
     *            The user context
     * @param args
     *            <br> hashMap#"relId"    - relationship identifier used to look up the implementing resources
     * @return A Maplist containing HashMap's that have following fields:
     *         <br> map#"localizedObjectId" - PLMxinstance Id
     *         <br> map#"localizedRelId"    - INTENTAPP_INS relation identifier
     *         <br> map#"executingObjectId" - PLMxinstance Id
     *         <br> map#"executingRelId"    - INTENTAPP_INS relation identifier
     *         <br> map#"usedObjectId"      - PLMxinstance Id
     *         <br> map#"usedRelId"         - INTENTAPP_INS relation identifier
     *         <br> map#"relatedObjectId"   - PLMxinstance Id
     *         <br> map#"relatedRelId"      - INTENTAPP_INS relation identifier
     *         <br> map#"resourceScopeId"   - PLMxStandardResource Id
     *         <br> map#"systemScopeId"     - PLMxStandardSystem Id
     * @throws Exception
     */
    public MapList getImplementingResources(Context context,HashMap args)
            throws Exception {
        String methodName = "getImplementingResources";
        long startTime = VPLMJCommonUILogServices.logStart(methodName);
        
        // The license check sits outside the try, so a license failure propagates to the caller
        // before any session is opened or the context is changed.
        FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");

        boolean isContextUpdated = false;
        PLMCoreModelerSession session = null;
        MapList mapList = new MapList();
        
        try {
            isContextUpdated = VPLMJCommonUIContextServices.prepareContext(context);
            session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);
            session.openSession();

            String resourceModelerName = "com.lanvebex.vplm.PLMxResource";
            IResourceDataAccess da = (IResourceDataAccess) session.getModeler(resourceModelerName);
            
            String plmObjectId = getPLMID(da, args, "relId");
            if ( plmObjectId == null) return mapList;
            
            HashMap map = da.getImplementingResources(plmObjectId);
            if ( map == null) return mapList;

            int idx;
            // The row count comes only from "resourceScope", and every other array is read with
            // the same index, so each must have at least this many rows. The cast also assumes
            // that entry is present.
            int length = ((PLMxReferenceEntity[]) map.get("resourceScope")).length;
            
            // This should never happen but...
            if (length == 0) return mapList;

            String localizedObjId[][] = getIdsFromRefInstances(da, map, "localized");
            String executingObjId[][] = getIdsFromRefInstances(da, map, "executing");
            String usedObjId[][][] = getIdsFromRefInstanceArrays(da, map, "used");
            String relatedObjId[][] = getIdsFromRefInstances(da, map, "related");
            String rscope[] = getIdsFromRefs(da, map, "resourceScope");
            String []sscope = getIdsFromRefs(da, map, "systemScope");
            
            // One output map per resource scope. Row idx of every extracted array is taken to
            // describe the same implementing resource.
            for (idx = 0; idx < length; idx++ ) {
                HashMap objectMap = new HashMap();
                objectMap.put("localizedObjectId", localizedObjId[idx][0]);
                objectMap.put("localizedRelId",    localizedObjId[idx][1]);
                objectMap.put("executingObjectId", executingObjId[idx][0]);
                objectMap.put("executingRelId",    executingObjId[idx][1]);
                // For "used", each row holds a String array of ids rather than a single id,
                // because that entry is an array of instance arrays.
                objectMap.put("usedObjectId",      usedObjId[idx][0]);
                objectMap.put("usedRelId",         usedObjId[idx][1]);
                objectMap.put("relatedObjectId",   relatedObjId[idx][0]);
                objectMap.put("relatedRelId",      relatedObjId[idx][1]);
                objectMap.put("resourceScopeId",   rscope[idx]);
                objectMap.put("systemScopeId",     sscope[idx]);

                mapList.add(objectMap);
            }
        } catch (Exception e){
            e.printStackTrace();
            // Any failure is printed and passed on to the caller, and logEnd is skipped.
            throw e;
        }finally{
            // This runs on every exit, including the early empty returns above, so the session
            // opened in the try is always closed, once it was obtained.
            if (session != null) session.closeSession(true);
            // The flag from prepareContext is passed back so the context is only restored if it
            // was actually changed.
            VPLMJCommonUIContextServices.postProcessContext(context, isContextUpdated); 
        }

        VPLMJCommonUILogServices.logEnd(startTime, methodName);
        return mapList;
    }
    
    /**
     * Helper function, extract from the implementing resources data the array
     * containing OIDs of PLMxInstances and their INTENTAPP_INS relations
     * 
     * @param da
     *            The resource adapter DA
     * @param data
     *            The implementing resoources data
     * @param name
     *            The name of the entry in data to use
     * @return The OIDs
     * @throws Exception
     */
    private String [][] getIdsFromRefInstances(
            IResourceDataAccess   da,
            HashMap               data,
            String                name) throws Exception {
        PLMxRefInstanceEntity [] list = (PLMxRefInstanceEntity []) data.get(name);
        
        // Returns null when the entry is absent. The caller indexes the result directly, so an
        // absent entry only works if no rows are read from it.
        if (list == null) return null;

        int length = list.length;
        String [][] ids = new String [length][];
        
        for (int i = 0; i < length; i++) {
            ids[i] = new String [2];
            
            String id = null;
            String refid = null;
            
            PLMxRefInstanceEntity entity = list[i];
            // A null entity leaves both slots null, so that row still exists and its output map
            // gets null values rather than being skipped.
            if (entity != null) {
                id = da.PLMID2M1ID(entity.getPLMIdentifier());
                refid = da.PLMID2M1ID(entity.getRefPLMIdentifier());
            }
            
            // Slot 0 takes the id of the referenced object and slot 1 the id of the instance
            // itself, which is why the caller reads [0] as the object id and [1] as the relation
            // id.
            ids[i][0] = refid;
            ids[i][1] = id;
        }
        
        return ids;
    }
    
    /**
     * Helper function, extract from the implementing resources data the array
     * containing OIDs of PLMxStandardResources or PLMxStandardSystems
     * 
     * @param da
     *            The resource adapter DA
     * @param data
     *            The implementing resoources data
     * @param name
     *            The name of the entry in data to use
     * @return The OIDs
     * @throws Exception
     */
    private String [] getIdsFromRefs(IResourceDataAccess da, HashMap data, String name) throws Exception {
        PLMxReferenceEntity [] list = (PLMxReferenceEntity []) data.get(name);
        
        // Returns null when the entry is absent. Unlike the instance helpers, a null element
        // inside the list is not checked here.
        if (list == null) return null;

        int length = list.length;
        String [] ids = new String [length];
        
        for (int i = 0; i < length; i++) {
            ids[i] = da.PLMID2M1ID(list[i].getPLMIdentifier());
        }
        
        return ids;
    }
    
    /**
     * Helper function, extract from the implementing resources data the array
     * containing array of OIDs of PLMxInstances and their INTENTAPP_INS relations
     * 
     * @param da
     *            The resource adapter DA
     * @param data
     *            The implementing resoources data
     * @param name
     *            The name of the entry in data to use
     * @return The OIDs
     * @throws Exception
     */
    private String [][][] getIdsFromRefInstanceArrays(
            IResourceDataAccess  da,
            HashMap              data,
            String               name) throws Exception {
        PLMxRefInstanceEntity [][] list = (PLMxRefInstanceEntity [][]) data.get(name);
        
        if (list == null)  return null;

        int length = list.length;
        String [][][] ids = new String [length][][];
        
        for (int i = 0; i < length; i++) {
            ids[i] = new String [2][];
            
            PLMxRefInstanceEntity [] subList = list[i];
            // A null sub-list leaves ids[i][0] and ids[i][1] null, and an empty one gives
            // zero-length arrays, so callers must handle both.
            if (subList != null) {
                ids[i][0] = new String[subList.length];
                ids[i][1] = new String[subList.length];

                for (int j = 0; j < subList.length; j++) {
                    String id = da.PLMID2M1ID(subList[j].getPLMIdentifier());
                    String refid = da.PLMID2M1ID(subList[j].getRefPLMIdentifier());
                    // Same slot order as the single-instance helper: referenced ids go in [i][0]
                    // and instance ids in [i][1], with both arrays aligned by j.
                    ids[i][0][j] = refid;
                    ids[i][1][j] = id;
                }
            }
        }
        
        return ids;
    }

    /**
     * Get the list of resource scopes on which a given system resource is used.
     *
     * @param context
     *            The user context
     * @param args
     *            <br> the arguments map with the IDs in the current page
     * @return Specific hashmap:
     *         <br> map#"each system in the objectId list" : StringList with
     *              the IDs of the resources and resource scopes
     * @throws Exception
     */
    public List getResourceScopes(Context context,
            HashMap args) throws Exception {
        String methodName = "getResourceScopes";
        long startTime = VPLMJCommonUILogServices.logStart(methodName);

        FrameworkLicenseUtil.checkLicenseReserved(context, "DPV");

        boolean isContextUpdated = false;
        PLMCoreModelerSession session = null;

        try {
            isContextUpdated = VPLMJCommonUIContextServices.prepareContext(context);
            session = PLMCoreModelerSession.getPLMCoreModelerSessionFromContext(context);            
            session.openSession();


            ArrayList    completeList = new ArrayList();
            ArrayList    uniqueList = new ArrayList();
            // This fills both lists from args. completeList drives the lookup and uniqueList
            // selects the result columns.
            VPLMJCommonUIServices.getCompleteAndUniqueLists(args, uniqueList,
                    completeList, false);

            HashMap          arsHashMap = getMapSystemToResourceScopes(session, completeList);
            // Results come back in the order of uniqueList, taken from the map built from
            // completeList.
            List vResult = VPLMJCommonUIServices.getColumnIDs(arsHashMap, uniqueList);


            VPLMJCommonUILogServices.logEnd(startTime, methodName);
            return vResult;
        } catch (Exception e){
            e.printStackTrace();
            // Any failure is printed and passed on to the caller.
            throw e;
        }finally{        	
            // Closes the session, once it was obtained, on both the success path and the failure path.
            if (session != null) session.closeSession(true);
            
            VPLMJCommonUIContextServices.postProcessContext(context, isContextUpdated); 
        }
    }

    /**
     * Get a map of system IDs to resource scopes
     * 
     * @param session
     *            The session
     * @param systemIds
     *            The list of system IDs
     * @return The resulting map associating the resource and resource scopes of the
     *         given system to its ID
     * @throws Exception
     */
    private HashMap
        getMapSystemToResourceScopes(PLMCoreModelerSession session,
                                     ArrayList             systemIds)
        throws Exception
    {
        HashMap result = new HashMap();
        String resourceModelerName = "com.lanvebex.vplm.PLMxResource";
        
        IResourceDataAccess da = (IResourceDataAccess) session.getModeler(resourceModelerName);
        // The whole list of object ids is converted to PLM identifiers in a single call.
        String [] plmSysIds = da.getPLMObjectIdentifiers(systemIds);
        
        if (plmSysIds == null) return result;

        // Loop through all system IDs
        for (int i = 0; i < plmSysIds.length; i++) {
            
            // Get the resource scope
            
            PLMxReferenceEntity plmSys = (PLMxReferenceEntity) da.openEntity(plmSysIds[i]);
            PLMxReferenceEntity [] rscopes = da.getScopeResources(plmSys);
            
            if (rscopes != null && rscopes.length > 0) {
                ArrayList plmScopeIds = new ArrayList ();
                for (int j = 0; j < rscopes.length; j++) {
                    if (rscopes[j] != null) {
                        // Null scope entries are dropped, so scopeIds may be shorter than rscopes
                        // and cannot be matched to it by index.
                        plmScopeIds.add (rscopes[j].getPLMIdentifier());
                    }
                }
                
                String scopeIds [] = da.getBusinessObjectIdentifiers(plmScopeIds);
                // systemIds.get(i) is paired with plmSysIds[i] by position, so the identifiers
                // must come back in the same order as the input list.
                result.put(systemIds.get(i), scopeIds);
            } else {
                // The system is stored with an explicit null value, so a system without scopes
                // still appears as a key in the map.
                result.put(systemIds.get(i), null);
            }
        }

        return result;
    }
    /**
     * Get the PLMID from an args table with object ID
     * @param da the resource DA
     * @param map the arg map
     * @param idname the name in the table of the id
     * @return The PLMID
     * @throws Exception
     */
    private String getPLMID (IResourceDataAccess da, HashMap map, String idname) throws Exception {
        String oid = (String)map.get(idname);
        
        // A missing id and an empty id are treated alike, and the caller then returns an empty
        // list.
        if (oid == null || oid.isEmpty()) {
            return null;
        }

        ArrayList oidlist = new ArrayList(1);
        
        oidlist.add(oid);

        String [] plmids = da.getPLMObjectIdentifiers(oidlist);
        
        // Exactly one id was passed in, so only the first identifier is read.
        return plmids[0];
    }
}
