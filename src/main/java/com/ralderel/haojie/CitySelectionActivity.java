/*
 * Shows a grouped list of cities, lets the user pick one, and returns that name to the caller as
 * the "city" extra with RESULT_OK; onBackClicked cancels instead. The methods form a chain over
 * one shape: loadCities turns JSON text into a pair of ordered category names and a
 * category-to-cities map, addCurrentCity can put the caller's city in front, and showCities binds
 * the pair to CityListAdapter. The adapter lays out each category's cities three to a row, and
 * every city cell reports clicks to onClick.
 */
package com.ralderel.haojie;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ralderel.common.IntentUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CitySelectionActivity extends BaseActivity implements View.OnClickListener {
    private ExpandableListView cityList;
    private ExpandableListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_selection);
        setupToolbar("选择工作城市", true, CitySelectionClickListener.create(this));
        cityList = (ExpandableListView) findViewById(R.id.list);

        // The raw resource is read here on the main thread, because Observable.just receives a
        // value that is already computed. subscribeOn(io) only moves the two map steps off the
        // main thread, and observeOn brings the result back so the adapter is set on the UI
        // thread.
        subscriptions.add(Observable.just(IntentUtils.readRawResource(this, R.raw.cities))
                .map(CitySelectionStringFunction.create(this))
                .map(CitySelectionArrayFunction.create(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(CitySelectionArrayConsumer.create(this)));

    }

    void onBackClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }

    /**
     * Expects objects[0] to be the ordered category names and objects[1] the map from each name to
     * its cities. Every group is expanded so the list opens fully unfolded.
     */
    void showCities(Object[] objects) {
        ArrayList<String> categories = (ArrayList<String>) objects[0];
        Map<String, List<String>> children = (Map<String, List<String>>) objects[1];
        adapter = new CityListAdapter(this, categories, children);
        cityList.setAdapter(adapter);
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            cityList.expandGroup(i);
        }
    }

    /**
     * Changes the given lists in place and returns them. A non-empty "city" extra inserts a fixed
     * label at index 0, mapped to a one-element list, so the caller's city becomes the first
     * group. An empty or missing extra leaves the input unchanged.
     */
    Object[] addCurrentCity(Object[] objects) {
        Intent intent = getIntent();
        String city = intent.getStringExtra("city");
        ArrayList<String> categories = (ArrayList<String>) objects[0];
        HashMap<String, ArrayList<String>> children = (HashMap<String, ArrayList<String>>) objects[1];
        if (!TextUtils.isEmpty(city)) {
            categories.add(0, "当前城市");
            ArrayList<String> tmpList = new ArrayList<String>();
            tmpList.add(city);
            children.put("当前城市", tmpList);
        }
        return new Object[]{categories, children};
    }

    /**
     * Expects an array of one-key objects, and only the first key of each object is read:
     * [{"A":["x","y"]}] gives categories [A] and children {A:[x,y]}. The category list keeps the
     * array order, which the HashMap alone would lose. Any failure is printed and returns null,
     * never a partial result.
     */
    Object[] loadCities(String result) {
        Object[] objects = null;
        try {
            JSONArray array = new JSONArray(result);
            ArrayList<String> categories = new ArrayList<String>(array.length());
            HashMap<String, ArrayList<String>> children = new HashMap<String, ArrayList<String>>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject node = array.optJSONObject(i);
                String key = (String) node.keys().next();
                categories.add(key);
                JSONArray values = node.optJSONArray(key);
                ArrayList<String> childList = new ArrayList<String>();
                for (int j = 0; j < values.length(); j++) {
                    childList.add(values.optString(j));
                }
                children.put(key, childList);
            }
            objects = new Object[]{categories, children};
        } catch (Exception e) {
            e.printStackTrace();
        }
        return objects;
    }

    @Override
    public void onClick(View view) {
        // The only TextViews wired to this listener are the city cells. The picked name is written
        // into the launching intent and sent back with it.
        if (view instanceof TextView) {
            String city = ((TextView) view).getText().toString();
            Intent data = getIntent();
            data.putExtra("city", city);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    private class CityListAdapter extends BaseExpandableListAdapter {
        private Context context;
        List<String> groups;
        Map<String, List<String>> children;

        public CityListAdapter(Context context, List<String> groups, Map<String, List<String>> children) {
            this.groups = groups;
            this.children = children;
            this.context = context;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // The row count is the number of cities divided by three, rounded up: 7 cities give 3
            // rows, 6 give 2, and an empty list gives 0.
            return (int) Math.ceil(children.get(groups.get(groupPosition)).size() / 3.0);
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            List<String> values = children.get(groups.get(groupPosition));
            // Row r covers cities 3r to 3r+2, cut off at the end of the list: with 7 cities, row 2
            // is subList(6, 7), a single city.
            int startIndex = childPosition * 3;
            return values.subList(startIndex, Math.min(startIndex + 3, values.size()));
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are content hash codes, so groups or rows with equal content get equal ids.
            return getGroup(groupPosition).hashCode();
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return getChild(groupPosition, childPosition).hashCode();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_city_group, null);
                GroupViewHolder holder = new GroupViewHolder();
                holder.title = (TextView) convertView.findViewById(R.id.tv);
                convertView.setTag(holder);
            }
            GroupViewHolder holder =  (GroupViewHolder) convertView.getTag();
            String category = (String) getGroup(groupPosition);
            holder.title.setText(category);
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            // The listener is attached only when a view is inflated, because a recycled view
            // already carries it.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_city_child, null);
                ChildViewHolder holder = new ChildViewHolder(convertView);
                for (int i = 0; i < holder.cityViews.length; i++) {
                    holder.cityViews[i].setOnClickListener(CitySelectionActivity.this);
                }
                convertView.setTag(holder);
            }
            ChildViewHolder holder =  (ChildViewHolder) convertView.getTag();
            // All cells are hidden before filling, because a recycled row may have shown three
            // cities while a group's last row can have fewer. INVISIBLE keeps each cell's space,
            // so the columns stay aligned.
            holder.hideAll();
            List<String> cities = (List<String>) getChild(groupPosition, childPosition);
            for (int i = 0; i < cities.size(); i++) {
                String city = cities.get(i);
                holder.cityViews[i].setText(city);
                holder.cityViews[i].setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    }

    private static class GroupViewHolder {
        TextView title;
    }

    /**
     * Its three cells must match the three-per-row split that getChildrenCount and getChild
     * assume.
     */
    private static class ChildViewHolder {
        TextView[] cityViews;

        ChildViewHolder(View root) {
            cityViews = new TextView[3];
            cityViews[0] = (TextView)root.findViewById(R.id.tv1);
            cityViews[1] = (TextView)root.findViewById(R.id.tv2);
            cityViews[2] = (TextView)root.findViewById(R.id.tv3);
        }

        void hideAll() {
            for (int i = 0; i < 3; i++) {
                cityViews[i].setVisibility(View.INVISIBLE);
            }
        }
    }

}
