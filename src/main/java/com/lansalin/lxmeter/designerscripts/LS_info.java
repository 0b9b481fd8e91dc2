/*
 * Lays out a screen with a full-width scroll area above a bottom bar whose height grows with
 * screen size, after scaling all anchored views by a rate of 0.3. The bar holds a button at each
 * end and a label filling the gap between them. Two full-width panels sit directly above the bar,
 * a third is placed at the top, and another covers the whole screen. Positions depend on views
 * placed earlier, so pnlbot must be placed before anything that reads its top, width or height.
 */
package com.lansalin.lxmeter.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_info { public static void LS_general (BA ba, View rootView, LayoutValues lv, Map WHRatio, Map<String, LayoutBuilder.ViewWrapperAndAnchor> anchorViews, int Width, int Height, float Density) throws Exception {

LayoutBuilder.setScaleRate(0.3);

LayoutBuilder.setScaleRate(0.3);

 LayoutBuilder.scaleAll(anchorViews);
    // screen size relative to a 320x480 reference layout
    final double C_nSCY = Double.parseDouble(BA.NumberToString( (Width  * 1.0 + Height * 1.0) / (320.0 * Density + 480.0 * Density) - 1 ) );
    // The deviation from the reference size is damped to 30 percent: Width 720, Height 1280 and
    // Density 2 give 2000 / 1600 - 1 = 0.25 and a factor of 1.075.
    final double C_nSC = Double.parseDouble(BA.NumberToString( 1 + C_nSCY * Double.parseDouble("0.3") ) );
// With those numbers the bar height is 30 * 2 * 1.075 = 64.5 pixels.
final String C_nGapLarge = BA.NumberToString( 30.0 * Density * C_nSC );
final String C_nGapSmall = BA.NumberToString( 0.0 * Density );

 anchorViews.get("scvmain").vw.setLeft((int) (0));
anchorViews.get("scvmain").vw.setWidth((int) ((Width)  - (0) ));
anchorViews.get("scvmain").vw.setTop((int) (0));
anchorViews.get("scvmain").vw.setHeight((int) ((Height)  - Double.parseDouble(C_nGapLarge) - Double.parseDouble(C_nGapSmall) - (0) ));
 anchorViews.get("pnlbot").vw.setLeft((int) (0));
anchorViews.get("pnlbot").vw.setWidth((int) ((Width)  - (0) ));
// The bar takes the bottom gap: its top is 1215.5, cast to 1215, and its height is 1280 - 1215.5 =
// 64.5, cast to 64.
anchorViews.get("pnlbot").vw.setTop((int) ( (Height)  - Double.parseDouble(C_nGapLarge) ));
anchorViews.get("pnlbot").vw.setHeight((int) ((Height)  - ((Height)  - Double.parseDouble(C_nGapLarge))));
 anchorViews.get("btnbot").vw.setTop((int) (0));
anchorViews.get("btnbot").vw.setHeight((int) ((anchorViews.get("pnlbot").vw.getHeight())  - (0) ));
anchorViews.get("btnbot").vw.setLeft((int) (0));
 anchorViews.get("btnbot2").vw.setTop((int) (0));
anchorViews.get("btnbot2").vw.setHeight((int) ((anchorViews.get("pnlbot").vw.getHeight())  - (0) ));
// btnbot2 is right-aligned in the bar using its scaled width, so the bar's width must be set
// first.
anchorViews.get("btnbot2").vw.setLeft((int) ( anchorViews.get("pnlbot").vw.getWidth() - anchorViews.get("btnbot2").vw.getWidth() ));
 anchorViews.get("labbot").vw.setTop((int) (0));
anchorViews.get("labbot").vw.setHeight((int) ((anchorViews.get("pnlbot").vw.getHeight())  - (0) ));
// labbot fills the space between the buttons, with a 2-density-unit margin on each side. A bar
// width of 720, button widths of 100 and Density 2 give a left of 104 and a width of 620 - 4 - 104
// = 512.
anchorViews.get("labbot").vw.setLeft((int) ( anchorViews.get("btnbot").vw.getLeft() + anchorViews.get("btnbot").vw.getWidth() + 2.0 * Density ));
anchorViews.get("labbot").vw.setWidth((int) ( anchorViews.get("btnbot2").vw.getLeft()- 2.0 * Density - (anchorViews.get("btnbot").vw.getLeft() + anchorViews.get("btnbot").vw.getWidth() + 2.0 * Density) ));
 anchorViews.get("pnldevice").vw.setLeft((int) (0));
anchorViews.get("pnldevice").vw.setWidth((int) ((Width)  - (0) ));
anchorViews.get("pnldevice").vw.setTop((int) (0));
anchorViews.get("pnldevice").vw.setHeight((int) ((Height)  - (0) ));
 anchorViews.get("pnlhigh").vw.setLeft((int) (0));
anchorViews.get("pnlhigh").vw.setWidth((int) ((Width)  - (0) ));
// pnlhigh and pnlshadowbot sit with their bottom edges on the bar's top, using their own scaled
// heights.
anchorViews.get("pnlhigh").vw.setTop((int) ( anchorViews.get("pnlbot").vw.getTop() - anchorViews.get("pnlhigh").vw.getHeight() ));
 anchorViews.get("pnlshadowtop").vw.setLeft((int) (0));
anchorViews.get("pnlshadowtop").vw.setWidth((int) ((Width)  - (0) ));
anchorViews.get("pnlshadowtop").vw.setTop((int) (0));
 anchorViews.get("pnlshadowbot").vw.setLeft((int) (0));
anchorViews.get("pnlshadowbot").vw.setWidth((int) ((Width)  - (0) ));
anchorViews.get("pnlshadowbot").vw.setTop((int) ( anchorViews.get("pnlbot").vw.getTop() - anchorViews.get("pnlshadowbot").vw.getHeight() ));

}
}
