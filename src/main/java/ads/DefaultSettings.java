package ads;

abstract class DefaultSettings {
    static final Boolean falseValue = false;
    /**
     * The default flag is false.
     */
    static final Boolean defaultFlag = falseValue;
    static final Orientation defaultOrientation = Orientation.AUTO;
}
