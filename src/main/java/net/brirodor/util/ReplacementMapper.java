package net.brirodor.util;

import java.util.HashMap;

/**
 * Fills <code>${name}</code> variables in texts.
 */
public class ReplacementMapper {

    private final HashMap<String, String> variables = new HashMap<String, String>();

    /**
     * Sets a variable.
     *
     * @param pName The name of the variable.
     * @param pValue The value of the variable.
     */
    public void setVariable(String pName, String pValue) {
        variables.put(pName, pValue);
    }

    /**
     * Replaces every <code>${name}</code> by the value of the variable.
     *
     * @param pText The text.
     * @return The filled text.
     * @throws ReplacementException When a variable is unknown or a <code>}</code> is missing.
     */
    public String fill(String pText) throws ReplacementException {
        return StringTool.multiReplace(pText, "${", "}", new SimpleMap(variables));
    }

}
