/*
 * Shows style groups, one row per StyleModel: a type label above a StyleFlowLayout holding that
 * model's styles. Every row reports style choices to one shared callback. setStyles copies the
 * given models into the adapter's own list and redraws.
 */
package com.lorlenia.hollow.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlenia.hollow.R;
import com.lorlenia.hollow.model.response.StyleModel;
import com.lorlenia.hollow.widget.StyleFlowLayout;

import java.util.ArrayList;
import java.util.List;

public class StyleAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;
    private List<StyleModel> styles;
    public StyleAdapter(Context context){
        inflater = LayoutInflater.from(context);
        styles = new ArrayList<>();
    }

    /**
     * Given to each row's flow layout when the row is bound.
     */
    private StyleFlowLayout.StyleCallback listener;
    public void setStyleListener(StyleFlowLayout.StyleCallback listener){
        this.listener = listener;
    }

    public void setStyles(List<StyleModel> styles){
        // A null or empty list is ignored, so the rows already shown stay and no redraw happens.
        if(styles != null && styles.size() != 0){
            this.styles.clear();
            // The models are copied, so the adapter's list does not change when the caller later
            // edits its own list.
            this.styles.addAll(styles);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return styles.size();
    }

    /**
     * Every row uses StyleViewHolder because onCreateViewHolder builds only that holder type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((StyleViewHolder) holder).bind(styles.get(position));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ds, parent, false);
        return new StyleViewHolder(view);
    }

    private class StyleViewHolder extends RecyclerView.ViewHolder {
        private TextView typeText;
        private StyleFlowLayout styleFlow;
        public StyleViewHolder(View view){
            super(view);
            typeText = (TextView) view.findViewById(R.id.lv);
            styleFlow = (StyleFlowLayout) view.findViewById(R.id.lw);
        }

        public void bind(StyleModel modelStyle){
            if(modelStyle != null) {
                typeText.setText(modelStyle.type);
                styleFlow.setStyles(modelStyle);
                // The callback is set again on each bind, so rows bound after setStyleListener use
                // the current listener.
                styleFlow.setStyleCallback(listener);
            }
        }
    }
}
