/*
 * RecyclerView adapter that lists cities, filters them by a case-insensitive substring and shows
 * the matched part of each name in bold. cities is the displayed list, while filteredCities keeps
 * the list last given to addCities, so each filter pass searches that set and not the previous
 * result. The filter stores a match range on each Cityv2, and onBindViewHolder reads it back to
 * set the bold span. indexOfMatch and buildFailureTable perform the Knuth–Morris–Pratt search that
 * finds the range.
 */
package pl.ralvobex.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vn.fa.font.FontManager;
import com.vn.fa.font.ViewGroupUtil;

import java.util.ArrayList;
import java.util.List;

import pl.ralvobex.data.local.Cityv2;

import ralvobex.cyfrowy.pl.ralvobex.R;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.CityViewHolder> implements Filterable {


    /**
     * May be null; row taps do nothing until setmICitySelected sets it.
     */
    public ICitySelected listener;
    /**
     * The list the RecyclerView shows; publishResults replaces it with each filter result.
     */
    public ArrayList<Cityv2> cities = new ArrayList<>();
    /**
     * Source list for every filter pass. It points at the full list from addCities and is not
     * replaced by filter results.
     */
    public ArrayList<Cityv2> filteredCities;

    public CityAdapter(Context context) {
    }

    public void addCities(List<Cityv2> cities) {
        this.cities.clear();
        this.cities.addAll(cities);
        // After this, both fields reference the same list object, so a later filter starts from
        // the whole set.
        filteredCities = this.cities;
        notifyDataSetChanged();
    }

    public ArrayList<Cityv2> getCities() {
        return this.cities;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public Filter.FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<Cityv2> mData = new ArrayList<>();
                // Covers a filter run before addCities, when filteredCities is still null.
                if (filteredCities == null) {
                    filteredCities = CityAdapter.this.cities;
                }
                // A null constraint leaves results.values null, and publishResults then shows the
                // full list again.
                if (constraint != null) {
                    if (filteredCities != null && !filteredCities.isEmpty()) {
                        for (Cityv2 object : filteredCities) {
                            if (!object.getName().toLowerCase().contains(constraint.toString().toLowerCase()))
                                continue;
                            // Example: for the name "Kraków" and the query "ra", startIndex is 1
                            // and the end is 3 (exclusive), which is the range later made bold.
                            int startIndex = indexOfMatch(object.getName(), constraint.toString(), true);
                            object.setmStartIndex(startIndex);
                            object.setmEndIndex(startIndex + constraint.toString().length());
                            mData.add(object);
                        }
                    }
                    results.values = mData;
                }
                return results;
            }

            @Override
            public void publishResults(CharSequence constraint, Filter.FilterResults results) {
                // performFiltering runs on a worker thread and this method on the UI thread, so
                // the shown list is swapped only here.
                if (results.values == null)
                    results.values = filteredCities;
                CityAdapter.this.cities = (ArrayList<Cityv2>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return this.cities.size();
    }

    public void setmICitySelected(ICitySelected listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CityViewHolder holder, int position) {
        final Cityv2 city = this.cities.get(position);
        SpannableString textToFind = new SpannableString(city.getName());
        // A start index of -1 is shown as plain text. Any other value starts a bold span that
        // ends, exclusive, at mEndIndex.
        if (city.getmStartIndex() != -1) {
            textToFind.setSpan(new StyleSpan(Typeface.BOLD), city.getmStartIndex(), city.mEndIndex,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.tvCity.setText(textToFind);
        } else {
            holder.tvCity.setText(city.getName());
        }

        holder.llCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onCitySelected(city);
            }
        });

        // scale font
        ViewGroupUtil.scaleUp(holder.itemView, FontManager.getDefault().getScale());
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_city, parent, false));
    }

    /**
     * @param text
     * @param query
     * @return position of the first occurance of query in text
     */
    public final int indexOfMatch(CharSequence text, CharSequence query,
                                  final boolean ignoreCase) {
        // KMP scan: m walks the text and i the query. On a mismatch, i falls back through the
        // failure table, and i == -1 means the query restarts at the next text character.
        final char[] p = query.toString().toCharArray();
        final char[] t = text.toString().toCharArray();
        final int[] kmpNext = buildFailureTable(p);

        int m = 0, i = 0;
        // Stops when either the text is used up or the whole query has matched.
        while (m <= t.length - 1 && i <= p.length - 1) {
            if (ignoreCase) {
                // A character pair is first compared exactly, then as one-character strings
                // ignoring case.
                if (i == -1 || t[m] == p[i]
                        || String.valueOf(t[m]).equalsIgnoreCase(String.valueOf(p[i]))) {
                    m++;
                    i++;
                } else {
                    i = kmpNext[i];
                }
            } else {
                if (i == -1 || t[m] == p[i]) {
                    m++;
                    i++;
                } else {
                    i = kmpNext[i];
                }
            }
        }
        // A full match leaves i equal to p.length. Example: text "abcab" and query "ab" end with m
        // = 2 and i = 2, giving 0. If the text runs out first, the result is -1.
        return i < p.length ? -1 : m - p.length;
    }

    /**
     * Builds the KMP next table. kmpNext[0] is -1; each later entry holds the length of the
     * longest proper prefix that is also a suffix ending just before that position. That entry is
     * lowered further when the next characters are equal, so a mismatch never compares the same
     * character again. Example: "aab" gives [-1, -1, 1].
     */
    public static int[] buildFailureTable(char[] p) {
        int[] kmpNext = new int[p.length];
        int i = 0, j = -1;
        kmpNext[i] = j;
        while (i < p.length - 1) {
            if (j == -1 || p[i] == p[j]) {
                kmpNext[++i] = ++j;
                if (p[i] == p[j]) {
                    kmpNext[i] = kmpNext[j];
                }
            } else {
                j = kmpNext[j];
            }
        }
        return kmpNext;
    }

    /**
     * Called with the Cityv2 bound to the row that was tapped.
     */
    public interface ICitySelected {
        void onCitySelected(Cityv2 town);
    }

    public class CityViewHolder extends BaseViewHolder {

        @BindView(R.id.ll_city)
        public LinearLayout llCity;
        @BindView(R.id.tv_city)
        public TextView tvCity;

        public CityViewHolder(View view) {
            super(view);
        }
    }
}
