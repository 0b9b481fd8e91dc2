/*
 * Positions the views of one screen layout from the root's pixel Width, Height and Density, after
 * scaling every anchored view by a rate of 0.3. Views are placed from top to bottom: a half-height
 * top panel, a padded strip below it, a row of three equal buttons, and five rows of label pairs
 * split into left and right halves, with a button pinned to the bottom-left. Each placement reads
 * earlier views' positions back through getTop, getHeight and similar calls, so the order of the
 * statements matters. Sizes not set here keep their scaled designer values. Intermediate values
 * are stored as strings with BA.NumberToString and parsed back with Double.parseDouble each time
 * they are used.
 */
package com.lansalin.lxmeter.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

public class LS_flicker { public static void LS_general (BA ba, View rootView, LayoutValues lv, Map WHRatio, Map<String, LayoutBuilder.ViewWrapperAndAnchor> anchorViews, int Width, int Height, float Density) throws Exception {

// The scale rate is set before scaleAll so that it is in effect when the views are scaled. Every
// view named below must be a key in anchorViews, or get returns null and the dereference throws a
// NullPointerException out of this method.
LayoutBuilder.setScaleRate(0.3);

LayoutBuilder.setScaleRate(0.3);

 LayoutBuilder.scaleAll(anchorViews);

 // pnlflick spans the full width and the top half of the screen; for Height 1280 its height is
 // 640.
 anchorViews.get("pnlflick").vw.setLeft((int) (0));
anchorViews.get("pnlflick").vw.setWidth((int) ((Width)  - (0) ));
anchorViews.get("pnlflick").vw.setTop((int) (0));
anchorViews.get("pnlflick").vw.setHeight((int) ((Height)  *  0.5 - (0) ));

// Padding of 10 density units: with Density 2 it is 20 pixels.
final String C_pad = BA.NumberToString( (10.0)  * Density );

// The three buttons share the width left after four paddings, one at each edge and one in each of
// the two gaps. With Width 720 and pad 20 this gives (720 - 80) / 3 = 213.33, which becomes 213
// when it is cast.
final String C_btnwidth = BA.NumberToString( ( (Width)  - 4 * Double.parseDouble(C_pad)) / 3.0 );

 // pnlbuffer starts where pnlflick ends, so pnlflick must be placed first. Its height is not set
 // here, so it stays at its scaled value.
 anchorViews.get("pnlbuffer").vw.setTop((int) ((anchorViews.get("pnlflick").vw.getTop()) + (anchorViews.get("pnlflick").vw.getHeight()) ));
anchorViews.get("pnlbuffer").vw.setLeft((int) ( Double.parseDouble(C_pad) ));
anchorViews.get("pnlbuffer").vw.setWidth((int) ((Width)  - Double.parseDouble(C_pad) - Double.parseDouble(C_pad) ));
 anchorViews.get("pnlbuffer2").vw.setLeft((int) (0));
// pnlbuffer2 fills pnlbuffer exactly, reading the width that was just set above.
anchorViews.get("pnlbuffer2").vw.setWidth((int) ( (Double.parseDouble("1"))  *(anchorViews.get("pnlbuffer").vw.getWidth())  - (0) ));
anchorViews.get("pnlbuffer2").vw.setTop((int) (0));
anchorViews.get("pnlbuffer2").vw.setHeight((int) ((anchorViews.get("pnlbuffer").vw.getHeight())  - (0) ));
 anchorViews.get("labbuffer").vw.setLeft((int) (anchorViews.get("pnlbuffer2").vw.getLeft()));
// Because pnlbuffer2's left was set to 0, this subtracts nothing and labbuffer keeps its scaled
// width.
anchorViews.get("labbuffer").vw.setWidth((int) ((anchorViews.get("labbuffer").vw.getWidth())  - (anchorViews.get("pnlbuffer2").vw.getLeft()) ));
anchorViews.get("labbuffer").vw.setTop((int) (0));
anchorViews.get("labbuffer").vw.setHeight((int) ((anchorViews.get("pnlbuffer").vw.getHeight())  - (0) ));

