/*
 * Lays out the splash screen around labsplashinfo, which is centred horizontally, is w/2.6 wide
 * and 2.4 times less high, and has its bottom on the vertical centre. Square panels as tall as the
 * label sit on either side of it. Two rows, each a third of its height, stack beneath it. Every
 * later view reads labsplashinfo's or labsplashdeviceid's bounds after they are set, so the order
 * matters, and any name missing from v throws a NullPointerException at .vw.
 */
package com.lansalin.lxmeter.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.DesignerTextSizeMethod;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.Map;

public class LS_splash {

 public static void LS_general(BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues la, Map mp, Map<String, ViewWrapperAndAnchor> v, int w, int h, float s) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(v);
// For example, w=1080 gives a width of 415.38 and a height of 173.08, and the left edge becomes
// (1080-415.38)/2, which truncates to 332.
String labsplashinfoWidth=BA.NumberToString(1.0*w/2.6);
	String labsplashinfoHeight=BA.NumberToString(Double.parseDouble(labsplashinfoWidth)/2.4);
	// text size scaled against a 480 dip wide reference screen
	String textScale=BA.NumberToString(1.0*w/(480.0*s));
// The base size of 16 applies at the reference width. For example, w=1080 and s=3 give textScale
// 0.75 and a text size of 12.
String textsize=BA.NumberToString(Double.parseDouble(textScale)*16.0);
v.get("labsplashinfo").vw.setLeft((int) ((1.0*w-Double.parseDouble(labsplashinfoWidth))/2.0));
// The width expression simplifies to labsplashinfoWidth, which keeps the label centred.
v.get("labsplashinfo").vw.setWidth((int) ((1.0*w-Double.parseDouble(labsplashinfoWidth))/2.0+
Double.parseDouble(labsplashinfoWidth)-
(1.0*w-Double.parseDouble(labsplashinfoWidth))/2.0));
v.get("labsplashinfo").vw.setTop((int) (1.0*h/2.0-Double.parseDouble(labsplashinfoHeight)));
// Simplifies to labsplashinfoHeight, so the label's bottom lies on h/2.
v.get("labsplashinfo").vw.setHeight((int) (1.0*h/2.0-
(1.0*h/2.0-Double.parseDouble(labsplashinfoHeight))));
((DesignerTextSizeMethod)v.get("labsplashinfo").vw).setTextSize((float) (Double.parseDouble(textsize)));
// pnlsplashicon is a square as tall as the label, and its right edge touches the label's left
// edge. Its width simplifies to the label's height.
v.get("pnlsplashicon").vw.setLeft((int) (v.get("labsplashinfo").vw.getLeft()-
v.get("labsplashinfo").vw.getHeight()));
v.get("pnlsplashicon").vw.setWidth((int) (v.get("labsplashinfo").vw.getLeft()-
(v.get("labsplashinfo").vw.getLeft()-
v.get("labsplashinfo").vw.getHeight())));
v.get("pnlsplashicon").vw.setTop((int) (v.get("labsplashinfo").vw.getTop()));
v.get("pnlsplashicon").vw.setHeight((int) (v.get("labsplashinfo").vw.getTop()+
v.get("labsplashinfo").vw.getHeight()-
v.get("labsplashinfo").vw.getTop()));
// pnlsplashlogo mirrors the icon on the right, starting at the label's right edge.
v.get("pnlsplashlogo").vw.setLeft((int) (v.get("labsplashinfo").vw.getLeft()+
v.get("labsplashinfo").vw.getWidth()));
v.get("pnlsplashlogo").vw.setWidth((int) (v.get("labsplashinfo").vw.getLeft()+
v.get("labsplashinfo").vw.getWidth()+
v.get("labsplashinfo").vw.getHeight()-
(v.get("labsplashinfo").vw.getLeft()+
v.get("labsplashinfo").vw.getWidth())));
v.get("pnlsplashlogo").vw.setTop((int) (v.get("labsplashinfo").vw.getTop()));
v.get("pnlsplashlogo").vw.setHeight((int) (v.get("labsplashinfo").vw.getTop()+
v.get("labsplashinfo").vw.getHeight()-
v.get("labsplashinfo").vw.getTop()));
// The device id row shares the label's left edge and width and starts at its bottom. Its height is
// a third of the label's truncated height, for example 173/3, giving 57 px.
v.get("labsplashdeviceid").vw.setLeft((int) (v.get("labsplashinfo").vw.getLeft()));
v.get("labsplashdeviceid").vw.setWidth((int) (v.get("labsplashinfo").vw.getLeft()+
v.get("labsplashinfo").vw.getWidth()-
v.get("labsplashinfo").vw.getLeft()));
v.get("labsplashdeviceid").vw.setTop((int) (v.get("labsplashinfo").vw.getTop()+
v.get("labsplashinfo").vw.getHeight()));
v.get("labsplashdeviceid").vw.setHeight((int) (v.get("labsplashinfo").vw.getTop()+
v.get("labsplashinfo").vw.getHeight()+
v.get("labsplashinfo").vw.getHeight()/3.0-
(v.get("labsplashinfo").vw.getTop()+
v.get("labsplashinfo").vw.getHeight())));
((DesignerTextSizeMethod)v.get("labsplashdeviceid").vw).setTextSize((float) (Double.parseDouble(textsize)));
// The license id row repeats that layout directly below the device id row, so it must be set after
// that row.
v.get("labsplashlicenseid").vw.setLeft((int) (v.get("labsplashinfo").vw.getLeft()));
v.get("labsplashlicenseid").vw.setWidth((int) (v.get("labsplashinfo").vw.getLeft()+
v.get("labsplashinfo").vw.getWidth()-
v.get("labsplashinfo").vw.getLeft()));
v.get("labsplashlicenseid").vw.setTop((int) (v.get("labsplashdeviceid").vw.getTop()+
v.get("labsplashdeviceid").vw.getHeight()));
v.get("labsplashlicenseid").vw.setHeight((int) (v.get("labsplashdeviceid").vw.getTop()+
v.get("labsplashdeviceid").vw.getHeight()+
v.get("labsplashinfo").vw.getHeight()/3.0-
(v.get("labsplashdeviceid").vw.getTop()+
v.get("labsplashdeviceid").vw.getHeight())));
((DesignerTextSizeMethod)v.get("labsplashlicenseid").vw).setTextSize((float) (Double.parseDouble(textsize)));
}
}
