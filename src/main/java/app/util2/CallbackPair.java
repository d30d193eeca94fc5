package app.util2;

/**
 * Keeps both callbacks exactly as passed. Neither is checked for null.
 */
public final class CallbackPair implements c.e.e.g_2.a_2 {
   public final e.d.a.b_2 primary;
   public final e.d.a.b_2 secondary;

   public CallbackPair(e.d.a.b_2 primary, e.d.a.b_2 secondary) {
      this.primary = primary;
      this.secondary = secondary;
   }
}
