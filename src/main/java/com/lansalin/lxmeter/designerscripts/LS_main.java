/*
 * Positions the views of one screen layout by writing left, top, width and height in pixels,
 * derived from the given width, height and scale. The map supplies each view by name. The method
 * reads back sizes it has just set, or sizes the views already hold after scaleAll, so the
 * statements depend on their order: a view must be placed before any later line reads its bounds.
 * A title strip runs across the top and a button strip across the bottom. Between them a
 * background panel holds four pages at x offsets of zero, one, two and three screen widths, and
 * each page has a header row whose height comes from pnleval. Some size values are held as strings
 * and parsed back with Double.parseDouble wherever they are used.
 */
package com.lansalin.lxmeter.designerscripts;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutValues;

import java.util.Map;

/**
 * Holds only the static layout routine and keeps no state.
 */
public class LS_main{

/**
 * Each name looked up below must be present in views; for an absent key Map.get returns null, and
 * dereferencing vw then throws a NullPointerException. Results come from width, height and scale
 * together with the sizes the views already hold.
 */
public static void LS_general (BA ba, View parent, LayoutValues _lv, Map designerScale,
    Map<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale)  throws Exception{
// The rate is set before scaleAll(views) runs. Views whose width or height is never written below
// keep the sizes that call leaves, and later lines read those sizes back.
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
// 100%x, 100%y and the dip scale as doubles
double _pctx = 1.0 * width;
double _pcty = height * 1.0;
double _scale = scale;
// relative deviation of the screen size from a 320x480 reference
String _sizeratio = BA.NumberToString((_pctx + _pcty) / (320.0 * _scale + 480.0 * _scale) - 1.0);
// Keeps 30 percent of the deviation. At scale 2, a 1080x1920 screen gives (1080+1920)/1600 - 1 =
// 0.875 and a factor of 1.2625, while a 640x960 screen gives exactly 0 and a factor of 1.0.
String _sizefactor = BA.NumberToString(Double.parseDouble("0.3") * Double.parseDouble(_sizeratio) + 1.0);
double _dip40 = 40.0 * _scale;
// Title height is 40 dip times the factor: 1.2625 * 80 = 101 pixels in the 1080x1920 example.
String _titlepanelheight = BA.NumberToString(Double.parseDouble(_sizefactor) * _dip40);
// Icon edge length is 30 dip times the factor: 75.75 in that example, cut to 75 by the int casts
// where it is applied.
String _iconsize = BA.NumberToString(30.0 * _scale * Double.parseDouble(_sizefactor));
// Horizontal spacing of 4 dip between the title icons and labels.
double _gap = 4.0 * _scale;
double _dip5 = _scale * 5.0;
double _dip20 = 20.0 * _scale;
// Inset used around the bottom strip's button, panels and labels, 10 dip.
double _pad = 10.0 * _scale;
// Screen width as an int, reused by the views that span the screen or one page.
int _fullwidth = (int) (_pctx - 0.0);

views.get("pnltitle").vw.setLeft(0);
views.get("pnltitle").vw.setWidth(_fullwidth);
views.get("pnltitle").vw.setTop(0);
// The int cast truncates, so 101.0 stays 101 and 101.9 would also become 101.
views.get("pnltitle").vw.setHeight((int) (Double.parseDouble(_titlepanelheight) - 0.0));

views.get("pnltitleicon").vw.setWidth((int) Double.parseDouble(_iconsize));
views.get("pnltitleicon").vw.setHeight((int) Double.parseDouble(_iconsize));
// The left edge is iconsize minus half the width just set, so the icon's centre lies near iconsize
// pixels from the left. For 75 this gives 75 - 75/2 (integer division, 37) = 38.
views.get("pnltitleicon").vw.setLeft((int) (Double.parseDouble(_iconsize) - views.get("pnltitleicon").vw.getWidth() / 2));
// Centres the icon vertically using only the title strip's height, with integer division on the
// icon height. The other title views use the same pattern.
views.get("pnltitleicon").vw.setTop((int) (views.get("pnltitle").vw.getHeight() / 2.0 - views.get("pnltitleicon").vw.getHeight() / 2));

views.get("pnltitleicon2").vw.setLeft(views.get("pnltitleicon").vw.getLeft());
// Copies pnltitleicon's bounds. The width is written as right edge minus left edge, which equals
// the icon's width. The same copy pattern recurs for pnltitleshield, pnltitleambbg, pnltitlebat,
// pnlevm and pnlcam.
views.get("pnltitleicon2").vw.setWidth(views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() - views.get("pnltitleicon").vw.getLeft());
views.get("pnltitleicon2").vw.setTop(views.get("pnltitleicon").vw.getTop());
views.get("pnltitleicon2").vw.setHeight(views.get("pnltitleicon").vw.getTop() + views.get("pnltitleicon").vw.getHeight() - views.get("pnltitleicon").vw.getTop());

// labtitle2 keeps its own size. It is centred vertically and set flush against the title strip's
// right edge.
views.get("labtitle2").vw.setTop((int) (views.get("pnltitle").vw.getHeight() / 2.0 - views.get("labtitle2").vw.getHeight() / 2));
views.get("labtitle2").vw.setLeft(views.get("pnltitle").vw.getWidth() - views.get("labtitle2").vw.getWidth());

// pnltitleshield covers exactly labtitle2's area, so labtitle2 must already be placed.
views.get("pnltitleshield").vw.setLeft(views.get("labtitle2").vw.getLeft());
views.get("pnltitleshield").vw.setWidth(views.get("labtitle2").vw.getLeft() + views.get("labtitle2").vw.getWidth() - views.get("labtitle2").vw.getLeft());
views.get("pnltitleshield").vw.setTop(views.get("labtitle2").vw.getTop());
views.get("pnltitleshield").vw.setHeight(views.get("labtitle2").vw.getTop() + views.get("labtitle2").vw.getHeight() - views.get("labtitle2").vw.getTop());

// Same square size as the title icon, centred in the strip's height.
views.get("pnltitleset").vw.setWidth((int) Double.parseDouble(_iconsize));
views.get("pnltitleset").vw.setHeight((int) Double.parseDouble(_iconsize));
views.get("pnltitleset").vw.setTop((int) (views.get("pnltitle").vw.getHeight() / 2.0 - views.get("pnltitleset").vw.getHeight() / 2));
// pnltitleset, then pnltitleamb, then pnltitleshape are placed right to left, each one gap left of
// the one before. Because each reads its neighbour's left edge, this order cannot change.
views.get("pnltitleset").vw.setLeft((int) (views.get("labtitle2").vw.getLeft() - _gap - views.get("pnltitleset").vw.getWidth()));

views.get("pnltitleamb").vw.setWidth((int) Double.parseDouble(_iconsize));
views.get("pnltitleamb").vw.setHeight((int) Double.parseDouble(_iconsize));
views.get("pnltitleamb").vw.setTop((int) (views.get("pnltitle").vw.getHeight() / 2.0 - views.get("pnltitleamb").vw.getHeight() / 2));
views.get("pnltitleamb").vw.setLeft((int) (views.get("pnltitleset").vw.getLeft() - _gap - views.get("pnltitleamb").vw.getWidth()));
// pnltitleambbg and pnltitlebat both take exactly the bounds of pnltitleamb.
views.get("pnltitleambbg").vw.setLeft(views.get("pnltitleamb").vw.getLeft());
views.get("pnltitleambbg").vw.setWidth(views.get("pnltitleamb").vw.getLeft() + views.get("pnltitleamb").vw.getWidth() - views.get("pnltitleamb").vw.getLeft());
views.get("pnltitleambbg").vw.setTop(views.get("pnltitleamb").vw.getTop());
views.get("pnltitleambbg").vw.setHeight(views.get("pnltitleamb").vw.getTop() + views.get("pnltitleamb").vw.getHeight() - views.get("pnltitleamb").vw.getTop());

views.get("pnltitlebat").vw.setLeft(views.get("pnltitleamb").vw.getLeft());
views.get("pnltitlebat").vw.setWidth(views.get("pnltitleamb").vw.getLeft() + views.get("pnltitleamb").vw.getWidth() - views.get("pnltitleamb").vw.getLeft());
views.get("pnltitlebat").vw.setTop(views.get("pnltitleamb").vw.getTop());
views.get("pnltitlebat").vw.setHeight(views.get("pnltitleamb").vw.getTop() + views.get("pnltitleamb").vw.getHeight() - views.get("pnltitleamb").vw.getTop());

views.get("pnltitleshape").vw.setTop((int) (views.get("pnltitle").vw.getHeight() / 2.0 - views.get("pnltitleshape").vw.getHeight() / 2));
// pnltitleshape keeps its own width and ends one gap before pnltitleamb.
views.get("pnltitleshape").vw.setLeft((int) (views.get("pnltitleamb").vw.getLeft() - _gap - views.get("pnltitleshape").vw.getWidth()));

views.get("labtitle1").vw.setTop(0);
views.get("labtitle1").vw.setHeight((int) (views.get("pnltitle").vw.getHeight() - 0.0));
// Starts one gap right of the title icon. The next line makes it run up to pnltitleamb's left
// edge, so it fills the space between them. On a narrow screen that width can come out zero or
// negative.
views.get("labtitle1").vw.setLeft((int) (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap));
views.get("labtitle1").vw.setWidth((int) (views.get("pnltitleamb").vw.getLeft() - (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap)));

views.get("labtitle1b").vw.setTop(0);
views.get("labtitle1b").vw.setHeight((int) (views.get("pnltitle").vw.getHeight() - 0.0));
views.get("labtitle1b").vw.setLeft((int) (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap));
// Same start as labtitle1, but it stops 5 dip short of pnltitleshape, which lies left of
// pnltitleamb, so this label is narrower than labtitle1.
views.get("labtitle1b").vw.setWidth((int) (views.get("pnltitleshape").vw.getLeft() - _dip5 - (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap)));

// Takes labtitle1's horizontal span but the icon's vertical bounds instead of the full strip
// height.
views.get("pnltitle1").vw.setTop(views.get("pnltitleicon").vw.getTop());
views.get("pnltitle1").vw.setHeight(views.get("pnltitleicon").vw.getTop() + views.get("pnltitleicon").vw.getHeight() - views.get("pnltitleicon").vw.getTop());
views.get("pnltitle1").vw.setLeft((int) (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap));
views.get("pnltitle1").vw.setWidth((int) (views.get("pnltitleamb").vw.getLeft() - (views.get("pnltitleicon").vw.getLeft() + views.get("pnltitleicon").vw.getWidth() + _gap)));

views.get("pnlmain").vw.setLeft(0);
views.get("pnlmain").vw.setWidth(_fullwidth);
// The bottom strip is the button height plus 20 dip tall and ends at the screen's bottom. For
// height 1920, a 150 pixel button and scale 2, this gives top 1730 and height 190. btnmain's
// height is never written here, so its current value is used.
views.get("pnlmain").vw.setTop((int) (_pcty - views.get("btnmain").vw.getHeight() - _dip20));
views.get("pnlmain").vw.setHeight((int) (_pcty - (_pcty - views.get("btnmain").vw.getHeight() - _dip20)));

// btnmain ends one pad from pnlmain's right edge and is centred in pnlmain's height, so its
// coordinates are measured from pnlmain's top-left corner.
views.get("btnmain").vw.setLeft((int) (views.get("pnlmain").vw.getWidth() - _pad - views.get("btnmain").vw.getWidth()));
views.get("btnmain").vw.setTop((int) (views.get("pnlmain").vw.getHeight() / 2.0 - views.get("btnmain").vw.getHeight() / 2));
// btnmain2 sits at the left inset, with its bottom edge level with btnmain's bottom.
views.get("btnmain2").vw.setTop(views.get("btnmain").vw.getTop() + views.get("btnmain").vw.getHeight() - views.get("btnmain2").vw.getHeight());
int _padint = (int) _pad;
views.get("btnmain2").vw.setLeft(_padint);
// btnmain3 is right-aligned to btnmain and centred on it vertically. btnmain4 does the same
// against btnmain2.
views.get("btnmain3").vw.setLeft(views.get("btnmain").vw.getLeft() + views.get("btnmain").vw.getWidth() - views.get("btnmain3").vw.getWidth());
views.get("btnmain3").vw.setTop(views.get("btnmain").vw.getTop() + views.get("btnmain").vw.getHeight() / 2 - views.get("btnmain3").vw.getHeight() / 2);
views.get("btnmain4").vw.setLeft(views.get("btnmain2").vw.getLeft() + views.get("btnmain2").vw.getWidth() - views.get("btnmain4").vw.getWidth());
views.get("btnmain4").vw.setTop(views.get("btnmain2").vw.getTop() + views.get("btnmain2").vw.getHeight() / 2 - views.get("btnmain4").vw.getHeight() / 2);
// pnlel spans from the left inset to one pad short of btnmain and is centred on btnmain's vertical
// middle. Its height stays as it is.
views.get("pnlel").vw.setTop(views.get("btnmain").vw.getTop() + views.get("btnmain").vw.getHeight() / 2 - views.get("pnlel").vw.getHeight() / 2);
views.get("pnlel").vw.setLeft(_padint);
views.get("pnlel").vw.setWidth((int) (views.get("btnmain").vw.getLeft() - _pad - _pad));

// pnlel2 takes the top half of pnlel and label2 the bottom half. The casts truncate, so with a
// height of 101 both get 50, and label2 starts at 50.
views.get("pnlel2").vw.setLeft(0);
views.get("pnlel2").vw.setWidth((int) (views.get("pnlel").vw.getWidth() - 0.0));
views.get("pnlel2").vw.setTop(0);
views.get("pnlel2").vw.setHeight((int) (views.get("pnlel").vw.getHeight() / 2.0 - 0.0));
views.get("label2").vw.setLeft(0);
views.get("label2").vw.setWidth((int) (views.get("pnlel").vw.getWidth() - 0.0));
views.get("label2").vw.setTop((int) (views.get("pnlel").vw.getHeight() / 2.0));
views.get("label2").vw.setHeight((int) (views.get("pnlel").vw.getHeight() - views.get("pnlel").vw.getHeight() / 2.0));

// pnlmain2 gets the same bounds as pnlel, computed the same way.
views.get("pnlmain2").vw.setTop(views.get("btnmain").vw.getTop() + views.get("btnmain").vw.getHeight() / 2 - views.get("pnlmain2").vw.getHeight() / 2);
views.get("pnlmain2").vw.setLeft(_padint);
views.get("pnlmain2").vw.setWidth((int) (views.get("btnmain").vw.getLeft() - _pad - _pad));

// labmain1 and labmain2 split pnlmain2 into top and bottom halves. Each starts one pad in and is
// one pad narrower, so its right edge lines up with pnlmain2's right edge.
views.get("labmain1").vw.setLeft(_padint);
views.get("labmain1").vw.setWidth((int) (views.get("pnlmain2").vw.getWidth() - _pad));
views.get("labmain1").vw.setTop(0);
views.get("labmain1").vw.setHeight((int) (views.get("pnlmain2").vw.getHeight() / 2.0 - 0.0));
views.get("labmain2").vw.setLeft(_padint);
views.get("labmain2").vw.setWidth((int) (views.get("pnlmain2").vw.getWidth() - _pad));
views.get("labmain2").vw.setTop((int) (views.get("pnlmain2").vw.getHeight() / 2.0));
views.get("labmain2").vw.setHeight((int) (views.get("pnlmain2").vw.getHeight() - views.get("pnlmain2").vw.getHeight() / 2.0));

// pnlmsg keeps its size and is centred on the whole screen.
views.get("pnlmsg").vw.setLeft((int) (_pctx / 2.0 - views.get("pnlmsg").vw.getWidth() / 2));
views.get("pnlmsg").vw.setTop((int) (_pcty / 2.0 - views.get("pnlmsg").vw.getHeight() / 2));

// the background panel spans four screen widths
double _pctx4 = 4.0 * width;
// pnlbg starts 5 dip below the title strip and ends at the bottom strip's top, so pnltitle and
// pnlmain must be placed first.
views.get("pnlbg").vw.setLeft(0);
views.get("pnlbg").vw.setWidth((int) (_pctx4 - 0.0));
views.get("pnlbg").vw.setTop((int) (views.get("pnltitle").vw.getTop() + views.get("pnltitle").vw.getHeight() + _dip5));
views.get("pnlbg").vw.setHeight((int) (views.get("pnlmain").vw.getTop() - (views.get("pnltitle").vw.getTop() + views.get("pnltitle").vw.getHeight() + _dip5)));

double _pctx2 = width * 2.0;
int _pctx2int = (int) _pctx2;
// The third page starts at two screen widths, and pnleval is its header row, one screen width
// wide. Its height is never written here, and many later views use it as the shared header height.
views.get("pnleval").vw.setLeft(_pctx2int);
double _pctx3 = width * 3.0;
int _evalwidth = (int) (_pctx3 - _pctx2);
views.get("pnleval").vw.setWidth(_evalwidth);
views.get("pnleval").vw.setTop(0);

// labeval fills the header's height and is centred across it. labeval2 follows directly to its
// right.
views.get("labeval").vw.setTop(0);
views.get("labeval").vw.setHeight((int) (views.get("pnleval").vw.getHeight() - 0.0));
views.get("labeval").vw.setLeft((int) (views.get("pnleval").vw.getWidth() / 2.0 - views.get("labeval").vw.getWidth() / 2));

views.get("labeval2").vw.setTop(0);
views.get("labeval2").vw.setHeight((int) (views.get("pnleval").vw.getHeight() - 0.0));
views.get("labeval2").vw.setLeft(views.get("labeval").vw.getLeft() + views.get("labeval").vw.getWidth());

// pnlev fills the third page below the header, down to pnlbg's bottom.
views.get("pnlev").vw.setLeft(_pctx2int);
views.get("pnlev").vw.setWidth(_evalwidth);
views.get("pnlev").vw.setTop(views.get("pnleval").vw.getHeight());
views.get("pnlev").vw.setHeight(views.get("pnlbg").vw.getHeight() - views.get("pnleval").vw.getHeight());

double _dip8 = _scale * 8.0;
String _evgap = BA.NumberToString(_dip8);
// Splits pnlev into three equal rows with four 8 dip gaps: above, between and below them. At scale
// 2 with pnlev 1000 high, this gives (1000 - 4*16)/3 = 312.
views.get("pnlevf").vw.setHeight((int) ((views.get("pnlev").vw.getHeight() - Double.parseDouble(_evgap) * 4.0) / 3.0));
views.get("pnlevf").vw.setTop((int) Double.parseDouble(_evgap));
// Writes bottom minus the new top, which leaves the height at the 312 computed above.
views.get("pnlevf").vw.setHeight((int) (Double.parseDouble(_evgap) + views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evgap)));
views.get("pnlevf").vw.setLeft(0);
// Rows are one screen width wide, matching the page.
views.get("pnlevf").vw.setWidth(_fullwidth);

// The second row starts after gap, row and gap: 16 + 16 + 312 = 344 in the example. It has the
// first row's height.
String _evttop = BA.NumberToString(Double.parseDouble(_evgap) + Double.parseDouble(_evgap) + views.get("pnlevf").vw.getHeight());
views.get("pnlevt").vw.setTop((int) Double.parseDouble(_evttop));
views.get("pnlevt").vw.setHeight((int) (Double.parseDouble(_evttop) + views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evttop)));
views.get("pnlevt").vw.setLeft(0);
views.get("pnlevt").vw.setWidth(_fullwidth);

