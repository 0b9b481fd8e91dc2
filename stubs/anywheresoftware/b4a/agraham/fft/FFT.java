// Replaces the B4A "FFT" library (anywheresoftware.b4a.agraham.fft.FFT), which no registry serves.
// Written from its only caller, flicker._runfft: Transform2 takes N real samples (N a power of two:
// flicker's _nsample is main._nsample (16384) or twice it) and gives the first N/2 bins of their
// discrete Fourier transform, X[k] = sum x[n]·e^(-2πikn/N), as real and imaginary parts.
// ToAmplitude gives the one-sided amplitude 2·|X[k]|/N, the scale flicker reads: a signal
// m·(1 + d·cos) gives 2m at bin 0 and m·d at its frequency, so 200·S[peak]/S[0] is the flicker
// percent and 20·log10(S/m) the level relative to the mean.
package anywheresoftware.b4a.agraham.fft;

public class FFT {
    public FFT() { }

    public void Transform2(double[] data, double[] real, double[] imaginary) {
        int n = data.length;
        double[] re = new double[n], im = new double[n];
        System.arraycopy(data, 0, re, 0, n);
        radix2(re, im);
        System.arraycopy(re, 0, real, 0, Math.min(real.length, n));
        System.arraycopy(im, 0, imaginary, 0, Math.min(imaginary.length, n));
    }

    public double[] ToAmplitude(double[] real, double[] imaginary) {
        // real holds N/2 bins of an N-point transform
        double scale = 2.0 / (2.0 * real.length);
        double[] a = new double[real.length];
        for (int k = 0; k < a.length; k++)
            a[k] = Math.hypot(real[k], imaginary[k]) * scale;
        return a;
    }

    /** In-place iterative radix-2 transform; n must be a power of two. */
    private static void radix2(double[] re, double[] im) {
        int n = re.length;
        for (int i = 1, j = 0; i < n; i++) {
            int bit = n >> 1;
            for (; (j & bit) != 0; bit >>= 1)
                j ^= bit;
            j ^= bit;
            if (i < j) {
                double t = re[i]; re[i] = re[j]; re[j] = t;
                t = im[i]; im[i] = im[j]; im[j] = t;
            }
        }
        for (int len = 2; len <= n; len <<= 1) {
            double ang = -2 * Math.PI / len;
            double wr = Math.cos(ang), wi = Math.sin(ang);
            for (int i = 0; i < n; i += len) {
                double cr = 1, ci = 0;
                for (int k = 0; k < len / 2; k++) {
                    int a = i + k, b = a + len / 2;
                    double xr = re[b] * cr - im[b] * ci, xi = re[b] * ci + im[b] * cr;
                    re[b] = re[a] - xr; im[b] = im[a] - xi;
                    re[a] += xr; im[a] += xi;
                    double t = cr * wr - ci * wi;
                    ci = cr * wi + ci * wr;
                    cr = t;
                }
            }
        }
    }
}
