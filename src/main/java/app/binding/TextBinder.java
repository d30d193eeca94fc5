package app.binding;

import android.view.View;
import android.widget.TextView;

import e.d.a.b_2;
import e.d.a.c_2;
import e.d.b.h_2;
import e.d.b.i_2;

/**
 * Sets a TextView's text to what binder returns for the item; that result must be a CharSequence.
 */
public final class TextBinder extends i_2 implements c_2 {


    @Override
    public Object a(Object view, Object item) {
        if (view == null) h_2.a("view");

        ((TextView) view).setText((CharSequence) binder.a(item));
        return e.h_2.a;
    }


    public final b_2 binder;

    public TextBinder(b_2 binder) {
        super(2);
        this.binder = binder;

    }
}
