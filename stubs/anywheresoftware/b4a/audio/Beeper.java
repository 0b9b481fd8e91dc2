// Replaces the B4A Audio library's Beeper: a sine tone of the given length and frequency played by an
// android.media.AudioTrack on the given stream type (its buffer holds the whole tone, so Beep returns at once).
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 22050;
    private AudioTrack track;
    private short[] samples;

    public Beeper() { }

    @SuppressWarnings("deprecation")
    public void Initialize2(int duration, int frequency, int streamType) {
        samples = new short[Math.max(1, RATE * duration / 1000)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE * 0.8);
        }
        track = new AudioTrack(streamType, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                Math.max(samples.length * 2, AudioTrack.getMinBufferSize(RATE, AudioFormat.CHANNEL_OUT_MONO,
                        AudioFormat.ENCODING_PCM_16BIT)), AudioTrack.MODE_STREAM);
    }

    /** Starts the tone and returns at once. */
    public void Beep() {
        track.play();
        track.write(samples, 0, samples.length);
    }

    public void Release() { track.release(); }
}
