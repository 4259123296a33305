package com.zentatec.ngx.map;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentatec.ngx.SKCoordinate;
import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.util.SKLogging;

/**
 * Class describing the interface to a utility class that can be used to display a callout on top of an annotation.
 *
 */
public class SKCalloutView extends RelativeLayout {

    /** The x point. */
    private float pointX;

    /** The y point. */
    private float pointY;

    /** The paint used for the tail. */
    private Paint tailPaint;

    /** The tail view. */
    private ImageView tailView;

    /** The tail params. */
    private RelativeLayout.LayoutParams tailParams;

    /** The tail path. */
    private Path tailPath;

    /** The tail size. */
    private int tailSize;

    /** The drawable used for the background. */
    private ShapeDrawable background;

    /** The layout params used when adding the content view. */
    private RelativeLayout.LayoutParams defaultParams;

    /** The calloutView layout params. */
    private RelativeLayout.LayoutParams calloutParams;

    /** The vertical offset for which the callout will be adjusted depending on view size. */
    private float verticalOffset;

    /** The padd used. */
    private int padd;

    /** The left image. */
    private ImageView leftImage;

    /** The right image. */
    private ImageView rightImage;

    /** The contentView of view. */
    private View contentView;

    /** The layout containing title and description. */
    private LinearLayout textLayout;

    /** The title showing the title. */
    private TextView titleView;

    /** The description showing the description. */
    private TextView descriptionView;

    /** The coordinates. */
    private SKCoordinate coordinates;

    /** Indicates on if the current view is a custom view. */
    private boolean hasCustomView;

    /** The map view. */
    private SKMapViewHolder mapViewHolder;

    /**
     * The zoom level below which the callout is hidden.
     */
    private int minimumZoomLevel = 1;

    /**
     * Instantiates a new sK CalloutView view.
     * 
     * @param context
     *            the context
     */
    public SKCalloutView(Context context) {
        super(context);
        init();
        contentView = createContentView();
        if (contentView != null) {
            // The callout starts hidden and is shown only through showAtLocation.
            setVisibility(GONE);
            addView(contentView, defaultParams);
        }
    }

