/*
 * Captures 16-bit PCM audio from the microphone on Android and passes frames, each with a
 * boot-time capture timestamp, to a native callback. start picks the audio source and channel
 * mask, sizes and creates an AudioRecord, and can attach echo, noise and gain effects. It then
 * allocates two direct buffers and launches a high-priority thread that reads one frame at a time
 * into them in turn. stop undoes this in a set order: signal and join the thread, release the
 * effects, then stop and release the record and drop the buffers. The isStarted flag makes a
 * second start or stop do nothing, and the periodic-notification listener reads through the same
 * buffers and index.
 */
package com.brameren.media.audio.android;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.AudioTimestamp;
import android.media.MediaRecorder;
import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.brameren.environment.JavaObject;
import com.brameren.environment.Logger;
import com.brameren.environment.android.AndroidContext;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.concurrent.atomic.AtomicBoolean;

final class AudioRecordingJniAdapter extends JavaObject implements AudioRecord.OnRecordPositionUpdateListener {
  private static final String TAG = AudioRecordingJniAdapter.class.getSimpleName();
  private static final int AUDIO_ENCODING = AudioFormat.ENCODING_PCM_16BIT;
  /**
   * Reads alternate between this many buffers, so two consecutive reads never fill the same
   * buffer.
   */
  private static final int BUFFERS_COUNT = 2;
  private static final int BYTES_PER_SAMPLE = 2; // 1 sample is 2 bytes, since ENCODING_PCM_16BIT.
  /**
   * Sets the floor for the record's buffer size, counted in frames of bytesPerFrame bytes.
   */
  private static final int MINIMUM_FRAMES_IN_SAMPLE_BUFFER = 2;
  /**
   * stop waits at most this long for the recording thread, then goes on to release the record
   * anyway.
   */
  private static final int RECORDING_THREAD_JOIN_TIMEOUT_MILLIS = 500;
  private AudioRecord audioRecord;
  private AcousticEchoCanceler echoCanceler;
  private NoiseSuppressor noiseSuppressor;
  private AutomaticGainControl automaticGainControl;
  private AudioRecordingThread audioRecordingThread;
  /**
   * The thread loop and onPeriodicNotification each write into their own timestamp object, so the
   * two paths never share one.
   */
  AudioTimestamp recordingThreadAudioTimestamp = new AudioTimestamp();
  AudioTimestamp periodicNotificationAudioTimestamp = new AudioTimestamp();
  private AtomicBoolean isStarted = new AtomicBoolean(false);
  /**
   * Index into sampleBuffers, always kept in 0..BUFFERS_COUNT-1 by a modulo after each read.
   */
  private int currentSampleBuffer;
  private int audioRecordBufferSize;
  private int bytesPerFrame;
  private ByteBuffer[] sampleBuffers = new ByteBuffer[BUFFERS_COUNT];

  public AudioRecordingJniAdapter(long nativeHandle) {
    super(nativeHandle);
  }

  /**
   * Returns false only when the AudioRecord fails to initialize, and it clears isStarted first so
   * a later call can retry; a call while already started returns true without doing anything.
   */
  public synchronized boolean start(int sampleRate, int numberOfChannels, int bytesPerFrame,
      boolean isEchoCancelationEnabled) {
    throwIfDisposed();
    Logger.debug(TAG, "AudioRecordingJniAdapter: start()");
    if (isStarted.compareAndSet(false, true)) {
      warnIfMissingRecordAudioPermission();
      this.bytesPerFrame = bytesPerFrame;
      int audioSource;
      // Q is API level 29.
      boolean isVoiceCommsAudioSourceAvailable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
      // The VOICE_COMMUNICATION source is only used for echo cancellation below API 29.
      if (isEchoCancelationEnabled && !isVoiceCommsAudioSourceAvailable) {
        audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
      } else {
        audioSource = MediaRecorder.AudioSource.MIC;
      }
      int channelMask = getChannelMaskForNumberOfChannels(numberOfChannels);
      // The buffer holds at least two frames. With bytesPerFrame 960 and a platform minimum of
      // 3840 the size is max(1920, 3840) = 3840. A negative error code from getMinBufferSize loses
      // to the frame-based value.
      audioRecordBufferSize = Math.max(bytesPerFrame * MINIMUM_FRAMES_IN_SAMPLE_BUFFER,
          AudioRecord.getMinBufferSize(sampleRate, channelMask, AUDIO_ENCODING));
      Logger.info(TAG, "Using recording buffer size ["
          + audioRecordBufferSize
          + "], frame size: ["
          + bytesPerFrame + "]");
      if (!tryInitializeAudioRecord(sampleRate, audioSource, channelMask)) {
        isStarted.set(false);
        return false;
      }

      // Effects attach to the record's audio session id, so they can only be created once the
      // record exists.
      if (isEchoCancelationEnabled) {
        initializeAudioEffects();
      }
      // Buffers must exist, and the record must be recording, before the recording thread starts,
      // because its loop reads into them right away.
      initializeSampleBuffers();
      // The record must already be recording when the thread starts, or its first read would find
      // no data.
      audioRecord.startRecording();
      audioRecordingThread = new AudioRecordingThread("Phenix Audio Recording");
      audioRecordingThread.start();
      Logger.info(TAG, "AudioRecordingJniAdapter is starting; isEchoCancelationEnabled=["
          + isEchoCancelationEnabled + "]; audioSource=[" + audioSource + "]");
    }
    // Also logged when start was a no-op because recording was already running.
    Logger.info(TAG, "AudioRecordingJniAdapter has started");
    return true;
  }

