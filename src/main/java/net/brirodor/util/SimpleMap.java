package net.brirodor.util;

import java.util.Map;

/**
 * A read view of a map, in which {@link StringTool#multiReplace} looks names up.
 */
public class SimpleMap {

    private final Map map;

    /**
     * @param pMap The map to read from.
     */
    public SimpleMap(Map pMap) {
        map = pMap;
    }

    /**
     * Tells whether the name is mapped.
     *
     * @param pName The name.
     * @return Whether the map holds the name.
     */
    public boolean containsKey(String pName) {
        return map.containsKey(pName);
    }

    /**
     * Gets the value of a name.
     *
     * @param pName The name.
     * @return The value, or null.
     */
    public Object get(String pName) {
        return map.get(pName);
    }

}
