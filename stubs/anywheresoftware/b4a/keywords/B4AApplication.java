// Stands in for the B4A type of the Application keyword (Common.Application).
package anywheresoftware.b4a.keywords;

public class B4AApplication {
    public String getPackageName() { return anywheresoftware.b4a.BA.applicationContext.getPackageName(); }
}
