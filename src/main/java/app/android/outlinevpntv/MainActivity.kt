/*
 * Shows one server dialog over the activity and keeps the server name and key in the activity's
 * private preferences. On start the dialog is filled from the stored values, falling back to
 * "Server Name" and an empty key. Saving writes both values and finishes, dismissing finishes
 * without writing, and clearing empties the store but leaves the activity open.
 */
package app.android.outlinevpntv

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import app.android.outlinevpntv.ui.ServerDialog
import app.android.outlinevpntv.ui.theme.Slate900

class MainActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val prefs = getPreferences(MODE_PRIVATE)
        setContent {
            MaterialTheme(
                colorScheme = if (isSystemInDarkTheme()) darkColorScheme(surface = Slate900) else lightColorScheme()
            ) {
                ServerDialog(
                    currentName = prefs.getString(NAME, "Server Name")!!,
                    currentKey = prefs.getString(KEY, "")!!,
                    onDismiss = ::finish,
                    onSave = { name, key, _ ->
                        prefs.edit().putString(NAME, name).putString(KEY, key).apply()
                        finish()
                    },
                    onClear = { prefs.edit().clear().apply() }
                )
            }
        }
    }

    /**
     * These preference keys are also read and written directly by the tests.
     */
    companion object {
        const val NAME = "server_name"
        const val KEY = "server_key"
    }
}
