/*
 * Drives an Android camera through the legacy Camera API on a dedicated handler thread and passes
 * each preview frame, with a rotation angle, to native code through onFrameReceived. start and
 * stop only post work to that thread, where ensureCameraStarted opens the first camera with the
 * requested facing, negotiates preview size and format, attaches a SurfaceTexture backed by a new
 * GL texture, queues preview buffers and starts preview, and ensureCameraStopped undoes it. The
 * focus queries and setters also run there, with the queries blocking their caller on a
 * FutureTask. A camera error starts a reconnect loop that stops and restarts the camera every five
 * seconds until a start succeeds, then calls onCameraReconnected.
 */
package com.brameren.media.video.android;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.Surface;
import android.view.WindowManager;

import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.environment.android.AndroidContext;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

final class VideoRecordingJniAdapter extends JavaObject {
    private static final String TAG = VideoRecordingJniAdapter.class.getSimpleName();
    private static final String TAG_FOCUS = TAG + "_Focus";

    /**
     * Exactly this many frame-sized buffers are queued in setupCallback; onPreviewFrame hands each
     * one back, so the camera cycles through the same two arrays.
     */
    private static final int NUM_CAMERA_PREVIEW_BUFFERS = 2;
    /**
     * Wait between a failed reconnect attempt and the next one.
     */
    private static final long CAMERA_RECONNECTION_DELAY_IN_MILLISECONDS = 5000;
    /**
     * Added to the requested frame rate before computing the minimum frame interval, so throttling
     * only drops frames that arrive clearly faster than asked; for example, 30 fps gives
     * round(1000 / 32) = 31 ms.
     */
    private static final int FRAME_RATE_LIMIT_MARGIN = 2;
    /**
     * Side length of the focus square in the camera's area coordinates; half of it, 25, is applied
     * on each side of the target.
     */
    private static final int METERING_AREA_SIZE = 50;
    private static final int METERING_AREA_WEIGHT = 1;

    private Camera camera_;
    private SurfaceTexture surfaceTexture_;
    private PreviewCallbackHandler previewCallbackHandler_;
    @SuppressWarnings("FieldCanBeLocal")
    private OrientationEventListener orientationEventListener_;

    /**
     * One-element array holding the GL texture name behind surfaceTexture_; created in
     * ensureCameraStarted and deleted on stop or on the next start.
     */
    private int[] glTextures_ = null;
    /**
     * Degrees to rotate frames, written by updateRequiredRotation from the camera thread and from
     * orientation events, and read per frame and by getCurrentSensorRotation, hence atomic.
     */
    private AtomicInteger requiredRotation_ = new AtomicInteger(0);

    /**
     * Set by ensureCameraStarted and cleared by ensureCameraStopped with compareAndSet, so a
     * repeated start or stop returns at once.
     */
    private final AtomicBoolean isStarted_ = new AtomicBoolean(false);
    /**
     * True while a reconnect loop is active, so repeated error callbacks do not start a second
     * loop.
     */
    private final AtomicBoolean reconnecting_ = new AtomicBoolean(false);
    /**
     * Every camera call runs on this thread; assertIsCameraThread enforces it.
     */
    private final HandlerThread cameraEventThread_ = new HandlerThread("Phenix Camera Thread", android.os.Process.THREAD_PRIORITY_DISPLAY);
    private final Handler cameraEventHandler_;
    /**
     * A second Handler on the same looper, used only for delayed retries, so ensureNotReconnecting
     * can drop them with removeCallbacksAndMessages without discarding tasks posted through
     * cameraEventHandler_.
     */
    private final Handler reconnectingHandler_;
    /**
     * Platform index of the camera last opened, used to recompute rotation.
     */
    private int cameraId_;

