/*
 * Binds categories into picker rows that show a tinted icon, the name and an optional VAT rate,
 * and routes row taps to a CategoryListener. Each bind sets fresh click listeners that capture
 * that row's category, so a recycled view reports the item it currently shows. Stable ids come
 * from the category id.
 */
package app.banking.labels;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.util.CoroutineHelper;

import com.squareup.picasso.RequestCreator;

import app.api.ApiClients;
import app.image.BackgroundColorTransformation;
import app.ui.helpers.MoneyFormats;
import app.sections.ItemListAdapter;

import com.cubber.tiimeexpress.R;
import com.lanretor.tiime.model.Category;

public class CategoryPickerAdapter extends ItemListAdapter<Category> {

	public final CategoryListener listener;

	/**
	 * Stable ids let RecyclerView keep row identity across item updates, so getItemId has to
	 * return a distinct value for each category.
	 */
	public CategoryPickerAdapter(CategoryListener listener) {
		this.listener = listener;
		setHasStableIds(true);
	}

	public interface CategoryListener {

		void onCategorySelected(Category category);

		void onCategoryRemoved(Category category);

	}

	public static class ViewHolder extends RecyclerView.ViewHolder {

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
	public long getItemId(int position) {
		return items.get(position).getId();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.label_picker_item, parent, false));
	}

	@Override
	public void bindItem(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") Category category) {
		final ViewHolder holder = (ViewHolder) viewHolder;

		// The resolved color is used twice: to tint the icon straight away and as the background
		// colour applied to the image Picasso loads into it.
		int color = CoroutineHelper.resolveColor(holder.icon.getContext(), category.getColor());
		CoroutineHelper.tintIcon(holder.icon, color);
		RequestCreator picassoRequest = ApiClients.getPicasso(holder.icon.getContext()).load(ApiClients.getCategoryImageUrl(category));
		picassoRequest.resizeDimen(R.dimen.category_icon_size, R.dimen.category_icon_size);

		BackgroundColorTransformation transformation = new BackgroundColorTransformation(color);
		picassoRequest.transform(transformation);
		picassoRequest.into(holder.icon, null);

		holder.name.setText(category.getName());

		// The VAT label is hidden when the category has none; when the VAT is forced, the label
		// stays visible but disabled.
		if (category.getVat() != null) {
			holder.vat.setText(MoneyFormats.formatVat(category.getVat()));
			holder.vat.setEnabled(!category.getForceVat());
			holder.vat.setVisibility(View.VISIBLE);
		} else {
			holder.vat.setVisibility(View.GONE);
		}

		// Tapping the VAT label selects, tapping the row reports a removal, and a long press
		// selects; all three listeners are replaced on every bind.
		holder.vat.setOnClickListener(new SelectCategoryClickListener(this, category));
		holder.itemView.setOnClickListener(new RemoveCategoryClickListener(CategoryPickerAdapter.this, category));
		holder.itemView.setOnLongClickListener(new SelectCategoryLongClickListener(CategoryPickerAdapter.this, category));
	}

}
