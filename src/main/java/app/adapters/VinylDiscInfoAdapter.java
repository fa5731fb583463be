/*
 * Binds vinyl disc entries to grid cells with a single layout and reuses recycled cells through a
 * holder stored in the view tag. Each bind sets the disc name and maps the speed value to a
 * localized label. It then clears the old image and starts an asynchronous load from the item's
 * preview resource.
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
import app.model2.VinylItem;

import com.vega.stereo.R;

import java.util.ArrayList;

public class VinylDiscInfoAdapter extends ArrayAdapter<VinylItem>
{

	/**
	 * Caches the cell's image and two labels. speedLabel is the view with id labelDescription.
	 */
	public static class VinylDiscViewHolder implements Disposable
	{
		public ImageView imageView;
		public TextView nameLabel;
		public TextView speedLabel;

		public VinylDiscViewHolder(View root)
		{
			imageView = (ImageView) root.findViewById(R.id.image);
			nameLabel = (TextView) root.findViewById(R.id.labelName);
			speedLabel = (TextView) root.findViewById(R.id.labelDescription);
		}

		@Override
		public void dispose()
		{
			imageView = null;
			nameLabel = null;
			speedLabel = null;
		}

	}

	public VinylDiscInfoAdapter(
			Context context, int resource, ArrayList<VinylItem> vinylItemList)
	{
		super(context, resource, vinylItemList);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View result;
		VinylDiscViewHolder viewHolder;

		// With no convertView the cell is inflated and a holder is attached. Otherwise the holder
		// saved in the tag is reused.
		if (convertView == null)
		{
			result = LayoutInflater.from(getContext()).inflate(
					R.layout.grid_item_vinyl_disc_info, parent, false);
			viewHolder = new VinylDiscViewHolder(result);
			result.setTag(viewHolder);
		} else
		{
			result = convertView;
			viewHolder = (VinylDiscViewHolder) result.getTag();
		}

		// A null item leaves the recycled view showing its previous contents.
		VinylItem vinylItem = getItem(position);
		if (vinylItem != null)
		{
			Resources resources = this.getContext().getResources();

			viewHolder.nameLabel.setText(resources.getString(vinylItem.nameResId));

			int speedId;
			// Each known speed maps to its string resource, and any other value yields 0.
			switch (vinylItem.speed)
			{
			case Rpm33:
				speedId = R.string.parts_vinyl_speed_33;
				break;
			case Rpm45:
				speedId = R.string.parts_vinyl_speed_45;
				break;
			case Rpm78:
				speedId = R.string.parts_vinyl_speed_78;
				break;
			default:
				speedId = 0;
				break;
			}

			// 0 marks a speed with no resource, so the label is cleared rather than passing an
			// invalid id to getString.
			viewHolder.speedLabel.setText(speedId != 0 ? resources.getString(speedId) : "");

			// Clears the previous picture before the asynchronous load replaces it.
			viewHolder.imageView.setImageBitmap(null);
			LoadDrawableTask drawableTask = new LoadDrawableTask(viewHolder.imageView);
			drawableTask.execute(vinylItem.previewResId);
		}

		return result;
	}
}
