/*
 * Hosts the map surface inside a RelativeLayout and stacks overlay views on top of it: a cover
 * shown until the map is ready, the annotation callout view, a row of tappable attribution logos
 * and a scale bar container. Both constructors require SKMaps to be initialized and add the
 * children in the same order, so each later child draws above the earlier ones.
 * setAttributionsLayout rebuilds the attribution row and the scale view, and hands the new scale
 * view to the surface view and its renderer. setScaleViewPosition then moves that scale container
 * and posts a relayout, while lifecycle calls and each listener setter are passed on to the
 * surface view.
 */
package com.zentatec.ngx.map;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.SKMapsInitSettings;
import com.zentatec.ngx.SKMapsInitializationException;
import com.zentatec.ngx.map.maplistener.SKAnnotationListener;
import com.zentatec.ngx.map.maplistener.SKCompassListener;
import com.zentatec.ngx.map.maplistener.SKCurrentPositionSelectedListener;
import com.zentatec.ngx.map.maplistener.SKDebugListener;
import com.zentatec.ngx.map.maplistener.SKGLInitializationListener;
import com.zentatec.ngx.map.maplistener.SKInternetConnectionListener;
import com.zentatec.ngx.map.maplistener.SKMapActionListener;
import com.zentatec.ngx.map.maplistener.SKMapBoundingBoxListener;
import com.zentatec.ngx.map.maplistener.SKMapInternationalisationListener;
import com.zentatec.ngx.map.maplistener.SKMapRegionChangedListener;
import com.zentatec.ngx.map.maplistener.SKMapScreenshotListener;
import com.zentatec.ngx.map.maplistener.SKMapSurfaceCreatedListener;
import com.zentatec.ngx.map.maplistener.SKMapTapListener;
import com.zentatec.ngx.map.maplistener.SKObjectSelectedListener;
import com.zentatec.ngx.map.maplistener.SKPOIListener;
import com.zentatec.ngx.map.maplistener.SKPanListener;
import com.zentatec.ngx.map.maplistener.SKViewModeChangedListener;
import com.zentatec.ngx.map.maplistener.SKZoomListener;
import com.zentatec.ngx.util.SKLogging;

import java.io.File;

/**
 * View Holder for map surface
 */
public class SKMapViewHolder extends RelativeLayout {

    /**
     * Created only by the constructors when SKMaps is initialized; the lifecycle, scale-flag and
     * listener methods below all dereference it.
     */
    private SKMapSurfaceView mapSurfaceView;

    /**
     * Replaced each time setAttributionsLayout runs; the same instance is also stored on the
     * surface view and on its renderer.
     */
    private SKMapScaleView scaleView;

    private SKCalloutView calloutView;

    /**
     * Solid-colored cover added right after the surface so that it hides the surface until
     * removeMapNotReadyLayout sets it GONE.
     */
    private RelativeLayout mapNotReadyLayout;

    /**
     * Parent of the scale view; setScaleViewMargins changes its layout params, so
     * setAttributionsLayout must have built it before setScaleViewPosition is called.
     */
    private RelativeLayout scaleViewContainer;

    /**
     * Horizontal row holding the attribution images; it is removed and rebuilt on each
     * setAttributionsLayout call.
     */
    private LinearLayout attributionsLayout;

    private ImageView vendorLogoView;

    private ImageView osmLogoView;

    /**
     * Small icon placed just before the OSM logo inside the attribution row.
     */
    private ImageView osmIconView;

    /**
     * Kept for dp conversions, for creating the image views and for starting the attribution
     * intents on tap.
     */
    private Context context;

