/*
 * Holds shared helpers for the Compose screen tests: resetting profile storage and the protocol
 * before a test, waiting for text to appear, and finding the connect button by its semantics
 * rather than by a label.
 */
package com.briravel.vpn

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.performClick
import com.briravel.vpn.briravel.settings.VpnProtocol
import unnamed.AppSettings
import unnamed.ProfileStore

/** An empty profile store (it lives as long as the process, which here outlasts a test) and the TUN protocol. */
fun useTunProfiles() {
    ProfileStore.profilesPrefs.value.edit().clear().commit()
    // loaded is reset along with the prefs so that the store reads the now-empty prefs again
    // instead of keeping the profiles it already holds.
    ProfileStore.loaded = false
    AppSettings.setVpnProtocol(VpnProtocol.TUN)
}

/** Waits until some node shows [text]. */
fun ComposeTestRule.waitForText(text: String, substring: Boolean = true) =
    waitUntil(10_000) { onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty() }

/** The main screen's round button: the one clickable node without text or description. */
fun ComposeTestRule.clickConnect() = onNode(SemanticsMatcher("connect button") {
    // This matcher relies on no other clickable node on screen lacking both text and description;
    // if several nodes matched, onNode would fail.
    SemanticsActions.OnClick in it.config && SemanticsProperties.Text !in it.config &&
        SemanticsProperties.ContentDescription !in it.config
}).performClick()
