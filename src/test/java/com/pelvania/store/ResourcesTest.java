package com.pelvania.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.res.TypedArray;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import teldenex.appstore.util.ImageLoader;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {

  /** The hard-coded ids in StyleableAttrs are real attrs: a value set on one reads back at its index. */
  @Test
  public void numericAttrIdsReadBackAtTheirIndex() {
    android.content.Context app = RuntimeEnvironment.getApplication();
    assertEquals(0x7f010000, R.attr.spareSet2Attr0);
    AttributeSet set = Robolectric.buildAttributeSet()
        .addAttribute(R.attr.pageLayout, "@drawable/picture")
        .addAttribute(R.attr.pageCount, "3")
        .addAttribute(R.attr.showStars, "true")
        .build();
    TypedArray page = app.obtainStyledAttributes(set, StyleableAttrs.attrsSet5);
    assertEquals(R.drawable.picture, page.getResourceId(0, 0));
    assertEquals(3, page.getInt(1, 2));
    page.recycle();
    TypedArray label = app.obtainStyledAttributes(set, StyleableAttrs.attrsSet0);
    assertTrue(label.getBoolean(8, false));
    label.recycle();
  }

  /** The image loader's placeholder is drawn from the picture drawable, scaled to the asked size. */
  @Test
  public void placeholderDrawsThePictureAtTheAskedSize() {
    ImageView view = new ImageView(RuntimeEnvironment.getApplication());
    ImageLoader.showPlaceholder(view, 120, 90);
    BitmapDrawable shown = (BitmapDrawable) view.getDrawable();
    assertEquals(120, shown.getBitmap().getWidth());
    assertEquals(90, shown.getBitmap().getHeight());
  }
}