    /**
     * Implementation of MapViewHolder with only Context
     *
     * @param context
     */
    public SKMapViewHolder(Context context) {
        super(context);
        this.context = context;
        // Throws SKMapsInitializationException rather than building a holder with no surface, so
        // SKMaps must be initialized before this view is created.
        if (SKMaps.getInstance().isSKMapsInitialized()) {
            // Child order matters: surface first, then the cover, then the callout, so each later
            // view draws above the earlier ones.
            mapSurfaceView = new SKMapSurfaceView(context);
            mapSurfaceView.setMapViewHolder(this);
            addView(mapSurfaceView);
            mapNotReadyLayout = new RelativeLayout(context);
            mapNotReadyLayout.setBackgroundColor(Color.parseColor("#a0a0a0"));
            addView(mapNotReadyLayout);
            calloutView = new SKCalloutView(context);
            calloutView.setMapViewHolder(this);
            addView(calloutView);
            SKLogging.writeLog("SKMapViewHolder", "Constructor without attributeset called", SKLogging.LOG_DEBUG);
            // Builds the attribution row in the default bottom-center position, along with the
            // scale view.
            setAttributionsLayout(context,SKAttributionPosition.BOTTOM_MIDDLE);
        } else {
            throw new SKMapsInitializationException();
        }
    }