  public synchronized void stop() {
    throwIfDisposed();
    Logger.debug(TAG, "AudioRecordingJniAdapter: stop()");
    if (isStarted.compareAndSet(true, false)) {
      Logger.info(TAG, "AudioRecordingJniAdapter is stopping");
      if (audioRecordingThread != null) {
        // The flag is checked only between reads, so a read in progress finishes before the loop
        // exits; the join below bounds that wait.
        audioRecordingThread.stopThread();
        try {
          audioRecordingThread.join(RECORDING_THREAD_JOIN_TIMEOUT_MILLIS);
        } catch (Exception ex) {
          Logger.warn(TAG, "Caught unexpected exception in audioRecordingThread.join(): "
              + Log.getStackTraceString(ex));
        }
        // Cleared even if the join timed out, so a later start creates a fresh thread.
        audioRecordingThread = null;
      }
      if (echoCanceler != null) {
        echoCanceler.release();
        echoCanceler = null;
      }
      if (noiseSuppressor != null) {
        noiseSuppressor.release();
        noiseSuppressor = null;
      }
      if (automaticGainControl != null) {
        automaticGainControl.release();
        automaticGainControl = null;
      }
      // The record is stopped only after the thread has been signalled and joined, since the loop
      // reads from it.
      if (audioRecord != null) {
        audioRecord.stop();
        audioRecord.release();
        audioRecord = null;
      }
      // Buffers are dropped last; start allocates new ones each time.
      deinitializeSampleBuffers();
      Logger.info(TAG, "AudioRecordingJniAdapter has stopped");
    }
  }

  /**
   * Markers are not used; only periodic notifications do work.
   */
  @Override
  public void onMarkerReached(AudioRecord audioRecord) {}

  @Override
  public void onPeriodicNotification(AudioRecord audioRecord) {
    if (!isStarted.get()) {
      // Audio Recording has been stopped concurrently.
      return;
    }

    ByteBuffer sampleBuffer = sampleBuffers[currentSampleBuffer];
    ((Buffer) sampleBuffer).rewind();
    // Requests exactly one frame; a shorter count or a negative error is logged but does not stop
    // the sequence.
    int bytesRead = audioRecord.read(sampleBuffer, bytesPerFrame);
    if (bytesRead != bytesPerFrame) {
      Logger.warn(TAG, "Buffer underrun: Tried to read [" + bytesPerFrame + "] bytes, actually read [" + bytesRead + "]");
    }
    int timestampResult = audioRecord.getTimestamp(
        periodicNotificationAudioTimestamp,
        AudioTimestamp.TIMEBASE_BOOTTIME);

    // If the timestamp fails, the frame is not forwarded, yet the buffer index still advances
    // below.
    if (timestampResult == 0 /* 0 == operation succeeded */) {
      onSamplesReceived(sampleBuffer, periodicNotificationAudioTimestamp.framePosition,
          periodicNotificationAudioTimestamp.nanoTime);
    } else {
      Logger.warn(TAG, "onPeriodicNotification: Failed to read audio record timestamp with error ["
          + timestampResult + "]");
    }
    currentSampleBuffer = (currentSampleBuffer + 1) % BUFFERS_COUNT;
  }

  @Override
  protected final void disposing() {
    try {
      stop();
    } catch (Exception ignored) {

    }
  }

