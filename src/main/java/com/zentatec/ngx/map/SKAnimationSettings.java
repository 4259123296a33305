package com.zentatec.ngx.map;

/**
 * class that holds information about animation settings.
 * 
 * 
 */
public class SKAnimationSettings {

    /**
     * Enumeration used to specify the animation type.
     *
     */
    public enum SKAnimationType {

        /** Animation type none. */
        NONE(0),

        /** Animation type pin drop. */
        PIN_DROP(1),

        /** Animation type pop out. */
        POP_OUT(2),

        /** Animation type pulse ccp. */
        PULSE_CCP(3),

        /** Animation type view mode change. */
        ANIMATION_VIEW_MODE_CHANGE(4),

        /** Animation type poi select. */
        ANIMATION_POI_SELECT(5),

        /** Animation type other. */
        ANIMATION_OTHER(6);

        /** The value of the enum that can be used. */
        private int value;

        /**
         * Instantiates a new animation type.
         * 
         * @param valueNative
         *            the value of the current animation type.
         */
        private SKAnimationType(int valueNative) {
            // The native side reads this value, so the numbers must stay stable when constants are
            // reordered or added.
            value = valueNative;
        }

        /**
         * Get enum value.
         *
         * @return the value
         */
        public final int getValue() {
            return value;
        }
    }

    /**
     * Enumeration used to specify the easing type of the animation.
     *
     */
    public enum SKEasingType {

        /** EASE_LINEAR. */
        EASE_LINEAR(0),

        /** EASE_IN_QUAD. */
        EASE_IN_QUAD(1),

        /** EASE_OUT_QUAD. */
        EASE_OUT_QUAD(2),

        /** EASE_IN_OUT_QUAD. */
        EASE_IN_OUT_QUAD(3),

        /** EASE_IN_CUBIC. */
        EASE_IN_CUBIC(4),

        /** EASE_OUT_CUBIC. */
        EASE_OUT_CUBIC(5),

        /** EASE_IN_OUT_CUBIC. */
        EASE_IN_OUT_CUBIC(6),

        /** EASE_IN_QUART. */
        EASE_IN_QUART(7),

        /** EASE_OUT_QUART. */
        EASE_OUT_QUART(8),

        /** EASE_IN_OUT_QUART. */
        EASE_IN_OUT_QUART(9),

        /** EASE_IN_QUINT. */
        EASE_IN_QUINT(10),

        /** EASE_OUT_QUINT. */
        EASE_OUT_QUINT(11),

        /** EASE_IN_OUT_QUINT. */
        EASE_IN_OUT_QUINT(12),

        /** EASE_IN_SINE. */
        EASE_IN_SINE(13),

        /** EASE_OUT_SINE. */
        EASE_OUT_SINE(14),

        /** EASE_IN_OUT_SINE. */
        EASE_IN_OUT_SINE(15),

        /** EASE_IN_EXPO. */
        EASE_IN_EXPO(16),

        /** EASE_OUT_EXPO. */
        EASE_OUT_EXPO(17),

        /** EASE_IN_OUT_EXPO. */
        EASE_IN_OUT_EXPO(18);

        /** The value of the enum constant that can be used. */
        private int value;

        /**
         * Instantiates a new easing type.
         * 
         * @param valueNative
         *            the value of the easing type
         */
        private SKEasingType(int valueNative) {
            // Each value is the constant's position, as the native side numbers the easings.
            value = valueNative;
        }

        /**
         * Get enum value.
         *
         * @return the value
         */
        public final int getValue() {
            return value;
        }
    }

    /** Preset constant animation with animation type NONE */
    public static final SKAnimationSettings ANIMATION_NONE = new SKAnimationSettings(SKAnimationType.NONE,
            SKEasingType.EASE_LINEAR, 0);

    /** Preset constant animation with animation type PIN_DROP */
    public static final SKAnimationSettings ANIMATION_PIN_DROP = new SKAnimationSettings(SKAnimationType.PIN_DROP,
            SKEasingType.EASE_OUT_SINE, 200);

    /** Preset constant animation with animation type POP_OUT */
    public static final SKAnimationSettings ANIMATION_POP_OUT = new SKAnimationSettings(SKAnimationType.POP_OUT,
            SKEasingType.EASE_OUT_SINE, 150);

    /** Preset constant animation with animation type PULSE_CCP */
    public static final SKAnimationSettings ANIMATION_PULSE_CCP = new SKAnimationSettings(SKAnimationType.PULSE_CCP,
            SKEasingType.EASE_OUT_SINE, 1000);

    /** The animation type. Set by default with NONE */
    private SKAnimationType animationType = SKAnimationType.NONE;

    /** The animation easing type. Set by default with EASE_LINEAR */
    private SKEasingType animationEasingType = SKEasingType.EASE_LINEAR;

    /** The animation duration. */
    private int duration;

    /**
     * SKAnimationSettings constructor
     * 
     * @param animationType
     *            the animation type
     * @param animationEasingType
     *            animation easing type
     * @param duration
     *            the animation duration
     */
    public SKAnimationSettings(SKAnimationType animationType, SKEasingType animationEasingType, int duration) {
        // The constructor performs no null checks, so a null type or easing type is stored as
        // given and replaces the field defaults.
        super();
        this.animationType = animationType;
        this.animationEasingType = animationEasingType;
        this.duration = duration;
    }

    /**
     * Function used to get the animation type.
     * 
     * @return the animation type
     */
    public SKAnimationType getAnimationType() {
        return animationType;
    }

    /**
     * Function used to set the animation type.
     * 
     * @param animationType
     *            the animation type to set
     */
    public void setAnimationType(SKAnimationType animationType) {
        // The preset constants are shared public instances, so calling a setter on one changes it
        // for every user of that preset.
        this.animationType = animationType;
    }

    /**
     * Function used to get the animation easing type.
     * 
     * @return the animation easing type
     */
    public SKEasingType getAnimationEasingType() {
        return animationEasingType;
    }

    /**
     * Function used to set the animation easing type.
     * 
     * @param animationEasingType
     *            the animation easing type to set
     */
    public void setAnimationEasingType(SKEasingType animationEasingType) {
        this.animationEasingType = animationEasingType;
    }

    /**
     * Function used to get the animation duration.
     * 
     * @return the animation duration
     */
    public int getDuration() {
        return duration;
    }

    /**
     * Function used to set the animation duration.
     * 
     * @param duration
     *            the animation duration to set
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }

    /**
     * Function used to obtain a textual representation of the object.
     * 
     * @return the textual representation of the object
     */
    @Override
    public String toString() {
        final StringBuilder builder = new StringBuilder();
        // The printed label is SKAnnotationAnimationSettings, not this class's name; code that
        // parses toString output must expect that label.
        builder.append("SKAnnotationAnimationSettings [animationType=");
        builder.append(animationType);
        builder.append(", animationEasingType=");
        builder.append(animationEasingType);
        builder.append(", duration=");
        builder.append(duration);
        builder.append("]");
        return builder.toString();
    }

}
