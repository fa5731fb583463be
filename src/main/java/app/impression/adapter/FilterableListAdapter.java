/*
 * Shows a list whose rows can be narrowed by a text query: getFilter lazily builds one ItemFilter
 * holding a copy of items, which matches each item's lowercase toString against the lowercase
 * query and then refills the adapter's own list. Counts and rows are always read from items, the
 * same list handed to ArrayAdapter, so the clear and addAll calls in publishResults change what
 * getCount and getItem return.
 */
package app.impression.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class FilterableListAdapter<T> extends ArrayAdapter<T> {
	public List<T> items;

	public Filter filter;

	public FilterableListAdapter(Context context, int layoutResourceId, List<T> items) {
		super(context, layoutResourceId, items);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public Filter getFilter() {
		// The copy is taken once, when the first filter is created; items added to the list later
		// are not searched.
		if (filter == null)
			filter = new ItemFilter<>(items);

		return filter;
	}

	private class ItemFilter<T> extends Filter {
		public ArrayList<T> allItems;

		public ItemFilter(List<T> list) {
			allItems = new ArrayList<>();

			synchronized (this) {
				allItems.addAll(list);
			}
		}

		@Override
		public FilterResults performFiltering(CharSequence constraint) {
			String filterQuery = constraint != null ? constraint.toString().toLowerCase() : null;
			FilterResults result = new FilterResults();

			// A null or empty query restores the full copy; the query "Ro" becomes "ro" and keeps
			// both "Rock" and "Metro".
			if (filterQuery != null && filterQuery.length() > 0) {
				ArrayList<T> matches = new ArrayList<>();

				for (T item : allItems) {
					if (item.toString().toLowerCase().contains(filterQuery))
						matches.add(item);
				}

				result.count = matches.size();
				result.values = matches;
			} else {
				synchronized (this) {
					result.count = allItems.size();
					result.values = allItems;
				}
			}

			return result;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void publishResults(CharSequence constraint, FilterResults results) {
			clear();

			if (results.count > 0) {
				addAll((Collection) results.values);
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
