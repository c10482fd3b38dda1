package net.brirodor.util;

/**
 * Base for items with a name.
 */
public abstract class NamedItemBaseSimple {

    private final String name;

    /**
     * @param pName The name of the item.
     * @throws IllegalArgumentException When the name is null.
     */
    protected NamedItemBaseSimple(String pName) {
        name = ArgumentTool.nonNullArgument(pName, "pName");
    }

    /**
     * Gets the name.
     *
     * @return The name of the item, never null.
     */
    public String getName() {
        return name;
    }

}
