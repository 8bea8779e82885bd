/*
 * Feeds a RecyclerView from a JSONArray of loan applications, inflating one item_apply row per
 * element and binding it through LoanViewHolder. The array can be replaced whole, extended in
 * place, or edited by application id. Every change ends with notifyDataSetChanged, so the list
 * redraws in full, and a null array counts as zero rows.
 */
package com.ralderel.haojie;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoanAdapter extends RecyclerView.Adapter<LoanViewHolder> {
    /**
     * Null until setItems or appendItems supplies an array; both store the caller's array
     * reference rather than a copy when they assign it.
     */
    private JSONArray items;

    public void setItems(JSONArray items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(JSONArray arr) {
        if (arr == null || arr.length() == 0) {
            return;
        }
        // An empty or missing list takes the incoming array itself; otherwise each element is
        // appended in order, so two pages of 10 give 20 rows.
        if (this.items == null || this.items.length() == 0) {
            this.items = arr;
        } else {
            int newSize = arr.length();
            for (int i = 0; i < newSize; i++) {
                items.put(arr.optJSONObject(i));
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LoanViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.item_apply, viewGroup, false);
        return new LoanViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LoanViewHolder loanViewHolder, int i) {
        loanViewHolder.bind(items.optJSONObject(i));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.length();
    }

    /**
     * Finds the first element whose loan_application_id equals productId, where a missing id reads
     * as 0. If its status differs, 已弃单 removes the row and any other value is written into that
     * element; an unchanged status or no match does nothing.
     */
    public void updateStatus(long productId, String status) {
        if (items == null) {
            return;
        }
        JSONObject oldStatus = null;
        int index = -1;
        for (int i = 0, size = items.length(); i < size; i++) {
            JSONObject json = items.optJSONObject(i);
            long id = json.optLong("loan_application_id");
            if (id == productId) {
                oldStatus = json;
                index = i;
                break;
            }
        }
        if (oldStatus != null) {
            if (!status.equals(oldStatus.optString("status"))) {
                if ("已弃单".equals(status)) {
                    removeItem(index);
                } else {
                    try {
                        oldStatus.put("status", status);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    notifyDataSetChanged();
                }
            }
        }
    }

    private void removeItem(int index) {
        // JSONArray.remove is only available from API 19, so older versions rebuild the array
        // without the index: removing index 1 of [a, b, c] leaves [a, c].
        if (Build.VERSION.SDK_INT >= 19) {
            items.remove(index);
        } else {
            JSONArray newArr = new JSONArray();
            for (int i = 0, size = items.length(); i < size; i++) {
                if (i != index) {
                    newArr.put(items.optJSONObject(i));
                }
            }
            items = newArr;
        }
        notifyDataSetChanged();
    }
}
