/*
 * Supplies one Button per Category to a Gallery-style list, showing the category name in the given
 * typeface on the category_cloud background. Items are looked up by position, and each item's id
 * is its position.
 */
package module.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;

import com.mirelio.headsup.R;

import java.util.List;

import module.bean.Category;

public class NormalAdapter extends BaseAdapter {
	Context context;
	List<Category> list;
	LayoutInflater layoutinflater;
	Typeface tf;

	public NormalAdapter(Context context, List<Category> list, Typeface tf) {
		this.context = context;
		this.list = list;
		this.tf = tf;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View row, ViewGroup parent) {

		// The recycled row is never reused; every call builds a new Button.
		Button button = new Button(context);
		button.setTypeface(tf,Typeface.BOLD);

		button.setBackgroundResource(R.drawable.category_cloud);

		button.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT,
				Gallery.LayoutParams.WRAP_CONTENT));
		// With focus and clicks turned off, touches pass through the button to the list, which
		// then handles selection.
		button.setFocusable(false);
		button.setClickable(false);
		// The eight hex digits are read as alpha, then red, green and blue.
		button.setTextColor(Color.parseColor("#DDC24444"));
		button.setText(list.get(position).name);

		return button;
	}
}
