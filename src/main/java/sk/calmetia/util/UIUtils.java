/*
 * Android view helpers for converting dp to pixels and rendering SVG assets into PictureDrawables
 * at a given pixel size.
 */
package sk.calmetia.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

public class UIUtils {

    public static float convertDpToPixel(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // DENSITY_DEFAULT is 160 dpi, so 10 dp on a 480 dpi screen gives 10 * 3 = 30 px.
        return dp * ((float)metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }


    public static void loadSvgImage(final ImageView imageView, final String svgImage, final int width, final int height) {
        // Picture-based drawables are drawn through a software layer, since hardware acceleration
        // does not draw them on every Android version.
        imageView.setLayerType(ImageView.LAYER_TYPE_SOFTWARE, null);
        try {
            // svgImage is a path inside the app's assets; any loading or rendering error is logged
            // and the view keeps its previous image.
            SVG svg = SVG.getFromAsset(imageView.getContext().getAssets(), svgImage);
            Drawable drawable = new PictureDrawable(svg.renderToPicture(width, height));
            drawable.getIntrinsicHeight();
            imageView.setImageDrawable(drawable );
        } catch (Exception e) {
            Log.e(UIUtils.class.getSimpleName(),"Failed to load svg image...", e );
        }
    }

    public static Drawable loadSvgImageDrawable (Context context, String svgImage, int width, int height) {
        Drawable drawable = null;
        try {
            SVG svg = SVG.getFromAsset(context.getAssets(), svgImage);
            // The picture is rendered at exactly width by height pixels.
            drawable = new PictureDrawable(svg.renderToPicture(  width, height ));
            drawable.getIntrinsicHeight();
        } catch (Exception e) {
            Log.e(UIUtils.class.getSimpleName(),"Failed to load svg image...", e );
        }
        // Null when the asset could not be loaded or rendered.
        return drawable;
    }

}
