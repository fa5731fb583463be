/*
 * Adapts a list of strings into radio-style option rows for a dialog, marking the row whose
 * position equals the selection source's selectedIndex. The constructor reads two radio drawables
 * and two text colors from the theme once. getView inflates or recycles a row with a ViewHolder in
 * its tag, then bindView sets the label and swaps the text color and radio image for the selected
 * state.
 */
package app.dialog.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.contract.Disposable;
import app.listener.Marker;
import app.resource.AttrResources;
import app.resource.IdResources;
import app.resource.Layouts;
import app.ui.dialog.DialogOptionListBase;

import java.util.ArrayList;

public class OptionAdapter extends ArrayAdapter<String>
{
    public Context context;

    public Marker selectionSource;

    public Drawable radioOffDrawable;
    public Drawable radioOnDrawable;

    public int colorNormal;
    public int colorSelected;

	public OptionAdapter(Context context, int textViewResourceId, ArrayList<String> list, Marker source)
	{
		super(context, textViewResourceId, list);
		this.context = context;

        selectionSource = source;

        // The reads at indices 0 to 3 below follow this order; a missing drawable attribute gives
        // null and a missing color gives Color.TRANSPARENT.
        int[] attrs = new int[] { AttrResources.attrRadioButtonOff,
                                  AttrResources.attrRadioButtonOn,
                                  AttrResources.attrDialogValueForeground,
                                  AttrResources.attrDialogValueForegroundSelected};

		TypedArray a = context.getTheme().obtainStyledAttributes(attrs);

        radioOffDrawable = a.getDrawable(0);
        radioOnDrawable = a.getDrawable(1);
        colorNormal = a.getColor(2, Color.TRANSPARENT);
        colorSelected = a.getColor(3, Color.TRANSPARENT);

        a.recycle();
	}

    public void bindView(int position, View convertView, ViewHolder holder)
    {
        String item = getItem(position);

        holder.label.setText(item);

        // Selection is by row position; selectionSource must be a DialogOptionListBase or the cast
        // throws, and nothing in this adapter catches it.
        boolean isSelected = selectionSource != null && position == ((DialogOptionListBase) selectionSource).selectedIndex;

        // The label and image are looked up again from convertView rather than taken from the
        // holder. When the matching drawable is null the image is left unchanged, so a recycled
        // row can keep the radio image of the row it showed before.
        if(isSelected)
        {
            TextView title = convertView.findViewById(IdResources.label);
            title.setTextColor(colorSelected);

            ImageView icon = convertView.findViewById(IdResources.image);
            if(radioOnDrawable != null)
                icon.setImageDrawable(radioOnDrawable);
        }
        else
        {
            TextView title = convertView.findViewById(IdResources.label);
            title.setTextColor(colorNormal);

            ImageView icon = convertView.findViewById(IdResources.image);
            if(radioOffDrawable != null)
                icon.setImageDrawable(radioOffDrawable);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
    	ViewHolder holder;

        if (convertView == null)
        {
            convertView = LayoutInflater.from(getContext())
                                        .inflate(Layouts.list_item_option,
                                                parent, false);

            // The holder keeps only the label; the other views are found per bind.
            holder = new ViewHolder(convertView, null);

            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }

        bindView(position, convertView, holder);

		return convertView;
	}

	public static class ViewHolder implements Disposable
	{
		public TextView label;

		public ViewHolder(View root, PresetPlaceholder placeholder)
		{           
            label = root.findViewById(IdResources.label);
            ImageView icon = root.findViewById(IdResources.image);
        }

        @Override
        public void dispose()
        {
            label = null;
        }
	}
}
