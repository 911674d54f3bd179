/*
 * Holds one boolean and two independent floats as plain mutable state, read and written only
 * through the accessors below, with no validation or link between the values.
 */
package unnamed;

public final class FloatFlagHolder {
    /**
     * All three fields start at Java defaults, false and 0.0f, until their setter runs.
     */
    private boolean flag;
    private float firstValue;
    private float secondValue;

    public final boolean isFlag() {
        return this.flag;
    }

    public final float getFirstValue() {
        return this.firstValue;
    }

    public final float getSecondValue() {
        return this.secondValue;
    }

    public final void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * Any float is stored as given, including NaN, infinities and negatives.
     */
    public final void setFirstValue(float firstValue) {
        this.firstValue = firstValue;
    }

    public final void setSecondValue(float secondValue) {
        this.secondValue = secondValue;
    }
}