// pnlevm overlays the second row exactly.
views.get("pnlevm").vw.setTop(views.get("pnlevt").vw.getTop());
views.get("pnlevm").vw.setHeight(views.get("pnlevt").vw.getTop() + views.get("pnlevt").vw.getHeight() - views.get("pnlevt").vw.getTop());
views.get("pnlevm").vw.setLeft(views.get("pnlevt").vw.getLeft());
views.get("pnlevm").vw.setWidth(views.get("pnlevt").vw.getLeft() + views.get("pnlevt").vw.getWidth() - views.get("pnlevt").vw.getLeft());

// The third row starts at 344 + 16 + 312 = 672 and ends at 984, leaving the last 16 pixel gap
// before pnlev's bottom at 1000.
String _evitop = BA.NumberToString(Double.parseDouble(_evttop) + Double.parseDouble(_evgap) + views.get("pnlevf").vw.getHeight());
views.get("pnlevi").vw.setTop((int) Double.parseDouble(_evitop));
views.get("pnlevi").vw.setHeight((int) (Double.parseDouble(_evitop) + views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evitop)));
views.get("pnlevi").vw.setLeft(0);
views.get("pnlevi").vw.setWidth(_fullwidth);

// Each row keeps a 40 dip left column for its label, and the inner panels start where that column
// ends.
String _evleft = BA.NumberToString(_dip40);
// The inner panel sits inside its row with a gap above, below and to the right. In the example it
// runs from 16 to 296 vertically and from 80 to the row width minus 16 horizontally.
views.get("pnlevf2").vw.setTop((int) Double.parseDouble(_evgap));
views.get("pnlevf2").vw.setHeight((int) (views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evgap) - Double.parseDouble(_evgap)));
views.get("pnlevf2").vw.setLeft((int) Double.parseDouble(_evleft));
views.get("pnlevf2").vw.setWidth((int) (views.get("pnlevf").vw.getWidth() - Double.parseDouble(_evgap) - Double.parseDouble(_evleft)));

