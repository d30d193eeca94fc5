package app.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import androidx.annotation.DrawableRes;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.cubber.tiimeexpress.R;
import com.tornevo.arch.RefViewModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;

import app.arch.AllGrantedPredicate;
import app.arch.CheckPermissionsContinuation;
import app.arch.PermissionsFragment;
import app.binding.BaseListAdapter;
import app.sections.ItemListAdapter;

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
    public static Object checkPermissions(RefViewModel<?> viewModel, String[] permissions, String tag,
                                          Continuation<? super Boolean> completion) {
        CheckPermissionsContinuation frame;
        // A frame calling back with the Integer.MIN_VALUE bit set in its label is resumed in
        // place, and the bit is cleared so the switch sees its state. Any other continuation is
        // wrapped in a new frame.
        if (completion instanceof CheckPermissionsContinuation
                && (((CheckPermissionsContinuation) completion).label & Integer.MIN_VALUE) != 0) {
            frame = (CheckPermissionsContinuation) completion;
            frame.label -= Integer.MIN_VALUE;
        } else {
            frame = new CheckPermissionsContinuation(completion);
        }
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        // This is the value the frame was resumed with. Resumed calls pass null arguments, so the
        // pending list and tag needed later are kept in the frame.
        Object result = frame.result;
        switch (frame.label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                ArrayList<String> pending = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(viewModel.getApplication(), permission)
                            != PackageManager.PERMISSION_GRANTED) {
                        pending.add(permission);
                    }
                }
                // All granted: answered at once, without suspending or adding a fragment.
                if (pending.isEmpty()) {
                    return true;
                }
                frame.pendingList = pending;
                frame.tag = tag;
                // The label is set before awaiting, so a resume enters at case 1.
                frame.label = 1;
                result = viewModel.awaitStarted((Continuation) frame);
                // When the owner is already started, awaitStarted gives it directly and the code
                // falls through to case 1.
                if (result == suspended) {
                    return suspended;
                }
            }
            // fall through: the owner is started
            case 1: {
                ResultKt.throwOnFailure(result);
                // The owner is a Fragment or a FragmentActivity; a fragment's request goes through
                // its child fragment manager.
                FragmentManager manager = result instanceof Fragment
                        ? ((Fragment) result).getChildFragmentManager()
                        : ((FragmentActivity) result).getSupportFragmentManager();
                List<?> pending = (List<?>) frame.pendingList;
                // Set before the commit: the PermissionsFragment resumes this frame with its
                // answer, which must enter at case 2.
                frame.label = 2;
                manager.beginTransaction()
                        .add(PermissionsFragment.newInstance(pending.toArray(new String[0]), (Continuation) frame), (String) frame.tag)
                        .commit();
                // Always suspends here; the answer comes only through case 2.
                return suspended;
            }
            case 2:
                ResultKt.throwOnFailure(result);
                // The answer is the value the PermissionsFragment resumed with, judged by
                // AllGrantedPredicate.
                return AllGrantedPredicate.INSTANCE.invoke(result);
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    /**
     * Gives a list adapter (androidx ListAdapter) its items; null empties it.
     */
    @SuppressWarnings("unchecked")
    public static void setAdapterItems(RecyclerView.Adapter<?> adapter, List<?> items) {
        if (adapter instanceof ListAdapter) {
            ((ListAdapter<Object, ?>) adapter).submitList((List<Object>) items);
        }
    }

    /**
     * A fiscal power ("5CV") as shown ("5 CV"); none gives an empty text.
     */
    public static String fiscalPowerLabel(Context context, String fiscalPower) {
        // Every "CV" in the value is removed before it is put in the format.
        return fiscalPower != null
                ? context.getString(R.string.fiscal_power_format, fiscalPower.replace("CV", "")) : "";
    }

    /**
     * The icon of a vehicle type; none for an unknown type.
     */
    public static Drawable typeIcon(Context context, String type) {
        // 0 stands for no icon and is never given to getDrawable.
        int icon = "A".equals(type) ? R.drawable.ic_vehicle_car
                : "C".equals(type) ? R.drawable.ic_vehicle_moped
                : "M".equals(type) ? R.drawable.ic_vehicle_motorbike : 0;
        return icon != 0 ? AppCompatResources.getDrawable(context, icon) : null;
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
    @DrawableRes
    public static int iconForMimeType(String mimeType) {
        // Checks run in order, so text/csv is matched as a spreadsheet before the general text/
        // test. Matching is case-sensitive.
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
    public static Drawable iconForMimeType(Context context, String mimeType) {
        return AppCompatResources.getDrawable(context, iconForMimeType(mimeType));
    }

    /**
     * Hands a bound list to the list adapter of a RecyclerView (app.sections.ItemListAdapter).
     */
    @SuppressWarnings("unchecked")
    public static void setItems(RecyclerView.Adapter<?> adapter, List<?> items) {
        if (adapter instanceof ItemListAdapter) {
            ((ItemListAdapter<Object>) adapter).setItems((List<Object>) items);
        }
    }

    /**
     * Gives a spinner's adapter (app.binding.BaseListAdapter) its items; null empties it.
     */
    @SuppressWarnings("unchecked")
    public static void setItems(Spinner spinner, List<?> items) {
        if (spinner.getAdapter() instanceof BaseListAdapter) {
            BaseListAdapter<Object> adapter = (BaseListAdapter<Object>) spinner.getAdapter();
            // Set directly, so the spinner learns of the new items only at notifyDataSetChanged
            // below.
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
                // No selection gives -1, hence the max with 0; false selects without animation.
                spinner.setSelection(Math.max(spinner.getSelectedItemPosition(), 0), false);
            }
        }
    }

    /**
     * Selects the spinner's item equal to the value, when its adapter holds it; otherwise the
     * value is kept and selected once setItems gives the spinner that item.
     */
    public static void setSpinnerSelection(Spinner spinner, String value) {
        SpinnerAdapter adapter = spinner.getAdapter();
        // Stored first, so a missing adapter or item leaves the value pending; it is cleared only
        // on a match.
        spinner.setTag(R.id.pending_selection, value);
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // Items are compared by their String.valueOf text.
            if (TextUtils.equals(value, String.valueOf(adapter.getItem(i)))) {
                if (spinner.getSelectedItemPosition() != i) {
                    spinner.setSelection(i);
                }
                spinner.setTag(R.id.pending_selection, null);
                return;
            }
        }
    }
}