    /**
     * Instantiates a new sK CalloutView view.
     * 
     * @param context
     *            the context
     * @param attrs
     *            the attrs
     */
    public SKCalloutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // init must run before createContentView, because it creates the tail view and
        // defaultParams that are used afterwards.
        init();
        contentView = createContentView();
        if (contentView != null) {
            setVisibility(GONE);
            addView(contentView, defaultParams);
        }
    }

    /**
     * initializes the components making up the view and applies the default values these components.
     */
    private void init() {
        // Computed before setTailColor in init, because the tail bitmap is sized from it.
        tailSize = dpToPx(15);

        // creates a tail paint and sets its attributes
        tailPaint = new Paint();
        tailPaint.setAntiAlias(true);

        // creates a path to be used for drawing the tail
        tailPath = new Path();
        tailPath.setFillType(Path.FillType.EVEN_ODD);

        // Creates and adds tailView; showAtLocation and repositionView dereference it later, so
        // this call must stay in init.
        setTailColor(Color.parseColor("white"));

        defaultParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        calloutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        tailParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Creates the default content view on which the left and right images, and the tittle and description will be added.
     * 
     * @return the default view
     */
    private View createContentView() {
        // padd sets both the image padding and the background corner radius; 5 dp is 10 px at
        // density 2.0.
        padd = dpToPx(5);

        RelativeLayout relativeLayout = new RelativeLayout(getContext());
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        // Ids such as 666, 123, 444, 321 and 7890 are fixed literals used as anchors by the
        // RIGHT_OF and BELOW rules; changing one means updating each rule that names it.
        relativeParams.addRule(RelativeLayout.BELOW, 999);
        relativeParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        relativeLayout.setLayoutParams(relativeParams);
        relativeLayout.setId(666);

        leftImage = new ImageView(getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        // When the file cannot be decoded the image keeps WRAP_CONTENT size and shows nothing.
        Bitmap bitmap = BitmapFactory.decodeFile(getImagePath(true));
        if (bitmap != null) {
            params.height = bitmap.getHeight();
            // Width adds padd on each side so that the horizontal padding set below does not
            // shrink the bitmap.
            params.width = bitmap.getWidth() + padd * 2;
            leftImage.setImageBitmap(bitmap);
        }
        leftImage.setLayoutParams(params);
        leftImage.setPadding(padd, 0, padd, 0);
        leftImage.setId(123);

        textLayout = new LinearLayout(getContext());
        textLayout.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        textParams.addRule(RelativeLayout.RIGHT_OF, 123);
        textParams.addRule(RelativeLayout.CENTER_VERTICAL);
        textLayout.setLayoutParams(textParams);
        textLayout.setId(444);
        textLayout.setClickable(true);

        titleView = new TextView(getContext());
        titleView.setTextColor(Color.parseColor("black"));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(true));
        titleView.setMaxLines(1);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        RelativeLayout.LayoutParams titleParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        titleParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleParams);
        titleView.setId(222);

        descriptionView = new TextView(getContext());
        descriptionView.setTextColor(Color.parseColor("gray"));
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextSize(false));
        descriptionView.setMaxLines(1);
        descriptionView.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The negative top margin pulls the description 3 dp up under the title, and the bottom
        // margin adds the same space below it.
        descriptionParams.setMargins(0, -dpToPx(3), 0, dpToPx(3));
        descriptionView.setLayoutParams(descriptionParams);
        descriptionView.setId(333);

        textLayout.addView(titleView);
        textLayout.addView(descriptionView);

        rightImage = new ImageView(getContext());
        RelativeLayout.LayoutParams rightParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        Bitmap rightBitmap = BitmapFactory.decodeFile(getImagePath(false));
        if (rightBitmap != null) {
            rightParams.height = rightBitmap.getHeight();
            rightParams.width = rightBitmap.getWidth() + padd * 2;
            rightImage.setImageBitmap(rightBitmap);
        }

        rightParams.addRule(RelativeLayout.RIGHT_OF, 444);
        rightParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightImage.setLayoutParams(rightParams);
        rightImage.setPadding(padd, 0, padd, 0);
        rightImage.setId(321);

        relativeLayout.addView(leftImage);
        relativeLayout.addView(textLayout);
        relativeLayout.addView(rightImage);

        // Eight radii, an x and y pair for each of the four corners, all equal to padd.
        float round[] = { padd, padd, padd, padd, padd, padd, padd, padd };
        background = new ShapeDrawable(new RoundRectShape(round, null, null));
        background.getPaint().setColor(Color.parseColor("white"));
        background.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);

        // Measuring with 0, 0 (UNSPECIFIED) gives the natural content size, which becomes the
        // background's intrinsic size.
        relativeLayout.measure(0, 0);
        background.setIntrinsicHeight(relativeLayout.getMeasuredHeight());
        background.setIntrinsicWidth(relativeLayout.getMeasuredWidth());
        relativeLayout.setBackgroundDrawable(background);
        return relativeLayout;
    }

    /**
     * Returns the dp value converted in pixels used for the current device.
     * 
     * @param dp
     *            the dp value
     * @return the px value corresponding to the dp value
     */
    private int dpToPx(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Truncates toward zero: 15 dp at density 1.5 gives 22 px.
        return (int) (dp * density);
    }

    /**
     * Gets the image path.
     * 
     * @param left
     *            if is left
     * @return the image path
     */
    private String getImagePath(boolean left) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        String path = "";
        String imageName = "";
        int density = metrics.densityDpi;
        // Density buckets: below 160 dpi uses ldpi, below 213 uses mdpi, below 320 uses hdpi, and
        // anything higher uses xhdpi.
        if (density < DisplayMetrics.DENSITY_MEDIUM) {
            path = "res/ldpi/";
        } else if (density < DisplayMetrics.DENSITY_TV) {
            path = "res/mdpi/";
        } else if (density < DisplayMetrics.DENSITY_XHIGH) {
            path = "res/hdpi/";
        } else {
            path = "res/xhdpi/";
        }
        if (left) {
            imageName = "icon_map_popup_navigate.png";
        } else {
            imageName = "icon_map_popup_arrow.png";
        }
        // The density folder and file name are appended to the map resources path, which must end
        // with a separator.
        path = SKMaps.getInstance().getMapInitSettings().getMapResourcesPath() + path + imageName;
        SKLogging.writeLog("SKCalloutView", "Image  path = " + path, SKLogging.LOG_DEBUG);
        return path;
    }

    /**
     * Gets the text size.
     * 
     * @param title
     *            true for the title text size, false for the description text size
     * @return the title text size or the description text size
     */
    private int getTextSize(boolean title) {
        int currentSize = 19;
        // The mask keeps only the size bits of screenLayout, so the switch compares size classes
        // alone.
        int screenSize = getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;

        switch (screenSize) {
        case Configuration.SCREENLAYOUT_SIZE_SMALL:
            currentSize = 17;
            break;
        case Configuration.SCREENLAYOUT_SIZE_LARGE:
            currentSize = 21;
            break;
        case Configuration.SCREENLAYOUT_SIZE_XLARGE:
            currentSize = 22;
            break;
        default:
            break;
        }
        // The description is always 4 sp smaller; on a normal screen that is 19 for the title and
        // 15 for the description.
        return title ? currentSize : currentSize - 4;
    }

    /**
     * Displays the callout view at the given location, provided the map zoom level is at least its minimum zoom level. Optionally shows
     * the tail of the callout.
     * 
     * @param coordinates
     *            the location coordinate
     * @param showTail
     *            Show or not the tail of the callout
     */
    public void showAtLocation(SKCoordinate coordinates, boolean showTail) {
        if (coordinates == null) {
            Log.e("SKCalloutView", "No coordinates provided to the callout. Set coordinates before calling show("
                    + showTail + ")!");
            // With null coordinates the previous coordinates are kept, but the view is hidden.
            setVisibility(GONE);
        } else {
            this.coordinates = coordinates;

            // Tail visibility must be set before redraw, because repositionView chooses the top
            // margin by the tail's visibility.
            tailView.setVisibility(showTail ? VISIBLE : GONE);
            // A map view holder must have been set first; below the minimum zoom level the callout
            // stays hidden even though its coordinates are stored.
            boolean canShow = !(mapViewHolder.getMapSurfaceView().getZoomLevel() < minimumZoomLevel);
            setVisibility(canShow ? VISIBLE : GONE);
            redraw();
        }
    }

    /**
     * Dismisses the callout view.
     */
    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Set the tail color.
     * 
     * @param color
     *            the color to be applied for tail
     */
    public void setTailColor(int color) {
        // The old tail is removed before a new one is added, so repeated calls never leave several
        // tails.
        removeView(tailView);
        // sets the basic attributes of the tail paint
        tailPaint.setColor(color);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);

        // The bitmap is half as tall as it is wide, to hold a downward-pointing triangle; with 15
        // dp at density 2 that is 30 by 15 px.
        Bitmap bitmap = Bitmap.createBitmap(tailSize, tailSize / 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);

        tailPath.reset();
        // creates a triangle-shaped path to be used for drawing the tail
        tailPath.moveTo(0, 0);
        tailPath.lineTo(tailSize / 2, tailSize / 2);
        tailPath.lineTo(tailSize, 0);
        // Returns to the start point to close the triangle: top-left, bottom-middle, top-right.
        tailPath.lineTo(0, 0);
        tailPath.close();
        canvas.drawPath(tailPath, tailPaint);

        tailView = new ImageView(getContext());
        tailView.setImageBitmap(bitmap);
        tailView.setLayoutParams(params);
        // Every tail reuses the same id.
        tailView.setId(7890);
        addView(tailView);

    }

    /**
     * Function used to get the coordinates.
     * 
     * @return the coordinates of the callout
     */
    public SKCoordinate getCoordinates() {
        return coordinates;
    }

    /**
     * This function triggers redrawing of the callout view when changes to relevant data occur. For the default view
     * it also limits the width of the title and description to the screen width.
     */
    public void redraw() {
        // Posted to the main looper because the measuring and text width changes below must run on
        // the UI thread.
        Handler refresh = new Handler(Looper.getMainLooper());
        refresh.post(new Runnable() {

            @Override
            public void run() {
                if (!hasCustomView) {
                    rightImage.measure(0, 0);
                    leftImage.measure(0, 0);
                    DisplayMetrics metrics = new DisplayMetrics();
                    ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Leaves 30 px beside the two images: at 1080 px wide with images of 60 and 70
                    // px, maxWidth is 920.
                    int maxWidth = (int) (metrics.widthPixels - 30f - rightImage.getMeasuredWidth() - leftImage
                            .getMeasuredWidth());

                    titleView.setMaxWidth(maxWidth);
                    descriptionView.setMaxWidth(maxWidth);
                }
                repositionView();

            }

        });
    }

    /**
     * Repositions the view according to the coordinates set
     */
    protected void repositionView() {
        // Skipped while hidden or before any coordinates have been given, so GONE callouts are
        // never laid out.
        if (isShown() && coordinates != null) {
            SKScreenPoint pt = mapViewHolder.getMapSurfaceView().coordinateToPoint(coordinates);
            pointX = pt.getX();
            pointY = pt.getY();
            ((Activity) getContext()).runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (contentView != null) {

                        contentView.measure(0, 0);
                        float tailSizeOverTwo = tailSize / 2f;
                        float top = pointY - tailSizeOverTwo - verticalOffset;
                        // Centers the content horizontally over the point.
                        float left = pointX - contentView.getMeasuredWidth() / 2;
                        // Horizontal placement by case: very close to the right edge, shift left
                        // past center so the tail stays under the content; near the right edge,
                        // clamp 15 px from it; in the middle, center; near the left edge, clamp to
                        // 15 px; very close to the left edge, shift right.
                        if (pointX > mapViewHolder.getWidth() - 3 * tailSizeOverTwo - 15) {
                            calloutParams.leftMargin = (int) (left - (contentView.getMeasuredWidth() / 2 - 3 * tailSizeOverTwo));
                        } else if (pointX > mapViewHolder.getWidth() - (contentView.getMeasuredWidth() / 2 + 15)) {
                            calloutParams.leftMargin = (int) (mapViewHolder.getWidth() - (contentView.getMeasuredWidth() + 15));
                        } else if (pointX > contentView.getMeasuredWidth() / 2 + 15) {
                            calloutParams.leftMargin = (int) left;
                        } else if (pointX > 3 * tailSizeOverTwo + 15) {
                            calloutParams.leftMargin = 15;
                        } else {
                            calloutParams.leftMargin = (int) (left + (contentView.getMeasuredWidth() / 2 - 3 * tailSizeOverTwo));
                        }
                        // The very large right margin keeps RelativeLayout from shrinking the
                        // content against the right edge, so only leftMargin positions it.
                        calloutParams.rightMargin = Integer.MAX_VALUE;

                        if (tailView.getVisibility() == VISIBLE) {
                            // Places the content above the point, leaving half the tail height
                            // plus verticalOffset.
                            calloutParams.topMargin = ((int) top - contentView.getMeasuredHeight());
                            contentView.setLayoutParams(calloutParams);

                            tailParams.leftMargin = (int) (pointX - tailSizeOverTwo);
                            // Keeps the tail directly below the content, and the tail's left
                            // margin centers it on the point.
                            tailParams.addRule(RelativeLayout.BELOW, contentView.getId());
                            tailView.setLayoutParams(tailParams);
                        } else {
                            // With no tail, the content moves down by half the tail height, so its
                            // bottom sits closer to the point.
                            calloutParams.topMargin = (int) tailSizeOverTwo
                                    + ((int) top - contentView.getMeasuredHeight());
                            contentView.setLayoutParams(calloutParams);
                        }

                    }
                }
            });
        }

    }

    /**
     * Sets the map view holder.
     * 
     * @param mapView
     *            the map view
     */
    protected void setMapViewHolder(SKMapViewHolder mapView) {
        this.mapViewHolder = mapView;
    }

    /**
     * This function is used to set a callout view title, only if the created view is used.
     * 
     * @param title
     *            the new title
     * @return the sK CalloutView view
     */
    public SKCalloutView setTitle(String title) {
        if (!hasCustomView && titleView != null) {
            titleView.setText(title);
        }
        return this;
    }

    /**
     * Sets the text size of the title only if the created view is used.
     * 
     * @param size
     *            the text size
     * @return the sK CalloutView view
     */
    public SKCalloutView setTitleTextSize(float size) {
        if (!hasCustomView && titleView != null) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        return this;
    }

    /**
     * Sets the text color of the title only if the created view is used.
     * 
     * @param color
     *            the color
     * @return the SK CallOut view
     */
    public SKCalloutView setTitleTextColor(int color) {
        if (!hasCustomView && titleView != null) {
            titleView.setTextColor(color);
        }
        return this;
    }

    /**
     * This function is used to set the callout view's title typeface, only if the created view is
     * used.
     * 
     * @param typeface
     *            the typeface
     * @param textStyle
     *            the style of the text
     * @return the SKCallOut view
     */
    public SKCalloutView setTitleTypeface(Typeface typeface, int textStyle) {
        if (!hasCustomView && titleView != null) {
            titleView.setTypeface(typeface, textStyle);
        }
        return this;
    }

    /**
     * This function is used to set a callout view description, only if the created view is
     * used.
     * 
     * @param description
     *            the new description
     * @return the sK CalloutView
     */
    public SKCalloutView setDescription(String description) {
        if (!hasCustomView && descriptionView != null) {
            descriptionView.setVisibility(description != null && !description.equals("") ? VISIBLE : GONE);
            descriptionView.setText(description);
        }
        return this;
    }

    /**
     * Sets the text size of the description only if the created view is used.
     * 
     * @param textSize
     *            the text size
     * @return the SKCalloutView
     */
    public SKCalloutView setDescriptionTextSize(float textSize) {
        if (!hasCustomView && descriptionView != null) {
            descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }
        return this;
    }

    /**
     * Sets the text color of the description only if the created view is used.
     * 
     * @param color
     * @return SKCalloutView
     */
    public SKCalloutView setDescriptionTextColor(int color) {
        if (!hasCustomView && descriptionView != null) {
            descriptionView.setTextColor(color);
        }
        return this;
    }

    /**
     * This function is used to set the callout view's description typeface, only if the created
     * view is used.
     * 
     * @param typeface
     *            the typeface
     * @param textStyle
     *            the style of the text
     * @return the SKCalloutView view instance
     */
    public SKCalloutView setDescriptionTypeface(Typeface typeface, int textStyle) {
        if (!hasCustomView && descriptionView != null) {
            descriptionView.setTypeface(typeface, textStyle);
        }
        return this;
    }

    /**
     * This function is used to set a callout view's left image, only if the created view is used.
     * 
     * @param newDrawable
     *            the drawable or null if no image should be present
     * @return the an instance of the sK CalloutView view
     */
    public SKCalloutView setLeftImage(Drawable newDrawable) {
        if (!hasCustomView && leftImage != null) {
            leftImage.setImageDrawable(newDrawable);
        }
        return this;
    }

    /**
     * This function is used to set a callout view right image, only if the created view is used.
     * 
     * @param newDrawable
     *            the drawable or null if no image should be present
     * @return the sK CalloutView view
     */
    public SKCalloutView setRightImage(Drawable newDrawable) {
        if (!hasCustomView && rightImage != null) {
            rightImage.setImageDrawable(newDrawable);
        }
        return this;
    }

    /**
     * Sets on click listener on the left image of the callout.
     * 
     * @param listener
     *            the on click listener
     * @return the a SKCalloutView view instance
     */
    public SKCalloutView setOnLeftImageClickListener(OnClickListener listener) {
        if (!hasCustomView && leftImage != null) {
            leftImage.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Sets on click listener on the right image from the callout.
     * 
     * @param listener
     *            the on click listener
     * @return the SKCalloutView view instance
     */
    public SKCalloutView setOnRightImageClickListener(OnClickListener listener) {
        if (!hasCustomView && rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Sets the on text click listener.
     * 
     * @param listener
     *            the on click listener
     * @return the SK CallOut view
     */
    public SKCalloutView setOnTextClickListener(OnClickListener listener) {
        // The guard checks rightImage, although the listener is set on textLayout; both are
        // created together in createContentView.
        if (!hasCustomView && rightImage != null) {
            textLayout.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * This function is used to set a callout view background color, only if the created view is
     * used.
     * 
     * @param viewColor
     *            the view color
     * @return the sK CalloutView view
     */
    public SKCalloutView setViewColor(int viewColor) {

        // The background is rebuilt instead of recolored, with its intrinsic size remeasured to
        // the current content.
        if (!hasCustomView && background != null) {
            float round[] = { padd, padd, padd, padd, padd, padd, padd, padd };
            background = new ShapeDrawable(new RoundRectShape(round, null, null));
            background.getPaint().setColor(viewColor);
            background.getPaint().setStyle(Paint.Style.FILL_AND_STROKE);
            contentView.measure(0, 0);
            background.setIntrinsicHeight(contentView.getMeasuredHeight());
            background.setIntrinsicWidth(contentView.getMeasuredWidth());
            contentView.setBackgroundDrawable(background);
            // The tail is recolored to match, so tail and body appear as one shape.
            setTailColor(viewColor);
        }
        return this;
    }

    /**
     * Sets the custom view.
     * 
     * @param viewCustomView
     *            the view to be placed in the callout, in this case the default fields won't be
     *            displayed. When null is passed as an argument, a default view will be displayed.
     * @return a SKCalloutView view instance
     */
    public SKCalloutView setCustomView(View viewCustomView) {
        // The old content view is dropped. With null the default view is rebuilt, which resets the
        // title, description, images and listeners.
        removeView(contentView);
        if (viewCustomView == null) {
            hasCustomView = false;
            contentView = createContentView();
        } else {
            hasCustomView = true;
            contentView = viewCustomView;
        }
        addView(contentView, defaultParams);
        // Always resets the tail to white, dropping any color set earlier with setViewColor.
        setTailColor(Color.WHITE);
        return this;
    }

    /**
     * Gets the vertical offset.
     * 
     * @return the vertical offset to be applied to the view
     */
    public float getVerticalOffset() {
        return verticalOffset;
    }

    /**
     * Sets the vertical offset.
     * 
     * @param verticalOffset
     *            the vertical offset to be applied to the view
     * @return a SKCalloutView view instance
     */
    public SKCalloutView setVerticalOffset(float verticalOffset) {
        this.verticalOffset = verticalOffset;
        return this;
    }
    public int getMinimumZoomLevel() {
        return minimumZoomLevel;
    }

    public void setMinimumZoomLevel(int minimumZoomLevel) {
        this.minimumZoomLevel = minimumZoomLevel;
    }
}
