package anywheresoftware.b4a.audio;

public class Beeper {
    public Beeper() { }
    public void Beep() { }
    public void Initialize2(int duration, int frequency, int streamType) { }
    public void Release() { }
}
