package app.api;

import c.i.a.E;

/**
 * An empty Picasso listener.
 */
public final class EmptyPicassoListener implements E.b_2 {
}