    /**
     * The thread is started before the handlers are built because HandlerThread.getLooper returns
     * null for a thread that has not started.
     */
    private VideoRecordingJniAdapter(final long handle) {
        super(handle);
        cameraEventThread_.start();
        cameraEventHandler_ = new Handler(cameraEventThread_.getLooper());
        reconnectingHandler_ = new Handler(cameraEventThread_.getLooper());
    }

    /**
     * Returns the clockwise angle that turns a frame upright for the current display rotation.
     * Back camera with sensor orientation 90 on a ROTATION_0 display: (0 - 90 + 360) % 360 = 270.
     * Front camera with orientation 270 on ROTATION_0: (270 + 0) % 360 = 270, then (360 - 270) %
     * 360 = 90.
     */
    private int getCameraRequiredRotationAngle(int cameraId) throws Exception {
        Integer degrees = 0;

        try {
            Camera.CameraInfo info = new Camera.CameraInfo();

            Camera.getCameraInfo(cameraId, info);

            int cameraRotation = info.orientation;
            int displayRotation = 0;

            // Display rotation comes from the application context held by AndroidContext.
            WindowManager windowManager = (WindowManager) AndroidContext.getContext().getSystemService(Context.WINDOW_SERVICE);

            int rotation = windowManager.getDefaultDisplay().getRotation();
            switch (rotation) {
                case Surface.ROTATION_0: {
                    displayRotation = 0;
                    break;
                }
                case Surface.ROTATION_90: {
                    displayRotation = 90;
                    break;
                }
                case Surface.ROTATION_180: {
                    displayRotation = 180;
                    break;
                }
                case Surface.ROTATION_270: {
                    displayRotation = 270;
                    break;
                }
                // An unknown rotation code is logged and treated as 0 degrees.
                default: {
                    Logger.error(TAG, "Invalid display rotation value: [" + rotation + "]");
                }
            }

            // Front cameras produce mirrored images, so their sum is negated rather than
            // subtracted.
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                degrees = (cameraRotation + displayRotation) % 360;
                degrees = (360 - degrees) % 360;
            } else {
                degrees = (displayRotation - cameraRotation + 360) % 360;
            }
        } catch (Exception e) {
            Logger.error(TAG, "Caught exception in getCameraRequiredRotationAngle().", e);
            throw e;
        }

