package com.zentatec.ngx.map;

import java.util.Arrays;

/**
 * Class used to specify settings for a Pulse animation
 */
public class SKPulseAnimationSettings extends SKAnimationSettings {

    /**
     * The color of the pulse animation
     */
    private float[] color;

    /**
     * Does the pulse animation repeat itself after it ends or it is a single pulse animation
     */
    private boolean continuous;

    /**
     * The maximum span of the pulse animation
     */
    private float span;

    /**
     * The "out" duration of the animation, by default a fifth of the animation duration
     */
    private int durationOut;

    /**
     * Defaults to a continuous pulse of 1300 ms with exponential ease-in-out, a span of 2 and the
     * color below.
     */
    public SKPulseAnimationSettings() {
        super(SKAnimationType.PULSE_CCP, SKEasingType.EASE_IN_OUT_EXPO, 1300);
        this.continuous = true;
        // default color - 42, 130, 172, 255
        this.color = new float[]{0.164706f, 0.509804f, 0.67451f, 1.0f};
        this.span = 2;
        // Derived once from the duration at construction, so 1300 / 5 gives 260 with integer
        // division; changing the duration later does not update it.
        this.durationOut = getDuration() / 5;
    }

    /**
     * Returns the stored array itself, so changes made by the caller alter these settings.
     */
    public float[] getColor() {
        return color;
    }

    /**
     * Stores the caller's array without copying it and accepts null, which toString prints as
     * "null".
     */
    public void setColor(float[] color) {
        this.color = color;
    }

    public boolean isContinuous() {
        return continuous;
    }

    public void setContinuous(boolean continuous) {
        this.continuous = continuous;
    }

    public float getSpan() {
        return span;
    }

    public void setSpan(float span) {
        this.span = span;
    }

    public int getDurationOut() {
        return durationOut;
    }

    public void setDurationOut(int durationOut) {
        this.durationOut = durationOut;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("SKPulseAnimationSettings [color=").append(Arrays.toString(color)).append(", continuous=")
                .append(continuous).append(", span=").append(span).append(", durationOut=").append(durationOut)
                .append("]");
        return builder.toString();
    }

}