// pnlevt2 and pnlevi2 take their sizes from pnlevf, since all three rows share one height and
// width.
views.get("pnlevt2").vw.setTop((int) Double.parseDouble(_evgap));
views.get("pnlevt2").vw.setHeight((int) (views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evgap) - Double.parseDouble(_evgap)));
views.get("pnlevt2").vw.setLeft((int) Double.parseDouble(_evleft));
views.get("pnlevt2").vw.setWidth((int) (views.get("pnlevf").vw.getWidth() - Double.parseDouble(_evgap) - Double.parseDouble(_evleft)));

// pnlevm2 instead starts below labevm2, whose height is used as it stands, and keeps only the
// bottom gap. labevm2 is then placed above it, at top 0, across the same horizontal span.
views.get("pnlevm2").vw.setTop(views.get("labevm2").vw.getHeight());
views.get("pnlevm2").vw.setHeight((int) (views.get("pnlevm").vw.getHeight() - Double.parseDouble(_evgap) - views.get("labevm2").vw.getHeight()));
views.get("pnlevm2").vw.setLeft((int) Double.parseDouble(_evleft));
views.get("pnlevm2").vw.setWidth((int) (views.get("pnlevm").vw.getWidth() - Double.parseDouble(_evgap) - Double.parseDouble(_evleft)));