        return degrees;
    }

    /**
     * Must run on the camera thread. Clearing the callback first drops any earlier registration,
     * and the queued buffers must each hold one whole frame, because buffered callbacks only fire
     * while a queued buffer is free.
     */
    private void setupCallback(Camera camera,
                               PreviewCallbackHandler previewCallbackHandler,
                               int sizeInBytes) throws Exception {
        try {
            assertIsCameraThread();
            camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallbackWithBuffer(previewCallbackHandler);

            for (int index = 0; index < VideoRecordingJniAdapter.NUM_CAMERA_PREVIEW_BUFFERS; ++index) {
                camera.addCallbackBuffer(new byte[sizeInBytes]);
            }
        } catch (Exception e) {
            Logger.error(TAG, "Caught exception in setupCallback().", e);
            throw e;
        }
    }

    /**
     * The loop breaks at the first match, so the list holds at most one id, the lowest matching
     * index, and is empty when no camera has that facing.
     */
    private ArrayList<Integer> findCamerasWithFacing(int facing) throws Exception {
        ArrayList<Integer> platformCameraIds = new ArrayList<>();

        try {
            int numberOfDevices = Camera.getNumberOfCameras();
            for (int index = 0; index < numberOfDevices; ++index) {
                Camera.CameraInfo info = new Camera.CameraInfo();
                Camera.getCameraInfo(index, info);

                if (info.facing == facing) {
                    platformCameraIds.add(index);
                    break;
                }
            }
        } catch (Exception e) {
            Logger.error(TAG, "Caught exception in findCamerasWithFacing()", e);
            throw e;
        }

        return platformCameraIds;
    }

    /**
     * Reads cameraId_, so it reflects the camera chosen by the last ensureCameraStarted.
     */
    private void updateRequiredRotation() throws Exception {
        requiredRotation_.set(getCameraRequiredRotationAngle(cameraId_));
    }

    /**
     * stop only posts a task; quitSafely lets messages already due, including that stop, run
     * before the looper exits, and join waits for that. Exceptions are swallowed because disposal
     * cannot report them.
     */
    @Override
    protected final void disposing() {
        try {
            stop();
            cameraEventThread_.quitSafely();
            cameraEventThread_.join();
        } catch (Exception e) {
            /* no op */
        }
    }

    /**
     * Returns as soon as the task is posted; the camera opens later on the camera thread and
     * failures there are only logged. The camera is chosen by preferredFacing, and all arguments
     * are captured for reconnection through the error callback.
     */
    public synchronized void start(final int whichCamera,
                                   final int width,
                                   final int height,
                                   final int framesPerSecond,
                                   final int preferredFacing,
                                   final String focusMode) throws Exception {
        Logger.info(TAG, "start()");
        cameraEventHandler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    ensureCameraStarted(whichCamera, width, height, framesPerSecond, preferredFacing, focusMode);
                } catch (Exception e) {
                    Logger.info(TAG, "start() exception: " + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Also asynchronous. Clearing the reconnect state first drops retries queued on
     * reconnectingHandler_, so a delayed retry does not reopen the camera after this stop.
     */
    public synchronized void stop() throws Exception {
        cameraEventHandler_.post(new Runnable() {
            @Override
            public void run() {
                Logger.info(TAG, "stop()");
                try {
                    ensureNotReconnecting();
                    ensureCameraStopped();
                } catch (Exception e) {
                    Logger.info(TAG, "stop() exception: " + Log.getStackTraceString(e));
                }
            }
        });
    }

    /**
     * Fire and forget: with no open camera or a mode the camera rejects, the exception is logged
     * as a warning and the request is dropped.
     */
    public void setFlashMode(final String flashMode) {
        cameraEventHandler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    assertIsCameraThread();
                    Camera.Parameters params = camera_.getParameters();
                    params.setFlashMode(flashMode);
                    camera_.setParameters(params);
                } catch (Exception e) {
                    Logger.warn(TAG, String.format("Skipped flash mode change request to '%s'. Raised exception: '%s'",
                            flashMode, e.toString()));
                }
            }
        });
    }

    /**
     * Posts the lookup to the camera thread and blocks until it runs; any failure, including no
     * open camera, yields false. Must not be called on the camera thread itself, where get would
     * wait for a task queued behind the current one.
     */
    public boolean isFocusModeSupported(final String focusMode) {
        Callable<Boolean> isSupported = () -> {
            assertIsCameraThread();
            try {
                List<String> supportedModes = camera_.getParameters().getSupportedFocusModes();
                return supportedModes.contains(focusMode);
            } catch (Exception e) {
                return false;
            }
        };
        FutureTask<Boolean> future = new FutureTask<>(isSupported);
        cameraEventHandler_.post(future);
        boolean isSupported_ = false;
        try {
            isSupported_ = future.get();
        } catch (Exception ignore) {
            /* no op */
        }
        return isSupported_;
    }

    /**
     * Same blocking pattern as isFocusModeSupported; true only when the mode is listed as
     * supported and setParameters did not throw.
     */
    public boolean setFocusMode(final String focusMode) {
        Callable<Boolean> isSuccess = () -> {
            assertIsCameraThread();
            try {
                Camera.Parameters params = camera_.getParameters();
                List<String> supportedModes = params.getSupportedFocusModes();
                boolean supported = supportedModes.contains(focusMode);
                if (!supported) {
                    Logger.warn(TAG_FOCUS, String.format("Focus mode [%s] is not available", focusMode));
                    return false;
                }
                params.setFocusMode(focusMode);
                camera_.setParameters(params);
                return true;
            } catch (Exception e) {
                return false;
            }
        };
        FutureTask<Boolean> future = new FutureTask<>(isSuccess);
        cameraEventHandler_.post(future);
        boolean isFocused = false;
        try {
            isFocused = future.get();
        } catch (Exception ignore) {
            /* no op */
        }
        return isFocused;
    }

    /**
     * Blocking read of the current focus mode; an empty string when there is no camera or the read
     * fails.
     */
    public String getFocusMode() {
        Callable<String> getFocusMode = () -> {
            assertIsCameraThread();
            try {
                return camera_.getParameters().getFocusMode();
            } catch (Exception e) {
                return "";
            }
        };
        FutureTask<String> future = new FutureTask<>(getFocusMode);
        cameraEventHandler_.post(future);
        String foundFocusMode = "";
        try {
            foundFocusMode = future.get();
        } catch (Exception ignore) {
            /* no op */
        }
        return foundFocusMode;
    }

    /**
     * True only when the open camera reports at least one focus area; any failure counts as zero.
     */
    public boolean deviceSupportsFocusTarget() {
        Callable<Integer> getNumberOfFocusAreas = () -> {
            assertIsCameraThread();
            try {
                return camera_.getParameters().getMaxNumFocusAreas();
            } catch (Exception e) {
                return 0;
            }
        };
        FutureTask<Integer> future = new FutureTask<>(getNumberOfFocusAreas);
        cameraEventHandler_.post(future);
        int maxFocusAreas = 0;
        try {
            maxFocusAreas = future.get();
        } catch (Exception ignore) {
            /* no op */
        }
        return maxFocusAreas > 0;
    }

    /**
     * Last value computed by updateRequiredRotation, 0 before the first start.
     */
    public int getCurrentSensorRotation() {
        return requiredRotation_.get();
    }

    /**
     * x and y are in the camera's area coordinates, where both axes span -1000 to 1000. For x =
     * 990, y = 0 the rectangle is left 965, top -25, right 1000 (clamped from 1015), bottom 25.
     * Any running autofocus is cancelled before the new area is applied and a single autofocus is
     * triggered, whose result is only logged.
     */
    public void setFocusTarget(int x, int y) {
        cameraEventHandler_.post(() -> {
            assertIsCameraThread();
            // Square metering area centered on the target, clamped to the camera's [-1000, 1000] coordinate space
            Rect newFocusArea = new Rect(
                    Math.max(-1000, x - METERING_AREA_SIZE / 2),
                    Math.max(-1000, y - METERING_AREA_SIZE / 2),
                    Math.min(1000, x + METERING_AREA_SIZE / 2),
                    Math.min(1000, y + METERING_AREA_SIZE / 2)
            );
            // The sole area, so its weight only needs to be positive.
            Camera.Area target = new Camera.Area(newFocusArea, METERING_AREA_WEIGHT);
            try {
                Camera.Parameters params = camera_.getParameters();
                camera_.cancelAutoFocus();
                params.setFocusAreas(Arrays.asList(target));
                camera_.setParameters(params);
                camera_.autoFocus((b, camera) -> {
                    Logger.info(TAG_FOCUS, String.format("Focus success [%b]", b));
                });
            } catch (Exception e) {
                Logger.warn(TAG_FOCUS, String.format("Failed to set focus to [%s]. Raised exception: %s",
                        target.toString(), e.toString()));
            }
        });
    }

    private final void ensureCameraStarted(int whichCamera, int width, int height, int framesPerSecond, int preferredFacing, String focusMode) throws Exception {
        // Only the call that flips the flag from false to true proceeds; later calls return until
        // ensureCameraStopped clears it.
        if (!isStarted_.compareAndSet(false, true)) {
            return;
        }
        Logger.info(TAG, "Frame grabber is starting");
        try {
            assertIsCameraThread();
            // Only the first camera with the preferred facing is ever used.
            ArrayList<Integer> platformCameraIds = findCamerasWithFacing(preferredFacing);
            if (platformCameraIds.isEmpty()) {
                Logger.error(TAG, "No camera found with facing [" + preferredFacing + "]");
                return;
            }

            // A start that failed before the camera opened left its texture and SurfaceTexture
            // behind, as ensureCameraStopped returns early without a camera.
            if (glTextures_ != null) {
                GLES20.glDeleteTextures(1, glTextures_, 0);
            }
            if (surfaceTexture_ != null) {
                surfaceTexture_.release();
            }

            // Initialize SurfaceTexture with new gl texture
            glTextures_ = new int[1];

            // The camera needs a preview texture before startPreview; the frames themselves are
            // read through the callback buffers, not from this texture.
            GLES20.glGenTextures(1, glTextures_, 0);
            surfaceTexture_ = new SurfaceTexture(glTextures_[0]);

            // Obtain the camera
            cameraId_ = platformCameraIds.get(0);
            camera_ = Camera.open(cameraId_);
            // Camera callbacks are delivered on the looper of the thread that called Camera.open,
            // here the camera thread, so the reconnect starts from there.
            camera_.setErrorCallback(new Camera.ErrorCallback() {
                @Override
                public void onError(int error, Camera camera) {
                    Logger.warn(TAG, "Camera has failed with an error [" + error + "]");
                    ensureReconnecting(whichCamera, width, height, framesPerSecond, preferredFacing, focusMode);
                }
            });

            // Clear any callback
            camera_.setPreviewCallbackWithBuffer(null);

            // Obtain current camera parameters
            Camera.Parameters cameraParameters = camera_.getParameters();

            // Try to negotiate requested camera res with what the camera can support
            Camera.Size size = findBestFittingCameraSize(cameraParameters, width, height);
            int negotiatedWidth = size.width;
            int negotiatedHeight = size.height;
            // NV21 is requested; if it is unsupported the first listed format is used, which only
            // passes the size check below if it is also 12 bits per pixel.
            int negotiatedImageFormat = findBestFittingImageFormat(cameraParameters, ImageFormat.NV21);
            Logger.info(TAG, "Negotiated camera resolution is [" + negotiatedWidth + "x" + negotiatedHeight + "]. Image format is [" + negotiatedImageFormat + "]");

            cameraParameters.setPreviewSize(negotiatedWidth, negotiatedHeight);
            cameraParameters.setPreviewFormat(negotiatedImageFormat);
            // The frame rate is requested here and verified after reading the parameters back.
            cameraParameters.setPreviewFrameRate(framesPerSecond);

            List<String> supportedFocusModes = cameraParameters.getSupportedFocusModes();
            // An unsupported focus mode is not fatal; the camera keeps its own default.
            if (supportedFocusModes.contains(focusMode)) {
                Logger.info(TAG_FOCUS, String.format("Starting capture device with focus mode [%s]", focusMode));
                cameraParameters.setFocusMode(focusMode);
            } else {
                Logger.warn(TAG_FOCUS, String.format("Focus mode [%s] is not supported on this device." +
                        " Focus mode will default to device default.", focusMode));
            }

            // Set new parameters on camera
            camera_.setParameters(cameraParameters);

            // Read back parameters
            cameraParameters = camera_.getParameters();
            // Parameters are read back because the camera may adjust what it was given; size and
            // frame-rate mismatches are only logged.
            size = cameraParameters.getPreviewSize();

            if ((size.width != negotiatedWidth) || (size.height != negotiatedHeight)) {
                Logger.warn(TAG, "Reported size does not match what we requested. Wanted [" + negotiatedWidth + "x" + negotiatedHeight + "], got [" + size.width + "x" + size.height + "]");
            }

            int negotiatedFrameRate = cameraParameters.getPreviewFrameRate();

            if (negotiatedFrameRate != framesPerSecond) {
                Logger.warn(TAG, "Reported frame rate does not match what we requested. Wanted [" + framesPerSecond + "], got [" + negotiatedFrameRate + "]");
            }

            int negotiatedImageFormatVerify = cameraParameters.getPreviewFormat();
            // A format mismatch is fatal, unlike size or rate, because frame parsing downstream
            // depends on the format.
            if (negotiatedImageFormatVerify != negotiatedImageFormat) {
                String errorMessage = "Bad reported image format, wanted [" + negotiatedImageFormat + "] got [" + negotiatedImageFormatVerify + "]";
                Logger.error(TAG, errorMessage);
                throw new UnsupportedOperationException(errorMessage);
            }

            // Sanity Check - Image Size
            int calculatedSizeInBytes = size.width * size.height * ImageFormat.getBitsPerPixel(negotiatedImageFormatVerify) / 8;      // bytes not bits
            int expectedSizeInBytes = size.width * size.height * 3 / 2; // NV21 uses 12 bits per pixel
            if (calculatedSizeInBytes != expectedSizeInBytes) {
                String errorMessage = "Bad calculated size. Should have been [" + expectedSizeInBytes + "] but got [" + calculatedSizeInBytes + "]";
                Logger.warn(TAG, errorMessage);
                throw new UnsupportedOperationException(errorMessage);
            }

            // Built from the read-back size, so its expected frame length matches the buffers
            // queued by setupCallback.
            previewCallbackHandler_ = new PreviewCallbackHandler(size.width, size.height, negotiatedImageFormatVerify, framesPerSecond);

            // Computed before preview starts so the first delivered frame already carries a valid
            // angle.
            updateRequiredRotation();

            // Set preview texture
            try {
                camera_.setPreviewTexture(surfaceTexture_);
            } catch (IOException e) {
                Logger.error(TAG, "Failed to set preview texture.", e);
                throw e;
            }

            // After the check above, calculatedSizeInBytes equals the handler's expected size, so
            // each queued buffer holds exactly one frame.
            setupCallback(camera_, previewCallbackHandler_, calculatedSizeInBytes);

            // Start preview
            camera_.startPreview();

            // Each sensor event recomputes the angle from the current display rotation and camera
            // info; failures are logged, not thrown.
            orientationEventListener_ = new OrientationEventListener(AndroidContext.getContext()) {
                @Override
                public void onOrientationChanged(int orientation) {
                    try {
                        updateRequiredRotation();
                    } catch (Exception e) {
                        Logger.error(TAG, "Failed to update required rotation", e);
                    }
                }
            };

            orientationEventListener_.enable();
            Logger.info(TAG, "Frame grabber has started");
        } catch (Exception e) {
            Logger.info(TAG, "Caught exception in start()");
            throw e;
        }
    }

    private final void ensureCameraStopped() throws Exception {
        // Only the call that flips the flag from true to false tears down; repeated stops return
        // at once.
        if (!isStarted_.compareAndSet(true, false)) {
            return;
        }

        // Reached when a start failed before opening the camera; its leftovers are released by the
        // next ensureCameraStarted.
        if (camera_ == null) {
            return;
        }
        assertIsCameraThread();
        try {
            Logger.info(TAG, "Frame grabber is stopping");
            // A start that threw before creating the listener or the handler left them null.
            if (orientationEventListener_ != null) {
                orientationEventListener_.disable();
            }

            // Cleared first so an error raised while tearing down does not start a reconnect.
            camera_.setErrorCallback(null);
            camera_.stopPreview();
            // Failures here are logged and ignored so the camera is still released.
            try {
                camera_.setPreviewTexture(null);
                camera_.setPreviewCallbackWithBuffer(null);
            } catch (Exception e) {
                Logger.info(TAG, "Exception occurred while attempting to unset preview texture or buffer");
            }

            if (glTextures_ != null) {
                GLES20.glDeleteTextures(1, glTextures_, 0);
                glTextures_ = null;
            }

            // After release, stopping the handler makes any frame still delivered return at once.
            camera_.release();
            if (previewCallbackHandler_ != null) {
                previewCallbackHandler_.stop();
            }
            camera_ = null;
            previewCallbackHandler_ = null;
            // Non-null here, because ensureCameraStarted creates the SurfaceTexture before opening
            // the camera.
            surfaceTexture_.release();
            surfaceTexture_ = null;
            Logger.info(TAG, "Frame grabber has stopped");
        } catch (Exception e) {
            Logger.error(TAG, "Caught exception in stop()", e);
            throw e;
        }
    }

    /**
     * Camera preview sizes are landscape, so the requested dimensions are arranged with the larger
     * as width. Requests of 720x1280 and 1280x720 both target 1280x720. The score is the sum of
     * absolute differences and the first size with the lowest score wins; with 1280x720 and
     * 1920x1080 listed, the scores are 0 and 1080. Returns null if no sizes are listed.
     */
    private Camera.Size findBestFittingCameraSize(Camera.Parameters cameraParameters, int width, int height) {
        int flippedWidth = height;
        int flippedHeight = width;
        if (flippedWidth < flippedHeight) {
            // swap for landscape orientation
            int tmp = flippedWidth;
            flippedWidth = flippedHeight;
            flippedHeight = tmp;
        }

        Camera.Size bestResolutionFound = null;
        int bestScore = Integer.MAX_VALUE;

        for (Camera.Size size : cameraParameters.getSupportedPreviewSizes()) {
            int score = Math.abs(size.width - flippedWidth) + Math.abs(size.height - flippedHeight);

            if (score < bestScore) {
                bestScore = score;
                bestResolutionFound = size;
            }
        }

        return bestResolutionFound;
    }

    /**
     * Returns the desired format if listed, otherwise the first listed format.
     */
    private int findBestFittingImageFormat(Camera.Parameters cameraParameters, int desiredFormat) {
        List<Integer> supportedPreviewFormats = cameraParameters.getSupportedPreviewFormats();

        HashSet<Integer> set = new HashSet<Integer>(supportedPreviewFormats);
        if (set.contains(desiredFormat)) {
            return desiredFormat;
        }

        return supportedPreviewFormats.get(0);
    }

    /**
     * Runs for each filled preview buffer: drops frames that come too soon, checks the length,
     * forwards the frame to native code with the current rotation and queues the buffer again.
     */
    private class PreviewCallbackHandler implements Camera.PreviewCallback {
        /**
         * Counts frames forwarded to native code, not frames received.
         */
        public int framesCaptured_ = 0;

        /**
         * Volatile because stop is called from the teardown path while frames may still arrive.
         */
        private volatile boolean stopped_ = false;
        private int width_;
        private int height_;
        private final int expectedSizeInBytes_;
        private final int imageFormat_;
        private final long minimumFrameDurationInMilliseconds_;
        private long lastFrameTimeStamp_;

        public PreviewCallbackHandler(int width, int height, int imageFormat, int maxFrameRate) {
            width_ = width;
            height_ = height;
            // Fixed at 12 bits per pixel, matching the check in ensureCameraStarted.
            expectedSizeInBytes_ = width * height * 3 / 2;
            imageFormat_ = imageFormat;
            // For 15 fps: round(1000 / 17) = 59 ms between forwarded frames.
            minimumFrameDurationInMilliseconds_ = Math.round(1000.0 / (maxFrameRate + FRAME_RATE_LIMIT_MARGIN));
            lastFrameTimeStamp_ = 0;
        }

        @Override
        synchronized public void onPreviewFrame(byte[] bytes, Camera camera) {
            if (stopped_) {
                return;
            }

            try {
                assertIsCameraThread();
                long currentTimeStamp = System.currentTimeMillis();

                // lastFrameTimeStamp_ starts at 0, so the first frame always passes. Dropped
                // frames still have their buffer handed back below; with only two buffers queued,
                // any not handed back would reduce and then stop delivery.
                if ((currentTimeStamp - lastFrameTimeStamp_) >= minimumFrameDurationInMilliseconds_) {
                    lastFrameTimeStamp_ = currentTimeStamp;
                    if (expectedSizeInBytes_ != bytes.length) {
                        String errorMessage = "bad size, got [" + bytes.length + "] bytes, expected [" + expectedSizeInBytes_ + "] bytes";
                        Logger.error(TAG, errorMessage);
                        throw new UnsupportedOperationException(errorMessage);
                    }

                    ++framesCaptured_;
                    // The rotation is read when the frame is forwarded, so an orientation change
                    // applies from the next frame.
                    onFrameReceived(bytes, width_, height_, bytes.length, imageFormat_, requiredRotation_.get());
                }

                // give the buffer back to the camera
                camera.addCallbackBuffer(bytes);
            } catch (Exception e) {
                Logger.error(TAG, "Caught exception in onPreviewFrame()", e);
            }
        }

        /**
         * Makes later frames return at once; called after the camera is released.
         */
        public void stop() {
            stopped_ = true;
        }
    }

    /**
     * Implemented in native code and synchronized on this adapter, so frame deliveries and
     * reconnection notices reach native code one at a time.
     */
    private native synchronized void onFrameReceived(byte[] data,
                                                     long width,
                                                     long height,
                                                     long size,
                                                     int imageFormat,
                                                     int rotationAngle);

    /**
     * Called once a reconnect attempt has restarted the camera.
     */
    private native synchronized void onCameraReconnected();

    /**
     * Only the first error since the flag was last cleared starts a loop; errors during an active
     * loop only log.
     */
    private void ensureReconnecting(int whichCamera, int width, int height, int framesPerSecond, int preferredFacing, String focusMode) {
        Logger.info(TAG, "camera grabber: ensureReconnecting()");
        if (reconnecting_.compareAndSet(false, true)) {
            tryReconnectCamera(whichCamera, width, height, framesPerSecond, preferredFacing, focusMode);
        }
    }

    /**
     * Each attempt stops the camera, which clears isStarted_ so the start can proceed, then starts
     * it again, clears the reconnect state and notifies native code. On failure a new attempt is
     * scheduled after the delay through reconnectingHandler_, which stop can cancel, and that
     * attempt is posted to the camera thread like this one.
     */
    private void tryReconnectCamera(final int whichCamera, final int width, final int height, final int framesPerSecond, final int preferredFacing, final String focusMode) {
        cameraEventHandler_.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Logger.info(TAG, "Attempting to reconnect camera now");
                    ensureCameraStopped();
                    ensureCameraStarted(whichCamera, width, height, framesPerSecond, preferredFacing, focusMode);
                    // The flag is cleared before notifying native code, so a new error after this
                    // point can start a fresh loop.
                    ensureNotReconnecting();
                    onCameraReconnected();
                } catch (Exception e) {
                    Logger.info(TAG, "Failed to reconnect camera because [" + e.toString() + "]");
                    reconnectingHandler_.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            tryReconnectCamera(whichCamera, width, height, framesPerSecond, preferredFacing, focusMode);
                        }
                    }, CAMERA_RECONNECTION_DELAY_IN_MILLISECONDS);
                }
            }
        });
    }

    /**
     * A no-op when no loop is active; otherwise clears the flag and drops delayed retries not yet
     * run.
     */
    private void ensureNotReconnecting() {
        Logger.info(TAG, "camera grabber: ensureNotReconnecting()");
        if (reconnecting_.compareAndSet(true, false)) {
            reconnectingHandler_.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Throws IllegalStateException off the camera thread; inside the blocking queries that
     * exception would surface from future.get and become the default result.
     */
    private void assertIsCameraThread() {
        if (Thread.currentThread() != cameraEventThread_) {
            throw new IllegalStateException("Expected current thread to be the Camera thread");
        }
    }
}