  /**
   * Creates the AudioRecord instance and reports whether it was initialized.
   */
  private boolean tryInitializeAudioRecord(int sampleRate, int audioSource, int channelMask) {
    try {
      // The constructor throws IllegalArgumentException for parameter combinations it rejects, and
      // that is reported as failure rather than thrown to the caller.
      audioRecord = new AudioRecord(audioSource, sampleRate, channelMask,
          AUDIO_ENCODING, audioRecordBufferSize);
    } catch (IllegalArgumentException e) {
      Logger.warn(TAG, "AudioRecord constructor threw an IllegalArgumentException");
      return false;
    }

    if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
      Logger.debug(TAG, "AudioRecord INITIALIZED");
      return true;
    } else {
      Logger.warn(TAG, "AudioRecord NOT INITIALIZED");
      // A record that exists but is not initialized still holds native resources, so it is
      // released and the field cleared.
      audioRecord.release();
      audioRecord = null;
      return false;
    }
  }

  private void initializeSampleBuffers() {
    for (int i = 0; i < sampleBuffers.length; ++i) {
      // Each buffer is direct and holds exactly one frame, matching the read size.
      sampleBuffers[i] = ByteBuffer.allocateDirect(bytesPerFrame);
    }
    // Every start begins with buffer 0.
    currentSampleBuffer = 0;
  }

  private void deinitializeSampleBuffers() {
    for (int i = 0; i < sampleBuffers.length; ++i) {
      sampleBuffers[i] = null;
    }
  }

  private void initializeAudioEffects() {
    // The three effects are handled independently; a missing or failed one does not block the
    // others.
    if (AcousticEchoCanceler.isAvailable()) {
      Logger.debug(TAG, "AcousticEchoCanceler effect is available");
      echoCanceler = AcousticEchoCanceler.create(audioRecord.getAudioSessionId());
      // create returns null when the effect can't be made for this session; recording goes on
      // without it.
      if (echoCanceler != null) {
        echoCanceler.setEnabled(true);
      }
    } else {
      Logger.info(TAG, "AcousticEchoCanceler effect is NOT available (this does not always indicate that AEC will not work)");
    }

    if (NoiseSuppressor.isAvailable()) {
      Logger.debug(TAG, "NoiseSuppressor effect is available");
      noiseSuppressor = NoiseSuppressor.create(audioRecord.getAudioSessionId());
      if (noiseSuppressor != null) {
        noiseSuppressor.setEnabled(true);
      }
    } else {
      Logger.info(TAG, "NoiseSuppressor effect is NOT available (this does not always indicate that NS will not work)");
    }

    if (AutomaticGainControl.isAvailable()) {
      Logger.debug(TAG, "AutomaticGainControl effect is available");
      automaticGainControl = AutomaticGainControl.create(audioRecord.getAudioSessionId());
      if (automaticGainControl != null) {
        automaticGainControl.setEnabled(true);
      }
    } else {
      Logger.info(TAG, "AutomaticGainControl effect is not available");
    }
  }

  private void warnIfMissingRecordAudioPermission() {
    // Only warns; start goes on and lets AudioRecord initialization decide the outcome.
    if (AndroidContext.getContext().checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        != PackageManager.PERMISSION_GRANTED) {
      Logger.warn(TAG, "Record Audio permission is not granted. Audio will most likely not work.");
    }
  }

  private int getChannelMaskForNumberOfChannels(int numberOfChannels) {
    // Any count other than 1 or 2 logs an error and falls back to mono. For example, 6 channels
    // give CHANNEL_IN_MONO.
    switch (numberOfChannels) {
      case 1:
        return AudioFormat.CHANNEL_IN_MONO;
      case 2:
        return AudioFormat.CHANNEL_IN_STEREO;
      default:
        Logger.error(TAG, "Unsupported number of channels: [" + numberOfChannels + "]");
        return AudioFormat.CHANNEL_IN_MONO;
    }
  }

  /**
   * Loop that drives capture: one blocking read per iteration into the current buffer, then the
   * index moves on.
   */
  private class AudioRecordingThread extends Thread {
    private volatile AtomicBoolean isRunning = new AtomicBoolean(true);

    public AudioRecordingThread(String name) {
      super(name);
    }

    @Override
    public void run() {
      // Raises this thread to urgent-audio priority so reads keep pace with the capture rate.
      Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
      while (isRunning.get()) {
        ByteBuffer sampleBuffer = sampleBuffers[currentSampleBuffer];
        ((Buffer) sampleBuffer).rewind();
        // Blocks until a frame's worth of bytes is available or the read fails.
        int bytesRead = audioRecord.read(sampleBuffer, bytesPerFrame);
        if (bytesRead != bytesPerFrame) {
          Logger.warn(TAG, "Buffer underrun: Tried to read [" + bytesPerFrame + "] bytes, actually read [" + bytesRead + "]");
        } else if (!isRunning.get()) {
          // Audio Recording has been stopped concurrently.
        }
        else {
          int timestampResult = audioRecord.getTimestamp(
              recordingThreadAudioTimestamp,
              AudioTimestamp.TIMEBASE_BOOTTIME);
          if (timestampResult == 0 /* 0 == operation succeeded */) {
            onSamplesReceived(sampleBuffer, recordingThreadAudioTimestamp.framePosition,
                recordingThreadAudioTimestamp.nanoTime);
          } else {
            Logger.warn(TAG, "AudioRecordingThread: Failed to read audio record timestamp with error ["
                + timestampResult + "]");
          }
        }
        // The index advances even after an underrun or a failed timestamp, so the next read goes
        // to the other buffer.
        ++currentSampleBuffer;
        currentSampleBuffer = currentSampleBuffer % BUFFERS_COUNT;
      }
    }

    void stopThread() {
      // Does not interrupt the thread; the loop exits at its next check of the flag.
      isRunning.set(false);
    }
  }

  /**
   * Implemented in native code and called from both read paths with the filled buffer, the frame
   * position and the boot-time nanoseconds.
   */
  private native void onSamplesReceived(ByteBuffer sampleBuffer, long appendTicks, long appendTimeNs);
}