views.get("pnlevi2").vw.setTop((int) Double.parseDouble(_evgap));
views.get("pnlevi2").vw.setHeight((int) (views.get("pnlevf").vw.getHeight() - Double.parseDouble(_evgap) - Double.parseDouble(_evgap)));
views.get("pnlevi2").vw.setLeft((int) Double.parseDouble(_evleft));
views.get("pnlevi2").vw.setWidth((int) (views.get("pnlevf").vw.getWidth() - Double.parseDouble(_evgap) - Double.parseDouble(_evleft)));

// Each row label fills the 40 dip left column beside its inner panel, with that panel's top and
// height. The inner panels must be placed first.
views.get("labevf").vw.setTop(views.get("pnlevf2").vw.getTop());
views.get("labevf").vw.setHeight(views.get("pnlevf2").vw.getTop() + views.get("pnlevf2").vw.getHeight() - views.get("pnlevf2").vw.getTop());
views.get("labevf").vw.setLeft(0);
views.get("labevf").vw.setWidth((int) (views.get("pnlevf2").vw.getLeft() - 0.0));
views.get("labevt").vw.setTop(views.get("pnlevt2").vw.getTop());
views.get("labevt").vw.setHeight(views.get("pnlevt2").vw.getTop() + views.get("pnlevt2").vw.getHeight() - views.get("pnlevt2").vw.getTop());
views.get("labevt").vw.setLeft(0);
views.get("labevt").vw.setWidth((int) (views.get("pnlevt2").vw.getLeft() - 0.0));
views.get("labevm").vw.setTop(views.get("pnlevm2").vw.getTop());
views.get("labevm").vw.setHeight(views.get("pnlevm2").vw.getTop() + views.get("pnlevm2").vw.getHeight() - views.get("pnlevm2").vw.getTop());
views.get("labevm").vw.setLeft(0);
views.get("labevm").vw.setWidth((int) (views.get("pnlevm2").vw.getLeft() - 0.0));
views.get("labevm2").vw.setLeft(views.get("pnlevm2").vw.getLeft());
views.get("labevm2").vw.setWidth(views.get("pnlevm2").vw.getLeft() + views.get("pnlevm2").vw.getWidth() - views.get("pnlevm2").vw.getLeft());
views.get("labevm2").vw.setTop(0);
views.get("labevi").vw.setTop(views.get("pnlevi2").vw.getTop());
views.get("labevi").vw.setHeight(views.get("pnlevi2").vw.getTop() + views.get("pnlevi2").vw.getHeight() - views.get("pnlevi2").vw.getTop());
views.get("labevi").vw.setLeft(0);
views.get("labevi").vw.setWidth((int) (views.get("pnlevi2").vw.getLeft() - 0.0));

