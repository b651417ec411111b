package unnamed;

import android.content.Context;

public interface MenuPresenter
{
    boolean collapseItemActionView(final MenuItemModel item);

    boolean expandItemActionView(final MenuItemModel item);

    boolean flagActionItems();

    void initForMenu(final Context context, final MenuModel menu);

    void onCloseMenu(final MenuModel menu, final boolean allMenusAreClosing);

    void onMenuStateChanged(final MenuPresenterCallback callback);

    boolean onSubMenuSelected(final MenuSubMenu subMenu);

    void updateMenuView();
}
