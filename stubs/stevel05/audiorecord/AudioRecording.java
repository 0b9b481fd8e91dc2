// Stands in for the AudioRecord library wrapper (stevel05.audiorecord.AudioRecording): the members
// audiorx calls, over android.media.AudioRecord. A read returns no sooner than its samples would
// have been recorded since StartRecording, as a blocking read on a device does.
package stevel05.audiorecord;

import android.media.AudioRecord;

public class AudioRecording {
    private AudioRecord rec;
    private int sampleRate;
    private long startedAt, samplesRead;

    public AudioRecording() { }

    public int GetMinBufferSize(int sampleRate, int channelConfig, int audioFormat) {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    @SuppressWarnings("MissingPermission")
    public void Initialize(anywheresoftware.b4a.BA ba, int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        rec = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
        this.sampleRate = sampleRate;
    }

    public void StartRecording() {
        rec.startRecording();
        startedAt = System.nanoTime();
        samplesRead = 0;
    }

    /** Reads size samples into a new array from index offset on (a blocking read). */
    public short[] ReadShort(int offset, int size) {
        short[] buf = new short[offset + size];
        int n = rec.read(buf, offset, size);
        if (n > 0) {
            samplesRead += n;
            java.util.concurrent.locks.LockSupport.parkNanos(startedAt + samplesRead * 1000000000L / sampleRate - System.nanoTime());
        }
        return buf;
    }

    public void Stop() { rec.stop(); }

    public void release() { rec.release(); }
}