// The fourth page runs from three to four screen widths, with a header of pnleval's height.
views.get("pnlevcam").vw.setLeft((int) _pctx3);
views.get("pnlevcam").vw.setWidth((int) (_pctx4 - _pctx3));
views.get("pnlevcam").vw.setTop(0);
views.get("pnlevcam").vw.setHeight((int) (views.get("pnleval").vw.getHeight() - 0.0));
views.get("labevcam").vw.setTop(0);
views.get("labevcam").vw.setHeight((int) (views.get("pnlevcam").vw.getHeight() - 0.0));
// labevcam is centred horizontally and fills the header's height.
views.get("labevcam").vw.setLeft((int) (views.get("pnlevcam").vw.getWidth() / 2.0 - views.get("labevcam").vw.getWidth() / 2));

int _pctxint = (int) _pctx;
// The second page runs from one to two screen widths. pnllux0 is its header, and pnllux is the
// area beneath it, reaching pnlbg's bottom.
views.get("pnllux0").vw.setLeft(_pctxint);
int _luxwidth = (int) (_pctx2 - _pctx);
views.get("pnllux0").vw.setWidth(_luxwidth);
views.get("pnllux0").vw.setTop(0);
views.get("pnllux0").vw.setHeight((int) (views.get("pnleval").vw.getHeight() - 0.0));

