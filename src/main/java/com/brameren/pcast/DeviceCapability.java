package com.brameren.pcast;

/** Classification of device media source capabilities. */
public enum DeviceCapability {
    /** The capability for amount of pixels in single row of a captured image.
     *  Type of value: double. */
    WIDTH,
    /** The capability for amount of pixels in single column of a captured image.
     *  Type of value: double. */
    HEIGHT,
    /** The capability for device frame rate.
     *  Type of value: double. */
    FRAME_RATE,
    /** The capability for device facing mode.
     *  Type of value: [com.brameren.pcast.FacingMode]. */
    FACING_MODE,
    /** The capability for device flash mode.
     *  Type of value: [com.brameren.pcast.FlashMode]. */
    FLASH_MODE,
    /** The capability for device ID.
     *  Type of value: string. */
    DEVICE_ID,
    /** The capability for device location.
     *  Type of value: [com.brameren.pcast.Location]. */
    LOCATION,
    /** The capability for device polar pattern.
     *  Type of value: [com.brameren.pcast.PolarPattern]. */
    POLAR_PATTERN,
    /** The capability for echo cancellation mode.
     *  Type of value: [com.brameren.pcast.AudioEchoCancellationMode]. */
    AUDIO_ECHO_CANCELLATION_MODE,
    /** The capability for audio channel layout.
     *  Type of value: [com.brameren.pcast.AudioChannelLayout]. */
    AUDIO_CHANNEL_LAYOUT,
    /** The capability for auto-focus mode.
     *  Type of value: [com.brameren.pcast.AutoFocusMode]. */
    AUTO_FOCUS_MODE,
    /** The capability for auto-focus target.
     *  Type of value: point, represented with [com.brameren.pcast.PointDouble]. */
    AUTO_FOCUS_TARGET
}
