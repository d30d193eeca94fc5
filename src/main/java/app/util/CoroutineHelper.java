package app.util;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.cubber.tiimeexpress.R;

/**
 * Binding helpers of the forms (adapters, spinners, vehicle labels and icons, document icons) and
 * the permission requests of view models.
 */
public class CoroutineHelper extends common.binding.CoroutineHelper {

    protected CoroutineHelper() {
    }

    /**
     * Suspending: true when every permission is granted, after asking the user for the missing
     * ones once the view model's owner is started (a PermissionsFragment added under the tag).
     * Its frame is app.arch.CheckPermissionsContinuation, which calls back here with null
     * arguments when resumed.
     */
    public static Object checkPermissions(com.tornevo.arch.RefViewModel<?> viewModel, String[] permissions, String tag,
                                          kotlin.coroutines.Continuation<? super Boolean> completion) {
        app.arch.CheckPermissionsContinuation frame;
        if (completion instanceof app.arch.CheckPermissionsContinuation
                && (((app.arch.CheckPermissionsContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (app.arch.CheckPermissionsContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new app.arch.CheckPermissionsContinuation(completion);
        }
        Object suspended = kotlin.coroutines.intrinsics.IntrinsicsKt.getCOROUTINE_SUSPENDED();
        Object result = frame.result;
        switch (frame.label) {
            case 0: {
                kotlin.ResultKt.throwOnFailure(result);
                java.util.ArrayList<String> pending = new java.util.ArrayList<>();
                for (String permission : permissions) {
                    if (androidx.core.content.ContextCompat.checkSelfPermission(viewModel.getApplication(), permission)
                            != android.content.pm.PackageManager.PERMISSION_GRANTED) {
                        pending.add(permission);
                    }
                }
                if (pending.isEmpty()) {
                    return true;
                }
                frame.pendingList = pending;
                frame.tag = tag;
                frame.label = 1;
                result = viewModel.awaitStarted((kotlin.coroutines.Continuation) frame);
                if (result == suspended) {
                    return suspended;
                }
            }
            // fall through: the owner is started
            case 1: {
                kotlin.ResultKt.throwOnFailure(result);
                androidx.fragment.app.FragmentManager manager = result instanceof Fragment
                        ? ((Fragment) result).getChildFragmentManager()
                        : ((androidx.fragment.app.FragmentActivity) result).getSupportFragmentManager();
                java.util.List<?> pending = (java.util.List<?>) frame.pendingList;
                frame.label = 2;
                manager.beginTransaction()
                        .add(app.arch.PermissionsFragment.newInstance(pending.toArray(new String[0]), (kotlin.coroutines.Continuation) frame), (String) frame.tag)
                        .commit();
                return suspended;
            }
            case 2:
                kotlin.ResultKt.throwOnFailure(result);
                return app.arch.AllGrantedPredicate.INSTANCE.invoke(result);
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * Gives a list adapter (androidx ListAdapter) its items; null empties it.
     */
    @SuppressWarnings("unchecked")
    public static void setAdapterItems(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, java.util.List<?> items) {
        if (adapter instanceof androidx.recyclerview.widget.ListAdapter) {
            ((androidx.recyclerview.widget.ListAdapter<Object, ?>) adapter).submitList((java.util.List<Object>) items);
        }
    }

    /**
     * A fiscal power ("5CV") as shown ("5 CV"); none gives an empty text.
     */
    public static String fiscalPowerLabel(Context context, String fiscalPower) {
        return fiscalPower != null
                ? context.getString(R.string.fiscal_power_format, fiscalPower.replace("CV", "")) : "";
    }

    /**
     * The icon of a vehicle type; none for an unknown type.
     */
    public static android.graphics.drawable.Drawable typeIcon(Context context, String type) {
        int icon = "A".equals(type) ? R.drawable.ic_vehicle_car
                : "C".equals(type) ? R.drawable.ic_vehicle_moped
                : "M".equals(type) ? R.drawable.ic_vehicle_motorbike : 0;
        return icon != 0 ? androidx.appcompat.content.res.AppCompatResources.getDrawable(context, icon) : null;
    }

    /**
     * The name of a vehicle type: "A" car, "C" moped, "M" motorbike; another value as it is.
     */
    public static String typeLabel(Context context, String type) {
        if ("A".equals(type)) {
            return context.getString(R.string.vehicle_type_car);
        } else if ("C".equals(type)) {
            return context.getString(R.string.vehicle_type_moped);
        } else if ("M".equals(type)) {
            return context.getString(R.string.vehicle_type_motorbike);
        }
        return type;
    }

    /**
     * The icon of a document by its MIME type (null or unknown types get the generic file icon).
     */
    @androidx.annotation.DrawableRes
    public static int iconForMimeType(String mimeType) {
        if (mimeType == null) {
            return R.drawable.ic_mime_file;
        } else if (mimeType.startsWith("image/")) {
            return R.drawable.ic_mime_image;
        } else if (mimeType.equals("application/pdf")) {
            return R.drawable.ic_mime_pdf;
        } else if (mimeType.contains("excel") || mimeType.contains("spreadsheet") || mimeType.equals("text/csv")) {
            return R.drawable.ic_mime_spreadsheet;
        } else if (mimeType.contains("word") || mimeType.startsWith("text/")) {
            return R.drawable.ic_mime_text;
        }
        return R.drawable.ic_mime_file;
    }

    /**
     * The drawable of iconForMimeType, for the vehicle card.
     */
    public static android.graphics.drawable.Drawable iconForMimeType(Context context, String mimeType) {
        return androidx.appcompat.content.res.AppCompatResources.getDrawable(context, iconForMimeType(mimeType));
    }

    /**
     * Hands a bound list to the list adapter of a RecyclerView (app.sections.ItemListAdapter).
     */
    @SuppressWarnings("unchecked")
    public static void setItems(androidx.recyclerview.widget.RecyclerView.Adapter<?> adapter, java.util.List<?> items) {
        if (adapter instanceof app.sections.ItemListAdapter) {
            ((app.sections.ItemListAdapter<Object>) adapter).setItems((java.util.List<Object>) items);
        }
    }

    /**
     * Gives a spinner's adapter (app.binding.BaseListAdapter) its items; null empties it.
     */
    @SuppressWarnings("unchecked")
    public static void setItems(android.widget.Spinner spinner, java.util.List<?> items) {
        if (spinner.getAdapter() instanceof app.binding.BaseListAdapter) {
            app.binding.BaseListAdapter<Object> adapter = (app.binding.BaseListAdapter<Object>) spinner.getAdapter();
            adapter.items = items;
            // A selection asked for before its item was there is made now, before the spinner
            // hears of the new items: it then keeps that selection instead of its former one.
            Object pending = spinner.getTag(R.id.pending_selection);
            if (pending != null) {
                setSpinnerSelection(spinner, (String) pending);
            }
            adapter.notifyDataSetChanged();
            // A spinner that is listened to settles on its selection now, telling of it before a
            // value bound later is asked for, rather than at its next layout, over that value.
            if (spinner.getOnItemSelectedListener() != null) {
                spinner.setSelection(Math.max(spinner.getSelectedItemPosition(), 0), false);
            }
        }
    }

    /**
     * Selects the spinner's item equal to the value, when its adapter holds it; otherwise the
     * value is kept and selected once setItems gives the spinner that item.
     */
    public static void setSpinnerSelection(android.widget.Spinner spinner, String value) {
        android.widget.SpinnerAdapter adapter = spinner.getAdapter();
        spinner.setTag(R.id.pending_selection, value);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            if (android.text.TextUtils.equals(value, String.valueOf(adapter.getItem(i)))) {
                if (spinner.getSelectedItemPosition() != i) {
                    spinner.setSelection(i);
                }
                spinner.setTag(R.id.pending_selection, null);
                return;
            }
        }
    }
}
