// Stand-in for MTSortButton's IDynamicSore (fj.mtsortbutton.lib): fills one inflated page with its items.
package fj.mtsortbutton.lib.Interface;

import android.view.View;

import java.util.List;

public interface IDynamicSore {
    void setGridView(View view, int pageNumber, List items);
}
