/*
 * Reads screen size and density once and turns design sizes into screen pixels. init must run
 * before scaleWidth, scaleHeight and the screen-size getters, which throw through
 * ensureInitialized otherwise. The base-scale and unit getters and setScaledTextSize read their
 * fields without that check. Sizes are scaled against a 1920 by 1080 design, and text against a
 * 1280 dp wide one.
 */
package teldenex.appstore.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;
import android.widget.TextView;

import java.lang.reflect.Method;

public final class DisplayUtil
{

    private static boolean initialized = false;
    private static float baseScale;
    private static float widthUnit;
    private static float heightUnit;


    public static float getBaseScale() {
        return baseScale;
    }

    public static float getHeightUnit() {
        return heightUnit;
    }

    public static float getWidthUnit() {
        return widthUnit;
    }

    private static int screenHeight = 0;
    private static int screenWidth = 0;
    private static float density = 1.0f;
    private static float scaledDensity = 1.0f;
    

    
    public static final void init(Context context) {

      	// Later calls return at once, so the metrics are never read again, even with a different
      	// Context.
      	if (initialized) {
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        Display screenDisplay = ((WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        screenDisplay.getMetrics(dm);
        screenWidth = dm.widthPixels;
        
        int currentApiVersion = android.os.Build.VERSION.SDK_INT;
        
        // The full physical height comes from a different Display method for each API level:
        // getRealHeight on 13, getRawHeight on 14 to 16, and getRealMetrics from 17, which refills
        // dm. Below 13 the plain metrics height is used. If a reflective call throws, screenHeight
        // keeps its previous value.
        if ( currentApiVersion == android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
                try {
                    Method mGetRealHeight = Display.class.getMethod("getRealHeight");
                    screenHeight = (Integer) mGetRealHeight.invoke(screenDisplay);

                } catch (Exception ex) {
                    ex.printStackTrace();
                } 

            } else if (currentApiVersion > 13 && currentApiVersion < 17) {

                try {
                    Method mGetRawH = Display.class.getMethod("getRawHeight");
                    screenHeight = (Integer) mGetRawH.invoke(screenDisplay);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }        
            } else if (currentApiVersion >= 17) {

                try {
                    Method mGetRealMetrics = Display.class.getMethod("getRealMetrics",  DisplayMetrics.class);
                    mGetRealMetrics.invoke(screenDisplay, dm) ;
                    screenHeight = dm.heightPixels;			
                    } catch (Exception ex) {
                    ex.printStackTrace();
                }       
            } else {
            	screenHeight = dm.heightPixels;
            }

        
        density = dm.density;
        scaledDensity = dm.scaledDensity;
        initialized = true;
        // E.g. 1920 px at density 1.5 is 1280 dp, giving baseScale 1.0.
        baseScale = screenWidth / density / 1280;
        
        // Integer division happens before the float store: 1080/6 = 180, but 1000/6 = 166.
        heightUnit = screenHeight / 6;
        widthUnit = screenWidth / 6;
  
    }
 
    public static final void setScaledTextSize(TextView tv, float sourcePx) {
        // The size is in dp, so 24 with baseScale 0.75 becomes 18 dp.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, baseScale * sourcePx);
    }
    
    
 
    public static final float scaleWidth(float width) {
        ensureInitialized();
        // E.g. 178 on a 1280 px wide screen gives 1280/1920*178 = 118.67.
        return (screenWidth / 1920f * width);
    }

    public static final int getScreenWidth() {
        ensureInitialized();
        return screenWidth;
    }

    public static final int getScreenHeight() {
        ensureInitialized();
        return screenHeight;
    }

    public static final float scaleHeight(float height) {
        ensureInitialized();
        return (screenHeight / 1080f * height);
    }

    private static final void ensureInitialized() {
        if (initialized) {
            return;
        }
        // ExceptionInInitializerError is an Error, so catch (Exception) blocks do not stop it.
        throw new ExceptionInInitializerError("After initialization using the methods of this class.");
    }
}
