/*
 * Lays out a screen after scaling every view at rate 0.3, with views placed in this order: labcal
 * at full width on top, btncal below it across the middle 80%, and pnlcal under btncal, sized to
 * hold labcal2, labcal3 and btncal2. chkcal sits at the bottom and pnlimg fills the gap above it.
 * pnlss04p is a square centred in pnlimg whose side grows with a factor comparing width plus
 * height against a 320 by 480 base, and pnlss04ps copies its bounds. Later views read bounds set
 * earlier, so the order of statements matters.
 */
package com.lansalin.lxmeter.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_cal {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues origLV, java.util.Map designerScale, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);

double originw = 320;
double originh = 480;
// The ratio is how far width plus height exceed the base scaled by scale: scale 2, width 800 and
// height 1200 give 2000/1600 - 1 = 0.25, and at the base size it is 0.
String b4asRatio = BA.NumberToString((1.0*width + 1.0*height)/(originw*scale + originh*scale)-1);
String b4asMax = "1";
// With max 1 the factor is ratio+1, here 1.25. pnlss04p is 150*scale times this, so 375 in that
// example.
String b4asFactor = BA.NumberToString((((Double.parseDouble(b4asMax) * Double.parseDouble(b4asRatio))) + 1));


props.get("labcal").vw.setTop((int)((double)0));
props.get("labcal").vw.setLeft((int)((double)0));
props.get("labcal").vw.setWidth((int)((double)(width*1.0)-(double)0));

props.get("btncal").vw.setTop((int)((double)(props.get("labcal").vw.getTop() + props.get("labcal").vw.getHeight())));
props.get("btncal").vw.setLeft((int)((double)((double)width*0.1)));
// Spans 10% to 90% of the width, so width 800 gives left 80 and width 640.
props.get("btncal").vw.setWidth((int)((double)((double)width*0.9)-(double)((double)width*0.1)));

props.get("pnlcal").vw.setTop((int)((double)((double)(props.get("btncal").vw.getTop() + props.get("btncal").vw.getHeight())+((double)scale*5))));
// The btncal bottom terms cancel, leaving the heights of labcal2, labcal3 and btncal2 plus
// 10*scale. These heights are not set in this script, so they are the scaled ones, and after
// labcal2's 5*scale top offset there is 5*scale left below btncal2.
props.get("pnlcal").vw.setHeight((int)((double)(props.get("btncal").vw.getTop() + props.get("btncal").vw.getHeight()+props.get("labcal2").vw.getHeight()+props.get("labcal3").vw.getHeight()+props.get("btncal2").vw.getHeight())+((double)scale*15.00)-((double)(props.get("btncal").vw.getTop() + props.get("btncal").vw.getHeight())+((double)scale*5))));
props.get("pnlcal").vw.setLeft((int)((double)props.get("btncal").vw.getLeft()));
props.get("pnlcal").vw.setWidth((int)((double)props.get("btncal").vw.getLeft()+props.get("btncal").vw.getWidth()-props.get("btncal").vw.getLeft()));

props.get("labcal2").vw.setTop((int)(((double)scale*5)));
// Offsets here use pnlcal's width, not the screen's, so labcal2, labcal3 and btncal2 sit within 5%
// to 95% of pnlcal.
props.get("labcal2").vw.setLeft((int)((double)(double)props.get("pnlcal").vw.getWidth()*0.05));
props.get("labcal2").vw.setWidth((int)((double)(double)props.get("pnlcal").vw.getWidth()*0.95-(double)(double)props.get("pnlcal").vw.getWidth()*0.05));
props.get("labcal3").vw.setTop((int)((double)(props.get("labcal2").vw.getTop() + props.get("labcal2").vw.getHeight())));
props.get("labcal3").vw.setLeft((int)(props.get("labcal2").vw.getLeft()));
props.get("labcal3").vw.setWidth((int)((double)props.get("labcal2").vw.getLeft()+props.get("labcal2").vw.getWidth()-props.get("labcal2").vw.getLeft()));
props.get("btncal2").vw.setTop((int)((double)(props.get("labcal3").vw.getTop() + props.get("labcal3").vw.getHeight())));
props.get("btncal2").vw.setLeft((int)(props.get("labcal2").vw.getLeft()));
props.get("btncal2").vw.setWidth((int)((double)props.get("labcal2").vw.getLeft()+props.get("labcal2").vw.getWidth()-props.get("labcal2").vw.getLeft()));



// Bottom-aligns chkcal to the screen, and it must be placed before pnlimg because pnlimg's height
// depends on its top.
props.get("chkcal").vw.setTop((int)((double)(height*1.0)-(double)props.get("chkcal").vw.getHeight()));
props.get("chkcal").vw.setLeft((int)(props.get("btncal").vw.getLeft()));
props.get("chkcal").vw.setWidth((int)((double)props.get("btncal").vw.getLeft()+props.get("btncal").vw.getWidth()-props.get("btncal").vw.getLeft()));


props.get("pnlimg").vw.setLeft((int)(props.get("pnlcal").vw.getLeft()));
props.get("pnlimg").vw.setWidth((int)((double)props.get("pnlcal").vw.getLeft()+props.get("pnlcal").vw.getWidth()-props.get("pnlcal").vw.getLeft()));
props.get("pnlimg").vw.setTop((int)((double)(props.get("pnlcal").vw.getTop() + props.get("pnlcal").vw.getHeight())));
props.get("pnlimg").vw.setHeight((int)((double)props.get("chkcal").vw.getTop()-(double)(props.get("pnlcal").vw.getTop() + props.get("pnlcal").vw.getHeight())));

// The side is 150*scale times the factor, the same in both directions.
props.get("pnlss04p").vw.setHeight((int)(Double.parseDouble(b4asFactor)*((double)scale*150)));
props.get("pnlss04p").vw.setWidth((int)(((double)scale*150)*Double.parseDouble(b4asFactor)));
// integer halves of the child size (int division)
props.get("pnlss04p").vw.setLeft((int)((double)(double)props.get("pnlimg").vw.getWidth()/2-(double)(props.get("pnlss04p").vw.getWidth()/2)));
// Centring uses pnlimg's own width and height, not the screen's.
props.get("pnlss04p").vw.setTop((int)((double)(double)props.get("pnlimg").vw.getHeight()/2-(double)(props.get("pnlss04p").vw.getHeight()/2)));

// pnlss04ps takes the exact bounds of pnlss04p, so it must follow the centring above.
props.get("pnlss04ps").vw.setLeft((int)(props.get("pnlss04p").vw.getLeft()));
props.get("pnlss04ps").vw.setWidth((int)((double)props.get("pnlss04p").vw.getLeft()+props.get("pnlss04p").vw.getWidth()-props.get("pnlss04p").vw.getLeft()));
props.get("pnlss04ps").vw.setTop((int)(props.get("pnlss04p").vw.getTop()));
props.get("pnlss04ps").vw.setHeight((int)((double)props.get("pnlss04p").vw.getTop()+props.get("pnlss04p").vw.getHeight()-props.get("pnlss04p").vw.getTop()));

}
}
