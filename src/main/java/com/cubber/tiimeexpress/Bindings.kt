package com.cubber.tiimeexpress

import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.databinding.InverseBindingListener
import androidx.databinding.adapters.TextViewBindingAdapter

/**
 * The app's text view binding adapters, as the hand-written bindings call them; each hands over
 * to the data binding library's TextViewBindingAdapter.
 */
fun setText(view: TextView, text: CharSequence?) = TextViewBindingAdapter.setText(view, text)

fun getTextString(view: TextView): String = TextViewBindingAdapter.getTextString(view)

/**
 * Any listener may be null. The library drops the watcher it set before, so repeated calls do not
 * stack watchers.
 */
fun setTextWatcher(view: TextView, before: TextViewBindingAdapter.BeforeTextChanged?,
                   on: TextViewBindingAdapter.OnTextChanged?, after: TextViewBindingAdapter.AfterTextChanged?,
                   textAttrChanged: InverseBindingListener?) =
    TextViewBindingAdapter.setTextWatcher(view, before, on, after, textAttrChanged)

/**
 * Only the left drawable changes; the other compound drawables are kept.
 */
fun setDrawableLeft(view: TextView, drawable: Drawable?) = TextViewBindingAdapter.setDrawableLeft(view, drawable)
