package ads;

abstract class DefaultSettings {
    /**
     * The default flag is false.
     */
    static final Boolean defaultFlag = false;
    static final Orientation defaultOrientation = Orientation.AUTO;
}
