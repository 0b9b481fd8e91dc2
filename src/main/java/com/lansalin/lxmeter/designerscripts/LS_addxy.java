/*
 * Lays out one screen after scaling every view in props at rate 0.3, using a margin of 5*scale
 * that is kept as a string and parsed back at each use. labsm spans the width inside the margins,
 * and btnsm2, btnsm3 and btnsm4 stack down the right side below it, with btnsm4 stretched to the
 * bottom margin. pnlsm1 fills the space to the left of btnsm2, and each step reads positions set
 * by earlier ones.
 */
package com.lansalin.lxmeter.designerscripts;

import anywheresoftware.b4a.BA;

public class LS_addxy {

public static void LS_general(anywheresoftware.b4a.BA ba,android.view.View rootPanel, anywheresoftware.b4a.keywords.LayoutValues origLV, java.util.Map designerScale, java.util.Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> props, int width, int height, float scale) throws Exception{
 anywheresoftware.b4a.keywords.LayoutBuilder.setScaleRate(0.3);
anywheresoftware.b4a.keywords.LayoutBuilder.scaleAll(props);

// With scale 2 the margin is 10.
String b4asOffset = BA.NumberToString((double)scale*5.0);


props.get("labsm").vw.setLeft((int)((double)Double.parseDouble(b4asOffset)));
// Width minus a margin on each side: width 720 at scale 2 gives 700.
props.get("labsm").vw.setWidth((int)((double)(width*1.0)-Double.parseDouble(b4asOffset)-Double.parseDouble(b4asOffset)));


props.get("btnsm2").vw.setTop((int)((double)(props.get("labsm").vw.getTop() + props.get("labsm").vw.getHeight())));
// The right edge sits one margin in from the screen's right edge.
props.get("btnsm2").vw.setLeft((int)((double)(width*1.0)-Double.parseDouble(b4asOffset)-props.get("btnsm2").vw.getWidth()));


props.get("btnsm3").vw.setTop((int)((double)((double)(props.get("btnsm2").vw.getTop() + props.get("btnsm2").vw.getHeight()) + Double.parseDouble(b4asOffset))));
props.get("btnsm3").vw.setLeft((int)(props.get("btnsm2").vw.getLeft()+props.get("btnsm2").vw.getWidth()-props.get("btnsm3").vw.getWidth()));


props.get("btnsm4").vw.setTop((int)((double)((double)(props.get("btnsm3").vw.getTop() + props.get("btnsm3").vw.getHeight()) + Double.parseDouble(b4asOffset))));
// Stretches btnsm4 from its new top down to one margin above the screen bottom.
props.get("btnsm4").vw.setHeight((int)((double)(height*1.0)-Double.parseDouble(b4asOffset)-((double)(props.get("btnsm3").vw.getTop() + props.get("btnsm3").vw.getHeight()) + Double.parseDouble(b4asOffset))));
props.get("btnsm4").vw.setLeft((int)(props.get("btnsm2").vw.getLeft()+props.get("btnsm2").vw.getWidth()-props.get("btnsm4").vw.getWidth()));


props.get("pnlsm1").vw.setLeft((int)((double)Double.parseDouble(b4asOffset)));
// Leaves a margin on each side of pnlsm1 before btnsm2's left edge, so btnsm2 must already be
// placed.
props.get("pnlsm1").vw.setWidth((int)((double)props.get("btnsm2").vw.getLeft()-Double.parseDouble(b4asOffset)-Double.parseDouble(b4asOffset)));
props.get("pnlsm1").vw.setTop((int)((double)(props.get("labsm").vw.getTop() + props.get("labsm").vw.getHeight())));
props.get("pnlsm1").vw.setHeight((int)((double)(height*1.0)-Double.parseDouble(b4asOffset)-(double)(props.get("labsm").vw.getTop() + props.get("labsm").vw.getHeight())));


}
}
