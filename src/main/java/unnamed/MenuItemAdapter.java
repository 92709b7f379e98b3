/*
 * Shows a popup's menu items in a list while hiding the expanded item. checkedIndex remembers that
 * item's position, getCount reports one fewer item, and getItem shifts list positions at or after
 * the hidden one up by one. Each count or item lookup refreshes the menu's item list first, and
 * notifyDataSetChanged recomputes the hidden position before the list redraws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.bravimex.apps.filebrowser.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final MenuPopup host;

    public int checkedIndex = -1;

    public MenuItemAdapter(MenuPopup menuPopup) {
        host = menuPopup;
        updateCheckedIndex();
    }

    // Remembers the position of the expanded item, which the list leaves out; -1 if there is none.
    public final void updateCheckedIndex() {
        MenuBuilder menuBuilder = host.menu;
        MenuEntry menuItemImpl = menuBuilder.expandedItem;
        if (menuItemImpl != null) {
            menuBuilder.refreshItems();
            ArrayList arrayList = menuBuilder.items;
            int size = arrayList.size();
            for (int i = 0; i < size; i++) {
                if ((MenuEntry) arrayList.get(i) == menuItemImpl) {
                    checkedIndex = i;
                    return;
                }
            }
        }
        checkedIndex = -1;
    }

    @Override
    public final MenuEntry getItem(int i) {
        MenuBuilder menuBuilder = host.menu;
        menuBuilder.refreshItems();
        ArrayList arrayList = menuBuilder.items;
        int i3 = this.checkedIndex;
        // Example: with items A, B, C, D and B expanded (index 1), list positions 0, 1 and 2 map
        // to A, C and D.
        if (i3 >= 0 && i >= i3) {
            i++;
        }
        return (MenuEntry) arrayList.get(i);
    }

    @Override
    public final int getCount() {
        MenuBuilder menuBuilder = host.menu;
        menuBuilder.refreshItems();
        int size = menuBuilder.items.size();
        return checkedIndex < 0 ? size : size - 1;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        View view2 = view;
        // Recycled views are reused as they are, and every view has to be a MenuItemView for the
        // bind to work.
        if (view2 == null) {
            view2 = host.inflater.inflate(R.layout.abc_list_menu_item_layout, viewGroup, false);
        }
        MenuItemView menuItemView = (MenuItemView) view2;
        menuItemView.bind(getItem(i));
        return view2;
    }

    @Override
    public final void notifyDataSetChanged() {
        updateCheckedIndex();
        super.notifyDataSetChanged();
    }

}
