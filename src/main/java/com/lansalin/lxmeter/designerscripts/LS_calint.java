/*
 * Scales every view at rate 0.3, then stacks labcalint2, btncalint2, labcalint3 and btncalint3 in
 * one column from the top, each centred horizontally on the screen.
 */
package com.lansalin.lxmeter.designerscripts;

public class LS_calint {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues origLV, java.util.Map designerScale, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);


props.get("labcalint2").vw.setTop((int)((double)0));
// integer halves of the view widths (int division)
props.get("labcalint2").vw.setLeft((int)((double)(double)width*0.5-(double)(props.get("labcalint2").vw.getWidth()/2)));

// Each view starts at the bottom of the one placed before it, so the order of statements matters.
props.get("btncalint2").vw.setTop((int)((double)(props.get("labcalint2").vw.getTop() + props.get("labcalint2").vw.getHeight())));
// Width 720 with a button width of 301 gives 301/2 = 150, so left is 360 - 150 = 210.
props.get("btncalint2").vw.setLeft((int)((double)(double)width*0.5-(double)(props.get("btncalint2").vw.getWidth()/2)));
props.get("labcalint3").vw.setTop((int)((double)(props.get("btncalint2").vw.getTop() + props.get("btncalint2").vw.getHeight())));
props.get("labcalint3").vw.setLeft((int)((double)(double)width*0.5-(double)(props.get("labcalint3").vw.getWidth()/2)));
props.get("btncalint3").vw.setTop((int)((double)(props.get("labcalint3").vw.getTop() + props.get("labcalint3").vw.getHeight())));
props.get("btncalint3").vw.setLeft((int)((double)(double)width*0.5-(double)(props.get("btncalint3").vw.getWidth()/2)));


}
}
