/*
 * A list header of view type 1 holding one int, nameRes, used as its identifier, its hash code and
 * the only field equals compares, so instances with the same nameRes are equal and share an
 * identifier.
 */
package com.rennevex.parrotone.items;

public final class IncreaseCredibilitySection extends AbstractListItem {
    public final int getNameRes() {
        return this.nameRes;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    /**
     * The identifier is the name resource, so headers differing only in name produce distinct
     * identifiers.
     */
    @Override
    public Object getIdentifier() {
        return nameRes;
    }

    public IncreaseCredibilitySection(int nameRes) {
        super();
        this.nameRes = nameRes;
    }

    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another IncreaseCredibilitySection with
        // the same nameRes is equal, e.g. nameRes 5 equals 5 but not 6.
        if (this != other) {
            if (other instanceof IncreaseCredibilitySection) {
                if (this.nameRes == ((IncreaseCredibilitySection) other).nameRes) {
                    return true;
                }
            }
            return false;
        } else
            return true;
    }

    public String toString() {
        return "IncreaseCredibilitySection(nameRes=" + this.nameRes + ")";
    }

    public int hashCode() {
        return this.nameRes;
    }

    private final int nameRes;
}
