/*
 * Holds one constraint on a device capability as a tagged value: a kind marker says which of
 * several typed fields holds the live value. Every constructor sets the constraint type once,
 * along with the kind and its matching field. The update overloads then switch the value and kind
 * in place, while the ideal or exact type stays fixed. getValueAsString reads only the field that
 * the current kind selects, so fields written under an earlier kind are kept but ignored.
 */
package com.brameren.pcast;

/**
 * Defines a constraint on a device media source capability.
 */
public final class DeviceConstraint {
    /**
     * Sets the final constraint type and marks which value field is live. The other value fields
     * keep their Java defaults, 0.0 or null.
     */
    public DeviceConstraint(double value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.DOUBLE;
        this.doubleValue = value;
    }

    /**
     * Each one-argument constructor delegates with ConstraintType.IDEAL, so new
     * DeviceConstraint(30.0) is an ideal constraint and getValueAsString returns "30.0".
     */
    public DeviceConstraint(double value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(String value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.STRING;
        this.stringValue = value;
    }

    public DeviceConstraint(String value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(PointDouble value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.POINT_DOUBLE;
        this.pointDoubleValue = value;
    }

    public DeviceConstraint(PointDouble value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(FacingMode value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.FACING_MODE;
        this.facingModeValue = value;
    }

    public DeviceConstraint(FacingMode value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(FlashMode value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.FLASH_MODE;
        this.flashModeValue = value;
    }

    public DeviceConstraint(FlashMode value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(Location value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.LOCATION;
        this.locationValue = value;
    }

    public DeviceConstraint(Location value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(PolarPattern value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.POLAR_PATTERN;
        this.polarPatternValue = value;
    }

    public DeviceConstraint(PolarPattern value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(AudioEchoCancellationMode value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.AUDIO_ECHO_CANCELLATION_MODE;
        this.aecModeValue = value;
    }

    public DeviceConstraint(AudioEchoCancellationMode value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(AudioChannelLayout value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.AUDIO_CHANNEL_LAYOUT;
        this.audioChannelLayoutValue = value;
    }

    public DeviceConstraint(AudioChannelLayout value) { this(value, ConstraintType.IDEAL); }

    public DeviceConstraint(AutoFocusMode value, ConstraintType constraintType) {
        type = constraintType;
        this.kind = Kind.AUTO_FOCUS_MODE;
        this.autoFocusModeValue = value;
    }

    public DeviceConstraint(AutoFocusMode value) { this(value, ConstraintType.IDEAL); }

    /**
     * Chooses the text by kind alone, so only the field written by the latest constructor or
     * update call is read.
     */
    public final String getValueAsString()
    {
        switch (kind)
        {
            case NONE:
                return "None";
            case DOUBLE:
                return String.valueOf(doubleValue);
            // A null string value is returned as null rather than as text.
            case STRING:
                return stringValue;
            // With %f each coordinate prints with six decimals in the default locale, so x=1.5 and
            // y=2 give "PointDouble[x=1.500000,y=2.000000]". A null point throws
            // NullPointerException here.
            case POINT_DOUBLE:
                return String.format("PointDouble[x=%f,y=%f]",
                        pointDoubleValue.x,
                        pointDoubleValue.y);
            // Enum kinds print the constant name, for example FacingMode values via name(). A null
            // enum stored under its kind throws NullPointerException.
            case FACING_MODE:
                return facingModeValue.name();
            case FLASH_MODE:
                return flashModeValue.name();
            case LOCATION:
                return locationValue.name();
            case POLAR_PATTERN:
                return polarPatternValue.name();
            case AUDIO_ECHO_CANCELLATION_MODE:
                return aecModeValue.name();
            case AUDIO_CHANNEL_LAYOUT:
                return audioChannelLayoutValue.name();
            case AUTO_FOCUS_MODE:
                return autoFocusModeValue.name();
            default:
                return "N/A";
        }
    }

    /**
     * Update device constraint value.
     * Preserve existing type information.
     * @param value device constraint value.
     */
    public final void update(double value) {
        // The kind must change with the value so getValueAsString reads the new field. A
        // previously live field, such as a string, keeps its old content but is no longer read.
        this.doubleValue = value;
        this.kind = Kind.DOUBLE;
    }

    public final void update(String value) {
        this.stringValue = value;
        this.kind = Kind.STRING;
    }

    public final void update(PointDouble value) {
        this.pointDoubleValue = value;
        this.kind = Kind.POINT_DOUBLE;
    }

    public final void update(FacingMode value) {
        this.facingModeValue = value;
        this.kind = Kind.FACING_MODE;
    }

    public final void update(FlashMode value) {
        this.flashModeValue = value;
        this.kind = Kind.FLASH_MODE;
    }

    public final void update(Location value) {
        this.locationValue = value;
        this.kind = Kind.LOCATION;
    }

    public final void update(PolarPattern value) {
        this.polarPatternValue = value;
        this.kind = Kind.POLAR_PATTERN;
    }

    public final void update(AudioEchoCancellationMode value) {
        this.aecModeValue = value;
        this.kind = Kind.AUDIO_ECHO_CANCELLATION_MODE;
    }

    public final void update(AudioChannelLayout value) {
        this.audioChannelLayoutValue = value;
        this.kind = Kind.AUDIO_CHANNEL_LAYOUT;
    }

    public final void update(AutoFocusMode value) {
        this.autoFocusModeValue = value;
        this.kind = Kind.AUTO_FOCUS_MODE;
    }

    /** 
     * Constraint might be either ideal or exact {@link com.brameren.pcast.ConstraintType}. 
     * Defaults to ideal when no type is given.
     * @return constraint type @see {@link com.brameren.pcast.ConstraintType}.
     */
    public final ConstraintType getType() { return type; }

    private enum Kind {
        NONE,
        DOUBLE,
        STRING,
        POINT_DOUBLE,
        FACING_MODE,
        FLASH_MODE,
        LOCATION,
        POLAR_PATTERN,
        AUDIO_ECHO_CANCELLATION_MODE,
        AUDIO_CHANNEL_LAYOUT,
        AUTO_FOCUS_MODE,
    }

    /**
     * Final, so no update call can turn an ideal constraint into an exact one or the reverse.
     */
    private final ConstraintType type;
    /**
     * Not final because every update overload rewrites it. It decides which of the fields below
     * holds the value.
     */
    private Kind kind;
    private double doubleValue;
    private String stringValue;
    private PointDouble pointDoubleValue;
    private FacingMode facingModeValue;
    private FlashMode flashModeValue;
    private Location locationValue;
    private PolarPattern polarPatternValue;
    private AudioEchoCancellationMode aecModeValue;
    private AudioChannelLayout audioChannelLayoutValue;
    private AutoFocusMode autoFocusModeValue;
}
