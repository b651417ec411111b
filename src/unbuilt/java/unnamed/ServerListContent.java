/*
 * Renders the server list body inside the given padding. A box that fills the available size holds
 * a column with a search bar, an optional progress bar and one of three contents; when the item
 * list is non-empty, a second column with two small floating buttons is added. The constructor
 * captures every input as a final field, and invoke reads those fields on each composition.
 * Lambdas handed to children are kept in remembered slots and rebuilt only when their checked
 * inputs change. Node starts and ends must stay balanced: the box opens first and closes last, and
 * both columns nest inside it.
 */
package unnamed;

import androidx.compose.foundation.layout.FillElement;
import androidx.compose.material3.FloatingActionButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.ProgressIndicatorKt;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.snapshots.SnapshotStateMap;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Dp;

import com.briravel.vpn.briravel.ui.main.MainViewModel;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ServerListContent implements ColumnContent {
    /**
     * When this list is empty under a non-blank query, the no-results message shows; the floating
     * buttons appear only when it is non-empty.
     */
    public final List items;
    /**
     * Passed to the search bar. It also picks the list padding: 4 dp when true and 8 dp when
     * false.
     */
    public final boolean searchEnabled;
    public final MainViewModel viewModel;
    /**
     * Scrollable state that is given to the lazy column as its state and to both floating-button
     * actions.
     */
    public final DefaultScrollableState onServerClick;
    public final Map pingResults;
    /**
     * Read for its loading flag and its servers list during composition.
     */
    public final State uiState;
    public final PingTracker selectionState;
    /**
     * This callback and the next one go into the item lambda and are compared with changed, so
     * passing a new callback rebuilds that lambda.
     */
    public final OneArgFunction onBack;
    public final OneArgFunction onRefresh;
    /**
     * Holds the query text shown in the search bar, which is also tested for blankness before the
     * no-results message.
     */
    public final MutableState searchQuery;
    public final SnapshotStateMap expandedMap;
    public final CoroutineScope scrollState;

    public ServerListContent(List list, boolean z, MainViewModel viewModel, DefaultScrollableState scrollableState, LinkedHashMap map, State state, PingTracker pingTracker, OneArgFunction oneArgFunction, OneArgFunction oneArgFunction2, MutableState mutableState, SnapshotStateMap snapshotStateMap, CoroutineScope coroutineScope) {
        this.items = list;
        this.searchEnabled = z;
        this.viewModel = viewModel;
        this.onServerClick = scrollableState;
        this.pingResults = map;
        this.uiState = state;
        this.selectionState = pingTracker;
        this.onBack = oneArgFunction;
        this.onRefresh = oneArgFunction2;
        this.searchQuery = mutableState;
        this.expandedMap = snapshotStateMap;
        this.scrollState = coroutineScope;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        PaddingValues paddingValues = (PaddingValues) obj;
        Composer composer = (Composer) obj2;
        int changed = ((Integer) obj3).intValue();
        // A null padding throws here, before any composer call, so no group is left open.
        Intrinsics.checkNotNullParameter(paddingValues, "padding");
        // When changed & 6 is 0, the caller has not recorded whether padding changed, so the
        // composer compares it. For example, changed = 0 with new padding becomes 4, and with
        // equal padding becomes 2.
        if ((changed & 6) == 0) {
            changed |= composer.changed(paddingValues) ? 4 : 2;
        }
        // When changed & 19 equals 18 (for example, changed = 18), the first argument is false,
        // and the composer may skip the whole body and keep its earlier output.
        if (!composer.shouldExecute((changed & 19) != 18, changed & 1)) {
            composer.skipToGroupEnd();
            return Unit.INSTANCE;
        }
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(701302304, changed, -1, "com.example.vpnapp.ui.servers.ServerListScreen.<anonymous> (ServerListScreen.kt:187)");
        }
        // This fill element is reused for the box, inner column and lazy list modifiers.
        FillElement fillMaxSize = androidx.compose.foundation.layout.d.c;
        Modifier modifier = Modifier.Companion;
        MeasurePolicy boxMeasurePolicy = BackgroundBoxKt.boxMeasurePolicy(Alignment.Companion.getTopStart(), false);
        int currentCompositeKeyHash = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap currentCompositionLocalMap = composer.getCurrentCompositionLocalMap();
        Modifier boxModifier = ComposedModifierKt.materializeModifier(composer, androidx.compose.foundation.layout.c.h(modifier.then(fillMaxSize), paddingValues));
        ComposeUiNode.Companion companion = ComposeUiNode.Companion;
        NodeFactory constructor = companion.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        // Opens the box node, which stays open until the final endNode. The first composition
        // creates the node, and later compositions reuse it.
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(constructor);
        } else {
            composer.useNode();
        }
        Composer boxUpdater = Updater.constructor_impl(composer);
        BinaryFunction boxKeyHashSetter = ComposeNodeHelper.applyMeasurePolicy(companion, boxUpdater, boxMeasurePolicy, boxUpdater, currentCompositionLocalMap);
        // The key hash is written only on insertion or when the remembered value differs, so an
        // unchanged recomposition skips the write.
        if (boxUpdater.getInserting() || !Intrinsics.areEqual(boxUpdater.rememberedValue(), currentCompositeKeyHash)) {
            ComposeHelpers.updateCompositeKeyHash(boxKeyHashSetter, currentCompositeKeyHash, boxUpdater, currentCompositeKeyHash);
        }
        Updater.set_impl_2(boxUpdater, boxModifier, companion.getSetModifier());
        Modifier modifier2 = modifier.then(fillMaxSize);
        ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(FlexSpacing.ArrangementEnd, Alignment.Companion.getStart(), composer, 0);
        int currentCompositeKeyHash2 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
        CompositionLocalMap currentCompositionLocalMap2 = composer.getCurrentCompositionLocalMap();
        Modifier columnModifier = ComposedModifierKt.materializeModifier(composer, modifier2);
        NodeFactory constructor2 = companion.getConstructor();
        if (composer.getApplier() == null) {
            ComposablesKt.invalidApplier();
        }
        // Opens the column nested in the box; it is closed by the first endNode after the list
        // content.
        composer.startReusableNode();
        if (composer.getInserting()) {
            composer.createNode(constructor2);
        } else {
            composer.useNode();
        }
        Composer columnUpdater = Updater.constructor_impl(composer);
        BinaryFunction columnKeyHashSetter = ComposeNodeHelper.applyColumnMeasurePolicy(companion, columnUpdater, columnMeasurePolicy, columnUpdater, currentCompositionLocalMap2);
        if (columnUpdater.getInserting() || !Intrinsics.areEqual(columnUpdater.rememberedValue(), currentCompositeKeyHash2)) {
            ComposeHelpers.updateCompositeKeyHash(columnKeyHashSetter, currentCompositeKeyHash2, columnUpdater, currentCompositeKeyHash2);
        }
        Updater.set_impl_2(columnUpdater, columnModifier, companion.getSetModifier());
        String query = (String) this.searchQuery.getValue();
        // The query callback is created only while the slot is empty, which is on first
        // composition; the same instance is then reused on every later composition.
        Object onQueryChange = composer.rememberedValue();
        Composer.Companion companion2 = Composer.Companion;
        MutableState mutableState = this.searchQuery;
        if (onQueryChange == companion2.getEmpty()) {
            onQueryChange = new SearchQueryLambda(mutableState, 0);
            composer.updateRememberedValue(onQueryChange);
        }
        ServerListScreenKt.searchBar(query, (OneArgFunction) onQueryChange, this.searchEnabled, composer, 48);
        // Both branches open a replace group under different keys and share the endReplaceGroup
        // below, so the progress bar comes and goes without shifting later slots.
        if (((ServerListState) this.uiState.getValue()).loading) {
            composer.startReplaceGroup(1108428315);
            ProgressIndicatorKt.LinearProgressIndicator_rIrjwxo(androidx.compose.foundation.layout.d.c(modifier, 1.0f), 0L, 0L, 0, 0.0f, composer, 6, 30);
        } else {
            composer.startReplaceGroup(1100030942);
        }
        composer.endReplaceGroup();
        // One of three contents follows. The empty state shows when the server list is empty and
        // loading has finished; the no-results message shows when items is empty under a non-blank
        // query; otherwise the lazy list shows. Loading with no servers falls through to the later
        // checks.
        if (((ServerListState) this.uiState.getValue()).servers.isEmpty() && !((ServerListState) this.uiState.getValue()).loading) {
            composer.startReplaceGroup(1108599776);
            MainViewModel mainViewModel = this.viewModel;
            // The retry action is rebuilt when the view model instance differs, and on first
            // composition.
            boolean viewModelChanged = composer.changedInstance(mainViewModel);
            Object onRetry = composer.rememberedValue();
            if (viewModelChanged || onRetry == companion2.getEmpty()) {
                onRetry = new ViewModelClickLambda(mainViewModel, 2);
                composer.updateRememberedValue(onRetry);
            }
            ServerListScreenKt.emptyState((NodeFactory) onRetry, composer, 0);
            composer.endReplaceGroup();
        } else {
            // If items is empty but the query counts as blank, the lazy list still renders, with
            // no entries.
            if (this.items.isEmpty() && !SerialNames.isBlank((String) this.searchQuery.getValue())) {
                composer.startReplaceGroup(1108756977);
                ServerListScreenKt.searchEmptyState((String) this.searchQuery.getValue(), composer, 0);
                composer.endReplaceGroup();
            } else {
                composer.startReplaceGroup(1108899329);
                Modifier listModifier = modifier.then(fillMaxSize);
                // The content padding is built from 4 dp when search is enabled and 8 dp
                // otherwise.
                ContentPadding contentPadding = androidx.compose.foundation.layout.c.a(0.0f, Dp.constructor_impl(this.searchEnabled ? 4 : 8), 1);
                // Uses the non-short-circuit | so every changed call runs on each composition.
                // Each call reads and stores its own slot, and skipping some with || would shift
                // the slots of the rest.
                boolean listInputsChanged = composer.changedInstance(this.pingResults) | composer.changed(this.uiState) | composer.changedInstance(this.selectionState) | composer.changed(this.onBack) | composer.changed(this.onRefresh);
                Object listContent = composer.rememberedValue();
                if (listInputsChanged || listContent == companion2.getEmpty()) {
                    listContent = new ServerItemsLambda(this.pingResults, this.expandedMap, this.uiState, this.selectionState, this.onBack, this.onRefresh);
                    composer.updateRememberedValue(listContent);
                }
                // The lazy column uses the scrollable-state field as its state and the remembered
                // item lambda as its content.
                LazyListKt.lazyColumn(listModifier, this.onServerClick, contentPadding, null, null, null, false, (OneArgFunction) listContent, composer, 6, 248);
                composer.endReplaceGroup();
            }
        }
        // Closes the column while the box stays open, so the floating buttons are placed inside
        // the box along with the list.
        composer.endNode();
        // This tests items, not the servers in uiState.
        if (!((Collection) this.items).isEmpty()) {
            composer.startReplaceGroup(-858002781);
            // The button column's modifier is built from bottom-end alignment and a 16 dp value.
            Modifier fabColumnModifier = androidx.compose.foundation.layout.c.i(androidx.compose.foundation.layout.b.a.a(modifier, Alignment.Companion.getBottomEnd()), Dp.constructor_impl(16));
            // The buttons are spaced 10 dp apart.
            ColumnMeasurePolicy fabColumnMeasurePolicy = ColumnKt.columnMeasurePolicy(FlexSpacing.spacedBy(Dp.constructor_impl(10)), Alignment.Companion.getStart(), composer, 6);
            int currentCompositeKeyHash3 = ComposablesKt.getCurrentCompositeKeyHash(composer, 0);
            CompositionLocalMap currentCompositionLocalMap3 = composer.getCurrentCompositionLocalMap();
            Modifier fabModifier = ComposedModifierKt.materializeModifier(composer, fabColumnModifier);
            NodeFactory constructor3 = companion.getConstructor();
            if (composer.getApplier() == null) {
                ComposablesKt.invalidApplier();
            }
            composer.startReusableNode();
            if (composer.getInserting()) {
                composer.createNode(constructor3);
            } else {
                composer.useNode();
            }
            Composer fabUpdater = Updater.constructor_impl(composer);
            BinaryFunction fabKeyHashSetter = ComposeNodeHelper.applyColumnMeasurePolicy(companion, fabUpdater, fabColumnMeasurePolicy, fabUpdater, currentCompositionLocalMap3);
            if (fabUpdater.getInserting() || !Intrinsics.areEqual(fabUpdater.rememberedValue(), currentCompositeKeyHash3)) {
                ComposeHelpers.updateCompositeKeyHash(fabKeyHashSetter, currentCompositeKeyHash3, fabUpdater, currentCompositeKeyHash3);
            }
            Updater.set_impl_2(fabUpdater, fabModifier, companion.getSetModifier());
            CoroutineScope coroutineScope = this.scrollState;
            // Each button keeps its own remembered action, rebuilt when the scope or
            // scrollable-state instance changes. Both actions are FabActionLambda, told apart by
            // the last argument: 0 for the upper button and 1 for the lower.
            boolean upperFabInputsChanged = composer.changedInstance(coroutineScope) | composer.changed(this.onServerClick);
            Object upperFabAction = composer.rememberedValue();
            if (upperFabInputsChanged || upperFabAction == companion2.getEmpty()) {
                upperFabAction = new FabActionLambda(this.scrollState, this.onServerClick, 0);
                composer.updateRememberedValue(upperFabAction);
            }
            NodeFactory onUpperFabClick = (NodeFactory) upperFabAction;
            MaterialTheme materialTheme = MaterialTheme.INSTANCE;
            int i = MaterialTheme.$stable;
            // Both buttons use the theme's secondary container color and differ only in their
            // action and icon.
            FloatingActionButtonKt.SmallFloatingActionButton_X_z6DiA(onUpperFabClick, null, null, materialTheme.getColorScheme(composer, i).getSecondaryContainer_0d7_KjU(), 0L, null, null, ComposeLambdas.upperFabIcon, composer, 12582912, 118);
            boolean lowerFabInputsChanged = composer.changedInstance(this.scrollState) | composer.changed(this.onServerClick);
            Object lowerFabAction = composer.rememberedValue();
            if (lowerFabInputsChanged || lowerFabAction == companion2.getEmpty()) {
                lowerFabAction = new FabActionLambda(this.scrollState, this.onServerClick, 1);
                composer.updateRememberedValue(lowerFabAction);
            }
            FloatingActionButtonKt.SmallFloatingActionButton_X_z6DiA((NodeFactory) lowerFabAction, null, null, materialTheme.getColorScheme(composer, i).getSecondaryContainer_0d7_KjU(), 0L, null, null, ComposeLambdas.lowerFabIcon, composer, 12582912, 118);
            composer.endNode();
        } else {
            // With no items, an empty group under a different key keeps the shared endReplaceGroup
            // balanced.
            composer.startReplaceGroup(-868997272);
        }
        composer.endReplaceGroup();
        // Closes the box that was opened first.
        composer.endNode();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return Unit.INSTANCE;
    }
}
