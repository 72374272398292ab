// Stand-in for the host platform's resource modeler interface: the calls that the UI model makes.
package com.lanvebex.vplm;

import com.lanvebex.vplm.modeler.entity.PLMxReferenceEntity;

import java.util.ArrayList;
import java.util.HashMap;

public interface IResourceDataAccess {

    HashMap getImplementingResources(String plmId) throws Exception;

    String PLMID2M1ID(String plmId) throws Exception;

    String[] getPLMObjectIdentifiers(ArrayList businessIds) throws Exception;

    String[] getBusinessObjectIdentifiers(ArrayList plmIds) throws Exception;

    Object openEntity(String plmId) throws Exception;

    PLMxReferenceEntity[] getScopeResources(PLMxReferenceEntity system) throws Exception;
}
