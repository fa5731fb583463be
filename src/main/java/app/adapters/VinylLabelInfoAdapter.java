/*
 * Binds vinyl label entries to grid cells with one layout, reusing recycled cells through a holder
 * stored in the view tag. Each bind sets the name and description from the entry's string
 * resources. It then clears the old image and starts an asynchronous load of the preview resource.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.Disposable;
import app.loader.LoadDrawableTask;
import app.model2.ModelEntry;

import com.vega.stereo.R;

import java.util.ArrayList;

public class VinylLabelInfoAdapter extends ArrayAdapter<ModelEntry>
{

	/**
	 * Caches the cell's image and two text views so each bind skips findViewById. dispose drops
	 * the references.
	 */
	public static class VinylLabelViewHolder implements Disposable
	{
		public ImageView imageView;
		public TextView nameLabel;
		public TextView descriptionLabel;

		public VinylLabelViewHolder(View root)
		{
			imageView = (ImageView) root.findViewById(R.id.image);
			nameLabel = (TextView) root.findViewById(R.id.labelName);
			descriptionLabel = (TextView) root.findViewById(R.id.labelDescription);
		}

		@Override
		public void dispose()
		{
			imageView = null;
			nameLabel = null;
			descriptionLabel = null;
		}

	}

	public VinylLabelInfoAdapter(
			Context context, int resource, ArrayList<ModelEntry> vinylLabelItemList)
	{
		super(context, resource, vinylLabelItemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View result;
		VinylLabelViewHolder viewHolder;

		if (convertView == null)
		{
			// Inflated only when the list has no view to recycle. The holder is then stored as the
			// tag for later binds.
			result = LayoutInflater.from(getContext()).inflate(
					R.layout.grid_item_vinyl_label_info, parent, false);
			viewHolder = new VinylLabelViewHolder(result);
			result.setTag(viewHolder);
		} else
		{
			result = convertView;
			viewHolder = (VinylLabelViewHolder) result.getTag();
		}

		// A null entry leaves the recycled view showing whatever it last displayed.
		ModelEntry vinylLabelItem = getItem(position);
		if (vinylLabelItem != null)
		{
			Resources resources = this.getContext().getResources();

			viewHolder.nameLabel.setText(resources.getString(vinylLabelItem.nameResId));
			viewHolder.descriptionLabel.setText(resources.getString(vinylLabelItem.descriptionResId));

			// Clearing first keeps a recycled cell from showing another entry's picture while the
			// task runs.
			viewHolder.imageView.setImageBitmap(null);
			LoadDrawableTask drawableTask = new LoadDrawableTask(viewHolder.imageView);
			drawableTask.execute(vinylLabelItem.previewResId);
		}

		return result;
	}
}
