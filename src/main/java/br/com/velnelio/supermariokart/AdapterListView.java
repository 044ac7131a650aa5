package br.com.velnelio.supermariokart;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Shows each asset name in layout_list's textListNome; the item at a position is that same
 * String from the array, as startPlayer compares names by reference.
 */
public class AdapterListView extends ArrayAdapter<String>
{
	/**
	 * textListNome must be a TextView inside layout_list, otherwise ArrayAdapter throws on each
	 * row.
	 */
	public AdapterListView(Context context, String[] nomes)
	{
		super(context, R.layout.layout_list, R.id.textListNome, nomes);
	}
}
