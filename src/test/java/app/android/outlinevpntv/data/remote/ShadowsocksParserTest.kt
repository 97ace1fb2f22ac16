/*
 * Checks parseShadowsocksUrl on accepted keys and on each of its two rejection messages. The
 * accepted keys cover surrounding spaces, a trailing slash, a query and a tag, the URL-safe
 * alphabet without padding, a password holding colons, and an IPv6 host. Rejected keys are grouped
 * by the message they must raise.
 */
package app.android.outlinevpntv.data.remote

import app.android.outlinevpntv.data.model.ShadowsocksInfo
import java.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class ShadowsocksParserTest {
    private fun encode(text: String) = Base64.getEncoder().encodeToString(text.toByteArray())

    /**
     * The key itself is the assertion message, so a failure names which key was accepted or raised
     * another message.
     */
    private fun assertRejected(message: String, vararg keys: String) = keys.forEach {
        assertEquals(it, message, assertThrows(IllegalArgumentException::class.java) { parseShadowsocksUrl(it) }.message)
    }

    @Test
    fun readsAccessKeys() {
        assertEquals(
            ShadowsocksInfo("chacha20-ietf-poly1305", "secret", "example.org", 8388),
            parseShadowsocksUrl(" ss://${encode("chacha20-ietf-poly1305:secret")}@example.org:8388/?outline=1#Home ")
        )
        // URL-safe alphabet ('-') without padding, and a password that holds ':'
        val urlSafe = Base64.getUrlEncoder().withoutPadding().encodeToString("aes-256-gcm:pa:ss?>~".toByteArray())
        assertEquals(ShadowsocksInfo("aes-256-gcm", "pa:ss?>~", "example.org", 443), parseShadowsocksUrl("ss://$urlSafe@example.org:443"))
        assertEquals("2001:db8::1", parseShadowsocksUrl("ss://${encode("aes-128-gcm:x")}@[2001:db8::1]:80#tag").host)
    }

    @Test
    fun rejectsKeysNotOfTheLinkForm() {
        // The user info is valid, so each case fails only on its scheme, a missing host or port,
        // the port range, or a non-numeric port.
        val userInfo = encode("aes-128-gcm:x")
        assertRejected(
            "Invalid link format",
            "http://$userInfo@example.org:80", "ss://$userInfo", "ss://$userInfo@:80",
            "ss://$userInfo@example.org:0", "ss://$userInfo@example.org:65536", "ss://$userInfo@example.org:http"
        )
    }

    @Test
    fun rejectsUserInfoThatDoesNotDecodeToMethodAndPassword() {
        // "*" is in neither base64 alphabet, so decoding fails and gives an empty string.
        // "no-colon" has no separator, and ":x" has an empty method.
        assertRejected(
            "Invalid decoded info format",
            "ss://not*base64@example.org:80", "ss://${encode("no-colon")}@example.org:80", "ss://${encode(":x")}@example.org:80"
        )
    }
}
