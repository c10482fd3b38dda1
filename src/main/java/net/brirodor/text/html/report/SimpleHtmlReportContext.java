package net.brirodor.text.html.report;

import net.brirodor.util.HashTool;

/** Super class from which to derive context parameters for
 * {@link SimpleHtmlReport}. Equality is based on class equality and data.
 */
public class SimpleHtmlReportContext {

    /** Subclasses aren't to override this, they should implement a protected version.
     *
     * @see #isEqual(Object)
     */
    @Override
    public final boolean equals(Object pObj) {
        if (pObj == this) {
            return true;
        } else if (pObj != null && getClass() == pObj.getClass()) {
            return isEqual(pObj);
        } else {
            return false;
        }
    }

    /** Upon successfully checking class equality, report equality.
     *
     * @param pObj The second object (not this) which is of exactly the same class.
     * @return Whether this object has the same contents as the other object.
     * @see #equals(Object)
     */
    protected boolean isEqual(Object pObj) {
        // The base class has no data, so any two instances of the same class are equal.
        return true;
    }

    /** Subclasses aren't to override this, they should implement a protected version.
     *
     * @see #computeHashCode()
     */
    @Override
    public final int hashCode() {
        // Equal objects always share a class, so mixing in the class hash stays consistent with
        // equals.
        return HashTool.combine(getClass().hashCode(), computeHashCode());
    }

    /** Computes the hash code that is combined with the class's hash code.
     *
     * @return Just a constant value.
     */
    protected int computeHashCode() {
        // Subclasses that override isEqual must override this too, or equal objects could hash
        // differently.
        return 17;
    }

}