views.get("pnllux").vw.setLeft(_pctxint);
views.get("pnllux").vw.setWidth(_luxwidth);
views.get("pnllux").vw.setTop(views.get("pnleval").vw.getHeight());
views.get("pnllux").vw.setHeight(views.get("pnlbg").vw.getHeight() - views.get("pnleval").vw.getHeight());

// The first page starts at x 0. Its header is pnlcol0, with labcol centred in it and labcol2
// directly after labcol.
views.get("pnlcol0").vw.setLeft(0);
views.get("pnlcol0").vw.setWidth(_fullwidth);
views.get("pnlcol0").vw.setTop(0);
views.get("pnlcol0").vw.setHeight((int) (views.get("pnleval").vw.getHeight() - 0.0));
views.get("labcol").vw.setTop(0);
views.get("labcol").vw.setHeight((int) (views.get("pnlcol0").vw.getHeight() - 0.0));
views.get("labcol").vw.setLeft((int) (views.get("pnlcol0").vw.getWidth() / 2.0 - views.get("labcol").vw.getWidth() / 2));

views.get("labcol2").vw.setTop(0);
views.get("labcol2").vw.setHeight((int) (views.get("pnlcol0").vw.getHeight() - 0.0));
views.get("labcol2").vw.setLeft(views.get("labcol").vw.getLeft() + views.get("labcol").vw.getWidth());

