package app.android.outlinevpntv.data.remote

import app.android.outlinevpntv.data.model.ShadowsocksInfo
import java.util.Base64

// ss://<base64 of method:password>@<host>:<port>[/][?<query>][#<tag>]; an IPv6 host stands in brackets.
private val ssLink = Regex("""ss://([^@/?#]+)@(\[[0-9a-fA-F:.]+]|[^:/?#\[\]@]+):(\d{1,5})/?([?#].*)?""")

fun parseShadowsocksUrl(url: String): ShadowsocksInfo {
    val match = ssLink.matchEntire(url.trim())
    // The regex allows at most five port digits, so this range check is what rejects 0 and 65536
    // to 99999.
    require(match != null && match.groupValues[3].toInt() in 1..65535) { "Invalid link format" }
    val (userInfo, host, port) = match.destructured
    // Standard or URL-safe alphabet; the decoder takes the padding as optional.
    val decoded = runCatching {
        String(Base64.getDecoder().decode(userInfo.replace('-', '+').replace('_', '/')))
    }.getOrDefault("")
    // A failed decode and a missing colon both give an empty method here, and so does ":x". The
    // password keeps everything after the first colon, so "pa:ss" stays whole.
    val method = decoded.substringBefore(':', "")
    require(method.isNotEmpty()) { "Invalid decoded info format" }
    // The brackets of an IPv6 host are dropped, so "[2001:db8::1]" becomes "2001:db8::1".
    return ShadowsocksInfo(method, decoded.substringAfter(':'), host.removeSurrounding("[", "]"), port.toInt())
}
