package com.dortelor.Common;

/**
 * Bitmap scaling arithmetic.
 */
public class ScalingUtilities {

    /**
     * FIT keeps the whole picture inside the destination, CROP fills the destination.
     */
    public enum ScalingLogic {
        CROP, FIT
    }

    /**
     * The sample size (whole divisor of the source sides) that brings the source to the
     * destination size, e.g. 2000x1000 into 500x500 with FIT gives 4.
     */
    public static int calculateSampleSize(int srcWidth, int srcHeight, int dstWidth, int dstHeight,
                                          ScalingLogic scalingLogic) {
        final float srcAspect = (float) srcWidth / (float) srcHeight;
        final float dstAspect = (float) dstWidth / (float) dstHeight;
        boolean byWidth = scalingLogic == ScalingLogic.FIT ? srcAspect > dstAspect : srcAspect <= dstAspect;
        return byWidth ? srcWidth / dstWidth : srcHeight / dstHeight;
    }
}