// pnlcol and pnlcolb share the same bounds below the first page's header.
views.get("pnlcol").vw.setLeft(0);
views.get("pnlcol").vw.setWidth(_fullwidth);
views.get("pnlcol").vw.setTop(views.get("pnleval").vw.getHeight());
views.get("pnlcol").vw.setHeight(views.get("pnlbg").vw.getHeight() - views.get("pnleval").vw.getHeight());

views.get("pnlcolb").vw.setLeft(0);
views.get("pnlcolb").vw.setWidth(_fullwidth);
views.get("pnlcolb").vw.setTop(views.get("pnleval").vw.getHeight());
views.get("pnlcolb").vw.setHeight(views.get("pnlbg").vw.getHeight() - views.get("pnleval").vw.getHeight());

// placed just above the top edge, out of sight
views.get("pnlcolc").vw.setLeft(0);
views.get("pnlcolc").vw.setWidth(_fullwidth);
views.get("pnlcolc").vw.setTop(0 - views.get("pnlcolc").vw.getHeight());
// Bottom minus top again, so the height stays what it was before this line.
views.get("pnlcolc").vw.setHeight((int) (0.0 - (0 - views.get("pnlcolc").vw.getHeight())));

views.get("pnlzoom").vw.setLeft(0);
views.get("pnlzoom").vw.setWidth(_fullwidth);
// pnlzoom keeps its height, and its bottom edge meets pnlbg's bottom. That edge is computed as
// pnlbg's top plus its height, so pnlzoom is measured in the same coordinates as pnlbg's own top.
views.get("pnlzoom").vw.setTop(views.get("pnlbg").vw.getTop() + views.get("pnlbg").vw.getHeight() - views.get("pnlzoom").vw.getHeight());

// labzoom sits flush with pnlzoom's bottom edge.
views.get("labzoom").vw.setTop(views.get("pnlzoom").vw.getHeight() - views.get("labzoom").vw.getHeight());

// pnlspot runs from the header row's bottom, taken as pnlbg's top plus pnleval's height, down to
// pnlzoom's top. It keeps its width and sits flush with the screen's right edge.
views.get("pnlspot").vw.setTop(views.get("pnleval").vw.getHeight() + views.get("pnlbg").vw.getTop());
views.get("pnlspot").vw.setHeight(views.get("pnlzoom").vw.getTop() - (views.get("pnleval").vw.getHeight() + views.get("pnlbg").vw.getTop()));
views.get("pnlspot").vw.setLeft((int) (_pctx - views.get("pnlspot").vw.getWidth()));

// labspot sits at pnlspot's top-left with pnlspot's full width, and its height is unchanged.
views.get("labspot").vw.setTop(0);
views.get("labspot").vw.setLeft(0);
views.get("labspot").vw.setWidth((int) (views.get("pnlspot").vw.getWidth() - 0.0));

// pnlcamref fills the space left of pnlspot over the same vertical range.
views.get("pnlcamref").vw.setLeft(0);
views.get("pnlcamref").vw.setWidth((int) (views.get("pnlspot").vw.getLeft() - 0.0));
views.get("pnlcamref").vw.setTop(views.get("pnlspot").vw.getTop());
views.get("pnlcamref").vw.setHeight(views.get("pnlzoom").vw.getTop() - views.get("pnlspot").vw.getTop());

// labnocam is centred horizontally, and its middle lies three quarters of the way down pnlcamref.
// For a height of 800 its top is 600 minus half the label's height.
views.get("labnocam").vw.setLeft((int) (views.get("pnlcamref").vw.getWidth() / 2.0 - views.get("labnocam").vw.getWidth() / 2));
views.get("labnocam").vw.setTop((int) (views.get("pnlcamref").vw.getHeight() * 3.0 / 4.0 - views.get("labnocam").vw.getHeight() / 2));

// pnlcam copies pnlcamref's bounds exactly.
views.get("pnlcam").vw.setLeft(views.get("pnlcamref").vw.getLeft());
views.get("pnlcam").vw.setWidth(views.get("pnlcamref").vw.getLeft() + views.get("pnlcamref").vw.getWidth() - views.get("pnlcamref").vw.getLeft());
views.get("pnlcam").vw.setTop(views.get("pnlcamref").vw.getTop());
views.get("pnlcam").vw.setHeight(views.get("pnlcamref").vw.getTop() + views.get("pnlcamref").vw.getHeight() - views.get("pnlcamref").vw.getTop());

