// Stands in for the AudioTrack library wrapper (com.stevel05.audiotrack.AudioTracker): the members
// audiotx calls, over android.media.AudioTrack. Samples go out as PCM bytes in native order; a write
// returns no faster than the audio it queues would play, as a blocking write on a device does.
package com.stevel05.audiotrack;

import android.media.AudioTrack;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioTracker {
    private AudioTrack track;
    private long framesPerSecond;
    private int channels;
    private long bufferNanos;
    private long playedOutAt;

    public AudioTracker() { }

    public int GetMinBuffersize(int sampleRate, int channelConfig, int audioFormat) {
        return AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    @SuppressWarnings("deprecation")
    public void Initialize(anywheresoftware.b4a.BA ba, int streamType, int sampleRate, int channelConfig, int audioFormat, int bufferSize, int mode) {
        track = new AudioTrack(streamType, sampleRate, channelConfig, audioFormat, bufferSize, mode);
        framesPerSecond = sampleRate;
        channels = Integer.bitCount(channelConfig);
        bufferNanos = bufferSize / 2 / channels * 1000000000L / sampleRate;
    }

    public float GetMaxVolume() { return AudioTrack.getMaxVolume(); }

    @SuppressWarnings("deprecation")
    public int SetStereoVolume(float left, float right) { return track.setStereoVolume(left, right); }

    public void Play() {
        track.play();
        playedOutAt = System.nanoTime();
    }

    public int WriteShort(short[] data, int offset, int size) {
        ByteBuffer bb = ByteBuffer.allocateDirect(size * 2).order(ByteOrder.nativeOrder());
        bb.asShortBuffer().put(data, offset, size);
        int n = track.write(bb, size * 2, AudioTrack.WRITE_BLOCKING);
        // wait until the queued audio fits in the track's buffer again
        playedOutAt = Math.max(playedOutAt, System.nanoTime()) + size / channels * 1000000000L / framesPerSecond;
        java.util.concurrent.locks.LockSupport.parkNanos(playedOutAt - bufferNanos - System.nanoTime());
        return n < 0 ? n : n / 2;
    }

    public void Stop() { track.stop(); }

    public void Release() { track.release(); }
}
