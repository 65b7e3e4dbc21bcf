/*
 * Value object for one filter's settings that can be copied and compared. All copying goes through
 * copyFields, so copy, copyTo and copyFrom move the same seven fields, and the comparisons check
 * class, name and type.
 */
package representation;

/**
 * The settings of one editor filter: which filter class renders it, its type and the editor that
 * adjusts it. Subclasses add their own values.
 */
public class FilterRepresentation {
    public String name;
    public String description;
    public Class<?> filterClass;
    public int filterType;
    public int textId;
    public int editorId;
    public boolean showParameterValue;

    public FilterRepresentation(String name) {
        this.name = name;
    }

    public FilterRepresentation copy() {
        // The copy is always a base FilterRepresentation holding only these fields, whatever the
        // runtime class of this.
        FilterRepresentation representation = new FilterRepresentation(name);
        copyTo(representation);
        return representation;
    }

    // Copies the base fields of this into the given representation.
    public void copyTo(FilterRepresentation representation) {
        copyFields(this, representation);
    }

    public void copyFrom(FilterRepresentation representation) {
        // The reverse of copyTo: this takes the other's base fields.
        copyFields(representation, this);
    }

    public static void copyFields(FilterRepresentation from, FilterRepresentation to) {
        to.name = from.name;
        to.description = from.description;
        // References are shared, not duplicated; Class and String values are immutable.
        to.filterClass = from.filterClass;
        to.filterType = from.filterType;
        to.textId = from.textId;
        to.editorId = from.editorId;
        to.showParameterValue = from.showParameterValue;
    }

    // Same filter: same renderer and name; the values may differ.
    public boolean isSameFilter(FilterRepresentation representation) {
        // Class objects are compared with ==, names null-safely, so two null names match.
        return representation != null && representation.filterClass == filterClass
                && (name == null ? representation.name == null : name.equals(representation.name));
    }

    public boolean isSameType(FilterRepresentation representation) {
        return representation != null && representation.filterType == filterType;
    }

    // Same filter with the same values, so a render of it can be reused.
    public boolean isSameAs(FilterRepresentation representation) {
        // Adds an equal filterType to isSameFilter.
        return isSameFilter(representation) && representation.filterType == filterType;
    }

    public boolean isAdjustable() {
        // The base reports no adjustable value.
        return false;
    }

    public int getNameResource() {
        return textId;
    }
}
