package com.zentatec.ngx.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.zentatec.ngx.SKMaps;
import com.zentatec.ngx.util.Constants;
import com.zentatec.ngx.util.SKGeoUtils;

/**
 * Scale bar view
 */
public class SKMapScaleView extends View {

    /**
     * the font size
     */
    private int textSize;

    /**
     * the thickness of the white border
     */
    private int strokeWidth;

    /**
     * the height of the scale bar, measured from the bottom of the view
     */
    private int barPadding;


    /**
     * the distance between the text and the scale bar
     */
    private int textMargin;

    /**
     * text brush
     */
    private Paint textPaint;

    /**
     * the lighter fill brush
     */
    private Paint whitePaint;

    /**
     * the darker fill brush
     */
    private Paint darkPaint;

    /**
     * brush for creating the white border around the scale
     */
    private Paint borderPaint;

    /**
     * first label
     */
    private String firstLabel;

    /**
     * second label
     */
    private String secondLabel;

    /**
     * third label
     */
    private String thirdLabel;

    /**
     * distance steps in metric unit display mode
     */
    private static final int[] metricSteps = {5, 10, 15, 25, 50, 75, 100, 125, 250, 375, 500, 750, 1000, 1250, 2500,
            3750, 5000, 7500, 10000, 12500, 25000, 37500, 50000, 75000, 100000, 125000, 250000, 375000, 500000,
            750000, 1000000, 1250000, 2500000};

    /**
     * distance steps in yards display mode
     */
    private static final int[] yardSteps = {5, 10, 15, 25, 50, 75, 100, 125, 250, 375, 500, 750, 880, 1760,
            4400, 8800, 17600, 44000, 88000, 132000, 176000, 220000, 440000, 660000, 880000,
            1320000, 1760000, 2200000};

    /**
     * distance steps in feet display mode
     */
    private static final int[] feetSteps = {25, 50, 75, 100, 125, 250, 375, 500, 750, 1000, 1250, 2640, 5280,
            10560, 26400, 52800, 132000, 264000, 396000, 528000, 660000, 1320000,
            1980000, 2640000, 3960000, 5280000, 6600000};

    /**
     * km label
     */
    private String kmLabel;

    /**
     * m label
     */
    private String mLabel;

    /**
     * mi label
     */
    private String miLabel;

    /**
     * feet label
     */
    private String ftLabel;

    /**
     * yards label
     */
    private String ydLabel;


    /**
     * current distance unit
     */
    private SKMaps.SKDistanceUnitType distanceUnit;

    /**
     * current zoom level
     */
    private float zoomLevel;

    /**
     * label indices
     */
    private int[] labelIndices;

    /**
     * the distance in meters represented by a length of dpi pixels on screen
     */
    private double distance;

    /**
     * the scale bar width
     */
    private float scaleBarWidth;

    /**
     * the density of the device
     */
    private int dpi;

    /**
     * fade timer
     */
    private CountDownTimer fadeTimer;

    /**
     * state of the scale fading (true meaning that the fade out is enabled, false otherwise)
     */
    private boolean fadeOutEnabled;

    /**
     * Creates the scale view
     *
     * @param context
     * @param attrs
     */
    public SKMapScaleView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.kmLabel = "km";
        this.mLabel = "m";
        this.miLabel = "mi";
        this.ftLabel = "ft";
        this.ydLabel = "yd";

        this.fadeOutEnabled = false;

        // All sizes below scale with densityDpi, so the bar keeps the same physical size across
        // screens; e.g. at 320 dpi the text is 24 px, the border 3 px and the bar 12 px high.
        this.dpi = context.getResources().getDisplayMetrics().densityDpi;
        this.textSize = (int) (dpi / 13f);
        this.strokeWidth = (int) (dpi / 100f);
        this.barPadding = (int) (dpi / 25f);
        this.textMargin = (int) (dpi / 25f);
        this.distanceUnit = SKMaps.SKDistanceUnitType.DISTANCE_UNIT_KILOMETER_METERS;

        textPaint = new Paint();
        textPaint.setColor(Color.BLACK);
        textPaint.setTextSize(textSize);

        darkPaint = new Paint();
        darkPaint.setColor(Color.BLACK);
        darkPaint.setStyle(Paint.Style.FILL);

        whitePaint = new Paint();
        whitePaint.setColor(Color.WHITE);
        whitePaint.setStyle(Paint.Style.FILL);

        borderPaint = new Paint();
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(strokeWidth);
        borderPaint.setColor(Color.WHITE);