// pnltable covers the whole screen, and pnltable2 is a 250 dip strip on its left, 500 pixels wide
// at scale 2.
views.get("pnltable").vw.setLeft(0);
views.get("pnltable").vw.setWidth(_fullwidth);
views.get("pnltable").vw.setTop(0);
views.get("pnltable").vw.setHeight((int) (_pcty - 0.0));

views.get("pnltable2").vw.setLeft(0);
views.get("pnltable2").vw.setWidth((int) (_scale * 250.0 - 0.0));
views.get("pnltable2").vw.setTop(0);
views.get("pnltable2").vw.setHeight((int) (views.get("pnltable").vw.getHeight() - 0.0));

// labdebug covers the header band at pnlbg's top, pnleval's height tall, across the full width.
views.get("labdebug").vw.setLeft(0);
views.get("labdebug").vw.setWidth(_fullwidth);
views.get("labdebug").vw.setTop(views.get("pnlbg").vw.getTop());
views.get("labdebug").vw.setHeight(views.get("pnlbg").vw.getTop() + views.get("pnleval").vw.getHeight() - views.get("pnlbg").vw.getTop());

// Arrow views are centred vertically on a header. labarr00 sits at the left of pnlcol0, labarr01
// directly after it, and pnlarr01 against pnlcol0's right edge.
views.get("labarr00").vw.setLeft(0);
views.get("labarr00").vw.setTop(views.get("pnlcol0").vw.getTop() + views.get("pnlcol0").vw.getHeight() / 2 - views.get("labarr00").vw.getHeight() / 2);

views.get("labarr01").vw.setLeft(views.get("labarr00").vw.getLeft() + views.get("labarr00").vw.getWidth());
views.get("labarr01").vw.setTop(views.get("pnlcol0").vw.getTop() + views.get("pnlcol0").vw.getHeight() / 2 - views.get("labarr01").vw.getHeight() / 2);

views.get("pnlarr01").vw.setLeft(views.get("pnlcol0").vw.getWidth() - views.get("pnlarr01").vw.getWidth());
views.get("pnlarr01").vw.setTop(views.get("pnlcol0").vw.getTop() + views.get("pnlcol0").vw.getHeight() / 2 - views.get("pnlarr01").vw.getHeight() / 2);

// pnlarr0 and pnlarr1 sit at the left and right ends of the second page's header, using pnllux0's
// width of one screen width.
views.get("pnlarr0").vw.setLeft(0);
views.get("pnlarr0").vw.setTop(views.get("pnllux0").vw.getTop() + views.get("pnllux0").vw.getHeight() / 2 - views.get("pnlarr0").vw.getHeight() / 2);

views.get("pnlarr1").vw.setLeft(views.get("pnllux0").vw.getWidth() - views.get("pnlarr1").vw.getWidth());
views.get("pnlarr1").vw.setTop(views.get("pnllux0").vw.getTop() + views.get("pnllux0").vw.getHeight() / 2 - views.get("pnlarr1").vw.getHeight() / 2);

// pnlarr2 sits at the left of pnleval's header, labarr20 one pad to its right, and pnlarr3 at the
// header's right end.
views.get("pnlarr2").vw.setLeft(0);
views.get("pnlarr2").vw.setTop(views.get("pnleval").vw.getTop() + views.get("pnleval").vw.getHeight() / 2 - views.get("pnlarr2").vw.getHeight() / 2);

views.get("labarr20").vw.setLeft((int) (views.get("pnlarr2").vw.getLeft() + views.get("pnlarr2").vw.getWidth() + _pad));
views.get("labarr20").vw.setTop(views.get("pnleval").vw.getTop() + views.get("pnleval").vw.getHeight() / 2 - views.get("labarr20").vw.getHeight() / 2);

views.get("pnlarr3").vw.setLeft(views.get("pnleval").vw.getWidth() - views.get("pnlarr3").vw.getWidth());
views.get("pnlarr3").vw.setTop(views.get("pnleval").vw.getTop() + views.get("pnleval").vw.getHeight() / 2 - views.get("pnlarr3").vw.getHeight() / 2);

// pnlarr4 sits at the left of the fourth page's header, centred vertically on pnlevcam.
views.get("pnlarr4").vw.setLeft(0);
views.get("pnlarr4").vw.setTop(views.get("pnlevcam").vw.getTop() + views.get("pnlevcam").vw.getHeight() / 2 - views.get("pnlarr4").vw.getHeight() / 2);
}
}