    /**
     * Implementation of MapViewHolder with Context and AttributeSet, called from XML
     *
     * @param context
     * @param attrs
     */
    public SKMapViewHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // In a layout editor preview nothing is built, so every child field stays null.
        if (!isInEditMode()) {
            if (SKMaps.getInstance().isSKMapsInitialized()) {
                // The XML attributes are passed on to the surface, the cover and the callout
                // alike.
                mapSurfaceView = new SKMapSurfaceView(context, attrs);
                mapSurfaceView.setMapViewHolder(this);
                addView(mapSurfaceView);
                mapNotReadyLayout = new RelativeLayout(context, attrs);
                mapNotReadyLayout.setBackgroundColor(Color.parseColor("#a0a0a0"));
                addView(mapNotReadyLayout);
                calloutView = new SKCalloutView(context, attrs);
                calloutView.setMapViewHolder(this);
                addView(calloutView);
                SKLogging.writeLog("SKMapViewHolder", "Constructor WITH attributeset called", SKLogging.LOG_DEBUG);

                setAttributionsLayout(context,SKAttributionPosition.BOTTOM_MIDDLE);

            } else {
                throw new SKMapsInitializationException();
            }
        }
    }

    /**
     * Hides the cover rather than removing it, so it stays a child of the holder.
     */
    protected void removeMapNotReadyLayout() {
        mapNotReadyLayout.setVisibility(View.GONE);
    }

    /**
     * Should be called inside {@link Activity#onPause()} method
     */
    public void onPause() {
        // Only passes the call on to the surface view; the holder keeps no paused state of its
        // own.
        SKLogging.writeLog("SKMapViewHolder", "@onPause ", SKLogging.LOG_DEBUG);
        mapSurfaceView.onPause();
    }

    /**
     * Should be called inside {@link Activity#onResume()} method
     */
    public void onResume() {
        SKLogging.writeLog("SKMapViewHolder", "@onResume ", SKLogging.LOG_DEBUG);
        mapSurfaceView.onResume();
    }

    /**
     * Method used to obtain {@link SKMapSurfaceView} instance. This method should be called after {@link SKMapSurfaceCreated#onSurfaceCreated(SKMapViewHolder)} callback is received.
     *
     * @return
     */
    public SKMapSurfaceView getMapSurfaceView() {
        // Returns null, after logging an error, until the surface reports that it has been
        // created, so callers should wait for the surface-created callback.
        if (mapSurfaceView.isMapSurfaceCreated()) {
            return mapSurfaceView;
        }
        SKLogging.writeLog("SKMapViewHolder",
                "SKMapSurfaceView was not created yet. Call this method after {@link SKMapSurfaceCreated#onSurfaceCreated(SKMapViewHolder)} callback is received.",
                SKLogging.LOG_ERROR);
        return null;
    }

    /**
     * Gets the full callout view instance that handles the callouts for annotations added to the map surface.
     *
     * @return
     */
    public SKCalloutView getCalloutView() {
        return calloutView;
    }
    /**
     * Needs the map init settings; if they are null it only logs and builds nothing. Otherwise it
     * makes sure a current map view style exists, then replaces both the attribution row and the
     * scale view. A new scale container is anchored top-left, so any position set earlier through
     * setScaleViewPosition is lost on each call.
     */
    public void setAttributionsLayout(Context c,SKAttributionPosition attributionPosition){
        SKMapsInitSettings mapsInitSettings = SKMaps.getInstance().getMapInitSettings ();
        if(mapsInitSettings==null){
            SKLogging.writeLog("SKMapViewHolder", "InitSettings!=null",SKLogging.LOG_ERROR);
        }else {

            if(mapsInitSettings!=null){
                // When no style is set, a day style under the resources path is created and
                // written back into the shared init settings, so later readers of those settings
                // see it too.
                SKMapViewStyle skMapViewStyle = mapsInitSettings.getCurrentMapViewStyle ();
                if(skMapViewStyle==null){
                    skMapViewStyle=new SKMapViewStyle(mapsInitSettings.getMapResourcesPath()+"daystyle/", "daystyle.json");
                    mapsInitSettings.setCurrentMapViewStyle (skMapViewStyle);
                    SKLogging.writeLog("SKMapViewHolder", "getCurrentMapViewStyle()==null => we reinitialize it",SKLogging.LOG_ERROR);
                }
                if(skMapViewStyle .getStyleFileName()!=null){
                    SKLogging.writeLog("SKMapViewHolder", "setAttributionsLayout - getStyleFileName not null, getStyleFileName="+mapsInitSettings.getCurrentMapViewStyle ().getStyleFileName(), SKLogging.LOG_ERROR);
                }else{
                    SKLogging.writeLog("SKMapViewHolder", "setAttributionsLayout - getStyleFileName is null ", SKLogging.LOG_ERROR);
                }
            }




            // Removing the old row first keeps repeated calls from stacking one row on top of
            // another.
            if(attributionsLayout!=null){
                //if layout is already made
                this.removeView(attributionsLayout);
            }

                attributionsLayout = new LinearLayout(c);
                attributionsLayout.setOrientation(LinearLayout.HORIZONTAL);
                LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // One 15dp margin value is used on all four sides of the attribution row and again
                // for the scale container.
                int margins = (int) SKMapUtils.dpToPx(15, c);
                layoutParams.topMargin = margins;
                layoutParams.bottomMargin = margins;
                layoutParams.rightMargin = margins;
                layoutParams.leftMargin = margins;
                // Each position adds one horizontal and one vertical rule; BOTTOM_MIDDLE, for
                // example, centers horizontally and aligns to the parent bottom.
                switch (attributionPosition){
                    case BOTTOM_LEFT:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case BOTTOM_MIDDLE:
                        layoutParams.addRule (RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case BOTTOM_RIGHT:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_BOTTOM);
                        break;
                    case TOP_LEFT:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case TOP_MIDDLE:
                        layoutParams.addRule (RelativeLayout.CENTER_HORIZONTAL);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_TOP);
                        break;
                    case TOP_RIGHT:
                    // TOP_RIGHT and any other value share this branch.
                    default:
                        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                        layoutParams.addRule (RelativeLayout.ALIGN_PARENT_TOP);
                }

                attributionsLayout.setLayoutParams(layoutParams);
                addView(attributionsLayout);

                // The order of these two calls sets the left-to-right order in the row: vendor
                // logo first, then the OSM icon and the OSM logo.
                addAttributionView("Powered by Mapvendor", attributionsLayout);
                addAttributionView("OSM", attributionsLayout);



            //Scale layout, in place of the one before
            if (scaleViewContainer != null) {
                // The scale container is replaced the same way as the attribution row, so only one
                // is ever a child.
                this.removeView(scaleViewContainer);
            }
            scaleViewContainer = new RelativeLayout(c);

            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = margins;

            layoutParams.bottomMargin = margins;
            layoutParams.rightMargin = margins;
            layoutParams.leftMargin = margins;
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule (RelativeLayout.ALIGN_PARENT_TOP);
            scaleViewContainer.setLayoutParams(layoutParams);

            addView(scaleViewContainer);

            // A fresh scale view with fade-out enabled and no attribute set.
            scaleView = new SKMapScaleView(getContext(), null);
            scaleView.setVisibility(VISIBLE);
                scaleView.setFadeOutEnabled(true);

                // Both references are reassigned so that the surface view and its renderer refer
                // to the scale view now on screen, not the one just removed.
                mapSurfaceView.renderer.mapScaleView = scaleView;
                mapSurfaceView.mapScaleView = scaleView;
                scaleViewContainer.addView(scaleView);
                // Keeps the scale container as the topmost child of the holder.
                scaleViewContainer.bringToFront();

        }
    }
    /**
     * Truncated pixel height of a 20dp image plus 14; if 20dp converts to 40px, for example, the
     * result is 54.0.
     */
    public float getAttributionsImageSize(){
        int imageHeight = (int) SKMapUtils.dpToPx(20, context);

        return (imageHeight + 14.0f);
    }
    /**
     * Used to set the margins for the scale. When no margins are specified (i.e. the method {@link SKMapViewHolder#setScaleViewPosition(int, int, int, int)} is not called)
     * the default values are used: 15dp for margins and {@link RelativeLayout#ALIGN_PARENT_LEFT} and {@link RelativeLayout#ALIGN_PARENT_TOP} for alignment.
     *
     */
    protected void setScaleViewMargins(int marginThicknessPx,int marginLengthPx,int rule1,int rule2) {
        // The base margin here is 10dp on every side, and the caller's extra pixels are added only
        // on the sides that the two rules anchor to.
        int margins = (int) SKMapUtils.dpToPx(10, context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin = margins;
        layoutParams.bottomMargin = margins;
        layoutParams.rightMargin = margins;
        layoutParams.leftMargin = margins;
        // marginThicknessPx widens a left or right margin and marginLengthPx a top or bottom one.
        // For example, with a 20px base, thickness 8, length 12 and the rules ALIGN_PARENT_RIGHT
        // and ALIGN_PARENT_BOTTOM, the margins are right 28 and bottom 32, while left and top stay
        // 20.
        if (rule1 == RelativeLayout.ALIGN_PARENT_LEFT || rule2 == RelativeLayout.ALIGN_PARENT_LEFT) {
            layoutParams.leftMargin = margins + marginThicknessPx;
        }
        if (rule1 == RelativeLayout.ALIGN_PARENT_RIGHT || rule2 == RelativeLayout.ALIGN_PARENT_RIGHT) {
            layoutParams.rightMargin = margins + marginThicknessPx;
        }
        if (rule1 == RelativeLayout.ALIGN_PARENT_TOP || rule2 == RelativeLayout.ALIGN_PARENT_TOP) {
            layoutParams.topMargin = margins + marginLengthPx;
        }

        if (rule1 == RelativeLayout.ALIGN_PARENT_BOTTOM || rule2 == RelativeLayout.ALIGN_PARENT_BOTTOM) {
            layoutParams.bottomMargin = margins + marginLengthPx;
        }

        // Only the two given rules are set on fresh params, so the container drops its earlier
        // top-left anchoring.
        layoutParams.addRule(rule1);
        layoutParams.addRule(rule2);
        // The new params take effect through a RelayoutRunnable posted with the Activity's
        // runOnUiThread; the context must be an Activity or the cast throws ClassCastException.
        scaleViewContainer.setLayoutParams(layoutParams);



        ((Activity) getContext()).runOnUiThread(new RelayoutRunnable(this));
    }

    /**
     * Builds one clickable attribution image and appends it to the row. The title selects the
     * image file, the size and the page opened on tap, and any title other than the vendor one
     * gets the OSM size and link.
     */
    private void addAttributionView(String title, LinearLayout layout){
        SpannableString spanString = new SpannableString(title);
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);

        final Intent intent;
        ImageView view= new ImageView (context);

        // Images are always read from the attributions/xhdpi/ folder under the map resources path,
        // whatever the device density.
        String attributionsPath = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath()+"attributions/";

            String pixelDensityPath =attributionsPath+"xhdpi/";
            if(title.equals("Powered by Mapvendor")){
                view.setImageBitmap (loadBitmap(pixelDensityPath, "tnav_logo1.png"));
            }else{
                view.setImageBitmap (loadBitmap(pixelDensityPath, "tnav_logo3.png"));
            }
            // For OSM the small icon is added to the row before the logo, so it sits to the logo's
            // left.
            if(title.equals("OSM")){
                osmIconView= new ImageView(context);

                LinearLayout.LayoutParams imageIconLayoutParams = new LinearLayout.LayoutParams((int) SKMapUtils.dpToPx(7, context), (int) SKMapUtils.dpToPx(14, context));
                osmIconView.setLayoutParams(imageIconLayoutParams);
                osmIconView.setImageBitmap (loadBitmap(pixelDensityPath, "tnav_logo2.png"));
                layout.addView(osmIconView);
            }

        // The vendor logo is 115x14dp and the OSM logo 30x14dp; a tap on either opens its web page
        // with ACTION_VIEW.
        if(title.equals("Powered by Mapvendor")){
            vendorLogoView = view;
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams((int) SKMapUtils.dpToPx(115, context), (int) SKMapUtils.dpToPx(14, context));
            vendorLogoView.setLayoutParams(imageLayoutParams);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.mapvendor.example/home"));
        }else{
            osmLogoView =view;
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams((int) SKMapUtils.dpToPx(30, context), (int) SKMapUtils.dpToPx(14, context));
            osmLogoView.setLayoutParams(imageLayoutParams);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.openstreetmap.org/copyright"));
        }
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; adding it lets any context start the viewer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(intent);
                }
            });

        layout.addView(view);
    }



    /**
     * Decodes path/fileName with default options; BitmapFactory returns null when the file is
     * missing or cannot be decoded, which leaves the image view empty.
     */
    private static Bitmap loadBitmap(String path, String fileName){
        File imageFile = new File(path, fileName);
        BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), bitmapFactoryOptions);
    }

    /**
     * Used for setting the position of the scale.
     *
     * @param marginThickness
     * @param marginLength
     * @param rule1           Rule for positioning the scale (should be RelativeLayout spatial positioning rule, e.g. {@link RelativeLayout#ALIGN_PARENT_LEFT})
     * @param rule2           Rule for positioning the scale
     */
    public void setScaleViewPosition(int marginThickness,int marginLength,int rule1,int rule2) {
        // Only moves the existing container; the scale view inside it is untouched.
        setScaleViewMargins(marginThickness,marginLength,rule1,rule2);
    }

    /**
     * Used for setting the position of the scale to ALIGN_PARENT_LEFT and ALIGN_PARENT_TOP.
     *
     * @param marginThickness
     * @param marginLength
     */
    public void setScaleViewPosition(int marginThickness,int marginLength) {
        // Same as the four-argument form, with the left and top rules.
        setScaleViewMargins(marginThickness,marginLength, RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.ALIGN_PARENT_TOP);
    }

    /**
     * Returns the {@link SKMapScaleView} added for this map surface instance.
     * Note: custom scaleview is possible just by extending the original one
     *
     * @return
     */
    public SKMapScaleView getScaleView() {
        return scaleView;
    }

    /**
     * Sets whether the scale view is enabled. To hide / show the scale view use {@link SKMapViewHolder#getScaleView()} then use {@link SKMapScaleView#setVisibility(int)}
     *
     * @param enabled
     */
    public void setScaleViewEnabled(boolean enabled) {
        // The flag is stored on the surface view and is separate from the scale view's visibility.
        mapSurfaceView.scaleViewEnabled = enabled;
    }

    /**
     * Returns whether the scale view is enabled. To hide / show the scale view use {@link SKMapViewHolder#getScaleView()}, then use {@link SKMapScaleView#setVisibility(int)}
     *
     * @return
     */
    public boolean isScaleViewEnabled() {
        return mapSurfaceView.scaleViewEnabled;
    }

    /**
     * Called when map surface is created
     *
     * @param listener
     */
    public void setMapSurfaceCreatedListener(SKMapSurfaceCreatedListener listener) {
        mapSurfaceView.setMapSurfaceCreatedListener(listener);
    }

    /**
     * Placements for the attribution row used by setAttributionsLayout, each with a numeric id
     * from 0 to 5.
     */
    public enum SKAttributionPosition {
        BOTTOM_RIGHT(0),
        BOTTOM_LEFT(1),
        BOTTOM_MIDDLE(2),
        TOP_LEFT(3),
        TOP_RIGHT(4),
        TOP_MIDDLE(5);
        private int value;

        private SKAttributionPosition(int value) {
            this.value = value;
        }

        public final int getValue() {
            return value;
        }

        /**
         * Linear search over the constants; any id outside 0 to 5 throws IllegalArgumentException.
         */
        public static SKAttributionPosition forInt(int value) {
            for (SKAttributionPosition val : values()) {
                if (val.getValue() == value) { return val; }
            }
            throw new IllegalArgumentException("Invalid SKAttributionPosition id : " + value);
        }
    }



    /**
     * This setter and the ones below only pass the listener to the surface view, so they need a
     * holder that was built while SKMaps was initialized.
     */
    public void setMapAnnotationListener(SKAnnotationListener mapAnnotationListener) {
        mapSurfaceView.setMapAnnotationListener(mapAnnotationListener);
    }

    public void setMapScreenshotListener(SKMapScreenshotListener screenshotListener) {
        mapSurfaceView.setMapScreenshotListener(screenshotListener);
    }


    public void setMapBoundingBoxListener(SKMapBoundingBoxListener mapBoundingBoxListener) {
        mapSurfaceView.setMapBoundingBoxListener(mapBoundingBoxListener);
    }

    public void setMapTapListener(SKMapTapListener mapTapListener) {
        mapSurfaceView.setMapTapListener(mapTapListener);
    }

    public void setInternetConnectionListener(SKInternetConnectionListener internetConnectionListener) {
        mapSurfaceView.setInternetConnectionListener(internetConnectionListener);
    }

    public void setCompassListener(SKCompassListener compassListener) {
        mapSurfaceView.setCompassListener(compassListener);
    }

    public void setGLInitializationListener(SKGLInitializationListener GLInitializationListener) {
        mapSurfaceView.setGLInitializationListener(GLInitializationListener);
    }

    public void setPanListener(SKPanListener panListener) {
        mapSurfaceView.setPanListener(panListener);
    }

    public void setZoomListener(SKZoomListener zoomListener) {
        mapSurfaceView.setZoomListener(zoomListener);
    }

    public void setInternationalisationListener(SKMapInternationalisationListener internationalisationListener) {
        mapSurfaceView.setInternationalisationListener(internationalisationListener);
    }

    public void setMapRegionChangedListener(SKMapRegionChangedListener mapRegionChangedListener) {
        mapSurfaceView.setMapRegionChangedListener(mapRegionChangedListener);
    }

    public void setMapActionListener(SKMapActionListener mapActionListener) {
        mapSurfaceView.setMapActionListener(mapActionListener);
    }

    public void setDebugListener(SKDebugListener debugListener) {
        mapSurfaceView.setDebugListener(debugListener);
    }

    public void setCurrentPositionSelectedListener(SKCurrentPositionSelectedListener currentPositionSelectedListener) {
        mapSurfaceView.setCurrentPositionSelectedListener(currentPositionSelectedListener);
    }

    public void setObjectSelectedListener(SKObjectSelectedListener objectSelectedListener) {
        mapSurfaceView.setObjectSelectedListener(objectSelectedListener);
    }

    public void setPoiListener(SKPOIListener poiListener) {
        mapSurfaceView.setPoiListener(poiListener);
    }

    // 2D/3D
    public void setViewModeChangedListener(SKViewModeChangedListener listener) {
        mapSurfaceView.setViewModeChangedListener(listener);
    }

}
