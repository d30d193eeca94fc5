package app.util

import android.view.View

/**
 * VISIBLE when true, else INVISIBLE: the view keeps its room in the layout.
 */
fun setShown(view: View, shown: Boolean) {
    // INVISIBLE rather than GONE, so hiding never shifts neighbouring views.
    view.visibility = if (shown) View.VISIBLE else View.INVISIBLE
}
