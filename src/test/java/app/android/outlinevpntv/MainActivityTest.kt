/*
 * Drives MainActivity under Robolectric through its Compose dialog and checks what reaches the
 * activity's preferences. Each test finds the two text fields by position and the buttons by
 * content description. It then asserts the field text, the stored values and whether the activity
 * is finishing. Values written straight into preferences only show in the fields after the
 * activity is recreated, since MainActivity reads them once in onCreate.
 */
package app.android.outlinevpntv

import android.content.ClipData
import android.content.ClipboardManager
import androidx.compose.ui.test.assertTextEquals
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private val key = "ss://" + Base64.getEncoder().encodeToString("aes-256-gcm:secret".toByteArray()) + "@example.org:8388"
    /**
     * Mode 0 is MODE_PRIVATE, the same store that MainActivity opens.
     */
    private val prefs get() = rule.activity.getPreferences(0)

    /**
     * Index 0 is the name field and index 1 the key field, as assertFields relies on.
     */
    private fun field(index: Int) = rule.onAllNodes(hasSetTextAction())[index]

    private fun click(description: String) = rule.onNodeWithContentDescription(description).performClick()

    private fun assertFields(name: String, key: String) {
        field(0).assertTextEquals(name)
        field(1).assertTextEquals(key)
    }

    @Test
    fun startsWithTheStoredServer() {
        assertFields("Server Name", "")
        prefs.edit().putString(MainActivity.NAME, "Home").putString(MainActivity.KEY, key).commit()
        // Recreating runs onCreate again, which reads the name and key just committed.
        rule.activityRule.scenario.recreate()
        assertFields("Home", key)
    }

    @Test
    fun saveStoresAGoodKeyAndFinishes() {
        val activity = rule.activity
        field(0).performTextReplacement("Home")
        field(1).performTextReplacement(key)
        click("ok")
        rule.waitForIdle()
        assertEquals("Home", activity.getPreferences(0).getString(MainActivity.NAME, null))
        assertEquals(key, activity.getPreferences(0).getString(MainActivity.KEY, null))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun saveShowsTheErrorOfABadKeyAndStaysOpen() {
        field(1).performTextReplacement("ss://nothing")
        click("ok")
        rule.onNodeWithText("Invalid link format").assertExists()
        // A rejected save writes nothing, so the store stays empty.
        assertTrue(prefs.all.isEmpty())
        assertFalse(rule.activity.isFinishing)
    }

    @Test
    fun pasteTakesTheClipboardOrToastsWhenItIsEmpty() {
        field(1).performTextReplacement("typed")
        click("Paste")
        // With no clip set, Paste only toasts and leaves the typed key as it was.
        assertEquals("Clipboard is empty", ShadowToast.getTextOfLatestToast())
        assertFields("Server Name", "typed")
        rule.activity.getSystemService(ClipboardManager::class.java)!!.setPrimaryClip(ClipData.newPlainText("key", key))
        click("Paste")
        assertFields("Server Name", key)
    }

    @Test
    fun clearResetsTheFieldsAndDropsTheStoredServer() {
        prefs.edit().putString(MainActivity.NAME, "Home").putString(MainActivity.KEY, key).commit()
        field(0).performTextReplacement("Office")
        field(1).performTextReplacement(key)
        click("delete")
        assertFields("Server Name", "")
        // Clear empties the whole store rather than just the two keys, and the activity stays
        // open.
        assertTrue(prefs.all.isEmpty())
        assertFalse(rule.activity.isFinishing)
    }

    @Test
    fun cancelFinishesAndStoresNothing() {
        val activity = rule.activity
        field(1).performTextReplacement(key)
        click("cancel")
        rule.waitForIdle()
        assertTrue(activity.isFinishing)
        assertTrue(activity.getPreferences(0).all.isEmpty())
    }
}
