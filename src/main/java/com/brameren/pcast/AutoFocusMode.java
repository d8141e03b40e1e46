package com.brameren.pcast;

/** Defines possible auto-focus settings. */
public enum AutoFocusMode {
    /** Automatic auto-focus. */
    
    AUTOMATIC,
    
    /** Auto-focus is locked. */
    
    LOCKED,
    
    /** Auto-focus runs automatically, then gets locked. */
    
    AUTO_THEN_LOCKED,
    
    /** Continuous auto-focus mode. */
    
    CONTINUOUS,
    
    /** Auto-focus is locked to infinity. */
    
    INFINITY,
    
    /** Auto-focus in macro mode, for close-up photography. */
    
    MACRO,
    
    /**
     * Auto-focus with extended depth of field. DeviceConstraint reports modes by name(), so
     * renaming a constant changes that text.
     */
    EXTENDED_DEPTH_OF_FIELD
}
