/*
 * Dark-theme surface colour that MainActivity passes to its Material colour scheme.
 */
package app.android.outlinevpntv.ui.theme

import androidx.compose.ui.graphics.Color

val Slate900 = Color(0xFF0F172A)
