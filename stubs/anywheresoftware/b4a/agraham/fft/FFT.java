// Replaces the B4A "FFT" library (anywheresoftware.b4a.agraham.fft.FFT), which no registry serves.
// Written from its only caller, flicker._runfft: Transform2 takes N real samples (N need not be a
// power of two: flicker uses main._nsample, e.g. 50000) and gives the first N/2 bins of their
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
        if (n > 0 && (n & (n - 1)) == 0)
            radix2(re, im, false);
        else if (n > 0)
            bluestein(re, im);
        int m = Math.min(real.length, n);
        System.arraycopy(re, 0, real, 0, m);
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
    private static void radix2(double[] re, double[] im, boolean inverse) {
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
            double ang = 2 * Math.PI / len * (inverse ? 1 : -1);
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

    /** Any length, through a power-of-two convolution (Bluestein's chirp z-transform). */
    private static void bluestein(double[] re, double[] im) {
        int n = re.length;
        int m = Integer.highestOneBit(2 * n - 1);
        if (m < 2 * n - 1)
            m <<= 1;
        double[] cr = new double[n], ci = new double[n];
        for (int k = 0; k < n; k++) {
            // k² mod 2n keeps the angle exact for large k
            long kk = ((long) k * k) % (2L * n);
            double ang = Math.PI * kk / n;
            cr[k] = Math.cos(ang);
            ci[k] = -Math.sin(ang);
        }
        double[] ar = new double[m], ai = new double[m], br = new double[m], bi = new double[m];
        for (int k = 0; k < n; k++) {
            ar[k] = re[k] * cr[k] - im[k] * ci[k];
            ai[k] = re[k] * ci[k] + im[k] * cr[k];
        }
        br[0] = cr[0]; bi[0] = -ci[0];
        for (int k = 1; k < n; k++) {
            br[k] = br[m - k] = cr[k];
            bi[k] = bi[m - k] = -ci[k];
        }
        radix2(ar, ai, false);
        radix2(br, bi, false);
        for (int k = 0; k < m; k++) {
            double t = ar[k] * br[k] - ai[k] * bi[k];
            ai[k] = ar[k] * bi[k] + ai[k] * br[k];
            ar[k] = t;
        }
        radix2(ar, ai, true);
        for (int k = 0; k < n; k++) {
            double xr = ar[k] / m, xi = ai[k] / m;
            re[k] = xr * cr[k] - xi * ci[k];
            im[k] = xr * ci[k] + xi * cr[k];
        }
    }
}
