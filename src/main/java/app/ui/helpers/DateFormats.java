/*
 * One shared format: day, full month name and four-digit year, in the device's default locale.
 */
package app.ui.helpers;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class DateFormats {
    public static final DateFormat format = new SimpleDateFormat("d MMMM yyyy", Locale.getDefault());
}
