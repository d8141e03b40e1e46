package com.brameren.pcast;

/** Nielsen ID3 stream error */
public final class NielsenId3Error {

    /*
     * Variables
     */
    /** Error message */
    public final String message;

    /*
     * Constructors
     */
    public NielsenId3Error(final String message) {
        // Stored as given. A null message is not rejected.
        this.message = message;
    }

}
