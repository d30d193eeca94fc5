/*
 * Shared euro formatting helpers: whole and cent amounts, VAT rates as percentages, a parsing
 * format for typed amounts, and a joiner for two optional strings. The amount methods return a
 * dash for null and follow a global switch that masks digits. The formatters are static and
 * shared, so their settings apply to every caller.
 */
package app.ui.helpers;

import android.text.TextUtils;

import com.lanretor.tiime.model.Vat;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;
import java.util.regex.Pattern;

public class MoneyFormats {
    public static final Currency currency = Currency.getInstance("EUR");
    public static final Pattern digitPattern = Pattern.compile("[0-9]");
    /**
     * Both amount formats use the default locale's layout but always show euros, as set in the
     * static block.
     */
    public static final NumberFormat wholeCurrency = NumberFormat.getCurrencyInstance();
    public static final NumberFormat centCurrency = NumberFormat.getCurrencyInstance();
    public static final NumberFormat percent = NumberFormat.getPercentInstance();
    static {
        wholeCurrency.setCurrency(currency);
        // Amounts are rounded to whole euros using DecimalFormat's default HALF_EVEN rule, so 12.6
        // shows as 13 with the euro sign.
        wholeCurrency.setMaximumFractionDigits(0);

        centCurrency.setCurrency(currency);
        centCurrency.setMaximumFractionDigits(2);
        // A zero minimum drops unneeded cents: 12.5 shows as 12.5 and 12 as 12, not 12.00.
        centCurrency.setMinimumFractionDigits(0);

        // The multiplier of 1 takes a rate as already in percent, so 20 prints as 20% rather than
        // 2000%. One decimal is kept, so 5.5 prints as 5.5%.
        percent.setMaximumFractionDigits(1);
        ((DecimalFormat) percent).setMultiplier(1);
    }

    // When set, every digit of a formatted amount is replaced by '#'
    public static boolean maskDigits = false;

    public static String formatWhole(Number number) {
        if(number != null) {
            String raw = wholeCurrency.format(number.doubleValue());
            // With masking on, a result such as 1 234 € becomes # ### €; separators and the symbol
            // stay.
            return maskDigits ? digitPattern.matcher(raw).replaceAll("#") : raw;
        }else{
            return "-";
        }
    }

    public static String formatAmount(Number number) {
        if(number != null) {
            String raw = centCurrency.format(number.doubleValue());
            return maskDigits ? digitPattern.matcher(raw).replaceAll("#") : raw;
        }else{
            return "-";
        }
    }

    public static String formatVat(Vat vat) {
        if(vat != null) {
            // The code is only the fallback label, used when the VAT has no rate.
            String formatted = vat.getCode();
            BigDecimal rate = vat.getRate();
            if (rate != null) {
                formatted = percent.format(rate);
            }
            return formatted;
        }else{
            return "-";
        }
    }

    // The dividing string is only inserted when both parts are non-empty
    public static String joinNonEmpty(String firstPart, String secondPart, String dividingString) {
        boolean first = TextUtils.isEmpty(firstPart);
        boolean second = TextUtils.isEmpty(secondPart);
        // For example, (a, b, -) gives a-b, (a, empty, -) gives a, (null, b, -) gives b, and two
        // empty parts give an empty string.
        return (first ? "" : firstPart) + (first ? "" : second ? "" : dividingString) + (second ? "" : secondPart);
    }

    public static NumberFormat createParsingFormat() {
        // A new instance on each call, so callers can change it without affecting the shared
        // formats. Parsing yields BigDecimal, so typed cents stay exact.
        NumberFormat parsing = NumberFormat.getCurrencyInstance();
        parsing.setCurrency(currency);
        parsing.setMaximumFractionDigits(2);
        parsing.setMinimumFractionDigits(0);
        ((DecimalFormat) parsing).setParseBigDecimal(true);
        return parsing;
    }

    /**
     * The amount format with cents, for views that format amounts themselves.
     */
    public static NumberFormat currencyFormat() {
        // This is the shared instance, so any setting a caller changes on it also changes
        // formatAmount.
        return centCurrency;
    }

    public static void setMaskDigits(boolean maskDigits) {
        // The flag is read on each format call, so the next formatted amount follows it.
        MoneyFormats.maskDigits = maskDigits;
    }
}
