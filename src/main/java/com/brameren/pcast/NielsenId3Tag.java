package com.brameren.pcast;

/** Data object to hold Nielsen ID3 metadata. */
public final class NielsenId3Tag {

    /*
     * Variables
     */
    /** Metadata bytes */
    public final byte[] data;

    /*
     * Constructors
     */
    public NielsenId3Tag(final byte[] data) {
        // Keeps the caller's array itself, so later writes to that array show here.
        this.data = data;
    }

}
