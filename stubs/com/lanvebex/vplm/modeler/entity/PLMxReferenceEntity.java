// Stand-in for the host platform's PLM reference entity: it holds its PLM id.
package com.lanvebex.vplm.modeler.entity;

public class PLMxReferenceEntity {

    private final String plmIdentifier;

    public PLMxReferenceEntity(String plmIdentifier) {
        this.plmIdentifier = plmIdentifier;
    }

    public String getPLMIdentifier() {
        return plmIdentifier;
    }
}
