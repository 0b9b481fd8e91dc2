/*
 * Lays out the notes screen for a width w and height h in pixels and a scale s, after every view
 * in v has been auto-scaled. The screen is split into pnldevice above a bottom bar, pnlbot.
 * pnldevice holds pnlcamref on the left, with a 3:4 width-to-height shape, and pnldata, which
 * fills the rest. Each setter reads positions that earlier setters wrote, so the statements must
 * stay in this order. Every name looked up in v must exist, because a missing one returns null and
 * the following .vw throws a NullPointerException.
 */
package com.lansalin.lxmeter.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;

import java.util.Map;

public class LS_notes {

 public static void LS_general(BA ba, android.view.View view, anywheresoftware.b4a.keywords.LayoutValues la, Map mp, Map<String, ViewWrapperAndAnchor> v, int w, int h, float s) throws Exception{
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(0.3);
// scaleAll resizes every view in v first, and the explicit setters below then override only the
// edges they set.
LayoutBuilder.scaleAll(v);
		double pctx;
		double pcty;
		// The 1.0 factor turns w and h into doubles, so the ratio below is not truncated by
		// integer division.
		pctx=1.0*w;
		pcty=1.0*h;
		// deviation of the screen size from the 320x480 reference
		String ratio= BA.NumberToString((pctx+pcty)/(480.0*s+320.0*s)-1.0);
		// Grows sizes 30% as fast as the screen. For example, 720x1280 at s=2 gives
		// ratio=2000/1600-1=0.25 and sizeFactor=1.075.
		String sizeFactor = BA.NumberToString(Double.parseDouble("0.3")*Double.parseDouble(ratio)+1.0);
        // For example, s=2 and sizeFactor=1.075 give a 64.5 px bottom bar.
        String pnlbotHeight=BA.NumberToString(30.0*s*Double.parseDouble(sizeFactor));
        // A fixed 5 dip margin, not scaled by sizeFactor, used as the gap throughout.
        String margin=BA.NumberToString(5.0*s);
v.get("pnldevice").vw.setLeft((int) (0));
v.get("pnldevice").vw.setWidth((int) (1.0*w-
0));
v.get("pnldevice").vw.setTop((int) (0));
// The height stops exactly where pnlbot's top begins, since both use the same expression, which
// leaves the bar and a 2*s strip below it.
v.get("pnldevice").vw.setHeight((int) (1.0*h-Double.parseDouble(pnlbotHeight)-
2*1.0*s-
0));
v.get("pnlcamref").vw.setTop((int) (Double.parseDouble(margin)));
v.get("pnlcamref").vw.setHeight((int) (v.get("pnldevice").vw.getHeight()-Double.parseDouble(margin)-
Double.parseDouble(margin)));
v.get("pnlcamref").vw.setLeft((int) (Double.parseDouble(margin)));

// Width is the inner height divided by 1.333, and the +margin and -margin cancel out. For example,
// w=1280, h=720 and s=2 give a device height of 651, a camref height of 631 and a width of
// 631/1.333=473.
v.get("pnlcamref").vw.setWidth((int) ((v.get("pnldevice").vw.getHeight()-
2*Double.parseDouble(margin))/1.333+
Double.parseDouble(margin)-
Double.parseDouble(margin)));
// pnldata starts one margin right of pnlcamref, so pnlcamref must be placed first. With the
// figures above, left=473+10+10=493 and width=1280-10-493=777.
v.get("pnldata").vw.setLeft((int) (v.get("pnlcamref").vw.getWidth()+
v.get("pnlcamref").vw.getLeft()+
Double.parseDouble(margin)));
v.get("pnldata").vw.setWidth((int) (v.get("pnldevice").vw.getWidth()-
Double.parseDouble(margin)-
(v.get("pnlcamref").vw.getLeft()+
v.get("pnlcamref").vw.getWidth()+
Double.parseDouble(margin))));
v.get("pnldata").vw.setTop((int) (Double.parseDouble(margin)));
v.get("pnldata").vw.setHeight((int) (v.get("pnldevice").vw.getHeight()-
Double.parseDouble(margin)-
Double.parseDouble(margin)));
// labdata1 to labdata4 span pnldata less one margin on each side. Their heights are not set here,
// so they keep the scaled ones, and each top chains from the bottom of the row above.
v.get("labdata1").vw.setLeft((int) (Double.parseDouble(margin)));
v.get("labdata1").vw.setWidth((int) (v.get("pnldata").vw.getWidth()-
Double.parseDouble(margin)-
Double.parseDouble(margin)));
v.get("labdata1").vw.setTop((int) (0));
v.get("labdata11").vw.setLeft((int) (v.get("labdata1").vw.getLeft()+
Double.parseDouble(margin)));
// The width works out to labdata1's width minus one margin, so the indented row keeps the same
// right edge. The rows for 21, 31 and 41 follow the same pattern.
v.get("labdata11").vw.setWidth((int) (v.get("labdata1").vw.getLeft()+
v.get("labdata1").vw.getWidth()-
(v.get("labdata1").vw.getLeft()+
Double.parseDouble(margin))));
v.get("labdata11").vw.setTop((int) (v.get("labdata1").vw.getTop()+
v.get("labdata1").vw.getHeight()));
v.get("labdata2").vw.setLeft((int) (Double.parseDouble(margin)));
v.get("labdata2").vw.setWidth((int) (v.get("pnldata").vw.getWidth()-
Double.parseDouble(margin)-
Double.parseDouble(margin)));
v.get("labdata2").vw.setTop((int) (v.get("labdata11").vw.getTop()+
v.get("labdata11").vw.getHeight()));
v.get("labdata21").vw.setLeft((int) (v.get("labdata2").vw.getLeft()+
Double.parseDouble(margin)));
v.get("labdata21").vw.setWidth((int) (v.get("labdata2").vw.getLeft()+
v.get("labdata2").vw.getWidth()-
(v.get("labdata2").vw.getLeft()+
Double.parseDouble(margin))));
v.get("labdata21").vw.setTop((int) (v.get("labdata2").vw.getTop()+
v.get("labdata2").vw.getHeight()));
v.get("labdata3").vw.setLeft((int) (Double.parseDouble(margin)));
v.get("labdata3").vw.setWidth((int) (v.get("pnldata").vw.getWidth()-
Double.parseDouble(margin)-
Double.parseDouble(margin)));
v.get("labdata3").vw.setTop((int) (v.get("labdata21").vw.getTop()+
v.get("labdata21").vw.getHeight()));
v.get("labdata31").vw.setLeft((int) (v.get("labdata3").vw.getLeft()+
Double.parseDouble(margin)));
v.get("labdata31").vw.setWidth((int) (v.get("labdata3").vw.getLeft()+
v.get("labdata3").vw.getWidth()-
(v.get("labdata3").vw.getLeft()+
Double.parseDouble(margin))));
v.get("labdata31").vw.setTop((int) (v.get("labdata3").vw.getTop()+
v.get("labdata3").vw.getHeight()));
v.get("labdata4").vw.setLeft((int) (Double.parseDouble(margin)));
v.get("labdata4").vw.setWidth((int) (v.get("pnldata").vw.getWidth()-
Double.parseDouble(margin)-
Double.parseDouble(margin)));
v.get("labdata4").vw.setTop((int) (v.get("labdata31").vw.getTop()+
v.get("labdata31").vw.getHeight()));
v.get("labdata41").vw.setLeft((int) (v.get("labdata4").vw.getLeft()+
Double.parseDouble(margin)));
v.get("labdata41").vw.setWidth((int) (v.get("labdata4").vw.getLeft()+
v.get("labdata4").vw.getWidth()-
(v.get("labdata4").vw.getLeft()+
Double.parseDouble(margin))));
v.get("labdata41").vw.setTop((int) (v.get("labdata4").vw.getTop()+
v.get("labdata4").vw.getHeight()));
// labdata41 takes all the height from labdata4's bottom down to pnldata's height, so any spare
// space goes to this last row.
v.get("labdata41").vw.setHeight((int) (v.get("pnldata").vw.getHeight()-
(v.get("labdata4").vw.getTop()+
v.get("labdata4").vw.getHeight())));
// edtdata gets exactly labdata41's bounds so that it covers the label. The left+width-left forms
// simplify to labdata41's own width and height.
v.get("edtdata").vw.setLeft((int) (v.get("labdata41").vw.getLeft()));
v.get("edtdata").vw.setWidth((int) (v.get("labdata41").vw.getLeft()+
v.get("labdata41").vw.getWidth()-
v.get("labdata41").vw.getLeft()));
v.get("edtdata").vw.setTop((int) (v.get("labdata41").vw.getTop()));
v.get("edtdata").vw.setHeight((int) (v.get("labdata41").vw.getTop()+
v.get("labdata41").vw.getHeight()-
v.get("labdata41").vw.getTop()));
// This top equals the y where labdata41 and edtdata end.
v.get("edtdummy").vw.setTop((int) (v.get("pnldata").vw.getHeight()));
v.get("pnlbot").vw.setLeft((int) (0));
v.get("pnlbot").vw.setWidth((int) (1.0*w-
0));
// The top equals pnldevice's bottom, and the height simplifies to pnlbotHeight, for example 64 px
// at s=2.
v.get("pnlbot").vw.setTop((int) (1.0*h-Double.parseDouble(pnlbotHeight)-
2*1.0*s));
v.get("pnlbot").vw.setHeight((int) (1.0*h-2*1.0*s-
(1.0*h-Double.parseDouble(pnlbotHeight)-
2*1.0*s)));
v.get("btnesc").vw.setTop((int) (0));
v.get("btnesc").vw.setHeight((int) (v.get("pnlbot").vw.getHeight()-
0));
// btnesc keeps its scaled width and lines up with pnlcamref's left edge. btnsave starts 2*s to its
// right and runs to pnlcamref's right edge.
v.get("btnesc").vw.setLeft((int) (v.get("pnlcamref").vw.getLeft()));
v.get("btnsave").vw.setTop((int) (0));
v.get("btnsave").vw.setHeight((int) (v.get("pnlbot").vw.getHeight()-
0));
v.get("btnsave").vw.setLeft((int) (v.get("btnesc").vw.getLeft()+
v.get("btnesc").vw.getWidth()+
2*1.0*s));
v.get("btnsave").vw.setWidth((int) (v.get("pnlcamref").vw.getLeft()+
v.get("pnlcamref").vw.getWidth()-
(v.get("btnesc").vw.getLeft()+
v.get("btnesc").vw.getWidth()+
2*1.0*s)));
}
}