 // The button row sits directly below pnlbuffer; all three buttons keep their scaled heights and
 // share btnflick1's top.
 anchorViews.get("btnflick1").vw.setTop((int) ((anchorViews.get("pnlbuffer").vw.getTop()) + (anchorViews.get("pnlbuffer").vw.getHeight()) ));
anchorViews.get("btnflick1").vw.setLeft((int) ( Double.parseDouble(C_pad) ));
anchorViews.get("btnflick1").vw.setWidth((int) ( Double.parseDouble(C_pad) + Double.parseDouble(C_btnwidth) - Double.parseDouble(C_pad) ));
 anchorViews.get("btnflick2").vw.setTop((int) (anchorViews.get("btnflick1").vw.getTop()));
// Each button starts one padding past the previous button's right edge. With the numbers above,
// btnflick2's left is 20 + 213 + 20 = 253 and btnflick3's left is 253 + 213 + 20 = 486, so the row
// ends at 699 of 720.
anchorViews.get("btnflick2").vw.setLeft((int) (anchorViews.get("btnflick1").vw.getLeft() + anchorViews.get("btnflick1").vw.getWidth() + Double.parseDouble(C_pad) ));
// The left terms cancel, so this is C_btnwidth and all three buttons get the same width.
anchorViews.get("btnflick2").vw.setWidth((int) ( anchorViews.get("btnflick1").vw.getLeft() + anchorViews.get("btnflick1").vw.getWidth() + Double.parseDouble(C_pad) + Double.parseDouble(C_btnwidth) - (anchorViews.get("btnflick1").vw.getLeft() + anchorViews.get("btnflick1").vw.getWidth() + Double.parseDouble(C_pad)) ));
 anchorViews.get("btnflick3").vw.setTop((int) (anchorViews.get("btnflick1").vw.getTop()));
anchorViews.get("btnflick3").vw.setLeft((int) (anchorViews.get("btnflick2").vw.getLeft() + anchorViews.get("btnflick2").vw.getWidth() + Double.parseDouble(C_pad) ));
anchorViews.get("btnflick3").vw.setWidth((int) ( anchorViews.get("btnflick2").vw.getLeft() + anchorViews.get("btnflick2").vw.getWidth() + Double.parseDouble(C_pad) + Double.parseDouble(C_btnwidth) - (anchorViews.get("btnflick2").vw.getLeft() + anchorViews.get("btnflick2").vw.getWidth() + Double.parseDouble(C_pad)) ));

// Label rows start one padding below the button row. Each later row's top adds labflick1's scaled
// height, and every row copies that height.
final String C_top2 = BA.NumberToString( (anchorViews.get("btnflick3").vw.getTop() + anchorViews.get("btnflick3").vw.getHeight() + Double.parseDouble(C_pad))  );
 anchorViews.get("labflick1").vw.setTop((int) (Double.parseDouble(C_top2) ));
anchorViews.get("labflick1").vw.setLeft((int) (0));
// Left labels run from 0 to half the width.
anchorViews.get("labflick1").vw.setWidth((int) ( (Width)  * 0.5 - (0) ));
 anchorViews.get("labflick1b").vw.setTop((int) (Double.parseDouble(C_top2) ));
anchorViews.get("labflick1b").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
// Right labels start one padding past the middle and run to the right edge: for Width 720 and pad
// 20 that is left 380 and width 340.
anchorViews.get("labflick1b").vw.setLeft((int) ( Double.parseDouble(C_pad) + (Width)  * 0.5 ));
anchorViews.get("labflick1b").vw.setWidth((int) ( (Width)  - (Double.parseDouble(C_pad) + (Width)  * 0.5) ));
final String C_top3 = BA.NumberToString( (Double.parseDouble(C_top2) + anchorViews.get("labflick1").vw.getHeight() ) );
 anchorViews.get("labflick2").vw.setTop((int) (Double.parseDouble(C_top3) ));
anchorViews.get("labflick2").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick2").vw.setLeft((int) (0));
anchorViews.get("labflick2").vw.setWidth((int) ( (Width)  * 0.5 -  (0) ));
 anchorViews.get("labflick2b").vw.setTop((int) (Double.parseDouble(C_top3) ));
anchorViews.get("labflick2b").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick2b").vw.setLeft((int) ( Double.parseDouble(C_pad) + (Width)  * 0.5 ));
anchorViews.get("labflick2b").vw.setWidth((int) ( (Width)  - (Double.parseDouble(C_pad) + (Width)  * 0.5) ));
final String C_top4 = BA.NumberToString( (Double.parseDouble(C_top3) + anchorViews.get("labflick1").vw.getHeight() ) );
 anchorViews.get("labflick3").vw.setTop((int) (Double.parseDouble(C_top4) ));
anchorViews.get("labflick3").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick3").vw.setLeft((int) (0));
anchorViews.get("labflick3").vw.setWidth((int) ( (Width)  * 0.5 -  (0) ));
 anchorViews.get("labflick3b").vw.setTop((int) (Double.parseDouble(C_top4) ));
anchorViews.get("labflick3b").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick3b").vw.setLeft((int) ( Double.parseDouble(C_pad) + (Width)  * 0.5 ));
anchorViews.get("labflick3b").vw.setWidth((int) ( (Width)  - (Double.parseDouble(C_pad) + (Width)  * 0.5) ));
final String C_top5 = BA.NumberToString( (Double.parseDouble(C_top4) + anchorViews.get("labflick1").vw.getHeight() ) );
 anchorViews.get("labflick4").vw.setTop((int) (Double.parseDouble(C_top5) ));
anchorViews.get("labflick4").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick4").vw.setLeft((int) (0));
anchorViews.get("labflick4").vw.setWidth((int) ( (Width)  * 0.5 -  (0) ));
 anchorViews.get("labflick4b").vw.setTop((int) (Double.parseDouble(C_top5) ));
anchorViews.get("labflick4b").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick4b").vw.setLeft((int) ( Double.parseDouble(C_pad) + (Width)  * 0.5 ));
anchorViews.get("labflick4b").vw.setWidth((int) ( (Width)  - (Double.parseDouble(C_pad) + (Width)  * 0.5) ));
final String C_top6 = BA.NumberToString( (Double.parseDouble(C_top5) + anchorViews.get("labflick1").vw.getHeight() ) );
 anchorViews.get("labflick5").vw.setTop((int) (Double.parseDouble(C_top6) ));
anchorViews.get("labflick5").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick5").vw.setLeft((int) (0));
anchorViews.get("labflick5").vw.setWidth((int) ( (Width)  * 0.5 -  (0) ));
 anchorViews.get("labflick5b").vw.setTop((int) (Double.parseDouble(C_top6) ));
anchorViews.get("labflick5b").vw.setHeight((int) (anchorViews.get("labflick1").vw.getHeight()));
anchorViews.get("labflick5b").vw.setLeft((int) ( Double.parseDouble(C_pad) + (Width)  * 0.5 ));
anchorViews.get("labflick5b").vw.setWidth((int) ( (Width)  - ((Width)  * 0.5 + Double.parseDouble(C_pad)) ));
 anchorViews.get("btnesc").vw.setLeft((int) ( Double.parseDouble(C_pad) ));
// btnesc is pinned to the bottom-left corner, one padding from each edge, using its scaled height:
// Height 1280, pad 20 and a height of 100 give a top of 1160.
anchorViews.get("btnesc").vw.setTop((int) ( (Height)  - Double.parseDouble(C_pad) - (anchorViews.get("btnesc").vw.getHeight())  ));

}
}
