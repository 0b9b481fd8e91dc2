// Stands in for the AudioRecord library wrapper (stevel05.audiorecord.AudioRecording): the members
// audiorx calls, over android.media.AudioRecord.
package stevel05.audiorecord;

import android.media.AudioRecord;

public class AudioRecording {
    private AudioRecord rec;

    public AudioRecording() { }

    public int GetMinBufferSize(int sampleRate, int channelConfig, int audioFormat) {
        return AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat);
    }

    @SuppressWarnings("MissingPermission")
    public void Initialize(anywheresoftware.b4a.BA ba, int audioSource, int sampleRate, int channelConfig, int audioFormat, int bufferSize) {
        rec = new AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize);
    }

    public void StartRecording() { rec.startRecording(); }

    /** Reads size samples into a new array from index offset on (a blocking read). */
    public short[] ReadShort(int offset, int size) {
        short[] buf = new short[offset + size];
        rec.read(buf, offset, size);
        return buf;
    }

    public void Stop() { rec.stop(); }

    public void release() { rec.release(); }
}
