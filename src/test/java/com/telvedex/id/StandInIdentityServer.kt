/*
 * Runs an in-process HTTP server from the JDK's com.sun.net.httpserver on a loopback port the
 * system picks, so tests build their URLs through url. Accounts and issued codes live in two
 * concurrent maps, shared by the test thread and the server's handler thread. start must be called
 * before any request, and stop when done.
 */
package com.telvedex.id

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap

/**
 * Stand-in for the identity server on this machine: GET /login serves the sign-in form, POST
 * /login checks the account and sends the browser to redirect_uri with a one-time code, or
 * answers 401. Accounts are the ones added with addAccount.
 */
class StandInIdentityServer {
    /**
     * Port 0 lets the system pick a free port, which url reads back after binding; a backlog of 0
     * takes the system default.
     */
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
    private val passwords = ConcurrentHashMap<String, String>()
    private val accountsByCode = ConcurrentHashMap<String, String>()

    init {
        server.createContext("/login") { exchange -> handleLogin(exchange) }
    }

    fun start() = server.start()

    fun stop() = server.stop(0)

    fun url(path: String) = "http://127.0.0.1:${server.address.port}$path"

    fun addAccount(email: String, password: String) {
        passwords[email] = password
    }

    fun accountForCode(code: String?): String? = code?.let { accountsByCode[it] }

    private fun handleLogin(exchange: HttpExchange) {
        if (exchange.requestMethod == "GET") {
            val redirect = form(exchange.requestURI.rawQuery)["redirect_uri"].orEmpty()
            respond(exchange, 200, "<form method=\"post\" action=\"/login\"><input name=\"email\"/>" +
                    "<input name=\"password\" type=\"password\"/><input type=\"hidden\" name=\"redirect_uri\" value=\"$redirect\"/></form>")
            return
        }
        val fields = form(exchange.requestBody.readBytes().toString(Charsets.UTF_8))
        val email = fields["email"]
        // Checking passwords[email] for null first keeps an unknown email sent with no password
        // field from matching, since both lookups would be null.
        if (email == null || passwords[email] == null || passwords[email] != fields["password"]) {
            respond(exchange, 401, "Wrong email or password")
            return
        }
        val code = UUID.randomUUID().toString()
        accountsByCode[code] = email
        exchange.responseHeaders.add("Location", fields["redirect_uri"] + "?code=" + code)
        // A length of -1 tells HttpExchange there is no body, so close ends the exchange.
        exchange.sendResponseHeaders(302, -1)
        exchange.close()
    }

    private fun respond(exchange: HttpExchange, status: Int, body: String) {
        val bytes = body.toByteArray()
        exchange.sendResponseHeaders(status, bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * Null or empty text gives an empty map, pieces without '=' are dropped, the limit of 2 keeps
     * any later '=' in the value, and a repeated key keeps its last value; "a=1&b" gives {a=1}.
     */
    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            val (key, value) = it.split("=", limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
}
