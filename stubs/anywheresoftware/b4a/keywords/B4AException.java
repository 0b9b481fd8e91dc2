// Stands in for the B4A type of LastException: the exception a module's Try/Catch stored last.
package anywheresoftware.b4a.keywords;

public class B4AException {
    private final Exception e;
    public B4AException(Exception e) { this.e = e; }
    public String getMessage() { return e == null ? null : e.getMessage(); }
    @Override public String toString() { return String.valueOf(e); }
}
