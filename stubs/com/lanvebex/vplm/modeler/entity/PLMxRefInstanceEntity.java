// Stand-in for the host platform's PLM instance entity: its own PLM id and that of the reference it instantiates.
package com.lanvebex.vplm.modeler.entity;

public class PLMxRefInstanceEntity {

    private final String plmIdentifier;
    private final String refPLMIdentifier;

    public PLMxRefInstanceEntity(String plmIdentifier, String refPLMIdentifier) {
        this.plmIdentifier = plmIdentifier;
        this.refPLMIdentifier = refPLMIdentifier;
    }

    public String getPLMIdentifier() {
        return plmIdentifier;
    }

    public String getRefPLMIdentifier() {
        return refPLMIdentifier;
    }
}
