/*
 * Works out a URI's MIME type and decides whether it names a supported document. getMimeType asks
 * the ContentResolver for content URIs and maps the file extension for file URIs.
 * isSupportedDocument matches that type exactly against SUPPORTED_MIME_TYPES or checks for an
 * image/ prefix, and isValid forwards to it.
 */
package app.util2;

import android.content.Context;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MimeTypeUtils {
   public static final MimeTypeUtils companion = null;
   public static final String[] SUPPORTED_MIME_TYPES = new String[]{"image/*", "application/pdf", "application/msword", "application/vnd.ms-excel", "application/vnd.openxmlformats-officedocument.wordprocessingml.document", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"};

   public static final Boolean isSupportedDocument(Context context, Uri uri) {
      // A null context or uri fails the Kotlin parameter check with an exception instead of
      // returning a result.
      if (context == null) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         throw null;
      } else if (uri == null) {
         Intrinsics.checkParameterIsNotNull(uri, "uri");
         throw null;
      } else {
         String mimeType = getMimeType(context, uri);
         Boolean result;
         if (mimeType != null) {
            String[] supported = SUPPORTED_MIME_TYPES;
            if (supported != null) {
               int length = supported.length;
               int index = -1;
               for (int i = 0; i < length; i++) {
                  if (Intrinsics.areEqual(mimeType, supported[i])) {
                     index = i;
                     break;
                  }
               }
               boolean listed = true;
               if (index < 0) {
                  listed = false;
               }

               // For example, application/pdf matches index 1 and image/png passes the
               // case-sensitive prefix test, so both give true; text/plain gives false, and so
               // does IMAGE/PNG.
               if (listed || StringsKt.startsWith(mimeType, "image/", false)) {
                  return true;
               }

               return false;
            }

            Intrinsics.checkParameterIsNotNull(supported, "receiver$0");
            throw null;
         } else {
            // An unknown type gives null, not false, so callers face three outcomes, and unboxing
            // this result into a boolean throws.
            result = null;
         }

         return result;
      }
   }

   public static final String getMimeType(Context context, Uri uri) {
      if (context == null) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         throw null;
      } else if (uri == null) {
         Intrinsics.checkParameterIsNotNull(uri, "uri");
         throw null;
      } else {
         // A null scheme, or any scheme other than content or file, ends in null.
         String scheme = uri.getScheme();
         if (scheme != null) {
            // 3143036 is the hash code of "file", 951530617 that of "content"
            int hash = scheme.hashCode();
            if (hash != 3143036) {
               if (hash == 951530617 && scheme.equals("content")) {
                  return context.getContentResolver().getType(uri);
               }
            } else if (scheme.equals("file")) {
               // For file URIs the type comes only from the extension, never from the file's
               // contents, and an extension such as PDF is looked up as pdf.
               String extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
               if (extension != null) {
                  MimeTypeMap singleton = MimeTypeMap.getSingleton();
                  String lowerExtension = extension.toLowerCase();
                  Intrinsics.checkExpressionValueIsNotNull(lowerExtension, "(this as java.lang.String).toLowerCase()");
                  return singleton.getMimeTypeFromExtension(lowerExtension);
               }
            }
         }

         return null;
      }
   }

   public static final String[] getSupportedMimeTypes() {
      return SUPPORTED_MIME_TYPES;
   }

   /**
    * The same as getSupportedMimeTypes and isSupportedDocument.
    */
   public static final String[] getMimeTypes() {
      return getSupportedMimeTypes();
   }

   public static final Boolean isValid(Context context, Uri uri) {
      return isSupportedDocument(context, uri);
   }
}
