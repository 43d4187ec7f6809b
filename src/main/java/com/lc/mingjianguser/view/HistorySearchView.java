/*
 * Wraps one WorkTypeView. setItemlist turns history items into words and hands them to it as tags,
 * then gives each child a click that sends its word to the current SearchActivity.
 */
package com.lc.mingjianguser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.lc.mingjianguser.activity.SearchActivity;
import com.lc.mingjianguser.model.HistoryItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Past search words as tags; tapping one puts it in SearchActivity's search box.
 */
public class HistorySearchView extends FrameLayout {

    private final WorkTypeView tags;

    public HistorySearchView(Context context) {
        this(context, null);
    }

    public HistorySearchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HistorySearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        tags = new WorkTypeView(context);
        addView(tags, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setItemlist(List<HistoryItem> items) {
        List<String> words = new ArrayList<>();
        for (HistoryItem item : items) {
            // A null content becomes an empty word rather than being skipped, so word i still
            // matches item i.
            words.add(item.content == null ? "" : item.content);
        }
        tags.setItemlist(words);
        for (int i = 0; i < words.size(); i++) {
            final String word = words.get(i);
            // Relies on tags holding one child per word, in the same order, right after
            // setItemlist.
            tags.getChildAt(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // searchA is static; when it is not set, the tap does nothing.
                    if (SearchActivity.searchA != null) {
                        SearchActivity.searchA.searchData(word);
                    }
                }
            });
        }
    }
}
