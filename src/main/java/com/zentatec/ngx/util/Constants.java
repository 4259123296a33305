/*
 * Shared constants: two format patterns for joining a value and a string with one space, three
 * groups of integer codes with their scale variants, the scale text indexes 1 to 3, and a small
 * epsilon.
 */
package com.zentatec.ngx.util;

public class Constants {

	/**
	 * An integer, a space, then a string; for example 5 and "m" give "5 m".
	 */
	public static final String INTEGER_STRING_PRINT_PATTERN = "%d %s";

	public static final String TWO_STRINGS_PRINT_PATTERN = "%s %s";

	public static final int METERS_THRESHOLD_PASSED = 10;

	/**
	 * Each scale variant equals its group code plus the matching SCALE_TEXTINDEX value, as 11 = 10
	 * + 1 and 33 = 30 + 3.
	 */
	public static final int METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_1 = 11;

	public static final int METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_2 = 12;

	public static final int METERS_THRESHOLD_PASSED_SCALE_TEXTINDEX_3 = 13;

	public static final int FT_THRESHOLD_PASSED = 20;

	public static final int FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_1 = 21;

	public static final int FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_2 = 22;

	public static final int FT_THRESHOLD_PASSED_SCALE_TEXTINDEX_3 = 23;

	public static final int THRESHOLD_NOT_PASSED = 30;

	public static final int THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_1 = 31;

	public static final int THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_2 = 32;

	public static final int THRESHOLD_NOT_PASSED_SCALE_TEXTINDEX_3 = 33;

	public static final int SCALE_TEXTINDEX_1 = 1;

	public static final int SCALE_TEXTINDEX_2 = 2;

	public static final int SCALE_TEXTINDEX_3 = 3;

    public static final double epsilon = 1e-11;
}
