/*
 * Renders MainActivity with Robolectric's native graphics so the dialog can be drawn to pixels. It
 * dumps the semantics tree of every root and writes a PNG of the dialog node.
 */
package app.android.outlinevpntv

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.printToString
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/** The start, not a test: `mvn -q test -Dtest=ShowApp` launches the app, prints what every window holds and saves target/app.png. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowApp {
    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    @Test
    fun show() {
        // Passing Int.MAX_VALUE as the depth prints each tree in full.
        println(rule.onAllNodes(isRoot()).printToString(Int.MAX_VALUE))
        File("target/app.png").outputStream().use {
            // PNG is lossless, so the quality of 100 has no effect. The target folder must already
            // exist, or opening the stream throws.
            rule.onNode(isDialog()).captureToImage().asAndroidBitmap().compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
