/*
 * A list item of view type 1 keyed by one int, name, which serves as its identifier, its hash code
 * and the only field equals compares, so items with the same name are equal.
 */
package com.rennevex.parrotone.contact.list;

public final class NamedSection extends ListItem {
    public final int getName() {
        return this.name;
    }

    @Override
    public int getViewType() {
        return 1;
    }

    @Override
    public Object getIdentifier() {
        return name;
    }

    @Override
    public String toString() {
        return "SectionItem(name=" + this.name + ")";
    }

    @Override
    public int hashCode() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        // Identity returns true at once; otherwise only another NamedSection with the same name
        // matches, e.g. 3 equals 3 but not 4.
        if (this != other) {
            if (other instanceof NamedSection) {
                if (this.name == ((NamedSection) other).name) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    private final int name;

    /**
     * name is an int, likely a resource id.
     */
    public NamedSection(int name) {
        super();
        this.name = name;
    }
}
