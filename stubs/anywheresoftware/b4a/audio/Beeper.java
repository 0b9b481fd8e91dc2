// Replaces the B4A Audio library's Beeper: a sine tone of the given length and frequency played by an
// android.media.AudioTrack in static mode on the given stream type.
package anywheresoftware.b4a.audio;

import android.media.AudioFormat;
import android.media.AudioTrack;

public class Beeper {
    private static final int RATE = 22050;
    private AudioTrack track;

    public Beeper() { }

    @SuppressWarnings("deprecation")
    public void Initialize2(int duration, int frequency, int streamType) {
        short[] samples = new short[Math.max(1, RATE * duration / 1000)];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = (short) (Math.sin(2 * Math.PI * frequency * i / RATE) * Short.MAX_VALUE * 0.8);
        }
        track = new AudioTrack(streamType, RATE, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                samples.length * 2, AudioTrack.MODE_STATIC);
        track.write(samples, 0, samples.length);
    }

    /** Starts the tone and returns at once. */
    public void Beep() {
        track.stop();
        track.reloadStaticData();
        track.play();
    }

    public void Release() { track.release(); }
}