        this.firstLabel = "";
        this.secondLabel = "";
        this.thirdLabel = "";
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int width;

        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else {
            // Without an exact width, the view asks for one inch (dpi px) plus a tenth of an inch
            // on each side, e.g. 320 + 2 * 32 = 384 px at 320 dpi.
            width = dpi + 2 * (dpi / 10); // the base width plus a tenth of it on each side
            if (widthMode == MeasureSpec.AT_MOST) {
                width = Math.min(width, widthSize);
            }
        }

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        // ascent() is negative, so it is negated below to get the height of the text above the
        // baseline.
        int height = (int) textPaint.ascent();

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else {
            height = (int) (-height + textPaint.descent()) + getPaddingTop() + getPaddingBottom() + barPadding + textMargin;
            if (heightMode == MeasureSpec.AT_MOST) {
                height = Math.min(height, heightSize);
            }
        }

        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        {
            // Nothing is drawn until updateLabels has run at least once, and the bar stays hidden
            // at zoom 4 and below.
            if (labelIndices != null && zoomLevel > 4f) {
                int segmentNo = labelIndices.length;

                // Each segment takes an equal share of the bar width, so the labels fall at
                // segment ends; for example, 3 segments on a 300 px bar give 100 px each.
                float segmentWidth = scaleBarWidth / segmentNo;
                float startY = getHeight() - barPadding;
                float endY = getHeight() - 1;

                // The "0" label and every segment start at x = 2, so that the border stroke is not
                // clipped at the left edge.
                canvas.drawText("0", 1 + 1, startY - textMargin, textPaint);

                // Labels are right-aligned in this array: with fewer than 3 segments, index i + 3
                // - segmentNo skips the unused leading labels, and the last segment always gets
                // thirdLabel.
                String[] labels = {firstLabel, secondLabel, thirdLabel};
                for (int i = 0; i < labelIndices.length; i++) {
                    //fill scale segments
                    canvas.drawRect(1 + 1 + i * segmentWidth, startY, 1 + 1 + (i + 1) * segmentWidth, endY, i % 2 == 0 ? darkPaint : whitePaint);
                    //draw scale border
                    canvas.drawRect(1 + 1 + i * segmentWidth, startY, 1 + 1 + (i + 1) * segmentWidth, endY, borderPaint);
                    //draw the text for each segment
                    canvas.drawText("" + labels[i + 3 - segmentNo], (i + 1) * segmentWidth - textPaint.measureText(labels[i + 3 - segmentNo], 0, labels[i + 3 - segmentNo].length()) / 2, startY - textMargin, textPaint);
                }
            }
        }
    }

    /**
     * @param kmLabel kilometers unit label
     * @param mLabel  meters unit label
     * @param miLabel miles unit label
     * @param ftLabel feet unit label
     * @param ydLabel yards unit label
     */
    public void setDistanceUnitLabels(String kmLabel, String mLabel, String miLabel, String ftLabel, String ydLabel) {
        this.kmLabel = kmLabel;
        this.mLabel = mLabel;
        this.miLabel = miLabel;
        this.ftLabel = ftLabel;
        this.ydLabel = ydLabel;
    }

    /**
     * @param metres the distance in meters represented by a length of dpi pixels on screen
     */
    final void setDistance(double metres) {
        distance = metres;
        updateLabels();
    }

    /**
     * set the measurement system used for the scale
     */
    public void setDistanceUnit(SKMaps.SKDistanceUnitType distanceUnit) {
        this.distanceUnit = distanceUnit;
        updateLabels();
    }

    /**
     * round the number to zero decimals if fractional part is 0
     *
     * @param number
     * @return
     */
    private static String formatNumber(float number) {
        String formattedNumber;

        // The value counts as whole only if it is within 1e-11 of its integer part; otherwise
        // Float's full string form is printed, e.g. 0.5 becomes "0.5" and 2.0 becomes "2".
        if (number - (int) number < Constants.epsilon && number - (int) number > -Constants.epsilon) {
            formattedNumber = String.format("%d", (int) number);
        } else {
            formattedNumber = String.format("%s", number);
        }
        return formattedNumber;
    }

    /**
     * round the number to zero decimals if fractional part is 0 and add the unit
     *
     * @param number
     * @return
     */
    private static String formatWithUnit(float number, String unit) {
        String formattedNumber;

        if (number - (int) number < Constants.epsilon && number - (int) number > -Constants.epsilon) {
            formattedNumber = String.format(Constants.INTEGER_STRING_PRINT_PATTERN, (int) number, unit);
        } else {
            formattedNumber = String.format(Constants.TWO_STRINGS_PRINT_PATTERN, number, unit);
        }
        return formattedNumber;
    }

    /**
     * set the label found at the given index
     *
     * @param i                   the label position (1 last, 2 middle, 3 first)
     * @param segmentNo           the offset of the step from the current label index
     * @param labelIndex          the current label index
     * @param displayUnitFrequent the steps for the current unit
     * @param scale               the scale to get from meters/yards/etc to km/mi/etc
     * @param origUnit            first unit of measure (meters etc)
     * @param copyUnit            second unit of measure (km etc)
     */
    private void setLabel(int i, int segmentNo, int labelIndex, int[] displayUnitFrequent, int scale, String origUnit, String copyUnit) {
        int segmentType;

        // Steps above 750 move to the large unit (km or mi), with the unit shown only on the last
        // label; feet go to miles only above 2600, so 2640 ft and above appear as miles on every
        // label.
        if (!origUnit.equals(ftLabel) && displayUnitFrequent[labelIndex] > 750) {
            segmentType = Constants.METERS_THRESHOLD_PASSED; //large unit, only the last label gets the unit
        } else if (displayUnitFrequent[labelIndex] > 2600) {
            segmentType = Constants.FT_THRESHOLD_PASSED; //feet shown as miles, every label gets the unit
        } else {
            segmentType = Constants.THRESHOLD_NOT_PASSED; //small unit
        }

        // The tens digit picks the unit style and the ones digit picks the label position, so
        // segmentType is 10, 20 or 30 plus 1, 2 or 3.
        if (i == 1) { //last label
            segmentType += Constants.SCALE_TEXTINDEX_1;
        } else {
            if (i == 2) { //middle label
                segmentType += Constants.SCALE_TEXTINDEX_2;
            } else {
                if (i == 3) { //first label
                    segmentType += Constants.SCALE_TEXTINDEX_3;
                }
            }
        }
        switch (segmentType) {
            case Constants.METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_1:
            case Constants.FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_1: //last label in the large unit
                // The step is cast to float before dividing, so that e.g. 1250 / 1000 gives 1.25
                // km and not 1.
                thirdLabel = formatWithUnit((float) displayUnitFrequent[labelIndex - segmentNo] / scale, copyUnit);
                break;
            case Constants.METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_2: //middle label in the large unit, without unit
                secondLabel = formatNumber((float) displayUnitFrequent[labelIndex - segmentNo] / scale);
                break;
            case Constants.METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_3: //first label in the large unit, without unit
                firstLabel = formatNumber((float) displayUnitFrequent[labelIndex - segmentNo] / scale);
                break;
            case Constants.FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_2: //middle label in miles
                secondLabel = formatWithUnit((float) displayUnitFrequent[labelIndex - segmentNo] / scale, copyUnit);
                break;
            case Constants.FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_3: //first label in miles
                firstLabel = formatWithUnit((float) displayUnitFrequent[labelIndex - segmentNo] / scale, copyUnit);
                break;
            case Constants.THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_1: //last label in the small unit
                thirdLabel = String.format(Constants.TWO_STRINGS_PRINT_PATTERN, Integer.toString(displayUnitFrequent[labelIndex - segmentNo]), origUnit);
                break;
            case Constants.THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_2: //middle label in the small unit, without unit
                secondLabel = Integer.toString(displayUnitFrequent[labelIndex - segmentNo]);
                break;
            case Constants.THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_3: //first label in the small unit, without unit
                firstLabel = Integer.toString(displayUnitFrequent[labelIndex - segmentNo]);
                break;
        }
    }

    /**
     * update the scale labels
     */
    private void updateLabels() {
        // Conversion works on a local copy, so distance itself always stays in meters.
        double dist = distance;
        if (distanceUnit != null) {
            int[] steps;
            String origUnit;
            String copyUnit;
            int scale;


            switch (distanceUnit) {
                case DISTANCE_UNIT_MILES_YARDS:
                    steps = yardSteps;
                    origUnit = ydLabel;
                    copyUnit = miLabel;
                    scale = SKGeoUtils.YARDSINMILE;
                    dist = dist * SKGeoUtils.METERSTOYARDS;
                    break;
                case DISTANCE_UNIT_MILES_FEET:
                    steps = feetSteps;
                    origUnit = ftLabel;
                    copyUnit = miLabel;
                    scale = SKGeoUtils.FEETINMILE;
                    dist = dist * SKGeoUtils.METERSTOFEET;
                    break;
                default:
                    steps = metricSteps;
                    origUnit = mLabel;
                    copyUnit = kmLabel;
                    scale = SKGeoUtils.METERSINKM;
            }

            int idx = -1;

            // This finds the largest step, other than index 0, that is strictly shorter than the
            // distance one inch covers. If no such step exists, index 0 is used, and the bar may
            // then be wider than an inch.
            for (int i = steps.length - 1; i > 0; --i) {
                if (steps[i] < dist) {
                    idx = i;
                    break;
                }
            }

            idx = idx == -1 ? 0 : idx;
            labelIndices = new int[]{idx};
            // The bar is split into 2 or 3 segments only when the chosen step is exactly 2x or 3x
            // an earlier step, e.g. 750 = 3 * 250 gives 250/500/750 and 1000 = 2 * 500 gives
            // 500/1000. The later checks override the earlier ones, so the 2x check against idx -
            // 2 wins over the others.
            if (idx >= 2) {
                if (steps[idx] / 2 == steps[idx - 1]) {
                    labelIndices = new int[]{idx - 1, idx};
                }
                if (steps[idx] / 3 == steps[idx - 2]) {
                    labelIndices = new int[]{idx - 2, idx - 1, idx};
                }

                if (steps[idx] / 2 == steps[idx - 2]) {
                    labelIndices = new int[]{idx - 2, idx};
                }

                if (labelIndices[0] == idx - 1) {
                    setLabel(2, 1, idx, steps, scale, origUnit, copyUnit);
                }

                if (labelIndices[0] == idx - 2) {
                    setLabel(3, 2, idx, steps, scale, origUnit, copyUnit);

                    if (labelIndices.length > 1 && labelIndices[1] == idx - 1) {
                        setLabel(2, 1, idx, steps, scale, origUnit, copyUnit);
                    } else {
                        // In the 2-segment case that uses idx - 2, the middle slot is hidden by
                        // the onDraw offset; it is kept equal to the first label so that it is
                        // never stale.
                        secondLabel = firstLabel;
                    }
                }
            } else {
                if (idx == 1) {
                    if (steps[idx] / 2 == steps[idx - 1]) {
                        labelIndices = new int[]{idx - 1, idx};
                    }
                    if (labelIndices[0] == idx - 1) {
                        setLabel(2, 1, idx, steps, scale, origUnit, copyUnit);
                    }
                }
            }

            // The last label is always set, because every layout ends at the chosen step.
            setLabel(1, 0, idx, steps, scale, origUnit, copyUnit);

            // The bar width is the step's share of one inch, e.g. a 500 m step with 800 m per inch
            // at 320 dpi gives 320 * 500 / 800 = 200 px.
            scaleBarWidth = (float) (dpi * steps[idx] / dist);
        }
    }

    /**
     * @param colour darker color
     */
    public void setDarkerColor(int colour) {
        darkPaint.setColor(colour);
    }

    /**
     * @param colour lighter color
     */
    public void setLighterColor(int colour) {
        whitePaint.setColor(colour);
    }

    /**
     * @param colour border color
     */
    public void setBorderColor(int colour) {
        borderPaint.setColor(colour);
    }

    /**
     * @param fading state of the fade (on/off)
     */
    public void setFadeOutEnabled(boolean fading) {
        this.fadeOutEnabled = fading;

        if (fading) {
            if (fadeTimer != null) {
                fadeTimer.cancel();
            }
            // The 1000 ms countdown fires onFinish about a second after it is started; the 5000 ms
            // tick interval is longer than that, so no ticks occur. The timer only starts from
            // showScaleBar.
            fadeTimer = new CountDownTimer(1000, 5000) {
                @Override
                public void onTick(long l) {
                }

                @Override
                public void onFinish() {
                    final Animation fadeAnim = new AlphaAnimation(1, 0);
                    fadeAnim.setInterpolator(new AccelerateInterpolator());
                    fadeAnim.setDuration(1000);
                    fadeAnim.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {
                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            // GONE is set only after the fade ends, so the view does not vanish
                            // before the animation finishes; these steps are posted to the main
                            // looper because view changes must run on the UI thread.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    setVisibility(GONE);
                                    clearAnimation();
                                    invalidate();
                                }
                            });
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            startAnimation(fadeAnim);
                            requestLayout();
                            invalidate();
                        }
                    });
                }
            };
        } else {
            setVisibility(VISIBLE);
            clearAnimation();

            if (fadeTimer != null) {
                fadeTimer.cancel();
            }
        }
    }

    /**
     * @param textColor
     */
    public void setTextColor(int textColor) {
        textPaint.setColor(textColor);
    }

    /**
     * shows the scale bar
     */
    protected void showScaleBar() {
        final SKMapScaleView view = this;

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(VISIBLE);
                view.clearAnimation();
                // Restarting the timer pushes the fade back to one second after the latest zoom
                // change.
                if (fadeTimer != null) {
                    view.fadeTimer.cancel();
                    view.fadeTimer.start();
                }
                view.invalidate();
            }
        });
    }

    final void setZoomLevel(float zoom) {
        zoomLevel = zoom;
        // Zooming brings a faded-out bar back into view before it fades again.
        if (fadeOutEnabled) {
            showScaleBar();
        }

        final SKMapScaleView view = this;
        // setZoomLevel may be called off the UI thread, so the redraw is posted to the main
        // looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                view.invalidate();
            }
        });
    }
}
