/*
 * A Compose dialog for editing a server's name and access key. It keeps both fields in local
 * state, seeded from the current values. Save parses the key in a coroutine and passes the name,
 * the raw key and the parsed result to onSave, or shows the failure message in red. A title-bar
 * button pastes the key from the clipboard, and clear resets the fields and calls onClear. While a
 * parse runs, the save button is disabled and both dismiss paths are ignored.
 */
package app.android.outlinevpntv.ui

import android.widget.Toast
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.android.outlinevpntv.R
import app.android.outlinevpntv.data.model.ShadowsocksInfo
import app.android.outlinevpntv.data.remote.parseShadowsocksUrl
import app.android.outlinevpntv.ui.theme.Slate900
import kotlinx.coroutines.launch

@Composable
fun ServerDialog(
    currentName: String,
    currentKey: String,
    onDismiss: () -> Unit,
    onSave: (name: String, key: String, parsed: ShadowsocksInfo) -> Unit,
    onClear: () -> Unit
) {
    // remember keeps the values from the first composition, so later changes to currentName or
    // currentKey do not overwrite what the user has typed.
    var name by remember { mutableStateOf(currentName) }
    var accessKey by remember { mutableStateOf(currentKey) }
    // Holds the message of the last failed save; null hides the red error text.
    var error by remember { mutableStateOf<String?>(null) }
    // True while a save is in progress; the save button, the cancel button and onDismissRequest
    // all check it.
    var isParsing by remember { mutableStateOf(false) }

    val scope = rememberCoroutineScope()
    val clipboardManager = LocalClipboardManager.current
    val context = LocalContext.current

    // Tapping outside or pressing back closes the dialog only when no parse is running, the same
    // guard the cancel button uses.
    AlertDialog(
        onDismissRequest = { if (!isParsing) onDismiss() },
        confirmButton = {
            Row{
            // Clear resets the fields locally to the name "Server Name" and an empty key before
            // notifying the caller; unlike cancel and save, it does not check isParsing.
            TextButton(onClick = {
                name = "Server Name"
                accessKey = ""
                onClear()
            }) {
                Column(horizontalAlignment = Alignment.CenterHorizontally,) {
                    Image(
                        painter = painterResource(id = R.drawable.baseline_delete_24),
                        contentDescription = "delete",
                        modifier = Modifier.size(30.dp),
                    )
                }
            }
            TextButton(onClick = {                 if (!isParsing) onDismiss()
            }) {
                Column(horizontalAlignment = Alignment.CenterHorizontally,) {
                    Image(
                        painter = painterResource(id = R.drawable.cancelbutton),
                        contentDescription = "cancel",
                        modifier = Modifier.size(30.dp),
                    )
                }
            }

            TextButton(
                onClick = {
                    scope.launch {
                        // The flag is set before parsing so the next recomposition disables the
                        // button and shows the spinner.
                        isParsing = true
                        try {
                            // An exception from either parseShadowsocksUrl or onSave lands in the
                            // catch below. A successful save does not close the dialog here;
                            // closing is left to the onSave callback.
                            val parsed = parseShadowsocksUrl(accessKey)
                            onSave(name, accessKey, parsed)
                            isParsing = false
                        } catch (e: Exception) {
                            // If the exception has no message, error stays null and no error text
                            // appears.
                            error = e.message
                            isParsing = false
                        }
                    } },
                enabled = !isParsing,
                ) {
                Column(horizontalAlignment = Alignment.CenterHorizontally,) {
                    Image(
                        painter = painterResource(id = if (MaterialTheme.colorScheme.surface == Slate900) {
                            R.drawable.ic_accept
                        } else {
                            R.drawable.ic_accept_dark
                        }),
                        contentDescription = "ok",
                        modifier = Modifier.size(30.dp),
                    )
                }
            }
        } },
        title = { Row(verticalAlignment = Alignment.CenterVertically) {
            Text(stringResource(R.string.edit_server_info),
                fontSize = 17.sp)
            Spacer(modifier = Modifier.width(8.dp))

            // Paste replaces the whole access key with the clipboard text. A null or empty
            // clipboard leaves the key unchanged and shows a short toast instead.
            IconButton(onClick = {
                val clip = clipboardManager.getText()?.text
                if (!clip.isNullOrEmpty()) {
                    accessKey = clip
                } else {
                    Toast.makeText(context, R.string.clipboard_empty, Toast.LENGTH_SHORT).show()
                }
            }) {
                Image(
                    painter = painterResource(
                        id = if (MaterialTheme.colorScheme.surface == Slate900) {
                            R.drawable.copy24px
                        } else {
                            R.drawable.copy24px_dark
                        }
                    ),
                    contentDescription = "Paste"
                )
            }
        } },
        text = { Column(
            horizontalAlignment = Alignment.Start,
            verticalArrangement = Arrangement.Top,
        ) {
            OutlinedTextField(
                value = name,
                onValueChange = { name = it },
                label = { },
                singleLine = true)
            Spacer(modifier = Modifier.height(8.dp))            
            OutlinedTextField(
                value = accessKey,
                onValueChange = { accessKey = it },
                label = { },
                singleLine = true)
            // The null check just above is why the non-null assertion on the next line holds for
            // this composition.
            if (error != null) {
                Text(text = error!!, color = Color.Red, style = MaterialTheme.typography.bodyMedium)
            }
            // The spinner appears below the fields only while isParsing is true.
            if (isParsing) {
                Spacer(modifier = Modifier.height(16.dp))
                Box(
                    modifier = Modifier.fillMaxWidth(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator()
                }
            }
        } }
    )
}

@Composable
@Preview
fun DialogPreview() {
    // The preview uses the default name, an empty key and no-op callbacks, so its buttons have no
    // effect outside the dialog's own state.
    ServerDialog(
        currentName = "Server Name",
        currentKey = "",
        onDismiss = {},
        onSave = { _, _, _ -> },
        onClear = {}
    )
}
