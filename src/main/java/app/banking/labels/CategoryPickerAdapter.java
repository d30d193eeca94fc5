package app.banking.labels;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import b.B.Q;

import c.i.a.K;

import app.api.ApiProvider;
import app.image.BackgroundColorTransformation;
import app.banking.format.VatFormatter;
import toolkit.ui.adapter.ItemListAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;

/**
 * Lists categories with a tinted icon, name and optional VAT label.
 */
public class CategoryPickerAdapter extends ItemListAdapter<Category> {

	public final CategoryListener listener;

	public CategoryPickerAdapter(CategoryListener listener) {
		this.listener = listener;
		// Stable ids are turned on here, which relies on the category ids returned by c.
		a(true);
	}

	public interface CategoryListener {

		void onCategorySelected(Category category);

		void onCategoryRemoved(Category category);

	}

	public static class ViewHolder extends RecyclerView.x {

		public final ImageView icon;
		public final TextView name;
		public final TextView vat;

		public ViewHolder(View view) {
			super(view);
			icon = (ImageView) view.findViewById(com.facebook.stetho.R.id.icon);
			name = (TextView) view.findViewById(R.id.name);
			vat = (TextView) view.findViewById(R.id.vat);
		}

	}

	@Override
	public long c(int position) {
		// The category id serves as the stable item id, so two categories sharing an id would be
		// confused.
		return items.get(position).getId();
	}

	@Override
	public RecyclerView.x b_5(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.label_picker_item, parent, false));
	}

	@Override
	public void bindItem(RecyclerView.x viewHolder, @SuppressLint("RecyclerView") Category category) {
		final ViewHolder holder = (ViewHolder) viewHolder;

		// The same resolved color tints the icon and fills its background through the
		// transformation.
		int color = Q.c(holder.icon.getContext(), category.getColor());
		Q.b(holder.icon, color);
		K picassoRequest = ApiProvider.getPicasso(holder.icon.getContext()).a(ApiProvider.getCategoryImageUrl(category));
		picassoRequest.a(R.dimen.category_icon_size, R.dimen.category_icon_size);

		BackgroundColorTransformation transformation = new BackgroundColorTransformation(color);
		// The transformation is added before the request is started on the next line.
		picassoRequest.c_4.a(transformation);
		picassoRequest.a(holder.icon, null);

		holder.name.setText(category.getName());

		// The VAT label is hidden when the category has no VAT, and greyed out when the VAT is
		// forced.
		if (category.getVat() != null) {
			holder.vat.setText(VatFormatter.formatVat(category.getVat()));
			holder.vat.setEnabled(!category.getForceVat());
			holder.vat.setVisibility(View.VISIBLE);
		} else {
			holder.vat.setVisibility(View.GONE);
		}

		// Listeners are rebound on every bind, so a recycled view always points at its current
		// category.
		holder.vat.setOnClickListener(new SelectCategoryClickListener(this, category));
		// A plain tap on a row removes, while a long press or a tap on the VAT label selects.
		holder.b_4.setOnClickListener(new RemoveCategoryClickListener(CategoryPickerAdapter.this, category));
		holder.b_4.setOnLongClickListener(new SelectCategoryLongClickListener(CategoryPickerAdapter.this, category));
	}

}
