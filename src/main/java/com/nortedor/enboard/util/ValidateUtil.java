package com.nortedor.enboard.util;

/**
 * Class Name : ValidateUtil.java Description : Validate Utility Class
 * 
 */
public class ValidateUtil {
    public static String Alpha = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";
    public static String Special = "_";
    public static String Num = "0123456789";
    /**
     * AlphaNum and AllowChar are built from the fields above at class load, so later reassigning
     * Alpha, Num or Special does not change them.
     */
    public static String AlphaNum = Alpha + Num;
    public static String AllowChar = Alpha + Special + Num;
    public final static char[] ENBOARDKEYS = new char[] { 'K', 'E', 'Y', '_',
            'P', 'L', 'A', 'C', 'E', 'H', 'O', 'L', 'D', 'E', 'R' };
    public final static String ENBOARDKEY = new String(ENBOARDKEYS);

    /**
     * Input value validation
     * 
     * @param String
     * @return String the trimmed input, or "" if null
     */
    public static String validate(String input) {
        return input == null ? "" : input.trim();
    }

    /**
     * Returns the input, or the given value if the input is null or blank
     * 
     * @param String
     * @return String
     */
    public static String validate(String input, String value) {
        // A blank input is judged by its trimmed length, but a non-blank input is returned
        // untrimmed, so " a " stays " a ".
        return input == null || input.trim().length() == 0 ? value : input;
    }

    /**
     * Returns target if the input is null or blank, otherwise value
     * 
     * @param String
     * @return String
     */
    public static String validate(String input, String target, String value) {
        // The input only picks between the two arguments and is never returned itself.
        return input == null || input.trim().length() == 0 ? target : value;
    }

    /**
     * Input value string generation verification (number, underscore, capital
     * letter, lowercase letter)
     * 
     * @param String
     * @return boolean true if every character is allowed (also for an empty
     *         string), false if null or any character is not allowed
     */

    public static boolean validateAllowChar(String input) {
        boolean rtn = true;

        // Null fails, while the empty string passes because the loop never runs; callers that need
        // a value must check emptiness themselves.
        if (input == null)
            return false;

        for (int i = 0; i < input.length(); i++)
            if (AllowChar.indexOf(input.substring(i, i + 1)) < 0) {
                rtn = false;
                break;
            }

        return rtn;
    }

    /**
     * Validating whether input is alphabetic or not.
     * 
     * @param String
     * @return boolean true if every character is a letter (also for an empty
     *         string), false if null or any character is not a letter
     */

    public static boolean validateAlpha(String input) {
        boolean rtn = true;

        if (input == null)
            return false;

        for (int i = 0; i < input.length(); i++)
            if (Alpha.indexOf(input.substring(i, i + 1)) < 0) {
                rtn = false;
                break;
            }

        return rtn;
    }

    /**
     * Validating whether input is numeric or not.
     * 
     * @param input
     * @return true if every character is a digit (also for an empty string),
     *         false if null or any character is not a digit
     */
    public static boolean validateNumber(String input) {
        boolean rtn = true;

        if (input == null)
            return false;

        for (int i = 0; i < input.length(); i++)
            if (Num.indexOf(input.substring(i, i + 1)) < 0) {
                rtn = false;
                break;
            }

        return rtn;
    }

    /**
     * Validating whether input is alpha-numeric or not.
     * 
     * @param String
     * @return true if every character is alpha-numeric (also for an empty
     *         string), false if null or any character is not alpha-numeric
     */
    public static boolean validateAlphaNum(String input) {
        boolean rtn = true;

        if (input == null)
            return false;

        for (int i = 0; i < input.length(); i++)
            if (AlphaNum.indexOf(input.substring(i, i + 1)) < 0) {
                rtn = false;
                break;
            }

        return rtn;
    }

    /**
     * Verify the string that is passed that is empty.
     * 
     * @param str
     *            the string.
     * @return boolean whether the string is empty or not.
     */
    public static boolean isEmpty(String str) {

        // Whitespace is not treated as empty: " " returns false, unlike validate(input, value).
        if (str == null || str.length() == 0) {
            return true;
        }

        return false;
    }

}
