/*
 * Declares the hooks a menu presenter implements: initForMenu binds it to a Context and a
 * MenuBuilder, and the remaining methods cover action-view expansion and collapse, submenu
 * selection, menu closing, callback changes and view refresh.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.appcompat.view.menu.MenuPresenter.Callback;
import androidx.appcompat.view.menu.SubMenuBuilder;

public interface MenuPresenter
{
    boolean collapseItemActionView(final MenuItemImpl item);

    boolean expandItemActionView(final MenuItemImpl item);

    boolean flagActionItems();

    void initForMenu(final Context context, final MenuBuilder menu);

    void onCloseMenu(final MenuBuilder menu, final boolean allMenusAreClosing);

    void onMenuStateChanged(final Callback callback);

    boolean onSubMenuSelected(final SubMenuBuilder subMenu);

    void updateMenuView();
}
