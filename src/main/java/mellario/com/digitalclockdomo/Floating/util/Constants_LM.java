/*
 * Holds one shared string key constant for other code to read.
 */
package mellario.com.digitalclockdomo.Floating.util;

public class Constants_LM {

    public static final String OBTAIN_NUMBER = "daytask_obtain_number";

}
