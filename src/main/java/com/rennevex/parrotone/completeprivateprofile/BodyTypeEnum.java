/*
 * Six constants, each paired with a fixed label string that getLabel returns; labels can differ
 * from names, for example PLUMP gives "fluffy".
 */
package com.rennevex.parrotone.completeprivateprofile;

public enum BodyTypeEnum {
    THIN("thin"),
    SLIM("slim"),
    JUST_RIGHT("just_right"),
    LITTLE_TOO_MUCH("few_kilos_too_much"),
    PLUMP("fluffy"),
    NONE("none")
    ;
    private final String label;


    BodyTypeEnum(String label) {
        this.label = label;
    }

    public final String getLabel() {
        return label;
    }

}
