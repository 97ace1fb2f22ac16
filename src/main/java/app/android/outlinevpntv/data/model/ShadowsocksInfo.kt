/*
 * Holds the cipher method, password, host and port for one Shadowsocks server.
 */
package app.android.outlinevpntv.data.model

data class ShadowsocksInfo(
    val method: String,
    val password: String,
    val host: String,
    val port: Int
)
