// Stand-in for the host platform's resource modeler: an in-memory PLM repository whose maps a caller fills.
package com.lanvebex.vplm;

import com.lanvebex.vplm.modeler.entity.PLMxRefInstanceEntity;
import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PLMxResource implements IResourceDataAccess {

    /** One implementing resource of an object */
    public record ImplementingResource(PLMxRefInstanceEntity localized, PLMxRefInstanceEntity executing,
            PLMxRefInstanceEntity[] used, PLMxRefInstanceEntity related,
            PLMxReferenceEntity resourceScope, PLMxReferenceEntity systemScope) {
    }

    /** PLM id to its business object or relationship id */
    public final Map<String, String> businessIds = new HashMap<>();
    /** PLM id to its entity */
    public final Map<String, Object> entities = new HashMap<>();
    /** System PLM id to its resource scopes */
    public final Map<String, PLMxReferenceEntity[]> scopeResources = new HashMap<>();
    /** Object PLM id to its implementing resources */
    public final Map<String, List<ImplementingResource>> implementingResources = new HashMap<>();

    public HashMap getImplementingResources(String plmId) {
        List<ImplementingResource> rows = implementingResources.get(plmId);
        if (rows == null) return null;

        HashMap<String, Object> map = new HashMap<>();
        map.put("localized", rows.stream().map(ImplementingResource::localized).toArray(PLMxRefInstanceEntity[]::new));
        map.put("executing", rows.stream().map(ImplementingResource::executing).toArray(PLMxRefInstanceEntity[]::new));
        map.put("used", rows.stream().map(ImplementingResource::used).toArray(PLMxRefInstanceEntity[][]::new));
        map.put("related", rows.stream().map(ImplementingResource::related).toArray(PLMxRefInstanceEntity[]::new));
        map.put("resourceScope", rows.stream().map(ImplementingResource::resourceScope).toArray(PLMxReferenceEntity[]::new));
        map.put("systemScope", rows.stream().map(ImplementingResource::systemScope).toArray(PLMxReferenceEntity[]::new));
        return map;
    }

    public String PLMID2M1ID(String plmId) {
        return businessIds.get(plmId);
    }

    public String[] getPLMObjectIdentifiers(ArrayList businessObjectIds) {
        String[] plmIds = new String[businessObjectIds.size()];
        for (int i = 0; i < plmIds.length; i++) {
            for (Map.Entry<String, String> entry : businessIds.entrySet()) {
                if (entry.getValue().equals(businessObjectIds.get(i))) plmIds[i] = entry.getKey();
            }
        }
        return plmIds;
    }

    public String[] getBusinessObjectIdentifiers(ArrayList plmIds) {
        String[] ids = new String[plmIds.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = businessIds.get(plmIds.get(i));
        }
        return ids;
    }

    public Object openEntity(String plmId) {
        return entities.get(plmId);
    }

    public PLMxReferenceEntity[] getScopeResources(PLMxReferenceEntity system) {
        return scopeResources.get(system.getPLMIdentifier());
    }
}
