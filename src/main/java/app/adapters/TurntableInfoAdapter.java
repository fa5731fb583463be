/*
 * Binds turntable catalog entries to list cells and alternates between two cell layouts by the
 * parity of position plus layoutOffset. getItemViewType and getView compute the same parity, so
 * the list recycles each cell only into a row that needs that layout. The child views of each cell
 * are looked up once into a holder kept as the view's tag. Each bind fills the brand, model and
 * detail text and shows a "new" badge for locked items when the installed version counts as
 * recent. It then starts an asynchronous image load.
 */
package app.adapters;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.Disposable;
import app.loader.LoadDrawableTask;
import app.model2.TurntableItem;
import app.music.AntiquityLog;
import app.prefs.SettingsPrefs;

import com.syterel.vinylage.App;
import com.vega.stereo.R;

import java.util.ArrayList;

public class TurntableInfoAdapter extends ArrayAdapter<TurntableItem>
{

	/**
	 * Shifts the even/odd pattern: with offset 1, position 0 gets the odd layout. getItemViewType
	 * and getView both read it, so they agree only if it does not change while views are bound.
	 */
	public int layoutOffset = 0;

	/**
	 * Caches the child views of one inflated cell so binding does not repeat findViewById. dispose
	 * drops the references.
	 */
	public static class TurntableViewHolder implements Disposable
	{
		public ImageView imageView;
		public TextView nameLabel;
		public TextView descriptionLabel;
		public TextView detailsLabel;
		public View newBadge;

		public TurntableViewHolder(View root)
		{
			imageView = (ImageView) root.findViewById(R.id.image);
			nameLabel = (TextView) root.findViewById(R.id.labelName);
			descriptionLabel = (TextView) root.findViewById(R.id.labelDescription);
			detailsLabel = (TextView) root.findViewById(R.id.labelDetails);
			// Kept as a plain View because only its visibility is toggled.
			newBadge = root.findViewById(R.id.label_new);
		}

		@Override
		public void dispose()
		{
			imageView = null;
			nameLabel = null;
			descriptionLabel = null;
			detailsLabel = null;
			newBadge = null;
		}
	}

	public TurntableInfoAdapter(
			Context context, int resource, ArrayList<TurntableItem> turntableItemList
	)
	{
		super(context, resource, turntableItemList);
	}

	@Override
	public int getViewTypeCount()
	{
		// Two types, one for each layout, so getItemViewType may return only 0 or 1.
		return 2;
	}

	@Override
	public int getItemViewType(int position)
	{
		// Example: layoutOffset 1 and position 2 give 3 % 2 = 1, the odd type. A negative sum
		// leaves remainder -1, which is non-zero and also maps to 1.
		return ((position + layoutOffset) % 2 != 0) ? 1 : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View result;
		TurntableViewHolder viewHolder;

		// The layout is chosen only when inflating; getItemViewType makes the list hand back a
		// recycled view of the same parity.
		if (convertView == null)
		{				
			int laneId = position + layoutOffset;			
			int layoutResId = (laneId % 2 != 0) ? R.layout.grid_item_turntable_info_odd
					: R.layout.grid_item_turntable_info_even;
			
			// attachToRoot is false so that the list, not the inflater, adds the row to parent.
			result = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
			
			viewHolder = new TurntableViewHolder(result);
			// The else branch casts the tag back, so it relies on every recycled view having been
			// created here.
			result.setTag(viewHolder);
		} else
		{
			result = convertView;
			viewHolder = (TurntableViewHolder) result.getTag();
		}

		// When the item is null, the recycled view is returned unchanged and still shows what it
		// last displayed.
		TurntableItem turntableItem = getItem(position);
		if (turntableItem != null)
		{
			View newLabel = viewHolder.newBadge;
			// Only locked items can show the badge. Unlocked ones hide it, which also clears a
			// badge left on a recycled view.
			if (turntableItem.locked)
			{
				// Stays 0 if the package lookup fails, and that 0 is still passed to
				// isRecentVersion.
				int newVersionCode = 0;
				
				try
				{
					PackageInfo packageInfo = App.instance.getPackageManager().getPackageInfo(
							App.instance.getPackageName(), 0
					);
					
					// API 28 and later report the version as a long; older releases use the int
					// field.
					if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.P)
					{
						newVersionCode = (int) packageInfo.getLongVersionCode();
					} else
					{
						newVersionCode = packageInfo.versionCode;
					}
				} catch (PackageManager.NameNotFoundException e)
				{
					AntiquityLog.logException("NewArrivalsHelper", e);
				}

				boolean isRecent = SettingsPrefs.isRecentVersion(newVersionCode);
				int visibility = isRecent ? View.VISIBLE : View.GONE;
				newLabel.setVisibility(visibility);
			} else
			{
				newLabel.setVisibility(View.GONE);
			}

			Resources resources = getContext().getResources();
			viewHolder.nameLabel.setText(resources.getString(turntableItem.brandId));
			viewHolder.descriptionLabel.setText(resources.getString(turntableItem.modelId));

			// Example: a weight string "5 kg" and a size of 12 give "5 kg, 12". The size goes
			// through %s, so its string form appears as it is.
			String details = String.format(
					"%s, %s",
					resources.getString(turntableItem.weight),
					turntableItem.size
			);

			viewHolder.detailsLabel.setText(details);
			// Clears the recycled image first so the previous item's picture does not show while
			// the new one loads.
			viewHolder.imageView.setImageBitmap(null);
			// A new task runs for each bind, with the item's price field passed as its input.
			LoadDrawableTask drawableTask = new LoadDrawableTask(viewHolder.imageView);
			drawableTask.execute(turntableItem.price);
		}

		return result;
	}

}
