/*
 * Collects static string and number helpers. Most join their arguments with Java string
 * concatenation or StringBuilder appends; the rest do arithmetic, write a log line, or show a
 * CallFragment. The builder helpers change the passed StringBuilder and return its whole contents,
 * not just the part they appended.
 */
package app.text;

import android.util.Log;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import app.loader.CallFragment;

import retrofit2.Call;

import org.xmlpull.v1.XmlPullParser;

public class TextHelper {


    /**
     * getString throws Resources.NotFoundException for an unknown resId, and getResources requires
     * the fragment to be attached to a context.
     */
    public static void applyStringResource(Fragment fragment, int resId, Call resultCode, Fragment target, String requestKey) {
        String msg = fragment.getResources().getString(resId);
        CallFragment.newInstance(resultCode, msg)
            .showAsTarget(target, requestKey);
    }


    /**
     * Shifts value by initialValue, scales it, then adds offset; for example value 5, initialValue
     * 1, animationScale 2 and offset 3 give (5 - 1) * 2 + 3 = 11.
     */
    public static float lerp(float value,float initialValue,float animationScale,float offset){
        return (value - initialValue) * animationScale + offset;
    }


    public static int sumOfInts(int x1,int x2,int x3,int x4){
        // Integer.hashCode returns x1 itself, so this is the plain sum, for example 1, 2, 3, 4
        // gives 10; a sum past Integer.MAX_VALUE wraps around.
        return Integer.hashCode(x1)+x2+x3+x4;
    }

    public static int lengthOf(Object s, int i) {
        // String.valueOf turns null into "null", so lengthOf(null, 1) returns 5 rather than
        // throwing.
        return String.valueOf(s).length()+i;
    }

    public static String appendViewInfo(RecyclerView recyclerView, StringBuilder stringBuilder){
        stringBuilder.append(" " + recyclerView + ", adapter:" + recyclerView.getAdapter() + ", layout:" + recyclerView.getLayoutManager() + ", context:" + recyclerView.getContext());
        return stringBuilder.toString();
    }

    /**
     * The simple name appears twice; for String.class with suffixes "_" and "!", an empty builder
     * ends as "String_String!".
     */
    public static String appendClassNames(Class<?> aClass, StringBuilder stringBuilder, String suffix, String suffix2) {
        stringBuilder.append(aClass.getSimpleName());
        stringBuilder.append(suffix);
        stringBuilder.append(aClass.getSimpleName());
        stringBuilder.append(suffix2);
        return  stringBuilder.toString();

    }

    public static String concatInt(String prefix, int i) {
        return prefix + i;
    }

    public static String concatLong(String prefix, long i) {
        return prefix + i;
    }

    /**
     * Java concatenation writes a null reference as "null" here and in the other concat helpers,
     * so concatObject("x", null) gives "xnull".
     */
    public static String concatObject(String resName, Object value) {
        return resName + value;
    }

    public static String concatThree(String message, String positionDescription, String s) {
        return message + positionDescription + s;
    }

    public static String appendInt(StringBuilder resultText, int value, String last) {
        resultText.append(value);
        resultText.append(last);
        return  resultText.toString();
    }

    public static String appendObject(StringBuilder resultText, Object value, String last) {
        resultText.append(value);
        resultText.append(last);
        return  resultText.toString();
    }

    public static String appendStrings(StringBuilder stringBuilder, String str1, String str2) {
        stringBuilder.append(str1);
        stringBuilder.append(str2);
        return  stringBuilder.toString();
    }

    public static String appendPositionDescription(XmlPullParser parser, StringBuilder stringBuilder, String msg) {
        stringBuilder.append(parser.getPositionDescription());
        stringBuilder.append(msg);
        return  stringBuilder.toString();
    }


    public static StringBuilder newBuilder(String text) {
        return  new StringBuilder().append(text);
    }

    public static StringBuilder buildString(String format,int value,String suffix){
        return new StringBuilder().append(format).append(value).append(suffix);
    }

    public static StringBuilder newBuilderWith(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    public static void logValue(String prefix,Object value,String tag) {
        // Logs at verbose level under tag, so a log viewer set to a higher level hides the
        // message.
        Log.v(tag, prefix + value);
    }

    public static String concatObjectThree(String name, Object o, String dot) {
        return name + o + dot;
    }

    public static String concatStrings(String format, String formatSuffix) {
        return format+formatSuffix;
    }
}
