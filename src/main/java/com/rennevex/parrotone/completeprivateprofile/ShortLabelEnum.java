/*
 * Four constants, each holding a fixed label from its constructor; SHORT's label is "small", not
 * "short".
 */
package com.rennevex.parrotone.completeprivateprofile;

public enum ShortLabelEnum {
    SHORT("small"),
    MEDIUM("medium"),
    TALL("tall"),
    NONE("none")
    ;
    private final String label;


    ShortLabelEnum(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
