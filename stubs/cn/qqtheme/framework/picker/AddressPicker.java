// Stands in for AndroidPicker's AddressPicker: a dialog of three linked wheels (province, city, county) over the given tree, reporting the names picked.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker {

	private final Activity activity;
	private final ArrayList<Province> provinces;
	private String selectedProvince = "";
	private String selectedCity = "";
	private String selectedCounty = "";
	private OnAddressPickListener onAddressPickListener;
	private NumberPicker provincePicker;
	private NumberPicker cityPicker;
	private NumberPicker countyPicker;

	public AddressPicker(Activity activity, ArrayList<Province> provinces) {
		this.activity = activity;
		this.provinces = provinces;
	}

	public void setSelectedItem(String province, String city, String county) {
		selectedProvince = province;
		selectedCity = city;
		selectedCounty = county;
	}

	public void setOnAddressPickListener(OnAddressPickListener listener) {
		onAddressPickListener = listener;
	}

	public void show() {
		LinearLayout layout = new LinearLayout(activity);
		provincePicker = addWheel(layout);
		cityPicker = addWheel(layout);
		countyPicker = addWheel(layout);
		NumberPicker.OnValueChangeListener linker = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				if (picker == provincePicker) {
					fillWheel(cityPicker, cities(), "");
				}
				fillWheel(countyPicker, counties(), "");
			}
		};
		provincePicker.setOnValueChangedListener(linker);
		cityPicker.setOnValueChangedListener(linker);
		fillWheel(provincePicker, provinces, selectedProvince);
		fillWheel(cityPicker, cities(), selectedCity);
		fillWheel(countyPicker, counties(), selectedCounty);
		// The wheels are framework NumberPicker views in an AlertDialog, whereas the library draws
		// its own wheel views; a level with no entries shows one blank wheel item and reports an
		// empty name.
		new AlertDialog.Builder(activity).setView(layout).setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (onAddressPickListener != null) {
							onAddressPickListener.onAddressPicked(provinces.get(provincePicker.getValue()).getAreaName(),
									name(cities(), cityPicker), name(counties(), countyPicker));
						}
					}
				}).show();
	}

	private NumberPicker addWheel(LinearLayout layout) {
		NumberPicker wheel = new NumberPicker(activity);
		wheel.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
		layout.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private ArrayList<City> cities() {
		return provinces.get(provincePicker.getValue()).getCities();
	}

	private ArrayList<County> counties() {
		ArrayList<City> cities = cities();
		return cities.isEmpty() ? new ArrayList<County>() : cities.get(cityPicker.getValue()).getCounties();
	}

	private static String name(List<? extends Area> areas, NumberPicker wheel) {
		return areas.isEmpty() ? "" : areas.get(wheel.getValue()).getAreaName();
	}

	/** An empty level shows one blank entry. */
	private static void fillWheel(NumberPicker wheel, List<? extends Area> areas, String selected) {
		String[] names = new String[Math.max(areas.size(), 1)];
		names[0] = "";
		int value = 0;
		for (int i = 0; i < areas.size(); i++) {
			names[i] = areas.get(i).getAreaName();
			if (selected.equals(names[i])) {
				value = i;
			}
		}
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(names.length - 1);
		wheel.setDisplayedValues(names);
		wheel.setValue(value);
	}

	public interface OnAddressPickListener {

		void onAddressPicked(String province, String city, String county);
	}

	public abstract static class Area {

		private String areaId;
		private String areaName;

		public String getAreaId() {
			return areaId;
		}

		public void setAreaId(String areaId) {
			this.areaId = areaId;
		}

		public String getAreaName() {
			return areaName;
		}

		public void setAreaName(String areaName) {
			this.areaName = areaName;
		}
	}

	public static class Province extends Area {

		private ArrayList<City> cities = new ArrayList<City>();

		public ArrayList<City> getCities() {
			return cities;
		}
	}

	public static class City extends Area {

		private ArrayList<County> counties = new ArrayList<County>();

		public ArrayList<County> getCounties() {
			return counties;
		}
	}

	public static class County extends Area {
	}
}
