/*
 * A zero-argument action that moves the given NavHostController according to its kind, and it
 * always returns Unit. Kind 0 goes to "main", and kinds 5 and above 11 go to "login"; each of
 * these passes navigateTo a SwitchFunction with its own code. Kinds 1 to 4, 9 and 10 pass the
 * routes "server_list", "settings", "account" or "split_tunnel" to androidx.navigation.c.m with
 * null and 6. Kinds 6, 7, 8 and 11 call navigateBack.
 */
package unnamed;

public final class NavigationAction implements NodeFactory {
    public final int kind;
    public final NavHostController navController;

    public NavigationAction(NavHostController navHostController, int i) {
        this.kind = i;
        this.navController = navHostController;
    }

    @Override // unnamed.NodeFactory
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                NavHostController navHostController = this.navController;
                // The SwitchFunction codes differ per route: 16 for "main", 15 for "login" from
                // kind 5, and 17 for "login" from the default branch.
                navHostController.navigateTo(new SwitchFunction(16), "main");
                break;
            case 1:
                androidx.navigation.c.m(this.navController, "server_list", null, 6);
                break;
            case 2:
                androidx.navigation.c.m(this.navController, "settings", null, 6);
                break;
            case 3:
                androidx.navigation.c.m(this.navController, "account", null, 6);
                break;
            case 4:
                androidx.navigation.c.m(this.navController, "split_tunnel", null, 6);
                break;
            case 5:
                this.navController.navigateTo(new SwitchFunction(15), "login");
                break;
            case 6:
                this.navController.navigateBack();
                break;
            case 7:
                this.navController.navigateBack();
                break;
            case 8:
                this.navController.navigateBack();
                break;
            case 9:
                // Kinds 9 and 10 repeat the calls made by kinds 4 and 3.
                androidx.navigation.c.m(this.navController, "split_tunnel", null, 6);
                break;
            case 10:
                androidx.navigation.c.m(this.navController, "account", null, 6);
                break;
            case 11:
                this.navController.navigateBack();
                break;
            default:
                this.navController.navigateTo(new SwitchFunction(17), "login");
                break;
        }
        return Unit.INSTANCE;
    }
}
