package unnamed;

import com.briravel.vpn.briravel.api.model.WgServerData;
import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.ArrayList;

import timber.log.Timber;

/**
 * One class serves two coroutine bodies, chosen by variant. Variant 0 handles the pending-refresh
 * gate; variant 1 loads cached WireGuard servers.
 */
public final class WgCacheLoader extends SuspendLambda implements Function2 {
    public final int variant;
    public final MainViewModel viewModel;

    public WgCacheLoader(MainViewModel mainViewModel, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.viewModel = mainViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        switch (variant) {
            case 0:
                // create must keep the variant, or a restarted coroutine would run the other body.
                return new WgCacheLoader(viewModel, continuation, 0);
            default:
                return new WgCacheLoader(viewModel, continuation, 1);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int variant = this.variant;
        CoroutineScope scope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (variant) {
            case 0: {
                WgCacheLoader loader = (WgCacheLoader) create(scope, continuation);
                Unit unit = Unit.INSTANCE;
                // Variant 0 drops the invokeSuspend result and returns Unit; that body always
                // produces Unit anyway.
                loader.invokeSuspend(unit);
                return unit;
            }
            default:
                return ((WgCacheLoader) create(scope, continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int variant = this.variant;
        MainViewModel mainViewModel = this.viewModel;
        switch (variant) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // Rethrows if the coroutine was resumed with a failure. Neither body suspends, so
                // COROUTINE_SUSPENDED is never returned.
                kotlin.ResultKt.throwOnFailure(obj);
                // The first call only arms the flag; later calls relaunch the refresh.
                if (!mainViewModel.pendingRefresh) {
                    mainViewModel.pendingRefresh = true;
                } else {
                    Coroutines.launch(ViewModelScopes.get(mainViewModel), null, null,
                            new MainViewModelCollector(mainViewModel, null, 1), 3);
                }
                return Unit.INSTANCE;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                kotlin.ResultKt.throwOnFailure(obj);
                Object companion = MainViewModel.Companion;
                // A missing cache entry yields an empty list.
                String cached = mainViewModel.getPrefs().getString("wg_servers_json", null);
                Object result = EmptyList.INSTANCE;
                if (cached != null) {
                    try {
                        Json json = mainViewModel.json;
                        json.getClass();
                        Iterable iterable = (Iterable) json.decodeFromString(
                                new CollectionSerializer(WgServerData.Companion.serializer(), 0), cached);
                        ArrayList list = new ArrayList<>();
                        // Entries that fail isValid are dropped; the caller receives a new list,
                        // not the decoded one.
                        for (Object item : iterable) {
                            if (((WgServerData) item).isValid()) {
                                list.add(item);
                            }
                        }
                        result = list;
                    } catch (Exception e) {
                        Timber.Forest forest = Timber.Forest;
                        forest.tag("MainViewModel");
                        forest.e(e, "WG cache parse fail");
                    }
                }
                return result;
            }
        }
    }
}
